/*
 * Runs a touch-and-key archery game on a MIDP canvas. The player pulls a bow whose arrow is the
 * physics sprite named "source", trying to strike the moving "destination" sprite near a line just
 * above its position. From level index 1 on, a "fire" sprite is also thrown back at the archer.
 * The run loop sleeps 8 ms, steps the PhysicsWorld and requests a repaint. paint draws the current
 * gameState and, while playing, also advances most of the game logic, so flags set by the pointer
 * and key handlers or by onCollision take effect on the next frame. Each new round follows one
 * pattern: clear the world and spriteGroup, call resetRound, then createSprites, plus
 * addFireSprite past level 0.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The constructor only loads resources and never starts run, so frames advance only while some
 * thread is executing run.
 */
public  final class GameCanvas extends Canvas implements GameListener,Runnable{
     /**
      * Gravity is 1000 along +y, which points down the screen. That is why a negative y velocity
      * sends the arrow upward, and why turning gravity on for the arrow makes it drop.
      */
     private PhysicsWorld world = new PhysicsWorld(new Vector2(0.0f, 1000.0f), 10, new WorldSettings(20, 5));
	
	/**
	 * Holds the same sprites as world; paint draws by walking this group. Each add to or removal
	 * from world is matched by the same change here, or by a clear of both.
	 */
	private SpriteGroup spriteGroup = new SpriteGroup();
	
	private MIDlet midlet;
	
	/**
	 * The three sprites are the target, the arrow and the fire; onCollision tells them apart by
	 * the names passed at construction.
	 */
	private PhysicsSprite destinationSprite;
	private PhysicsSprite sourceSprite;
	private PhysicsSprite fireSprite;
	
	/*Images For Game*/
	private Image backgroundImage;//background
	private Image logoImage;//logo image on start
	private Image splashImage;//splash image
	private Image arrowImage;//simple arrow
	private Image popupImage;//popup panel
	private Image stomachLegsImage;
	private Image headImage;
	private Image shoulderImage;
	private Image rightHandImage;
	private Image ravanImage;//actual ravan
	private Image ravan2Image;//for twinkling ravan
	private Image navelImage;
	private Image navel2Image;
	private Image thunderImage;
	private Image badal1Image,badal2Image;
	private Image bgInsideImage;
	private Image playButtonImage;
	private Image fireImage;
	private Image ramjiImage;
	private Image explosionImage;
	private Image chancesImage;
	private Image nextLevelImage;
	private Image playAgainImage;
	private Image exitImage;
	private Image exit1Image;
	private Image evilAliveImage;
	private Image evilDeadImage;
	private Image digit1Image;
	private Image digit2Image;
	private Image digit3Image;
	private Image digit4Image;
	private Image digit5Image;
	private Image soundOnImage;
	private Image soundOffImage;
	private Image leftHandBowImage;// for bow

	private Image arrowAngleImage;
	private Image bloodSpotImage;
	private Image bandar1Image;
	private Image bandar2Image;
	private Image scoreBgImage;
	private Image ravanWin2Image;
	private Image ravanWin1Image;
	private Image bestScoreImage;
	private Image instructionsImage;
	private Image aboutImage;
	private Image backImage;
	private Image exitGameImage;
	/**
	 * loadImages fills slots 1..5 only. The falling animation reads indexes 1..5 and never reads
	 * slot 0, which stays null.
	 */
	private Image[] ravanFallingImages;
   //Timer
	private Timer timer = new Timer();
    private ScoreTask scoreTask = new ScoreTask();
	
    /*integer for game */
    
	private HighScoreStore highScores= new HighScoreStore();
	
	/**
	 * Layout uses these fixed sizes rather than getWidth/getHeight, so every percentage becomes a
	 * fixed pixel value; for example, screenWidth*80/100 is 192.
	 */
	private int screenWidth=240;
	private int screenHeight=320;
	private int headOffsetX=5;

	private int sourceStartX=35;
	private int sourceStartY=2;
	/**
	 * The arrow starts at 31% of the width and 50% of the height, then is shifted by
	 * groundOffsetY. That places it at (74, 145) on the 240x320 layout.
	 */
	private int sourceXPercent=31;
	private int sourceYPercent=50;
	private int edgeMargin=12;
	private int lineHeight=15;

	private int textCenterPercent=60;
	private int destStartX=18;
	private int destStartY=70;
	private int destYPercent=80;
	private int destXPercent=80;
	


	private int textXPercent=55;
	
	private int armOffsetX=2;
	private int armOffsetY=5;
	private int launchOffsetY=20;
	// for ravan navel ofsets
	private int navelOffsetX=20;
	private int navelOffsetY=24;
	private int scrollSpeed=3;
	private int ravanOffsetY=15;
	
	/**
	 * A strike wins only when the arrow's y at impact lies within hitLine-3..hitLine+3, where
	 * hitLine is the target's y minus hitOffset.
	 */
	private int hitToleranceMin=3;
	private int hitToleranceMax=3;
	private int groundOffsetY=-15;

	private int fireStartX=25;
	private int fireStartY=25;
	private int hitOffset=7;
	/**
	 * Left edge of each of the 42 frames in the leftHandBowImage strip, 48 px apart. paint picks
	 * frame (bowPull/2)+20, so bowPull 0 shows frame 20. bowPull stays within -26..26 at draw
	 * time, which gives indexes 7..33.
	 */
	private int bowFrameX[] = new int[] {
			0,    48,   96,  144,  192,  240,  288,  336,  384,  432,
			480,  528,  576,  624,  672,  720,  768,  816,  864,  912,
			960,  1008,  1056,  1104,  1152,  1200,  1248,  1296,  1344,  1392,
			1440,  1488,  1536,  1584,  1632,  1680,  1728,  1776,  1824,  1872,
			1920, 1968
		};

		private int bowFrameWidths[] = new int[] {
			48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
			48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
			48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
			48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
			48, 48
		};
	/**
	 * Per-level factor on both parts of the fire's launch velocity. At level index 1 the factor is
	 * 2, so the x speed is -404500*2 = -809000.
	 */
	private int powerMultipliers[] = new int[] {10, 2, 3, 4, 4, 10,  5,  2, 10, 10};
	/**
	 * Frame offsets in the arrowAngleImage strip, about 68.5 px apart (2808/41) and truncated;
	 * every width in aimFrameWidths is 68. bowFrameIndex = aimAngle/2+20, with aimAngle clamped to
	 * -40..40, selects frames 0..40.
	 */
	private int aimFrameX[] = new int[] {
			0, 68, 137, 205, 274, 342, 411, 479, 548, 616, 685,  753,
			822,  890,  959, 1027, 1096, 1164, 1233, 1301, 1370, 1438, 1507, 1575,
			1644, 1712, 1781, 1849, 1918, 1986, 2055, 2123, 2192, 2260, 2329, 2397,
			2466, 2534, 2603, 2671, 2740, 2808
		};

		private int aimFrameWidths[] = {  68,  68,  68, 68, 68, 68, 68, 68, 68, 68, 68,  68,
				68,  68,  68,  68, 68, 68, 68, 68, 68, 68, 68, 68,
				68,  68, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68,
				68,  68,  68,  68, 68, 68
			};

	/**
	 * The fire's y speed is (anchorY + launchOffsetY - targetY) / launchDivisor, scaled by 8090
	 * and by the level factor. A target below the archer's anchor therefore gives a negative,
	 * upward term.
	 */
	private int launchDivisor=2;
	/**
	 * Cap for powerBarLength, and the width of the red track the orange bar is drawn over.
	 */
	private int maxPowerBar=80;
	private int maxPullOffset=3;
	/**
	 * Arrow velocity is the pixel offset times 40000 on each axis. For example, a 30 px offset
	 * gives 1200000.
	 */
	private int forceX=40000;
	private int forceY=40000;
	private int shoulderX=19;
	private int shoulderY=48;
	private int headX=20;
	private int headY=43;
	private int rightHandX=15;
	private int rightHandY=51;
    private int bowX=28;
    private int bowY=49;
    
    private int fireCenterX=40;//for fire pivoting
    private int fireCenterY=40;//for fire pivoting


	private int powerBarX=36;
	private int powerBarY=14;
	private int secondsLabelX=70;
	private int secondsLabelY=11;
	
	private int arrowsLabelX=95;
	private int arrowsLabelY=11;
	private int chancesY=5;
	private int chancesX=85;
	private int explosionOffsetX=30;
	private int explosionOffsetY=10;
	private int exitGameXPercent=5;
	private int exitGameYPercent=87;

		
	/**
	 * Size of ravanFallingImages. The load loop starts at 1, so a count of 6 loads five frames.
	 */
	private int ravanFrameCount=6;

	private TextRenderer textRenderer;
	// 0 logo, 1 splash, 2 main menu, 3 playing, 4 level won, 5 level lost,
	// 7 cancelled shot, 8 paused, 9 about, 10 instructions, 11 exit
	private int gameState;
	
	private int levelIndex;//for storing current level
	private int levelSpeeds[] = new int[] {50, 40, 27, 22, 18, 100, 90, 90, 100, 90};//ticks between ravan moves
	private Player fireBlastPlayer;

    /**
     * Reach of the key aim: aimEnd lies this many px from the anchor along aimAngle. The left and
     * right keys change it by 3 per frame, paint caps it at 80, and resetRound restores 61.
     */
    private int powerBarLength=61;

	/**
	 * Frames since the target last jumped. It is compared against levelSpeeds[levelIndex].
	 */
	private int spawnTicks = 0;
	private int targetX;
	private int targetY;
	private int arrowsPerLevel[] = new int[] {3, 5, 7, 9, 9, 3, 3, 3, 3, 3};
	/**
	 * Field initialisers run in order, so arrowsPerLevel already exists here; levelIndex is still
	 * 0, giving 3 arrows.
	 */
	private int arrowsLeft = arrowsPerLevel[levelIndex];
	/**
	 * Copied from arrowsLeft on every playing frame. The level-won screen can then show the count
	 * from the moment of the win, even though the win branch refills arrowsLeft.
	 */
	private int lastArrows;
	private int levelScore;
	private int powerBarWidth;            
	private int bowFrameIndex;
	/**
	 * Shared x origin of the six cloud draws. Each frame lowers it by 4, and it jumps back to 1200
	 * once it is no longer above -450.
	 */
	private int cloudOffset  = 800;
	/**
	 * timeBonus = timeBonusBase - (seconds/2)*timeBonusStep. At 21 s this is 200 - 10*5 = 150; it
	 * reaches 0 at 80 s.
	 */
	private int timeBonusBase  = 200;
	private int timeBonusStep  = 5;
	private int timeBonus;
	private int shotCounter  = 0;
	private int thunderX;
	private int mirroredThunderX;
	/**
	 * Drawn again on every playing frame between shotDelayMin and shotDelayMax, so a throw fires
	 * on the first frame fireTicks passes the value drawn for that frame.
	 */
	private int fireDelay;
	/**
	 * pulseCounter and pulseInner drive the target's blink after a miss: one plain frame, then two
	 * blink frames, repeating.
	 */
	private int pulseCounter  = 0;
	private int pulseInner;
	/**
	 * Frame counter for the falling target. resetRound starts it at 10 so that evilFallFrame/8 is
	 * never 0.
	 */
	private int evilFallFrame  = 10;
    /**
     * Offsets for the falling target, indexed by evilFallFrame/10. Frames 10..39 use entries 1..3.
     */
    private int evilFallOffsetX[] = new int[] { 0, 10, 15, 20, 25, 25 };
    private int evilFallOffsetY[] = new int[] { 0, 0, 10, 40, 70, 70 };
    /**
     * Frames since the fire reached the archer. The hit sequence resolves once it passes 15.
     */
    private int archerHitTicks  = 0;
    private boolean archerHit  = false;
    private boolean soundOn  = true;
    /**
     * 1 for sound on and 0 for off. It is passed to every SoundPlayer call and kept in step with
     * soundOn.
     */
    private int soundMode  = 1;
    /**
     * Range for fireDelay: 150..160 frames normally, and 100..120 at level index 4.
     */
    private int shotDelayMin;
    private int shotDelayMax;
    /**
     * Position of the next-level and play-again buttons. The exit confirmation screen's NO touch
     * area uses the same spot.
     */
    private int nextButtonXPercent=6;
    private int nextButtonYPercent=38;
    private int exitButtonXPercent=81;
    private int exitButtonYPercent=38;


    private boolean roundWon  = false;
	private boolean missed= false;
	/**
	 * Set by onCollision when the arrow strikes the target. While true, the target stops jumping,
	 * no new fire is thrown, and the arrow is drawn at the strike point instead of on the bow.
	 */
	private boolean paused  = false;
	private boolean shotCancelled  = false;
	private boolean exploding  = false;
	/**
	 * True from the moment a shot is released until resetRound. It blocks a new touch aim and a
	 * second key shot.
	 */
	private boolean released  = false;
	private boolean showArrowTrail  = false;
	private boolean aiming  = false;
	/**
	 * One-frame flag. The frame after a release, it lifts the arrow by half of aimAngle.
	 */
	private boolean aimKick=false;
	private boolean showResult=false;
	private boolean fireFlying;
	
	/**
	 * True once a parked fire has been recreated. fireTicks only counts up while it is set, and
	 * launching clears it.
	 */
	private boolean fireActive=false;
	private boolean timerStarted=false;
	private boolean startPressed=false;
	private boolean pulling=false;
	
	private boolean downPressed=false;
	private boolean upPressed=false;
	private boolean leftPressed=false;
	private boolean rightPressed=false;
	
	private SoundPlayer soundPlayer;
	
	private String ravanLaughSoundPath;
	private String lightningSoundPath;
	private String margayaSoundPath;
	private String monkeySoundPath;
	private String bowThrowSoundPath;
	private String fireBlastSoundPath;
	/**
	 * Tells the instructions screen where Back leads: 1 returns to play (after a cancelled shot)
	 * and 2 returns to the main menu.
	 */
	private int nextMenuState;
	
	/**
	 * Distance the credits have scrolled up, in pixels. It grows by 0.09 for each credit line
	 * drawn.
	 */
	private float creditScroll;
	private String creditLines[] = new String[] {
			"Evil Destroyer", "Info and Support", "Version 1.0", "(c) 2012 Sample Games",
			"www.samplegames.example", "", "Developed And Published by", "Sample Games", "",
			"Programmer", "Alex Carter", "",
			"This software is ", "provided  without ", "warranty of any kind.",
			"Sample Games will not", "be liable for any ", "consequential or  ", "incidental damages ",
		"relating your use ","of this software."
	
		};
	private String helpLines[] = new String[] {
			"To target navel of the ravan","hold from back of the arrow", "and push back to generate ", "power. ", "Rotate updown to position", "your angle. In case of keys",
			"use up/down to make an", "angle and right left to give", "power to the bow."
		};
	private Random random;

	/**
	 * Rebuilt before each use and handed, together with the midlet, to the manager object that
	 * shows the end screen.
	 */
	static Hashtable configHashTable;
	
	/**
	 * Every image loads inside one try block. If one createImage fails, that image and all later
	 * ones stay null and the error is only printed. The listener is registered after the block in
	 * every case, and random is created here, so drawThunder and paint depend on this method
	 * having run.
	 */
	private void loadImages() {
		
		try
		{
			
			random=new Random();
			 backgroundImage = Image.createImage("/bg1.png");
			 logoImage = Image.createImage("/logo.png");
			 splashImage = Image.createImage("/splash.png");
			 arrowImage = Image.createImage("/arrow.png");
			 popupImage=Image.createImage("/popup1.png");
			 stomachLegsImage=Image.createImage("/stomachandlegs.png");
			 headImage=Image.createImage("/head.png");
			 shoulderImage=Image.createImage("/shoulder.png");
			 rightHandImage=Image.createImage("/righthand.png");
			 ravanImage=Image.createImage("/ravan.png");
			 ravan2Image=Image.createImage("/ravan2.png");
			 navelImage=Image.createImage("/navel.png");
			 navel2Image=Image.createImage("/navel2.png");
			 leftHandBowImage=Image.createImage("/lefthandbow.png");
			 arrowAngleImage=Image.createImage("/arrowangle.png");
			 Image.createImage("/icon.png");
			 bloodSpotImage=Image.createImage("/bloodspot.png");
			 bandar1Image=Image.createImage("/bandar1.png");
			 bandar2Image=Image.createImage("/bandar2.png");
			 scoreBgImage=Image.createImage("/scorebg.png");
			 ravanWin1Image=Image.createImage("/ravanwin1.png");
			 ravanWin2Image=Image.createImage("/ravanwin2.png");
			 bestScoreImage=Image.createImage("/bestscore.png");
			 instructionsImage=Image.createImage("/instructions.png");
			 aboutImage=Image.createImage("/about.png");
			 backImage=Image.createImage("/back.png");
			 exitGameImage=Image.createImage("/exitgame.png");
			 thunderImage=Image.createImage("/thunderstorm.png");
			 badal1Image=Image.createImage("/badal1.png");
			 badal2Image=Image.createImage("/badal2.png");
			 Image.createImage("/badal3.png");
			 bgInsideImage=Image.createImage("/bginside.png");
			 playButtonImage=Image.createImage("/playbtn.png");
			 fireImage=Image.createImage("/fire.png");
			 ramjiImage=Image.createImage("/ramji.png");
			 explosionImage=Image.createImage("/explosion.png");
			 chancesImage=Image.createImage("/chances.png");
			 nextLevelImage=Image.createImage("/nextlevel.png");
			 playAgainImage=Image.createImage("/playagain.png");
			 exitImage=Image.createImage("/exit.png");
			 exit1Image=Image.createImage("/exit1.png");
			 
			 evilAliveImage=Image.createImage("/eveilisstillalive.png");
			 evilDeadImage=Image.createImage("/evilisdead.png");
			 
			 digit1Image=Image.createImage("/1.png");
			 digit2Image=Image.createImage("/2.png");
			 digit3Image=Image.createImage("/3.png");
			 digit4Image=Image.createImage("/4.png");
			 digit5Image=Image.createImage("/5.png");
			 

			 soundOnImage=Image.createImage("/soundon.png");
			 soundOffImage=Image.createImage("/soundoff.png");

		     ravanLaughSoundPath="/ravanlaugh.wav";
		     lightningSoundPath="/lightining.wav";
		     margayaSoundPath="/margaya.wav";
		     monkeySoundPath="/monkey.wav";
			 bowThrowSoundPath="/bowthrow.wav";
		     fireBlastSoundPath="/fireblast.wav";
		     
		     
		       new Sprite(arrowImage,arrowImage.getWidth(),arrowImage.getHeight());
		 
		 	 ravanFallingImages=new Image[ravanFrameCount];
		 	 // Starts at 1, so the falling frames fill indexes 1..5.
		 	 for(int i=1;i<ravanFrameCount;i++)
		 	 {
		 	 ravanFallingImages[i]=Image.createImage("/ravan_falling"+i+".png");
		 	 }
		 	 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Makes this canvas the world's GameListener, which is how collisions reach onCollision.
		world.setListener(this);
		
	}
	/**
	 * Resets per-shot state only: layout percentages, aim and pull values, the power bar, the fall
	 * frame and scoreSaved. It does not touch the sprites, so callers clear the world and
	 * spriteGroup around it and call createSprites. dragX/dragY are put back on the anchor so the
	 * power line starts at zero length.
	 */
	private void resetRound()
	{
		/*Resets everything to normal after one arrow shot*/
		sourceStartX=35;
		sourceXPercent=31;  // archer's start position x in % of width
		sourceYPercent=50;
		destStartX=18;
		  
		destStartY=70; //for ravan inital start pos
		destYPercent=80;
		destXPercent=80;
		 
		 showArrowTrail=false;
		 released=false;
		 aimAngle=0;
		 bowPull= 0;
		 aimAdjustX=0;
		 aimAdjustY=0;
		 aimAdjustZ=0;
		 // Moves the target's x back to 70% of the width (168) until paint draws a new jump
		 // position.
		 targetX=screenWidth*70/100;
		 dragOffset=0;
		 pulling=false;
		 dragX=anchorX;
		 dragY=anchorY;
		 paused=false;
		 powerBarWidth=0;
		evilFallFrame=10;
		powerBarLength=61;
		
		// Cleared so the next level-won screen saves its score once.
		scoreSaved=false;
		
	}

	
	/**
	 * Builds a new target and a new arrow and adds each to both spriteGroup and world. The target
	 * has mass 1000000000 and is not movable, so an impact does not push it. The arrow has gravity
	 * off, so it flies in a straight line unless a weak release turns gravity on.
	 */
	private void createSprites()
	{
	
		destinationSprite=new PhysicsSprite("destination",
												new SpriteOutline(destStartX,destStartY),
												(1000000000),
												(byte) 0);
		
		// This position lasts only until the next playing frame, which moves the target to
		// (targetX, targetY).
		destinationSprite.setPosition((screenWidth*destXPercent)/100,destYPercent);
		destinationSprite.setMovable(false);
	 
		
		sourceSprite=new PhysicsSprite("source",
												new SpriteOutline(
														sourceStartX,
														sourceStartY
																 ),
												100f,
												(byte) 0);
		
		// The y is 160 + groundOffsetY = 145. paint rebuilds the same expression while pulling so
		// the arrow stays in line.
		sourceSprite.setPosition((screenWidth*sourceXPercent)/100,((screenHeight*sourceYPercent)/100)+groundOffsetY);
		sourceSprite.setGravityEnabled(false);
		
		spriteGroup.add(destinationSprite);
		spriteGroup.add(sourceSprite);
		
		// adding to world
		world.addSprite(destinationSprite);
		world.addSprite(sourceSprite);
	}
	
	/**
	 * Each call opens a new stream on fireBlastSoundPath. On failure the error is printed and
	 * fireBlastPlayer keeps its previous value.
	 */
	private void loadFireBlast()
	{
		InputStream instream = this.getClass().getResourceAsStream(fireBlastSoundPath);
		 try {
			fireBlastPlayer=Manager.createPlayer(instream,"audio/x-wav");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a new fire parked at (-40, -50). paint treats any fire with x below 0 as ready: it
	 * removes it, adds a fresh one and arms the throw. A parked fire is therefore replaced every
	 * frame until it is launched.
	 */
	private void addFireSprite(){
		fireSprite=new PhysicsSprite("fire",
				new SpriteOutline(
fireStartX,fireStartY),
						200f,
						(byte) 0);
		
		fireSprite.setPosition(-40.0f,-50.0f);
		fireSprite.setGravityEnabled(false);
		spriteGroup.add(fireSprite);
		world.addSprite(fireSprite);
	
	}
	/**
	 * Order matters here. Fields are set first, then loadImages creates random and every image
	 * paint draws, then the sound player and the fire-blast player are built. gameState 0 starts
	 * on the logo, which run moves on from.
	 */
	GameCanvas(MIDlet midlet)
	{

		textRenderer=new TextRenderer();
		gameState=0;
		levelIndex=0; //for storing current level
		levelSpeeds = new int[] {50, 40, 27, 22, 18, 100, 90, 90, 100, 90};
		
		fireBlastPlayer=null;
		
		powerBarLength=61;
		spawnTicks = 0;
		targetX=(screenWidth*80/100);
		targetY=(screenHeight*72/100);
		arrowsPerLevel = new int[] {3, 5, 7, 9, 9, 3, 3, 3, 3, 3};//for levels
		arrowsLeft = arrowsPerLevel[levelIndex];
		
	soundOn  = true;
	    soundMode  = 1;
	   nextButtonXPercent=6;
	   nextButtonYPercent=38;
	   exitButtonXPercent=81;
	  exitButtonYPercent=38;


		this.midlet=midlet;
		//Implementing the Full Screen
		setFullScreenMode(true);

		loadImages();
		soundPlayer=new SoundPlayer();
		loadFireBlast();
	}
	
	/**
	 * Draws at most two bolts per call. lightningTrigger falls in 1..18 and passes 10 < t < 12
	 * only when it is 11, which is about one frame in 18. Both bolt x values are new picks in
	 * 40..600 on every call; the discarded nextInt calls only advance the generator.
	 */
	private void drawThunder(Graphics g) {
		int lightningTrigger = random.nextInt(18) + 1;
		thunderX=random.nextInt(561)+40;
		
		random.nextInt(561);
		random.nextInt(561);
		
		mirroredThunderX=random.nextInt(561)+40;
		
		random.nextInt(561);
		
	    /*Use a trigger to make lightning added at random times*/
		if(lightningTrigger>10&&lightningTrigger<12)
		{
	     g.drawImage(thunderImage, thunderX, 10, 0);
		 
		 // The mirrored second bolt is drawn at a y fixed at -2.
		 g.drawRegion(thunderImage, 0, 0, thunderImage.getWidth(), thunderImage.getHeight(), Sprite.TRANS_MIRROR, mirroredThunderX, -2, 0); 
		} 
	}
	private void startTimer()
	{
		// Each call adds one more ScoreTask at a 1000 ms period, so callers guard it with
		// timerStarted to keep a single task running.
		timer.schedule(new ScoreTask(),0,1000); // 1000=1 sec
	}
  
	/**
	 * Draws the screen for gameState. In state 3 it also moves the target, throws the fire, clamps
	 * the aim, resolves wins and misses, and applies held keys. Because run repaints once per loop
	 * pass, the counters here (spawnTicks, fireTicks, blinkTicks, stateTicks, failTicks) count
	 * frames, not time.
	 */
	protected final void paint(Graphics g) {
	   
		switch (gameState) {
		case 0: // logo
			g.setColor(255, 255, 255);
			g.fillRect(0,0,screenWidth,screenHeight);
			g.drawImage(logoImage, screenWidth/2,screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);  // draws middle
			break;
		case 1: // splash
			g.drawImage(splashImage, 0,0,0);
			break;
		case 2: // main menu
			g.drawImage(bgInsideImage, 0,0,0);

			// The play button sits at x 240*42/100 = 100 and y (320<<5)/100 = 102. pointerPressed
			// and pointerReleased test the same rectangle.
			g.drawImage(playButtonImage, screenWidth*42/100,(screenHeight<<5)/100,0);
			if(startPressed)
			{
				g.drawImage(playButtonImage, screenWidth*42/100,(screenHeight<<5)/100,0);
			}

			g.drawImage(exit1Image, screenWidth-edgeMargin-exit1Image.getWidth(), screenHeight-edgeMargin-exit1Image.getHeight(), 0);
			

			g.drawImage(aboutImage, edgeMargin, screenHeight-edgeMargin-aboutImage.getHeight(), 0);
			

			g.drawImage(instructionsImage, edgeMargin+aboutImage.getWidth()+10, screenHeight-edgeMargin-instructionsImage.getHeight(), 0);
			
			
			break;
		case 3: // playing
	        spawnTicks++;
	        
	        // At level index 0 the target jumps once spawnTicks passes 50, so it holds each spot
	        // for 51 frames. It stays put while paused, after the arrow has struck.
	        if (spawnTicks > (levelSpeeds[levelIndex]) && !paused )  // speed of ravan or time taken to diplay at new position
	        {
	          int topY=screenHeight*20/100; // for y of ravan top peak
	          int bottomY=screenHeight*63/100;//botton of the ravan lower peak
	          // On 240x320, targetY is uniform in 64..201 and targetX in 168..204, since
	          // nextInt(n+1) plus the low end includes both ends.
	          targetY = random.nextInt(((bottomY) - (topY)) + 1) + (topY);
	          
	          int leftX=screenWidth*70/100; // for x of ravan left
	          int rightX=screenWidth*85/100;// right of the ravn shake positon
	          targetX = random.nextInt(((rightX) - (leftX)) + 1) + (leftX);
	    
	          spawnTicks = 0;
	        
	        }
	        // Set on every frame, so the physics step can never carry the target away from the
	        // chosen spot.
	        destinationSprite.setPosition(targetX, targetY);
	        if(levelIndex>0)
	        {  // fire is used from the second level on
	        // A fire whose x has gone below 0, whether it is parked at -40 or has flown off the
	        // left edge, is swapped for a freshly parked one and the throw is armed.
	        if(fireSprite.getPosition().getX() < 0.0F)
	        {
	          spriteGroup.remove(fireSprite);
	                   world.removeSprite(fireSprite);
     
	                   fireActive = true;
	                   if(levelIndex > 0)
	                   {
	                   addFireSprite();
	                   }
	        
	        }
	              

	               if(levelIndex == 4)
	               {
	                   shotDelayMin = 100;
	                   shotDelayMax = 120;
	               } else
	               {
	                   shotDelayMin = 150;
	                   shotDelayMax = 160;
	               }

	               fireDelay = random.nextInt((shotDelayMax - shotDelayMin) + 1) + shotDelayMin;//random num

	               // Example at level index 1 (factor 2): the fire is launched from 40 px up and
	               // left of the target at x speed -809000. Its y speed is
	               // (anchorY+20-targetY)/2*8090*2. fireTicks then restarts from 0.
	               if(fireActive && ++fireTicks > fireDelay && !paused)
	               {
	            	   //actual fire launch logic
	            	   fireSprite.setVelocity(new Vector2(-404500  * powerMultipliers[levelIndex], (anchorY + launchOffsetY - targetY)/launchDivisor * 8090  * powerMultipliers[levelIndex]));
	            	   
	            	   fireSprite.setPosition((targetX - fireCenterX), targetY - fireCenterY);
                   fireTicks = 0;
                   fireActive = false;
                   fireFlying = true;
	               }

	               // The archer's hit box centres on the anchor: half of ramjiImage's width to
	               // each side in x, and its full width above and below in y.
	               int fx = (int)(fireSprite.getPosition().getX());
	               int fy = (int)(fireSprite.getPosition().getY());
	               if(fx > anchorX - ramjiImage.getWidth() / 2 && fx < anchorX + ramjiImage.getWidth() / 2 && fy > anchorY - ramjiImage.getWidth() && fy < anchorY + ramjiImage.getWidth())
	               {
	                   archerHit = true; // fire reached the archer
	                   if(levelIndex > 0)
	                   {
	                       addFireSprite();
	                   }
	                   // With no arrows left and no win, a fire hit ends the level on the lost
	                   // screen.
	                   if(arrowsLeft <= 0 && !roundWon)
	                   {
	                       gameState = 5;
	                   }
	               }
	        
	           }
	           // dragOffset grows by one per frame up to maxPullOffset (3), then pulling stops.
	           // The arrow is redrawn that many px left of its start, which makes a short
	           // pull-back.
	           if(pulling)// pull gradually
	           {
	        	   dragOffset++;
	        	   if(dragOffset>maxPullOffset)
	        	   {
	        		   dragOffset = maxPullOffset;
	        		   pulling=false;
	        	   }
	        	   sourceSprite.setPosition( (((screenWidth*sourceXPercent)/100)-dragOffset),((screenHeight*sourceYPercent)/100)+groundOffsetY);
	        	   
	           }
	               
	  if(aimKick)// after release lift by half the angle
	           {
		           sourceSprite.setPosition( (((screenWidth*sourceXPercent)/100)-dragOffset),((screenHeight*sourceYPercent)/100)+groundOffsetY-(aimAngle/2));
		           aimKick=false;
	          }
	           /*DRAW THE THE FRONT BACKGROUND*/
	               g.drawImage(backgroundImage, 0,0,0);
	               // explosionFrame rises once per frame. On the 8th frame the round is rebuilt
	               // with a fresh fire, and arrowsLeft goes up by one.
	               if (exploding) { //when fire hits the archer
	               	g.drawImage(explosionImage, explosionX-explosionOffsetX, explosionY-explosionOffsetY, 0);
	                   if (++explosionFrame > 7) {
	                       world.clear();
	                       resetRound();
	                       spriteGroup.clear();
	                       world.clear();
	                       createSprites();
	                       addFireSprite();
	                       arrowsLeft++;
	                       explosionFrame = 0;
	                       exploding = false;
	                   }
	               }
	               
	               drawThunder(g);
	               
	  				// The four post-decrements move the shared origin by 4 px per frame. The last
	  				// two clouds are drawn at the already-lowered value.
	  				if (cloudOffset > -450)
	  				{
	  					g.drawImage(badal1Image, cloudOffset--, 30, 0);
	  					g.drawImage(badal1Image, 400 + cloudOffset--, 20,
	  							0);

	  					g.drawImage(badal2Image, -50 + cloudOffset--, 20, 0);
	  					g.drawImage(badal2Image, -150 + cloudOffset--, 20, 0);
	  					g.drawImage(badal1Image, -400 + cloudOffset, 5,
	  							0);
	  					g.drawImage(badal1Image, -400 + cloudOffset, 11, 0);
	  				} else { // reset to 1200
	  					cloudOffset = 1200;
	  				}

	  				if (aiming) { //for in between aiming
	  					powerBarWidth = anchorX - dragX;
	  					if (powerBarWidth > (maxPowerBar))
	  						powerBarWidth = (maxPowerBar);
	  				}
	               // The drawn bar follows powerBarLength, capped at 80 first, since this
	               // assignment comes after the aiming branch.
	               if(powerBarLength>(maxPowerBar))powerBarLength=(maxPowerBar);
	               powerBarWidth=powerBarLength;
	          
	               g.setColor(255, 0, 0);
	               g.fillRect((screenWidth*powerBarX)/100,powerBarY, (maxPowerBar), 5);
	               g.setColor(255, 140, 0);
	               textRenderer.drawString(g, " ", 150,5, 1);
	               g.fillRect((screenWidth*powerBarX)/100, powerBarY, powerBarWidth, 5);
	               g.setColor(250, 250, 255);
	               
	           // Only level indexes 0..4 have a digit image; any other index draws no level
	           // number.
	           if(levelIndex==0)
	           {
	             g.drawImage(digit1Image, 12,5, 0);//lvl 1 to 5
	           }
	           if(levelIndex==1)
	           {	
	        	   g.drawImage(digit2Image, 12,5, 0);//lvl 1 to 5
	           }
	           if(levelIndex==2)
	           {	
	        	   g.drawImage(digit3Image, 12,5, 0);//lvl 1 to 5
	           }
	           if(levelIndex==3)
	           {	
	        	   g.drawImage(digit4Image, 12,5, 0);//lvl 1 to 5
	           }
	           if(levelIndex==4)
	           {	
	        	   g.drawImage(digit5Image, 12,5, 0);//lvl 1 to 5
	           }
	          if(soundOn==false) {
	        	   g.drawImage(soundOffImage, (screenWidth*92)/100, (screenHeight*87)/100, 0);
	        	   
			}
	          if(soundOn==true) {
	        	   g.drawImage(soundOnImage, (screenWidth*92)/100, (screenHeight*87)/100, 0);
	        	   
			}
	          
	        	   g.drawImage(exitGameImage, (screenWidth*exitGameXPercent)/100, (screenHeight*exitGameYPercent)/100, 0);
	        	   

					// Once ScoreTask.seconds reaches ScoreTask.timeLimit, the next frame shows the
					// lost screen.
					if(ScoreTask.seconds>=ScoreTask.timeLimit)
	        	   gameState=5;
					
					textRenderer.drawString(g, "" + ScoreTask.seconds, (screenWidth*secondsLabelX)/100, secondsLabelY, 1);
					
					textRenderer.drawString(g, ""+arrowsLeft, (screenWidth*arrowsLabelX)/100, arrowsLabelY, 1);
					lastArrows = arrowsLeft;
	        	   g.drawImage(chancesImage, (screenWidth*chancesX)/100, chancesY, 0);
					// Worked out on every playing frame, so the level-won screen shows the value
					// from the last frame played.
					timeBonus=timeBonusBase-((ScoreTask.seconds/2)*timeBonusStep); 

	        	   // bowPull is clamped to -25..25 later in this frame and then moved by at most
	        	   // one by a held key, so the index stays in 7..33.
	        	   g.drawRegion(leftHandBowImage, bowFrameX[(bowPull/2)+20], 0,
	  					bowFrameWidths[(bowPull/2)+20], leftHandBowImage.getHeight(), Sprite.TRANS_NONE,
	  					(screenWidth*bowX)/100 , screenHeight*bowY/100 + groundOffsetY,
	  					Graphics.VCENTER|Graphics.HCENTER);
	        	   // For 16 frames the archer alternates between ramjiImage on even counts and
	        	   // stomachLegsImage on odd ones. After that the round is rebuilt and one arrow
	        	   // is taken away.
	        	   if(archerHit)
               {
	        		   archerHitTicks++;
                   if(archerHitTicks > 15)
                   {
                       if(archerHit)
                       {
                           gameState = 3;
                           arrowsLeft--;
                           world.clear();
                           resetRound();
                           spriteGroup.clear();
                           world.clear();
                           createSprites();
                           archerHit = false;
                           archerHitTicks = 0;
                       }
                   }
                   if(archerHitTicks % 2 == 0)//flash only even ticks
                   {
                 	  
                   g.drawImage(ramjiImage, ((screenWidth*13)/100),42*screenHeight/100 + groundOffsetY, 0);
                   }
                   else
                   {
                	   g.drawImage(stomachLegsImage, ((screenWidth*13)/100),42*screenHeight/100 + groundOffsetY, 0);
                   }
               }else
               {
            	   g.drawImage(stomachLegsImage, ((screenWidth*13)/100),42*screenHeight/100 + groundOffsetY, 0);
               }
	        	   
	        	   // The power line is drawn only while dragging left of the anchor, before
	        	   // release, after a press within 50 px of the anchor, and while dragX is under
	        	   // 80.
	        	   if(dragX<anchorX && !released &&touchX>anchorX-50&&touchX<anchorX+50&&touchY>anchorY-50&&touchY<anchorY+50&&dragX<80){
	        		   g.drawLine(anchorX, anchorY, dragX, dragY);
					// draw line for power
	        	   }
	        	   g.setColor(0x000000);
	        	   // The bow string runs from fixed points (69,118) and (69,162), shifted by
	        	   // bowPull: half of it in x and a quarter in y. Before release, both halves meet
	        	   // at the pulled-back nock.
	        	   if(released)
	        	   g.drawLine( (69) - (bowPull/2),118-(bowPull/4), 69 + (bowPull/2),162-(bowPull/4));
	        	   else{
	        		  
					
	        		   g.drawLine( anchorX-dragOffset,anchorY, (69) - (bowPull/2),118-(bowPull/4));
					
	        		   g.drawLine( anchorX-dragOffset,anchorY, 69 + (bowPull/2),162-(bowPull/4));
	        	   }
	        	   
	        	   /*aim end point for key shooting*/
	        		 aimEndX = anchorX + (int) (powerBarLength * Math.cos(Math.toRadians(aimAngle)));
					 aimEndY = anchorY - (int) (powerBarLength * Math.sin(Math.toRadians(aimAngle)));


					// Each sprite's outline vertices are taken at its current position and
					// rotation, and vertex 1 serves as its reference point. An exception while
					// drawing one sprite is swallowed, so the other sprites and the rest of the
					// frame still draw.
					for (int si = 0; si < spriteGroup.size(); si++) {
						
						final PhysicsSprite sprite = spriteGroup.get(si);
						try {

							if (sprite.getShape() != null)  {

								final SpriteOutline spriteOutline = sprite.getShape();

								final Vector2[] vectors = spriteOutline.getVertices(sprite
										.getPosition(), sprite.getRotation());
								final Vector2 head = vectors[1];
								
								//for the archer
								if (sprite.getName()== "source")
								{
										
						        	// While a touch aim is held, the vertical drag from the anchor
						        	// sets every aim value at once; the clamps below then trim
						        	// each to its own range.
						        	if(aiming)
					        		{
					        			int aimDy=dragY-anchorY;
					        			aimAngle = aimDy; // for bow picture rotation
					        			bowPull = aimDy; // for the bow string lines
					        			aimAdjustX = aimDy;
					        			aimAdjustY = aimDy;
					        			aimAdjustZ = aimDy;
					        		}
						        	// Keeps aimAngle in -40..40, so bowFrameIndex stays in 0..40
						        	// of the 42 frames.
						        	if(aimAngle>40)
						        	{
						        		aimAngle=40;
						        	}
						        	if(aimAngle<-40)
						        	{
						        		aimAngle=-40;
						        	}
								
									if (paused) { // arrow has hit
										
										if (!roundWon) {
											g.drawRegion(arrowAngleImage, aimFrameX[bowFrameIndex], 0, aimFrameWidths[bowFrameIndex], arrowAngleImage.getHeight(), Sprite.TRANS_NONE, hitX,hitY, Graphics.VCENTER|Graphics.HCENTER);
											g
													.drawImage(bloodSpotImage, hitX
															+ (aimFrameWidths[bowFrameIndex]/3), hitY,
															Graphics.VCENTER|Graphics.HCENTER);
										}
									}
									else
									{
										if(!released)
										{
										   // Example: aimAngle 10 gives frame 25, and aimAngle -40
										   // gives frame 0.
										   bowFrameIndex =(aimAngle/2) + 20;
										   // Before release the anchor follows the arrow: 34 px
										   // left of vertex 1 (half of frame 20's 68 px width) and
										   // 3 px above it. Touch tests and shot vectors are all
										   // measured from this anchor.
										   anchorX= (int) head.x-aimFrameWidths[20]/2;
										   anchorY= (int) head.y-3;
											g.drawRegion(arrowAngleImage, aimFrameX[bowFrameIndex], 0, aimFrameWidths[bowFrameIndex],
											arrowAngleImage.getHeight(), Sprite.TRANS_NONE, (int) head.x-armOffsetX*24+25, (int) head.y-armOffsetY, Graphics.VCENTER|Graphics.HCENTER);
										}
										else if(released){
											//weak pull: the arrow drops
											if(powerBarWidth<20){
												sourceSprite.setGravityEnabled(true);
												aimAngle--;
											}
											g.drawRegion(arrowAngleImage, aimFrameX[bowFrameIndex], 0, aimFrameWidths[bowFrameIndex],
											arrowAngleImage.getHeight(), Sprite.TRANS_NONE, (int) head.x-armOffsetX*24+25, (int) head.y-armOffsetY+(aimAngle/2), Graphics.VCENTER|Graphics.HCENTER); 
										}
									}
								
								}
								
								
								
								// for ravan
								if (sprite.getName() == "destination")
								{
									if (roundWon) {
								
										// Frames 10..39 show falling images 1..4 (evilFallFrame/8)
										// with offsets 1..3. For example, frame 24 shows image 3
										// shifted 15 px left and 10 px down. From 40 on, the last
										// image holds 80 px lower.
										if(evilFallFrame<40)
										{
										g.drawImage(ravanFallingImages[evilFallFrame/8], (int) head.x-(ravanImage.getWidth()/2+16)-evilFallOffsetX[evilFallFrame/10],  (int) head.y-30+evilFallOffsetY[evilFallFrame/10], 0);
										evilFallFrame++;
										}
										else
										{
											g.drawImage(ravanFallingImages[5], (int) head.x-(ravanImage.getWidth()/2+16),  (int) head.y-30+80, 0);
										}
									} else {
										
										// Uses a wider box (0..630 by 0..360) than the reset test
										// further below, so the blink can also show while the
										// arrow is still inside that wider area after a miss.
										if ((sourceSprite.getPosition().getX() > 630f
												|| sourceSprite.getPosition().getX() < 0f
												|| sourceSprite.getPosition().getY() < 0
												|| sourceSprite.getPosition().getY() > 360)
												|| missed)
										{

											if (pulseCounter > 0) {
												if (++pulseInner > 1) {
													pulseCounter = 0;
													pulseInner = 0;
												}

												//blinking ravan
												g.drawImage(ravan2Image, (int) head.x
														- ((ravanImage.getWidth()/2+6)), (int) head.y
														- ravanOffsetY, 0);
											} else {
												g.drawImage(ravanImage, (int) head.x
														- ((ravanImage.getWidth()/2+6)), (int) head.y
														- ravanOffsetY, 0);
												pulseCounter++;
											}
										} else { // arrow still within the screen
											g.drawImage(ravanImage, (int) head.x
													- ((ravanImage.getWidth()/2+6)), (int) head.y
													- ravanOffsetY, 0);
										}
										if(!roundWon)
										{
											// navel animation 
											blinkTicks++;
											
										if (blinkTicks <= 10) {
	
											g.drawImage(navelImage, (int) head.x-navelOffsetX,
													(int) head.y + navelOffsetY,
													0);
										} else {
	
											g.drawImage(navel2Image, (int) head.x-navelOffsetX,
											(int) head.y + navelOffsetY,
											0); 
											//navel twinkle logic
											blinkTicks++;
											if (blinkTicks > 20) {
												blinkTicks = 0;
											}
										}
	
									}
									}

								}
								
								// The fire is hidden while fireTicks counts from 1 to 145. It
								// shows from 146 on, and in flight, because launching resets
								// fireTicks to 0.
								if (sprite.getName() == "fire" && (fireTicks > 145
										|| fireTicks == 0))
									g.drawImage(fireImage, (int) head.x-fireImage.getWidth()+20,(int) head.y, 0);

								if (showArrowTrail) {

									// flyTicks rises once for each sprite drawn, not once per
									// frame. With three sprites the flag clears on the sixth
									// frame.
									flyTicks++;
									if (flyTicks > 15) {
										showArrowTrail = false;
										flyTicks = 0;
									}
								}

							}
						}  catch (Exception e) {
						}
						
						
					}
				     // The clamps run after the sprite loop, so values set from a drag this frame
				     // are trimmed before the next draw. An aimAdjustY above 10 drops back to 0
				     // rather than to 10.
				     if(aimAdjustX > 35)
				             aimAdjustX = 35;
				    
				       if(aimAdjustX < -35)
				               aimAdjustX = -35;
				         
				    //limiting rotation
				           if(bowPull > 25)
				               bowPull = 25;  
				         
				           if(bowPull < -25)
				               bowPull = -25;
				   //up max
				           if(aimAdjustY > 10)
				               aimAdjustY = 0;
				 // down
				           if(aimAdjustY < -25)
				               aimAdjustY = -25;
				   
				           if(aimAdjustZ > 30)
				               aimAdjustZ = 30;
				         
				           if(aimAdjustZ < -30)
				               aimAdjustZ = -30;
				         
				           // The shoulder, head and right hand are drawn after the sprites, so
				           // they cover the arrow.
				           g.drawImage(shoulderImage, screenWidth*shoulderX/100,  screenHeight*shoulderY/100 + groundOffsetY, Graphics.VCENTER|Graphics.HCENTER);
				           
				           g.drawImage(headImage, (screenWidth*headX)/100 + headOffsetX, screenHeight*headY/100+2 + groundOffsetY, Graphics.VCENTER|Graphics.HCENTER);
				           
				           g.drawImage(rightHandImage, screenWidth*rightHandX/100,  screenHeight*rightHandY/100-3 + groundOffsetY, Graphics.VCENTER|Graphics.HCENTER);
					
					// win
					if (roundWon) {
						destinationSprite.setGravityEnabled(true);
						stateTicks++;
						if (stateTicks > 50) {
							gameState = 4;
							spriteGroup.clear();
							world.clear();
		
							showResult=true;
							stateTicks = 0;
							roundWon = false;
							arrowsLeft = arrowsPerLevel[levelIndex];
						}
					}
					// arrow left the screen
					else if ((sourceSprite.getPosition().getX() > (screenWidth)
					|| (sourceSprite.getPosition().getX() < 5f)
					|| (sourceSprite.getPosition().getY() < 0)
					|| (sourceSprite.getPosition().getY() > (screenHeight)))) {

						world.removeSprite(sourceSprite);
						world.removeSprite(destinationSprite);

						resetRound();

						spriteGroup.remove(sourceSprite);

						spriteGroup.remove(destinationSprite);
						createSprites();

						missed = false;
						if ((arrowsLeft <= 0)&&!roundWon )
						{
							failTicks=0;
							gameState = 5;
						}
					}

					// missed animation
					if (missed) {

						
						failTicks++;
						if (failTicks > 10) {
							failTicks = 0;
							world.clear();
							world.clear();
							resetRound();
							spriteGroup.clear();
							spriteGroup.clear();
							createSprites();
							missed = false;
							if ((arrowsLeft <= 0)&&!roundWon ) {
								failTicks=0;
								arrowsLeft = arrowsPerLevel[levelIndex];
								gameState = 5;
							}
						}
					}

					// Releasing in front of the bow rebuilds the round without spending an arrow.
					// nextMenuState 1 makes Back on the instructions screen, which state 7 opens
					// on its next frame, return to play.
					if (shotCancelled) { // released in front of the bow
						world.clear();
						resetRound();
						spriteGroup.clear();
						world.clear();
						createSprites();
						if(levelIndex>0){
						addFireSprite();
						}
						nextMenuState = 1;
						shotCancelled = false;
						gameState = 7;
					}
					// While held, up or down moves aimAngle by 2 and the other aim values by 1 on
					// every frame. The clamps run on the following frame.
					if(downPressed)
					{
						aimAngle -=2;
						aimAdjustX--;
						aimAdjustY--;
						bowPull--;
						aimAdjustZ--;
					}
					if(upPressed)
					{
						aimAngle +=2;
						aimAdjustX++;
						aimAdjustY++;
						bowPull++;
						aimAdjustZ++;
					}
					// While held, left or right changes the key-aim length by 3 per frame. Only
					// the top is capped, at 80.
					if(leftPressed)
					{
						powerBarLength-=3;
					}
					if(rightPressed)
					{
						powerBarLength+=3;
						return;
					}
					break;
		case 4: // level won

			g.drawImage(backgroundImage, 0, 0, 0);
			g.drawImage(popupImage, screenWidth/2,screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			g.setColor(255, 255, 0);

			// scoreSaved makes the save happen once per win. Example: 2 arrows left and a 150
			// bonus give 2*100 + 150 = 350 for this level.
			if (!scoreSaved) {
					levelScore = lastArrows * 100;
					int score = levelScore + timeBonus;
					HighScoreStore.saveScore(levelIndex,score, "");
				scoreSaved = true;
			}
			// showResult is set only by the win branch, so the monkey sound plays once per win.
			if(showResult){
				soundPlayer.playEffect(monkeySoundPath,1,soundMode);
				showResult=false;
			}
			
			g.drawImage(nextLevelImage, (screenWidth*nextButtonXPercent)/100, (screenHeight*nextButtonYPercent)/100, 0);
			g.drawImage(exitImage, (screenWidth*exitButtonXPercent)/100, (screenHeight*exitButtonYPercent)/100, 0);
			
			blinkTicks++;

			if (blinkTicks <= 10) {

				g.drawImage(bandar1Image, (screenWidth*42)/100, (screenHeight*5)/100, 0);
			} else {

				g.drawImage(bandar2Image, (screenWidth*42)/100, (screenHeight*5)/100, 0);
				blinkTicks++;
				if (blinkTicks > 20) {
					blinkTicks = 0;
				}
			}
			g.drawImage(evilDeadImage, (screenWidth*35)/100, (screenHeight*25)/100, 0);
			
			textRenderer.drawString(g, "Level " + (levelIndex + 1), (screenWidth*43)/100, (screenHeight*31)/100, 1);
			textRenderer.drawString(g, "Arrow Left", (screenWidth*39)/100, (screenHeight*40)/100, 1);
			textRenderer.drawString(g, "     "+lastArrows, (screenWidth*40)/100, (screenHeight*43)/100, 1);
			textRenderer.drawString(g, "Time Bonus", (screenWidth*39)/100, (screenHeight*50)/100, 1);
			textRenderer.drawString(g, "  "+timeBonus, (screenWidth*45)/100,(screenHeight*53)/100, 1);
			
			g.drawImage(scoreBgImage, (screenWidth*19)/100, (screenHeight*60)/100, 0);
			
			textRenderer.drawString(g, "Best Score ",(screenWidth*35)/100,(screenHeight*68)/100, 1);
			textRenderer.drawString(g,"           "+HighScoreStore.getBestScore(levelIndex), (screenWidth*43)/100, (screenHeight*67)/100, 1);
			int score=levelScore+timeBonus;
				
				textRenderer.drawString(g, "Your Score ",(screenWidth*34)/100,(screenHeight*61)/100, 1);
				textRenderer.drawString(g,  " "+score, (screenWidth*60)/100, (screenHeight*60)/100+3, 1);
				
				// The badge shows when this score equals the stored best for the level, including
				// when it has just been saved as the new best.
				if(score == HighScoreStore.getBestScore(levelIndex))
				{
					g.drawImage(bestScoreImage, (screenWidth*70)/100, (screenHeight*58)/100, 0);
					

				}

			break;
		case 5: // level lost
			// The popup here is drawn without a background, so it lies over the last frame's
			// image.
			g.drawImage(popupImage, screenWidth/2,screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			
			blinkTicks++;
			if (blinkTicks <= 10) {

				// Shares blinkTicks with the navel blink and the won screen, so the two images
				// alternate in the same 10/6-frame rhythm.
				g.drawImage(ravanWin1Image, (screenWidth*25)/100, (screenHeight*20)/100, 0);
			} else {

				g.drawImage(ravanWin2Image, (screenWidth*25)/100, (screenHeight*20)/100, 0);
				blinkTicks++;
				if (blinkTicks > 20) {
					blinkTicks = 0;
				}
			}
			g.drawImage(evilAliveImage, (screenWidth*29)/100, (screenHeight*55)/100, 0);
			
			g.drawImage(playAgainImage, (screenWidth*nextButtonXPercent)/100, (screenHeight*nextButtonYPercent)/100, 0);
			g.drawImage(exitImage, (screenWidth*exitButtonXPercent)/100, (screenHeight*exitButtonYPercent)/100, 0);
			
			break;
		case 6:
			break;
		// Passes straight on to the instructions screen; nextMenuState was set to 1 when the shot
		// was cancelled.
		case 7: // cancelled shot shows the instructions
			gameState = 10;
			break;
		case 8: // paused
			g.drawImage(backgroundImage, 0,0,0);
			g.drawImage(popupImage, screenWidth/2,screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			textRenderer.drawString(g,"Game", (screenWidth-textRenderer.stringWidth("Game",1))/2, (screenHeight*45)/100, 1);
			textRenderer.drawString(g, "Paused", (screenWidth-textRenderer.stringWidth("Paused",1))/2, (screenHeight*50)/100, 1);

			break;
		case 9: // about
			g.drawImage(backgroundImage, 0,0,0);
			drawThunder(g);
			
		   	g.drawImage(backImage, edgeMargin, screenHeight - edgeMargin-backImage.getHeight(), 0);

			 // creditY restarts at the bottom edge on every frame, so each line's y is the screen
			 // height plus its line offset minus creditScroll.
			 creditY = screenHeight;
			 
			for (int i = 0; i < creditLines.length; i++) {

				textRenderer.drawString(g, creditLines[i], (((textXPercent)*screenWidth/100) - (textRenderer.stringWidth(creditLines[i], 1)) / 2),
			 			 (int) (creditY - creditScroll), 1);
			 	 creditY += textRenderer.getFontHeight(1);

			 // The increment sits inside the line loop, so 21 lines add about 1.89 px per frame.
			 // It wraps past screenHeight*scrollSpeed (960).
			 creditScroll += .09f;
			 if (creditScroll > (screenHeight*scrollSpeed)) {
			 	 creditScroll = .1f;
			 	 creditY = screenHeight;
			 }
			 }

			break;
		case 10: // instructions
			g.drawImage(backgroundImage, 0, 0, 0);
			g.drawImage(popupImage, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			drawThunder(g);
			
			
			g.drawImage(backImage, edgeMargin, screenHeight - edgeMargin-backImage.getHeight(), 0);

			// Every help line is placed by the width of the first line, so they all share one left
			// edge instead of being centred one by one.
			textRenderer.drawString(g, helpLines[0], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, screenHeight*25/100, 1);
			textRenderer.drawString(g, helpLines[1], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+lineHeight, 1);
			textRenderer.drawString(g, helpLines[2], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+2*lineHeight, 1);
			
			textRenderer.drawString(g, helpLines[3], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+3*lineHeight, 1);
			textRenderer.drawString(g, helpLines[4], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+4*lineHeight, 1);
			
			textRenderer.drawString(g, helpLines[5], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+5*lineHeight, 1);
			textRenderer.drawString(g, helpLines[6], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+6*lineHeight, 1);
			textRenderer.drawString(g, helpLines[7], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+7*lineHeight, 1);
			textRenderer.drawString(g, helpLines[8], ((textCenterPercent)*screenWidth/100) - textRenderer.stringWidth(helpLines[0], 1) / 2, (screenHeight*25/100)+8*lineHeight, 1);
			break;
			
		case 11: // exit confirmation
			g.drawImage(backgroundImage, 0, 0, 0);
			g.drawImage(popupImage, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);

			// The width is measured on the lower-case spelling while the capitalised text is
			// drawn, so the centring follows that width.
			textRenderer.drawString(g, "Are You Sure You Want To Exit", ((50)*screenWidth/100) - textRenderer.stringWidth("Are you sure you want to exit",1) / 2, screenHeight*45/100, 1);
			textRenderer.drawString(g, "NO", ((15)*screenWidth/100), screenHeight*50/100, 1);
			textRenderer.drawString(g, "YES", ((79)*screenWidth/100), screenHeight*50/100, 1);
			break;
		default:
			break;
		}

	}
		
	

	/**
	 * Three independent checks run on each collision. Fire meeting the arrow starts the explosion.
	 * Fire meeting the target puts the fire back at the target with its current velocity. Any pair
	 * where the second body is the target or the first is the arrow, with no fire involved, pauses
	 * play and decides between a strike and a miss by the arrow's height.
	 */
	public final void onCollision(final CollisionEvent collision) {
		if ((collision.getSecond().getName().equals("fire") || collision.getFirst()
				.getName().equals("fire"))// if fire hits the archer
				&& (collision.getSecond().getName().equals("source") || collision
						.getFirst().getName().equals("source"))) {
			// When the fire meets the source, the blast plays through fireBlastPlayer, which
			// loadFireBlast builds from fireBlastSoundPath. With sound off, the player is closed and
			// rebuilt on a new stream instead of played.
			if(fireBlastPlayer!=null){

			try
			{
				if(soundMode==1)
				{
					fireBlastPlayer.setLoopCount(1);
					fireBlastPlayer.start();
				}
				else if(soundMode==0)
				{
					fireBlastPlayer.close();
					loadFireBlast();//opens inputStream
				}
			}
			catch (MediaException e)
			{
			}// catch
			}//if
			// paint reads exploding on the next frame, draws the explosion at the fire's last
			// position and rebuilds the round after 8 frames.
			exploding=true;
			spriteGroup.remove(fireSprite);
			world.removeSprite(fireSprite);
			spriteGroup.remove(sourceSprite);
			world.removeSprite(sourceSprite);
			//for explosion 
			explosionX = (int) fireSprite.getPosition().getX();
        	explosionY = (int) fireSprite.getPosition().getY();

			spriteGroup.remove(fireSprite);
			world.removeSprite(fireSprite);

		}
		if ((collision.getSecond().getName().equals("fire") || collision.getFirst()
				.getName().equals("fire"))// if fire touches ravan
				&& (collision.getSecond().getName().equals("destination") || collision
						.getFirst().getName().equals("destination"))) {
			// Resetting to the target's spot minus fireCenterX/Y, with a copy of the current
			// velocity, lets the fire go on from there.
			fireSprite.setPosition( targetX - fireCenterX, targetY - fireCenterY);
			fireSprite.setVelocity(new Vector2(fireSprite.getVelocity()));
			
		}
		if ((collision.getSecond().getName().equals("destination") || ((collision
				.getFirst().getName().equals("destination")) && (collision.getSecond()
				.getName().equals("source")))
				|| (collision.getFirst().getName().equals("source")))
				&& !(collision.getSecond().getName().equals("fire") || collision
						.getFirst().getName().equals("fire"))) {

			// The target is fixed in place and given mass 100, and paused stops it jumping, so the
			// strike point stays where it is drawn.
			destinationSprite.setMovable(false);
			destinationSprite.setMass(100);
			paused=true;
			// Example: a target at y 150 gives hitLine 143, so an arrow at y 140..146 wins and any
			// other height counts as a miss.
			hitLine = (int) destinationSprite
					.getPosition().getY()-hitOffset;
			hitX = (int) sourceSprite.getPosition().getX();
			hitY = (int) sourceSprite.getPosition().getY();
			if (hitY < (hitLine - hitToleranceMin)
					|| hitY > (hitLine + hitToleranceMax)) {
				missed = true;
				 soundPlayer.playEffect(ravanLaughSoundPath,1,soundMode);
				 return;
			}
			     soundPlayer.playEffect(margayaSoundPath,1, soundMode);
				roundWon = true;
		}
	}

	/**
	 * Stores the press point in touchX/touchY. pointerReleased and paint test these values, so
	 * most release actions depend on where the press began. The aim release is the exception and
	 * also uses the release point.
	 */
	public final void pointerPressed(final int x, final int y) {

		touchX = x;
		touchY = y;

		switch (gameState) {
		case 2:
			// Pressing play only marks the button and arms the fire; the screen changes on
			// release. The timer starts once, on the first press.
			if (touchX > (screenWidth*42)/100 && touchX < (screenWidth*42)/100 + playButtonImage.getWidth()
					&& touchY > (screenHeight<<5)/100
					&& touchY < (screenHeight<<5)/100 + playButtonImage.getHeight()) {
				startPressed=true;
				fireActive=true;
				if (!timerStarted) {
					startTimer();
					timerStarted = true;
				}

			}
		
			if(touchX>screenWidth-exit1Image.getWidth()-edgeMargin&&touchX<screenWidth&&touchY>screenHeight-exit1Image.getHeight()-edgeMargin&&touchY<screenHeight)
			{
				gameState = 11;
				return;
				}
			if(touchX>edgeMargin&&touchX<aboutImage.getWidth()+edgeMargin&&touchY>screenHeight-aboutImage.getHeight()-edgeMargin&&touchY<screenHeight-edgeMargin)
			{
				// touchX/touchY are set to -1 so the instructions test that follows, and the About
				// screen's Back check on release, do not match this same press.
				gameState = 9;
				touchX =-1;
				touchY =-1;
			
				}
			if(touchX>aboutImage.getWidth()+10+edgeMargin&&touchX<aboutImage.getWidth()+4+instructionsImage.getWidth()+edgeMargin&&touchY>screenHeight-instructionsImage.getHeight()-edgeMargin&&touchY<screenHeight-edgeMargin)
			{
				gameState = 10;
				nextMenuState=2;
				return;
				}
				
			break;

		case 3:
			//check if going inside the fatness of the bow
			if(!released&&touchX>anchorX-50&&touchX<anchorX+50&&touchY>anchorY-50&&touchY<anchorY+50)
			{
				// A press within 50 px of the anchor starts aiming and the pull-back animation,
				// unless an arrow is already on its way.
				aiming=true;
				pulling=true;
			}
			// The sound toggle's hit box reaches 30 px beyond the icon on every side, around 94%
			// of the width and 87% of the height.
			if(touchX>screenWidth*94/100-30&&touchX<screenWidth*94/100 + soundOnImage.getWidth()+30&&touchY>screenHeight*87/100-30&&touchY<screenHeight*87/100+soundOnImage.getHeight()+30)
			{
				
				if(soundOn==false)
				{
					soundOn  = true;
					soundMode= 1;
					soundPlayer.playBackground(lightningSoundPath, -1, soundMode);
					

				}
				else if(soundOn==true)
				{
					soundOn  =false;
					soundMode= 0;
					soundPlayer.playBackground(lightningSoundPath, -1, soundMode);

				}
			}
			// Leaving a game passes mode 0 for the background sound and resets the level, round
			// and clock before the menu shows.
			if(touchX>screenWidth*exitGameXPercent/100&&touchX<screenWidth*exitGameXPercent/100+exitGameImage.getWidth()&&touchY>screenHeight*exitGameYPercent/100&&touchY<screenHeight*exitGameYPercent/100+exitGameImage.getHeight())
			{
				soundPlayer.playBackground(lightningSoundPath, -1, 0);
				gameState = 2;
				levelIndex = 0;
				
				world.clear();
				resetRound();
				spriteGroup.clear();
				world.clear();


				ScoreTask.seconds = 0;
				return;
			}
			
			break;
		case 4:
					// The button area is sized from exitImage, not from nextLevelImage.
					if (touchX > (screenWidth*nextButtonXPercent)/100 && touchX < (screenWidth*nextButtonXPercent)/100 + exitImage.getWidth()
					&& touchY > (screenHeight*nextButtonYPercent)/100
					&& touchY < (screenHeight*nextButtonYPercent)/100 + exitImage.getHeight()) {
					
						// After level index 4, the increment reads arrowsPerLevel[5] (3 arrows)
						// and builds a round, then the check below returns everything to the main
						// menu at level 0.
						levelIndex++;
							gameState = 3;
							arrowsLeft = arrowsPerLevel[levelIndex];
							resetRound();
							spriteGroup.clear();
							world.clear();
							createSprites();
							if(levelIndex>0) {
								addFireSprite();
							}
							ScoreTask.seconds = 0;
							if (levelIndex > 4) {
							levelIndex = 0;
							gameState = 2;
							world.clear();
							resetRound();
							spriteGroup.clear();
							world.clear();	
							}
					
					}
					if (touchX > (screenWidth*exitButtonXPercent)/100 && touchX < (screenWidth*exitButtonXPercent)/100 + exitImage.getWidth()
							&& touchY > (screenHeight*exitButtonYPercent)/100
							&& touchY < (screenHeight*exitButtonYPercent)/100 + exitImage.getHeight()) {
						levelIndex=0;
						world.clear();
						resetRound();
						spriteGroup.clear();
						world.clear();	
						ScoreTask.seconds=0;
						
						gameState = 2;
						soundPlayer.playBackground(lightningSoundPath, -1, 0);
					}
					break;
		case 5:
			
			
			if (touchX > (screenWidth*nextButtonXPercent)/100 && touchX < (screenWidth*nextButtonXPercent)/100 + exitImage.getWidth()
					&& touchY > (screenHeight*nextButtonYPercent)/100
					&& touchY < (screenHeight*nextButtonYPercent)/100 + exitImage.getHeight()) {
				gameState = 3;
				arrowsLeft = arrowsPerLevel[levelIndex];
				world.clear();
				resetRound();
				spriteGroup.clear();
				world.clear();
				createSprites();
				ScoreTask.seconds=0;
				if(levelIndex>0) {
					addFireSprite();
				}
				touchX=-1;
				touchY=-1; //for not grabbing immediately
			}//playaginpress

			// The lost screen's exit area is at 78% by 40%, not at the exitButton percentages used
			// for drawing.
			if (touchX > screenWidth * 78 / 100 && touchX < screenWidth * 78 / 100 + exitImage.getWidth()
					&& touchY > screenHeight * 40 / 100
					&& touchY < screenHeight * 40 / 100 + exitImage.getHeight()) {

				gameState = 2;
				soundPlayer.playBackground(lightningSoundPath, -1, 0);
				levelIndex = 0;
				world.clear();
				resetRound();
				spriteGroup.clear();
				world.clear();
				ScoreTask.seconds = 0;
				return;
			}

			break;

		// NO uses the next-button area. YES, at 78% by 40%, builds the configuration and shows the
		// end screen through the manager object.
		case 11:
			if (touchX > (screenWidth*nextButtonXPercent)/100 && touchX < (screenWidth*nextButtonXPercent)/100 + exitImage.getWidth()
					&& touchY > (screenHeight*nextButtonYPercent)/100
					&& touchY < (screenHeight*nextButtonYPercent)/100 + exitImage.getHeight()) {
				gameState = 2;
				
				}
			if (touchX > (screenWidth*78)/100 && touchX < (screenWidth*78)/100 + exitImage.getWidth()
					&& touchY > (screenHeight*40)/100
					&& touchY < (screenHeight*40)/100 + exitImage.getHeight()) {

				configHashTable=new Hashtable();
				configHashTable.put("staticAdOnlyOnFailure", "false");
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("staticAdTemplate", "staticAd_end.txt");
				configHashTable.put("showAds", "true");
				VservManager VServObject = new VservManager(midlet, configHashTable);
				VServObject.showAtEnd();
				return;
				}
			break;
		default:
			break;
		}
	}
/**
 * aimAngle is set by touch drags, by releases and by the up/down keys. paint clamps it to -40..40
 * before it picks a bow frame.
 */
private int aimAngle; // set from the drag or release height
/**
 * One counter shared by the navel blink and by the won and lost screen animations.
 */
private int blinkTicks;
private boolean scoreSaved;
/**
 * Drives both the bow frame and the string offsets, and is clamped to -25..25 each frame.
 */
private int bowPull;
private int aimEndX;
private int aimEndY;
private int dragX;
private int dragY;
/**
 * anchorX/anchorY are recomputed from the arrow sprite every unreleased frame and hold still once
 * a shot is released.
 */
private int anchorX;
private int anchorY;
private int aimAdjustY;
private int aimAdjustZ;

private int explosionFrame;
private int explosionX;
private int explosionY;
private int flyTicks;
private int fireTicks;
private int stateTicks;

/**
 * hitLine, hitX and hitY are captured when the arrow strikes the target; hitX/hitY also place the
 * stuck arrow and the blood spot.
 */
private int hitLine;
private int hitX;
private int hitY;
private int aimAdjustX;

private int touchX;
private int touchY;
private int releaseX;

private int releaseY;
private int failTicks;
									
private int dragOffset;
/**
 * Only records the point; paint reads dragX/dragY while aiming, to set aimAngle and the power
 * line.
 */
public final void pointerDragged(final int x, final int y) {
	dragX = x;
	dragY = y;
}
/**
 * Unlike the press, the release point is stored separately in releaseX/releaseY, and only the aim
 * release reads it.
 */
public final void pointerReleased(final int x, final int y) {
	releaseX=x;
	releaseY=y;
	switch (gameState) {
	case 2:
		if (touchX > (screenWidth*42)/100 && touchX < (screenWidth*42)/100 + playButtonImage.getWidth()
				&& touchY > (screenHeight<<5)/100
				&& touchY < (screenHeight<<5)/100 + playButtonImage.getHeight()) {
			 // The touch start always begins at level 0 with a full set of arrows and the clock at
			 // 0; the fire is added only past level 0.
			 startPressed=false;
			gameState = 3;
			createSprites();
			levelIndex = 0;
			arrowsLeft = arrowsPerLevel[levelIndex];
			
			ScoreTask.seconds = 0;
			if(levelIndex>0) {
				addFireSprite();
			}
			System.out.println("soundhere  "+soundMode);
			soundPlayer.playBackground(lightningSoundPath, -1, soundMode);
			
			touchX=-1;
			touchY=-1; //for not grabbing immediately
			return;
		}
		
		break;
	case 3:
		if (aiming) {
		released=true;
			
			showArrowTrail = true;
			aimKick=true;
			soundPlayer.playEffect(bowThrowSoundPath, 1, soundMode);

            
            // Positive when released below the anchor. It chooses between the computed shot and
            // the two fixed steep shots below.
            aimAngle=releaseY-anchorY;
            
            // A release left of the anchor gives a positive aimDx, so the shot goes right. A
            // release below the anchor gives a negative aimDy, so the shot goes up. The clamps are
            // ±45 in x and -35..45 in y, so the x speed tops out at 45*40000 = 1800000. A release
            // 35 px or more below or above the anchor takes a fixed steep shot instead.
            int aimDx=anchorX-releaseX; 
            int aimDy=anchorY-releaseY;
          
           if(aimDx>45)
          	  	  aimDx=45;
           if(aimDx<-45)
        	   aimDx=-45;
           if(aimDy< -35)
        	   aimDy=-35;
           if(aimDy>45)
        	   aimDy=45;
           
			 // Worked example: a release 30 px left of and 10 px below the anchor gives aimDx 30,
			 // aimDy -10 and aimAngle 10. The velocity is then (1200000, -400000), forward and
			 // upward.
			 if(releaseX<anchorX+10){
				 if(aimAngle<35)
				 {
					 sourceSprite.setVelocity( new Vector2(aimDx  * forceX, aimDy  * forceY));
					 }
				 else
				 {
					 sourceSprite.setVelocity( new Vector2(4747500f, -3692500f));
				 }
				 // This second block replaces the first one's choice when aimAngle is -35 or less.
				 // The computed shot stays only when aimAngle is in -34..34.
				 if(aimAngle>-35 && aimAngle<35)
				 {
					 sourceSprite.setVelocity( new Vector2(aimDx  * forceX, aimDy  * forceY));
					 }
				 else if(aimAngle<=-35)
				 {
					 sourceSprite.setVelocity( new Vector2(4725000f, 3675000f));
					 }
			 }
			 else     // released in front of the bow
				 shotCancelled=true;
			 // A cancelled shot spends no arrow; paint rebuilds the round from the shotCancelled
			 // flag.
			 if(!shotCancelled)
			 {
				 
			 arrowsLeft--;
			 }
			 aiming=false;
			
		}
		break;
	case 7:
		gameState = 3;
		return;
	// Resuming passes the current soundMode for the background sound before play continues.
	case 8: // resume from pause
			soundPlayer.playBackground(lightningSoundPath, -1, soundMode);
			gameState = 3;
			return;
		  	
	
	case 9:
		// Uses the About button's spot, which is also where the Back image is drawn, so Back
		// returns to the menu and the credits restart at the top.
		if(touchX>edgeMargin&&touchX<aboutImage.getWidth()+edgeMargin&&touchY>screenHeight-aboutImage.getHeight()-edgeMargin&&touchY<screenHeight-edgeMargin)
		{
			gameState=2;
			creditScroll=0.1f;
			return;
		}
		break;
	case 10:
		if(touchX>edgeMargin&&touchX<aboutImage.getWidth()+edgeMargin&&touchY>screenHeight-aboutImage.getHeight()-edgeMargin&&touchY<screenHeight-edgeMargin)
		{
			//back goes to the screen the instructions were opened from
			if (nextMenuState== 2) {
				gameState = 2;
			}
			if (nextMenuState== 1) {
				gameState = 3;
				return;
			}
		}
		break;
	default:
		break;
	}
}

/**
 * Only sets held-key flags and starts the pull animation; paint applies them once per frame while
 * a key stays down.
 */
public final void keyPressed(final int keyCode) {
	
	final int actionId = getGameAction(keyCode);
	switch (gameState) {
	case 3:
		if(actionId==Canvas.DOWN)
			downPressed=true;
		if(actionId==Canvas.UP)
			upPressed=true;
		if(actionId==Canvas.LEFT)
			{
			leftPressed=true;
			pulling=true;
			}
		if(actionId==Canvas.RIGHT)
		{rightPressed=true;
		pulling=true;
		}
		break;
	default:
		break;
	}
}
/**
 * Any key release clears all four direction flags, not just the flag of the key let go.
 */
public final void keyReleased(final int keyCode) {
	upPressed=false;
	downPressed=false;
	rightPressed=false;
	leftPressed=false;
	final int actionId = getGameAction(keyCode);
	
	switch (gameState) {
	case 2:
		// FIRE starts at the current levelIndex, which every path back to the menu has already
		// reset to 0.
		if (actionId == Canvas.FIRE)
		{
			
			gameState = 3;
			createSprites();
			arrowsLeft = arrowsPerLevel[levelIndex];
			ScoreTask.seconds = 0;

			if (!timerStarted) {
				startTimer();
				timerStarted = true;
			}
			soundPlayer.playBackground(lightningSoundPath, -1, soundMode);
		}
		// The left soft key on the menu goes straight to the end screen through the manager
		// object.
		if (keyCode == KeyMapper.getLeftSoftKey(this)) {
			configHashTable=new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdTemplate", "staticAd_end.txt");
			configHashTable.put("showAds", "true");
			VservManager VServObject = new VservManager(midlet, configHashTable);
			VServObject.showAtEnd();
			return;
			
		}
		// Key 2 opens the instructions with Back set to the menu; key 1 opens the credits.
		if (keyCode == Canvas.KEY_NUM2) {
			gameState = 10;
			nextMenuState=2;
		}
	if (keyCode == Canvas.KEY_NUM1) {
			
			gameState = 9;
			return;
		}
		
		break;
	case 3:
		// Fires along the key aim from the anchor to aimEnd, so the shot's strength comes from
		// powerBarLength and its direction from aimAngle.
		if (actionId == Canvas.FIRE && !released) {  // shoot with the key aim, one arrow at a time
			released = true;
			showArrowTrail = true;
			aimKick=true;
		
			sourceSprite.setVelocity( new Vector2((aimEndX-anchorX)  * forceX, (aimEndY-anchorY)  * forceY));
			arrowsLeft--;
			aiming = false;
			soundPlayer.playEffect(bowThrowSoundPath, 1, soundMode);
		}
	
		// In play, the left soft key switches sound in the same way as the on-screen icon.
		if (keyCode == KeyMapper.getLeftSoftKey(this))
		{
			
			if(soundOn==false)
			{
				soundOn  = true;
				soundMode= 1;
				soundPlayer.playBackground(lightningSoundPath, -1, soundMode);
				

			}
			else if(soundOn==true)
			{
				soundOn  =false;
				soundMode= 0;
				soundPlayer.playBackground(lightningSoundPath, -1, soundMode);

			}
		}
		if (keyCode == KeyMapper.getRightSoftKey(this))
		{
			
				soundPlayer.playBackground(lightningSoundPath, -1, 0);
				gameState = 2;
				levelIndex = 0;
				
				world.clear();
				resetRound();
				spriteGroup.clear();
				world.clear();
				ScoreTask.seconds = 0;
				return;
		
		}
		break;
	case 4:

		// FIRE or the right soft key goes to the next level; the check below sends the player back
		// to the menu after level index 4.
		if (actionId == Canvas.FIRE || keyCode == KeyMapper.getRightSoftKey(this)) {
			levelIndex++;

				gameState = 3;
				arrowsLeft = arrowsPerLevel[levelIndex];
				resetRound();
				spriteGroup.clear();
				world.clear();
				createSprites();
				if(levelIndex>0){
				addFireSprite();
				}
				ScoreTask.seconds=0;
				
			if (levelIndex > 4) {
			levelIndex = 0;
			gameState = 2;
			world.clear();
			resetRound();
			spriteGroup.clear();
			world.clear();
			}
	
		}//if
		if (keyCode == KeyMapper.getLeftSoftKey(this)) 
				{
			gameState = 2;
			levelIndex = 0;
			world.clear();
			resetRound();
			spriteGroup.clear();
			world.clear();
			ScoreTask.seconds = 0;
		}
		
		break;
	case 5:

		// FIRE or the right soft key replays the same level with a full set of arrows and the
		// clock at 0.
		if (actionId == Canvas.FIRE || keyCode == KeyMapper.getRightSoftKey(this)) {
			gameState = 3;
			arrowsLeft = arrowsPerLevel[levelIndex];
			world.clear();
			resetRound();
			spriteGroup.clear();
			world.clear();
			createSprites();
			ScoreTask.seconds = 0;
			if(levelIndex>0) {
				addFireSprite();
			}
		}
		if (keyCode == KeyMapper.getLeftSoftKey(this)) {
			gameState = 2;
			soundPlayer.playBackground(lightningSoundPath, -1, 0);
			levelIndex = 0;
			world.clear();
			resetRound();
			spriteGroup.clear();
			world.clear();
			ScoreTask.seconds = 0;
			return;
		}
		break;
	case 8: // resume from pause
		soundPlayer.playBackground(lightningSoundPath, -1, soundMode);
		gameState = 3;
		return;
		// Any key leaves the credits and restarts their scroll.
		case 9:
		 	gameState = 2;
		 	creditScroll=0.1f;
		 	creditY = screenHeight;
			return;
		
		case 10:
			// The right soft key works as Back, returning to wherever nextMenuState points.
			if (keyCode == KeyMapper.getRightSoftKey(this)) {
				if (nextMenuState== 2) {
					gameState = 2;
				}
				if (nextMenuState== 1) {
					gameState = 3;
					return;
				}
				}
				
			break;
		default:
			break;
		}

	}
	
	/**
	 * Leaving the screen during play switches to the paused state, so the next press or key
	 * resumes the game.
	 */
	public final void hideNotify() {
		if(gameState==3)
		{
			gameState=8;
			soundPlayer.playBackground(lightningSoundPath, -1, 0);
		}
	}
	public final void showNotify() {
	}
	
	
	/**
	 * Bottom edge the credit lines start from; paint resets it on every About frame.
	 */
	private int creditY;
	private int logoTicks=0;
	private int splashTicks=0;
	
		/**
		 * Loops forever. The logo shows for 61 passes and the splash for 61 more, then the menu
		 * opens. Each pass sleeps 8 ms, steps the world with any exception dropped, and requests a
		 * repaint. The world steps in every state, not only during play.
		 */
		public final void run() {

			while (true) {
				
				if(gameState==0){
					logoTicks++;
				}
				// Tested outside the state check, but logoTicks only grows in state 0, so it fires
				// once.
				if(logoTicks>60){
					logoTicks=0;
					gameState=1;
				}
				if(gameState==1)
				{

					splashTicks++;
				//SplashScreen last 60 static ticks
				}
				if(splashTicks>60)
				{
					splashTicks=0;
					gameState=2;
				}
			    try
			    {
			      		Thread.sleep(8);
			    }//try
			    
				catch (Exception ex)
				{
				}    
				try
				{
				  world.step();
				}
				catch (Exception ex)
				{
				}//try
				repaint();
		}
	}
}
