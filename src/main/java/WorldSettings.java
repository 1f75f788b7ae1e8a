/**
 * Settings of the physics world. The game passes two numbers that its simple engine needs no
 * use for.
 */
public class WorldSettings {
	public WorldSettings(int first, int second) {
	}
}
