/*
 * Button-like widget that draws one frame from an image strip plus the label labels[index].
 * enabled, pressed and focused choose the frame and font.
 */
package app.ui;

public final class Badge extends Widget {
    private int imageIndex;
    public static int defaultFont;
    public static int activeFont;
    public static int normalFont;
    public static int disabledFont;
    public static String[] labels;
    private static int labelOffset;

    private Badge(int index, int imageIndex) {
        this.imageIndex = imageIndex;
        this.index = index;
        // Width of one cell: the strip's width divided by the number of characters in the matching
        // fontChars entry.
        this.width = Painter.fontImages[this.imageIndex].getWidth() / Painter.fontChars[this.imageIndex].length();
        this.height = Painter.fontImages[this.imageIndex].getHeight();
        // Anchor 3 sets bits 1 and 2, centering the badge on its position.
        this.anchor = 3;
    }

    public Badge(int index) {
        this(index, defaultFont);
    }

    public final void paint() {
        if (this.enabled) {
            if (this.pressed) {
                // Frames 0 to 3 stand for normal, focused, pressed and disabled; the pressed label
                // moves one pixel down and right.
                Painter.drawFrame(this.imageIndex, 2, 0, 0, 3);
                Painter.drawString(activeFont, labels[this.index], 1, labelOffset + 1, 3);
            } else if (this.focused) {
                Painter.drawFrame(this.imageIndex, 1, 0, 0, 3);
                Painter.drawString(activeFont, labels[this.index], 0, labelOffset, 3);
            } else {
                Painter.drawFrame(this.imageIndex, 0, 0, 0, 3);
                Painter.drawString(normalFont, labels[this.index], 0, labelOffset, 3);
            }
        } else {
            Painter.drawFrame(this.imageIndex, 3, 0, 0, 3);
            Painter.drawString(disabledFont, labels[this.index], 0, labelOffset, 3);
        }
    }

    static {
        labelOffset = 1;
    }
}
