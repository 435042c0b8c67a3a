/*
 * Fixed layout tables and static setup routines for a 128x160 poker display. initSettings writes
 * screen size, spacing, help text and group offsets into shared static fields of other classes.
 * The load methods fill GameSetup image arrays from resources, and drawStatus and drawArrow render
 * from that shared state, so loadAnimationFrames must run before drawArrow indexes cardImages.
 */
package game;

import app.ui.GameCanvas;
import app.ui.Item;
import app.ui.ItemGroup;
import app.ui.SpriteBank;
import game.org.GameSetup;
import game.a.VideoPokerScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameAssets {
	public static int panelWidth =118; public static final int[] slotX = {0,23,128,56}; public static final int[] handX = {2,27,52,77,102};
	/**
	 * palette has 15 entries, and PokerScreen subtracts that length, 15, from the screen height
	 * when it places the background image.
	 */
	public static final String[] labels = { "GAEUR234567890", " 1", "", "."}; public static final int[] palette = {14005864, 14204277, 14732434, 15260847, 14468750, 13214807, 12026401, 11894040, 12355880, 12817977, 13279818, 13544280, 12359501, 11174978, 9990200};
	/**
	 * Overwrites static state that later layout reads; for example screenWidth 128 is halved
	 * elsewhere to centre text at x 64.
	 */
	public static final void initSettings() { SpriteBank.screenWidth=128;SpriteBank.screenHeight=160;Item.spacing=12;GameSetup.pageIndex=-10;GameSetup.helpTexts[1][1]="Jacks or Better is a standard video poker game.\nThe objective of the game is to receive the strongest hand possible based on the cards dealt.\n\nJacks or Better has no wild cards and the maximum payout is 4000 coins.\nSee Paytable in the main menu for more information.";SpriteBank.extraImages[20]=null;SpriteBank.extraImages[21]=null;SpriteBank.images[23]=null;ItemGroup.offsets[3]=105;ItemGroup.baseY=124;ItemGroup.rowGap=30; }
	/**
	 * Both button slots share one image, and the four cardImages come from resources numbered 1 to
	 * 4.
	 */
	public static final void loadAnimationFrames() { GameSetup.buttonImages[0]=GameSetup.buttonImages[1]=GameCanvas.loadImage("/fl.r");GameSetup.cardImages=new Image[4];for (int i=0;i<GameSetup.cardImages.length;i++)GameSetup.cardImages[i]=GameCanvas.loadImage("/ar"+(i+1)+".r"); }
	public static final void loadPaytableImages() { GameSetup.labelImages=new Image[2];GameSetup.labelImages[0]=GameCanvas.loadImage("/pt1.r");GameSetup.labelImages[1]=GameCanvas.loadImage("/pt2.r"); }
	/**
	 * With no win, draws messages[2] with double winAmount plus the hint box. With a win, both
	 * amounts show only if the doubled value fits extraSlots: winAmount 150 doubles to 300, which
	 * is compared with extraSlots. Otherwise button 1 is disabled and the limit box is drawn.
	 * Anchor 3 centres each text on x.
	 */
	public static void drawStatus() { VideoPokerScreen.clearBackground();if (!VideoPokerScreen.wonLastHand){SpriteBank.drawText(10,GameSetup.messages[2]+ SpriteBank.formatNumber(VideoPokerScreen.winAmount <<1),SpriteBank.screenWidth >>1,37,3);SpriteBank.drawTextBox(11,GameSetup.hintLines,SpriteBank.screenWidth>>1,56,0,3);}
	else { SpriteBank.drawText(10,GameSetup.messages[6],SpriteBank.screenWidth>>1,37,3);if ((VideoPokerScreen.winAmount<<1)<=VideoPokerScreen.extraSlots){SpriteBank.drawText(10,GameSetup.messages[2]+SpriteBank.formatNumber(VideoPokerScreen.winAmount <<1),SpriteBank.screenWidth >>1,47,3); SpriteBank.drawText(11,GameSetup.messages[3]+SpriteBank.formatNumber(VideoPokerScreen.winAmount), SpriteBank.screenWidth>>1,57,3);} else{VideoPokerScreen.buttonBar.items[1].enabled=false;SpriteBank.drawTextBox(11,GameSetup.limitMessages,SpriteBank.screenWidth>>1,51,1,3);}} }
	/**
	 * frame % 4 cycles through the four images, so frame must not be negative; anchor 3 centres
	 * the image on (xPos, 84).
	 */
	public static void drawArrow(Graphics g,int frame,int xPos){g.drawImage(GameSetup.cardImages[frame %4],xPos,84,3);}
}
