import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The best score of each level with its name, one record store a level, so it survives a
 * restart.
 */
public class HighScoreStore {
	private static final String STORE_NAME = "bestscore";

	/**
	 * Keeps the score if it beats the level's best.
	 */
	static void saveScore(int level, int score, String name) {
		if (score <= getBestScore(level)) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(score);
			out.writeUTF(name);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE_NAME + level, true);
			try {
				if (store.getNumRecords() == 0) {
					store.addRecord(record, 0, record.length);
				} else {
					store.setRecord(1, record, 0, record.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The level's best score, 0 before any.
	 */
	static int getBestScore(int level) {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME + level, false);
			try {
				return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreNotFoundException e) {
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
