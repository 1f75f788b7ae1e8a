/*
 * Drives the game end to end inside MicroEmulator's headless phone. The class-level start launches
 * GameMidlet once and records the states its own canvas passes through. Each test then builds a
 * fresh GameCanvas on that MIDlet and sets and reads its private fields by reflection. Frames are
 * advanced by hand, each one a world step and a paint into an off-screen 240x320 image, so pixels
 * can be read back. Sound is judged by counting Java Sound source lines. newGame and stopGame
 * bracket every test: stopGame cancels the canvas's timer and silences its background player.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * The jobs, played on the MIDlet that MicroEmulator starts. Each test drives a GameCanvas of its
 * own for that MIDlet, stepping its world and painting it itself.
 */
public class GameTest {
	static GameMidlet midlet;
	/**
	 * Each distinct gameState the launched canvas showed, in order; a run of polls seeing the same
	 * value records it once.
	 */
	static final Vector<Object> startStates = new Vector<Object>();
	GameCanvas game;
	/**
	 * Target for paint; the touch points and pixel reads below assume this 240x320 size.
	 */
	Image screen = Image.createImage(240, 320);
	/**
	 * Key code that this canvas maps to Canvas.FIRE, looked up per canvas rather than fixed.
	 */
	int fire;

	@BeforeClass
	public static void startPhone() throws Exception {
		// Runs the MIDlet on the system class loader, so the GameMidlet, GameCanvas and ScoreTask
		// the tests touch are the classes the emulator loaded, statics included.
		Headless.main(new String[] { "--appclassloader", "system", "GameMidlet" });
		midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
		Object shown = null;
		// Polls every millisecond until the shown canvas reports state 2, failing after 30 s; a
		// current displayable that isn't a GameCanvas reads as null and is not recorded.
		for (long end = System.currentTimeMillis() + 30000; !Integer.valueOf(2).equals(shown);) {
			assertTrue("the menu comes within 30 s", System.currentTimeMillis() < end);
			Object canvas = Display.getDisplay(midlet).getCurrent();
			shown = canvas instanceof GameCanvas ? field(canvas, "gameState") : null;
			// Appends only when the state differs from the last one recorded, so the list reads
			// like [0, 1, 2] however many polls each state lasted.
			if (shown != null && !shown.equals(startStates.isEmpty() ? null : startStates.lastElement())) {
				startStates.addElement(shown);
			}
			Thread.sleep(1);
		}
	}

	@Before
	public void newGame() {
		// A canvas of the test's own, not the one the MIDlet put on the display.
		game = new GameCanvas(midlet);
		fire = game.getKeyCode(Canvas.FIRE);
		// seconds is static and shared by every ScoreTask, so each test starts it from 0.
		ScoreTask.seconds = 0;
	}

	@After
	public void stopGame() throws Exception {
		((Timer) get("timer")).cancel();
		((SoundPlayer) get("soundPlayer")).playBackground(null, 0, 0);
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones.
	 */
	static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	Object get(String name) throws Exception {
		return field(game, name);
	}

	int num(String name) throws Exception {
		return ((Integer) get(name)).intValue();
	}

	/**
	 * A primitive field takes the boxed value given, which Field.set unwraps.
	 */
	void set(String name, Object value) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(game, value);
	}

	PhysicsSprite sprite(String name) throws Exception {
		return (PhysicsSprite) get(name);
	}

	/**
	 * Each frame is exactly one world step followed by one paint into the off-screen image.
	 */
	void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			((PhysicsWorld) get("world")).step();
			game.paint(screen.getGraphics());
		}
	}

	/**
	 * A tap: press and release at one point with no drag between.
	 */
	void touch(int x, int y) {
		game.pointerPressed(x, y);
		game.pointerReleased(x, y);
	}

	void key(int keyCode) {
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
	}

	/** Level 1 from the menu, with its second timer stopped again so that seconds stay put. */
	void play() throws Exception {
		set("gameState", Integer.valueOf(2));
		// Tapping the menu's play spot starts level 1 and its timer; cancelling the timer at once
		// leaves seconds under the test's control.
		touch(110, 105);
		((Timer) get("timer")).cancel();
		frames(1);
	}

	int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// getRGB gives ARGB; the mask drops alpha so results compare with 0xRRGGBB constants.
		return rgb[0] & 0xffffff;
	}

	/**
	 * Searches by name among the sprites the canvas draws, such as "fire" or "source".
	 */
	boolean hasSprite(String name) throws Exception {
		SpriteGroup group = (SpriteGroup) get("spriteGroup");
		for (int i = 0; i < group.size(); i++) {
			if (group.get(i).getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** Sound lines that are playing now. */
	static int playing() {
		// Counts running DataLines across every mixer's source lines, so a stopped or closed
		// player adds nothing.
		int count = 0;
		Mixer.Info[] mixers = AudioSystem.getMixerInfo();
		for (int i = 0; i < mixers.length; i++) {
			Line[] lines = AudioSystem.getMixer(mixers[i]).getSourceLines();
			for (int j = 0; j < lines.length; j++) {
				if (lines[j] instanceof DataLine && ((DataLine) lines[j]).isRunning()) {
					count++;
				}
			}
		}
		return count;
	}

	/** Sound lines open now, playing or not. */
	static int open() {
		// Counts every open source line, playing or not; an unchanged count shows that no player
		// was created at all.
		int count = 0;
		Mixer.Info[] mixers = AudioSystem.getMixerInfo();
		for (int i = 0; i < mixers.length; i++) {
			count += AudioSystem.getMixer(mixers[i]).getSourceLines().length;
		}
		return count;
	}

	/** Ravan stands at (180, 150); an arrow at height y flies into him. */
	void shootAt(int y) throws Exception {
		set("targetX", Integer.valueOf(180));
		set("targetY", Integer.valueOf(150));
		// One frame moves Ravan to the target, then the arrow starts at x 150 moving 1000000
		// units, which is 1 px a step, so five frames carry it 5 px.
		frames(1);
		sprite("sourceSprite").setPosition(150, y);
		sprite("sourceSprite").setVelocity(new Vector2(1000000, 0));
		frames(5);
	}

	/** Waits until the sounds still playing from before have ended, and for the count given. */
	static void awaitPlaying(int count) throws Exception {
		// Re-checks every 10 ms; sounds started before this test may still be ending, hence the 20
		// s limit.
		for (long end = System.currentTimeMillis() + 20000; playing() != count; Thread.sleep(10)) {
			assertTrue("sound lines playing: " + playing() + ", not " + count, System.currentTimeMillis() < end);
		}
	}

	@Test
	public void startShowsLogoSplashThenMenu() {
		assertEquals("[0, 1, 2]", startStates.toString());
	}

	@Test
	public void playFromMenuStartsLevelOneByTouchOrFire() throws Exception {
		awaitPlaying(0);
		set("gameState", Integer.valueOf(2));
		// seconds set high before the tap shows that starting a level resets it; the loop then
		// waits for the real timer to reach 2.
		ScoreTask.seconds = 50;
		touch(110, 105);
		assertEquals(3, num("gameState"));
		assertEquals(0, num("levelIndex"));
		assertEquals(3, num("arrowsLeft"));
		// The one running line is the level's background sound.
		awaitPlaying(1);
		for (long end = System.currentTimeMillis() + 20000; ScoreTask.seconds < 2; Thread.sleep(10)) {
			assertTrue("the second timer counts", System.currentTimeMillis() < end);
		}
		frames(1);
		assertEquals(0xffffff, pixel(12, 5));
		// FIRE after a level lost with no arrows, the timer still counting in the menu
		set("gameState", Integer.valueOf(2));
		set("arrowsLeft", Integer.valueOf(0));
		// 200 is past timeLimit (100); FIRE from the menu must still start level 1 with 3 arrows
		// and seconds back near 0.
		ScoreTask.seconds = 200;
		key(fire);
		assertEquals(3, num("gameState"));
		assertEquals(3, num("arrowsLeft"));
		assertTrue(ScoreTask.seconds < 2);
	}

	@Test
	public void touchShotFliesFromTheReleaseOffset() throws Exception {
		play();
		// Press on the bow, hold five frames, then drag and release at (20, 151).
		game.pointerPressed(57, 141);
		frames(5);
		game.pointerDragged(20, 151);
		game.pointerReleased(20, 151);
		assertEquals(2, num("arrowsLeft"));
		PhysicsSprite arrow = sprite("sourceSprite");
		// Launch velocity is the pull from the anchor to the release point times 40000 units: a 10
		// px pull gives 400000, which is 0.4 px a step.
		assertEquals((num("anchorX") - 20) * 40000, arrow.getVelocity().x, 0);
		assertEquals((num("anchorY") - 151) * 40000, arrow.getVelocity().y, 0);
		frames(1);
		float x = arrow.getPosition().x;
		float y = arrow.getPosition().y;
		frames(10);
		// Ten steps move the arrow 10 * v / 1000000 = v / 100000 px, which holds with the velocity
		// unchanged over those steps.
		assertEquals(x + arrow.getVelocity().x / 100000, arrow.getPosition().x, 0.01);
		assertEquals(y + arrow.getVelocity().y / 100000, arrow.getPosition().y, 0.01);
		// pressing the bow again while the arrow flies neither pulls it back nor spends one
		game.pointerPressed(num("anchorX"), num("anchorY"));
		frames(1);
		game.pointerReleased(20, 151);
		assertEquals(2, num("arrowsLeft"));
		// Eleven steps in all since x was read: the arrow kept flying through the press and
		// release, and no arrow was spent.
		assertEquals(x + 11 * arrow.getVelocity().x / 1000000, arrow.getPosition().x, 0.01);
	}

	@Test
	public void keyShotFliesAlongTheKeyAim() throws Exception {
		play();
		game.keyPressed(game.getKeyCode(Canvas.UP));
		frames(5);
		game.keyReleased(game.getKeyCode(Canvas.UP));
		game.keyPressed(game.getKeyCode(Canvas.RIGHT));
		frames(3);
		game.keyReleased(game.getKeyCode(Canvas.RIGHT));
		frames(1);
		key(fire);
		assertEquals(2, num("arrowsLeft"));
		// 10 degrees up at power 70
		PhysicsSprite arrow = sprite("sourceSprite");
		// Power 70 at 10 degrees: 70 cos 10° ≈ 68.9 and 70 sin 10° ≈ 12.2, taken as 68 and 12,
		// with negative y being up, each times 40000.
		assertEquals(68 * 40000, arrow.getVelocity().x, 0);
		assertEquals(-12 * 40000, arrow.getVelocity().y, 0);
		frames(1);
		float x = arrow.getPosition().x;
		float y = arrow.getPosition().y;
		frames(10);
		// 68 * 40000 / 1000000 = 2.72 px and 12 * 40000 / 1000000 = 0.48 px a step, over 10 steps
		// 27.2 right and 4.8 up.
		assertEquals(x + 27.2, arrow.getPosition().x, 0.01);
		assertEquals(y - 4.8, arrow.getPosition().y, 0.01);
		// FIRE again while the arrow flies
		key(fire);
		assertEquals(2, num("arrowsLeft"));
	}

	@Test
	public void arrowMeetingRavanHitsOrMisses() throws Exception {
		play();
		// 146 hits and 147 misses; the next test walks this edge from both sides.
		shootAt(146);
		assertTrue(((Boolean) get("roundWon")).booleanValue());
		// Fifty frames after the hit the win popup, state 4, shows.
		frames(50);
		assertEquals(4, num("gameState"));

		stopGame();
		newGame();
		play();
		shootAt(147);
		assertTrue(((Boolean) get("missed")).booleanValue());
		PhysicsSprite arrow = sprite("sourceSprite");
		// After the miss, the pixel at hitX + 22 on the arrow's row is drawn in red.
		assertEquals(0xc80000, pixel(num("hitX") + 68 / 3, 147));
		// Eleven frames later a new arrow stands at x 74 and play goes on in state 3.
		frames(11);
		assertNotSame(arrow, sprite("sourceSprite"));
		assertEquals(74, sprite("sourceSprite").getPosition().x, 0);
		assertEquals(3, num("gameState"));
	}

	@Test
	public void hitIsJudgedWithinThreePixelsOfTheHitLine() throws Exception {
		int[] heights = { 139, 140, 146, 147 };
		for (int i = 0; i < heights.length; i++) {
			stopGame();
			newGame();
			play();
			shootAt(heights[i]);
			// With the hit line at 143, as the later win uses, 140 and 146 are the ends of the ±3
			// band and win; 139 and 147 miss, and no height counts as both.
			assertEquals("arrow at " + heights[i], i == 1 || i == 2, ((Boolean) get("roundWon")).booleanValue());
			assertEquals("arrow at " + heights[i], i == 0 || i == 3, ((Boolean) get("missed")).booleanValue());
		}
	}

	@Test
	public void lostArrowRebuildsTheRoundAndTheLastOneLosesTheLevel() throws Exception {
		play();
		for (int arrows = 1; arrows >= 0; arrows--) {
			set("arrowsLeft", Integer.valueOf(arrows));
			PhysicsSprite arrow = sprite("sourceSprite");
			// From x 239 at 2 px a step, one frame carries the arrow off the 240 px screen.
			arrow.setPosition(239, 145);
			arrow.setVelocity(new Vector2(2000000, 0));
			frames(1);
			assertNotSame(arrow, sprite("sourceSprite"));
			// With arrows left the round is rebuilt in state 3; with none the level is lost, state
			// 5.
			assertEquals(arrows > 0 ? 3 : 5, num("gameState"));
		}
	}

	@Test
	public void ravanJumpsEveryLevelSpeedFramesButNotWhileAHitIsJudged() throws Exception {
		play();
		// Ravan waits at y 230 for 49 frames; on the 50th he jumps into x 168..204, y 64..201, and
		// his sprite follows.
		frames(49);
		assertEquals(230, num("targetY"));
		frames(1);
		int x = num("targetX");
		int y = num("targetY");
		assertTrue(x >= 168 && x <= 204 && y >= 64 && y <= 201);
		assertEquals(y, sprite("destinationSprite").getPosition().y, 0);
		set("paused", Boolean.TRUE);
		frames(60);
		assertEquals(x, num("targetX"));
		assertEquals(y, num("targetY"));
	}

	@Test
	public void fireFliesFromLevelTwoAndTakesAnArrowOnReachingTheArcher() throws Exception {
		set("gameState", Integer.valueOf(4));
		// FIRE on the win popup moves on to level index 1, the second level.
		key(fire);
		assertEquals(1, num("levelIndex"));
		frames(170);
		PhysicsSprite flame = sprite("fireSprite");
		// The flame moves left 0.809 px a step.
		assertEquals(-809000, flame.getVelocity().x, 0);
		// reaching the archer below his arrow: flashing, an arrow taken, the round rebuilt
		PhysicsSprite arrow = sprite("sourceSprite");
		// Put below the archer's arrow, the flame flashes for 17 frames, then takes one of level
		// 2's 5 arrows and the round is rebuilt.
		flame.setPosition(57, 175);
		frames(17);
		assertEquals(4, num("arrowsLeft"));
		assertNotSame(arrow, sprite("sourceSprite"));
		// meeting the arrow: the explosion, then the round rebuilt with a fresh fire
		frames(1);
		arrow = sprite("sourceSprite");
		flame = sprite("fireSprite");
		// Placed on the new arrow, the flame sets off an explosion that removes the arrow at once;
		// eight frames later both the arrow and the fire are new.
		flame.setPosition(80, 145);
		frames(1);
		assertTrue(((Boolean) get("exploding")).booleanValue());
		assertFalse(hasSprite("source"));
		frames(8);
		assertFalse(((Boolean) get("exploding")).booleanValue());
		assertNotSame(arrow, sprite("sourceSprite"));
		assertNotSame(flame, sprite("fireSprite"));
	}

	@Test
	public void timeLimitLosesTheLevelAndTheBonusFallsFivePointsEachTwoSeconds() throws Exception {
		play();
		ScoreTask.seconds = 30;
		frames(1);
		// 125 at 30 s and 120 at 33 s both fit 200 − 5 × (seconds / 2) in integer division: 200 −
		// 75 and 200 − 80.
		assertEquals(125, num("timeBonus"));
		ScoreTask.seconds = 33;
		frames(1);
		assertEquals(120, num("timeBonus"));
		// At 99 s the level still runs; one more tick reaches the limit of 100 and loses it.
		ScoreTask.seconds = ScoreTask.timeLimit - 1;
		frames(1);
		assertEquals(3, num("gameState"));
		new ScoreTask().run();
		frames(1);
		assertEquals(5, num("gameState"));
	}

	@Test
	public void winIsScoredAndSavedOnceWithTheBadgeForTheBest() throws Exception {
		set("gameState", Integer.valueOf(4));
		set("levelIndex", Integer.valueOf(2));
		key(fire);
		set("arrowsLeft", Integer.valueOf(3));
		ScoreTask.seconds = 30;
		// Level index 2 is stored as level 3; the win with 3 arrows and a 125 bonus scores 3 × 100
		// + 125 = 425.
		shootAt(143);
		frames(51);
		assertEquals(4, num("gameState"));
		assertEquals(3 * 100 + 125, HighScoreStore.getBestScore(3));
		// The spot at (195, 187) is drawn gold while this win is the level's best.
		assertEquals(0xffd700, pixel(195, 187));
		set("timeBonus", Integer.valueOf(500));
		frames(1);
		assertEquals(425, HighScoreStore.getBestScore(3));
		set("timeBonus", Integer.valueOf(125));
		set("lastArrows", Integer.valueOf(1));
		set("scoreSaved", Boolean.FALSE);
		frames(1);
		assertEquals(425, HighScoreStore.getBestScore(3));
		assertEquals(0x5a3c1e, pixel(195, 187));
	}

	@Test
	public void bestScoreIsKeptPerLevelAndALowerOneDoesNotReplaceIt() {
		// Levels 7 and 8 are beyond the five the game plays; each level has its own store, so a
		// lower 200 leaves 300 in place and level 8 keeps its own 50.
		assertEquals(0, HighScoreStore.getBestScore(7));
		HighScoreStore.saveScore(7, 300, "");
		HighScoreStore.saveScore(7, 200, "");
		HighScoreStore.saveScore(8, 50, "");
		assertEquals(300, HighScoreStore.getBestScore(7));
		assertEquals(50, HighScoreStore.getBestScore(8));
	}

	@Test
	public void winPopupLeadsToTheNextLevelOrAfterLevelFiveToTheMenu() throws Exception {
		set("gameState", Integer.valueOf(4));
		// A tap at (20, 130) on the win popup starts level index 1 with 5 arrows and its fire.
		touch(20, 130);
		assertEquals(3, num("gameState"));
		assertEquals(1, num("levelIndex"));
		assertEquals(5, num("arrowsLeft"));
		assertTrue(hasSprite("fire"));
		set("gameState", Integer.valueOf(4));
		set("levelIndex", Integer.valueOf(4));
		// After level index 4, the fifth, FIRE returns to the menu with the index back at 0.
		key(fire);
		assertEquals(2, num("gameState"));
		assertEquals(0, num("levelIndex"));
		set("gameState", Integer.valueOf(4));
		// -6 is the left soft key, as KeyMapper gives it.
		key(-6);
		assertEquals(2, num("gameState"));
	}

	@Test
	public void losePopupPlaysTheLevelAgainWithItsFireOrGoesToTheMenu() throws Exception {
		set("gameState", Integer.valueOf(5));
		set("levelIndex", Integer.valueOf(1));
		// Playing again keeps level index 1, with its 5 arrows and its fire.
		key(fire);
		assertEquals(3, num("gameState"));
		assertEquals(5, num("arrowsLeft"));
		assertTrue(hasSprite("fire"));
		set("gameState", Integer.valueOf(5));
		touch(20, 130);
		assertEquals(3, num("gameState"));
		set("gameState", Integer.valueOf(5));
		// A tap at (200, 140) leaves the lose popup for the menu and resets the level index.
		touch(200, 140);
		assertEquals(2, num("gameState"));
		assertEquals(0, num("levelIndex"));
	}

	@Test
	public void soundToggleFlipsTheIconAndPlaysOnlyWhileOn() throws Exception {
		awaitPlaying(0);
		play();
		awaitPlaying(1);
		// A tap at (225, 285) turns sound off: the background stops and the icon pixel turns red.
		touch(225, 285);
		awaitPlaying(0);
		frames(1);
		assertEquals(0xdc0000, pixel(230, 285));
		// A shot with sound off opens no line for its effect.
		int lines = open();
		game.pointerPressed(57, 141);
		game.pointerReleased(20, 141);
		assertEquals(lines, open());
		// the arrow leaves the screen: a new round
		frames(4);
		// The arrow put at x 300 is off screen; during play the left soft key turns sound back on.
		sprite("sourceSprite").setPosition(300, 141);
		key(-6);
		awaitPlaying(1);
		frames(1);
		assertEquals(0x00dc00, pixel(230, 285));
		lines = open();
		game.pointerPressed(57, 141);
		game.pointerReleased(20, 141);
		// With sound on, the shot opens one more line for its effect.
		assertEquals(lines + 1, open());
	}

	@Test
	public void exitIconLeavesTheLevelForTheMenu() throws Exception {
		play();
		set("levelIndex", Integer.valueOf(2));
		// Leaving from level index 2 resets the index and leaves no sprite to draw.
		touch(20, 290);
		assertEquals(2, num("gameState"));
		assertEquals(0, num("levelIndex"));
		assertEquals(0, ((SpriteGroup) get("spriteGroup")).size());
	}

	@Test
	public void aboutShowsScrollingCreditsUntilBack() throws Exception {
		set("gameState", Integer.valueOf(2));
		// From the menu, (30, 290) opens About and, once there, goes back; keys 1 and 9 do the
		// same.
		touch(30, 290);
		assertEquals(9, num("gameState"));
		frames(2);
		// Two frames are enough for the credits to scroll more than 1 px.
		assertTrue(((Float) get("creditScroll")).floatValue() > 1);
		touch(30, 290);
		assertEquals(2, num("gameState"));
		key(Canvas.KEY_NUM1);
		assertEquals(9, num("gameState"));
		key(Canvas.KEY_NUM9);
		assertEquals(2, num("gameState"));
	}

	@Test
	public void instructionsShowUntilBack() throws Exception {
		set("gameState", Integer.valueOf(2));
		touch(100, 290);
		assertEquals(10, num("gameState"));
		touch(30, 290);
		assertEquals(2, num("gameState"));
		key(Canvas.KEY_NUM2);
		assertEquals(10, num("gameState"));
		// -7 is the right soft key, as KeyMapper gives it.
		key(-7);
		assertEquals(2, num("gameState"));
	}

	@Test
	public void releaseInFrontOfTheBowCancelsTheShotAndShowsTheInstructions() throws Exception {
		play();
		game.pointerPressed(57, 141);
		// Releasing 10 px in front of the bow spends no arrow; two frames later the instructions
		// (state 10) show, and back returns to play.
		game.pointerReleased(67, 141);
		assertEquals(3, num("arrowsLeft"));
		frames(2);
		assertEquals(10, num("gameState"));
		touch(30, 290);
		assertEquals(3, num("gameState"));
	}

	@Test
	public void hidingPausesAndSilencesUntilAKeyResumes() throws Exception {
		awaitPlaying(0);
		play();
		awaitPlaying(1);
		// Hiding pauses into state 8 and stops the sound; key 9 resumes play and its background
		// sound.
		game.hideNotify();
		assertEquals(8, num("gameState"));
		awaitPlaying(0);
		key(Canvas.KEY_NUM9);
		assertEquals(3, num("gameState"));
		awaitPlaying(1);
		// with sound off, resuming stays silent
		key(-6);
		awaitPlaying(0);
		int lines = open();
		game.hideNotify();
		touch(120, 200);
		assertEquals(lines, open());
		game.hideNotify();
		key(Canvas.KEY_NUM9);
		assertEquals(3, num("gameState"));
		assertEquals(lines, open());
	}

	@Test
	public void menuExitAsksAndYesEndsTheMidlet() throws Exception {
		MIDletContext context = MIDletBridge.getMIDletContext(midlet);
		set("gameState", Integer.valueOf(2));
		// (200, 300) asks in state 11, (20, 130) answers no, and (190, 140) yes ends the MIDlet,
		// which drops its context.
		touch(200, 300);
		assertEquals(11, num("gameState"));
		touch(20, 130);
		assertEquals(2, num("gameState"));
		touch(200, 300);
		touch(190, 140);
		assertNull("ended", MIDletBridge.getMIDletContext(midlet));
		// the next checks and tests go on with the MIDlet, whose class loads the game's art
		MIDletBridge.registerMIDletContext(context);
		MIDletBridge.setCurrentMIDlet(midlet);
		set("gameState", Integer.valueOf(2));
		// The left soft key on the menu ends the MIDlet too.
		key(-6);
		assertNull("ended", MIDletBridge.getMIDletContext(midlet));
		MIDletBridge.registerMIDletContext(context);
		MIDletBridge.setCurrentMIDlet(midlet);
	}

	@Test
	public void soundPlayerPlaysOnlyInModeOneAndModeZeroStopsTheBackground() throws Exception {
		SoundPlayer sound = new SoundPlayer();
		awaitPlaying(0);
		int lines = open();
		// In mode 0 neither an effect nor a background opens a line.
		sound.playEffect("/monkey.wav", 1, 0);
		sound.playBackground("/lightining.wav", -1, 0);
		assertEquals(lines, open());
		sound.playBackground("/lightining.wav", -1, 1);
		awaitPlaying(1);
		// Mode 0 closes the running background, back to the starting count with nothing playing.
		sound.playBackground("/lightining.wav", -1, 0);
		assertEquals(lines, open());
		assertEquals(0, playing());
	}
}
