package game.a;

import app.action.Action;
import app.ui.SpriteBank;
import game.org.GameSetup;

final class DealAction implements Action{private final VideoPokerScreen owner;DealAction(VideoPokerScreen ref){owner=ref;}
public final void execute(){if (!VideoPokerScreen.checkCredits()){VideoPokerScreen.buttonBar.update();return;}GameSetup.startCredits=(Integer.parseInt(GameSetup.startCredits)-SpriteBank.parseAmount(VideoPokerScreen.totalBetText))+"";if (GameSetup.startCredits.length() == 0) GameSetup.startCredits="0";VideoPokerScreen.clearBetButtons(owner);VideoPokerScreen.startTransition(1);VideoPokerScreen.winAmount=VideoPokerScreen.resetPendingWin();VideoPokerScreen.winText="";PokerScreen.mainGrid.items[0].kind=11;PokerScreen.updateDealState(false);PokerScreen.betGrid.update();owner.sendRequest("deal");}}
