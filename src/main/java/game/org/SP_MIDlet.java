/*
 * Runs the MIDlet lifecycle and the frame loop. The first startApp creates the canvas and five
 * screen slots, loads game data, picks direct or buffered drawing from app properties, shows the
 * loading screen and calls run directly. run sleeps out the frame interval, resets navigation
 * after a long idle gap, repaints and queues itself again with callSerially. Record-store helpers
 * keep one record per store, and fileName trims a URL to its last path segment.
 */
package game.org;

import app.net.PageLoader;
import app.ui.BaseScreen;
import app.ui.BitmapFont;
import app.ui.GameCanvas;
import app.ui.MenuEntry;
import app.ui.ScrollList;
import game.action.NavigateMenuAction;
import game.ui.LoadingScreen;
import game.ui.PokerGameScreen;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SP_MIDlet extends MIDlet implements Runnable {
   /**
    * When true, both pauseApp and run exit the application instead of continuing.
    */
   public static boolean paused;
   public static boolean started;
   public static long lastFrameTime;
   /**
    * 175 seconds
    */
   public static final long IDLE_TIMEOUT_MS = 175000L;

   public SP_MIDlet() {
      paused = false;
      started = false;
      lastFrameTime = 0L;
      new PageLoader();
   }

   public void startApp() {
      PageLoader.THROTTLE_MS = 0;
      paused = false;
      // Setup runs once; started is set only after the first run call returns, and ExitGameAction
      // clears it.
      if (!started) {
         PageLoader.throttled = false;
         GameCanvas.instance = new GameCanvas(this);
         GameCanvas.screens = new BaseScreen[5];
         GameCanvas.currentScreen = GameConstants.SCREEN_LOADING;

         try {
            String prop = this.getAppProperty("KeyReleased");
            // Setting KeyReleased to exactly "0" turns on autoRelease; any other value or a
            // failure leaves autoRelease unchanged.
            if (prop != null && prop.equals("0")) {
               GameCanvas.autoRelease = true;
            }
         } catch (Exception e) {
         }

         GameUi.loadGameData();
         GameCanvas.screens[GameConstants.SCREEN_LOADING] = new LoadingScreen();

         try {
            String prop = this.getAppProperty("EnableDoubleBuffer");
            // EnableDoubleBuffer set to "1" forces buffered drawing; otherwise, or if reading the
            // property throws, directDraw follows the canvas's own double buffering.
            if (prop != null && prop.equals("1")) {
               GameCanvas.directDraw = false;
            } else {
               GameCanvas.directDraw = GameCanvas.instance.isDoubleBuffered();
            }
         } catch (Exception e) {
            GameCanvas.directDraw = GameCanvas.instance.isDoubleBuffered();
         }

         // without native double buffering, everything is drawn into an offscreen image first
         if (!GameCanvas.directDraw) {
            BitmapFont.bufferImage = Image.createImage(BitmapFont.screenWidth, BitmapFont.screenHeight);
            BitmapFont.graphics = BitmapFont.bufferImage.getGraphics();
         }

         GameCanvas.display.setCurrent(GameCanvas.instance);
         GameCanvas.setScreen(GameConstants.SCREEN_LOADING);
         GameCanvas.setIdleTimeout(30);
         // run is called directly here to start the loop; from then on callSerially keeps it
         // going.
         this.run();
         started = true;
      }
   }

   public void pauseApp() {
      if (paused) {
         GameCanvas.exit();
      }
   }

   public void destroyApp(boolean unconditional) {
   }

   public void run() {
      if (paused) {
         GameCanvas.exit();
      } else {
         // A negative idleTimeout stops the loop, because run returns without queuing itself
         // again.
         if (GameCanvas.idleTimeout < 0) {
            return;
         }

         // delay is the time left in the frame interval: with lastFrameTime 1000, idleTimeout 30
         // and the clock at 1010, the thread sleeps 20 ms. On the loading screen an overdue frame
         // still waits 100 ms.
         long delay = lastFrameTime + GameCanvas.idleTimeout - System.currentTimeMillis();
         if (GameCanvas.currentScreen == GameConstants.SCREEN_LOADING && delay <= 0L) {
            delay = 100L;
         }

         if (delay > 0L) {
            try {
               Thread.sleep(delay);
            } catch (Exception e) {
            }
         }

         lastFrameTime = System.currentTimeMillis();
         // after a long idle period the game state is rebuilt; if an entry on the
         // focused path is hidden now, navigation falls back to the main pile
         if (0L < GameUi.lastTime && System.currentTimeMillis() - GameUi.lastTime > IDLE_TIMEOUT_MS) {
            GameUi.lastTime = 0L;
            ScrollList pile = PokerGameScreen.currentPile;
            int depth = 0;

            // The first pass counts the piles from currentPile up the parent chain, currentPile
            // included, to size focusPath.
            do {
               depth++;
               pile = pile.parent;
            } while (pile != null);

            // focus indexes are saved before refocusHiddenItems; the check below assumes the pile chain
            // is no deeper afterwards, since there is one slot per pile
            int[] focusPath = new int[depth];
            pile = PokerGameScreen.currentPile;
            int level = 0;

            do {
               focusPath[level] = pile.focusIndex;
               level++;
               pile = pile.parent;
            } while (pile != null);

            PokerGameScreen.refocusHiddenItems();
            boolean resetToMain = false;
            // Only screens up to SCREEN_GAME are checked against the saved path; any later screen
            // always resets to mainPile.
            if (GameCanvas.currentScreen <= GameConstants.SCREEN_GAME) {
               pile = PokerGameScreen.currentPile;
               level = 0;

               do {
                  // Level n of the saved path is checked against the nth pile of the current
                  // chain, so a hidden MenuEntry anywhere on that chain triggers the reset.
                  if (pile.items[focusPath[level]] instanceof MenuEntry && !pile.items[focusPath[level]].visible) {
                     resetToMain = true;
                     break;
                  }

                  level++;
                  pile = pile.parent;
               } while (pile != null);
            } else {
               resetToMain = true;
            }

            if (resetToMain) {
               NavigateMenuAction.navigateTo(PokerGameScreen.mainPile);
            }

            BitmapFont.repaintNeeded = true;
         }

         GameCanvas.instance.repaint();
         GameCanvas.display.callSerially(this);
      }
   }

   /**
    * Returns the most recent record, the one with ID getNextRecordID() - 1, or null when the store
    * is missing, empty or unreadable. The store is closed whenever it was opened.
    */
   public static final byte[] loadRecord(String storeName) {
      RecordStore store = null;
      byte[] data = null;

      try {
         store = RecordStore.openRecordStore(storeName, false);
         data = store.getRecord(store.getNextRecordID() - 1);
      } catch (Exception e) {
         data = null;
      }

      if (store != null) {
         try {
            store.closeRecordStore();
            store = null;
         } catch (Exception e) {
         }
      }

      store = null;
      return data;
   }

   /**
    * Replaces the store with one holding only data, after deleting the old store and ignoring a
    * missing one. On any failure, including null data, the partly written store is closed and
    * deleted and false is returned.
    */
   public static final boolean saveRecord(String storeName, byte[] data) {
      RecordStore rs = null;
      boolean success = true;

      try {
         RecordStore.deleteRecordStore(storeName);
      } catch (RecordStoreException e) {
      }

      try {
         rs = RecordStore.openRecordStore(storeName, true);
         rs.addRecord(data, 0, data.length);
         rs.closeRecordStore();
      } catch (Exception e) {
         success = false;
      }

      if (!success) {
         if (rs != null) {
            try {
               rs.closeRecordStore();
            } catch (Exception e) {
            }
         }

         try {
            RecordStore.deleteRecordStore(storeName);
         } catch (RecordStoreException e) {
         }
      }

      rs = null;
      return success;
   }

   public static Image loadImage(String path) {
      return GameCanvas.loadImage(path);
   }

   /**
    * Keeps the part from the last '/' (character 47) onward, slash included, then cuts at the
    * first '?' (63), so "dir/file.txt?v=2" becomes "/file.txt". Without a slash, the whole string
    * before the query is kept.
    */
   public static final String fileName(String url) {
      String remaining = url;
      int slashPos = remaining.lastIndexOf(47);
      if (slashPos > -1) {
         remaining = remaining.substring(slashPos);
      }

      slashPos = remaining.indexOf(63);
      if (slashPos > -1) {
         remaining = remaining.substring(0, slashPos);
      }

      return remaining;
   }
}
