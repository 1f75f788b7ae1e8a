/*
 * Checks PhysicsWorld on its own, with no MIDlet. Gravity is 1000 units a step downward. The arrow
 * and the wall are 20x10 sprites with gravity off, at x 0 and x 30. The listener records each
 * meeting as the names joined by "+".
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the game's physics world.
 */
public class PhysicsWorldTest {
	PhysicsWorld world = new PhysicsWorld(new Vector2(0, 1000), 10, new WorldSettings(20, 5));
	Vector<String> told = new Vector<String>();
	PhysicsSprite arrow = sprite("arrow", 0, 0);
	PhysicsSprite wall = sprite("wall", 30, 0);

	PhysicsSprite sprite(String name, float x, float y) {
		PhysicsSprite sprite = new PhysicsSprite(name, new SpriteOutline(20, 10), 1, (byte) 0);
		sprite.setPosition(x, y);
		sprite.setGravityEnabled(false);
		world.addSprite(sprite);
		return sprite;
	}

	@Before
	public void listen() {
		world.setListener(new GameListener() {
			public void onCollision(CollisionEvent collision) {
				told.addElement(collision.getFirst().getName() + "+" + collision.getSecond().getName());
			}
		});
	}

	@Test
	public void meetingIsToldOnceUntilTheOutlinesPartAndMeetAgain() {
		wall.setMovable(false);
		arrow.setVelocity(new Vector2(5000000, 0));
		world.step(); // 5 px: the outlines still 5 px apart
		assertEquals(0, told.size());
		// Step 2 puts the arrow's right edge at 20, the wall's left edge; the strict < in overlap
		// counts touching edges as apart, so the meeting comes on step 3 and is told once through
		// step 5.
		for (int i = 0; i < 4; i++) {
			world.step();
		}
		assertEquals("[arrow+wall]", told.toString());
		// A step apart clears the pair from touching, so meeting again is told again.
		arrow.setPosition(100, 0);
		world.step();
		arrow.setPosition(30, 0);
		world.step();
		assertEquals(2, told.size());
	}

	@Test
	public void gravityMovesOnlyMovableSpritesThatHaveIt() {
		PhysicsSprite falling = sprite("falling", 0, 100);
		falling.setGravityEnabled(true);
		PhysicsSprite fixed = sprite("fixed", 200, 100);
		fixed.setGravityEnabled(true);
		fixed.setMovable(false);
		fixed.setVelocity(new Vector2(1000000, 0));
		arrow.setVelocity(new Vector2(2000000, 0));
		world.step();
		world.step();
		// Velocity gains gravity before the move: 1000 and then 2000 units, 3000 in all, which is
		// 0.003 px.
		assertEquals(100.003f, falling.getPosition().y, 0.0001f);
		assertEquals(2000000, arrow.getVelocity().x, 0);
		assertEquals(0, arrow.getVelocity().y, 0);
		// 2 px a step for two steps; with gravity off the velocity stays as set.
		assertEquals(4, arrow.getPosition().x, 0.0001f);
		// Not movable, so its velocity and gravity are ignored.
		assertEquals(200, fixed.getPosition().x, 0);
		assertEquals(100, fixed.getPosition().y, 0);
	}

	@Test
	public void spriteRemovedByTheListenerSkipsItsOtherMeetingsOfTheStep() {
		wall.setPosition(15, 0);
		sprite("third", 0, 5);
		world.setListener(new GameListener() {
			public void onCollision(CollisionEvent collision) {
				told.addElement(collision.getFirst().getName() + "+" + collision.getSecond().getName());
				world.removeSprite(arrow);
			}
		});
		world.step();
		// Arrow, wall and third all overlap one another; removing the arrow on the first meeting
		// skips arrow+third, while wall+third is still told.
		assertEquals("[arrow+wall, wall+third]", told.toString());
		world.step();
		// Nothing new: the wall and third still overlap and were kept as touching.
		assertEquals(2, told.size());
	}
}
