/*
 * Plays one game to the end and submits its score through the form, then checks the stored player,
 * the high-score table and the rule that a full table of six drops its lowest score only for a
 * higher one. The tests run in name order on one MIDlet: test1 leaves Ann's entry and saved
 * details, which test2 and test3 rely on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Submitting a score and the remembered player; the rule of a full table. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest {

	@BeforeClass
	public static void startMidlet() throws Exception {
		Phone.start();
	}

	private static String table() {
		// loadScores returns rows lowest first, so walking backwards writes "name score;" highest
		// first.
		String[][] rows = new HighScoreStore().loadScores();
		String text = "";
		for (int i = rows.length - 1; i >= 0; i--)
			text += rows[i][0] + " " + rows[i][1] + ";";
		return text;
	}

	@Test
	public void test1SubmitEntersTheScoreThenANewGame() throws Exception {
		Phone.playToEnd();
		int score = Phone.game().score;
		Phone.key(Phone.FIRE);
		Phone.key(Phone.FIRE);
		ScoreSubmitForm form = GMIDlet.instance.scoreForm;
		assertSame(form, Phone.shown(form));
		// Cancel returns to the canvas without saving, as the single-row table checked later
		// shows; the form is then shown again for the real submit.
		form.commandAction(form.cancelCommand, form);
		assertSame(GMIDlet.gameCanvas, Phone.shown(GMIDlet.gameCanvas));

		GMIDlet.display.setCurrent(form);
		Phone.shown(form);
		form.emailField.setString("ann@example.org");
		// With only the email filled in, OK must bring up an Alert rather than the result screen.
		form.commandAction(form.okCommand, form);
		Object alert = form;
		for (int i = 0; i < 500 && alert == form; i++) {
			Thread.sleep(10);
			alert = GMIDlet.display.getCurrent();
		}
		assertTrue(alert instanceof Alert);
		GMIDlet.display.setCurrent(form);

		form.nameField.setString("Ann");
		form.commandAction(form.okCommand, form);
		ResultScreen result = GMIDlet.instance.resultScreen;
		assertSame(result, Phone.shown(result));
		assertEquals("Ann " + score + ";", table());
		// Item 0 of the result screen is the score line, so item 1 is the highest row, with two
		// spaces between name and score.
		assertEquals("Ann  " + score + "\n", ((StringItem) result.get(1)).getText());

		result.commandAction(result.okCommand, result);
		assertSame(GMIDlet.gameCanvas, Phone.shown(GMIDlet.gameCanvas));
		Phone.waitForState(1);
		assertEquals(0, Phone.game().score);
	}

	@Test
	public void test2RestartedMidletOffersTheSavedPlayer() {
		// A second GMIDlet reads the saved player back into its form's name and email fields.
		ScoreSubmitForm form = new GMIDlet().scoreForm;
		assertEquals("Ann", form.nameField.getString());
		assertEquals("ann@example.org", form.emailField.getString());
	}

	@Test
	public void test3TableOfSixLosesItsLowestOnlyToAHigherScore() {
		ResultScreen result = GMIDlet.instance.resultScreen;
		PokerGame game = Phone.game();
		// Five more scores, 100 to 104, join Ann's row to fill the table to six.
		for (int i = 0; i < 5; i++) {
			game.score = 100 + i;
			result.showResult("Ann", "P" + i);
		}
		String full = table();
		assertEquals(6, full.split(";").length);
		// 99 is expected not to beat the lowest row, so the table stays as it was; 101 then beats
		// P0's 100 and takes its place, keeping six rows.
		game.score = 99;
		result.showResult("Ann", "Low");
		assertEquals(full, table());
		game.score = 101;
		result.showResult("Ann", "Top");
		assertTrue(table(), table().contains("Top 101;") && !table().contains("P0 100;"));
		assertEquals(6, table().split(";").length);
	}
}
