import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK, an ad service that is not rebuilt here. It shows no ad:
 * showAtEnd, called when the player leaves the game, only ends the MIDlet.
 */
public class VservManager {
	private final MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
