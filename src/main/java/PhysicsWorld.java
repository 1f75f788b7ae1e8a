import java.util.Vector;

/**
 * The game's physics: movable sprites fall under gravity and move by their velocity each step,
 * and each new meeting of two outlines is told to the listener once. There is no bounce or push:
 * the listener decides what a meeting does. The game thread steps while the UI thread adds and
 * removes sprites, and the listener removes sprites from inside a step.
 */
public class PhysicsWorld {
	/** Velocities are in millionths of a pixel per step. */
	private static final float VELOCITY_UNITS_PER_PIXEL = 1000000f;

	private final Vector2 gravity;
	private final Vector sprites = new Vector();
	/** Pairs (PhysicsSprite[2]) whose outlines overlapped after the previous step. */
	private Vector touching = new Vector();
	private GameListener listener;

	public PhysicsWorld(Vector2 gravity, int unused, WorldSettings settings) {
		this.gravity = gravity;
	}

	public synchronized void setListener(GameListener listener) {
		this.listener = listener;
	}

	public synchronized void addSprite(PhysicsSprite sprite) {
		if (!sprites.contains(sprite)) {
			sprites.addElement(sprite);
		}
	}

	public synchronized void removeSprite(PhysicsSprite sprite) {
		sprites.removeElement(sprite);
	}

	public synchronized void clear() {
		sprites.removeAllElements();
	}

	public void step() {
		Vector meetings = new Vector();
		GameListener target;
		synchronized (this) {
			PhysicsSprite[] current = new PhysicsSprite[sprites.size()];
			sprites.copyInto(current);
			for (int i = 0; i < current.length; i++) {
				PhysicsSprite sprite = current[i];
				if (sprite.movable) {
					Vector2 velocity = sprite.getVelocity();
					if (sprite.gravityEnabled) {
						velocity.x += gravity.x;
						velocity.y += gravity.y;
					}
					Vector2 position = sprite.getPosition();
					sprite.setPosition(position.x + velocity.x / VELOCITY_UNITS_PER_PIXEL,
							position.y + velocity.y / VELOCITY_UNITS_PER_PIXEL);
				}
			}
			Vector overlapping = new Vector();
			for (int i = 0; i < current.length; i++) {
				for (int j = i + 1; j < current.length; j++) {
					if (overlap(current[i], current[j])) {
						PhysicsSprite[] pair = { current[i], current[j] };
						overlapping.addElement(pair);
						if (!wasTouching(pair)) {
							meetings.addElement(new CollisionEvent(current[i], current[j]));
						}
					}
				}
			}
			touching = overlapping;
			target = listener;
		}
		// Told outside the lock, so the listener may add and remove sprites; a meeting whose
		// sprite an earlier one removed is skipped.
		for (int i = 0; i < meetings.size() && target != null; i++) {
			CollisionEvent meeting = (CollisionEvent) meetings.elementAt(i);
			if (sprites.contains(meeting.getFirst()) && sprites.contains(meeting.getSecond())) {
				target.onCollision(meeting);
			}
		}
	}

	private boolean wasTouching(PhysicsSprite[] pair) {
		for (int i = 0; i < touching.size(); i++) {
			PhysicsSprite[] old = (PhysicsSprite[]) touching.elementAt(i);
			if (old[0] == pair[0] && old[1] == pair[1] || old[0] == pair[1] && old[1] == pair[0]) {
				return true;
			}
		}
		return false;
	}

	private static boolean overlap(PhysicsSprite a, PhysicsSprite b) {
		float[] boxA = bounds(a);
		float[] boxB = bounds(b);
		return boxA[0] < boxB[2] && boxB[0] < boxA[2] && boxA[1] < boxB[3] && boxB[1] < boxA[3];
	}

	/** The outline's extent: left, top, right, bottom. */
	private static float[] bounds(PhysicsSprite sprite) {
		Vector2[] vertices = sprite.getShape().getVertices(sprite.getPosition(), sprite.getRotation());
		float[] box = { vertices[0].x, vertices[0].y, vertices[0].x, vertices[0].y };
		for (int i = 1; i < vertices.length; i++) {
			box[0] = Math.min(box[0], vertices[i].x);
			box[1] = Math.min(box[1], vertices[i].y);
			box[2] = Math.max(box[2], vertices[i].x);
			box[3] = Math.max(box[3], vertices[i].y);
		}
		return box;
	}
}
