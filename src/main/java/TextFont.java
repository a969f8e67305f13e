/*
 * Draws text from one font image by clipping a glyph-sized window at the pen position and
 * offsetting the whole image so the wanted glyph falls inside it. Digits and uppercase letters use
 * fixed 6-pixel cells, lowercase letters use the widths and offsets tables for proportional
 * glyphs, and symbols use individual offsets in the symbol row. computeWidth measures strings with
 * the same lowercase widths and the shared static spacing, which drawString uses for centring.
 * Every drawString call ends by resetting the clip to the full game canvas.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextFont {

    public TextFont(final int n, final int size, final int[] array, final Image image) {
        this.size = size;
        this.image = image;
        // Both values become size plus 4, so a size of 9 gives 13. getHeight reads size after the
        // assignment above.
        this.height = this.lineHeight = getHeight();
        initSpacing();
    }
    
    /**
     * Passes anchor 0, which is not TOP | LEFT, so the text is drawn left-aligned from x rather
     * than centred.
     */
    public final void drawText(final Graphics graphics, final String s, final int x, final int y) {
        drawString(graphics, s, x, y, 0, this.image);
    }
    
    /**
     * Static and independent of any instance's size. If no TextFont has been constructed yet,
     * spacing is still 0, so the gaps between characters add nothing.
     */
    public static int measureWidth(final String s) {
        return computeWidth(s);
    }
    
    public final int getHeight() {
        return this.size + 4;
    }
    
    private static void initSpacing() {
        // Each constructor writes this static, so the value is shared by all instances.
        TextFont.spacing = 1;
    }
    
    /**
     * Lowercase letters use the widths table, a space counts 3 and every other character counts 5.
     * One spacing is then added for each gap between adjacent characters. "ab" gives 5 + 5 + 1 =
     * 11. An empty string gives -1.
     */
    private static int computeWidth(final String s) {
        int width = 0;
        for (int i = 0; i < s.length(); ++i) {
            char c;
            if ((c = s.charAt(i)) >= 'a' && c <= 'z') {
                final int index = s.charAt(i) - 'a';
                width += TextFont.widths[index];
            }
            else if (c == ' ') {
                width += 3;
            }
            else {
                width += 5;
            }
        }
        return width + (s.length() - 1) * TextFont.spacing;
    }
    
    // Rows of the font image: uppercase at y 0, digits at 8, symbols at 16, lowercase at 24.
    private static void drawString(final Graphics graphics, final String s, int n, final int n2, final int anchor, final Image image) {
        // Only the anchor TOP | LEFT centres the text on x; any other value draws left-aligned
        // from x.
        if (anchor == (Graphics.TOP | Graphics.LEFT)) {
            // Uses integer halving of the measured width, so "ab" at x 50 starts at 50 - 11 / 2 =
            // 45.
            n -= computeWidth(s) / 2;
        }
        for (int i = 0; i < s.length(); ++i) {
            char c;
            // Matches '0' to '9'. Shifting the image up 8 selects the digit row, and shifting it
            // left 6 per digit puts '3' at image x 18 inside the 5-wide clip. The 6-pixel advance
            // leaves a 1-pixel gap.
            if ((c = s.charAt(i)) < ':' && c > '/') {
                graphics.setClip(n, n2, 5, 8);
                graphics.drawImage(image, n - (c - '0') * 6, n2 - 8, 0);
                n += 6;
            }
            else if (c > '@' && c < '[') {
                graphics.setClip(n, n2, 5, 8);
                // Uppercase uses anchor 0 regardless of the anchor given, unlike lowercase, which
                // passes it through.
                graphics.drawImage(image, n - (c - 'A') * 6, n2, 0);
                n += 6;
            }
            else if (c > '`' && c < '{') {
                // Matches 'a' to 'z'. The clip is the letter's own width, and the advance is that
                // width plus spacing, which matches computeWidth. For 'i' (index 8), the glyph at
                // image x 38 is clipped 1 wide and the pen moves 2.
                final int index = c - 'a';
                graphics.setClip(n, n2, TextFont.widths[index], 8);
                graphics.drawImage(image, n - TextFont.offsets[index], n2 - 24, anchor);
                n = n + TextFont.widths[index] + TextFont.spacing;
            }
            else {
                // The remaining characters sit in the row at y 16, each at its own x offset. Most
                // advance 6.
                switch (c) {
                    case '!': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 18, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '#': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 96, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '$': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 132, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '%': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 84, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '&': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 138, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '\'': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 36, n2 - 16, 0);
                        // The apostrophe advances only 2 while its clip is 5 wide, so the next
                        // glyph starts inside that clip area.
                        n += 2;
                        break;
                    }
                    case '(': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 53, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case ')': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 58, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '*': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 90, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '+': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 102, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case ',': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 6, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '-': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 42, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '.': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n, n2 - 16, 0);
                        // The period sits at image x 0 of the symbol row, so the image needs no
                        // horizontal shift. Like the apostrophe, it advances only 2.
                        n += 2;
                        break;
                    }
                    case '/': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 78, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case ':': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 66, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case ';': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 72, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '<': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 108, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '=': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 114, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '>': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 120, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '?': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 12, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '@': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 24, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '^': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 144, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '_': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 48, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '{': {
                        // Both braces use an 8-wide clip and read from image x 149. They use
                        // vertical shifts of 18 and 10 instead of the 16 used by the other
                        // symbols.
                        graphics.setClip(n, n2, 8, 8);
                        graphics.drawImage(image, n - 149, n2 - 18, 0);
                        n += 6;
                        break;
                    }
                    case '|': {
                        graphics.setClip(n, n2, 5, 8);
                        graphics.drawImage(image, n - 126, n2 - 16, 0);
                        n += 6;
                        break;
                    }
                    case '}': {
                        graphics.setClip(n, n2, 8, 8);
                        graphics.drawImage(image, n - 149, n2 - 10, 0);
                        n += 6;
                        break;
                    }
                    default: {
                        // Space and any character without a glyph draw nothing and move the pen 3.
                        // This is the same 3 that computeWidth counts for a space.
                        n += 3;
                        break;
                    }
                }
            }
        }
        // Replaces whatever clip the caller had with the whole canvas, so GMIDlet.gameCanvas must
        // already be set when any text is drawn.
        graphics.setClip(0, 0, GMIDlet.gameCanvas.getWidth(), GMIDlet.gameCanvas.getHeight());
    }
    
    /**
     * The default 9 is always overwritten by the constructor's size argument.
     */
    public int size = 9;
    public int height;
    public int lineHeight;
    // Pen advance of an upper-case letter or digit
    public int charWidth = 6;
    private Image image = null;
    /**
     * Static, so the last constructor's value applies to measuring and drawing for every instance.
     */
    public static int spacing;
    public static final int[] offsets;
    public static final int[] widths;
    
    static {
        // Both tables are indexed by letter minus 'a'. Each offset is the sum of the widths before
        // it, so the lowercase glyphs sit packed side by side: 'f' starts at 25 because a to e are
        // 5 wide each.
        offsets = new int[] { 0, 5, 10, 15, 20, 25, 29, 34, 38, 39, 42, 46, 48, 53, 57, 62, 67, 72, 77, 82, 86, 90, 95, 100, 104, 108 };
        widths = new int[] { 5, 5, 5, 5, 5, 4, 5, 4, 1, 3, 4, 2, 5, 4, 5, 5, 5, 5, 5, 4, 4, 5, 5, 4, 4, 4 };
    }
}
