/**
 * A point or a velocity in the physics world: x and y in screen pixels for a position, in
 * millionths of a pixel per step for a velocity.
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 other) {
		this(other.x, other.y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
