import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Shown after the score form: enters the finished game's score in the high-score table and lists
 * the table. OK returns to the canvas with a new game.
 */
public final class ResultScreen extends Form implements CommandListener {

	public GMIDlet midlet;
	public Command okCommand;

	public ResultScreen(GMIDlet midlet) {
		super("High Scores");
		this.midlet = midlet;
		okCommand = new Command("OK", Command.OK, 1);
		addCommand(okCommand);
		setCommandListener(this);
	}

	/**
	 * A table of 6 rows loses its lowest score, and only to a higher one.
	 */
	public final void showResult(String savedName, String name) {
		int score = GMIDlet.gameCanvas.game.score;
		HighScoreStore store = new HighScoreStore();
		String[][] table = store.loadScores();
		// table[0] is the lowest score, as loadScores sorts ascending; a full table takes the new
		// score only if it is strictly higher.
		if (table == null || table.length < 6 || Integer.parseInt(table[0][1]) < score)
			store.saveScore(String.valueOf(score), table == null ? null : table[0][1], name);
		deleteAll();
		append(name + ", your score: " + score + "\n");
		// Loaded again so the list includes the score just saved.
		table = store.loadScores();
		for (int i = table.length - 1; i >= 0; i--)
			append(table[i][0] + "  " + table[i][1] + "\n");
	}

	/**
	 * Neither c nor d is checked, so every command returns to the canvas.
	 */
	public final void commandAction(Command c, Displayable d) {
		GMIDlet.display.setCurrent(GMIDlet.gameCanvas);
		GMIDlet.refreshDisplay();
	}
}
