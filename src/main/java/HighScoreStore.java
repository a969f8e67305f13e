/*
 * Keeps at most six score and name pairs in an RMS record store, each record being the score and
 * then the name written with writeUTF. saveScore appends while fewer than six records exist; after
 * that it overwrites the record found by matching replacedScore. loadScores reads every record
 * into [name, score] rows and sorts them by ascending numeric score. Each call opens and closes
 * the store itself and absorbs exceptions, so a failure shows only as nothing saved or a null
 * result.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScoreStore {
	/**
	 * Both methods use this name, so they address the same store; openRecordStore with true
	 * creates the store on first use.
	 */
	private static String recordStoreName = "savepoker5bleethfghyfdsgfw";

	public final void saveScore(String score, String replacedScore,
			String playerName) {
		ByteArrayOutputStream byteStream = null;
		RecordStore store = null;
		try {
            store = RecordStore.openRecordStore(recordStoreName, true);
            RecordEnumeration re = store.enumerateRecords(null, null, false);
            byteStream = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(
					byteStream);
			dataOut.writeUTF(score);
			dataOut.writeUTF(playerName);
			byte[] arrayByte = byteStream.toByteArray();
			// With a full table, overwrite the record holding the replaced score
			if (store.getNumRecords() >= 6) {
				// This stays -1 only when the enumeration is empty. Otherwise it holds the last id
				// visited, so when no stored score equals replacedScore, the record visited last
				// is overwritten.
				int recordId = -1;
				while (re.hasNextElement()) {
					byte[] existing = store.getRecord(recordId = re.nextRecordId());
					DataInputStream dataIn = new DataInputStream(
							new ByteArrayInputStream(existing));
					// Only the first string, the score, is compared, and the comparison is
					// textual.
					if (dataIn.readUTF().equals(replacedScore))
						break;
				}
				if (recordId != -1)
					store.setRecord(recordId, arrayByte, 0, arrayByte.length);

			} else {
				store.addRecord(arrayByte, 0, arrayByte.length);
			}

			dataOut.close();
            store.closeRecordStore();
		} catch (Exception ex) {
			// If opening failed, store is null, and this inner catch absorbs the resulting
			// exception.
			try { store.closeRecordStore(); } catch (Exception exp) {}
		}
	}

	public final String[][] loadScores() {
        String[][] scores = null;
		try {
            RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
            RecordEnumeration re = store.enumerateRecords(null, null, false);

            int count = store.getNumRecords();
			if (count != 0)
				scores = new String[count][2];
			while (re.hasNextElement()) {
				byte[] arrayByte = store.getRecord(re.nextRecordId());
				DataInputStream dataIn = new DataInputStream(
						new ByteArrayInputStream(arrayByte));
				String score = dataIn.readUTF();
				String name = dataIn.readUTF();
				// Rows fill from the last index down, so three records land in rows 2, 1 and 0 in
				// enumeration order.
				count--;
				scores[count][0] = name;
				scores[count][1] = score;
			}
            store.closeRecordStore();
		} catch (Exception ex) {
		}
		if (scores != null)
			return sortScores(scores);
        return null;

	}

	/**
	 * Exchange sort into ascending order: each row i swaps with every later row that holds a
	 * smaller score. Scores 30, 10, 20 become 10, 30, 20 after i=0 and 10, 20, 30 after i=1. A
	 * score that is not an integer stops the sort and returns the array part-sorted.
	 */
	private static String[][] sortScores(String[][] scores) {
		try {
			if (scores != null)
				for (int i = 0; i < scores.length; i++)
					for (int j = i; j < scores.length; j++) {
						int leftScore = Integer.parseInt(scores[i][1]);
						int rightScore = Integer.parseInt(scores[j][1]);
						if (leftScore > rightScore) {
							String swappedScore = scores[i][1];
							String swappedName = scores[i][0];
							scores[i][1] = scores[j][1];
							scores[i][0] = scores[j][0];
							scores[j][1] = swappedScore;
							scores[j][0] = swappedName;
						}
					}
		} catch (Exception ex) {
		}
		return scores;
	}
}
