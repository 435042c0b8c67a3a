package game.ui;

import app.event.ImageSet;

/**
 * The Double button: the win is put on a double-up against the dealer's card.
 */
final class DrawAction implements ImageSet {
    private final VideoPokerScreen owner;

    DrawAction(VideoPokerScreen ref) {
        owner = ref;
    }

    public final void perform() {
        VideoPokerScreen.clearBetButtons(owner);
        owner.sendCommand("double");
    }
}
