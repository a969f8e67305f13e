/*
 * Runs a poker-square solitaire on a MIDP canvas. A shuffled deck feeds one card at a time into
 * currentCard, the player moves a cursor over a 25-slot grid and places the card, and PokerHand
 * scores the column, the row and any diagonal through that slot. An int state steers both paint
 * and onKeyPressed: 0 menu, 1 play, 2, 3 and 8 the Help, High Scores and About screens, 5 the
 * final score popup, 9 hand statistics, 4 score entry and -1 error. A thread started by startGame
 * repaints about every 10 ms, and paint itself advances flip frames and popup slides, so animation
 * speed follows the frame rate.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PokerGame implements Runnable {
	/**
	 * These are defaults only; the constructor replaces both with the size of cardBack.png, and
	 * the grid step, the cursor box and face centring use them.
	 */
	private int cardWidth = 27;
	private int cardHeight = 37;
	private final String[] menuItems = { "Start", "High Scores", "Help", "About",
			"Exit" };
	private int screenWidth;
	private int screenHeight;
	private GMIDlet midlet;
	private CardSlot currentCard;
	private CardSlot[] slots;
	/**
	 * The menu (0 to 4) and the grid (0 to 24) share this index; setState and the return from
	 * sub-screens reduce it so it stays in range for the current state.
	 */
	private int cursor;
	private Card[] deck;
	/**
	 * Index in deck of the card in currentCard. Each placement and each skip add one, so 25
	 * placements and 3 skips reach index 28 of the 52.
	 */
	private int dealIndex;
	private int skipsLeft;
	private Random random;
	/**
	 * Counts indexed by the result of PokerHand.evaluate; drawHandStats shows entries 2 to 10.
	 */
	private int[] handCounts;
	public int score;
	private int state;
	/**
	 * playCard sets this when the 25th card lands; paint turns it into state 5 only once no slot
	 * is still flipping.
	 */
	private boolean boardFull;
	private static int colorBackground = 0xFFFFFF;
	private static int colorEmptySlot = 0x000000;
	private static int colorTable = 0x00CC00;
	private static int colorText = 0x000000;
	private ScoreStore scoreChecker;
	public GameCanvas canvas;
	private Image cardsImage = null;
	private Image cardBackImage = null;
	private Image cardSideImage = null;
	private Image backgroundImage = null;
	private Image scoreboardImage = null;
	private Image cardBgImage = null;
	private Image popupImage = null;
	private Image cdImage = null;
	private int tableLeft = 2;
	private int originX = 2;
	public boolean running = false;
	public Thread thread = null;
	private boolean showingFlip = false;
	/**
	 * Start of the skip hint's idle timer; key presses copy lastTickTime, the time of the last
	 * frame, into it.
	 */
	public long lastInputTime = 0L;
	public long lastTickTime = 0L;
	private String[] messageLines = null;
	/**
	 * Slide position of a popup, from 0 to popupSteps; the skip hint and the game-over popup share
	 * it.
	 */
	private byte popupStep = 0;
	private byte popupSteps = 10;

	public PokerGame(GMIDlet midlet, GameCanvas canvas, Image[] images,
			ScoreStore scoreChecker) {
		this.canvas = canvas;

		slots = new CardSlot[25];
		deck = new Card[52];
		handCounts = new int[11];
		this.midlet = midlet;
		this.scoreChecker = scoreChecker;
		// initialize runs before the images load, since it needs only the canvas size.
		initialize();
		try {
			cardBackImage = Image.createImage("/cardBack.png");
			cardSideImage = Image.createImage("/cardSide.png");
			cardBgImage = Image.createImage("/cardbg.png");
			popupImage = Image.createImage("/pop_up.png");
			cdImage = Image.createImage("/cd.png");
			backgroundImage = Image.createImage("/bg.png");
			scoreboardImage = Image.createImage("/scoreboard.png");
			cardWidth = cardBackImage.getWidth();
			cardHeight = cardBackImage.getHeight();
		} catch (Exception ex) {
		}
		tableLeft = this.canvas.getWidth() / 2 - cardBgImage.getWidth() / 2;
		originX = 2;
	}

	/**
	 * Leaving play resets cursor, because a grid index up to 24 is out of range for the five menu
	 * items.
	 */
	public final void setState(int newState) {
		if ((state == 1) && (newState != 1))
			cursor = 0;
		state = newState;
	}

	/**
	 * Resets the round, shuffles and puts deck[0] in currentCard before switching to play. Any
	 * failure puts its text in statusText and enters state -1, which drawError shows. The frame
	 * thread starts after the try in either case.
	 */
	public final void startGame() {
		try {
			dealIndex = 0;
			skipsLeft = 3;
			score = 0;
			shuffleDeck();
			for (int i = 0; i < 25; i++)
				slots[i].clear();
			for (int i = 0; i < 11; i++) {
				handCounts[i] = 0;
			}
			currentCard.clear();
			currentCard.place(deck[dealIndex]);
			cursor = 0;
			state = 1;
			boardFull = false;
			canvas.repaint();
		} catch (Exception ex) {
			midlet.statusText = ex.toString();
			state = -1;
		}
		startThread();
	}

	/**
	 * Frame loop: repaint plus serviceRepaints runs paint once per pass, and lastTickTime records
	 * each frame for the skip hint timer. The loop ends after stop clears running.
	 */
	public final void run() {
		while (running) {
			try {
				Thread.sleep(10L);
				canvas.repaint();
				canvas.serviceRepaints();
				lastTickTime = System.currentTimeMillis();
			} catch (Exception ex) {
				System.out.println("=======run()=========" + ex + "==");
			}
		}
	}

	/**
	 * Starts the frame thread only when none exists, so later games reuse one thread until stop
	 * clears it.
	 */
	private void startThread() {
		if (thread == null) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Swaps currentCard for the next deck card, at most three times per game, because startGame
	 * sets skipsLeft to 3.
	 */
	private void skipCard() {
		if (skipsLeft > 0) {
			skipsLeft -= 1;
			dealIndex += 1;
			currentCard.clear();
			currentCard.place(deck[dealIndex]);
			canvas.repaint();
		}
	}

	private void shuffleDeck() {
		dealIndex = 0;
		for (int i = 0; i < 52; i++) {
			deck[i] = new Card(i);
		}
		for (int i = 0; i < 52; i++) {
			// nextInt() % 52 lies in -51 to 51, and negating a negative value gives 0 to 51; for
			// example, -17 becomes 17. Each position swaps with a random one, which may be itself.
			int j = random.nextInt() % 52;
			if (j < 0)
				j *= -1;
			Card temp = deck[i];
			deck[i] = deck[j];
			deck[j] = temp;
		}
	}

	/**
	 * Maps the menu index to an action: 0 starts a game, 1 opens High Scores (state 3), 2 Help
	 * (state 2), 3 About (state 8), and 4 exits through the midlet.
	 */
	private void activateMenuItem() {
		System.out.println("============e()================" + cursor);
		if (cursor == 0) {
			startGame();
			return;
		}
		if (cursor == 1) {
			state = 3;
			canvas.repaint();
			return;
		}
		if (cursor == 2) {
			state = 2;
			canvas.repaint();
			return;
		}
		if (cursor == 3) {
			state = 8;
			canvas.repaint();
			return;
		}
		if (cursor == 4)
			midlet.shutdownGame();
	}

	/**
	 * Creates fresh CardSlot objects for the current card and the grid, discarding placed cards;
	 * only startGame resets score, handCounts and the deck.
	 */
	private void initialize() {
		screenHeight = canvas.getHeight();
		screenWidth = canvas.getWidth();
		random = new Random();
		currentCard = new CardSlot();
		currentCard.isCurrent = true;
		for (int i = 0; i < 25; i++)
			slots[i] = new CardSlot();
		// In the error state, cursor is left as it is.
		if (state != -1)
			cursor = 0;
	}

	/**
	 * Drops the deck and grid arrays so they can be collected.
	 */
	public final void releaseResources() {
		deck = null;
		slots = null;
	}

	public final void paint(Graphics g) {
		if (state == -1) {
			drawError(g);
			return;
		}
		int slotY = 0;
		int slotX = 0;
		// On screens under 170 high or 175 wide, every slot is forced revealed on each frame, so
		// drawSlot never takes its unrevealed branch there.
		if ((screenHeight < 170) || (screenWidth < 175)) {
			currentCard.revealed = true;
			for (int i1 = 0; i1 < 25; i1++)
				slots[i1].revealed = true;
		}
		g.setColor(colorTable);
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		if ((state == 0) || (state == 2) || (state == 3) || (state == 8))
			midlet.menuScreen.paint(g, state, menuItems, cursor);
		if (state == 0) {
			// The menu keeps requesting repaints on top of the frame thread.
			canvas.repaint();
			return;
		}
		if ((state == 2) || (state == 3) || (state == 8))
			return;
		if (state == 9) {
			drawHandStats(g);
			return;
		}
		byte baseY = 50;
		// Centres five card widths, less 2 pixels; for example, width 240 with 27-pixel cards
		// gives (240 - 135) / 2 - 2 = 50.
		byte baseX = (byte) ((canvas.getWidth() - cardWidth * 5)
				/ 2 - 2);

		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				drawSlot(g, slots[row * 5 + col], slotX + baseX, slotY + baseY);
				slotX += cardWidth + 1;
			}
			slotY += cardHeight + 1;
			slotX = 0;
		}
		g.setColor(255, 0, 0);

		// Slots sit cardWidth+1 apart, so col*cardWidth+col is a slot's left edge. Cursor 7 with
		// 27x37 cards gives col 2 at x 56 and row 1 at y 38, each plus the base offset. The two
		// rectangles make a two-pixel frame.
		int cursorX = cursor % 5 * cardWidth + cursor % 5;
		int cursorY = cursor / 5 * cardHeight + cursor / 5;
		g.drawRect(cursorX + baseX, cursorY + baseY, cardWidth + 1,
				cardHeight + 1);
		g.drawRect(cursorX + 1 + baseX, cursorY + 1 + baseY,
				cardWidth - 1, cardHeight - 1);
		if (baseX > 0)
			g.setColor(colorTable);
		// The current card sits above the grid, centred on the card background. It is animated
		// while flipping, shown face up once showingFlip is set at the end of a flip, and shown as
		// its back otherwise.
		if (currentCard.flipping)
			drawSlotAnimated(g, currentCard,
					canvas.getWidth() / 2 - cardBgImage.getWidth() / 2,
					2, false);
		else if (showingFlip)
			drawSlotAnimated(
					g,
					currentCard,
					canvas.getWidth() / 2 - cardBgImage.getWidth() / 2,
					2, true);
		else {
			g.drawImage(cardBackImage,
					canvas.getWidth() / 2 - cardBgImage.getWidth() / 2 + 1,
					3,
					Graphics.TOP | Graphics.LEFT);

		}
		drawScorePanel(g);
		// The skip hint appears only during play; in state 5, a card back covers the current card
		// before the score popup.
		if (state == 1)
			drawSkipPopup(g);
		if (state == 5) {
			g.drawImage(cardBackImage,
					canvas.getWidth() / 2 - cardBgImage.getWidth() / 2 + 1,
					3,
					Graphics.TOP | Graphics.LEFT);

			drawGameOver(g);
			return;
		}

		// Once every slot is filled and no flip is running, show the final score
		if ((!this.boardFull) || (!isBoardCleared()))
			return;
		// Clearing boardFull makes the switch to state 5 happen only once.
		this.boardFull = false;
		this.state = 5;
		this.canvas.repaint();
	}

	/**
	 * True only when all 25 slots hold a card and none is mid-flip.
	 */
	private boolean isBoardCleared() {
		boolean bool = true;
		for (int i = 0; i < 25; i++) {
			if ((!this.slots[i].isFilled()) || (this.slots[i].flipping)) {
				bool = false;
				break;
			}

		}

		return bool;
	}

	/**
	 * Shows a sliding hint about skips after ten seconds without input. popupTime is the idle time
	 * minus 10000 ms: from 1000 to 8000 the popup slides down one step per frame toward the
	 * vertical centre, and from 8000 to 9000 it slides back up.
	 */
	private void drawSkipPopup(Graphics g) {
		String message = null;

		if (this.skipsLeft > 0)
			message = this.skipsLeft
					+ " skip are left, do u want to skip?, press 0 to skip";
		else {
			message = "There is no skip are left.";
		}
		// Until the frame thread has ticked, the idle timer simply starts from now.
		if (this.lastTickTime <= 0L) {
			this.lastInputTime = System.currentTimeMillis();
			return;
		}

		// The hint slides in after ten seconds without input
		long timeElapsed = System.currentTimeMillis() - this.lastInputTime;
		long popupTime = timeElapsed - 10000L;

		if ((popupTime >= 1000L) && (popupTime <= 9000L)) {
			int popupX = (this.canvas.getWidth() - this.popupImage.getWidth()) / 2;
			int popupY;
			int textX = popupX + 55;
			this.popupSteps = 10;

			if (popupTime < 8000L) {
				// The position is step/popupSteps of the distance to the centre, plus 4. With
				// canvas height 320 and a 100-pixel popup the distance is 110, so step 5 gives 59.
				// Text appears only once the step reaches 10.
				popupY = (this.popupStep
						* (this.canvas.getHeight() / 2 - this.popupImage.getHeight() / 2) / this.popupSteps)
						+ 4;
				g.drawImage(this.popupImage, popupX, popupY,
						Graphics.TOP | Graphics.LEFT);
				if (this.popupStep < this.popupSteps) {
					this.popupStep += 1;
					return;
				}
				popupY += 10;
				TextPager pager = new TextPager(this.canvas,
						this.canvas.smallFont, message, 130);
				this.messageLines = pager.getLines();
				for (int i = 0; i < this.messageLines.length; i++)
					this.canvas.drawText(1, g, this.messageLines[i], textX,
							(popupY + 4)
									+ (this.canvas.smallFont.lineHeight + 2)
									* i);
			} else {
				popupY = (this.popupStep
						* (this.canvas.getHeight() / 2 - this.popupImage.getHeight() / 2) / this.popupSteps)
						+ 4;

				g.drawImage(this.popupImage, popupX, popupY,
						Graphics.TOP | Graphics.LEFT);
				// Each frame moves the popup one step back up while the large-font text follows
				// it.
				this.popupStep -= 1;
				popupY += 10;
				TextPager pager = new TextPager(this.canvas,
						this.canvas.largeFont, message, 130);
				this.messageLines = pager.getLines();
				for (int j = 0; j < this.messageLines.length; j++)
					this.canvas.drawText(1, g, this.messageLines[j], textX,
							(popupY + 4)
									+ (this.canvas.largeFont.lineHeight + 2)
									* j);
			}
			return;
		}

		// Outside the window the step resets, and past 9000 ms the idle timer restarts, so the
		// hint cycles again.
		if (popupTime > 9000L)
			this.lastInputTime = System.currentTimeMillis();
		this.popupStep = 0;
	}

	/**
	 * Draws the same scoreboard image at both edges at y 40. The left one shows skipsLeft and the
	 * right one the score, each centred in its image at y 56 using TextFont.measureWidth.
	 */
	private void drawScorePanel(Graphics g) {
		int j = this.canvas.getWidth() - this.scoreboardImage.getWidth();
		g.drawImage(this.scoreboardImage, 0, 40,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.scoreboardImage, j, 40,
				Graphics.TOP | Graphics.LEFT);
		String left = "" + this.skipsLeft;
		String right = "" + this.score;
		this.canvas
				.drawText(
						1,
						g,
						left,
						0
								+ (this.scoreboardImage.getWidth() - TextFont
										.measureWidth(left)) / 2,
						56);
		this.canvas
				.drawText(
						1,
						g,
						right,
						j
								+ (this.scoreboardImage.getWidth() - TextFont
										.measureWidth(right)) / 2,
						56);
	}

	/**
	 * Unrevealed slots draw nothing, and empty slots show a card back. A flipping slot counts
	 * flipFrames down once per frame and overlays cd.png and cardSide.png below 20; at 0, a grid
	 * slot starts a 40-frame flip of currentCard. A settled card shows its face.
	 */
	private void drawSlot(Graphics g, CardSlot slot, int screenX,
			int screenY) {
		if (!slot.revealed) {
			g.setColor(colorEmptySlot);
			return;
		}

		if (slot.card == null) {
			g.setColor(colorBackground);
			g.drawImage(cardBackImage, screenX + 1, screenY
					+ 1,
					Graphics.TOP | Graphics.LEFT);

			return;
		}

		if (slot.flipping) {
			slot.flipFrames -= 1;
			g.drawImage(cardBackImage, screenX + 1, screenY
					+ 1,
					Graphics.TOP | Graphics.LEFT);

			if (slot.flipFrames < 20) {
				g.drawImage(cdImage, screenX + 1, screenY
						+ 1,
						Graphics.TOP | Graphics.LEFT);

				g.drawImage(cardSideImage, screenX + 1, screenY
						+ 1,
						Graphics.TOP | Graphics.LEFT);

			}
			if (slot.flipFrames <= 0) {
				if (!slot.isCurrent) {
					currentCard.flipping = true;
					currentCard.flipFrames = 40;
					slot.revealed = true;
				}
				slot.flipping = false;
				if (slot.isCurrent) {
					return;
				}
			}

		} else {
			g.setColor(colorBackground);
			drawCardFace(g, slot.card.index, screenX + 1,
					screenY + 1);

		}
	}

	/**
	 * Variant for currentCard. With showFaceImmediately it draws the face at once; otherwise an
	 * unrevealed slot gets an outline and an empty one a filled background with a back. When its
	 * flip ends it sets showingFlip, so paint draws the face from the next frame until playCard
	 * clears it.
	 */
	private void drawSlotAnimated(Graphics g, CardSlot slot,
			int screenX, int screenY, boolean showFaceImmediately) {
		if (showFaceImmediately) {
			drawCardFace(g, slot.card.index, screenX + 1, screenY
					+ 1);

			return;
		}

		if (!slot.revealed) {
			g.setColor(colorEmptySlot);
			g.drawRect(screenX, screenY, cardWidth + 1,
					cardHeight + 1);
			return;
		}

		if (slot.card == null) {
			g.setColor(colorBackground);
			g.fillRect(screenX, screenY, cardWidth + 2,
					cardHeight + 2);
			g.drawImage(cardBackImage, screenX + 1, screenY
					+ 1,
					Graphics.TOP | Graphics.LEFT);

			return;
		}

		if (slot.flipping) {
			this.showingFlip = false;
			slot.flipFrames -= 1;
			g.drawImage(cardBackImage, screenX + 1, screenY
					+ 1,
					Graphics.TOP | Graphics.LEFT);

			if (slot.flipFrames < 20) {
				g.drawImage(cdImage, screenX + 1, screenY
						+ 1,
						Graphics.TOP | Graphics.LEFT);

				g.drawImage(cardSideImage, screenX + 1, screenY
						+ 1,
						Graphics.TOP | Graphics.LEFT);

			}
			if (slot.flipFrames <= 0) {
				if (!slot.isCurrent) {
					currentCard.flipping = true;
					currentCard.flipFrames = 40;
					slot.revealed = true;
				}
				slot.flipping = false;
				this.showingFlip = true;
				return;
			}

		} else {
			drawCardFace(g, slot.card.index, screenX + 1,
					screenY + 1);

		}
	}

	private void drawCardFace(Graphics g, int cardIndex, int screenX,
			int screenY) {
		// cards.png is loaded on first use and kept.
		if (this.cardsImage == null)
			try {
				this.cardsImage = Image.createImage("/cards.png");
			} catch (Exception loadException) {
			}

		// Column in the sheet of 13 columns
		int rankColumn = 12 - cardIndex / 4;
		// Row in the sheet of 4 rows
		int suitRow = cardIndex % 4;

		// Each cell is a thirteenth of the sheet width and a quarter of its height. Card index 9
		// maps to column 12 - 2 = 10 and row 1, and indices 0 to 3 share column 12.
		int cardImageHeight = this.cardsImage.getHeight() / 4;
		int cardImageWidth = this.cardsImage.getWidth() / 13;

		// The cell is centred horizontally within cardWidth.
		drawClippedImage(g, this.cardsImage, screenX + (cardWidth - cardImageWidth) / 2, screenY,
				cardImageWidth, cardImageHeight,
				rankColumn * cardImageWidth, suitRow * cardImageHeight,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws one cell of a sprite sheet: the clip is the destination rectangle, and the whole image
	 * is shifted back by the source offset so only that cell shows. The clip is then reset to the
	 * full canvas so later drawing is not cut off.
	 */
	private void drawClippedImage(Graphics g, Image image, int screenX,
			int screenY, int clipWidth, int clipHeight, int srcX, int srcY,
			int anchor) {
		g.setClip(screenX, screenY, clipWidth, clipHeight);
		g.drawImage(image, screenX - srcX, screenY - srcY, anchor);

		g.setClip(0, 0, this.canvas.getWidth(),
				this.canvas.getHeight());
	}

	/**
	 * Places the current card at the cursor and scores every line through it as that line stands,
	 * so partial lines are scored again each time a card joins them.
	 */
	private void playCard() {
		// When place returns false, nothing else changes: no score and no deal.
		if (!slots[cursor].place(deck[dealIndex]))
			return;

		PokerHand hand = new PokerHand();
		int col = cursor % 5;
		int row = cursor / 5;
		// The column holds slots col, col+5, col+10, col+15 and col+20.
		for (int i = 0; i < 5; i++)
			hand.addCard((slots[col + i * 5]).card);
		int rc = hand.evaluate();
		handCounts[rc]++;
		score += hand.handScore;
		hand.reset();
		for (int i = 0; i < 5; i++)
			hand.addCard((slots[i + row * 5]).card);
		rc = hand.evaluate();
		handCounts[rc]++;
		score += hand.handScore;
		// Slots where col+row is 4 lie on the anti-diagonal 4, 8, 12, 16, 20; the centre slot 12
		// is also on the main diagonal, so it scores four lines.
		if (col + row == 4) {
			hand.reset();
			for (int i = 4; i <= 20; i += 4)
				hand.addCard((slots[i]).card);
			rc = hand.evaluate();
			handCounts[rc]++;
			score += hand.handScore;
		}
		// The main diagonal holds slots 0, 6, 12, 18 and 24.
		if (col == row) {
			hand.reset();
			for (int i = 0; i < 5; i++)
				hand.addCard((slots[i + i * 5]).card);
			rc = hand.evaluate();
			handCounts[rc]++;
			score += hand.handScore;
		}
		dealIndex += 1;

		this.currentCard.clear();
		this.currentCard.showCard(this.deck[this.dealIndex]);
		showingFlip = false;
		boolean boardComplete = true;
		for (int i = 0; i < 25; i++)
			if (!(this.slots[i]).isFilled()) {
				boardComplete = false;
				break;
			}
		// Finishing the grid adds 25 per unused skip; for example, 2 left gives 50. boardFull lets
		// paint switch to game over once the flips end.
		if (boardComplete) {
			score += skipsLeft * 25;

			boardFull = true;
		}

	}

	/**
	 * Restarts the idle timer, maps the key to a game action and applies that action according to
	 * state.
	 */
	public final void onKeyPressed(int keyCode) {
		System.out.println(canvas.getGameAction(keyCode) + "========keyPressed(int i1)========"
				+ state + "," + keyCode);

		this.lastInputTime = this.lastTickTime;
		// Key -7 goes back through the canvas in every state, including the error state.
		if (keyCode == -7) {
			this.canvas.goBack();

			return;
		}

		if (this.state == -1)
			return;

		// Number keys act as game actions
		int action;
		// The number keys map onto game action codes: 2 is up, 4 is left, 6 is right, 8 is down, 5
		// is fire, and 0 is GAME_A, used for skipping.
		switch (keyCode) {
		case Canvas.KEY_NUM0:
			action = Canvas.GAME_A;
			break;
		case Canvas.KEY_NUM2:
			action = Canvas.UP;
			break;
		case Canvas.KEY_NUM4:
			action = Canvas.LEFT;
			break;
		case Canvas.KEY_NUM5:
			action = Canvas.FIRE;
			break;
		case Canvas.KEY_NUM6:
			action = Canvas.RIGHT;
			break;
		case Canvas.KEY_NUM8:
			action = Canvas.DOWN;
			break;
		default:
			action = this.canvas.getGameAction(keyCode);
			break;
		}

		// In Help and About, a key the menu screen scrolls with is consumed. Any other key, and
		// every key on High Scores, returns to the menu with cursor reduced to a menu index.
		if ((this.state == 2) || (this.state == 3) || (this.state == 8)) {
			// In help and about, up and down (2, 8 or the arrows) scroll the text.
			if ((this.state != 3) && this.midlet.menuScreen.scroll(action))
				return;
			this.state = 0;
			this.cursor %= this.menuItems.length;
			this.canvas.repaint();
			return;
		}

		switch (action) {
		case Canvas.UP:
			// Grid moves wrap: up from slot 2 reaches 22, left from 0 reaches 24, and right from 4
			// reaches 5. The slot being left is marked revealed.
			if (this.state == 1) {
				this.slots[this.cursor].revealed = true;
				this.cursor = ((this.cursor + 25 - 5) % 25);
			} else if (this.state == 0) {
				this.cursor = ((this.cursor + this.menuItems.length - 1) % this.menuItems.length);
			}

			break;
		case Canvas.LEFT:
			if (this.state == 1) {
				this.slots[this.cursor].revealed = true;
				this.cursor = ((this.cursor + 25 - 1) % 25);
			}

			break;
		case Canvas.RIGHT:
			if (this.state == 1) {
				this.slots[this.cursor].revealed = true;
				this.cursor = ((this.cursor + 25 + 1) % 25);
			}

			break;
		case Canvas.DOWN:
			if (this.state == 1) {
				this.slots[this.cursor].revealed = true;
				this.cursor = ((this.cursor + 25 + 5) % 25);
			} else if (this.state == 0) {
				this.cursor = ((this.cursor + this.menuItems.length + 1) % this.menuItems.length);
			}

			break;
		case Canvas.FIRE:
			if (this.state == 1) {
				playCard();
				break;
			}
			if (this.state == 0) {
				activateMenuItem();
				break;
			}
			// Fire on the final score popup opens the hand statistics with cursor 0.
			if (this.state == 5) {
				this.cursor = 0;
				this.state = 9;
				break;
			}
			if (this.state != 9) {
				break;
			}
			// A qualifying score opens the score form; otherwise fire re-creates the slots and the
			// current card, and the new deal clears score and handCounts.
			if (this.scoreChecker.qualifies(this.score)) {
				this.state = 4;
				GMIDlet.display.setCurrent(this.midlet.scoreForm);
				return;
			}
			initialize();
			GMIDlet.refreshDisplay();
			break;
		case Canvas.GAME_A:
			if (this.state == 1)
				skipCard();
			break;
		case 3:
		case 4:
		case 7:
		// Any other action returns without a repaint.
		default:
			return;
		}
		this.canvas.repaint();
	}

	/**
	 * Fills the screen and prints midlet.statusText, which startGame sets on failure.
	 */
	private void drawError(Graphics g) {
		g.setColor(colorBackground);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(colorText);
		g.drawString(midlet.statusText, 10, 10,
				Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Slides the score popup down one step per frame. Once popupStep reaches popupSteps, the popup
	 * stays at the centre position and the score text is drawn 27 pixels below its top. popupStep
	 * carries over from the skip hint, so the slide may start part way.
	 */
	private void drawGameOver(Graphics g) {
		String message = "Your Score is :" + this.score;

		if (this.state == 5) {
			int popupX = (this.canvas.getWidth() - this.popupImage.getWidth()) / 2;
			int textX = popupX + 55;
			this.popupSteps = 10;

			if (this.popupStep < this.popupSteps) {
				int popupY = (this.popupStep
						* (this.canvas.getHeight() / 2 - this.popupImage.getHeight() / 2) / this.popupSteps)
						+ 4;
				g.drawImage(this.popupImage, popupX, popupY,
						Graphics.TOP | Graphics.LEFT);
				if (this.popupStep < this.popupSteps) {
					this.popupStep += 1;
					return;
				}
				popupY += 10;
				TextPager pager = new TextPager(this.canvas,
						this.canvas.largeFont, message,
						this.canvas.getWidth() * 2 / 3 + 10);
				this.messageLines = pager.getLines();
				for (int j = 0; j < this.messageLines.length; j++) {
					this.canvas.drawText(1, g, this.messageLines[j], textX,
							(popupY + 12)
									+ (this.canvas.largeFont.lineHeight + 2)
									* j);
				}
			} else {
				int popupY = (this.popupStep
						* (this.canvas.getHeight() / 2 - this.popupImage.getHeight() / 2) / this.popupSteps);
				g.drawImage(this.popupImage, popupX, popupY,
						Graphics.TOP | Graphics.LEFT);
				TextPager pager = new TextPager(this.canvas,
						this.canvas.largeFont, message,
						this.canvas.getWidth() * 2 / 3 + 10);
				this.messageLines = pager.getLines();
				for (int k = 0; k < this.messageLines.length; k++) {
					this.canvas.drawText(
							1,
							g,
							this.messageLines[k],
							textX,
							(popupY + 12 + 15)
									+ (this.canvas.largeFont.lineHeight + 2)
									* k);
				}
			}

		} else {
			this.popupStep = 0;
		}
	}

	/**
	 * Lists hand counts 2 to 10 under a centred title at y 58, on bands alternating two greys. Row
	 * i starts at 47 + i*(lineHeight+6), so with lineHeight 10, row 2 sits at 79 and row 10 at
	 * 207.
	 */
	private void drawHandStats(Graphics g) {
		g.drawImage(this.canvas.handsImage, this.canvas.getWidth() / 2,
				this.canvas.getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		String title = "Hands Made";
		this.canvas
				.drawText(1 << 2, g, title, this.canvas.getWidth() / 2
						- TextFont.measureWidth(title) / 2,
						58);
		int rowX = this.canvas.getWidth();
		for (int i = 2; i < 11; i++) {
			if (i % 2 == 0)
				g.setColor(57, 57, 57);
			else
				g.setColor(41, 41, 41);
			int rowY = 47 + i
					* (this.canvas.smallFont.lineHeight + 6);
			g.fillRect(20, rowY, this.canvas.getWidth() - 40,
					this.canvas.smallFont.lineHeight + 6);
			// The hand name and its count are joined directly, with nothing added between them.
			String line = PokerHand.HAND_NAMES[i] + this.handCounts[i];
			this.canvas.drawText(1, g, line,
					this.canvas.getWidth() / 2
							- TextFont.measureWidth(line) / 2, rowY + 3);
		}
	}

	/**
	 * Clearing running ends run after its current pass, and nulling thread lets startThread create
	 * a new one.
	 */
	public final void stop() {
		running = false;
		thread = null;
	}
}
