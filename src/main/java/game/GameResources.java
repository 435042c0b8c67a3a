/*
 * Holds the game's layout numbers, feature flags and palette, plus a few static routines that set
 * up and draw shared UI state. initDefaults writes a 128 by 128 screen size and menu, font,
 * scroll-list and help-text settings into static fields of other classes. loadArrowImages and
 * loadPaytableImages fill image arrays in GameConstants. drawArrow reads arrowImages, so
 * loadArrowImages has to run before it. drawStatus paints the gamble text from VideoPokerScreen's
 * winnings, gambleLimit and doubleWon fields, and it may hide one of that screen's main buttons.
 */
package game;

import app.ui.BitmapFont;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import app.ui.ScrollList;
import game.org.GameConstants;
import game.ui.VideoPokerScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameResources {
    public static final int LEVEL_COUNT = 5;
    public static final int PLAYER_COUNT = 3;
    /**
     * 0x0A is 10, the same value as MIN_BET and MIN_HANDS.
     */
    public static final int BET_MIN = 0x0A;

    public static final int SCREEN_GAME = 1;
    public static final int SPRITE_GAP = 91;
    public static final int MIN_BET = 10;
    public static final String[] NARROW_CHAR_ROWS = {"GAEUR234567890", " 1", "", "."};
    public static final int DEAL_X = 14;
    public static final int BG_Y = 85;
    public static final int DRAW_X = 97;
    public static final int MAX_SCORE = 1119906;
    public static final int HELP_Y = 50;
    public static final int MIN_HANDS = 0x0A;
    public static final int DEAL_DELAY = 90;
    public static final int DISCARD_Y = 82;
    public static final int COIN_COUNT = 27;
    public static final int MENU_Y = 102;
    public static final int MIN_SCORE = 0xFFFFCC;
    public static final int COIN_X = 110;
    public static final int CARD_WIDTH = 99;
    public static final int DEAL_FPS = 0x4E;
    public static final int DECK_COUNT = 13;
    public static final String[] HELP_LINES = {"Pick a card with", "a higher value to win"};
    public static final int ICON_SIZE = 0x28;
    public static final int HINT_Y = -3;
    public static final int CHIP_VALUE = 13;
    public static final int DECK_Y = 112;
    public static final int MAX_HANDS = 2;
    public static final int FRAME_DELAY = 36;
    public static final int SCREEN_HEIGHT = 82;

    /**
     * These flags are fixed at build time; unlike ACTIVE_PLAYER and textWidth, they cannot change
     * while the game runs.
     */
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean VIBRATE_ENABLED = true;
    public static final boolean MUSIC_ENABLED = false;
    public static final boolean SOUND_ENABLED = true;
    public static final boolean HINTS_ENABLED = true;

    public static final int NO_SELECTION = 0;
    public static final int NO_ITEM = -1;
    public static final int HIGHLIGHT_COLOR = 16776960;

    /**
     * This field is not final, unlike most of its neighbours, so any code may reassign it at run
     * time.
     */
    public static int ACTIVE_PLAYER = 1;
    public static final int ACTIVE_SLOT = 0;
    public static final int ZERO_OFFSET = 0;
    public static final int NUM_BUTTONS = 0x02;
    public static final int MARGIN = 24;
    public static final int CARD_HEIGHT = 62;
    public static final int RESULT_Y = 115;
    public static final int TOOLBAR_HEIGHT = 24;
    public static final int ANIM_SPEED = 49;

    public static final int FONT_PAD = 8;
    public static final int GRID_COLS = 6;
    public static final int TEXT_SIZE = 34;
    public static final int BET_STEP = 41;
    public static final int STATE_IDLE = 0;
    public static final int ARROW_IMAGES = 72;
    public static final int CARD_GAP_X = 3;
    public static final int PAY_ROWS = 6;

    public static final int ROW_COUNT = 3;
    public static final int ROW_HEIGHT = 32;
    public static final int HEADLINE_FONT = 10;
    public static final int CARD_GAP = 68;
    public static final int PAYOUT_X = 43;
    public static final int SELECTED_NONE = 6;
    public static final int BUTTON_SPACING = 3;
    public static final int BAR_HEIGHT = 120;

    /**
     * Card left edges step by 25 pixels: 2, 27, 52, 77, 102.
     */
    public static final int[] CARD_X = {0x02, 0x1B, 0x34, 0x4D, 0x66};
    public static final int TABLE_X = 43;
    public static final int TABLE_Y = 45;
    public static final int BUTTON_Y = 96;
    public static final int TABLE_WIDTH = 53;

    public static final int STATUS_LINES_Y = 41;

    public static final int FADE_STEP = -5;
    /**
     * The offsets step by 32: 16, 48, 80, 112.
     */
    public static final int[] ARROW_OFFSETS = {0x10, 0x30, 0x50, 0x70};

    public static final int PANEL_HEIGHT = 0x40;
    /**
     * This field is not final, so its value of 119 can be replaced at run time.
     */
    public static int textWidth = 119;

    public static final int ROW_SPACING = 6;
    public static final int TITLE_Y = 56;
    public static final int STATE_START = 0;

    public static final byte CARD_BORDER = 3;
    public static final int LINE_SPACING = 3;
    public static final int TEXT_PAD = 8;
    public static final int DEAL_Y = 14;
    public static final int PAYOUT_Y = 82;
    public static final int STATUS_Y = 33;
    // x, y, width, height
    public static final int[] HEADER_BOUNDS = {0, 23, 128, 28};

    /**
     * Holds fifteen entries, so valid indexes are 0 to 14; any other index throws.
     */
    public static final int[] PALETTE = {14005864, 14204277, 14732434, 15260847, 14468750, 13214807,
                                              12026401, 11894040, 12355880, 12817977,
                                              13279818, 13544280, 12359501, 11174978,
                                              9990200};

    /**
     * initDefaults sets this to (85 + 128) / 2 = 106, because integer division drops the half.
     */
    public static int currentScreen = 0;

    /**
     * Fixes the screen at 128 by 128 and pushes menu, font, help, scroll-list and layout settings
     * into other classes' static fields. screenHeight has to be assigned before currentScreen is
     * computed from it, or the old height would be used.
     */
    public static final void initDefaults() {
        BitmapFont.screenWidth = 128;
        BitmapFont.screenHeight = 128;
        currentScreen = (GameResources.BG_Y + BitmapFont.screenHeight) / 2;
        MenuEntry.defaultHeight = 12;
        GameConstants.menuOffsetX = -10;
        // Overwrites the second entry of the second help page, so HELP_PAGES needs at least two
        // rows of at least two entries, or this line throws ArrayIndexOutOfBoundsException.
        GameConstants.HELP_PAGES[1][1] = "Jacks or Better is a standard video poker game."
                + "\nThe objective of the game is to receive the strongest hand possible based on the cards dealt."
                + "\n\nJacks or Better has no wild cards and the maximum payout is 4000 coins."
                + "\nSee Paytable in the main menu for more information.";
        GameConstants.showBackground = true;
        // Clears single slots by index, so charRows needs at least 22 entries and fontImages at
        // least 24.
        BitmapFont.charRows[20] = null;
        BitmapFont.charRows[21] = null;
        BitmapFont.fontImages[23] = null;
        GameConstants.layoutMode = 1;
        MenuEntry.PADDING = 2;
        // Only the entry at index 3 is changed; the other bounds keep whatever values they already
        // hold.
        ScrollList.INITIAL_BOUNDS[3] = 111;
        ScrollList.scrollBarX = 124;
        ScrollList.SCROLL_STEP = 30;
    }

    /**
     * Both flash frames get the same image instance. The arrow files are /ar1.r to /ar4.r, one
     * for each of the four indexes drawArrow can pick.
     */
    public static final void loadArrowImages() {
        GameConstants.flashImages[0] = GameConstants.flashImages[1] = GameCanvas.loadImage("/fl.r");
        // The loop bound reads this array's length, so changing the size also changes how many
        // /arN.r files are loaded, while drawArrow still only uses indexes 0 to 3.
        GameConstants.arrowImages = new Image[4];
        for (int i = 0; i < GameConstants.arrowImages.length; i++) {
            GameConstants.arrowImages[i] = GameCanvas.loadImage("/ar" + (i + 1) + ".r");
        }
    }

    /**
     * Builds a new array on each call, with the two paytable images at indexes 0 and 1.
     */
    public static final void loadPaytableImages() {
        GameConstants.paytableImages = new Image[2];
        GameConstants.paytableImages[0] = GameCanvas.loadImage("/pt1.r");
        GameConstants.paytableImages[1] = GameCanvas.loadImage("/pt2.r");
    }

    /**
     * Clears the screen and draws the status text. In gamble mode the doubled win is shown only
     * while it does not exceed the stake. For example, winnings 50 against gambleLimit 80 double to
     * 100, which is over 80, so the stake limit text appears instead.
     */
    public static void drawStatus() {
        VideoPokerScreen.drawBackground();
        // Before a double is won, this shows the doubled amount and the pick hint. After a win, it
        // congratulates the player and then either offers the next double or, past the limit,
        // shows the limit message.
        if (!VideoPokerScreen.doubleWon) {
            // Shows twice the last win, so winnings 25 display 50.
            BitmapFont.drawString(HEADLINE_FONT, GameConstants.MESSAGE_TABLE[GameConstants.MSG_DOUBLE_TO] + BitmapFont.formatAmount(VideoPokerScreen.winnings * 2), BitmapFont.screenWidth >> 1, 27, Graphics.HCENTER | Graphics.VCENTER);
            BitmapFont.drawLinesSpaced(11, GameConstants.PICK_HINT, BitmapFont.screenWidth >> 1, STATUS_LINES_Y, 0, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            BitmapFont.drawString(HEADLINE_FONT, GameConstants.MESSAGE_TABLE[GameConstants.MSG_CONGRATS], BitmapFont.screenWidth >> 1, 27, Graphics.HCENTER | Graphics.VCENTER);

            // The test is <=, so reaching the limit exactly still offers a double: winnings 40
            // with gambleLimit 80 gives 80 <= 80.
            if ((VideoPokerScreen.winnings * 2) <= VideoPokerScreen.gambleLimit) {
                BitmapFont.drawString(HEADLINE_FONT, GameConstants.MESSAGE_TABLE[GameConstants.MSG_DOUBLE_TO] + BitmapFont.formatAmount(VideoPokerScreen.winnings * 2),
                        BitmapFont.screenWidth >> 1, 37, Graphics.HCENTER | Graphics.VCENTER);
                BitmapFont.drawString(11, GameConstants.MESSAGE_TABLE[GameConstants.MSG_OR_COLLECT] + BitmapFont.formatAmount(VideoPokerScreen.winnings),
                        BitmapFont.screenWidth >> 1, 47, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // Button 1 of mainButtons is hidden once the limit is passed; this method only
                // hides it and never makes it visible again.
                VideoPokerScreen.mainButtons.items[1].visible = false;
                BitmapFont.drawLinesSpaced(11, GameConstants.DOUBLE_LIMIT_MSGS,
                        BitmapFont.screenWidth >> 1, STATUS_LINES_Y,
                        1, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * frame must not be negative: frame % 4 keeps 0 to 3 only for non-negative values. The image
     * is drawn 6 pixels above y.
     */
    public static void drawArrow(Graphics g, int frame, int x, int y, int anchor) {
        // GameConstants.arrowImages must already be filled by loadArrowImages, or this call fails.
        g.drawImage(GameConstants.arrowImages[frame % 4], x, y - 6, anchor);
    }
}
