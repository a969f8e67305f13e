import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The one canvas of the game: it loads the fonts and images every screen shares and hands paint
 * and keys on to the game.
 */
public final class GameCanvas extends Canvas {
	public GMIDlet midlet;
	public PokerGame game;
	public TextFont smallFont;
	public TextFont largeFont;
	public Image handsImage;
	public Image arrowImage;
	// The width the wrapped text of TextPager may use
	public int contentWidth;
	public String playerName;
	public int resumeIndex;

	public GameCanvas(GMIDlet midlet) {
		this.midlet = midlet;
	}

	public final void setup() {
		// A failed load is only printed, so any font or image not loaded by then stays null.
		try {
			Image fontImage = Image.createImage("/font.png");
			smallFont = new TextFont(0, 9, null, fontImage);
			largeFont = new TextFont(0, 12, null, fontImage);
			handsImage = Image.createImage("/hands.png");
			arrowImage = Image.createImage("/arrow.png");
		} catch (IOException ex) {
			System.out.println("setup exception." + ex);
		}
		// Twenty pixels are kept free, so a 240-pixel-wide canvas gives 220.
		contentWidth = getWidth() - 20;
		// The name is read once here, so a later change on the midlet is not seen.
		playerName = midlet.playerName;
	}

	public final void run() {
		game = midlet.createGame();
		GMIDlet.startMusic();
	}

	/**
	 * Paint and keys go to game, which stays null until run() has been called.
	 */
	protected final void paint(Graphics g) {
		game.paint(g);
	}

	protected final void keyPressed(int keyCode) {
		game.onKeyPressed(keyCode);
	}

	/**
	 * Font 4 (1 << 2) is the large font, 1 the small one.
	 */
	public final void drawText(int font, Graphics g, String s, int x, int y) {
		(font == 4 ? largeFont : smallFont).drawText(g, s, x, y);
	}

	public final void drawImageRegion(Graphics g, Image image, int x, int y, int w, int h,
			int srcX, int srcY) {
		g.drawRegion(image, srcX, srcY, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * State 0 is the menu.
	 */
	public final void goBack() {
		game.setState(0);
		repaint();
	}
}
