import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the screens of the menu on the game canvas: the menu itself (state 0), help (2), the
 * high-score table (3) and about (8).
 */
public final class MenuScreen {
	private static final String HELP = "Place each dealt card on the 5x5 board to make poker hands "
			+ "in the rows, the columns and the two diagonals. Move the cursor with 2, 4, 6, 8 or "
			+ "the arrows and press 5 or fire to place the card. A filled slot takes no card. "
			+ "Press 0 to skip a card, 3 times a game. Each finished row, column and diagonal "
			+ "scores its hand, and each skip left is worth 25 at the end. The right soft key "
			+ "goes back to the menu. Scroll this text with up and down, any other key returns.";
	private static final String ABOUT = "Poker5. Make the best poker hands on a 5x5 board. "
			+ "Version 1.0, for MIDP 2.0 phones.";

	private TextPager pager;
	private String[][] table;
	private int shownState;

	public MenuScreen(GMIDlet midlet) {
	}

	public final void paint(Graphics g, int state, String[] items, int cursor) {
		GameCanvas canvas = GMIDlet.gameCanvas;
		// The text and the table are taken up each time their screen is opened
		if (state != shownState) {
			shownState = state;
			if (state == 3)
				table = new HighScoreStore().loadScores();
			else if (state != 0)
				pager = new TextPager(canvas, canvas.smallFont, state == 2 ? HELP : ABOUT);
		}
		if (state == 0) {
			// Items are 20 pixels apart and centred as a block: five items on a 320-pixel-high
			// canvas start at y 110.
			int y = canvas.getHeight() / 2 - items.length * 10;
			for (int i = 0; i < items.length; i++, y += 20) {
				int width = TextFont.measureWidth(items[i]);
				int x = canvas.getWidth() / 2 - width / 2;
				if (i == cursor) {
					g.setColor(0x000000);
					// The bar reaches 6 pixels beyond the text on each side and starts 4 pixels
					// above it.
					g.fillRect(x - 6, y - 4, width + 12, canvas.largeFont.lineHeight + 2);
				}
				canvas.drawText(4, g, items[i], x, y);
			}
			return;
		}
		String title = state == 2 ? "Help" : state == 3 ? "High Scores" : "About";
		canvas.drawText(4, g, title, canvas.getWidth() / 2 - TextFont.measureWidth(title) / 2,
				canvas.getHeight() / 3 - 20);
		if (state != 3) {
			pager.paint(g);
			return;
		}
		if (table == null) {
			// loadScores returns null for an empty store.
			canvas.drawText(1, g, "No scores yet", 30, canvas.getHeight() / 3 + 10);
			return;
		}
		// The table is sorted lowest first
		for (int i = table.length - 1, y = canvas.getHeight() / 3 + 10; i >= 0; i--, y += 20) {
			canvas.drawText(1, g, table[i][0], 30, y);
			canvas.drawText(1, g, table[i][1],
					canvas.getWidth() - 30 - TextFont.measureWidth(table[i][1]), y);
		}
	}

	/**
	 * Up and down scroll the help or about text; false for any other action.
	 */
	public final boolean scroll(int action) {
		// pager is never cleared here, so once help or about has been shown, up and down return
		// true in any state.
		if (pager == null || (action != Canvas.UP && action != Canvas.DOWN))
			return false;
		if (action == Canvas.UP)
			pager.scrollUp();
		else
			pager.scrollDown();
		return true;
	}
}
