/*
 * Static setup for a video poker game that keeps tunables, text tables, image handles and UI
 * groups in shared static fields for other classes to read. initGame must run first because it
 * allocates the ImageBank arrays that loadImages then fills by slot index. buildScreens adds bet
 * and credit items to PokerScreen.betGrid, each opening its own popup group, and adds rows to
 * tableGrid. buildHelpMenus builds two help pages once, and setMenuState reads those pages to set
 * the left panel status.
 */
package game.org;

import app.util.SoundPlayer;
import app.ui.ImageBank;
import app.ui.Item;
import app.ui.ItemGroup;
import app.ui.GameCanvas;
import app.ui.Label;
import app.ui.Option;
import app.ui.Palette;

import game.GameAssets;

import javax.microedition.lcdui.Image;

/**
 * GameSetup for Jacks or Better video poker
 */
public final class GameSetup {

    /**
     * Each value becomes one drawMenu entry in buildScreens, in this order, so entry i+1 shows
     * betValues[i].
     */
    public static final int[] betValues = {
        25, 50, 100, 200, 500
    };
    public static int loadingScreen = 1;
    public static int menuScreen = 2;
    public static int tableScreen = 3;
    public static String startCredits = "100000";
    /**
     * Read by position; the index markers show which entry each slot holds, so inserting or
     * reordering shifts every later index.
     */
    public static final String[] messages = {
        /* 0*/
        "4000",
        "ERROR!",
        "DOUBLE TO ",
        "or collect ",
        /* 4*/
        "DEMO EXPIRED!",
        "LOADING",
        /* 6*/
        "CONGRATULATIONS",};
    public static final String[] hintLines = {
        "Pick a card with",
        "a higher value to win",};
    public static String dealHelpText = "\nUse 1 to Deal\n" + "2 for Bet+\n" + "3 for Bet-\n";
    /**
     * Each row pairs a title with its body text.
     */
    public static String[][] helpTexts = {
        {
            "PLAYING THE GAME", "Set your bet by pressing Bet+ or Bet-.\nPress Deal to start playing.\n\n"
            + "When you receive the first hand, select the cards you want to hold by pointing them and pressing OK. To de-select a card, press again.\n"
            + "The cards you discard are replaced with new ones from the deck.\n\n"
            + "You have the option of doubling your winnings on any win.",},
        {
            "ABOUT THE GAME", "Jacks or Better is a standard video poker game.\nThis game is played for virtual credits and not for real money."
            + "\nThe objective of the game is to receive the strongest hand possible based on the cards dealt.\n\nJacks or Better has no wild cards and the maximum payout is 4000 coins."
            + "\nSee the Paytable on the game screen for more information.",
        },};
    /**
     * Used as the initial selection for both holdMenu and drawMenu in buildScreens.
     */
    public static int pageIndex = 0;
    public static final String[] limitMessages = {
        "Double Limit Reached",};
    public static int resourceStage;
    public static Image loadingImage = null;
    public static Image cardBackImage, tableImage, cardsImage;
    public static Image[] buttonImages = new Image[2];
    public static Image backImage, coinImage, heldImage, winImage;
    public static Image[] cardImages = null, labelImages = null;
    public static Image tempImage = null;
    /**
     * titleFont is the font passed to every header Label built below.
     */
    public static int sizeY = 8, sizeZ = 9, titleFont = 16, flag = 0;
    public static ItemGroup holdMenu, drawMenu;
    public static ItemGroup[] menuGroups;
    public static Item betDisplay, creditDisplay;
    public static SoundPlayer scorer = null;
    public static String[] soundFiles = {"/w.wav", "/a.wav"};

    public static void initGame() {
        resourceStage = 3;
        // loadImages writes image slots up to 27, so these arrays need at least 28 entries.
        ImageBank.images = new Image[28];
        ImageBank.charsets = new String[28];
        ImageBank.labelSets = new String[28][];
        GameAssets.init();
        // Slot 11 is configured here, before loadImages passes 11 when it configures slot 10.
        ImageBank.configure(11, GameCanvas.loadImage("/sr.r"), "/s.d");
        Item.labelColor = 0x66ff;
        Palette.background = 0xffffff;
        Palette.barColor = 0xccff;
        Palette.tagColor = 0xDAC7F2;
        Palette.lineColor = 0x6E588A;
        Palette.shadowColor = 0xa4cc;
        Palette.borderColor = 0xC9ADEC;
        Palette.gridColor = 0x5B3A83;
        GameUi.highlightColor = 0x1aa2;
    }

    /**
     * Writes straight into the ImageBank arrays, so calling it before initGame fails with a
     * NullPointerException; it always returns true.
     */
    public static final boolean loadImages() {
        tableImage = GameCanvas.loadImage("/g_bg.r");
        GameCanvas.loadImage("/c.r");
        Item.icon = GameCanvas.loadImage("/v.r");
        cardsImage = GameCanvas.loadImage("/card.r");
        backImage = GameCanvas.loadImage("/back.r");
        coinImage = GameCanvas.loadImage("/coin.r");
        heldImage = GameCanvas.loadImage("/held.r");
        winImage = GameCanvas.loadImage("/w.r");
        ImageBank.configure(10, GameCanvas.loadImage("/ss.r"), 11);
        ImageBank.configure(13, GameCanvas.loadImage("/bn.r"), "/bn.d");
        ImageBank.configure(3, GameCanvas.loadImage("/ne.r"), "/n.d");
        ImageBank.configure(4, GameCanvas.loadImage("/nd.r"), 3);
        ImageBank.images[6] = GameCanvas.loadImage("/b.r");
        ImageBank.images[15] = GameCanvas.loadImage("/gn.r");
        ImageBank.images[18] = GameCanvas.loadImage("/cn_b.r");
        ImageBank.images[19] = GameCanvas.loadImage("/cn_r.r");
        ImageBank.images[20] = GameCanvas.loadImage("/po.r");
        ImageBank.images[21] = GameCanvas.loadImage("/po_b.r");
        ImageBank.images[22] = GameCanvas.loadImage("/cs_b.r");
        ImageBank.images[24] = GameCanvas.loadImage("/face.r");
        ImageBank.images[27] = GameCanvas.loadImage("/abc.r");
        // Charsets and label sets below are paired by slot index with the images loaded above.
        ImageBank.charsets[6] = "1234";
        ImageBank.charsets[15] = "1234567890GAMETUR.";
        ImageBank.charsets[18] = "234567890JQKA";
        ImageBank.charsets[19] = "234567890JQKA";
        ImageBank.charsets[20] = "1234567890";
        ImageBank.charsets[21] = "1234567890";
        ImageBank.charsets[22] = "1234";
        ImageBank.charsets[23] = "1234";
        ImageBank.charsets[24] = "123";
        ImageBank.charsets[27] = "123";
        ImageBank.labelSets[6] = null;
        ImageBank.labelSets[15] = GameAssets.labels;
        ImageBank.labelSets[18] = null;
        ImageBank.labelSets[19] = null;
        ImageBank.labelSets[22] = null;
        ImageBank.labelSets[23] = null;
        ImageBank.labelSets[24] = null;
        // The sound player is created only here, so scorer stays null until this method runs.
        scorer = new SoundPlayer();
        GameAssets.loadAnimationFrames();
        return true;
    }

    /**
     * Toggles the bet and credit items together; both are null until buildScreens has run.
     */
    public static final void setButtonsEnabled(boolean enabled) {
        betDisplay.enabled = enabled;
        creditDisplay.enabled = enabled;
    }

    /**
     * A src equal to the second help page sets status 1, a src equal to the first sets status 3,
     * and any other group, or a null menuGroups, leaves status unchanged.
     */
    public static final void setMenuState(ItemGroup src) {
        if (menuGroups != null) {
            if (src == menuGroups[1]) {
                game.a.PokerScreen.leftPanel.status = 1;
            } else {
                for (int i = 0; i < menuGroups.length; ++i) {
                    if (src == menuGroups[i]) {
                        game.a.PokerScreen.leftPanel.status = 3;
                    }
                }
            }
        }
    }

    /**
     * Items are appended at the current itemCount, so the order of the add calls sets each row
     * position.
     */
    public static final void buildScreens() {
        holdMenu = new ItemGroup(6, game.a.PokerScreen.betGrid);
        drawMenu = new ItemGroup(9, game.a.PokerScreen.betGrid);
        betDisplay = new Item(5, 0, "1");
        betDisplay.enabled = true;
        // Passing itemCount as the row appends the item after whatever betGrid already holds.
        game.a.PokerScreen.betGrid.add(betDisplay, 0, game.a.PokerScreen.betGrid.itemCount);
        betDisplay.action = new game.action.ShowMenuAction(holdMenu);
        creditDisplay = new Item(6, 0, "1.00");
        creditDisplay.enabled = true;
        game.a.PokerScreen.betGrid.add(creditDisplay, 0, game.a.PokerScreen.betGrid.itemCount);
        creditDisplay.action = new game.action.ShowMenuAction(drawMenu);
        // The header is centred at half the screen width, for example x 88 on a width of 176.
        holdMenu.add(new Label(GameUi.upperCaseLabels[1], ImageBank.width, titleFont), ImageBank.width >> 1, 0);
        ((Label) holdMenu.items[0]).x = 3;
        holdMenu.add(new Item(9, 0, null, true), 0, 1);
        holdMenu.add(new Item(10, 0, null, true), 0, 2);
        holdMenu.add(new Item(15, 0, null, true), 0, 3);
        holdMenu.add(new Item(16, 0, null, true), 0, 4);
        holdMenu.add(new Item(17, 5, null, true), 0, 5);
        // Starts at 1 so the header label at index 0 is not enabled like the entries.
        for (int i = 1; i < holdMenu.itemCount; ++i) {
            holdMenu.items[i].enabled = true;
        }
        // Layout, margins, spacing and arrange run before init and select, so the selection
        // applies to the arranged entries.
        holdMenu.layout();
        holdMenu.setMargin(37, 3);
        holdMenu.setSpacing(3, 10);
        holdMenu.arrange();
        holdMenu.init();
        holdMenu.select(pageIndex);
        // One SelectMenuItemAction instance is shared by all five entries, which then differ only
        // by the item chosen.
        holdMenu.items[1].action = new game.action.SelectMenuItemAction(holdMenu, betDisplay);
        for (int i = 2; i < holdMenu.itemCount; ++i) {
            holdMenu.items[i].action = holdMenu.items[1].action;
        }
        holdMenu.items[0].active = true;
        drawMenu.add(new Label(GameUi.upperCaseLabels[2], ImageBank.width, titleFont), ImageBank.width >> 1, 0);
        ((Label) drawMenu.items[0]).x = 3;
        drawMenu.select(pageIndex);
        // The header action is set before the entries exist so the loop below can copy it to each
        // one.
        drawMenu.items[0].action = new game.action.SelectSubmenuAction(drawMenu, creditDisplay);
        // one entry per bet value, all sharing the header's action
        for (int i = 0; i < betValues.length; ++i) {
            // With five bet values this fills items 1 to 5 with labels for 25 to 500, each tagged
            // with its own position i+1.
            drawMenu.add(new Item(-1, i + 1, ImageBank.label(betValues[i]), true), 0, i + 1);
            drawMenu.items[drawMenu.itemCount - 1].enabled = true;
            drawMenu.items[drawMenu.itemCount - 1].action = drawMenu.items[0].action;
        }
        drawMenu.setMargin(37, 3);
        drawMenu.setSpacing(3, 10);
        drawMenu.arrange();
        // Item 3 is the third bet entry, 100, which is marked active and fixed.
        drawMenu.items[3].active = true;
        drawMenu.items[3].fixed = true;
        game.a.PokerScreen.tableGrid.add(new Label(GameUi.upperCaseLabels[5], ImageBank.width, titleFont), ImageBank.width >> 1, 0);
        ((Label) game.a.PokerScreen.tableGrid.items[0]).x = 3;
        // After the header itemCount is 1, so this item gets the value 2 and is placed in row 1.
        game.a.PokerScreen.tableGrid.add(new Item(3, game.a.PokerScreen.tableGrid.itemCount + 1, null), 0, game.a.PokerScreen.tableGrid.itemCount);
        // The first row uses the shared NextScreenAction instance, while the two rows below get
        // their own BetLineAction, with 0 and 1.
        game.a.PokerScreen.tableGrid.items[game.a.PokerScreen.tableGrid.itemCount - 1].action = NextScreenAction.getInstance();
        game.a.PokerScreen.tableGrid.add(new Item(14, 0, null), 0, game.a.PokerScreen.tableGrid.itemCount);
        game.a.PokerScreen.tableGrid.items[game.a.PokerScreen.tableGrid.itemCount - 1].action = new game.action.BetLineAction(0);
        game.a.PokerScreen.tableGrid.add(new Item(12, 0, null), 0, game.a.PokerScreen.tableGrid.itemCount);
        game.a.PokerScreen.tableGrid.items[game.a.PokerScreen.tableGrid.itemCount - 1].action = new game.action.BetLineAction(1);
    }

    /**
     * The null check makes this run only once, and setMenuState relies on menuGroups staying null
     * until then.
     */
    public static void buildHelpMenus() {
        if (menuGroups != null) {
            return;
        }
        GameAssets.loadPaytableImages();
        menuGroups = new ItemGroup[2];
        Label header = new Label("1/2", 60, Item.font);
        Option option = null;
        menuGroups[0] = (new ItemGroup(2, game.a.PokerScreen.tableGrid));
        menuGroups[0].add(new Label(GameUi.upperCaseLabels[3], ImageBank.width, titleFont), ImageBank.width >> 1, 0);
        ((Label) menuGroups[0].items[0]).x = 3;
        // Reads labelImages[0] and labelImages[1], so loadPaytableImages must have set both.
        menuGroups[0].add(new Label(labelImages[0]), 0, menuGroups[0].itemCount);
        header = new Label("1/2", 60, Item.font);
        header.x = 3;
        option = new Option(header, ImageBank.width >> 1);
        menuGroups[0].add(option, 0, menuGroups[0].itemCount);
        // The second page is built with menuGroups[0] in the place where the first page used
        // tableGrid.
        menuGroups[1] = (new ItemGroup(2, menuGroups[0]));
        menuGroups[1].add(new Label(GameUi.upperCaseLabels[3], ImageBank.width, titleFont), ImageBank.width >> 1, 0);
        ((Label) menuGroups[1].items[0]).x = 3;
        menuGroups[1].add(new Label(labelImages[1]), 0, menuGroups[1].itemCount);
        header = new Label("2/2", 60, Item.font);
        header.x = 3;
        option = new Option(header, ImageBank.width >> 1);
        menuGroups[1].add(option, 0, menuGroups[1].itemCount);
        // Both headers share a single new NextScreenAction rather than the instance from
        // getInstance.
        menuGroups[1].items[0].action
                = menuGroups[0].items[0].action = new NextScreenAction();
        // Help pages use a first spacing value of 0, where holdMenu and drawMenu use 3.
        for (int i = 0; i < menuGroups.length; ++i) {
            menuGroups[i].setMargin(37, 3);
            menuGroups[i].setSpacing(0, 10);
        }
    }

}
