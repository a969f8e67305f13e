/*
 * Resets the game through the MIDlet, either on a new thread for the first call or directly on the
 * caller's thread once the running flag is set. A static Base64 alphabet and its reverse lookup
 * table are also built when the class loads.
 */
import javax.microedition.midlet.MIDlet;

public final class Base64Launcher implements Runnable {
    
    /**
     * While running is false, each call starts a new thread that runs run(); once it is true,
     * resetGame runs synchronously on the caller's thread.
     */
    public final void start() {
        if (Base64Launcher.running) {
            this.run();
            return;
        }
        new Thread(this).start();
    }
    
    /**
     * The flag is set before resetGame so that later start calls take the direct path.
     */
    public final void run() {
        System.out.println("========run()========");
        if (!Base64Launcher.running) {
            Base64Launcher.running = true;
        }
        ((GMIDlet)Base64Launcher.midlet).resetGame();
    }

    /**
     * Must hold a GMIDlet before run() executes, because run() casts it to that type to call
     * resetGame.
     */
    public static MIDlet midlet;
    
    public static Base64Launcher instance;
    
    public static boolean running;
    
    public static final char[] base64Alphabet;
    
    // Reverse lookup from an ASCII character to its Base64 value, -1 if not in the alphabet.
    public static final byte[] base64Reverse;
    
    static {
        Base64Launcher.instance = new Base64Launcher();
        Base64Launcher.running = false;
        // Value order is A–Z for 0–25, a–z for 26–51, 0–9 for 52–61, then '+' for 62 and '/' for
        // 63.
        base64Alphabet = new char[64];
        int n = 0;
        for (char c = 'A'; c <= 'Z';) {
            Base64Launcher.base64Alphabet[n++] = c++;
        }
        for (char c2 = 'a'; c2 <= 'z';) {
            Base64Launcher.base64Alphabet[n++] = c2++;
        }
        for (char c3 = '0'; c3 <= '9';) {
            Base64Launcher.base64Alphabet[n++] = c3++;
        }
        Base64Launcher.base64Alphabet[n++] = '+';
        Base64Launcher.base64Alphabet[n] = '/';
        // A size of 128 covers every ASCII code, and every alphabet character is below 128. This
        // lets the character itself index the table, so 'a' maps to 26.
        base64Reverse = new byte[128];
        for (int n2 = 0; n2 < Base64Launcher.base64Reverse.length; ++n2) {
            Base64Launcher.base64Reverse[n2] = -1;
        }
        for (int n3 = 0; n3 < 64; ++n3) {
            Base64Launcher.base64Reverse[Base64Launcher.base64Alphabet[n3]] = (byte)n3;
        }
    }
}
