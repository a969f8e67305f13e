/*
 * Breaks a string into display lines and draws a scrollable window of them, centred on the game
 * canvas, with arrow markers when the text runs past one page. The two constructors set page size
 * and margin differently and call different wrappers. layoutLines estimates seven pixels per
 * character against the canvas content width. wrapText measures with TextFont against a given
 * width and also splits words too long for one line. Both fill a 500-slot array and set lineCount
 * and the first window; firstLine and visibleLines then mark the window as a start index and an
 * exclusive end, and scrolling moves both together.
 */
import javax.microedition.lcdui.Graphics;

public final class TextPager {
	
    private GameCanvas canvas;
    private String[] lines;
    private int lastLineIndex = -1;
    private int firstLine;
    private int visibleLines;
    private int linesPerPage;
    private int lineCount;
    private int textLength;
    private String text;
    private String currentLine;
    private int marginWidth;
    private int lineHeight;
    private int textBottomY;
    private int arrowY;
    private TextFont font;

    //******************************************************************************************
    public TextPager(GameCanvas canvas, TextFont font, String text) {
    	this.canvas = canvas;
        this.text = text;
        this.lineHeight = font.height;
        this.font = font;
        this.firstLine = 0;
        this.linesPerPage = 0;
        this.visibleLines = 0;
        this.lineCount = 0;
        // Half the screen height in lines, less three; a 320-pixel canvas with 16-pixel lines
        // gives 160 / 16 − 3 = 7.
        linesPerPage = ((canvas.getHeight() - (canvas.getHeight()/2)) / lineHeight)-3;
        marginWidth = font.charWidth;
        layoutLines();
    }
    public final String[] getLines(){
    	// Returns the lines from index 0 up to visibleLines, trimmed, whatever firstLine is.
    	String[] tempLines = new String[visibleLines];
    	for(int i=0;i<visibleLines;i++){
    		tempLines[i] = lines[i].trim();
    	}
    	return tempLines;
    }
    private void layoutLines() {
      int wordStart = 0;
      int wordEnd = -1;

      this.lines = new String[500];
      // A trailing space makes the last word end on a delimiter, so the loop flushes it.
      text+=" ";

      textLength = text.length();
      lastLineIndex = -1;
      currentLine = "";
      lastLineIndex++;
      lines[lastLineIndex] = "";

      for (int i = 0; i < textLength; i++) {
          wordEnd++;
          // wordEnd always equals i, so a word runs from wordStart through this delimiter, with
          // the delimiter included.
          if ((text.charAt(i) == ' ') || (text.charAt(i) == ',') || (text.charAt(i) == '.') || (text.charAt(i) == '\n') || (text.charAt(i) == '?')){
              // Example: a contentWidth of 176 and an 8-pixel margin allow 168 / 7 = 24
              // characters; a word that would go past that starts the next line, unless the
              // current line is still empty.
              if (currentLine.length()>0 && (currentLine+text.substring(wordStart,wordEnd+1)).length()*7> canvas.contentWidth-marginWidth) {
                  lines[lastLineIndex] = currentLine;
                  currentLine = text.substring(wordStart,wordEnd+1);
                  lastLineIndex++;
              }
              else {
                  // A newline ends the line even when the word fits.
                  if (text.charAt(i) == '\n') {
                      lines[lastLineIndex] = currentLine+text.substring(wordStart,wordEnd+1);
                      currentLine = "";
                      lastLineIndex++;
                  }
                  else {
                      currentLine += text.substring(wordStart,wordEnd+1);
                  }
              }

              wordStart = wordEnd+1;
          }
      }
      lines[lastLineIndex] = currentLine;
      lineCount = lastLineIndex+1;
      
      if(lineCount<=linesPerPage){
    	  visibleLines = lineCount;
      }else{
    	  visibleLines=linesPerPage;
      }
  }

  //******************************************************************************************
  private int measureCenterX(String aString) {
      int strWidth = TextFont.measureWidth(aString);
      // For a 240-pixel canvas and 100-pixel text this gives 70.
      int xCord = (canvas.getWidth() - strWidth)/2;
       return xCord;
}
public final void paint(Graphics g) {
      // Text starts a third of the way down the screen, and each line sits font.height + 2 below
      // the one before.
      int yCord = canvas.getHeight()/3+10;

      arrowY = yCord-3-5;

      for (int i = firstLine; i < visibleLines; i++) {
          font.drawText(g, lines[i], measureCenterX(lines[i].trim())+2, yCord);
          yCord += font.height+2;
      }
      textBottomY = yCord-4;
      // Scrolling keeps visibleLines − firstLine equal to linesPerPage, so visibleLines ==
      // linesPerPage means the window is at the top. In that case only the left 7 by 8 region of
      // arrowImage is drawn below the text. At the end only the right region is drawn above the
      // text, and in between both are drawn.
      if(lineCount>linesPerPage){
          if(visibleLines==linesPerPage){
              canvas.drawImageRegion(g, canvas.arrowImage, canvas.getWidth()-canvas.arrowImage.getWidth()-5, textBottomY, 7, 8, 0, 0);
          }else if(visibleLines==lineCount){
              canvas.drawImageRegion(g, canvas.arrowImage, canvas.getWidth()-canvas.arrowImage.getWidth()-5, arrowY, 7, 8, 7, 0);
          }else{
              canvas.drawImageRegion(g, canvas.arrowImage, canvas.getWidth()-canvas.arrowImage.getWidth()-5, arrowY, 7, 8, 7, 0);
              canvas.drawImageRegion(g, canvas.arrowImage, canvas.getWidth()-canvas.arrowImage.getWidth()-5, textBottomY, 7, 8, 0, 0);
          }
      }
  }

  //******************************************************************************************
  public final void scrollDown() {
      // Stops once the window's end reaches lineCount, so the window stays within the stored
      // lines.
      if(lineCount>linesPerPage&&visibleLines!=lineCount){
              firstLine++;
              visibleLines++;
              canvas.repaint();
      }
  }

  //******************************************************************************************
  public final void scrollUp() {
      if(lineCount>linesPerPage){
          if(firstLine>0){
              firstLine--;
              visibleLines--;
          }

          // Repaints even when the window is already at the top.
          canvas.repaint();
      }
  }
  //******************************************************************************************
public TextPager(GameCanvas canvas,TextFont font, String string, int width) {
	this.canvas = canvas;
    this.text = string.trim();
    this.lineHeight = font.height;
    this.font = font;
    this.firstLine = 0;
    this.linesPerPage = 0;
    this.visibleLines = 0;
    this.lineCount = 0;
    // Two thirds of the height in lines, less one; a 320-pixel canvas with 16-pixel lines gives
    // 214 / 16 − 1 = 12.
    linesPerPage = ((canvas.getHeight() - (canvas.getHeight()/3)) / lineHeight)-1;
    marginWidth = 5;
    wrapText(width);
	
}

private void wrapText(int width ) {
    int wordStart = 0;
    int wordEnd = -1;

    this.lines = new String[500];
    text+=" ";

    textLength = text.length();
    lastLineIndex = -1;
    currentLine = "";
    lastLineIndex++;
    lines[lastLineIndex] = "";

    for (int i = 0; i < textLength; i++) {
        wordEnd++;
        // Besides the delimiters, a word whose estimated width (length × charWidth) passes width −
        // 5 also ends here, so over-long words are split mid-word.
        if ((text.charAt(i) == ' ') || (text.charAt(i) == ',') || (text.charAt(i) == '.') || (text.charAt(i) == '\n') || (text.charAt(i) == '?') || text.substring(wordStart,wordEnd+1).length()*(font.charWidth)>width- marginWidth){
              // The measured width from TextFont decides the break, not the estimate in the test
              // above.
              if( TextFont.measureWidth(currentLine+text.substring(wordStart, wordEnd+ 1))> width - marginWidth){
            	  if(currentLine.equals("")){//if Whole word is bigger than the boundary width then set on that line
            		  lines[lastLineIndex] = currentLine+text.substring(wordStart, wordEnd+1);
            		  currentLine = "";
            	  }else{
            		  lines[lastLineIndex] = currentLine;
            		  currentLine = text.substring(wordStart, wordEnd + 1);
            	  }
            	  lastLineIndex++;
            }
            else {
                if (text.charAt(i) == '\n') {
                    lines[lastLineIndex] = currentLine+text.substring(wordStart,wordEnd+1);
                    currentLine = "";
                    lastLineIndex++;
                }
                else {
                    currentLine += text.substring(wordStart,wordEnd+1);
                }
            }

            wordStart = wordEnd+1;
        }
    }
    lines[lastLineIndex] = currentLine;
    lineCount = lastLineIndex+1;
    
    if(lineCount<=linesPerPage){
  	  visibleLines = lineCount;
    }else{
  	  visibleLines=linesPerPage;
    }
}

}
