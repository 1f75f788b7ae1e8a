import java.util.Vector;

/**
 * The sprites that paint draws, in the order they were added.
 */
public class SpriteGroup {
	private final Vector sprites = new Vector();

	public void add(PhysicsSprite sprite) {
		sprites.addElement(sprite);
	}

	public void remove(PhysicsSprite sprite) {
		sprites.removeElement(sprite);
	}

	public void clear() {
		sprites.removeAllElements();
	}

	public int size() {
		return sprites.size();
	}

	/**
	 * Null when another thread has removed sprites since size() was read.
	 */
	public PhysicsSprite get(int index) {
		synchronized (sprites) {
			return index < sprites.size() ? (PhysicsSprite) sprites.elementAt(index) : null;
		}
	}
}
