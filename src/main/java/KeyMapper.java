import javax.microedition.lcdui.Canvas;

/**
 * The soft keys' codes, as MIDP phones and MicroEmulator's devices send them.
 */
public class KeyMapper {
	static int getLeftSoftKey(Canvas canvas) {
		return -6;
	}

	static int getRightSoftKey(Canvas canvas) {
		return -7;
	}
}
