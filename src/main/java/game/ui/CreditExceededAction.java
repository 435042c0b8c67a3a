package game.ui;

import app.event.ImageSet;

/**
 * OK on the no-credits message: a new game starts with the starting credits.
 */
final class CreditExceededAction implements ImageSet {
    public final void perform() {
        VideoPokerScreen.restartGame();
    }
}
