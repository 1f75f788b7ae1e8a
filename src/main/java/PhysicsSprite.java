/**
 * A named body of the physics world. Movable and under gravity unless told otherwise; it never
 * turns, as nothing in the game sets a rotation.
 */
public class PhysicsSprite {
	private final String name;
	private final SpriteOutline shape;
	private final Vector2 position = new Vector2(0, 0);
	private Vector2 velocity = new Vector2(0, 0);
	private float mass;
	boolean movable = true;
	boolean gravityEnabled = true;

	public PhysicsSprite(String name, SpriteOutline shape, float mass, byte type) {
		this.name = name;
		this.shape = shape;
		this.mass = mass;
	}

	public String getName() {
		return name;
	}

	public SpriteOutline getShape() {
		return shape;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public Vector2 getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector2 velocity) {
		this.velocity = velocity;
	}

	public float getRotation() {
		return 0f;
	}

	public void setMass(float mass) {
		this.mass = mass;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public void setGravityEnabled(boolean gravityEnabled) {
		this.gravityEnabled = gravityEnabled;
	}
}
