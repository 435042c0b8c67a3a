/*
 * Starts a deal, or refocuses the main buttons when the bet is not affordable. Otherwise it
 * deducts the bet, resets the win state and sends the deal command.
 */
package game.ui;

import app.event.ImageSet;
import app.ui.BitmapFont;
import game.org.GameUi;

final class DealAction implements ImageSet{private final VideoPokerScreen owner;DealAction(VideoPokerScreen ref){owner=ref;}
/**
 * The parsed bet is debited from creditsDisplay before the deal command is sent.
 */
public final void perform(){if (!VideoPokerScreen.checkAffordable(owner)){VideoPokerScreen.mainButtons.focusFirst();return;}VideoPokerScreen.creditsDisplay-=BitmapFont.parseCents(VideoPokerScreen.betText);VideoPokerScreen.clearBetButtons(owner);VideoPokerScreen.setDrawPhase(1);VideoPokerScreen.winnings=VideoPokerScreen.clearPendingWin();VideoPokerScreen.winText="";PokerGameScreen.mainPile.items[0].index=GameUi.MENU_RESUME_GAME;owner.sendCommand("deal");}}
