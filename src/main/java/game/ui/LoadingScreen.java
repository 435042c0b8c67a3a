/*
 * Shows the start-up splash: a logo on a top band, a coloured lower band with a separator line, a
 * loading title, a wait message and a progress strip. The constructor first reads optional colour
 * and message overrides from the application properties, then computes rows as percentages of the
 * screen height. render repaints everything on each call and drives a timer. After 3000 ms it
 * frees its own screen slot, initializes game resources and switches to a new PokerGameScreen.
 * activate resets the strip's animation.
 */
package game.ui;

import app.ui.BaseScreen;
import app.ui.BitmapFont;
import app.ui.GameCanvas;
import game.org.AnimatedStrip;
import game.org.GameConstants;
import game.org.GameUi;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen extends BaseScreen {
    /**
     * These are defaults, replaced by readAppProperties when the matching property parses.
     */
    private static int topBgColor = 0xEAEAEA;
    private static int lineBgColor = 0xccccCC;   // line color background
    private static int bottomBgColor = 0xFE6918;
    public static Image logoImage = null;
    private static int topAreaHeight;
    private static int bottomAreaHeight;
    private static int loadingTextY;
    private static int contentY;
    private static int splashMsgY;
    private static int footerY;
    private static String loadingText = null;
    public static String bottomSplashMsg = "Please wait";
    private static final int PHASE_SPLASH = 0;
    /**
     * Indexed by phase, so phase must stay 0 while this array holds one entry.
     */
    private static final int[] delayMillis = {3000};
    /**
     * A value of 0 means the timer has not started yet.
     */
    private static long startTime = 0;
    private static int phase = PHASE_SPLASH;
    public static AnimatedStrip progressBar;

    public LoadingScreen() {
        readAppProperties();
        initLayout();
    }

    /**
     * Each colour property has its first two characters cut off and the rest read as hex:
     * "0x00FF00" gives "00FF00" = 65280. A value that is too short or not hex throws, the
     * exception is printed, and the default stays.
     */
    private void readAppProperties() {
        String color = null;
        if ((color = GameCanvas.midlet.getAppProperty("topBgColor")) != null) {
            try {
                topBgColor = Integer.parseInt(color.substring(2), 0x10);
            } catch (Exception e1) {
                System.out.println(e1.toString());
            }
        }
        if ((color = GameCanvas.midlet.getAppProperty("lineBgColor")) != null) {
            try {
                lineBgColor = Integer.parseInt(color.substring(2), 0x10);
            } catch (Exception e1) {
                System.out.println(e1.toString());
            }
        }
        if ((color = GameCanvas.midlet.getAppProperty("bottomBgColor")) != null) {
            try {
                bottomBgColor = Integer.parseInt(color.substring(2), 0x10);
            } catch (Exception e1) {
                System.out.println(e1.toString());
            }
        }
        if ((color = GameCanvas.midlet.getAppProperty("bottomSplashMsg")) != null) {
            bottomSplashMsg = color;
        }
    }

    private void initLayout() {
        phase = PHASE_SPLASH;
        logoImage = GameCanvas.loadImage("/logo.r");
        // On a 128-pixel screen the top band is 80 pixels and the bottom band 48, with text rows
        // at 89, 101 and 110.
        topAreaHeight = (BitmapFont.screenHeight * 63) / 100;
        bottomAreaHeight = BitmapFont.screenHeight - topAreaHeight;
        loadingTextY = (BitmapFont.screenHeight * 70) / 100;
        contentY = (BitmapFont.screenHeight * 79) / 100;
        splashMsgY = (BitmapFont.screenHeight * 86) / 100;
        footerY = (BitmapFont.screenHeight * 93) / 100;
        loadingText = "Loading Jacks Or Better";
        startTime = 0L;

        // Picks the tile size from the screen width: 128 gives 4, 176 gives 6, 240 gives 8 and 360
        // gives 10. The four tests together cover every width.
        if (BitmapFont.screenWidth <= 140) {
            GameUi.progressTileSize = 4;
        } else if (BitmapFont.screenWidth > 140 && BitmapFont.screenWidth < 210) {
            GameUi.progressTileSize = 6;
        } else if (BitmapFont.screenWidth >= 210 && BitmapFont.screenWidth < 330) {
            GameUi.progressTileSize = 8;
        } else if (BitmapFont.screenWidth >= 330) {
            GameUi.progressTileSize = 10;
        }

        // loading progress indicator
        progressBar = new AnimatedStrip();
        progressBar.color = 0xFFFFFF;
        progressBar.tileWidth = GameUi.progressTileSize;
        // The gap and the height both equal the tile size; the width is three quarters of the
        // screen, which is 96 on a 128-pixel screen.
        progressBar.tileGap = progressBar.tileWidth;
        progressBar.setImage(null);
        progressBar.height = progressBar.tileWidth;
        progressBar.width = (BitmapFont.screenWidth * 3) / 4;
        progressBar.anchor = 3;
    }

    /**
     * The first call only records the time and returns false. Later calls return true once more
     * than the current phase's delay has passed, and they reset startTime so the next call starts
     * a fresh wait.
     */
    private static boolean hasDelayElapsed() {
        if (startTime > 0L) {
            if (System.currentTimeMillis() > startTime + delayMillis[phase]) {
                startTime = 0L;
                return true;
            }
        } else {
            startTime = System.currentTimeMillis();
        }
        return false;
    }

    public void render() {
        BitmapFont.repaintNeeded = true;
        BitmapFont.graphics.setClip(0, 0, BitmapFont.screenWidth, BitmapFont.screenHeight);
        // If the logo failed to load, the top band is left unfilled.
        if (logoImage != null) {
            BitmapFont.graphics.setColor(topBgColor);
            BitmapFont.graphics.fillRect(0, 0, BitmapFont.screenWidth, topAreaHeight);
            BitmapFont.graphics.drawImage(logoImage, (BitmapFont.screenWidth) >> 1, (topAreaHeight) >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        BitmapFont.graphics.setColor(bottomBgColor);
        BitmapFont.graphics.fillRect(0, topAreaHeight, BitmapFont.screenWidth, bottomAreaHeight);
        BitmapFont.graphics.setColor(lineBgColor);
        // Drawn after the bottom fill so that the one-pixel line on the band edge stays visible.
        BitmapFont.graphics.fillRect(0, topAreaHeight, BitmapFont.screenWidth, 1);
        BitmapFont.drawString(11, loadingText, (BitmapFont.screenWidth) >> 1, loadingTextY, Graphics.HCENTER | Graphics.VCENTER);
        switch (phase) {
            case PHASE_SPLASH:
                if (hasDelayElapsed()) {
                    // The hand-over happens inside render: the loading slot is cleared, resources
                    // are built, and then the game screen is created and made current.
                    GameCanvas.screens[GameConstants.SCREEN_LOADING] = null;
                    GameUi.initResources();
                    GameCanvas.screens[GameConstants.SCREEN_GAME] = new PokerGameScreen();
                    GameCanvas.setScreen(GameConstants.SCREEN_GAME);
                }
                break;
            default:
                break;
        }
        BitmapFont.drawString(11, bottomSplashMsg, (BitmapFont.screenWidth) >> 1, splashMsgY, Graphics.HCENTER | Graphics.VCENTER);
        // translate is relative, so subtracting the current translation moves the origin to
        // exactly (width / 2, contentY) before the strip paints.
        BitmapFont.graphics.translate(((BitmapFont.screenWidth) >> 1) - BitmapFont.graphics.getTranslateX(), contentY - BitmapFont.graphics.getTranslateY());
        progressBar.paint();
    }

    public void activate() {
        // Resetting frameCount to 0 makes the strip animate from its start each time this screen
        // is shown.
        GameCanvas.setIdleTimeout(150);
        progressBar.frameCount = 0;
    }
}
