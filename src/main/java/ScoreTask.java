import java.util.TimerTask;

/**
 * Counts the seconds of a level: GameCanvas runs it every 1000 ms and sets seconds back to 0 at
 * each level start. Reaching timeLimit loses the level.
 */
public class ScoreTask extends TimerTask {
	static int seconds;
	static int timeLimit = 100;

	public void run() {
		seconds++;
	}
}
