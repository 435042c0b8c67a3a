/*
 * Steps the coin value by one entry from a table button and rebuilds the bet from it.
 */
package game.ui;

import app.event.ImageSet;
import app.ui.BitmapFont;
import app.ui.MenuEntry;
import game.org.GameConstants;

/**
 * Button 1 steps up and any other button steps down; nothing moves past the last entry or below
 * entry 1.
 */
final class RangeAction implements ImageSet {public final void perform(){if (1 == VideoPokerScreen.mainButtons.focusIndex){if (GameConstants.coinValueMenu.focusIndex>=GameConstants.coinValueMenu.count-1) return;GameConstants.coinValueMenu.handleNavigation(1);} else {if (GameConstants.coinValueMenu.focusIndex<=1) return;GameConstants.coinValueMenu.handleNavigation(-1);}
// A hint of "0.50" gives betAmount 50; with multiplier 4, betText becomes "2.00".
GameConstants.coinValueMenu.setHighlighted(true);GameConstants.coinValueEntry.hint=BitmapFont.normalizeAmount(((MenuEntry) GameConstants.coinValueMenu.items[GameConstants.coinValueMenu.focusIndex]).hint);VideoPokerScreen.betAmount=BitmapFont.parseCents(GameConstants.coinValueEntry.hint);VideoPokerScreen.betText=BitmapFont.formatAmount(VideoPokerScreen.betAmount*VideoPokerScreen.multiplier);VideoPokerScreen.refreshButtons();}}
