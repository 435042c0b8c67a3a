package game.ui;

import app.event.ImageSet;

/**
 * The Draw button: the cards not held are replaced.
 */
final class DoubleAction implements ImageSet {
    private final VideoPokerScreen owner;

    DoubleAction(VideoPokerScreen ref) {
        owner = ref;
    }

    public final void perform() {
        VideoPokerScreen.clearBetButtons(owner);
        VideoPokerScreen.setDrawPhase(1);
        owner.sendCommand("draw");
    }
}
