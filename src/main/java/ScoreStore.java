/*
 * Keeps a five-entry high-score table in an RMS record store and seeds five default records when
 * the store is first empty. Each 12-byte record holds a rank, a seven-character name and a score.
 * loadScores reads each record into the parallel arrays recordIds, names and scores at index rank
 * minus one. qualifies reloads those arrays before comparing, and closeStore releases the store.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {
    private RecordStore store;
    
    /**
     * The arrays are allocated before the store is opened. If opening fails, store stays null and
     * qualifies returns false.
     */
    public ScoreStore() {
        this.names = new String[5];
        this.scores = new int[5];
        this.recordIds = new int[5];
        if (this.openStore()) {
            try {
                // Seeding happens only for an empty store: ranks 1 to 5 with scores 100 down to
                // 60. The length 12 matches the buffer that encodeRecord builds.
                if (this.store.getNumRecords() == 0) {
                    this.store.addRecord(this.encodeRecord(1, "aaa", 100), 0, 12);
                    this.store.addRecord(this.encodeRecord(2, "aaa", 90), 0, 12);
                    this.store.addRecord(this.encodeRecord(3, "aaa", 80), 0, 12);
                    this.store.addRecord(this.encodeRecord(4, "aaa", 70), 0, 12);
                    this.store.addRecord(this.encodeRecord(5, "aaa", 60), 0, 12);
                }
            }
            catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public final boolean qualifies(final int score) {
        if (this.store == null) {
            return false;
        }
        this.loadScores();
        // Counts stored scores strictly greater than the candidate, and the score qualifies if
        // fewer than five beat it. Against 100, 90, 80, 70, 60, a score of 60 gives 4 and
        // qualifies; 59 gives 5 and does not, so a tie with the lowest entry still qualifies.
        int higherScores = 0;
        for (int i = 0; i < 5; ++i) {
            if (score < this.scores[i]) {
                ++higherScores;
            }
        }
        if (higherScores < 5) {
            return true;
        }
        return false;
    }
    
    private boolean openStore() {
        try {
            // The true argument creates the store if it does not exist. A failure is swallowed,
            // and success is reported only through the null check below.
            this.store = RecordStore.openRecordStore("Poker5Scores", true);
        }
        catch (RecordStoreException ex) {}
        if (this.store != null) {
            return true;
        }
        return false;
    }
    
    public final void closeStore() {
        try {
            if (this.store != null) {
                this.store.closeRecordStore();
            }
        }
        catch (RecordStoreException ex) {}
    }
    
    // Record layout: rank byte, 7 name characters, 4-byte big-endian score.
    private byte[] encodeRecord(final int rank, String name, final int score) {
        final byte[] array = new byte[12];
        array[0] = (byte)(rank & 0xFF);
        // Names shorter than seven characters get seven spaces appended so that charAt(6) exists;
        // an empty name becomes seven spaces. Only the first seven characters are stored, each
        // cast to a byte, which keeps the low 8 bits.
        if (name.length() < 7) {
            name = name + "       ";
        }
        array[1] = (byte)name.charAt(0);
        array[2] = (byte)name.charAt(1);
        array[3] = (byte)name.charAt(2);
        array[4] = (byte)name.charAt(3);
        array[5] = (byte)name.charAt(4);
        array[6] = (byte)name.charAt(5);
        array[7] = (byte)name.charAt(6);
        writeInt(array, 8, score);
        return array;
    }
    
    private static int readRank(final byte[] array) {
        // The byte is sign-extended, so stored rank values above 127 read back as negative
        // numbers.
        return array[0];
    }
    
    private static String decodeName(final byte[] array) {
        // Trailing padding spaces stay in the returned name, so "aaa" comes back as "aaa" plus
        // four spaces. Each byte is sign-extended before the char cast.
        String s = "";
        try {
            s += (char)array[1];
            s += (char)array[2];
            s += (char)array[3];
            s += (char)array[4];
            s += (char)array[5];
            s += (char)array[6];
            s += (char)array[7];
        }
        catch (Exception ex) {}
        return s;
    }
    
    private int decodeScore(final byte[] array) {
        return readInt(array, 8);
    }
    
    private void loadScores() {
        if (this.store == null) {
            return;
        }
        try {
            final RecordEnumeration records = this.store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                final int recordId = records.nextRecordId();
                final byte[] record = this.store.getRecord(recordId);
                final int rank;
                // Records with a rank above 5 are skipped. A later record with the same rank
                // overwrites the earlier entry at that index.
                if ((rank = readRank(record)) <= 5) {
                    this.recordIds[rank - 1] = recordId;
                    this.names[rank - 1] = decodeName(record);
                    this.scores[rank - 1] = this.decodeScore(record);
                }
            }
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
    
    private static int readInt(final byte[] array, final int offset) {
        final byte b = array[offset];
        final byte b2 = array[offset + 1];
        final byte b3 = array[offset + 2];
        final byte b4 = array[offset + 3];
        // Masking each byte with 0xFF stops sign extension before the shifts. A stored 00 00 00 64
        // reads back as 100.
        return (b & 0xFF) << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }
    
    private static void writeInt(final byte[] array, final int offset, final int value) {
        // Writes big-endian, most significant byte first at offset, which is the order readInt
        // expects.
        array[offset] = (byte)(value >> 24 & 0xFF);
        array[offset + 1] = (byte)(value >> 16 & 0xFF);
        array[offset + 2] = (byte)(value >> 8 & 0xFF);
        array[offset + 3] = (byte)(value & 0xFF);
    }
    
    /**
     * Indexed by rank minus one; these arrays are filled only by loadScores.
     */
    public int[] recordIds;
    public String[] names;
    public int[] scores;
}
