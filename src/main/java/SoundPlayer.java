import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's WAV resources through MMAPI, only while the sound mode is 1. A loop count of
 * -1 loops for ever.
 */
public class SoundPlayer {
	private Player background;

	public void playEffect(String path, int loopCount, int soundMode) {
		if (soundMode == 1) {
			play(path, loopCount);
		}
	}

	/**
	 * Stops and closes the background started before, so mode 0 silences it.
	 */
	public void playBackground(String path, int loopCount, int soundMode) {
		if (background != null) {
			background.close();
			background = null;
		}
		if (soundMode == 1) {
			background = play(path, loopCount);
		}
	}

	private Player play(String path, int loopCount) {
		try {
			Player player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
			player.setLoopCount(loopCount);
			player.start();
			return player;
		} catch (Exception e) {
			// no sound device or a bad file: the game goes on without this sound
			e.printStackTrace();
			return null;
		}
	}
}
