package game.a;

import app.action.Action;
import app.ui.Item;
import app.ui.SpriteBank;
import game.org.GameSetup;

final class BetChangeAction implements Action {public final void execute(){if (1 == VideoPokerScreen.buttonBar.focusIndex){if (GameSetup.drawMenu.focusIndex>=GameSetup.drawMenu.count-1) return;GameSetup.drawMenu.moveBy(1);} else {if (GameSetup.drawMenu.focusIndex<=1) return;GameSetup.drawMenu.moveBy(-1);}
GameSetup.drawMenu.refresh(true);GameSetup.creditDisplay.text=SpriteBank.normalizeAmount(((Item) GameSetup.drawMenu.items[GameSetup.drawMenu.focusIndex]).text);VideoPokerScreen.betAmount=SpriteBank.parseAmount(GameSetup.creditDisplay.text);VideoPokerScreen.totalBetText=SpriteBank.formatAmount(VideoPokerScreen.betAmount*VideoPokerScreen.betMultiplier);VideoPokerScreen.refreshChoices();}}
