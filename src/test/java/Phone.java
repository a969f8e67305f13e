import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet windowless in this JVM, the way the phone starts it, and works its keys.
 */
public final class Phone {
	/**
	 * The digit keys used by the game: 2, 4, 6, 8 to move, 5 to place, 0 to skip.
	 */
	public static final int UP = '2', LEFT = '4', FIRE = '5', RIGHT = '6', DOWN = '8', SKIP = '0';
	public static final int BACK = -7;

	public static void start() throws InterruptedException {
		// A 240 by 320 device with no window; the MIDlet class name comes last.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
				"--resizableDevice", "240", "320", "GMIDlet"});
		shown(GMIDlet.gameCanvas);
	}

	public static PokerGame game() {
		return GMIDlet.gameCanvas.game;
	}

	public static void key(int code) {
		// Called directly on the test thread, not through the display's event queue.
		GMIDlet.gameCanvas.keyPressed(code);
	}

	public static Object get(Object owner, String name) {
		try {
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			// Walks up the superclasses, so fields declared in a superclass are found too.
			while (type.getSuperclass() != null && !hasField(type, name))
				type = type.getSuperclass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// A Class owner reads a static field, which takes null as its object.
			return field.get(owner instanceof Class ? null : owner);
		} catch (Exception ex) {
			// Any reflection failure fails the test.
			throw new AssertionError(ex);
		}
	}

	private static boolean hasField(Class<?> type, String name) {
		for (Field field : type.getDeclaredFields())
			if (field.getName().equals(name))
				return true;
		return false;
	}

	public static int state() {
		return ((Integer) get(game(), "state")).intValue();
	}

	/** Waits up to five seconds for the game to reach the state. */
	public static void waitForState(int state) throws InterruptedException {
		for (int i = 0; i < 500 && state() != state; i++)
			Thread.sleep(10);
		if (state() != state)
			throw new AssertionError("state " + state() + ", not " + state);
	}

	/** Waits up to five seconds for the display to show the screen, then returns what it shows. */
	public static Object shown(Object screen) throws InterruptedException {
		for (int i = 0; i < 500 && GMIDlet.display.getCurrent() != screen; i++)
			Thread.sleep(10);
		// After the wait this returns whatever is shown, so the caller's assertion fails when the
		// screen never appeared.
		return GMIDlet.display.getCurrent();
	}

	/** Back to the menu, then down to the item and fire. */
	public static void pick(int item) {
		key(BACK);
		// Presses down until the cursor equals item, so an item that is not on the menu never ends
		// the loop.
		while (((Integer) get(game(), "cursor")).intValue() != item)
			key(DOWN);
		key(FIRE);
	}

	/** Starts a game and fills the board left to right, top to bottom, skipping one card. */
	public static void playToEnd() throws InterruptedException {
		pick(0);
		// One skip first, so 2 skips remain at the end.
		key(SKIP);
		for (int i = 0; i < 25; i++) {
			// Fire then right fills slots 0 to 24 in order, with right moving on to the next row.
			key(FIRE);
			key(RIGHT);
		}
		waitForState(5);
	}

	/** The screen as the game paints it now, painted on the display's own thread. */
	public static Image screen() throws InterruptedException {
		final Image image = Image.createImage(240, 320);
		final CountDownLatch painted = new CountDownLatch(1);
		// Painting on the display thread keeps it from running alongside the display's own paints.
		GMIDlet.display.callSerially(new Runnable() {
			public void run() {
				game().paint(image.getGraphics());
				painted.countDown();
			}
		});
		// Waits at most five seconds and returns the image even if it was not painted.
		painted.await(5, TimeUnit.SECONDS);
		return image;
	}

	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off so pixels compare as plain 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}
}
