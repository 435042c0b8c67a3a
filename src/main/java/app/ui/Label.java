/*
 * Static widget showing wrapped text, an image frame chosen by index, or a plain Image, each drawn
 * at the origin with the widget's anchor. The text constructors size the widget with layout; the
 * image constructor takes the image's size.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class Label extends Widget {
    private String[] lines;
    private int font;
    private Image image;
    private int lineSpacing;

    public Label(String text, int maxWidth, int font) {
        this.lines = null;
        this.image = null;
        this.lineSpacing = 0;
        this.layout(font, text, maxWidth);
    }

    public Label(String text, int maxWidth, int font, int lineSpacing) {
        this.lines = null;
        this.image = null;
        this.lineSpacing = 0;
        this.lineSpacing = lineSpacing;
        this.layout(font, text, maxWidth);
    }

    public Label(Image image) {
        this.lines = null;
        this.image = null;
        this.lineSpacing = 0;
        this.image = image;
        this.lines = null;
        this.index = -1;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    /**
     * Width starts at the value it already holds and grows to the widest wrapped line.
     */
    private void layout(int font, String s, int width) {
        this.font = font;
        this.lines = Painter.wrapText(font, s, width);
        this.index = -1;
        this.image = null;
        int count = 1;
        if (this.lines != null) {
            count = this.lines.length;
            for (int k = 0; k < this.lines.length; ++k) {
                final int lineWidth;
                if ((lineWidth = Painter.stringWidth(this.lines[k], font)) > this.width) {
                    this.width = lineWidth;
                }
            }
        } else {
            // When wrapping yields no lines, the requested width is used and the height covers one
            // line.
            this.width = width;
        }
        // Spacing falls only between lines; for example, 3 lines with a 10-pixel font and spacing
        // 2 give 34.
        this.height = count * Painter.fontImages[font].getHeight() + (count - 1) * this.lineSpacing;
    }

    public final void paint() {
        if (this.lines != null) {
            Painter.drawLines(this.font, this.lines, 0, 0, this.lineSpacing, this.anchor);
        }
        // Indices above 999 refer to the alternate frame set.
        if (this.index > 999) {
            // Indices from 1000 upward select the alternate frame set, with 1000 subtracted.
            Painter.drawAltFrame(this.font, this.index - 1000, 0, 0, this.anchor);
        } else if (this.index > -1) {
            Painter.drawFrame(this.font, this.index, 0, 0, this.anchor);
        }
        if (this.image != null) {
            Painter.graphics.drawImage(this.image, 0, 0, this.anchor);
        }
    }
}
