/*
 * Drives one headless MIDlet through start, menu navigation, play, the end of a game and a return
 * to the menu. Phone presses the keys, reads private fields by reflection and paints the screen
 * into an image. The tests share that MIDlet and run in name order, so each starts from what the
 * previous one left: test2 leaves the About screen, test4 puts the canvas back over the score
 * form, and test5 writes score records before its game ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, menu, play, game end and back, in that order in one MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Phone.start();
	}

	@Test
	public void test1StartOpensTheMenuWithMusic() {
		assertSame(GMIDlet.gameCanvas, GMIDlet.display.getCurrent());
		assertEquals(0, Phone.state());
		Player music = (Player) Phone.get(GMIDlet.class, "musicPlayer");
		assertNotNull(music);
		assertEquals(Player.STARTED, music.getState());
	}

	/** The black bar behind the highlighted item: which of the five rows it stands on. */
	private static int highlightedRow() throws InterruptedException {
		Image screen = Phone.screen();
		// The scan returns at the first black pixel from the top. With five items on the 320-pixel
		// screen the first item sits at y 160 - 50 = 110, and its bar starts 4 above, so bar i
		// begins at 106 + 20i and (106 + 20i + 4 - 110) / 20 gives i; -1 means no bar was found.
		for (int y = 100; y < 220; y++)
			for (int x = 0; x < 240; x++)
				if (Phone.pixel(screen, x, y) == 0)
					return (y + 4 - 110) / 20;
		return -1;
	}

	@Test
	public void test2MenuHighlightFollowsUpAndDownAndFirePicks() throws Exception {
		// The assertions expect the menu cursor to stay on item 3 through About and back, and to
		// wrap at both ends: down from 4 gives 0, up from 0 gives 4.
		Phone.key(Phone.BACK);
		Phone.pick(3);
		Phone.key(Phone.BACK);
		assertEquals(3, highlightedRow());
		Phone.key(Phone.DOWN);
		assertEquals(4, highlightedRow());
		Phone.key(Phone.DOWN);
		assertEquals(0, highlightedRow());
		Phone.key(Phone.UP);
		assertEquals(4, highlightedRow());
		Phone.key(-1); // the up arrow
		assertEquals(3, highlightedRow());
		Phone.key(-5); // select: About
		assertEquals(8, Phone.state());
	}

	@Test
	public void test3PlayPlacesScoresSkipsAndHints() throws Exception {
		Phone.pick(0);
		assertEquals(1, Phone.state());
		PokerGame game = Phone.game();
		CardSlot current = (CardSlot) Phone.get(game, "currentCard");
		CardSlot[] slots = (CardSlot[]) Phone.get(game, "slots");
		Card dealt = current.card;
		// The cursor starts on slot 0, so the first FIRE puts the dealt card there and the second,
		// still on slot 0, must be refused.
		Phone.key(Phone.FIRE);
		assertSame(dealt, slots[0].card);
		dealt = current.card;
		Phone.key(Phone.FIRE);
		assertSame("a filled slot refuses the card", dealt, current.card);

		// These three moves are expected to land on slot 24, the bottom right, so each DOWN in the
		// loop below steps before FIRE: 24 to 4, then 9, 14, 19 and 24, filling the last column
		// that the test reads back.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.LEFT);
		Phone.key(Phone.UP);
		assertEquals(24, ((Integer) Phone.get(game, "cursor")).intValue());
		// Only three skips are allowed a game, so the fourth press is expected to change neither
		// skipsLeft, already 0, nor dealIndex, left at 4.
		for (int i = 0; i < 4; i++)
			Phone.key(Phone.SKIP);
		assertEquals(0, ((Integer) Phone.get(game, "skipsLeft")).intValue());
		assertEquals(4, ((Integer) Phone.get(game, "dealIndex")).intValue());

		// The last column, top to bottom: the fifth card scores it through PokerHand
		for (int i = 0; i < 5; i++) {
			Phone.key(Phone.DOWN);
			Phone.key(Phone.FIRE);
		}
		PokerHand hand = new PokerHand();
		for (int i = 4; i < 25; i += 5)
			hand.addCard(slots[i].card);
		hand.evaluate();
		// Slot 0 is the only other filled slot and completes no line, so the score so far is
		// exactly the hand of that column.
		assertEquals(hand.handScore, game.score);

		// Ten seconds idle: the hint slides down into the middle of the board
		while (game.lastTickTime == 0)
			Thread.sleep(10);
		// Waiting for the first tick makes sure the game loop runs before the idle time is faked;
		// 11500 ms puts the last input past the idle limit.
		game.lastInputTime = System.currentTimeMillis() - 11500;
		for (int i = 0; i < 500 && ((Byte) Phone.get(game, "popupStep")).byteValue() < 10; i++)
			Thread.sleep(10);
		// Up to five seconds are allowed for popupStep to reach 10; the pixel at (30, 150) must
		// then have the hint's colour.
		assertEquals(0x805020, Phone.pixel(Phone.screen(), 30, 150));
	}

	@Test
	public void test4LastCardShowsScoreThenHandsMadeThenTheForm() throws Exception {
		Phone.playToEnd();
		PokerGame game = Phone.game();
		CardSlot[] slots = (CardSlot[]) Phone.get(game, "slots");
		// Two of the three skips are left, each worth 25, so the expected score starts at 50
		// before the twelve lines.
		int expected = 2 * 25;
		PokerHand hand = new PokerHand();
		for (int line = 0; line < 12; line++) {
			hand.reset();
			for (int i = 0; i < 5; i++)
				hand.addCard(slots[line < 5 ? line * 5 + i : line < 10 ? line - 5 + i * 5
						: line == 10 ? i * 6 : 4 + i * 4].card);
			hand.evaluate();
			expected += hand.handScore;
		}
		assertEquals(expected, game.score);
		// Each FIRE moves one step on: from the score screen, state 5, to state 9, then to state 4
		// with the score form on the display.
		Phone.key(Phone.FIRE);
		assertEquals(9, Phone.state());
		Phone.key(Phone.FIRE);
		assertEquals(4, Phone.state());
		assertSame(GMIDlet.instance.scoreForm, Phone.shown(GMIDlet.instance.scoreForm));
		// The canvas goes back on the display, which the form had replaced, before the next test
		// plays.
		GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
	}

	@Test
	public void test5ScoreThatDoesNotQualifyDealsANewGameFromZero() throws Exception {
		// Five stored scores that no game reaches
		RecordStore store = RecordStore.openRecordStore("Poker5Scores", true);
		for (int id = 1; id <= 5; id++)
			store.setRecord(id, new byte[] {(byte) id, 'b', 'e', 's', 't', ' ', ' ', ' ', 1, 0, 0, 0},
					0, 12);
		Phone.playToEnd();
		Phone.key(Phone.FIRE);
		Phone.key(Phone.FIRE);
		// With those records in place, the two FIRE presses are expected to end in a new game,
		// state 1, on the canvas instead of the score form.
		Phone.waitForState(1);
		assertSame(GMIDlet.gameCanvas, Phone.shown(GMIDlet.gameCanvas));
		assertEquals(0, Phone.game().score);
		assertEquals(0, ((Integer) Phone.get(Phone.game(), "dealIndex")).intValue());
		int[] counts = (int[]) Phone.get(Phone.game(), "handCounts");
		// A new game must start from zero: no deals, no score and all eleven hand counters
		// cleared.
		assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(counts));
	}

	@Test
	public void test6RightSoftKeyReturnsToTheMenu() throws Exception {
		Phone.pick(0);
		assertEquals(1, Phone.state());
		// BACK leaves a running game as well as the high-score screen for the menu.
		Phone.key(Phone.BACK);
		assertEquals(0, Phone.state());
		Phone.pick(1);
		assertNotEquals(0, Phone.state());
		Phone.key(Phone.BACK);
		assertEquals(0, Phone.state());
	}
}
