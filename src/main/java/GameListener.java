/**
 * Told by the physics world when two sprites' outlines meet.
 */
public interface GameListener {
	void onCollision(CollisionEvent collision);
}
