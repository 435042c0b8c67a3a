/*
 * Holds the video poker game's shared static state and wires it up at startup. initResources sets
 * state and allocates the 28-slot font tables, which loadImages then fills with images and
 * character sets, so initResources must run first. initScreens adds two toolbar buttons to
 * GameScreen.toolbar, each opening its own ButtonBar panel, and adds two menu entries. dealHand
 * must run after initScreens: it fills the second panel with one entry per bet level and keeps the
 * panel's selection and its button label in line with the current bet. setButtonsEnabled switches
 * both toolbar buttons together.
 */
package game.org;

import engine.core.GameState;
import engine.ui.ButtonBar;
import engine.ui.Fonts;
import engine.ui.ImageDecoder;
import engine.ui.Sprite;
import engine.ui.TextItem;

import game.Theme;
import game.action.BetSelectAction;
import game.action.MenuAction;
import game.action.OptionSelectAction;
import game.action.ShowPanelAction;
import game.ui.GameScreen;
import game.ui.VideoPokerScreen;

import javax.microedition.lcdui.Image;

public final class GameData {
    /**
     * Screen identifiers; loading, menu and table use 1, 2 and 3.
     */
    public static int loadingScreen = 1;

    public static int menuScreen = 2;
    public static int tableScreen = 3;
    public static String creditText = "0.00";
    public static final String[] messages = {"4000", "ERROR!", "DOUBLE TO ", "or collect ", "DEMO EXPIRED!", "LOADING", "CONGRATULATIONS"};
    public static String helpText = "\nUse 1 to Deal\n2 for Bet+\n3 for Bet-\n";
    /**
     * Each page is a title and body pair; the third page takes its title from
     * AppConfig.labels[25], so that label must exist when this class initialises.
     */
    public static String[][] helpPages = {{"PLAYING THE GAME", "Set your bet by pressing Bet+ or Bet-.\nPress Deal to start playing.\n\nWhen you receive the first hand, select the cards you want to hold by pointing them and pressing OK. To de-select a card, press again.\nThe cards you discard are replaced with new ones from the deck.\n\nYou have the option of doubling your winnings on any win."}, {"ABOUT THE GAME", "Jacks or Better is a standard video poker game.\nThe objective of the game is to receive the strongest hand possible based on the cards dealt.\n\nJacks or Better has no wild cards and the maximum payout is 4000 coins.\nSee the Paytable in the game screen for more information."}, {AppConfig.labels[25], "Lumora Demo Mobile Casino is a mobile casino for demonstration purposes only.\n\nLumora is the provider of the leading wireless casino system which powers Lumora Demo Mobile Casino.\n\nLumora has partnered with Velgrove, the leading supplier of online gaming solutions since 1994, to provide a complete mobile gaming platform, utilizing Velgrove's world-leading interactive Casino Management Systems.\n\nLumora is widely regarded as the pioneer in top-quality, fully-functional mobile gaming."}};
    public static final String[] limitMessages = {"Double Limit Reached"};
    public static int paytableColumns = 2;
    public static int paytableTopRowY = 53;
    /**
     * Set to 1 by initResources.
     */
    public static int state;
    public static Image logoImage = null;
    public static Image cardSheet, backgroundImage, cardImage;
    public static Image[] spriteImages = new Image[2];
    public static Image cardBackImage, coinImage, heldImage, winImage;
    public static Image buttonImage = null;
    public static final int[] payouts = {250, 50, 25, 9, 6, 4, 3, 2, 1};
    public static final String[] pickHints = {"Pick a card with", "a higher value to win"};
    /**
     * titleFont is the font index passed to the title Sprite at the top of both panels built in
     * initScreens.
     */
    public static int handWidth = 8, handHeight = 9, titleFont = 16;
    public static final String[] demoStrings = {"refresh-ok~10000~2000~5~100~17~39~20~21~0~8~1~320000~5~25~50~100~200~500~", "deal-ok~99500~5~22~25~43~1~9", "draw-ok~99500~0~18~7~33~30~24~9", "deal-ok~99000~11~9~5~27~3~9", "draw-ok~12000~3000~28~8~16~7~30~4", "double-ok~15000~6000~11~26~50~23~36", "double-ok~14550~0~21~18~6~47~7", "demo-over~ We hope you enjoyed our game tour!\nTo play for real, press OK."};
    public static int currentIndex = 0;
    public static ButtonBar holdPanel;
    public static ButtonBar drawPanel;
    public static TextItem dealButton;
    public static TextItem drawButton;
    public static GameState gameState = null;
    public static final String[] buttonCodes = {"/w", "/a"};

    static {
        String[] payoutLabels = {"800", "100", "50", "25", "20", "10", "5", "3", "2"};
        String[] doublePayoutLabels = {"1600", "200", "100", "50", "40", "20", "10", "6", "4"};
    }

    public static void initResources() {
        state = 1;
        // All three tables have 28 slots, so valid font indices are 0 to 27; loadImages writes up
        // to index 27.
        Fonts.images = new Image[28];
        Fonts.charSets = new String[28];
        Fonts.glyphTables = new String[28][];
        Theme.init();
        // Font 11 is loaded here so that loadImages can load font 10 with the int argument 11,
        // which refers to an already filled slot. Font 4 likewise receives 3, which loadImages
        // loads on the line before it.
        Fonts.load(11, ImageDecoder.decode("/sr.r"), "/s.d");
        TextItem.highlightColor = 26367;
        AppConfig.gameId = 6818;
    }

    /**
     * Always returns true.
     */
    public static final boolean loadImages() {
        backgroundImage = SP_MIDlet.loadImage("/g_bg.r");
        SP_MIDlet.loadImage("/c.r");
        TextItem.markerImage = SP_MIDlet.loadImage("/v.r");
        cardImage = SP_MIDlet.loadImage("/card.r");
        cardBackImage = SP_MIDlet.loadImage("/back.r");
        coinImage = SP_MIDlet.loadImage("/coin.r");
        heldImage = SP_MIDlet.loadImage("/held.r");
        winImage = SP_MIDlet.loadImage("/w.r");
        // The int overload of Fonts.load receives an existing slot index instead of a data path.
        Fonts.load(10, SP_MIDlet.loadImage("/ss.r"), 11);
        Fonts.load(13, SP_MIDlet.loadImage("/bn.r"), "/bn.d");
        Fonts.load(3, SP_MIDlet.loadImage("/ne.r"), "/n.d");
        Fonts.load(4, SP_MIDlet.loadImage("/nd.r"), 3);
        // These slots get only an image and a character set; their glyph tables are null, either
        // from the allocation in initResources or from the assignments below.
        Fonts.images[6] = SP_MIDlet.loadImage("/b.r");
        Fonts.images[14] = SP_MIDlet.loadImage("/cc.r");
        Fonts.images[18] = SP_MIDlet.loadImage("/cn_b.r");
        Fonts.images[19] = SP_MIDlet.loadImage("/cn_r.r");
        Fonts.images[20] = SP_MIDlet.loadImage("/po.r");
        Fonts.images[21] = SP_MIDlet.loadImage("/po_b.r");
        Fonts.images[22] = SP_MIDlet.loadImage("/cs_b.r");
        Fonts.images[24] = SP_MIDlet.loadImage("/face.r");
        Fonts.images[27] = SP_MIDlet.loadImage("/abc.r");
        Fonts.charSets[6] = "1234";
        Fonts.charSets[14] = "123456789";
        Fonts.charSets[18] = "234567890JQKA";
        Fonts.charSets[19] = "234567890JQKA";
        Fonts.charSets[20] = "1234567890";
        Fonts.charSets[21] = "1234567890";
        Fonts.charSets[22] = "1234";
        Fonts.charSets[23] = "1234";
        Fonts.charSets[24] = "123";
        Fonts.charSets[27] = "123";
        Fonts.glyphTables[6] = null;
        Fonts.glyphTables[14] = null;
        Fonts.glyphTables[18] = null;
        Fonts.glyphTables[19] = null;
        Fonts.glyphTables[22] = null;
        Fonts.glyphTables[23] = null;
        Fonts.glyphTables[24] = null;
        // The GameState is created after all fonts and images are in place and before Theme.load
        // runs.
        gameState = new GameState();
        Theme.load();
        return true;
    }

    /**
     * When newDeal is true the bet panel is rebuilt from VideoPokerScreen.betLevels. Whether or
     * not it is rebuilt, the entry matching betAmount is then selected and its label is copied
     * onto drawButton.
     */
    public static void dealHand(boolean newDeal) {
        if (newDeal) {
            // Cutting the count back to 1 keeps only slot 0, the title Sprite from initScreens, so
            // repeated rebuilds do not pile up duplicate entries and bet level i always sits at
            // index i + 1.
            drawPanel.setItemCount(1);
            drawPanel.bounds[0][1] = 0;
            int betLevelIdx = 0;
            while (betLevelIdx < VideoPokerScreen.betLevels.length) {
                TextItem levelItem = new TextItem(-1, -1, Fonts.formatAmount(VideoPokerScreen.betLevels[betLevelIdx]), true);
                drawPanel.addItem(levelItem, 0, drawPanel.count);
                drawPanel.items[drawPanel.count - 1].enabled = true;
                // Each bet entry shares the BetSelectAction that initScreens put on item 0.
                drawPanel.items[drawPanel.count - 1].action = drawPanel.items[0].action;
                betLevelIdx++;
            }
            drawPanel.measure();
            drawPanel.layout();
            drawPanel.update(true);
            drawPanel.arrange();
            drawPanel.setMargin(30, 10);
            drawPanel.setOffset(85, 5);
        }
        int levelMatchIdx = 0;
        while (levelMatchIdx < VideoPokerScreen.betLevels.length) {
            // The item index is offset by one for the title. For example, with betLevels {5, 10,
            // 25} and betAmount 10, the match is found at levelMatchIdx 1, so item 2 is selected.
            if (VideoPokerScreen.betAmount == VideoPokerScreen.betLevels[levelMatchIdx]) {
                drawPanel.select(levelMatchIdx + 1, true);
                drawPanel.update(true);
                break;
            }
            levelMatchIdx++;
        }
        // If no level equals betAmount, selectedIndex keeps its previous value and the button
        // shows that entry's text.
        drawButton.text = ((TextItem) drawPanel.items[drawPanel.selectedIndex]).text;
    }

    public static final void setButtonsEnabled(boolean enabled) {
        dealButton.enabled = enabled;
        drawButton.enabled = enabled;
    }

    public static final void initScreens() {
        // holdPanel needs exactly 6 slots: one title and five options.
        holdPanel = new ButtonBar(6);
        drawPanel = new ButtonBar(9);
        dealButton = new TextItem(7, 0, Fonts.formatAmount(VideoPokerScreen.multiplier));
        GameScreen.toolbar.addItem(dealButton, 0, GameScreen.toolbar.count);
        dealButton.action = new ShowPanelAction(holdPanel);
        drawButton = new TextItem(8, 0, Fonts.formatAmount(VideoPokerScreen.betAmount));
        GameScreen.toolbar.addItem(drawButton, 0, GameScreen.toolbar.count);
        drawButton.action = new ShowPanelAction(drawPanel);
        // The title is centred at half the screen width and then pinned at y = 3.
        holdPanel.addItem(new Sprite(AppConfig.labels[1], Theme.titleStyle, titleFont), Fonts.screenWidth >> 1, 0);
        ((Sprite) holdPanel.items[0]).y = 3;
        holdPanel.addItem(new TextItem(11, 0, null, true), 0, 1);
        holdPanel.addItem(new TextItem(12, 0, null, true), 0, 2);
        holdPanel.addItem(new TextItem(44, 0, null, true), 0, 3);
        holdPanel.addItem(new TextItem(45, 0, null, true), 0, 4);
        holdPanel.addItem(new TextItem(46, 5, null, true), 0, 5);
        // This loop enables only the option entries, indices 1 to 5; the title at index 0 is left
        // as it was.
        int paySlotIdx = 1;
        while (paySlotIdx < holdPanel.count) {
            holdPanel.items[paySlotIdx].enabled = true;
            paySlotIdx++;
        }
        // The option at index 2 starts out checked.
        holdPanel.items[2].checked = true;
        holdPanel.measure();
        holdPanel.setOffset(85, 5);
        holdPanel.setMargin(30, 10);
        holdPanel.arrange();
        holdPanel.layout();
        holdPanel.setFocus(0);
        // A single OptionSelectAction, bound to holdPanel and dealButton, serves all five options;
        // the loop below copies it to indices 2 to 5.
        holdPanel.items[1].action = new OptionSelectAction(holdPanel, dealButton);
        int cardGroupIdx = 2;
        while (cardGroupIdx < holdPanel.count) {
            holdPanel.items[cardGroupIdx].action = holdPanel.items[1].action;
            cardGroupIdx++;
        }
        // drawPanel gets only its title here. dealHand(true) later appends the bet entries.
        drawPanel.addItem(new Sprite(AppConfig.labels[2], Theme.titleStyle, titleFont), Fonts.screenWidth >> 1, 0);
        ((Sprite) drawPanel.items[0]).y = 3;
        drawPanel.setFocus(0);
        // This action on the title is the one dealHand copies to every bet entry, so it must be
        // set before dealHand runs.
        drawPanel.items[0].action = new BetSelectAction(drawPanel, drawButton);
        // Two menu entries are appended at the end of the menu and given MenuAction codes 0 and 1.
        GameScreen.menu.addItem(new TextItem(32, 0, null), 0, GameScreen.menu.count);
        GameScreen.menu.items[GameScreen.menu.count - 1].action = new MenuAction(0);
        GameScreen.menu.addItem(new TextItem(29, 0, null), 0, GameScreen.menu.count);
        GameScreen.menu.items[GameScreen.menu.count - 1].action = new MenuAction(1);
    }
}
