/*
 * Checks the menu's high-score, help and about screens and, last, exit, on one headless MIDlet.
 * The tests run in name order because exit ends the MIDlet. Screens are read from painted images
 * and private fields through Phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** High scores, help, about and, last, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Phone.start();
	}

	/** How far the white glyph blocks of a text row reach from x 30. */
	private static int textWidth(Image screen, int y) {
		// Keeps the last white x in 30..119, so a row without white gives 0.
		int end = 30;
		for (int x = 30; x < 120; x++)
			if (Phone.pixel(screen, x, y) == 0xFFFFFF)
				end = x;
		return end - 30;
	}

	@Test
	public void test1HighScoresListHighestFirst() throws Exception {
		// The three names have 7, 1 and 3 letters; listed highest first they read A, BBB, LONGNAM
		// and grow wider down the screen.
		HighScoreStore table = new HighScoreStore();
		table.saveScore("90", null, "LONGNAM");
		table.saveScore("400", null, "A");
		table.saveScore("120", null, "BBB");
		Phone.pick(1);
		assertEquals(3, Phone.state());
		Image screen = Phone.screen();
		// The table starts at 320 / 3 + 10 = 116 with rows 20 apart, so y 120, 140 and 160 lie
		// four pixels into the first three rows.
		int first = textWidth(screen, 120), second = textWidth(screen, 140),
				third = textWidth(screen, 160);
		assertTrue(first < second && second < third);
		Phone.key('9');
		assertEquals(0, Phone.state());
	}

	@Test
	public void test2HelpScrollsAndAnyOtherKeyReturns() throws Exception {
		Phone.pick(2);
		assertEquals(2, Phone.state());
		// Painting once creates the help pager, which MenuScreen builds only when it paints a
		// newly opened screen; before that there is no pager to read.
		Phone.screen();
		Object pager = Phone.get(GMIDlet.instance.menuScreen, "pager");
		Phone.key(Phone.DOWN);
		// Both down codes must scroll, the digit and the arrow, giving firstLine 2; one up then
		// gives 1 while the state stays help.
		Phone.key(-2); // the down arrow
		assertEquals(2, Phone.get(pager, "firstLine"));
		Phone.key(Phone.UP);
		assertEquals(1, Phone.get(pager, "firstLine"));
		assertEquals(2, Phone.state());
		Phone.key(Phone.FIRE);
		assertEquals(0, Phone.state());
	}

	@Test
	public void test3AboutShowsTextAndAnyKeyReturns() throws Exception {
		Phone.pick(3);
		assertEquals(8, Phone.state());
		Image screen = Phone.screen();
		assertTrue(textWidth(screen, 120) > 0);
		Phone.key('#');
		assertEquals(0, Phone.state());
	}

	@Test
	public void test4ExitStopsEverythingAndEndsTheMidlet() throws Exception {
		Phone.pick(0);
		PokerGame game = Phone.game();
		// The game and the store are taken before exit, which is expected to stop the game's
		// thread, drop the music player, close the store and mark the MIDlet destroyed.
		RecordStore scores = (RecordStore) Phone.get(Phone.get(GMIDlet.instance, "scoreChecker"), "store");
		Phone.pick(4);
		assertFalse(game.running);
		assertNull(game.thread);
		assertNull(Phone.get(GMIDlet.class, "musicPlayer"));
		try {
			scores.getNumRecords();
			throw new AssertionError("the score store is still open");
		} catch (RecordStoreNotOpenException expected) {
		}
		assertTrue((Boolean) Phone.get(GMIDlet.instance, "destroyed"));
	}
}
