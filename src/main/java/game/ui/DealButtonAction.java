package game.ui;

import app.event.ImageSet;

/**
 * The Collect button: the win stays in the credits and the table goes back to dealing.
 */
final class DealButtonAction implements ImageSet {
    private final VideoPokerScreen owner;

    DealButtonAction(VideoPokerScreen ref) {
        owner = ref;
    }

    public final void perform() {
        VideoPokerScreen.clearSelection(owner);
        VideoPokerScreen.setDrawPhase(0);
    }
}
