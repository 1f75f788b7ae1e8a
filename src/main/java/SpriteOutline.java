/**
 * A width x height box centred on its sprite's position.
 */
public class SpriteOutline {
	private final int width;
	private final int height;

	public SpriteOutline(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The four corners, turned by rotation (radians) about the position: top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	public Vector2[] getVertices(Vector2 position, float rotation) {
		float halfWidth = width / 2f;
		float halfHeight = height / 2f;
		float[] cornerX = { -halfWidth, halfWidth, halfWidth, -halfWidth };
		float[] cornerY = { -halfHeight, -halfHeight, halfHeight, halfHeight };
		float cos = (float) Math.cos(rotation);
		float sin = (float) Math.sin(rotation);
		Vector2[] vertices = new Vector2[4];
		for (int i = 0; i < 4; i++) {
			vertices[i] = new Vector2(position.x + cornerX[i] * cos - cornerY[i] * sin,
					position.y + cornerX[i] * sin + cornerY[i] * cos);
		}
		return vertices;
	}
}
