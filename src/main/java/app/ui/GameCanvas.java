package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * GameCanvas controls all rendering and input events and passes them on to
 * the current BaseScreen object in the GameCanvas screens[] array.
 * <p>
 * Also note that this class is also responsible for creating the BitmapFont
 * class' off-screen image and setting up the graphics object to be drawn on.
 * </p>
 * 
 * @see BitmapFont
 * 
 */
public class GameCanvas
		extends Canvas
{
	/**
	 * the UserAgent application property overrides the
	 * microedition.platform when checking for a handset with non-standard
	 * behaviour
	 */
	public static String userAgent;

	/**
	 * idle timeout value. This can be set by the game as required.
	 */
	public static int idleTimeout = 0;

	/* pressed pointer location */
	private int ox, oy;

	/* devices which need special handling (no full screen mode, pointer input) */
	private static final String[] knownDevices =
	{ "sonyericssonp900", "sonyericssonp910", "sonyericssonp800" };

	/**
	 * this class is a singleton so this variable provides access to it.
	 */
	public static GameCanvas instance;

	/**
	 * contains the MIDlet instance to access app properties and other settings
	 */
	public static MIDlet midlet;

	/**
	 * active Display
	 */
	public static Display display;

	/**
	 * full screen mode is used unless a special device is detected
	 */
	public static boolean fullScreen = true;

	/**
	 * set to true when pointer events occur
	 */
	public static boolean pointerEnabled = false;

	/**
	 * set to true when a special device (e.g. sonyericsson) is detected
	 */
	public static boolean specialDevice = false;

	/**
	 * when set, soft key presses are released straight after being pressed
	 * (set for Sagem devices)
	 */
	public static boolean autoRelease = false;

	/**
	 * for weird devices which reverse the left and right softkeys (e.g. Sagem)
	 */
	public static boolean swapSoftKeys = false;

	/**
	 * direct drawing disables the use of the off-screen image and draws
	 * straight to the screen's graphics object
	 */
	public static boolean directDraw = false;

	/**
	 * full keyboard - allow non-numeric characters to be entered in an Edit
	 * Field - this is determined by the FullKeyboard application property
	 */
	public static boolean fullKeyboard = false;

	/**
	 * reference to all BaseScreen objects used in the game.
	 * 
	 * @see BaseScreen
	 */
	public static BaseScreen screens[] = null;

	/**
	 * current screen being rendered
	 */
	public static int currentScreen = 0;

	/**
	 * colours for separators to be drawn at the foot of the screen
	 */
	public static int separatorColors[] = null;

	/**
	 * time of the last key release, used to detect false keypresses
	 */
	public static long lastKeyTime;

	/**
	 * Marks that no key is held; keyPressed refuses a new key until pressedKey is back at this
	 * value.
	 */
	public static final int NO_KEY = -255;

	/**
	 * key currently pressed - NO_KEY if none
	 */
	public static int pressedKey;

	/**
	 * key that was pressed - null if not typed char
	 */
	public static String typedChar = null;

	//############################################################################	
	/**
	 * Creates the singleton GameCanvas class
	 * 
	 * @param midlet
	 *            contains the MIDlet instance to access app properties and other
	 *            settings
	 */
	public GameCanvas(MIDlet midlet)
	{
		/* store instance for access in other classes */
		GameCanvas.instance = this;
		// These static references let other classes reach the canvas, the MIDlet and the Display;
		// constructing a second canvas overwrites them.
		GameCanvas.midlet = midlet;
		GameCanvas.display = Display.getDisplay(midlet);

		/* reset the key state */
		lastKeyTime = 0;
		pressedKey = NO_KEY;

		/* now read the properties if they exist */
		try
		{
			/* read UserAgent string from the application properties */
			userAgent = midlet.getAppProperty("UserAgent");

			/* default to system property otherwise just continue */
			if (userAgent == null)
				userAgent = System.getProperty("microedition.platform");

			/* default to unknown otherwise just continue */
			if (userAgent == null)
				userAgent = "unknown";

			/* lowercase for comparison */
			userAgent = userAgent.toLowerCase();

			/* check if special device is detected - setup specific actions*/
			for (int i = 0; i < GameCanvas.knownDevices.length; i++)
			{
				// This is a substring match on the lowercased agent, so any platform string
				// containing one of the names counts. The first hit turns off full screen and
				// assumes pointer input.
				if (userAgent.indexOf(GameCanvas.knownDevices[i]) != -1)
				{
					fullScreen = false;
					pointerEnabled = true;
					specialDevice = true;
					break;
				}
			}

			/* tests for special device specifics */
			if (userAgent.indexOf("sagem") != -1)
			{
				// This check is independent of the known-device list, so a Sagem agent gets both
				// soft-key workarounds.
				swapSoftKeys = true;
				autoRelease = true;
			}

			/* is full keyboard supported?  If property is not given then it is the default 0 */
			String fulKb = midlet.getAppProperty("FullKeyboard");
			// Only the exact value "1" enables the full keyboard; a missing property or any other
			// value keeps it off.
			if ((fulKb != null) && (fulKb.equals("1")))
				GameCanvas.fullKeyboard = true;
		}
		catch (Exception e)
		{
			/* property does not exist */
		}

		/* use full screen unless a special device was detected */
		if (fullScreen)
			this.setFullScreenMode(true);

		// This runs outside the try, so pointer support reported by the platform is still picked
		// up if reading the properties failed.
		if (this.hasPointerEvents()){
			pointerEnabled = true;				
		}

		/* set up for first rendering */
		BitmapFont.repaintNeeded = true;
		// The redraw flag is set so the first paint renders the initial screen; pressedKey is
		// cleared again once all setup is done.
		pressedKey = NO_KEY;
	}

	//############################################################################	
	/**
	 * renders the current screen whenever a redraw has been requested
	 */
	protected void paint(Graphics g)
	{
		/* create the canvas image if not already done */
		if (BitmapFont.screenWidth == 0)
		{
			/* get the width and height of the screen on first iteration */
			BitmapFont.screenWidth = instance.getWidth();
			// The screen size is read only once, on the first paint, while screenWidth is still 0.
			// sizeChanged only requests a redraw, so the buffer keeps this first size.
			BitmapFont.screenHeight = instance.getHeight();

			/* create the image and get the graphics object */
			if (!directDraw)
			{
				// Screens draw into this off-screen buffer, which is copied to g at the end of
				// each rendered frame.
				BitmapFont.bufferImage = Image.createImage(BitmapFont.screenWidth, BitmapFont.screenHeight);
				// In direct-draw mode no buffer is made, and BitmapFont.graphics is replaced by g
				// on every rendered frame because g belongs to that paint call. The translation is
				// reset each frame because components translate the shared graphics and the
				// buffer's graphics persists between frames. When BitmapFont.repaintNeeded is false,
				// nothing is drawn to g.
				BitmapFont.graphics = BitmapFont.bufferImage.getGraphics();
			}
		}

		/* only render if there is something new to actually draw */
		if (BitmapFont.repaintNeeded)
		{
			/* reset the redraw flag */
			BitmapFont.repaintNeeded = false;

			/* for direct draw, just use the graphics object - otherwise use bufferImage */
			if (directDraw)
				BitmapFont.graphics = g;

			/* reset translation coordinates to 0,0 before the next render */
			BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
					-BitmapFont.graphics.getTranslateY());

			/* all specific screen rendering is handled by this method */
			screens[currentScreen].render();

			/* for double buffering draw the bufferImage to the actual screen */
			if (!directDraw)
				g.drawImage(BitmapFont.bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		}
	}

	//############################################################################	
	/**
	 * called every time a standard key is pressed
	 * 
	 * @param key
	 *            raw key code
	 */
	public void keyPressed(int key)
	{
		/* ignore key presses arriving too soon after the last release */
		long tm = System.currentTimeMillis();
		// This is a debounce: with a release at t=1000, a press at t=1030 is dropped and one at
		// t=1050 is taken.
		if ((tm - lastKeyTime) < 50)
			return;
		
		// mapKeyCode must run before isAllowedKey, because it resets and sets typedChar, which
		// isAllowedKey reads for full-keyboard characters. Only one key is tracked, so a press
		// while another is held is dropped.
		int k = mapKeyCode(key);

		/* only process allowed keys */
		if (!isAllowedKey(k))
			return;

		/* if another key is already pressed then exit */
		if (pressedKey != NO_KEY)
			return;

		/* store key pressed */
		pressedKey = k;

		/* update the current class screen */
		screens[currentScreen].onKeyPressed(pressedKey);

		/* update on-screen graphics */
		BitmapFont.repaintNeeded = true;

		/* check if need to release soft keys automatically (Sagem) */
		if (autoRelease && (k == 3 || k == 4))
			keyReleased(k);

	}

	//############################################################################		
	/**
	 * decides if a pressed or released key is allowed to generate an event
	 * 
	 * @param keyc
	 *            key code
	 * @return true/false
	 */
	private boolean isAllowedKey(int keyc)
	{
		// 3, 4 and 7 are the left soft, right soft and clear codes produced by mapKeyCode. They do
		// not clash with the Canvas game action constants (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8).
		boolean ok = false;

		if (keyc == Canvas.UP)
			ok = true;
		else if (keyc == Canvas.LEFT)
			ok = true;
		else if (keyc == Canvas.DOWN)
			ok = true;
		else if (keyc == Canvas.RIGHT)
			ok = true;
		else if (keyc == Canvas.FIRE)
			ok = true;
		/* left soft key */
		else if (keyc == 3)
			ok = true;
		/* right soft key */
		else if (keyc == 4)
			ok = true;
		/* clear key */
		else if (keyc == 7)
			ok = true;
		else if ((keyc >= Canvas.KEY_NUM0) && (keyc <= Canvas.KEY_NUM9))
			ok = true;
		else if ((keyc == Canvas.KEY_STAR) || (keyc == Canvas.KEY_POUND))
			ok = true;
		else if (fullKeyboard && (typedChar != null))
			ok = true;

		return ok;
	}

	//############################################################################		
	/**
	 * called every time a key is released
	 * 
	 * @param key
	 *            raw key code
	 */
	public void keyReleased(int key)
	{
		// A release counts only for the key stored by keyPressed; other releases, or any release
		// when nothing is held, are ignored. lastKeyTime is stamped only here, so the debounce
		// counts from the last accepted release. With autoRelease this runs straight from
		// keyPressed for the soft keys.
		int k = mapKeyCode(key);

		/* no keys pressed */
		if (pressedKey == NO_KEY)
			return;

		/* only process allowed keys */
		if (!isAllowedKey(k))
			return;

		/* only process if key matches a previous key press */
		if (k != pressedKey)
			return;

		/* release the current key press */
		screens[currentScreen].onKeyReleased(pressedKey);

		/* no keys are pressed */
		pressedKey = NO_KEY;

		/* update on-screen graphics */
		BitmapFont.repaintNeeded = true;

		/* check system time */
		lastKeyTime = System.currentTimeMillis();
	}

	//############################################################################	
	/**
	 * pointer events are used by special devices with larger screens and no keys
	 * (e.g. the Sony Ericsson P800) because they have a touch screen feature.
	 * 
	 * @param x
	 *            x position of pointer event
	 * @param y
	 *            y position of pointer event
	 */
	public void pointerPressed(int x, int y)
	{
		// Any pointer event turns pointer mode on, even if detection in the constructor did not.
		pointerEnabled = true;

		/* store x and y coordinates */
		ox = x;
		// Kept so pointerReleased reports where the touch began, not where it ended.
		oy = y;

		/* update the current class screen */
		screens[currentScreen].onPointerPressed(x, y);

		/* update on-screen graphics */
		BitmapFont.repaintNeeded = true;
	}

	//############################################################################	
	/**
	 * release event for pointer - the stored pressed location is passed on
	 * 
	 * @param x
	 *            x position of pointer event
	 * @param y
	 *            y position of pointer event
	 */
	public void pointerReleased(int x, int y)
	{
		/* update the current class screen */
		screens[currentScreen].onPointerReleased(ox, oy);

		/* update on-screen graphics */
		BitmapFont.repaintNeeded = true;

		/* no keys are pressed */
		pressedKey = NO_KEY;
	}

	//############################################################################	
	/**
	 * called whenever an interruption occurs and the home screen is resumed so
	 * that the screen is re-drawn
	 */
	protected void showNotify()
	{
		/* no keys are pressed because of interruption */
		pressedKey = NO_KEY;

		/* update on-screen graphics */
		BitmapFont.repaintNeeded = true;
	}

	//############################################################################	
	/**
	 * Called when the screen size has been changed. Requests a redraw.
	 * 
	 * @param w
	 *            width
	 * @param h
	 *            height
	 */
	public void sizeChanged(int w, int h)
	{
		/* update graphics */
		BitmapFont.repaintNeeded = true;
	}

	//############################################################################	
	/**
	 * converts keycode to normalized key value (and stores character string if
	 * full keyboard is enabled)
	 * 
	 * @param keyCode
	 *            key code
	 * @return normalized key value
	 */
	private int mapKeyCode(int keyCode)
	{
		/* default to empty character */
		typedChar = null;

		/* game action of the key code, 0 if there is none */
		int normalKey = 0;
		try
		{
			// getGameAction throws for codes that are not valid. normalKey then stays 0, and it is
			// only used after every name and code test below has failed.
			normalKey = getGameAction(keyCode);
		}
		catch (IllegalArgumentException e)
		{
			/* not a valid key code - keep 0 */
		}

		String keyName = null;
		try
		{
			// Key names are matched before raw codes, so a recognised name wins even when the raw
			// code also appears in the lists below.
			keyName = getKeyName(keyCode);
		}
		catch (IllegalArgumentException e)
		{
			keyName = null;
		}

		if (keyName != null)
		{
			// Names are compared lowercased, but typedChar keeps the original case. With
			// swapSoftKeys, a left-soft name with code -6 is reported as 4, and a right-soft name
			// with code -7 as 3.
			String keyStr = keyName.toLowerCase();

			/* test for LEFT SOFT KEY */
			if ((keyStr.equals("soft1")) || (keyStr.equals("soft 1")) || (keyStr.equals("soft_1"))
					|| (keyStr.equals("softkey 1")) || (keyStr.startsWith("left soft")) || (keyStr.startsWith("left selection")))
				return (swapSoftKeys && (keyCode == -6)) ? 4 : 3;

			/* test for RIGHT SOFT KEY */
			else if ((keyStr.equals("soft2")) || (keyStr.equals("soft 2")) || (keyStr.equals("soft_2"))
					|| (keyStr.equals("softkey 4")) || (keyStr.startsWith("right soft")) || (keyStr.startsWith("right selection")))
				return (swapSoftKeys && (keyCode == -7)) ? 3 : 4;

			/* test for CLEAR KEY */
			else if ((keyStr.equals("clear")) || (keyStr.equals("back")) || (keyStr.equals("backspace"))
					|| (keyStr.equals("back_space")))
				return 7;

			/* test for FIRE KEY */
			else if ((keyStr.equals("select")) || (keyStr.equals("ok")) || (keyStr.equals("send")) || (keyStr.equals("fire"))
					|| (keyStr.equals("navi-center")) || (keyStr.equals("start")) || (keyStr.equals("trackball")))
				return Canvas.FIRE;

			/* test for UP KEY */
			else if ((keyStr.equals("up")) || (keyStr.equals("navi-up")) || (keyStr.equals("up arrow")))
				return Canvas.UP;

			/* test for DOWN KEY */
			else if ((keyStr.equals("down")) || (keyStr.equals("navi-down")) || (keyStr.equals("down arrow")))
				return Canvas.DOWN;

			/* test for LEFT KEY */
			else if ((keyStr.equals("left")) || (keyStr.equals("navi-left")) || (keyStr.equals("left arrow"))
					|| (keyStr.equals("sideup")))
				return Canvas.LEFT;

			/* test for RIGHT KEY */
			else if ((keyStr.equals("right")) || (keyStr.equals("navi-right")) || (keyStr.equals("right arrow"))
					|| (keyStr.equals("sidedown")))
				return Canvas.RIGHT;

			/* test for ESCAPE KEY */
			else if (keyStr.equals("escape"))
				return 3;
			else if (fullKeyboard)
			{
				/* test for full keyboard keys (if set) */
				if (keyStr.length() == 1)
				{
					// With the full keyboard, any one-character name returns its raw code with
					// typedChar holding the character, which makes isAllowedKey accept it. Q/W and
					// O/P act as soft keys only when the full keyboard is off.
					typedChar = keyName;
					return keyCode;
				}
				/* test for SPACE KEY */
				else if (keyStr.equals("space"))
				{
					// A space key puts a literal space in typedChar.
					typedChar = " ";
					return keyCode;
				}
			}
			else
			{
				/* test for Q/W key - use to alias with left soft key */
				if ((keyStr.equals("q")) || (keyStr.equals("w")))
					return 3;

				/* test for O/P key - use to alias with right soft key */
				if ((keyStr.equals("o")) || (keyStr.equals("p")))
					return 4;
			}
		}

		/* test for LEFT SOFT KEY */
		if ((keyCode == -6) || (keyCode == -21) || (keyCode == 21) || (keyCode == 105) || (keyCode == -202)
				|| (keyCode == 112) || (keyCode == 57345))
			return 3;

		/* test for RIGHT SOFT KEY */
		else if ((keyCode == -7) || (keyCode == -22) || (keyCode == 22) || (keyCode == 106) || (keyCode == -203)
				|| (keyCode == 113) || (keyCode == 57346))
			return 4;
		/* test for FIRE KEY */
		else if ((keyCode == -5) || (keyCode == -10) || (keyCode == -20) || (keyCode == 20) || (keyCode == 23) || (keyCode == -14)
				|| (keyCode == -26) || (keyCode == -200) || (keyCode == 10) || (keyCode == 13))
			return Canvas.FIRE;

		/* test for CLEAR KEY */
		else if ((keyCode == -8) || (keyCode == -11) || (keyCode == -16) || (keyCode == -19) || (keyCode == -204))
			return 7;

		/* now for the numeric or pound/star keys */
		switch (keyCode)
		{
			// Digit, star and pound keys return their raw code, which MIDP defines as the
			// character's own code ('0' is 48). They are tested before the game action so digits
			// stay digits on handsets that also map them to one; TextField2 compares these values
			// with chars.
			case Canvas.KEY_NUM0:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:
			case Canvas.KEY_STAR:
			case Canvas.KEY_POUND:
				return keyCode;
		}

		/* none of the above so just return the game action */
		if (normalKey != 0)
		{
			// The game action is used only after all name and code tests have failed.
			return normalKey;
		}

		/* just use keycode if reached */
		else
		{
			// Unrecognised keys keep their raw code; isAllowedKey then rejects them unless
			// typedChar is set.
			return keyCode;
		}
	}

	//############################################################################	
	/**
	 * set current screen to display
	 * 
	 * @param num
	 *            current screen
	 */
	public static void setScreen(int num)
	{
		/* activate the new screen */
		screens[num].activate();

		/* reset the current screen */
		currentScreen = num;
	}

	//############################################################################	
	/**
	 * sets the idle timeout (a value of 0 sets the default value of 500)
	 * 
	 * @param millis
	 *            idle timeout
	 */
	public static void setIdleTimeout(int millis)
	{
		/* reset standard timeout? */
		if (millis == 0)
			idleTimeout = 500;

		/* set new timeout value */
		else
			idleTimeout = millis;
	}

	//############################################################################	
	/**
	 * closes the application
	 */
	public static void exit()
	{
		/* reset the idle timeout first */
		GameCanvas.setIdleTimeout(-1);

		/* now destroy the application */
		midlet.notifyDestroyed();
	}

	//############################################################################	
	/**
	 * load the given image specified by imgPath
	 * 
	 * @param imgPath
	 *            resource file path
	 * @return image
	 */
	public static final Image loadImage(String imgPath)
	{
		Image image = null;

		/* check if image exists */
		try
		{
			// Any exception, including a missing resource, is caught, so callers get null and must
			// check for it.
			image = Image.createImage(imgPath);
		}

		/* return null if not found */
		catch (Exception e)
		{
			image = null;
			System.out.println("Image " + imgPath + " not found");
		}

		return image;
	}

	//############################################################################	
	/**
	 * render the separator graphic at the footer of the screen - the
	 * separatorColors[] array holds individual lines of colour where the bottom
	 * row is at the bottom edge of the screen and the lowest array index colour
	 * is the top row colour
	 */
	public static void drawSeparators()
	{
		/* for each line */
		for (int s = 0; s < separatorColors.length; s++)
		{
			BitmapFont.graphics.setColor(separatorColors[s]);
			// Rows stack upward from the bottom edge, with index 0 on top: three colours on a
			// screen 320 pixels high fill rows 317, 318 and 319. separatorColors and
			// BitmapFont.graphics must both exist before this runs.
			BitmapFont.graphics.drawLine(0, BitmapFont.screenHeight - separatorColors.length + s, BitmapFont.screenWidth, BitmapFont.screenHeight
					- separatorColors.length + s);
		}
	}

}
