/**
 * Two sprites whose outlines have just met.
 */
public class CollisionEvent {
	private final PhysicsSprite first;
	private final PhysicsSprite second;

	public CollisionEvent(PhysicsSprite first, PhysicsSprite second) {
		this.first = first;
		this.second = second;
	}

	public PhysicsSprite getFirst() {
		return first;
	}

	public PhysicsSprite getSecond() {
		return second;
	}
}
