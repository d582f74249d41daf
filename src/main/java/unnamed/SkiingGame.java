/*
 * Runs a MIDP skiing game on one canvas: a game thread calls gameLoopStep in frames of at least 90
 * ms, and updateGame advances a state machine held in screenState (0 title, 1 menu, 2 race, 3 run
 * end, 4 soft key setup, 5 sponsor screen). Input arrives through onKey and onCommand, which set
 * the same fields (lastKey, the key-down flags, menuOpen and the selection flags) that updateGame
 * and several blocking loops poll. drawBackdrop and drawOverlay paint from that shared state. A
 * race is built in a fixed order: startRace resets the skier and lane tables, prepareRace chooses
 * the speeds, seeds RandomUtil and generates the course into trackTypes and trackX, and
 * buildRaceObjects turns its first stretch into sprites. updateRaceTrack then scrolls those
 * sprites, tests gates, trees and moguls, and reuses sprites that leave the top for the next
 * pieces. Settings, best times and the two soft key codes persist in record stores through
 * saveData and loadSaveData.
 */
package unnamed;

import Skiing.HOVRLink;
import Skiing.SkiingMIDlet;

import com.smaato.soma.BannerItem;
import com.smaato.soma.SynchronizationException;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 *
 * Skiing game screen: menus, course generation, race logic and painting.
 *
 */
public final class SkiingGame extends GameScreen implements Runnable
{
	
    private HOVRLink hovrLink; //HOVRLink object for posting scores
    /**
     * Banner fetched in showSponsorBanner; paintAd draws it when set and falls back to the bundled
     * ad image when it is null.
     */
    public BannerItem bannerItem = null;
    /**
     * True while a banner fetch is under way; paintAd then shows only the downloading line and
     * returns.
     */
    public boolean downloading = false;
    /**
     * Seconds left on the sponsor screen; showSponsorBanner lowers it once per second, and paintAd
     * shows it while it is above 0.
     */
    public int continueCount =0;
    
    /**
     * Read only by showSponsorBanner: while false, that method forces state 5 and clears the
     * sprites when the countdown ends.
     */
    public boolean adLoaded = false;
    private Image adImage;
      
    //-----------------------------------------------------------------
    //game specific variables
    private boolean initialized = false;
    /**
     * While true, the run-end screen in updateGame stops counting down and waits.
     */
    private boolean gameOverPaused = false;
    /**
     * Set by the right soft key while its label is the menu label, or by key 0; the next
     * updateGame then runs the blocking showResetMenu, which clears it.
     */
    private boolean menuOpen = false;
    /**
     * Set by the notice's Quit command; it ends the wait in showNotice with a false result.
     */
    public boolean quitRequested = false;
    /**
     * Ends the run loop once true; set by stopThread, option 2 of the reset menu, and a banner
     * fetch that fails for access or I/O reasons.
     */
    private boolean exitRequested = false;
    /**
     * When true after a step, run takes a fresh frame start time so the following wait is a full
     * frame; run clears it.
     */
    public boolean resumeTimer;
    /**
     * Stored as the third character of the saved settings; a '*' record (no settings yet) sets it
     * true.
     */
    private boolean premiumFlag;
    /**
     * Stored as the first saved character; while false, the first update shows the notice alert
     * and exits if it is refused.
     */
    private boolean eulaAccepted = false;
    /**
     * Set by the notice's accept command; showNotice returns true once it sees it.
     */
    public boolean noticeAccepted = false;
    /**
     * Raised by finishRun when the slalom bonus beats bestScore; the next updateGame posts
     * bestScore once and lowers it.
     */
    private boolean submitScorePending = false;
    private Command acceptCommand;
    private Command quitCommand;
    /**
     * Confirms the reset-setup alert: onCommand saves with leftKey 0 and exits, so the next start
     * finds no left key and runs runSetupScreen.
     */
    private final Command yesCommand;
    /**
     * Same label as yesCommand, but onCommand tells commands apart by identity, so this one resets
     * the best times instead of exiting.
     */
    private final Command yesResetCommand;
    private final Command noCommand;
    /**
     * The run loop keeps going only while its thread is the one stored here; stopThread sets it to
     * null.
     */
    private volatile Thread gameThread = null;
    
    //used for sound
    private boolean soundEnabled;
    /**
     * Text shown near the top after * toggles the sound.
     */
    private String soundMsg = "";
    /**
     * Time in ms until which soundMsg is drawn; drawOverlay resets it and soundMsg once that time
     * passes, and 0 means nothing to show.
     */
    private long soundMsgEnd = 0L;
    
    //game setup
    public int leftKey = 0;
    /**
     * Key codes chosen as soft keys in runSetupScreen and stored in their own record stores; a
     * left key of 0 sends the title screen into setup.
     */
    public int rightKey = 0;
    /**
     * True while runSetupScreen runs; onKey then skips the # exit and, in steps 1 and 2, only
     * records lastKey.
     */
    private boolean setupMode = false;
    /**
     * Soft key labels drawn at the bottom corners by drawOverlay; showResetMenu saves and restores
     * both.
     */
    private String hudLeftText = "";
    private String hudRightText = "";
    /**
     * 1 while the left soft key is awaited, 2 for the right one, 0 outside setup; drawOverlay also
     * shows sound test lines for 3 to 5.
     */
    private int setupStep = 0;
    
    //game timer variables
    private int loopIndex;
    /**
     * Clock reading at the last timer update; each race frame adds the gap since it to
     * raceElapsedMs.
     */
    private long lastTickMillis;
    /**
     * Milliseconds not yet turned into seconds; each full 1000 becomes one second and the rest is
     * carried.
     */
    private int raceElapsedMs;
    private Font smallFont;
    /**
     * Scratch positions for text and strip drawing, overwritten on each paint.
     */
    private int textX;
    private int textY;
    private int footerY;
    
    /**
     * Gates struck during a slalom run; finishRun puts it into the score counter as the shown
     * result.
     */
    private int gateHits;
    /**
     * Shown count on the race HUD; every change is copied into scoreText because paintHud draws
     * the text, not the counter.
     */
    private ScoreCounter scoreCounter;
    
    //game options
    private int slopeIndex = 1;
    /**
     * False for slalom, true for downhill; picks the course generator, the best time index (plus
     * 5) and the HUD flag icon.
     */
    private boolean downhillMode = false;
    /**
     * The two selection stages after startRace: race type first (raceSelectActive), then slope
     * (slopeSelectActive); the race waits for a key once both are false.
     */
    private boolean slopeSelectActive;
    private boolean raceSelectActive;
    
    //current game time
    private int minutes;
    private int seconds;
    /**
     * "0" when seconds is below 10, otherwise empty; reused when finishRun rebuilds the time
     * texts.
     */
    private String secondsPad;
    /**
     * Race time text such as "1:05", drawn with the digit strip; only digits and ':' have glyphs.
     */
    private String timeText;
    private String bestTimeText;
    /**
     * Time of the last finished run, shown on the menu's third caption by paintBestTimes.
     */
    private String bestTimeDisplay;
    private String scoreText;
    /**
     * Left edge of the HUD best time block, centring the 30 px best image plus the digits.
     */
    private int  bestX;
    
    //skier position
    private int skierX;
    private int skierY;
    /**
     * Pixels the course scrolls up per frame; it moves one step at a time toward the lane's entry
     * in speedTable.
     */
    private int skierSpeed;
    
    //how long the player is stunned
    private int stunTimer;
    /**
     * Counted down in updateSkierPosition; the code here only ever sets it to 0.
     */
    private int crashTimer;
    /**
     * Frames left after a crash, set to 25; while above 0 the crash sprite shows, steering is
     * blocked, and updateGame holds the speed at 0.
     */
    private int crashPenaltyTimer;
    
    //the speed for each lane
    private int[] speedTable = new int[8];
    /**
     * Frames left before the next one-step change of skierSpeed; reloads to 10.
     */
    private int speedTick;

    //lane variables
    private int laneIndex;
    /**
     * Per lane 0 to 9: laneOffsets picks the sprite frame row and the speedTable slot, laneSteps
     * the pixels moved sideways per frame.
     */
    private int laneOffsets[] = new int[10];
    private int laneSteps[] = new int[10];
    
    //for saving best and bonus
    private int[]bestMinutes = new int[10];
    /**
     * Best times per course: indices 0 to 4 are slalom slopes 1 to 5, indices 5 to 9 the same
     * slopes in downhill.
     */
    private int[]bestSeconds = new int[10];    
    /**
     * Gate count in slalom; in downhill it sizes the course and is the counter's starting value.
     */
    private int courseGates; 
    /**
     * Highest slalom bonus so far; saved as the decimal tail of the settings record and posted
     * through hovrLink.
     */
    private long bestScore;  
    /**
     * Bonus points for the current run; awardBonus changes it and finishRun adds the time bonus.
     */
    private long scoreBonus; 
    /**
     * Set by prepareRace only for slalom slope 5; awardBonus does nothing while it is false.
     */
    private boolean bonusEnabled = false;
    /**
     * Time in ms until which the bonus row shows; 0 means hidden.
     */
    private long bonusMsgEnd=0;
    /**
     * 1 flag, 2 mogul, 3 crash; picks the row of scoringImage that drawOverlay shows.
     */
    private int bonusType = 0;
    
    //area to generate the course
    private char[] trackTypes = new char[400];
    /**
     * Course pieces, one type and one x per entry. Slalom uses 4*(courseGates+1) entries, 204 for
     * 50 gates; downhill uses 4 per 10 of courseGates+20, 368 for 900, both within the 400 slots.
     */
    private short[] trackX = new short[400];
    
    //current position
    private int trackIndex;
    /**
     * Pixels scrolled since trackIndex last advanced; when it reaches the current piece's gap, the
     * next piece becomes current.
     */
    private int tileDistance;
    /**
     * Y at which the next reused sprite is placed; it rises with scrolling and drops by each
     * placed piece's spacing.
     */
    private int trackY;
    /**
     * Next course entry to turn into a sprite when a slot scrolls off the top.
     */
    private int trackPos;
    /**
     * Gates turned into sprites so far; the one that makes it equal courseGates gets the finish
     * sprite type 7.
     */
    private int gatesPlaced;
    /**
     * One past the last sprite slot used for course pieces; slots are the even numbers from 2.
     */
    private int trackEnd;
    /**
     * Sprite slot of the piece at trackIndex; it steps by 2 and wraps to 2 at trackEnd, as the
     * reused slots do.
     */
    private int spriteCursor;
    /**
     * Gates still to pass; finishRun runs when it reaches 0.
     */
    private int flagsLeft;
    /**
     * True from race setup until the first key; the race clock and movement wait for it, and it is
     * set again at run end.
     */
    private boolean firstRun;
    
    //the terrian pieces of the course
    private final static char 
                        TERRIAN_FIRS = 1,
                        TERRIAN_MOGUL = 2,
                        TERRIAN_RED_FLAG_RIGHT = 3,
                        TERRIAN_RED_FLAG_LEFT = 4,
                        TERRIAN_BLUE_FLAG_RIGHT = 5,
                        TERRIAN_BLUE_FLAG_LEFT = 6,
                        TERRIAN_ARROW = 7;
    
    //sprites
    private Image snowImage;
    private Image menuImage;
    private Image numbersImage;
    private Image  bestImage;
    private Image slopeImage;
    private Image scoringImage;
    private int snowOffset = 0;
    /**
     * Frames before the title or run-end screen moves on: 60 after initGame, 150 after a run.
     */
    private int menuCountdown; 
    private Image titleImage;
    private Image selectImage;    
    private Image gameOverImage;    
    /**
     * Menu cursor wrapped to 0 to 2 by onKey.
     */
    private int menuCursor;
    /**
     * Frames per menu caption; every 60 frames menuFrame advances through 0, 1, 2.
     */
    private int menuTick;
    private int menuFrame;
    
    /**
     * Scratch values for the sprite loop in updateRaceTrack, and the spacing of the piece at
     * trackIndex.
     */
    public int yTemp;    
    public int xTemp;
    public int gapHeight;

    /**
     * Bottom line above the soft key labels.
     */
    private int horizonY; 
    
    /**
     * Last key code from onKey; the blocking loops and the run-end countdown poll it, and 0 means
     * no key since the last clear.
     */
    public  int lastKey=0;
    /**
     * Soft key press flags; the sponsor screen polls the left one, showResetMenu the right one.
     */
    public  boolean leftKeyDown=false;
    public  boolean rightKeyDown=false;

    /**
     * Scratch loop values shared by drawScoreDigits and measureDigits.
     */
    public int charIndex;
    public char currentChar;
    final private SkiingMIDlet midlet;

    /**
     * 0 title, 1 menu, 2 race, 3 run end, 4 setup, 5 sponsor screen; static, so all instances
     * share it.
     */
    private static int screenState;
    /**
     * Result of the last measureDigits call.
     */
    public int textWidth = 0;
    /**
     * Intro animation step 0 to 16 and the frames until the next step, advanced in updateGame
     * while firstRun is true.
     */
    private int introFrames;
    private int introTimer;
  
    /**
     * Create the game screen and its display.
     * 
     * @param   midlet  the application midlet
     */
    public SkiingGame( SkiingMIDlet midlet)
    {
        this.midlet = midlet;
    	// Screen sizes are read from GameDisplay only after the display has been built.
    	display = new GameDisplay(midlet,Display.getDisplay(this.midlet),this);

        loading = false;

        // Defaults go in first so the tables hold times before loadSaveData runs on the first
        // update.
        resetBestTimes();

    	screenHeight = GameDisplay.screenHeight;
		screenWidth = GameDisplay.screenWidth;
		sound = new SoundPlayer();
		sprites = GameDisplay.spriteManager;
		soundEnabled = true;

		initialized = false;
		
        // Built here because the fields are final; the notice commands are made in initGame.
        yesCommand = new Command("Yes",Command.OK,0x2);
        yesResetCommand = new Command("Yes",Command.OK,0x2);
        noCommand = new Command("No",Command.CANCEL,0x1);
        
    }

	/**
	 * Initialize the game.
	 */
	private void initGame() {
    	
        // Runs on the first updateGame, on the game thread; state 0 shows the title for
        // menuCountdown frames.
        screenState = 0;
    	screenHeight = GameDisplay.screenHeight;
		screenWidth = GameDisplay.screenWidth;
		sprites.height = screenHeight;
		sprites.width = screenWidth;
        loadTitleImages();

        horizonY = screenHeight;
        soundEnabled = true;   
        
        // Loads the settings, best times and soft keys before the notice check in updateGame reads
        // eulaAccepted.
        loadSaveData();

        //commands for the advertising disclaimer
        acceptCommand = new Command("I Accept",Command.OK,0x2);
        quitCommand = new Command("Quit",Command.CANCEL,0x1);
        
        //set sound
        sound.enabled = soundEnabled;

       	// Plain small font for the counter, bold small font for all drawn text.
       	scoreCounter = new ScoreCounter(Font.FACE_PROPORTIONAL,
    			Font.STYLE_PLAIN, Font.SIZE_SMALL);
       					
		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		// horizonY ends up at screenHeight minus the font height plus 2, e.g. 320 - 14 + 2 = 308.
		horizonY -= smallFont.getHeight() -2;
		menuCursor = 0;
        
        firstRun = true;
        minutes = 0;
        seconds = 0;
        raceElapsedMs = 0;
        downhillMode = false;
        timeText = "0 : 00";
        
        bestTimeDisplay = timeText;
        bestTimeText = timeText;
        bestX =0;

        try
        {       	
            // A failure on any load skips the rest of these and goes to the catch below.
            snowImage = Image.createImage("/snow.png");
            numbersImage = Image.createImage("/numbers.png");
            bestImage = Image.createImage("/best.png");
            Image.createImage("/score.png");
            Image.createImage("/sendtohovr.png");
            menuImage = Image.createImage("/menu.png");
            scoringImage = Image.createImage("/scoring.png");
            adImage = Image.createImage("/GoSGNAd.png");

        }
        catch (IOException error)
        {
            // Only these four are nulled on failure; a null snowImage makes paintAd fill the
            // screen white.
            snowImage = null;
            bestImage = null;
            numbersImage = null;
            adImage = null;
            error.printStackTrace();
        }
        
        // Score poster used when a new best slalom bonus is posted.
        hovrLink = new HOVRLink();
        hovrLink.Init();
        
        // 60 frames of at least 90 ms each, so at least about 5.4 s of title.
        menuCountdown =60;
        initialized = true;
        
	}

	/**
	 * Restores the defaults; slalom 2:00, 3:00, 3:00, 4:00, 4:00 and downhill 2:00 up to 6:00, all
	 * with 0 seconds.
	 */
	private void resetBestTimes()
    {
 		bestMinutes[0] = 2;
        bestSeconds[0] = 0;
        bestMinutes[1] = 3;
        bestSeconds[1] = 0;
        bestMinutes[2] = 3;
        bestSeconds[2] = 0;
        bestMinutes[3] = 4;
        bestSeconds[3] = 0;
        bestMinutes[4] = 4;
        bestSeconds[4] = 0;
        bestMinutes[5] = 2;
        bestSeconds[5] = 0;
        bestMinutes[6] = 3;
        bestSeconds[6] = 0;
        bestMinutes[7] = 4;
        bestSeconds[7] = 0;
        bestMinutes[8] = 5;
        bestSeconds[8] = 0;
        bestMinutes[9] = 6;
        bestSeconds[9] = 0;

    }
	
	/**
	 * Synchronized with updateGame and the wait in run; while loading is set it waits up to 300 ms
	 * instead of updating, and wait releases the lock meanwhile.
	 */
	private synchronized void gameLoopStep()
    {
        if(!loading)
	    {
	    	 updateGame();
	    	 return;
	    }
	    try
	    {
	         wait(300L);
	         return;
	    }
	    catch(Exception ignored)
	    {
	         return;
	    }
    }

    /**
     * Handle command events.
     */
    public final void onCommand(final Command c)
    {
        // The commands are distinct objects, so at most one branch matches.
        if( c == yesCommand )
        {
        	// Saving a left key of 0 makes the next start run the soft key setup, as the alert
        	// text says.
        	leftKey=0;
            saveData();
            midlet.exitGame();
        }
        if( c == yesResetCommand )
        {
    		// The defaults are saved at once and the game canvas is shown again.
    		resetBestTimes();
            saveData();
            Display.getDisplay(midlet).setCurrent(display);
        }
        if( c == noCommand )
        {
            Display.getDisplay(midlet).setCurrent(display);
        }
	    if( c == acceptCommand )
       {
	        // noticeAccepted ends the wait in showNotice; eulaAccepted is saved so later starts
	        // skip the notice.
	        noticeAccepted = true;
	        eulaAccepted = true;
	        saveData();
	        Display.getDisplay(midlet).setCurrent(display);
       }
	    if( c == quitCommand )
	    {
	        // Ends showNotice with false, and updateGame then exits.
	        quitRequested = true;
	        Display.getDisplay(midlet).setCurrent(display);
	    }
    }
  
    /**
     * Reset keys.
     */
    private void clearKeys( )
    {
    	// Clears every input flag, so a key pressed before a blocking loop starts cannot trigger
    	// it.
    	lastKey = 0;
    	leftKeyDown = false;
    	rightKeyDown = false;
    }

    /**
     * Handle a key press.
     */
    public final void onKey(final int keyCode)
    {
        
    	// Keys are ignored on the title screen; lastKey stays as it was.
    	if(screenState==0) return;
        lastKey = keyCode;
        
    	//toggle sound
        if( keyCode == Canvas.KEY_STAR )
        {        	
            // The toggle is not saved here; the next saveData stores it as the second character.
            soundEnabled = !soundEnabled;
            if (soundEnabled)
            	soundMsg = "Sound On";
            else
            	soundMsg = "Sound Off";
            // Shown for one second.
            soundMsgEnd =  System.currentTimeMillis() + 1000 ;
            sound.enabled = soundEnabled;
        	return;
        }

        //pound exits, save data; during the soft key setup it is left for runSetupScreen
        if( keyCode == Canvas.KEY_POUND && !setupMode )
        {
            // State 0 returned above, so only the menu saves and exits; any other state opens the
            // menu screen.
            if (screenState == 1 || screenState == 0 )
            {
            	saveData();
            	midlet.exitGame();
                return;
            }
            showMenu();
            return;
        }

        //handle key action for setup
        if (setupMode )
        {
        	// In steps 1 and 2 runSetupScreen reads lastKey, which was already set above.
        	if (setupStep<=2)
	        {
	            lastKey = keyCode;
	            return;
	        }
	        // In later steps the soft keys only raise their down flags.
	        if( keyCode ==leftKey) 
	        {
	            leftKeyDown = true;
	            return;
	        }
	        if (  keyCode == rightKey)
	        {
	            rightKeyDown = true;
	            return;
	        }
        }
        
        //handle left action
    	if( keyCode ==leftKey) 
        {
        	// From the menu, the left soft key starts race setup.
        	if(screenState==1)
        	{
        		startRace();
        		return;
        	}
        	else
	          if(screenState==2 && raceSelectActive)
	          {
	        	  // Confirming the race type keeps the current mode, rebuilds the course and loads
	        	  // the slope strip for the next stage.
	        	  raceSelectActive= false;
	              hudLeftText = "Ski";
	        	  prepareRace();
	        	  try
	              {
	          		slopeImage = Image.createImage("/slope.png");
	              }
	              catch (IOException error)
	              {
	          		 error.printStackTrace();
	              }
	        	  return;
	          }
	          else
	          if(screenState==2 && slopeSelectActive)
	          {
	        	  // Confirming the slope drops the strip image; the race now waits for the first
	        	  // key.
	        	  slopeSelectActive= false;
	              hudLeftText = "";
	              slopeImage = null;
	              System.gc();
	        	  return;
	          }
	          // Elsewhere the key only raises leftKeyDown, which the sponsor screen loop polls.
	          leftKeyDown = true;
            return;
        }
 
    	//handle right action
        if ( keyCode == rightKey)
        {
        	// While the label is the menu label, the first press opens the menu; otherwise it
        	// raises rightKeyDown, which ends showResetMenu.
        	if(hudRightText =="Menu" && !menuOpen)
        		{
        			menuOpen = true;
        			return;
        		}
            rightKeyDown = true;
            return;
        }

        // While the menu is open, showResetMenu reads lastKey, so nothing else handles the key.
        if (menuOpen) return;

        //handle zero as a shortcut
        if( keyCode == Canvas.KEY_NUM0)
        {
        	// Key 0 is a shortcut to the same menu.
        	menuOpen = true;
            return;
        }
        
        // In the race type stage any direction toggles slalom and downhill and rebuilds the course
        // for the preview; select then confirms.
        if(screenState==2 && raceSelectActive)
        {
        	if( isLeftKey( keyCode)||  isRightKey( keyCode)||
        	    display.getGameAction(keyCode) == Canvas.UP || display.getGameAction(keyCode) == Canvas.DOWN)
              {
                  if(downhillMode)
                  {
                      downhillMode = false;
                      hudLeftText = "Ski Slalom";
                  } 
                  else
                  {
                      downhillMode = true;
                      hudLeftText = "Ski Downhill";
                  }
                  prepareRace();
              }
        	if( isSelectKey( keyCode))
        	{
        		  raceSelectActive= false;
        		  prepareRace();
	        	  try
	              {
	          		slopeImage = Image.createImage("/slope.png");
	              }
	              catch (IOException error)
	              {
	          		 error.printStackTrace();
	              }
	              hudLeftText = "Ski";
        	}
        	 return;
        }
        else
          if(screenState==2 && slopeSelectActive)
        {
        	// Slopes wrap between 1 and 5: left from 1 gives 5, right from 5 gives 1; each change
        	// rebuilds the course.
        	if( isLeftKey( keyCode))
            {
                slopeIndex--;
                if(slopeIndex ==0) slopeIndex = 5;
    	        prepareRace();
            }
            if( isRightKey( keyCode))
            {
                slopeIndex++;
                if(slopeIndex ==6) slopeIndex = 1;
    	        prepareRace();
            }
        	if( isSelectKey( keyCode))
        	{
        		slopeSelectActive= false;
	              hudLeftText = "";
	              slopeImage = null;
	              System.gc();
        	
        	}
        	 return;
        }
        
     	//start the race
      if(firstRun && screenState == 2)
      {
    	  // The first key after selection starts the clock and sets speed 1; the same key still
    	  // reaches the steering code below.
    	  firstRun = false;
          lastTickMillis = System.currentTimeMillis() ;
          	skierSpeed = 1;
      }

        //adjust menu
        if( screenState ==1 )
        {
        	//left and right keys select menu option
        	if( isLeftKey( keyCode))
            {
                // Left from 0 wraps to 2, right from 2 wraps to 0.
                menuCursor--;
                if(menuCursor<0) menuCursor =2;
            }
            if( isRightKey( keyCode))
            {
                menuCursor++;
                if(menuCursor >2) menuCursor =0;
            }
        	if( isSelectKey( keyCode))
        	{
                startRace();
        	}
        	return;
        }
        
        //steer the skier
        if(screenState !=1 && screenState!=3)
        {
        	//arrows change speed and lanes
	        if(stunTimer==0 && crashPenaltyTimer==0)
	        {
	        // Steering is blocked during a jump or a crash; laneIndex stays within 0 to 9.
	        if( isLeftKey( keyCode))
            {
                laneIndex--;
                if(laneIndex<0)
                {
                	laneIndex=0;    	
                	return;
                } 
            }
            else
            if( isRightKey( keyCode))
            {
                laneIndex++;
                if(laneIndex>9) laneIndex=9;
            }
	        }
        }
        
    }
    
    /**
     * Load sprites.
     */
    private static void loadSpriteNames( )
    {
    	// Slot numbers become the sprite types used elsewhere: 2 skier, 3 flag, 4 mogul, 5 trees,
    	// 6 crash, 7 finish.
    	sprites.loadSprite(2,"skier");
    	sprites.loadSprite(3,"flag");
    	sprites.loadSprite(4,"mogul");
    	sprites.loadSprite(5,"trees");
    	sprites.loadSprite(6,"crash");
    	sprites.loadSprite(7,"finish");
    }
    
    
    /**
     * Load title images.
     */
    private void loadTitleImages( )
    {
        // Load failures are ignored; images after the failing one keep their old value.
        try
        {
            titleImage = Image.createImage("/SGNSports.png");
            gameOverImage = Image.createImage("/gameover.png");
            selectImage = Image.createImage("/select.png");
        }
        catch (IOException error)
        {

        }
    }

    
    /**
     * Builds the menu scene: background in slot 5, title in slot 6, and three caption sprites that
     * paintBestTimes turns on one at a time.
     */
    private void showMenu()
    {
    	  setUpdating(true);
    	  clearKeys();
    	  hudRightText = "Menu";
    	  screenState =1;
    	  titleImage = null;
    	  sprites.clearSprites();
    	  sprites.loadSprite(1,"TitleBkg");
    	  sprites.loadSprite(2,"SkiingTitle");
    	  sprites.overlayY = 0;    
    	  sprites.loadSprite(8,"copyright");
    	  sprites.loadSprite(9,"website");
    	  sprites.loadSprite(10,"lasttime");
    	  sprites.addSprite(8,(screenWidth-sprites.imageWidth(8))/2, horizonY -19,8);
    	  sprites.addSprite(7,(screenWidth-sprites.imageWidth(9))/2, horizonY -19,9);
    	  sprites.addSprite(9,screenWidth-sprites.imageWidth(10)-2, horizonY -19,10);
    	  sprites.setEnabled(8,false);
    	  sprites.setEnabled(7,false);
    	  sprites.setEnabled(9,false);
    	  sprites.setBackgroundColor(255, 255, 255);
    	  sprites.addSprite(5,(screenWidth-sprites.imageWidth(1))/2,(screenHeight-sprites.imageHeight(1))/2, 1);
    	  sprites.addSprite(6,(screenWidth-sprites.imageWidth(2))/2,5, 2);
          // Restarts the caption cycle at its first frame.
          menuTick = 60;
          menuFrame = 0;
          hudLeftText = "Start";
          setUpdating(false);
    }
    


    

    /**
     * Update the game
     */
    private synchronized void updateGame()
    {
        //initialize game on first run
        if(!initialized)
        {
        	// First call only: loads resources and save data, then, without an accepted notice,
        	// blocks in showNotice and exits on Quit.
        	initGame();
        	if (!eulaAccepted)    
            {
	            if (!showNotice())
	            {
	            	midlet.exitGame();
	            	return;
	            }
            }
        }

        if (menuOpen)
        {
            // Blocks this thread until the menu closes; nothing else updates meanwhile.
            showResetMenu();
            return;
        }
        if (submitScorePending)
        {
            submitScorePending	= false;
  		    hovrLink.PostHighScore(bestScore);
        }

        // Menu captions cycle: every 60 frames menuFrame moves to the next of 0, 1, 2.
        if(screenState ==1 )
        {
         	//animate text
            menuTick--;
            if(menuTick==0)
            {
            	menuTick = 60;
                menuFrame++;
                if(menuFrame>2) menuFrame= 0;
            }
        }

        if(screenState == 3 && !gameOverPaused)
        {
             //show time best time
            menuCountdown--;
            // Leaves after menuCountdown frames or on any key, through the sponsor screen and then
            // the menu.
            if(menuCountdown ==0 || lastKey!=0)
            {
                showSponsorBanner();
                showMenu();
            }
        }
        
        if (screenState == 0)
        {
            //show User Interface Key receipt and sponsor banner
            menuCountdown--;
            // With no stored left key, the blocking setup runs first; either way the sponsor
            // screen and then the menu follow.
            if(menuCountdown ==0)
            {
                if (leftKey==0 )
                {
                	screenState = 4;
                    sprites.clearSprites();
                    runSetupScreen();
                    saveData();
                }
                showSponsorBanner();
                showMenu();
            }
        }

        
        if(screenState == 2 && !firstRun)
        {
            //advance the game timer
      	  long now = System.currentTimeMillis(); 
          // Frame gaps pile up until a full second, e.g. 950 + 90 = 1040 gives one more second and
          // keeps 40 ms.
          raceElapsedMs += (now-lastTickMillis) ;
          lastTickMillis = System.currentTimeMillis();
          if(raceElapsedMs>=1000)
          {
              raceElapsedMs -= 1000;
              seconds++;
              if(seconds > 59)
              {
                  seconds = 0;
                  minutes++;
              }
              secondsPad = "";
              if(seconds < 10) secondsPad = "0";
              timeText = String.valueOf(minutes) + ":" + secondsPad +
                      String.valueOf(seconds);
          }
         }

        if(screenState == 2 && !firstRun)
        {
        	//adjust speed to max for lane
            if(skierSpeed != speedTable[laneOffsets[laneIndex]])
            {
                // Speed moves one step every 10 frames toward the lane's top speed, e.g. from 1 to
                // 5 takes 40 frames; it does not slow while stunned.
                speedTick--;
                if(speedTick ==0)
                {
                    speedTick = 10;
                    if(skierSpeed < speedTable[laneOffsets[laneIndex]])
                        skierSpeed++;
	                if(skierSpeed > speedTable[laneOffsets[laneIndex]] && stunTimer == 0)
                        skierSpeed--;
                }
            }
            
            if(crashPenaltyTimer>0)
            {
            	//pause on crash
                crashPenaltyTimer--;
                // The frame in which the timer reaches 0 neither zeroes the speed nor moves the
                // skier.
                if(crashPenaltyTimer>0)
                {
                    skierSpeed=0;
               }
            }
            else
            {
                updateSkierPosition();           
            }
        
            // The track scrolls even during a crash, at the speed held above.
            updateRaceTrack();
            
        }
        
        if(screenState == 2 || screenState == 3 )
		{
			// Intro steps every 3 frames; step 15 holds for 30 frames, and past 16 it wraps to 0;
			// once the race starts it stays at 16.
			if(firstRun)
			{
				introTimer--;
				if(introTimer==0)
				{
					introTimer = 3;
					introFrames++;
					if(introFrames == 15)
					{
						introTimer = 30;
					}
					if(introFrames>=16)
					{
						introFrames = 0;
						return;
					}
				}
			}
			else
		      if(!firstRun)
		          introFrames =16;
		}
    }
	 
    /**
     * Centres the string horizontally using the bold small font and draws it outlined.
     */
    private void drawTextCentered(final Graphics g, final String s, final int y,
			final int red, final int green, final int blue) {
		final int x = (screenWidth - smallFont.stringWidth(s)) / 2;
		drawOutlinedText(g, x, y, s, red, green, blue);
	}

    /**
     * Draw outlined text.
     * 
     * @param g Graphics context
     * @param x x coordinate
     * @param y y coordinate
     * @param s String to draw
     * @param red Red color
     * @param green Green color
     * @param blue Blue color
     */
	private void drawOutlinedText(final Graphics g, final int x, final int y, final String s,
			final int red, final int green, final int blue) {
		// Draws the string nine times in black at every offset from -1 to 1, then once in colour
		// on top, giving a 1 px outline.
		g.setFont(smallFont);
		g.setColor(0, 0, 0); 
		for (int yoff = -1; yoff < 2; yoff++) {
			for (int xoff = -1; xoff < 2; xoff++) {
				g.drawString(s, x + xoff, y + yoff, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setColor(red, green, blue);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Paints the sponsor screen (state 5) from the fields that showSponsorBanner sets while it
	 * blocks the game thread.
	 */
	private void paintAd(final Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		
   	    if(downloading)
	   	{		
   	    	drawTextCentered(g, "Downloading data...", 15 ,250, 250, 250);
	   	    return;
	   	}
   	    if(snowImage == null)
   	    {
    	  g.setColor(255, 255, 255);
    	  g.fillRect(0,0,screenWidth, screenHeight);
   	    }
   	  
	   	// The banner box starts two font lines below the heading at y 15 and ends one font line
	   	// above the bottom; errors from its paint are ignored.
	   	if(bannerItem!=null)
	   	{
	       drawTextCentered(g, "Brought to you by:", 15 ,250, 250, 250);
	   	  try {	   	    	  
				bannerItem.paint(0, 15+ smallFont.getHeight()*2, screenWidth,
						screenHeight - (15 + smallFont.getHeight()*3),
						g);
			} catch (Exception e) {
			}
	   	}
	   	else
	   	{	
	       drawTextCentered(g, "Brought to you by:", 15 ,250, 250, 250);
	   	   // Without a banner, the bundled ad image sits under the heading with two lines of text
	   	   // below it.
	   	   if (adImage != null) {			
		       g.drawImage(adImage, (screenWidth - adImage.getWidth()) / 2, 15 + smallFont.getHeight() + 2, 0);
               drawTextCentered(g, "Add sound to this",  15 + smallFont.getHeight() * 3 + 3 + adImage.getHeight(),250, 250, 250);
               drawTextCentered(g, "game for FREE!",  15 + smallFont.getHeight() * 4 + 3 + adImage.getHeight(), 250, 250, 250);		        
			}
	   	}
	   	
	   	// The countdown line sits three font lines above the bottom.
	   	if(continueCount>0)
	   	 drawTextCentered(g, "Continues in: "+ String.valueOf(continueCount),
	   			screenHeight - 3* smallFont.getHeight()  ,250, 250, 0);
	}

    /**
     * Shows one caption per menuFrame: 0 enables slot 8, 1 slot 7, 2 slot 9 with the last run time
     * drawn 58 px to its right.
     */
    private void paintBestTimes(final Graphics g)
	  {
		     g.setColor(28, 70, 250);
    	  	 sprites.setEnabled(8,false);
    	  	 sprites.setEnabled(7,false);
    	  	 sprites.setEnabled(9,false);
    		 if(menuFrame==0)
   	    	 {
    	  		 sprites.setEnabled(8,true);
    	  		 return;
   	    	 }
   	    	 if( menuFrame==1)
   	    	 {
   	    		sprites.setEnabled(7,true);
      	 		return;
   	    	 } 	    	 
   	    	 // Centres the 58 px caption plus the digits, e.g. "1:05" measures 31, giving (W -
   	    	 // 89)/2.
   	    	 sprites.setX(9,(screenWidth -measureDigits(bestTimeDisplay)-58)/2);
   	    	 sprites.setEnabled(9,true);
   	    	 drawScoreDigits(g,  sprites.spriteX(9)+58, sprites.spriteY(9), bestTimeDisplay);

	  }

    /**
     * Draws the race HUD: a 16 px light bar with a 1 px dark line under it, the score at the
     * right, the best time centred and the race time at the left.
     */
    private void paintHud(final Graphics g) 
	{
    	 g.setColor(150, 200, 255);
    	 g.fillRect(0, 0, screenWidth,16);
    	 g.setColor(0, 0,150);
    	 g.fillRect(0, 16, screenWidth,1);
    	 int w = measureDigits(scoreText);   	  
         drawScoreDigits(g,screenWidth-w-1, 1,  scoreText);
    	 if(downhillMode==false)
    	 {
          //flag icon next to the score
           g.setClip(screenWidth-w-12-1, 1, 10,13);
           // The 10x13 clip shows only the top-left of the flag image as an icon left of the
           // score.
           g.drawImage(sprites.images[3].image, screenWidth-w-12-1, 1, Graphics.TOP | Graphics.LEFT);
    	 }  
    	 
	     drawScoreDigits(g,bestX+30, 1,  bestTimeText);
         g.drawImage(bestImage,bestX, 2, Graphics.TOP | Graphics.LEFT);
    	 drawScoreDigits(g, 1,1, timeText);
	}

    /**
     * Draws the slope choice from slopeImage, a strip of label rows: each block clips a
     * label-sized box and shifts the strip up so the wanted row falls inside it.
     */
    private void paintSlopeSelect(final Graphics g) 
   	{            
    	
     	 // Row 0 of the strip is the heading, 65 px wide, centred 20 px above mid-screen.
     	 textX = (screenWidth - 65) / 2;
         textY = screenHeight/2 -20;
         g.setClip(textX,textY, 65, 13);
   	     g.drawImage(slopeImage,textX,textY, Graphics.TOP | Graphics.LEFT);

    	 textY=textY+17;
    	 if(downhillMode==false)
    	 {

            // Slope rows start 14, 27, 41, 53 and 66 px down the strip, e.g. slope 2 clips a 92 px
            // box and draws the strip 27 px higher.
            if(slopeIndex ==1)
            {
           	 textX = (screenWidth - 69) / 2;
                g.setClip(textX,textY, 69, 12);
              	 g.drawImage(slopeImage,textX,textY-14, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 // Number and label share one centred block: the digits start 3 px in, and the 39
              	 // px label 23 px in, taken from row 92 of the strip.
              	 textX = (screenWidth -23 -34) / 2;
            	 drawScoreDigits(g, textX+3, textY, "20");
            }
            else
        	if(slopeIndex ==2)
            {
           	 textX = (screenWidth - 92) / 2;
                g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-27, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth -23 -34) / 2;
            	 drawScoreDigits(g, textX+3, textY, "30");
            }
            else
            if(slopeIndex ==3)
            {
           	 textX = (screenWidth - 61) / 2;
                g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-41, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth -23 -34) / 2;
            	 drawScoreDigits(g, textX+3, textY, "40");
            }
            else
            if(slopeIndex ==4)
            {
           	 textX = (screenWidth - 96) / 2;
                g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-53, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth -23 -34) / 2;
            	 drawScoreDigits(g, textX+3, textY, "50");
            }
            else
            {
           	 textX = (screenWidth - 95) / 2;
                g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-66, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth -23 -34) / 2;
            	 drawScoreDigits(g, textX+3, textY, "50");
            }
       	 	
            g.setClip(textX+23,textY+1, 39, 12);
           	 g.drawImage(slopeImage,textX+23,textY-92+1, Graphics.TOP | Graphics.LEFT);
    	 }
    	 else
    	 {
             if(slopeIndex ==1)
             {
           	 // Downhill uses the same slope rows, and its label starts 33 px into the block, taken
           	 // from row 79 of the strip.
           	 textX = (screenWidth - 69) / 2;
                 g.setClip(textX,textY, 69, 12);
              	 g.drawImage(slopeImage,textX,textY-14, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth - 33 - 39) / 2;
                 drawScoreDigits(g, textX+3, textY, "200");
             }
             else
             if(slopeIndex ==2)
             {
                 textX = (screenWidth - 92) / 2;
                 g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-27, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth - 33 - 39) / 2;
            	 drawScoreDigits(g,textX, textY, "300");
             }
             else
             if(slopeIndex ==3)
             {
                 textX = (screenWidth - 61) / 2;
                 g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-41, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth - 33 - 39) / 2;
            	 drawScoreDigits(g, textX+3, textY, "500");
             }
             else
             if(slopeIndex ==4)
             {
             	 textX = (screenWidth - 96) / 2;
                 g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-53, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth - 33 - 39) / 2;
            	 drawScoreDigits(g, textX+3, textY, "900");
             }
             else
             {
            	 textX = (screenWidth - 95) / 2;
                 g.setClip(textX,textY, 98, 12);
              	 g.drawImage(slopeImage,textX,textY-66, Graphics.TOP | Graphics.LEFT);
              	 textY=textY+15;
              	 textX = (screenWidth - 33 - 39) / 2;
            	 drawScoreDigits(g, textX+3, textY, "900");
             }
    	     g.setClip(textX+33,textY+1, 39, 12);
           	 g.drawImage(slopeImage,textX+33,textY-79+1, Graphics.TOP | Graphics.LEFT);	    	 
    	 }
    	 
    	 
   	}

    private void paintSlopePreview(final Graphics g) 
   	{
         // The preview shows one 59x45 frame, and downhill mode shifts the strip left by one frame
         // width.
         g.setClip((screenWidth-59)/2,(horizonY-45)/2, 59, 45);	   
         // The strip holds the slalom frame and then the downhill frame side by side.
         if(downhillMode)
             g.drawImage(slopeImage,(screenWidth-59)/2-59,(horizonY-45)/2, Graphics.TOP | Graphics.LEFT);
         else
        	 g.drawImage(slopeImage,(screenWidth-59)/2,(horizonY-45)/2, Graphics.TOP | Graphics.LEFT);
   	}
        
    /**
     * Starts race setup from the menu: resets the timer and skier, enters the race type stage, and
     * builds the course and sprites.
     */
    private void startRace()
    {
    	// Does nothing during a race, so a second press cannot reset the run.
    	if(screenState==2) return;

        setUpdating(true);
  	    
  	  sprites.setEnabled(8,	false);
  	  sprites.setEnabled(7,	false);
  	  sprites.setEnabled(9,	false);
  
     //load the race selection image
  	  try
      {
  		// Race type labels for the first selection stage; confirming loads slope.png in its place.
  		slopeImage = Image.createImage("/selectrace.png");
      }
      catch (IOException error)
      {
  		 error.printStackTrace();
      }
  	  firstRun = true;
      sprites.clearSprites();
      laneIndex = 5;
  	  crashTimer =0; 
  	  slopeSelectActive =true;
  	  raceSelectActive =true;
      loadSpriteNames( );
  	  scoreCounter.reset();
  	  // Placeholder value; prepareRace replaces it with courseGates.
  	  scoreCounter.set(20);
  	  scoreText = String.valueOf(scoreCounter.value);
      crashPenaltyTimer = 0;
      sprites.setBackgroundImage(-1);

         sprites.setBackgroundColor(255, 255, 255);
     
      screenState = 2;
      // Stores the current settings and times each time a race is set up.
      saveData();
      introFrames =0;
      introTimer = 30;
      // Skier row, fixed near the top; the course scrolls up past it.
      skierY = 36;
      // Builds the course before the lane tables below are filled; the skier sprite is added again
      // afterwards with them.
      prepareRace();
      minutes = 0;
      seconds = 0;
      raceElapsedMs = 0;
      
      //add player sprite     
      skierX = (screenWidth-sprites.imageWidth(2))/2;
      laneIndex = 5;     
      crashTimer=0;
      //set lane offsets
      laneOffsets[0] =7;
      // Outer lanes turn hardest and are slowest: lane 5 gives offset 3 and step 0, straight at
      // top speed; lane 9 gives offset 0 (speed 0) and 4 px right per frame.
      laneOffsets[1] =6;      
      laneOffsets[2] = 5;
      laneOffsets[3] = 4;
      laneOffsets[4] = 4;
      laneOffsets[5] =3;
      laneOffsets[6] = 3;
      laneOffsets[7] = 2;
      laneOffsets[8] = 1;
      laneOffsets[9] = 0;
     
      laneSteps[0] =-4;
      laneSteps[1] =-3;      
      laneSteps[2] = -2;
      laneSteps[3] = -1;
      laneSteps[4] = 0;
      laneSteps[5] = 0;
      laneSteps[6] = 1;
      laneSteps[7] = 2;
      laneSteps[8] = 3;
      laneSteps[9] = 4;
      
      // Slot 1 holds the skier; updateRaceTrack moves it and swaps its type on crashes.
      sprites.addSprite(1,skierX, skierY,2);
      sprites.setFrames(1, 1, 8);
      sprites.setOffset(1, 0,laneOffsets[laneIndex]);
      
      if(downhillMode)
          hudLeftText = "Ski Downhill";
      else
          hudLeftText = "Ski Slalom";

      setUpdating(false);
    }
    
    /**
     * Rebuilds the course and its sprites for the current mode and slope; runs from startRace and
     * on every change in the selection stages.
     */
    private void prepareRace()
    {
    	sprites.clearSprites();
    	skierX = (screenWidth-sprites.imageWidth(2))/2;
        laneIndex=5;
        crashTimer=0;
        stunTimer =0; 
        scoreBonus = 0; 
        bonusEnabled = false;
        
        // The time bonus is only active on slalom slope 5, the course seeded from the clock.
        if(downhillMode==false && slopeIndex==5)
        	bonusEnabled = true;
 
        // The best time text for the HUD is rebuilt for the chosen course.
        secondsPad = "";
        // Best times are indexed 0 to 4 for slopes 1 to 5, with downhill mode adding 5 (indices 5 to
        // 9).
        int index = 0;
  	    // e.g. downhill slope 3 gives index 5 + 2 = 7, whose default is 4:00.
  	    if(downhillMode)index =5;
  	    index += slopeIndex -1;
  	    if(bestSeconds[index] <10)
  	     secondsPad = "0";
  	    bestTimeText = String.valueOf(bestMinutes[index]) + ":" + secondsPad +String.valueOf(bestSeconds[index]);  	    
        // 30 px for the best image plus the digits, e.g. "2:00" measures 35, so bestX = (W -
        // 65)/2.
        bestX = (screenWidth - (30 +measureDigits(bestTimeText)))/2;

  	    sprites.addSprite(1,skierX, skierY,2);
        sprites.setFrames(1, 1, 8);
        sprites.setOffset(1, 0,laneOffsets[laneIndex]);

        //------------  set speeds for downhill------------------------
        speedTable[0]  =0;
        // Top speed per lane offset: the centre offsets 3 and 4 reach 5, the outer ones 0.
        speedTable[1]  =1;      
        speedTable[2]  =3;
        speedTable[3]  =5;
        speedTable[4]  =5;
        speedTable[5]  =3;
        speedTable[6]  =1;
        speedTable[7]  =0;
        speedTick = 10;
         
     //----------------- generate course -----------------------
     if(downhillMode==false)
     {        	
       // Slopes 1 to 4 seed RandomUtil with their gate count; slope 5 seeds from the clock. Slope
       // 1 also gets a gentler speed table.
       switch(slopeIndex)
         {
             case 1:
             	courseGates =20; 
             	RandomUtil.seed(courseGates);
                
                //start downhill slower
                speedTable[0]  =0;
                // Slope 1 tops out at 3 instead of 5.
                speedTable[1]  =1;      
                speedTable[2]  =2;
                speedTable[3]  =3;
                speedTable[4]  =3;
                speedTable[5]  =2;
                speedTable[6]  =1;
                speedTable[7]  =0;
                speedTick = 10;
            	 break;
            case 2:
            	courseGates =30; 
            	RandomUtil.seed(courseGates);
            	 break;
            case 3:
            	courseGates =40; 
            	RandomUtil.seed(courseGates);
            	 break;
            case 4:
            	courseGates =50; 
            	RandomUtil.seed(courseGates);
            	 break;
            default:
            	courseGates =50; 
            	RandomUtil.seed(System.currentTimeMillis());
           	 break;
         }
         generateSlalomCourse();
     }
     else    //-------------------- downhill -----------------
     {
         // Downhill slopes 2 to 4 seed with their length, slope 1 with a fixed value and slope 5
         // from the clock.
         switch(slopeIndex)
         {
             case 1:
             	courseGates =200; 
             	RandomUtil.seed(136L);
                
                //start downhill slower
                speedTable[0]  =0;
                speedTable[1]  =1;      
                speedTable[2]  =2;
                speedTable[3]  =3;
                speedTable[4]  =3;
                speedTable[5]  =2;
                speedTable[6]  =1;
                speedTable[7]  =0;
                speedTick = 10;
            	 break;
            case 2:
            	courseGates =300; 
            	RandomUtil.seed(courseGates);
            	 break;
            case 3:
            	courseGates =500; 
            	RandomUtil.seed(courseGates);
            	 break;
            case 4:
            	courseGates =900; 
            	RandomUtil.seed(courseGates);
            	 break;
            default:
            	courseGates =900; 
            	RandomUtil.seed(System.currentTimeMillis());
           	 break;
         }
       generateDownhillCourse();
     }
    // The counter starts at courseGates for both modes.
    scoreCounter.set(courseGates);
	  scoreText = String.valueOf(scoreCounter.value);
     // Turns the first stretch of the new course into sprites.
     buildRaceObjects();
     // The skier stands still until the first key sets speed 1.
     skierSpeed = 0;
     flagsLeft = courseGates;
     gateHits=0;
    }
    
    /**
     * Writes courseGates+1 rounds of four pieces (trees, mogul, gate, trees) into trackTypes and
     * trackX, then rewinds the indices for buildRaceObjects.
     */
    private void generateSlalomCourse()
    {
    	int firL=10;
    	int firX=screenWidth-2*firL;
        trackIndex = 0;
        for(int i=0;i<=courseGates;i++)
        {
            trackTypes[trackIndex] = TERRIAN_FIRS;
            // Trees go either left of the gate (a random offset below firL, shifted 10 px left) or
            // at or right of firX, which sits 43 px past the gate.
            if(RandomUtil.nextInt(2)==1)
                trackX[trackIndex] = (short)(RandomUtil.nextInt(firL) -10);
            else
                trackX[trackIndex] = (short)( firX + RandomUtil.nextInt(screenWidth-firX));
            trackIndex++;
            // Gate x for this round; the mogul lands near it.
            firL =RandomUtil.nextInt(screenWidth-5-47);
            firX=firL+43;
            trackTypes[trackIndex] = TERRIAN_MOGUL;
            trackX[trackIndex] = (short)(firL+RandomUtil.nextInt(63) -10);
            trackIndex++;
            trackTypes[trackIndex] = TERRIAN_RED_FLAG_RIGHT;
            // Gates alternate right and left flags by round parity. Round courseGates-1 writes the
            // arrow and the last round a mogul, so exactly courseGates pieces are gates, matching
            // flagsLeft.
            if(i%2==1)
                trackTypes[trackIndex] = TERRIAN_RED_FLAG_LEFT;
            trackX[trackIndex] = (short)(firL);
            if(i==courseGates-1)
                trackTypes[trackIndex] = TERRIAN_ARROW;
            if(i==courseGates)
                 trackTypes[trackIndex] = TERRIAN_MOGUL;
            trackIndex++;
            trackTypes[trackIndex] = TERRIAN_FIRS;
            if(RandomUtil.nextInt(2)==1)
                trackX[trackIndex] = (short)(RandomUtil.nextInt(firL) -10);
            else
                trackX[trackIndex] = (short)( firX+ RandomUtil.nextInt(screenWidth-firX));
            trackIndex++;
        }
        // Rewinds so placement and collision start at the first piece.
        trackIndex = 0;
        trackY = 0;
        tileDistance = 0;
    }
    
    
    /**
     * Writes rounds of trees, mogul, trees, trees with no gates, so flagsLeft never counts down
     * and the run ends through the counter check in updateRaceTrack.
     */
    private void generateDownhillCourse()
    {
        final int courseLength = courseGates + 20;
        trackIndex = 0;
        // Each round adds 10 to i, so courseGates+20 = 320 (slope 2) gives 32 rounds, 128 pieces.
        for(int i=0;i<courseLength;)
        {
            trackTypes[trackIndex] = TERRIAN_FIRS;
            // The first trees stay left of the skier, using skierX that prepareRace set before
            // calling this; on slope 1 the other trees stay in a band around the centre.
            if(trackIndex != 0)
            {
                if(slopeIndex ==1)
                    trackX[trackIndex] = (short)(RandomUtil.nextInt(150) -10+
                    (screenWidth-130)/2);
                else
                    trackX[trackIndex] = (short)( RandomUtil.nextInt(screenWidth+20) -10);
            }
            else
                trackX[trackIndex] = (short)( RandomUtil.nextInt( skierX-20) -10);
            trackIndex++;
            trackTypes[trackIndex] = TERRIAN_MOGUL;
            trackX[trackIndex] = (short)(RandomUtil.nextInt(screenWidth+20) -10);
            trackIndex++;
            i+=10;
            trackTypes[trackIndex] = TERRIAN_FIRS;
            trackX[trackIndex] = (short)( RandomUtil.nextInt(screenWidth+20) -10);
            trackIndex++;
           trackTypes[trackIndex] = TERRIAN_FIRS;
           trackX[trackIndex] = (short)( RandomUtil.nextInt(screenWidth+20) -10);
           trackIndex++;
        }
        trackIndex = 0;
        trackY = 0;
        tileDistance = 0;
    }


    
 
    
    /**
     * The run-end screen lasts 150 frames unless a key is pressed. A best time is only recorded in
     * downhill mode or when the score counter has reached 0.
     */
    private void finishRun()
    {
    	// Run-end screen: 150 frames, the race clock stops, and the next key press must be new.
    	menuCountdown =150;
    	 firstRun = true;  
         screenState = 3;
         lastKey=0;
         timeText = String.valueOf(minutes) + ":" + secondsPad +
         String.valueOf(seconds);

         // Kept for the menu's last time caption.
         bestTimeDisplay =timeText;

         if(downhillMode ||  scoreCounter.value ==0)
         {

        	 int index = 0;
       	    if(downhillMode)index =5;
       	    index += slopeIndex -1;
       	    // Better means fewer minutes, or equal minutes and fewer seconds, e.g. best 2:00 and a
       	    // 1:45 run gives a new best that is saved at once.
       	    if(bestMinutes[index]>minutes)
       	    {
       	    	bestMinutes[index] = minutes;
       	    	bestSeconds[index] = seconds;
      	  	    bestTimeText = String.valueOf(bestMinutes[index]) + ":" + secondsPad +
      	  	    			   String.valueOf(bestSeconds[index]);
	            bestX = (screenWidth - (30 +measureDigits(bestTimeText)))/2;
                saveData();
       	    }
       	    else
       	    if(bestMinutes[index]==minutes && bestSeconds[index]>seconds)
       	    {
       	    	bestMinutes[index] = minutes;
       	    	bestSeconds[index] = seconds;
      	  	    bestTimeText = String.valueOf(bestMinutes[index]) + ":" + secondsPad +
      	  	    			  String.valueOf(bestSeconds[index]);
	            bestX = (screenWidth - (30 +measureDigits(bestTimeText)))/2;
                saveData();
       	    }
        }
         if(!downhillMode)
         {
        	// Slalom shows the number of gates struck as the result.
        	scoreCounter.set(gateHits);
            scoreText = String.valueOf(scoreCounter.value);
            if(bonusEnabled==true)
            {
                // Under 300 s earns 100 points per second left, e.g. 4:10 is 250 s, adding 5000.
                if( (minutes*60+seconds)<300)
                    scoreBonus += ((300-(minutes*60+seconds))*100);
                if(scoreBonus>bestScore)
                {
                    bestScore=scoreBonus;
                    // The next update posts the new best score to HOVR.
                    submitScorePending = true;
                }
            }
         }

         // The left label now reads New Game; leaving goes through the sponsor screen to the menu.
         hudLeftText = "New Game";
    }

  


    /**
     *  Paint the scrolling snow background.
     *  @param g the graphics engine
     */
    public final void drawBackdrop(final Graphics g)
    {
    	// Nothing is drawn before initGame or on the title screen.
    	if(!initialized) return;
    	if(screenState==0) return;
    	 // Columns at x 0, 130 and, on screens wider than 259, 260; four rows 128 px apart from
    	 // -snowOffset, which cover screens up to 385 px tall at any offset.
    	 g.drawImage(snowImage,0,-snowOffset, Graphics.TOP | Graphics.LEFT);
    	 g.drawImage(snowImage,130,-snowOffset, Graphics.TOP | Graphics.LEFT);
    	 if(screenWidth>259) g.drawImage(snowImage,260,-snowOffset, Graphics.TOP | Graphics.LEFT);
    	 g.drawImage(snowImage,0,-snowOffset+128, Graphics.TOP | Graphics.LEFT);
    	 g.drawImage(snowImage,130,-snowOffset+128, Graphics.TOP | Graphics.LEFT);
    	 if(screenWidth>259) g.drawImage(snowImage,260,-snowOffset+128, Graphics.TOP | Graphics.LEFT);
    	 g.drawImage(snowImage,0,-snowOffset+256, Graphics.TOP | Graphics.LEFT);
    	 g.drawImage(snowImage,130,-snowOffset+256, Graphics.TOP | Graphics.LEFT);
    	 if(screenWidth>259) g.drawImage(snowImage,260,-snowOffset+256, Graphics.TOP | Graphics.LEFT);
    	 g.drawImage(snowImage,0,-snowOffset+384, Graphics.TOP | Graphics.LEFT);
    	 g.drawImage(snowImage,130,-snowOffset+384, Graphics.TOP | Graphics.LEFT);
    	 if(screenWidth>259) g.drawImage(snowImage,260,-snowOffset+384, Graphics.TOP | Graphics.LEFT);
    }


    /**
     *  Adjust the bonus score for an event when the bonus is enabled.
     *  @param event the id for different actions
     */
    private void awardBonus(final int event)
    {
    	
    	// Only slalom slope 5 scores a bonus: +100 for a gate, +5 for a mogul, -100 for a crash;
    	// each event shows its row for 2 s.
    	if(!bonusEnabled) return;

    	if(event ==  1)//passed a flag
    	{
    		scoreBonus += 100;
    		bonusType = 1;
    	} 
    	if(event ==  2) //jumped a mogul
    	{
    		scoreBonus += 5;
    		bonusType = 2;
    	} 
    	if(event ==  3) //crash - penalty
    	{
    		scoreBonus -= 100;
    		bonusType = 3;
    	} 
        bonusMsgEnd =  System.currentTimeMillis() + 2000 ;
    }



    
    /**
     * Paints everything over the sprites, in order: the sponsor screen or selection stages, then
     * the title or HUD, menu captions, run-end image, setup text, soft key labels, the open menu,
     * and the sound message.
     */
    public final void drawOverlay(final Graphics g)
    {
        if(!initialized) return;
	    // While loading, only a short wait happens and nothing is drawn.
	    if(loading)
	    {
	      try
	      {
	        wait(10L);
	        return;
	      }
	      catch(InterruptedException ignored)
	      {
	        return;
	      }
	    }
	    else
		  if(screenState == 5)	  
	   	    paintAd(g);
	    
        // Both selection stages show the select prompt 20 px above the bottom.
        if( screenState ==2 && raceSelectActive)
            {
                 paintSlopePreview(g);
                 g.drawImage(selectImage,(screenWidth-selectImage.getWidth())/2,screenHeight-20, Graphics.TOP | Graphics.LEFT);
            }
            else
             if( screenState ==2 && slopeSelectActive)
             {
            	 paintSlopeSelect(g);
                 g.drawImage(selectImage,(screenWidth-selectImage.getWidth())/2,screenHeight-20, Graphics.TOP | Graphics.LEFT);
             }
    
        // Title image centred, with a footer line at the bottom right.
        if(screenState ==0)
        {
            g.drawImage(titleImage, (screenWidth-titleImage.getWidth())/2,
                        (screenHeight-titleImage.getHeight())/2, Graphics.TOP | Graphics.LEFT);
    	    textX = screenWidth-smallFont.stringWidth("www.arcade.example");
    	    footerY = screenHeight-smallFont.getHeight();
            g.setColor(200, 200, 200);
            g.setFont(smallFont);
       	    g.drawString("www.arcade.example",textX,footerY,Graphics.TOP | Graphics.LEFT);

        }
        else
          if(screenState ==2 || screenState == 3)
        {
             g.setClip(0, 0, screenWidth, screenHeight);

      	     paintHud(g);

          
             // One row of scoringImage, 15 px apart per bonusType, is clipped into a 13 px band
             // above horizonY.
             if(bonusMsgEnd !=0)
             {
                 g.setClip(0, horizonY  - smallFont.getHeight(), screenWidth, 13);
                 
                 if(bonusType == 1) //a flag 
                 	g.drawImage(scoringImage, (screenWidth - 106)/2, horizonY  - smallFont.getHeight() -1 , Graphics.TOP | Graphics.LEFT);
             	 if(bonusType == 2) //a mogul
                 	g.drawImage(scoringImage, (screenWidth - 106)/2, horizonY  - smallFont.getHeight() -16 , Graphics.TOP | Graphics.LEFT);
                 if(bonusType == 3) //crash
                 	g.drawImage(scoringImage, (screenWidth - 106)/2, horizonY  - smallFont.getHeight() -31 , Graphics.TOP | Graphics.LEFT);
                 
                 g.setClip(0, 0, screenWidth, screenHeight);
                 // Hidden once its time passes, or at once on the run-end screen.
                 if(bonusMsgEnd <  System.currentTimeMillis() || screenState==3)
                     bonusMsgEnd =  0;
             }
        }
        
        if(screenState ==1 )
        {
        	paintBestTimes(g);
        }
             
        
        if(screenState ==3)
        {
            g.drawImage(gameOverImage,screenWidth/2-gameOverImage.getWidth()/2,
                        (screenHeight-gameOverImage.getHeight())/2-15, Graphics.TOP | Graphics.LEFT);
        }
        

        if( screenState ==4 )
        {	
                 //show setup screen
		   	     g.setFont(smallFont);
		   	     drawTextCentered(g, "Game Setup",1, 0 ,200, 0);
		   	     // Steps 1 and 2 ask for the left and then the right soft key; higher steps show
		   	     // the sound test lines.
		   	     if(setupStep<=2)
		   		 {
				   	  drawTextCentered(g, "Set Soft Keys",smallFont.getHeight()*3, 250, 250, 0);
					   drawTextCentered(g, "Press the button", smallFont.getHeight()*5, 250,250,250);
					   drawTextCentered(g, "under the screen", smallFont.getHeight()*6, 250,250,250);  
		                if (setupStep == 1) 
		                    drawTextCentered(g, "on the Left.", smallFont.getHeight()*7, 250,250,250);
		                else    
		                	drawTextCentered(g,"on the Right.", smallFont.getHeight()*7, 250,250,250);
		  		 }
		   	     else
			   	    {
					  drawTextCentered(g, "Setup Sound",smallFont.getHeight()*3, 250, 250, 0);
					  if(setupStep==3) drawTextCentered(g, "Trying MP3",smallFont.getHeight()*5, 250, 250, 250);
					  if(setupStep==4) drawTextCentered(g, "Trying MPEG",smallFont.getHeight()*5, 250, 250, 250);
					  if(setupStep==5) drawTextCentered(g, "Trying AMR",smallFont.getHeight()*5, 250, 250, 250);
	                  drawTextCentered(g, "Did you hear the sound?",smallFont.getHeight()*7, 250, 250, 250);
	              }        
        }

        
        if( screenState !=0 )
        {
            //paint menu items
        	 g.setClip(0, 0, screenWidth, screenHeight);
	        // Soft key labels in the bottom corners, outlined in light blue.
	        drawOutlinedText(g, 2, screenHeight - smallFont.getHeight() -1, hudLeftText, 0x99, 0xcc, 0xff);
	        drawOutlinedText(g, screenWidth - smallFont.stringWidth(hudRightText) -2 , screenHeight - smallFont.getHeight() -2,
	        		      hudRightText, 0x99, 0xcc, 0xff);
	    }

        if( menuOpen){
            // Menu image centred over everything while the menu is open.
            g.drawImage(menuImage, (screenWidth-menuImage.getWidth())/2,
                        (screenHeight-menuImage.getHeight())/2, Graphics.TOP | Graphics.LEFT);
        }

        //show sound msg
        if( soundMsgEnd != 0   )
        {
            g.setClip(0, 0, screenWidth, screenHeight);
            // Cleared once its display time has passed.
            drawTextCentered(g, soundMsg, 20, 150, 200, 255);
            if( soundMsgEnd < System.currentTimeMillis()){
            	soundMsgEnd =  0;
                soundMsg ="";
            }
        }
	}
    
    /**
     * Moves the skier sideways by the lane's step and counts down the jump timer; called by
     * updateGame only while there is no crash pause.
     */
    private void updateSkierPosition()
    {	 
	  if(this.stunTimer>0)
	      stunTimer--;
	  
	  // e.g. lane 9 moves 4 px right per frame; x is kept within 0 to screenWidth-10.
	  skierX+= laneSteps[laneIndex];
	  
	  if(skierX<0)
	      skierX=0;
	  else
		if(skierX>screenWidth-10)
	      skierX=screenWidth-10;
	  
	  if(crashTimer>0)
	  {
	      crashTimer--;
	      return;
	  }
	  
    } 
    
    /**
     * Scrolls the course by skierSpeed and handles the piece under the skier: crashes, gate passes
     * and misses, and mogul jumps, then reuses sprites that leave the top.
     */
    private void updateRaceTrack()
    {
       	  //set the skier sprite to skiing or crashed and move it
        if(crashPenaltyTimer==0)
        {
            // Skier sprite: drawn 4 px higher while jumping; during a crash it switches to type 6
            // with no lane frame offset.
            sprites.setSpriteType(1, 2);
	        if(stunTimer==0)
                sprites.moveSprite(1,skierX, skierY-7);
            else
                sprites.moveSprite(1,skierX, skierY-11);
            sprites.setOffset(1, 0,laneOffsets[laneIndex]);
        }
        else
        {
            sprites.setSpriteType(1, 6);
            sprites.moveSprite(1,skierX, skierY-7);
            sprites.setOffset(1, -1,-1);
            
        }
      
       //crash into a fir
       if(trackTypes[trackIndex] == TERRIAN_FIRS && crashPenaltyTimer==0 &&
            (skierX+5)> sprites.spriteX(spriteCursor) &&
            (skierX+5)<sprites.spriteX(spriteCursor)+32 &&
            sprites.spriteY(spriteCursor)+21 <skierY+13 &&
            sprites.spriteY(spriteCursor)+31 >skierY+13)
        {
            // Tree crash: the skier's centre x (skierX+5) lies within the 32 px tree width and its
            // feet (skierY+13) between 21 and 31 px below the tree top. Speed 20 applies only to
            // this frame's scroll below; from the next frame updateGame holds it at 0.
            crashPenaltyTimer = 25;
            stunTimer = 0;
            skierSpeed = 20;  
            awardBonus(3);
        }

        trackY-=skierSpeed;
        snowOffset+=skierSpeed;
        // The snow tile is 128 pixels tall, so the offset wraps to 0 to 127 and the tiled rows in
        // drawBackdrop always cover the screen.
        if(snowOffset>127) snowOffset-=128;
        // Distance toward the next piece; the gaps below must match the spacing used when sprites
        // are placed (trees 40, mogul 10, arrow 28, flags 18), or trackIndex drifts away from the
        // sprite under the skier.
        tileDistance+=skierSpeed;

        if(trackTypes[trackIndex] == TERRIAN_FIRS )
            gapHeight =40;
        else
        if(trackTypes[trackIndex] == TERRIAN_MOGUL)
            gapHeight =10;
        else
        if(trackTypes[trackIndex] == TERRIAN_ARROW)
        	gapHeight = 28;
        else
            gapHeight =18;

        // Passing the piece: gates are judged now, then trackIndex and spriteCursor move on
        // together.
        if(tileDistance>=gapHeight)
        {
            if(trackTypes[trackIndex] == TERRIAN_RED_FLAG_RIGHT ||
               trackTypes[trackIndex] == TERRIAN_RED_FLAG_LEFT ||
               trackTypes[trackIndex] == TERRIAN_ARROW)
            {
                flagsLeft--;
 
                if(trackTypes[trackIndex] == TERRIAN_ARROW)
                {
                    // Arrow: an overlap with the 45x28 box 1 px in counts a pass; overlapping only
                    // the wider 47 px box counts a hit and a crash.
                    if(RandomUtil.overlaps(skierX+1, skierY+1, 8, 16,
                                     sprites.spriteX(spriteCursor)+1, sprites.spriteY(spriteCursor), 45, 28)
                                     )
                    {
                      scoreCounter.add(1);
                      scoreText = String.valueOf(scoreCounter.value);
                     awardBonus(1);
                    }
                    else
                    if(RandomUtil.overlaps(skierX+1, skierY+1, 8, 16,
                            sprites.spriteX(spriteCursor), sprites.spriteY(spriteCursor), 47, 28)
                            )
	               {
	                    crashPenaltyTimer = 25;
	                    gateHits++;
	                    scoreCounter.add(1); 
	                    scoreText = String.valueOf(scoreCounter.value);
	                    stunTimer = 0;
	                    awardBonus(3);
	               }
                    
                }
                else
	                if(RandomUtil.overlaps(skierX+5, skierY+1, 2, 16,
	                        sprites.spriteX(spriteCursor), sprites.spriteY(spriteCursor), 47, 14)
	                        )
	                {
		                   // Flag: a centre x strictly between 5 and 42 px into the gate passes
		                   // and turns the flag blue (frame 2 or 3); outside 10 to 37 also
		                   // crashes, e.g. gate at 100 and centre 107 does both.
		                   if((skierX+5)> sprites.spriteX(spriteCursor)+5 &&
		                      (skierX+5)< sprites.spriteX(spriteCursor)+42 )
		                   {
		                         scoreCounter.add(1);
		                         scoreText = String.valueOf(scoreCounter.value);
		                         if(trackTypes[trackIndex] == TERRIAN_RED_FLAG_RIGHT)
		                         {
		                             trackTypes[trackIndex] = TERRIAN_BLUE_FLAG_RIGHT;
		                             sprites.setFrameRange(spriteCursor,2,1,100,false);
		                         } 
		                         else
		                            if(trackTypes[trackIndex] == TERRIAN_RED_FLAG_LEFT)
		                            {
		                                trackTypes[trackIndex] = TERRIAN_BLUE_FLAG_LEFT;
		                                sprites.setFrameRange(spriteCursor,3,1,100,false);
		                            }

		                         awardBonus(1);
		                   }
                             // Centres within 5 px of either gate end count a pass and a crash.
                             if( (skierX+5)< sprites.spriteX(spriteCursor)+10 ||
                            	 (skierX+5)> sprites.spriteX(spriteCursor)+37)
                              {
                            	 crashPenaltyTimer = 25;
                            	    awardBonus(3);
                            	 stunTimer = 0;
                              }
	              }
	                else
	                {
	                    // Missing the gate still counts 1, and a wider-body overlap also crashes.
	                    scoreCounter.add(1);
	                    scoreText = String.valueOf(scoreCounter.value);
	                    //hit
	                    if(RandomUtil.overlaps(skierX+1, skierY+1, 8, 16,
	                            sprites.spriteX(spriteCursor), sprites.spriteY(spriteCursor), 47, 14)
	                            )
	                    {
		                   	crashPenaltyTimer = 25; 
		                    gateHits++;
		                    awardBonus(3);
		                    stunTimer = 0;
	                    }
	                    //missed gate: add 5 seconds to the course time
	                    seconds += 5;
	                    if(seconds>59)
	                    {
		                    seconds -=60;
				            minutes++;
	                    }
	                    secondsPad = "";
	                    if(seconds < 10) secondsPad = "0";
	                }
                 
                if(flagsLeft==0)//finish
                 finishRun();	
                
            }

            // Next sprite slot, wrapping to 2 at trackEnd in step with the reuse loop.
            spriteCursor+=2;
            if(spriteCursor>=trackEnd)
                spriteCursor = 2;
            
            tileDistance-=gapHeight;
            
            trackIndex++;
        }

        //update sprites
        for(loopIndex=2; loopIndex<trackEnd;loopIndex+=2)
        {
         	// Every course sprite rises by the current speed.
         	yTemp = sprites.spriteY(loopIndex);
            yTemp -=skierSpeed;
            
            // Mogul jump: the skier's 8x3 feet box at skierY+13 meets the mogul's 30x6 top; it
            // stuns for 10 frames, adds 1 to the speed and scores a bonus.
            if(sprites.spriteType(loopIndex) ==4 && crashPenaltyTimer==0 &&
                    stunTimer==0 && RandomUtil.overlaps(skierX+1, skierY+13, 8, 3,
                         sprites.spriteX(loopIndex)+1, sprites.spriteY(loopIndex), 30, 6)
                         )
             {
                stunTimer=10;
                skierSpeed ++;
                awardBonus(2);
             }


            // Once fully above the top, the slot takes the next course piece at trackY instead of
            // moving.
            if(yTemp+sprites.frameHeight(loopIndex)<0)
            {               
                // Each type advances trackY by the same gap that updateRaceTrack waits for.
                if(trackTypes[trackPos] ==TERRIAN_FIRS)
                {
                    // Trees show one random frame of 8 and draw above the skier; moguls show one
                    // of 2 and draw below.
                    sprites.addSprite(loopIndex,trackX[trackPos],trackY,5);
                    sprites.setFrames(loopIndex, 1, 8);
                    xTemp = RandomUtil.nextInt(8);

                    sprites.setFrameRange(loopIndex,xTemp,xTemp,100,false);

                    sprites.setBelowFocus(loopIndex, false);

                    trackY+=40;
                }
                else
                    if(trackTypes[trackPos] ==TERRIAN_MOGUL)
                    {
                        sprites.addSprite(loopIndex,trackX[trackPos],trackY,4);
                        sprites.setBelowFocus(loopIndex, true);
                        sprites.setFrames(loopIndex, 1, 2);
                        xTemp = RandomUtil.nextInt(2);
                        sprites.setFrameRange(loopIndex,xTemp,xTemp,100,false);
                        trackY+=10;
	                    if(downhillMode)
	                    {
	                    	scoreCounter.add(10);
                            scoreText = String.valueOf(scoreCounter.value);
                            // This branch runs only in downhill mode. If the counter reaches zero or
                            // below, it is clamped to 0 and the run ends at once.
                            if(scoreCounter.value<=0)
                            {
                            	scoreCounter.set(0L);
                                scoreText = String.valueOf(scoreCounter.value);
                                finishRun();
                            }
                      	}

                    }
                else
                    if(trackTypes[trackPos] ==TERRIAN_RED_FLAG_RIGHT ||
                        trackTypes[trackPos] ==TERRIAN_RED_FLAG_LEFT)
                    {
                        // The gate that brings gatesPlaced to courseGates shows the finish sprite.
                        gatesPlaced++;
                        
                        if(gatesPlaced==courseGates)
                            sprites.addSprite(loopIndex,trackX[trackPos],trackY,7);
                        else
                        {
                            sprites.addSprite(loopIndex,trackX[trackPos],trackY,3);
                            sprites.setFrames(loopIndex, 1, 4);
                            sprites.setBelowFocus(loopIndex, false);
                            sprites.setFrameRange(loopIndex,0,0,100,false);

                            if( trackTypes[trackPos] ==TERRIAN_RED_FLAG_LEFT)
                                sprites.setFrameRange(loopIndex,1,1,100,false);
                        }
                        trackY+=18;
                    }
                    else
                    if(trackTypes[trackPos] ==TERRIAN_BLUE_FLAG_RIGHT ||
                        trackTypes[trackPos] ==TERRIAN_BLUE_FLAG_LEFT)
                    {
                        gatesPlaced++;
                        
                        if(gatesPlaced==courseGates)
                            sprites.addSprite(loopIndex,trackX[trackPos],trackY,7);
                        else
                        {
                            sprites.addSprite(loopIndex,trackX[trackPos],trackY,3);
                            sprites.setFrames(loopIndex, 1, 4);
                            sprites.setBelowFocus(loopIndex, false);
                            sprites.setFrameRange(loopIndex,2,0,100,false);

                            if( trackTypes[trackPos] ==TERRIAN_BLUE_FLAG_LEFT)
                                sprites.setFrameRange(loopIndex,3,1,100,false);
                        }
                        trackY+=18;
                    } 
                    else
                        if(trackTypes[trackPos] ==TERRIAN_ARROW)
                        {
                            gatesPlaced++;
                            sprites.addSprite(loopIndex,trackX[trackPos],trackY,7);
                             trackY+=28;
                        }
                // Every reused slot consumes one course entry.
                trackPos++;
            }
            else
                sprites.setY(loopIndex,yTemp);
            
        }
        sprites.overlayY = sprites.spriteY(1)+15;
        sprites.focusSprite =1;
    }

    /**
     * Fills the even sprite slots from 2, starting at skierY, until trackY reaches 60 px below the
     * screen, e.g. 380 on a 320 px screen; trackEnd is one past the last slot used.
     */
    private void buildRaceObjects()
    {
        int currentSprite;

        trackIndex = 0;
        trackY=0;
        // The first piece starts 10 px into its gap.
        tileDistance=10;
        gatesPlaced=0;
        trackPos=0;
        // Pieces start at the skier row, so the first one is reached at once.
        trackY=skierY;
        currentSprite = 2;
        spriteCursor = 2;
        while(trackY<screenHeight+60)
        {
            if(trackTypes[trackPos] ==TERRIAN_FIRS)
            {
                sprites.addSprite(currentSprite,trackX[trackPos],trackY,5);
                sprites.setFrames(currentSprite, 1, 8);
                final int xTemp = RandomUtil.nextInt(8);
                sprites.setFrameRange(currentSprite,xTemp,xTemp,100,false);
                trackY+=40;
            }
            else if(trackTypes[trackPos] ==TERRIAN_MOGUL)
            {
                 sprites.addSprite(currentSprite,trackX[trackPos],trackY,4);
                 sprites.setFrames(currentSprite, 1, 2);
                final int xTemp = RandomUtil.nextInt(2);
                sprites.setFrameRange(currentSprite,xTemp,xTemp,100,false);
                 trackY+=10;
            }
            else if(trackTypes[trackPos] ==TERRIAN_RED_FLAG_RIGHT ||
                    trackTypes[trackPos] ==TERRIAN_RED_FLAG_LEFT)
            {
                gatesPlaced++;
                sprites.addSprite(currentSprite,trackX[trackPos],trackY,3);
                sprites.setFrames(currentSprite, 1, 4);
                sprites.setFrameRange(currentSprite,0,0,100,false);
                if( trackTypes[trackPos] ==TERRIAN_RED_FLAG_LEFT)
                    sprites.setFrameRange(currentSprite,1,1,100,false);
                trackY+=18;
            } 
            else
                if(trackTypes[trackPos] ==TERRIAN_ARROW)
                {
                    gatesPlaced++;
                    sprites.addSprite(currentSprite,trackX[trackPos],trackY,7);
                     trackY+=28;
                } 
            currentSprite+=2;
            trackPos++;
        }
        trackEnd = currentSprite;
    }

    private void loadSaveData()
    {
	    //read data from rms
		openRecord();
		// Settings record layout: eula, sound and premium flags (Y/N), one marker character, ten
		// minute/second pairs stored as raw char codes, then bestScore in decimal.
		final String s=readRecord();
		closeRecord();

		//default settings
		if(s.charAt(0) == '*')
		{
			// A leading '*' takes defaults with no soft keys, which sends the title screen into
			// setup.
			premiumFlag = true;
			soundEnabled = true;
			leftKey = 0;
			rightKey = 0;
			eulaAccepted = false;
			return;
		}
			
		//set software settings
		eulaAccepted = false;
		if(s.charAt(0) == 'Y' )eulaAccepted = true;			
		soundEnabled = false;
		if(s.charAt(1) == 'Y' )soundEnabled = true;	
		premiumFlag = false;
		if(s.charAt(2) == 'Y' )premiumFlag = true;	

        s.charAt(3);

        //load best times and HOVR high score		
        int i = 4;

        // Best times start at position 4, two characters per course; the character with code 2
        // reads back as 2 minutes.
        for(loopIndex = 0;loopIndex<10;loopIndex++)
        {
        	bestMinutes[loopIndex] = s.charAt(i);
            i++;
        	bestSeconds[loopIndex] = s.charAt(i);
            i++;
        }

        // Everything after the 20 time characters, position 24 on, is the score.
        bestScore = Long.parseLong(s.substring(i), 10);

        try
        {
	          // Each soft key code is kept as decimal text in its own store, SGNSKI_SKL for the
	          // left key and SGNSKI_SKR for the right.
	          recordStore=RecordStore.openRecordStore("SGNSKI_SKL", true);
        }
        catch(Exception ignored) { }
        
       final String s2= readRecord();
       
        try
        {
          recordStore.closeRecordStore();
        } catch(Exception ignored) { }
        
        	leftKey = (int) Long.parseLong(s2, 10);
            
            
            try
            {
	              recordStore=RecordStore.openRecordStore("SGNSKI_SKR", true);
            }
            catch(Exception ignored) { }
            
           final String s3= readRecord();
           
            try
            {
              recordStore.closeRecordStore();
            } catch(Exception ignored) { }
            
            	rightKey = (int) Long.parseLong(s3, 10);
        
     }

    /**
     * Save data to rms.
     */
    public final void saveData()
    {
		//save software settings
       String outString = "";
  	   // Builds the same layout loadSaveData reads: three Y/N flags and a marker at position 3.
  	   if( eulaAccepted )
        	outString += 'Y';
  	   else
  		  outString += 'N';
    
   	   if( soundEnabled )
   		  outString += 'Y';
       else
          outString += 'N';
   	   
       if( premiumFlag  == true)
     		  outString += 'Y';
       else
             outString += 'N';
       outString += 'A';

       //save best times and HOVR high score  		    	     
       for(loopIndex = 0;loopIndex<10;loopIndex++)
       {
       	   // Each time value is written as the character whose code equals it.
       	   outString += (char)bestMinutes[loopIndex] ;
           outString += (char)bestSeconds[loopIndex] ;
       }
       
       outString += String.valueOf(bestScore);

       // The settings store is reset and written again with the full record.
       resetStore();
       openRecord();
       writeRecord(outString);
       closeRecord();
       	
       // Both key stores are deleted and recreated, so each holds one record with the current
       // code.
       deleteRecord("SGNSKI_SKL");
       deleteRecord("SGNSKI_SKR");
       outString = String.valueOf(leftKey);
       
       try
 	   {
 	 	    recordStore=RecordStore.openRecordStore("SGNSKI_SKL", true);
 	   }
       catch(Exception ignored) { }
   
 	
       writeRecord(outString);
 
 	  try
	  {
	    recordStore.closeRecordStore();
	  } catch(Exception ignored) { }
	
	  outString = String.valueOf(rightKey);
	  
	  try
	  {
           recordStore=RecordStore.openRecordStore("SGNSKI_SKR", true);
      }
      catch(Exception ignored) { }

      writeRecord(outString);
      
      try
      {
        recordStore.closeRecordStore();
      } catch(Exception ignored) { }
    }


    /**
     * Runs on the game thread and blocks it, polling lastKey every 100 ms, which onKey sets.
     * The first key that is not # becomes the left soft key, then the same happens for the right
     * key. Pressing # leaves that key at 0.
     */
    private void runSetupScreen() 	
	{
    	// setupMode makes onKey record keys only; screenState 4 shows the setup text.
    	setupMode = true;
    	setupStep = 1;
        lastKey = 0;
        leftKey =0;
        rightKey =0;

        screenState = 4;

        //show setup screen
       	hudLeftText = "Select Left";
       	hudRightText = "";
       	// Polls every 100 ms; the first key other than # becomes the left key, and # leaves it at
       	// 0.
       	while(leftKey ==0)
	   	{
	     	if(lastKey !=Canvas.KEY_POUND && lastKey != 0) 
	     		leftKey = lastKey;
	     	if(lastKey ==Canvas.KEY_POUND) break;
	     	pause(100);      
	 	}

       	lastKey = 0;    
       	hudLeftText = "";
       	hudRightText = "";

       	//short pause before asking for the right key
        pause(500);      
	     
       	// The right key is taken the same way.
       	hudLeftText = "";
       	hudRightText = "Select Right ";

       	setupStep = 2;
       	
       	while(rightKey ==0)
	   	{
	     	if(lastKey !=Canvas.KEY_POUND && lastKey != 0) 
	     		rightKey = lastKey;
	     	if(lastKey ==Canvas.KEY_POUND) break;
	     	pause(100);      
   	}
    
       	hudLeftText = "";
       	hudRightText = "";

         hudLeftText = "";
         hudRightText = "";
  
        // The chosen keys are saved at once.
        saveData();  
   	    setupStep = 0;
   	    lastKey = 0;
        setupMode = false;
        // Left in updating mode; showSponsorBanner, which runs next, turns it off.
        setUpdating(true);
	}

    /**
     * Show the sponsor banner and count down before continuing.
	 */ 
    private void showSponsorBanner( )
    {
		  // Blocks the game thread for about 15 s on the sponsor screen (state 5), with a library
		  // banner if one arrives and the upgrade prompt otherwise.
		  sprites.overlayY = 0;
		  hudLeftText = "";
		  hudRightText = "";
		  continueCount = 15;
		  downloading = true;
		  bannerItem = null;	  
		  screenState = 5;
		  sprites.clearSprites();
		  setUpdating(false);
		  
		  try {
			  // Access-denied and I/O failures exit the game; other failures fall through with no
			  // banner.
			  bannerItem = midlet.somaLibrary.getBanner(155L);
		  } catch (SynchronizationException se) {
			  downloading = false;
			  se.printStackTrace();
			  if (se.getReason() == SynchronizationException.REASON_ACCESS_NOT_ALLOWED_BY_USER ||
				  se.getReason() == SynchronizationException.REASON_IO) {
				  midlet.exitGame();
				  exitRequested = true;
				  return;
			  }
		  }
		  if(bannerItem!=null)
		  {
			    if(!adLoaded)
			    {	 	
			  	  screenState = 5;
			  	  sprites.clearSprites();
		 	    }
	  		    clearKeys();
  		        hudLeftText = "View Full Ad";
     	        // The left label takes the banner command's label.
     	        hudLeftText = bannerItem.getCommand().getLabel();
   		        hudRightText = "";
		        downloading = false;
		        // Fifteen one-second rounds, polling every 100 ms: the left soft key saves, hands
		        // the banner to the library and exits; the break leaves only the current
		        // one-second round.
		        while(continueCount > 0 )
   	        {
     	        long now = System.currentTimeMillis() + 1000;
     	        while( now > System.currentTimeMillis() )
     	        {
	  	          pause(100 );
     	          if( leftKeyDown )
     	          {
     	           	 saveData();
	                 midlet.somaLibrary.handleBannerAction(bannerItem);
	                 midlet.exitGame();
	                 clearKeys();
	                 break;
      	          }
     	        }
     	        continueCount--;
   	        }

   	        if(adLoaded==false)
   	   	    {
   	   	      sprites.clearSprites();
   	   	    }
		    return;
		  }
		  
		    // Without a banner, the upgrade prompt takes its place with the same 15 s count.
		    if(!adLoaded)
		    {	 	
		  	  screenState = 5;
		    }
		  	  
		    
   	   	    clearKeys();
    		hudLeftText = "Upgrade Now";
    		hudRightText = "";
   	        downloading = false;
  	        while(continueCount > 0 )
  	        {
    	        long now = System.currentTimeMillis() + 1000;
    	        while( now > System.currentTimeMillis() )
    	        {
	  	          pause(10 );
    	          // The left soft key saves, opens the upgrade page through platformRequest and
    	          // exits.
    	          if( leftKeyDown )
    	          {
    	           	 saveData();    	       
						try {
							midlet.platformRequest("http://wap.studio.example");
						}
						catch (ConnectionNotFoundException error)
						{
							error.printStackTrace();
						}
    	                 midlet.exitGame();
    	                 clearKeys();
    	                 break;
     	          }
    	        }
    	        continueCount--;
  	        }
   	     
		    if(adLoaded==false)
		    {
		      sprites.clearSprites();
		    }
    }


    /**
     * Run the game.
     */
    public final void run()
    {
        // The loop runs until stopThread replaces gameThread or sets exitRequested.
        final Thread thread = Thread.currentThread();

        try
        {
            while(thread == gameThread && !exitRequested)
            {
                long startTime = System.currentTimeMillis();
                // While the canvas is hidden the step waits here, until it is shown again.
                pause(1);
                // Each pass runs one update, or waits while loading.
                gameLoopStep();
                if (resumeTimer) {
                	startTime = System.currentTimeMillis();
                	resumeTimer = false;
                }
	            final long delta = System.currentTimeMillis() - startTime;
	            // Frames last at least 90 ms: a 30 ms step waits 60 ms more; longer steps start
	            // the next frame at once.
	            if(delta < 90L)
	            {
	                // sleep the rest of the frame
	                synchronized (this) {
	                	wait(90L - delta);
	                }
	            }
            }
        }
        catch(InterruptedException ignored)
        {
            return;
        }
    }
    
	/**
	 * Start the game thread.
	 */
    public final synchronized void startThread()
    {
        // A new thread replaces the old reference, and the old loop ends at its next check.
        gameThread = new Thread(this);
        gameThread.start();
    }

	/**
	 * Stop the thread
	 */
    public final synchronized void stopThread()
    {
        // A step in progress finishes first; the loop ends when it next checks.
        gameThread = null;
        exitRequested = true;
    }

    /**
     * Draws digits and ':' from numbersImage: each character clips a box its own width and shifts
     * the strip left to that glyph, e.g. '1' clips 6 px and shifts 12. Other characters are
     * skipped without moving x, and the widths must match measureDigits.
     */
    private void drawScoreDigits(final Graphics g, int x, final int y, final String s)
    {
        for(charIndex=0;charIndex<s.length();charIndex++)
        {

          currentChar = s.charAt(charIndex);
        
          switch(currentChar)
          {
             case '0':
                g.setClip(x,y, 10, 14);
           	    g.drawImage(numbersImage,x,y, Graphics.TOP | Graphics.LEFT);
           	    x+=10;
	            break;

             case '1':
                g.setClip(x,y, 6, 14);
           	    g.drawImage(numbersImage,x-12,y, Graphics.TOP | Graphics.LEFT);
           	    x+=6;
	            break;

             case '2':
                g.setClip(x,y, 10, 14);
           	    g.drawImage(numbersImage,x-19,y, Graphics.TOP | Graphics.LEFT);
           	    x+=10;
	            break;

             case '3':
                g.setClip(x,y, 9, 14);
           	    g.drawImage(numbersImage,x-31,y, Graphics.TOP | Graphics.LEFT);
           	    x+=9;
	            break;

             case '4':
                g.setClip(x,y, 10, 14);
           	    g.drawImage(numbersImage,x-41,y, Graphics.TOP | Graphics.LEFT);
           	    x+=10;
	            break;

             case '5':
                g.setClip(x,y, 10, 14);
           	    g.drawImage(numbersImage,x-53,y, Graphics.TOP | Graphics.LEFT);
           	    x+=10;
	            break;
	            
             case '6':
                g.setClip(x,y, 10, 14);
           	    g.drawImage(numbersImage,x-64,y, Graphics.TOP | Graphics.LEFT);
           	    x+=10;
	            break;

             case '7':
                g.setClip(x,y, 9, 14);
           	    g.drawImage(numbersImage,x-76,y, Graphics.TOP | Graphics.LEFT);
           	    x+=9;
	            break;

             case '8':
                g.setClip(x,y, 10, 14);
            	g.drawImage(numbersImage,x-86,y, Graphics.TOP | Graphics.LEFT);
           	    x+=10;
	            break;
	            
             case '9':
                g.setClip(x,y, 9, 14);
           	    g.drawImage(numbersImage,x-98,y, Graphics.TOP | Graphics.LEFT);
           	    x+=9;
	            break;
	            
             case ':':
                g.setClip(x,y, 5, 14);
           	    g.drawImage(numbersImage,x-109,y, Graphics.TOP | Graphics.LEFT);
           	    x+=5;
	            break;
          }

        }
        // Leaves the full-screen clip for later drawing.
        g.setClip(0, 0, screenWidth, screenHeight);
    }
    
    /**
     * Width of a digit string in the strip's glyph widths, e.g. "1:05" is 6+5+10+10 = 31; other
     * characters add nothing.
     */
    private int measureDigits(String s)
    {
        textWidth = 0;
        for(charIndex=0;charIndex<s.length();charIndex++)
        {

          currentChar = s.charAt(charIndex);
        
          switch(currentChar)
          {
             case '0':
           	    textWidth +=10;
	            break;

             case '1':
           	    textWidth +=6;
	            break;

             case '2':
           	    textWidth +=10;
	            break;

             case '3':
           	    textWidth +=9;
	            break;

             case '4':
           	    textWidth +=10;
	            break;

             case '5':
           	    textWidth +=10;
	            break;
	         
             case '6':
           	    textWidth +=10;
	            break;

             case '7':
           	    textWidth +=9;
	            break;

             case '8':
           	    textWidth +=10;
	            break;
	            
             case '9':
           	    textWidth +=9;
	            break;
	            
             case ':':
           	    textWidth +=5;
	            break;
          }

        }
        return textWidth;
    }
    
    /**
     * Blocks the game thread until the right soft key or 0 is pressed: 1 restarts, 2 saves and
     * exits, 6 asks to reset setup, 7 asks to reset the best times. The labels are restored on
     * return.
     */
    private void showResetMenu(){
    	String tempLeft = hudLeftText;
    	String tempRight = hudRightText;
    	//use this for option menu
    	Alert alert;
    	hudLeftText = "";
    	hudRightText = "Cancel";
             
    	lastKey = 0;
    	clearKeys();

    	// The alerts' Yes and No reach onCommand through the display listener; the loop keeps
    	// polling every 100 ms meanwhile.
    	while(rightKeyDown == false && lastKey != Canvas.KEY_NUM0 ) {
    		if (lastKey == Canvas.KEY_NUM1) {
    			midlet.restartGame();
    			lastKey = 0;
    			clearKeys();					
    		}
    		if (lastKey == Canvas.KEY_NUM2) {
    			exitRequested = true;
    			saveData();
    			midlet.exitGame();
    			lastKey = 0;
    			clearKeys();							
    		}
    		if (lastKey == Canvas.KEY_NUM6) {
    			//use this for confirmation
				alert = new Alert("Reset Set Up",
						  		  "Set up will be enabled and the game will exit. Restart the game to enter set up. Are you sure you want to do this?",
								  null, AlertType.WARNING);
				alert.setTimeout(Alert.FOREVER);
				alert.addCommand(yesCommand);
				alert.addCommand(noCommand);
				alert.setCommandListener(display);
				Display.getDisplay(midlet).setCurrent(alert);
				lastKey = 0;
				clearKeys();	
				
    		}
    		if (lastKey == Canvas.KEY_NUM7) {
    			//use this for confirmation
				alert = new Alert("Reset Best Times",
						  		  "This will set the Best Times for all courses back to the default. Are you sure you want to do this?",
								  null, AlertType.WARNING);
				alert.setTimeout(Alert.FOREVER);
				alert.addCommand(yesResetCommand);
				alert.addCommand(noCommand);
				alert.setCommandListener(display);
				Display.getDisplay(midlet).setCurrent(alert);
				lastKey = 0;
				clearKeys();							
			}
    			    	
    		pause(100);
    	}
    	lastKey = 0;
    	clearKeys();
    	menuOpen = false;
    	hudLeftText = tempLeft;
    	hudRightText = tempRight;
    }
   
	/**
	 * Blocks the game thread, polling every 10 ms, until onCommand sets noticeAccepted or
	 * quitRequested from the alert's commands.
	 */
	private boolean showNotice() {
		// Both flags start false so only a command given to this alert ends the wait.
		noticeAccepted = false;
		quitRequested = false;		
		Alert alert;			
		alert = new Alert("Important Notice",
                          "BY CHOOSING TO RUN THE SOFTWARE, YOU EXPRESSLY AGREE TO THE EULA AND THE PRIVACY STATEMENT, " +								   
                          "AND CONSENT TO AUTOMATICALLY RECEIVE ADVERTISEMENTS ON YOUR MOBILE DEVICE IN CONNECTION WITH YOUR RECEIPT OF THE SMAATO SERVICE. " +								   
						  "YOUR WIRELESS SERVICE PROVIDER IS LIKELY TO IMPOSE DATA CHARGES AND TAXES (WHICH MAY " +								   
						  "VARY SIGNIFICANTLY BASED ON YOUR DATA PLAN WITH THE CARRIER) TO DATA TRANSFERS WHEN YOU " +								   
						  "ACCESS THE SMAATO SERVICE ON YOUR MOBILE DEVICE, INCLUDING THE DOWNLOAD OF SOFTWARE, CONTENT, " +								   
						  "INFORMATION AND ADVERTISEMENTS FROM CLIENT OR A THIRD PARTY.\n\nVisit studio.example for more information.\n\n",
								  null, AlertType.WARNING);
		// The alert stays until a command is chosen.
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(acceptCommand);
		alert.addCommand(quitCommand);
		alert.setCommandListener(display);
		Display.getDisplay(midlet).setCurrent(alert);
		lastKey = 0;
		clearKeys();	
		
		while(noticeAccepted == false && quitRequested == false) {
			pause(10);
		}
	    if( noticeAccepted == true)
	    {
	    	return true;
	    }
	   	return false;
	}

	/**
	 * Left means the left game action or keys 1, 4 and 7.
	 */
	private static boolean isLeftKey(int keyCode)
    {
		if(	display.getGameAction(keyCode) == Canvas.LEFT ||
			keyCode ==Canvas.KEY_NUM1 || keyCode ==Canvas.KEY_NUM4 || keyCode ==Canvas.KEY_NUM7) return true;
		return false;
    }

	/**
	 * Right means the right game action or keys 3, 6 and 9.
	 */
	private static boolean isRightKey(int keyCode)
    {
		if(	display.getGameAction(keyCode) == Canvas.RIGHT ||
			keyCode ==Canvas.KEY_NUM3 || keyCode ==Canvas.KEY_NUM6 || keyCode ==Canvas.KEY_NUM9) return true;
		return false;
    }

	/**
	 * Select means fire or keys 2, 5 and 8.
	 */
	private static boolean isSelectKey(int keyCode)
    {
		if(	display.getGameAction(keyCode) == Canvas.FIRE ||
			keyCode ==Canvas.KEY_NUM2 || keyCode ==Canvas.KEY_NUM5 || keyCode ==Canvas.KEY_NUM8) return true;
		return false;
    }

    
}
