/*
 * Draws a child widget at a fixed screen position whatever translation and clip the caller has
 * set. It saves the caller's clip and translation, paints the child, and then restores both.
 */
package app.ui;

public final class Option extends Widget {
    private Widget child;
    private int offsetX;
    private int offsetY;

    public Option(Widget child, int offsetX) {
        this.child = child;
        this.offsetX = offsetX;
        this.offsetY = 152;
        this.width = 0;
        this.height = 0;
    }

    // Paints the child at a fixed screen position, ignoring the current translation and clip.
    public final void paint() {
        if (this.child == null) {
            return;
        }
        int savedTransX = Painter.graphics.getTranslateX();
        int savedTransY = Painter.graphics.getTranslateY();
        // Translating by the negated current offsets brings the origin back to the screen corner,
        // so the clip read next is in screen coordinates.
        Painter.graphics.translate(-savedTransX, -savedTransY);
        int savedClipX = Painter.graphics.getClipX();
        int savedClipY = Painter.graphics.getClipY();
        int savedClipW = Painter.graphics.getClipWidth();
        int savedClipH = Painter.graphics.getClipHeight();
        Painter.graphics.setClip(0, 0, Painter.screenWidth, Painter.screenHeight);
        Painter.graphics.translate(this.offsetX, this.offsetY);
        this.child.paint();
        // Re-zeroing the translation undoes whatever the child left behind, so the saved
        // screen-space clip is restored under the same zero origin it was read with.
        Painter.graphics.translate(-Painter.graphics.getTranslateX(), -Painter.graphics.getTranslateY());
        Painter.graphics.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
        Painter.graphics.translate(savedTransX, savedTransY);
    }
}
