/*
 * Shows a splash screen with an optional logo band, a loading caption, a wait caption and an
 * animated bar, then replaces itself with the poker screen. The constructor reads colour overrides
 * from app properties, computes the layout from the screen size and sets GameUi.maxBet from the
 * screen width. paint is expected to be called repeatedly: the first call records a start time,
 * and later calls check whether the delay has passed.
 */
package game.a;

import app.ui.GameCanvas;
import app.ui.Screen;
import app.ui.Surface;
import game.org.AnimatedBar;
import game.org.GameSetup;
import game.org.GameUi;

import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen
{
	private static int topBgColor = 15395562;
	private static int lineBgColor = 13421772;
	private static int bottomBgColor = 16673048;
	private static String loadingText = null;
	private static String[] waitText = {"Please Wait"};
	private static Image logo = null;
	private static int topHeight, bottomHeight, loadingTextY, progressY, waitTextY;
	private static final int[] delayMs = { 4000 };
	private static long startTime = 0;
	private static AnimatedBar bar;

	public LoadingScreen()
	{
		String temp = null;
		// Each value is parsed as hex from its third character on, so a two-character prefix is
		// assumed: "0x1F2F3F" gives 0x1F2F3F. A malformed value is printed and the default colour
		// is kept.
		if((temp = GameCanvas.midlet.getAppProperty("topBgColor")) != null)
			try { topBgColor = Integer.parseInt(temp.substring(2), 16); }
			catch (Exception e) {System.out.println(e.toString());}
		if((temp = GameCanvas.midlet.getAppProperty("lineBgColor")) != null)
			try { lineBgColor = Integer.parseInt(temp.substring(2), 16); }
			catch (Exception e) {System.out.println(e.toString());}
		if((temp = GameCanvas.midlet.getAppProperty("bottomBgColor")) != null)
			try { bottomBgColor = Integer.parseInt(temp.substring(2), 16); }
			catch (Exception e) {System.out.println(e.toString());}
		logo = GameCanvas.loadImage("/logo.r");
		// Positions are percentages of the screen height. For example, a height of 200 gives a top
		// band of 126, a bottom band of 74, the caption at 140, the bar at 152 and the wait text
		// at 174.
		topHeight = (Surface.height * 63) / 100;
		bottomHeight = Surface.height - topHeight;
		loadingTextY = (Surface.height * 70) / 100;
		progressY = (Surface.height * 76) / 100;
		waitTextY = (Surface.height * 87) / 100;
		loadingText=new String("Loading Jacks Or Better");		
		startTime = 0;
		// Width bands pick maxBet: 140 or less gives 4, 141 to 209 gives 6, 210 to 329 gives 8,
		// and 330 or more gives 10. The same number then sizes the bar cells.
		if(Surface.width<=140)
		{
			GameUi.maxBet = 4;
		}
		else if(Surface.width>140 && Surface.width<210)
		{
			GameUi.maxBet = 6;
		}
		else if(Surface.width>=210 && Surface.width<330)
		{
			GameUi.maxBet = 8;
		}
		else if(Surface.width>=330)
		{
			GameUi.maxBet = 10;
		}		
		
		bar = new AnimatedBar();
		bar.fillColor=0xFFFFFF;
		bar.cellSize=GameUi.maxBet;
		// The gap equals the cell size, so each cell takes twice cellSize pixels along the bar.
		bar.cellGap=bar.cellSize;
		bar.height=bar.cellSize;
		bar.width = (Surface.width * 3)/4;
		bar.align=3;
	}

	public final void paint()
	{
		Surface.dirty = true;
		Surface.graphics.setClip(0, 0, Surface.width, Surface.height);
		// The top band and the logo are drawn only if the image loaded; the bottom band and the
		// line are drawn either way.
		if (logo != null)
		{
			Surface.graphics.setColor(topBgColor);
			Surface.graphics.fillRect(0, 0, Surface.width, topHeight);
			Surface.graphics.drawImage(logo, Surface.width >> 1, topHeight >> 1, 3);
		}
		Surface.graphics.setColor(bottomBgColor);
		Surface.graphics.fillRect(0, topHeight, Surface.width, bottomHeight);
		Surface.graphics.setColor(lineBgColor);
		Surface.graphics.fillRect(0, topHeight, Surface.width, 1);

		Surface.drawText(11, loadingText, Surface.width >> 1, loadingTextY, 3);

		// after the splash delay, build the game screen and switch to it
		if(startTime>0)
		{
			if(System.currentTimeMillis()>(startTime + delayMs[0]))
			{
				// Clearing startTime means a later paint of this screen starts the delay again
				// instead of switching at once.
				startTime = 0;
				
				// Slot 0 of the screen table is released before the assets load and the poker
				// screen is created at the menu index.
				GameCanvas.screens[0] = null;
				GameUi.loadAssets();
				GameCanvas.screens[GameSetup.menuScreen] = new PokerScreen();
				GameCanvas.setScreen(GameSetup.menuScreen);
				
			}
		}
		else
			startTime = System.currentTimeMillis();
				
		Surface.drawText(11, waitText, Surface.width >> 1, waitTextY, 2, 3);

		// translate is relative, so subtracting the current offset puts the origin at the absolute
		// point (width/2, progressY), where the bar draws from its own 0,0.
		Surface.graphics.translate(((Surface.width >> 1)-Surface.graphics.getTranslateX()),
				(progressY-Surface.graphics.getTranslateY()));
		bar.paint();
		
	}
	
	/**
	 * Sets the key repeat delay and restarts the bar from empty.
	 */
	public final void reset(){
		GameCanvas.setKeyRepeatDelay(150);
		bar.filledCells=0;
	}
}
