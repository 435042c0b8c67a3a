package game.org;

import app.event.ImageSet;
import app.net.PageLoader;
import app.ui.BitmapFont;
import app.ui.FramedCell;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import app.ui.ScrollList;
import app.ui.StatusLabel;
import app.ui.TextField2;
import app.ui.TextItem;
import game.GameResources;
import game.action.NavigateMenuAction;
import game.ui.PokerGameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUi {

    public static long lastTime = 0;

    /** Four x positions splitting the screen width into equal strips. */
    public static int[] columnOffsets;

    /** Vertical offset applied to the message box. */
    public static int scrollY;

    public static int backgroundColor;

    public static boolean isPaused;

    public static int screenMode;

    /** Border thickness of the message box. */
    public static byte borderWidth;

    public static final int TEXT_OPTIONS = 0;
    public static final int TEXT_COINS_BET = 1;
    public static final int TEXT_COIN_VALUE = 2;
    public static final int TEXT_PAYTABLE = 3;
    public static final int TEXT_ERROR = 4;
    public static final int TEXT_HELP = 5;
    public static final int TEXT_BET = 6;
    public static final int TEXT_SELECT_LINES = 7;
    public static final int TEXT_CONNECTION_ERROR = 8;
    public static final int TEXT_EXIT = 9;
    public static final int TEXT_PAYOUT = 10;
    public static final int TEXT_PLAY_FOR_CASH = 11;
    public static final int TEXT_OPERATION_FAILURE = 12;
    public static final int MENU_NEW_GAME = 0;
    public static final int MENU_OPTIONS = 1;
    public static final int MENU_HELP = 2;
    public static final int MENU_PAYTABLE = 3;
    public static final int MENU_EXIT = 4;
    public static final int MENU_COINS_BET = 5;
    public static final int MENU_COIN_VALUE = 6;
    public static final int MENU_SOUND = 7;
    public static final int MENU_BACK = 8;
    public static final int MENU_ONE_COIN = 9;
    public static final int MENU_TWO_COINS = 10;
    public static final int MENU_RESUME_GAME = 11;
    public static final int MENU_ABOUT = 12;
    public static final int MENU_PAYOUT = 13;
    public static final int MENU_PLAYING = 14;
    public static final int MENU_THREE_COINS = 15;
    public static final int MENU_FOUR_COINS = 16;
    public static final int MENU_FIVE_COINS = 17;
    public static final int MENU_BET = 18;
    public static final int MENU_GAME_RULES = 19;
    public static final int MENU_SET_BETS = 20;
    public static final int MENU_SELECT_LINES = 21;
    public static final int MENU_PLAY_FOR_CASH = 22;
    public static final int BUTTON_MENU = 0;
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_OK = 2;
    public static final int BUTTON_NEXT = 3;
    public static final int BUTTON_DEAL = 4;
    public static final int BUTTON_BET_UP = 5;
    public static final int BUTTON_BET_DOWN = 6;
    public static final int BUTTON_EXIT = 7;
    public static final int BUTTON_DRAW = 8;
    public static final int BUTTON_DOUBLE = 9;
    public static final int BUTTON_COLLECT = 10;
    public static final int BUTTON_LINE_UP = 11;
    public static final int BUTTON_LINE_DOWN = 12;
    public static final int BUTTON_SPIN = 13;
    public static final int BUTTON_HIT = 14;
    public static final int BUTTON_STAND = 15;
    public static final int BUTTON_SPLIT = 16;
    public static final int BUTTON_YES = 17;
    public static final int BUTTON_NO = 18;
    public static final int BUTTON_UNDO = 19;
    public static final int BUTTON_CLEAR = 20;
    public static final int BUTTON_TABLE = 21;
    public static final int BUTTON_REPEAT = 22;
    public static final int BUTTON_EMPTY = 23;
    public static final int BUTTON_BET = 24;
    public static final String MSG_PHONE_COMPATIBILITY = "Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.";
    public static final String MSG_BROWSER_ERROR = "An error has occurred while accessing the browser. Press Back to try again or call support.";
    public static final String VALUE_ON = "0N";
    public static final String VALUE_OFF = "0FF";
    public static final String MSG_EXIT_CONFIRM = "\n\nPress OK to exit the game";
    public static final String MSG_CREDITS_EXCEED = "CREDITS EXCEED";
    public static final String MSG_NO_CREDITS = "You do not have enough credits to place the minimum bet. Press OK to start a new game";
    public static final String MSG_BET_EXCEEDS = "BET EXCEEDS";
    public static final String MSG_BET_TOO_HIGH = "Your bet exceeds the amount of your credits.\nPress OK to decrease the bet to the minimal bet";
    public static String[] helpLines = new String[]{
            "Use 1 to Deal,", "2 to increase bet,", "3 to decrease bet.", "Press to continue"
    };

    public static int speedLevel = 1;
    private static TextItem titleText = null;
    private static TextItem footerText = null;
    public static final String MSG_ANY_KEY = "Press any key to continue\n";
    public static final String MSG_HIDE_KEYPAD = "In order to play Jacks Or Better, you must hide your keypad.\nTo hide, go to menu option 'View' and select 'Hide keypad'.";
    public static String[] cachedLines = null;
    public static final String MSG_LEGAL_AGE = "You must be of legal age to continue.\n\nClick OK to open the Casino download page and play for real money.\nClick Back to return to the game.";

    public static Image loadingImage = null;
    public static final int VISIBLE_ITEMS = 4;
    public static final int CELL_ROWS = 6;
    public static final int CELL_COLUMNS = 8;
    public static final int FRAME_DELAY = 10;
    public static int progressTileSize = 6;
    public static String[] textItems;
    public static final String[] menuItems;
    public static final String[] buttonItems;

    static {
        columnOffsets = new int[4];
        scrollY = 0;
        backgroundColor = 8019233;
        isPaused = false;
        borderWidth = 1;
        textItems = new String[]{"OPTIONS", "COINS BET", "COIN VALUE", "PAYTABLE", "ERROR", "HELP", "BET", "SELECT LINES", "CONNECTION ERROR", "\nEXIT THE GAME", "PAYOUT", "Play For Cash", "OPERATION FALIURE"};
        menuItems = new String[]{"New Game", "Options", "Help", "Paytable", "Exit", "Coins Bet", "Coin Value", "Sound", "Back", "One Coin", "Two Coins", "Resume Game", "About the game", "Payout", "Playing the game", "Three Coins", "Four Coins", "Five Coins", "Bet", "Game Rules", "Set Bets", "Select Lines", "Play For Cash"};
        buttonItems = new String[]{"Menu", "Back", "OK", "Next", "Deal", "Bet+", "Bet-", "Exit", "Draw", "Double", "Collect", "Line+", "Line-", "Spin", "Hit", "Stand", "Split", "Yes", "No", "Undo", "Clear", "Table", "Repeat", "", "Bet"};
    }

    /**
     * Initialize all game resources including fonts and images.
     */
    public static void initResources() {
        // Load shared UI images
        GameConstants.loadImages();

        // Status font
        BitmapFont.loadFont(
                StatusLabel.normalColor,
                SP_MIDlet.loadImage("/te.r"), "/t.d");
        BitmapFont.spaceWidth[StatusLabel.normalColor] = '\u0002'; // 2

        // Label font
        BitmapFont.loadFont(
                MenuEntry.labelColor,
                SP_MIDlet.loadImage("/br.r"), "/b.d");

        // Disabled label font, based on the label font
        BitmapFont.shareFont(
                MenuEntry.disabledLabelColor,
                SP_MIDlet.loadImage("/bd.r"), MenuEntry.labelColor);

        // Focused status font, based on the status font
        BitmapFont.shareFont(
                StatusLabel.focusedColor,
                SP_MIDlet.loadImage("/ts.r"), StatusLabel.normalColor);

        // Disabled status font, based on the status font
        BitmapFont.shareFont(
                StatusLabel.disabledColor,
                SP_MIDlet.loadImage("/td.r"), StatusLabel.normalColor);

        // Hint font, based on the label font
        BitmapFont.shareFont(
                MenuEntry.hintColor,
                SP_MIDlet.loadImage("/bs.r"), MenuEntry.labelColor);

        // Game font, based on the label font
        BitmapFont.shareFont(
                GameConstants.FONT_TITLE,
                SP_MIDlet.loadImage("/bh.r"), MenuEntry.labelColor);

        // Framed cells use the hint font
        FramedCell.defaultLabelIndex = MenuEntry.hintColor;

        if (BitmapFont.screenWidth == 240) {
            BitmapFont.spaceWidth[StatusLabel.normalColor] = '\u0002';
            BitmapFont.spaceWidth[StatusLabel.focusedColor] = '\u0002';
            BitmapFont.spaceWidth[StatusLabel.disabledColor] = '\u0002';
        }

        if (BitmapFont.screenWidth < 176) {
            TextField2.defaultPadding = 2;
        }
    }

    /**
     * Set up UI colours, labels and images and compute layout values.
     */
    public static void loadGameData() {
        GameCanvas.separatorColors = GameResources.PALETTE;
        MenuEntry.numberColor = 3;
        MenuEntry.disabledNumberColor = 4;
        MenuEntry.labelColor = 0;
        MenuEntry.disabledLabelColor = 1;
        MenuEntry.hintColor = 5;
        MenuEntry.longHintColor = 0;
        MenuEntry.labels = menuItems;
        TextField2.fontIndex = 13;
        TextField2.indicatorIndex = 27;
        StatusLabel.defaultIcon = 6;
        StatusLabel.focusedColor = GameConstants.FONT_STATUS_FOCUSED;
        StatusLabel.normalColor = 7;
        StatusLabel.disabledColor = GameConstants.FONT_STATUS_DISABLED;
        StatusLabel.labels = buttonItems;
        GameConstants.footerImage = GameCanvas.loadImage("/m_bg.r");
        GameConstants.backButtonImage = GameCanvas.loadImage("/h0.r");
        GameConstants.dotImage = GameCanvas.loadImage("/l_m_dot.r");
        PageLoader.errorPrefix = "connection error:";
        loadingImage = GameCanvas.loadImage("/load.r");
        GameConstants.loadResources();
        if (BitmapFont.screenWidth > 175) {
            ScrollList.smoothScroll = true;
        }

        /* Text width: the scrollbar position minus a margin and the padding. */
        GameResources.textWidth = ScrollList.scrollBarX - 3 - MenuEntry.PADDING;
        MenuEntry.defaultWidth = GameResources.textWidth;
        screenMode = GameConstants.SCREEN_TABLE;

        /* Initialise the four text-scroller column stop-positions by dividing the
         * screen width into four equal strips. */
        int width4 = BitmapFont.screenWidth >> 2;
        columnOffsets[0] = width4 >> 1;
        columnOffsets[1] = columnOffsets[0] + width4;
        columnOffsets[2] = columnOffsets[1] + width4;
        columnOffsets[3] = columnOffsets[2] + width4;
    }

    /**
     * Display a message screen with a title and a body text.
     *
     * @param title     Message title
     * @param message   Message body text
     * @param showCards Not used
     * @param action    Action set on the title and the left panel; if null the left panel index is set to 1
     */
    public static void showMessage(String title, String message, boolean showCards, ImageSet action) {
        PokerGameScreen.leftPile.count = 0;
        PokerGameScreen.leftPile.addItem(new TextItem(title, GameResources.textWidth, GameConstants.FONT_TITLE), BitmapFont.screenWidth >> 1, PokerGameScreen.leftPile.count);
        PokerGameScreen.leftPile.items[0].anchor = 3;
        PokerGameScreen.leftPile.items[0].action = PokerGameScreen.backAction;
        PokerGameScreen.leftPile.addItem(new TextItem(message, GameResources.textWidth, 11, borderWidth), 0, PokerGameScreen.leftPile.count);

        // Layout the message items
        PokerGameScreen.leftPile.layoutColumns(3, 5);
        PokerGameScreen.leftPile.layoutVertical(1, 3);
        NavigateMenuAction.navigateTo(PokerGameScreen.leftPile);

        if (null != action) {
            PokerGameScreen.leftPanel.action = action;
            PokerGameScreen.leftPile.items[0].action = action;
        } else {
            PokerGameScreen.leftPanel.index = 1;
        }

        PokerGameScreen.dealt = false;
        GameCanvas.setScreen(GameConstants.SCREEN_GAME);
    }

    /**
     * Draw a message box with title and footer text, centered on screen.
     */
    public static void drawMessageBox() {
        Graphics g2 = BitmapFont.graphics;

        // Switch to screen coordinates (clear whatever sub-component translation is active)
        g2.translate(-g2.getTranslateX(), -g2.getTranslateY());

        // Set clip to entire screen
        g2.setClip(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);

        // Calculate content area width (80% of screen width)
        int contentWidth = BitmapFont.screenWidth * 8 / 10;

        // Initialize text items if needed
        if (titleText == null) {
            titleText = new TextItem(GameConstants.KEY_HELP_TEXT, contentWidth, 11, GameUi.borderWidth);
            footerText = new TextItem(GameUi.MSG_ANY_KEY, contentWidth, 10, GameUi.borderWidth);
            titleText.anchor = 17;
            footerText.anchor = 17;
        }

        // Calculate total content height
        int contentHeight = titleText.height + footerText.height;

        // ── Draw pale yellow border rectangle ─────────────────────────────────────
        g2.setColor(0xFFFFCC); // Pale yellow border color

        // Calculate border position and size (centered on screen)
        int borderX = ((BitmapFont.screenWidth - contentWidth) >> 1) - borderWidth;
        int borderY = ((BitmapFont.screenHeight - contentHeight) >> 1) - borderWidth + scrollY;
        int borderWidthTotal = contentWidth + borderWidth * 2;
        int borderHeightTotal = contentHeight + borderWidth * 2;

        // Draw border rectangle
        g2.fillRect(borderX, borderY, borderWidthTotal, borderHeightTotal);

        // ── Draw dark blue background rectangle ───────────────────────────────────
        g2.setColor(0x1116A2); // Dark blue background color

        // Calculate background position and size (centered on screen)
        int bgX = (BitmapFont.screenWidth - contentWidth) >> 1;
        int bgY = ((BitmapFont.screenHeight - contentHeight) >> 1) + scrollY;

        // Draw background rectangle
        g2.fillRect(bgX, bgY, contentWidth, contentHeight);

        // ── Draw title text (centered horizontally) ────────────────────────
        g2.translate((BitmapFont.screenWidth >> 1) - g2.getTranslateX(), ((BitmapFont.screenHeight - contentHeight) >> 1) + scrollY - g2.getTranslateY());
        titleText.paint();

        // ── Draw footer text (centered horizontally) ───────────────────────
        g2.translate((BitmapFont.screenWidth >> 1) - g2.getTranslateX(), ((BitmapFont.screenHeight - contentHeight) >> 1) + scrollY - g2.getTranslateY() + titleText.height);
        footerText.paint();
    }
}
