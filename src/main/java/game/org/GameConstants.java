/*
 * Holds the game's shared constants, images and menus, and builds them in stages. loadResources
 * allocates the 28 font slots and sets default colours. loadImages fills further slots and images,
 * and its first shareFont call names slot 11, which loadResources loads. createMenus builds the
 * coin-count, coin-value and help menus on PokerGameScreen's piles, and createPaytableMenus builds
 * the two paytable pages once. Each option menu uses one shared action instance that reads the
 * menu's focus when performed.
 */
package game.org;

import app.util.SoundPlayer;
import app.ui.BitmapFont;
import app.ui.FramedCell;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import app.ui.OffsetPanel;
import app.ui.ScrollList;
import app.ui.TextItem;
import game.GameResources;
import game.action.NavigateMenuAction;
import game.action.PlaceBetAction;
import game.action.SetPayoutAction;
import game.action.ShowHelpAction;
import game.ui.PokerGameScreen;

import javax.microedition.lcdui.Image;

public class GameConstants {
   /**
    * These index GameCanvas.screens and are compared with GameCanvas.currentScreen. SP_MIDlet
    * allocates five slots, so each value must stay below 5, and its idle reset treats any screen
    * above SCREEN_GAME as off the menus.
    */
   public static int SCREEN_INTRO = 0;
   public static int SCREEN_LOADING = 1;
   public static int SCREEN_GAME = 2;
   public static int SCREEN_TABLE = 3;
   public static String startingCredits = "100000";
   public static long lastUpdate = 0L;
   public static long lastSaveTime = 0L;
   public static int[] holdMask = null;
   public static int selectedIndex = 0;
   public static final String GAME_ID = "videopoker";
   /**
    * takes the value of SCREEN_TABLE at class load; later changes to that field do not change
    * this one
    */
   public static final int INITIAL_SCREEN = SCREEN_TABLE;
   public static final String GAME_TITLE = "Jacks Or Better";
   public static boolean debugEnabled = false;
   public static final boolean DEMO_MODE = false;
   public static final boolean CHEATS_ENABLED = false;
   /**
    * The MSG values index MESSAGE_TABLE, with one string per constant in the same order, so
    * MSG_CONGRATS (6) is the last of its seven entries.
    */
   public static final int MSG_MAX_PAYOUT = 0;
   public static final int MSG_ERROR = 1;
   public static final int MSG_DOUBLE_TO = 2;
   public static final int MSG_OR_COLLECT = 3;
   public static final int MSG_DEMO_EXPIRED = 4;
   public static final int MSG_LOADING = 5;
   public static final int MSG_CONGRATS = 6;
   public static final String[] MESSAGE_TABLE = new String[]{"4000", "ERROR!", "DOUBLE TO ", "or collect ", "DEMO EXPIRED!", "LOADING", "CONGRATULATIONS"};
   public static String KEY_HELP_TEXT = "\nUse 1 to Deal\n2 for Bet+\n3 for Bet-\n";
   public static String[] pendingMessages = null;
   public static final int WRAP_WIDTH = 110;
   public static final String KEYPAD_WARNING = "In order to play Jacks Or Better, you must hide your keypad.\nTo hide, go to menu option 'View' and select 'Hide keypad'.";
   /**
    * Holds two pages of {title, text}; createMenus wires row 0 to the playing entry and row 1 to
    * the about entry through ShowHelpAction indexes.
    */
   public static String[][] HELP_PAGES = new String[][]{{"PLAYING THE GAME", "Set your bet by pressing Bet+ or Bet-.\nPress Deal to start playing.\n\nWhen you receive the first hand, select the cards you want to hold by pointing them and pressing OK. To de-select a card, press again.\nThe cards you discard are replaced with new ones from the deck.\n\nYou have the option of doubling your winnings on any win."}, {"ABOUT THE GAME", "Jacks or Better is a standard video poker game.\nThis game is played for virtual credits and not for real money.\nThe objective of the game is to receive the strongest hand possible based on the cards dealt.\n\nJacks or Better has no wild cards and the maximum payout is 4000 coins.\nSee the Paytable on the game screen for more information."}};
   public static int menuOffsetX = 0;
   public static int DEFAULT_LINES = 5;
   public static int ANIM_STEPS = 20;
   public static final String LOADING_TEXT = "LOADING";
   public static final String[] DOUBLE_LIMIT_MSGS = new String[]{"Double Limit Reached"};
   public static final int MODE_NONE = 0;
   public static final int MODE_HOLD = 1;
   public static final int MODE_DRAW = 2;
   public static final int MODE_DOUBLE = 3;
   public static int paytableColumns = 2;
   public static boolean animationsEnabled = true;
   public static int PAYTABLE_TOP_ROW_Y = 36;
   /**
    * loadResources sets this to 3; it is zero until then.
    */
   public static int mainPileRowGap;
   public static Image splashImage = null;
   public static Image titleImage;
   public static Image buttonImage = null;
   public static Image keypadImage = null;
   public static Image backgroundImage;
   public static Image cardImage;
   public static Image[] flashImages = new Image[2];
   public static Image cardBackImage;
   public static Image coinImage;
   public static Image heldImage;
   public static Image[] arrowImages;
   public static Image wildImage;
   public static Image dotImage;
   public static Image[] paytableImages;
   public static Image iconImage;
   public static Image shadowImage;
   public static Image footerImage;
   public static Image backButtonImage;
   public static Image[] splashImages;
   public static boolean showBackground;
   public static int layoutMode;
   public static byte dealPhase;
   /**
    * The three payout arrays have nine entries each. Each MAX_PAYOUT_LABELS entry is twice the
    * PAYOUT_LABELS entry at the same index, for example 800 and 1600 at index 0.
    */
   public static final int[] HAND_PAYOUTS = new int[]{250, 50, 25, 9, 6, 4, 3, 2, 1};
   public static final String[] PAYOUT_LABELS = new String[]{"800", "100", "50", "25", "20", "10", "5", "3", "2"};
   public static final String[] MAX_PAYOUT_LABELS = new String[]{"1600", "200", "100", "50", "40", "20", "10", "6", "4"};
   /**
    * createMenus turns these five values into coinValueMenu rows 1 to 5, so row i + 1 shows the
    * formatted COIN_VALUES[i].
    */
   public static final int[] COIN_VALUES = new int[]{25, 50, 100, 200, 500};
   public static final String[] PICK_HINT = new String[]{"Pick a card with", "a higher value to win"};
   public static String CHARSET_BASIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.,;:?!-/&'()@$\u20ac\u00a3*";
   public static final String CHARSET_EXTENDED = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.,;:?!-/&'()@$\u20ac\u00a3+#_%*<=>\"\u00a9\u2122\u00ae\u00a5";
   public static String CHARSET_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+-.@";
   public static final String CHARSET_DIGITS = "1234567890";
   /**
    * These are the same thirteen characters that loadImages gives to font slots 18 and 19.
    */
   public static final String RANK_CHARS = "234567890JQKA";
   public static final String MULTITAP_CHARS = ".,?!1@'-_():;&/%*#+<=>\"$\u00a3\u00a7\u00a5\u00a4\u00a1\u00bfABC2\u00c4\u00c6\u00c5\u00c0\u00c1\u00c2\u00c3\u00c7abc2\u00e4\u00e6\u00e5\u00e0\u00e1\u00e2\u00e3\u00e7DEF3\u00c8\u00c9\u00ca\u00cb\u00d0def3\u00e8\u00e9\u00ea\u00eb\u00f0GHI4\u00cc\u00cd\u00ce\u00cfghi4\u00ec\u00ed\u00ee\u00efJKL5jkl5MNO6\u00d6\u00d8\u00d2\u00d3\u00d4\u00d5\u00d1mno6\u00f6\u00f8\u00f2\u00f3\u00f4\u00f5\u00f1PQRS7\u00dfpqrs7\u00dfTUV8\u00d9\u00da\u00db\u00dctuv8\u00f9\u00fa\u00fb\u00fcWXYZ9\u00ddwxyz9\u00fd0";
   public static final int ITEM_0 = 0;
   public static final int ITEM_1 = 1;
   public static final int ITEM_2 = 2;
   public static final int ITEM_3 = 3;
   public static final int ITEM_4 = 4;
   public static final int ITEM_5 = 5;
   public static final int ITEM_6 = 6;
   public static final int ITEM_7 = 7;
   /**
    * These are font slot numbers within the 28 BitmapFont slots; FONT_TITLE is the font of every
    * menu title TextItem built here.
    */
   public static int FONT_STATUS_FOCUSED = 8;
   public static int FONT_STATUS_DISABLED = 9;
   public static final int ITEM_10 = 10;
   public static final int ITEM_11 = 11;
   public static final int ITEM_12 = 12;
   public static final int ITEM_13 = 13;
   public static final int ITEM_15 = 15;
   public static int FONT_TITLE = 16;
   public static final int ITEM_17 = 17;
   public static final int ITEM_18 = 18;
   public static final int ITEM_19 = 19;
   public static final int ITEM_20 = 20;
   public static final int ITEM_21 = 21;
   public static final int ITEM_22 = 22;
   public static final int ITEM_23 = 23;
   public static final int ITEM_24 = 24;
   public static final int ITEM_25 = 25;
   public static final int ITEM_26 = 26;
   public static final int ITEM_27 = 27;
   public static final int ITEM_28 = 28;
   public static final int ITEM_29 = 29;
   public static final int ITEM_30 = 30;
   public static final int ITEM_31 = 31;
   public static final int ITEM_32 = 32;
   public static final int ITEM_33 = 33;
   public static int cursor = 0;
   /**
    * createMenus fills these fields; setButtonsEnabled dereferences the two entries, so it needs
    * createMenus to have run first.
    */
   public static ScrollList coinsBetMenu;
   public static ScrollList coinValueMenu;
   /**
    * This stays null until createPaytableMenus runs, and both it and markActiveMenu use that null
    * to tell whether the pages exist.
    */
   public static ScrollList[] paytableMenus;
   public static MenuEntry coinsBetEntry;
   public static MenuEntry coinValueEntry;
   public static SoundPlayer soundPlayer = null;
   public static final int SOUND_WIN = 0;
   public static final int SOUND_ALERT = 1;
   /**
    * indexed by SOUND_WIN and SOUND_ALERT
    */
   public static final String[] SOUND_FILES = new String[]{"/w.wav", "/a.wav"};

   /**
    * Allocates the 28 font slots first, so indexes 0 to 27 exist before initDefaults and the
    * slot-11 font load run. It then sets the shared default colours for menu entries, framed cells
    * and the game UI.
    */
   public static void loadResources() {
      mainPileRowGap = 3;
      BitmapFont.fontImages = new Image[28];
      BitmapFont.charSets = new String[28];
      BitmapFont.charRows = new String[28][];
      GameResources.initDefaults();
      BitmapFont.loadFont(11, GameCanvas.loadImage("/sr.r"), "/s.d");
      MenuEntry.backgroundColor = 26367;
      FramedCell.defaultLightColor = 16777215;
      FramedCell.defaultShadowColor = 0;
      FramedCell.defaultFaceColor = 52479;
      FramedCell.defaultHighlightColor = 14338034;
      FramedCell.defaultDarkColor = 7231626;
      FramedCell.defaultBackColor = 42188;
      FramedCell.defaultFocusColor = 13217260;
      FramedCell.defaultAccentColor = 5978755;
      GameUi.backgroundColor = 6818;
   }

   /**
    * Loads the game images and fills further font slots. The two shareFont calls name slots 11 and
    * 3, which loadResources and the loadFont call just before it fill. It always returns true, so
    * its result cannot show a failed load.
    */
   public static final boolean loadImages() {
      backgroundImage = SP_MIDlet.loadImage("/g_bg.r");
      MenuEntry.arrowImage = SP_MIDlet.loadImage("/c.r");
      MenuEntry.indentImage = SP_MIDlet.loadImage("/v.r");
      cardImage = SP_MIDlet.loadImage("/card.r");
      cardBackImage = SP_MIDlet.loadImage("/back.r");
      coinImage = SP_MIDlet.loadImage("/coin.r");
      heldImage = SP_MIDlet.loadImage("/held.r");
      wildImage = SP_MIDlet.loadImage("/w.r");
      BitmapFont.shareFont(10, SP_MIDlet.loadImage("/ss.r"), 11);
      BitmapFont.loadFont(13, SP_MIDlet.loadImage("/bn.r"), "/bn.d");
      BitmapFont.loadFont(3, SP_MIDlet.loadImage("/ne.r"), "/n.d");
      BitmapFont.shareFont(4, SP_MIDlet.loadImage("/nd.r"), 3);
      BitmapFont.fontImages[6] = SP_MIDlet.loadImage("/b.r");
      BitmapFont.fontImages[15] = SP_MIDlet.loadImage("/gn.r");
      BitmapFont.fontImages[18] = SP_MIDlet.loadImage("/cn_b.r");
      BitmapFont.fontImages[19] = SP_MIDlet.loadImage("/cn_r.r");
      BitmapFont.fontImages[20] = SP_MIDlet.loadImage("/po.r");
      BitmapFont.fontImages[21] = SP_MIDlet.loadImage("/po_b.r");
      BitmapFont.fontImages[22] = SP_MIDlet.loadImage("/cs_b.r");
      BitmapFont.fontImages[24] = SP_MIDlet.loadImage("/face.r");
      BitmapFont.fontImages[27] = SP_MIDlet.loadImage("/abc.r");
      BitmapFont.charSets[6] = "1234";
      BitmapFont.charSets[15] = "1234567890GAMETUR.";
      BitmapFont.charSets[18] = "234567890JQKA";
      BitmapFont.charSets[19] = "234567890JQKA";
      BitmapFont.charSets[20] = "1234567890";
      BitmapFont.charSets[21] = "1234567890";
      BitmapFont.charSets[22] = "1234";
      BitmapFont.charSets[23] = "1234";
      BitmapFont.charSets[24] = "123";
      BitmapFont.charSets[27] = "123";
      BitmapFont.charRows[6] = null;
      BitmapFont.charRows[15] = GameResources.NARROW_CHAR_ROWS;
      BitmapFont.charRows[18] = null;
      BitmapFont.charRows[19] = null;
      BitmapFont.charRows[22] = null;
      BitmapFont.charRows[23] = null;
      BitmapFont.charRows[24] = null;
      soundPlayer = new SoundPlayer();
      GameResources.loadArrowImages();
      return true;
   }

   public static void reset() {
   }

   public static final void setButtonsEnabled(boolean enabled) {
      coinsBetEntry.visible = enabled;
      coinValueEntry.visible = enabled;
   }

   /**
    * page two of the paytable sets leftPanel.index to 1 and page one sets it to BUTTON_NEXT; other menus
    * change nothing, and nothing happens before createPaytableMenus
    */
   public static final void markActiveMenu(ScrollList menu) {
      if (paytableMenus != null) {
         if (menu == paytableMenus[1]) {
            PokerGameScreen.leftPanel.index = 1;
         } else {
            for (int i = 0; i < paytableMenus.length; i++) {
               if (menu == paytableMenus[i]) {
                  PokerGameScreen.leftPanel.index = GameUi.BUTTON_NEXT;
               }
            }
         }
      }
   }

   /**
    * builds coinsBetMenu, coinValueMenu and the bottom pile entries; PokerGameScreen's piles and
    * GameUi.textItems must already exist
    */
   public static final void createMenus() {
      // Both option menus are built against rightPile, the pile holding the two entries that open
      // them; NavigateMenuAction later sets each menu's parent to whatever pile is current.
      coinsBetMenu = new ScrollList(6, PokerGameScreen.rightPile);
      coinValueMenu = new ScrollList(9, PokerGameScreen.rightPile);
      coinsBetEntry = new MenuEntry(GameUi.MENU_COINS_BET, 0, "1");
      coinsBetEntry.visible = true;
      PokerGameScreen.rightPile.addItem(coinsBetEntry, 0, PokerGameScreen.rightPile.count);
      // coinsBetEntry opens coinsBetMenu, whose choices write back into coinsBetEntry; coinValueEntry opens
      // coinValueMenu, whose choices write into coinValueEntry
      coinsBetEntry.action = new NavigateMenuAction(coinsBetMenu);
      coinValueEntry = new MenuEntry(GameUi.MENU_COIN_VALUE, 0, "1.00");
      coinValueEntry.visible = true;
      PokerGameScreen.rightPile.addItem(coinValueEntry, 0, PokerGameScreen.rightPile.count);
      coinValueEntry.action = new NavigateMenuAction(coinValueMenu);
      // Row 0 of each menu is a centred title, with x at half the screen width and anchor 3,
      // matching the other titles here.
      coinsBetMenu.addItem(new TextItem(GameUi.textItems[GameUi.TEXT_COINS_BET], BitmapFont.screenWidth, FONT_TITLE), BitmapFont.screenWidth >> 1, 0);
      coinsBetMenu.items[0].anchor = 3;
      coinsBetMenu.addItem(new MenuEntry(GameUi.MENU_ONE_COIN, 0, null, true), 0, 1);
      coinsBetMenu.addItem(new MenuEntry(GameUi.MENU_TWO_COINS, 0, null, true), 0, 2);
      coinsBetMenu.addItem(new MenuEntry(GameUi.MENU_THREE_COINS, 0, null, true), 0, 3);
      coinsBetMenu.addItem(new MenuEntry(GameUi.MENU_FOUR_COINS, 0, null, true), 0, 4);
      coinsBetMenu.addItem(new MenuEntry(GameUi.MENU_FIVE_COINS, 5, null, true), 0, 5);

      // The loop starts at 1 so that only the five option rows are marked visible, not the title.
      for (int i = 1; i < coinsBetMenu.count; i++) {
         coinsBetMenu.items[i].visible = true;
      }

      // Layout runs only after all six rows are added, and focusFirst then sets the initial focus;
      // shiftHorizontal applies menuOffsetX last.
      coinsBetMenu.renumberItems();
      coinsBetMenu.layoutVertical(1, 3);
      coinsBetMenu.layoutColumns(3, 10);
      coinsBetMenu.updateTexts();
      coinsBetMenu.focusFirst();
      coinsBetMenu.shiftHorizontal(menuOffsetX);
      // One SetPayoutAction serves rows 1 to 5. It reads the focused row when performed, so
      // choosing the third row copies that row's indexText into coinsBetEntry.
      coinsBetMenu.items[1].action = new SetPayoutAction(coinsBetMenu, coinsBetEntry);

      for (int i = 2; i < coinsBetMenu.count; i++) {
         coinsBetMenu.items[i].action = coinsBetMenu.items[1].action;
      }

      coinsBetMenu.items[0].selected = true;
      coinValueMenu.addItem(new TextItem(GameUi.textItems[GameUi.TEXT_COIN_VALUE], BitmapFont.screenWidth, FONT_TITLE), BitmapFont.screenWidth >> 1, 0);
      coinValueMenu.items[0].anchor = 3;
      coinValueMenu.shiftHorizontal(menuOffsetX);
      // The PlaceBetAction is set on the title first, so the loop below can copy items[0].action
      // into each new row; all six rows then share it.
      coinValueMenu.items[0].action = new PlaceBetAction(coinValueMenu, coinValueEntry);

      for (int i = 0; i < COIN_VALUES.length; i++) {
         // Each row's second MenuEntry argument is its row number i + 1; for example, i = 0 gives
         // row 1, which shows the formatted 25.
         coinValueMenu.addItem(new MenuEntry(-1, i + 1, BitmapFont.formatAmount(COIN_VALUES[i]), true), 0, i + 1);
         coinValueMenu.items[coinValueMenu.count - 1].visible = true;
         coinValueMenu.items[coinValueMenu.count - 1].action = coinValueMenu.items[0].action;
      }

      coinValueMenu.layoutVertical(1, 3);
      coinValueMenu.layoutColumns(3, 10);
      coinValueMenu.updateTexts();
      // Row 3 holds COIN_VALUES[2], which is 100, so that value starts selected and focused;
      // coinValueMenu gets no focusFirst call.
      coinValueMenu.items[3].selected = true;
      coinValueMenu.items[3].focused = true;
      // The help pile gets a centred title, then the paytable entry, then entries showing
      // HELP_PAGES rows 0 and 1. Each action is set on the row just appended at count - 1.
      PokerGameScreen.bottomPile.addItem(new TextItem(GameUi.textItems[GameUi.TEXT_HELP], BitmapFont.screenWidth, FONT_TITLE), BitmapFont.screenWidth >> 1, 0);
      PokerGameScreen.bottomPile.items[0].anchor = 3;
      PokerGameScreen.bottomPile
         .addItem(new MenuEntry(GameUi.MENU_PAYTABLE, PokerGameScreen.bottomPile.count + 1, null), 0, PokerGameScreen.bottomPile.count);
      // The paytable entry uses the shared SequenceAction.getInstance(), while the paytable pages
      // get their own instance.
      PokerGameScreen.bottomPile.items[PokerGameScreen.bottomPile.count - 1].action = SequenceAction.getInstance();
      PokerGameScreen.bottomPile.addItem(new MenuEntry(GameUi.MENU_PLAYING, 0, null), 0, PokerGameScreen.bottomPile.count);
      PokerGameScreen.bottomPile.items[PokerGameScreen.bottomPile.count - 1].action = new ShowHelpAction(PokerGameScreen.bottomPile, 0);
      PokerGameScreen.bottomPile.addItem(new MenuEntry(GameUi.MENU_ABOUT, 0, null), 0, PokerGameScreen.bottomPile.count);
      PokerGameScreen.bottomPile.items[PokerGameScreen.bottomPile.count - 1].action = new ShowHelpAction(PokerGameScreen.bottomPile, 1);
   }

   /**
    * built once; later calls return at once. paytableImages must hold at least two images
    */
   public static void createPaytableMenus() {
      if (paytableMenus != null) {
         return;
      }

      // The paytable images are loaded before page construction reads paytableImages[0] and [1].
      GameResources.loadPaytableImages();
      paytableMenus = new ScrollList[2];
      new TextItem("1/2", 60, MenuEntry.hintColor);
      // Page one is built on bottomPile and page two on page one; each holds a title, one paytable
      // image and a centred page counter.
      paytableMenus[0] = new ScrollList(2, PokerGameScreen.bottomPile);
      paytableMenus[0].addItem(new TextItem(GameUi.textItems[GameUi.TEXT_PAYTABLE], BitmapFont.screenWidth, FONT_TITLE), BitmapFont.screenWidth >> 1, 0);
      paytableMenus[0].items[0].anchor = 3;
      paytableMenus[0].addItem(new TextItem(paytableImages[0]), 0, paytableMenus[0].count);
      TextItem first = new TextItem("1/2", 60, MenuEntry.hintColor);
      first.anchor = 3;
      // The counter is wrapped in an OffsetPanel at half the screen width and 120.
      paytableMenus[0].addItem(new OffsetPanel(first, BitmapFont.screenWidth >> 1, 120), 0, paytableMenus[0].count);
      paytableMenus[1] = new ScrollList(2, paytableMenus[0]);
      paytableMenus[1].addItem(new TextItem(GameUi.textItems[GameUi.TEXT_PAYTABLE], BitmapFont.screenWidth, FONT_TITLE), BitmapFont.screenWidth >> 1, 0);
      paytableMenus[1].items[0].anchor = 3;
      paytableMenus[1].addItem(new TextItem(paytableImages[1]), 0, paytableMenus[1].count);
      TextItem second = new TextItem("2/2", 60, MenuEntry.hintColor);
      second.anchor = 3;
      paytableMenus[1].addItem(new OffsetPanel(second, BitmapFont.screenWidth >> 1, 120), 0, paytableMenus[1].count);
      // Both title rows share a single new SequenceAction.
      paytableMenus[0].items[0].action = paytableMenus[1].items[0].action = new SequenceAction();

      // Layout for both pages runs only after every row has been added.
      for (int i = 0; i < paytableMenus.length; i++) {
         paytableMenus[i].layoutVertical(1, 3);
         paytableMenus[i].layoutColumns(0, 10);
      }
   }
}
