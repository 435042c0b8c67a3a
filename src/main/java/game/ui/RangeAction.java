package game.ui;

import app.event.ImageSet;
import app.ui.BitmapFont;
import app.ui.MenuEntry;
import game.org.GameConstants;

final class RangeAction implements ImageSet {public final void perform(){if (1 == VideoPokerScreen.mainButtons.focusIndex){if (GameConstants.betMenu.focusIndex>=GameConstants.betMenu.count-1) return;GameConstants.betMenu.handleNavigation(1);} else {if (GameConstants.betMenu.focusIndex<=1) return;GameConstants.betMenu.handleNavigation(-1);}
GameConstants.betMenu.setHighlighted(true);GameConstants.payoutEntry.hint=BitmapFont.normalizeAmount(((MenuEntry) GameConstants.betMenu.items[GameConstants.betMenu.focusIndex]).hint);VideoPokerScreen.betAmount=BitmapFont.parseCents(GameConstants.payoutEntry.hint);VideoPokerScreen.displayText=BitmapFont.formatAmount(VideoPokerScreen.betAmount*VideoPokerScreen.multiplier);VideoPokerScreen.refreshButtons();}}
