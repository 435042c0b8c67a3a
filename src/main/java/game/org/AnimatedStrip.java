/*
 * Each paint call advances a frame counter once the interval has passed, wraps it when the row
 * would overflow the width, and draws that many tiles from the left edge.
 */
package game.org;

import app.ui.BitmapFont;
import app.ui.Component;

import javax.microedition.lcdui.Image;

/**
 * Progress indicator: every intervalMs one more tile (the image or a filled
 * square) is added to a row; the row restarts once it exceeds the width.
 */
public class AnimatedStrip extends Component {

    public int intervalMs = 200;
    public long lastTick = 0;
    public int frameCount = 0;
    public int color;
    public int tileWidth;
    public int tileGap;
    private Image image = null;

    /**
     * Tile width and gap both become the image width; a null image keeps the previous sizes and
     * switches painting to filled squares in color.
     */
    public void setImage(Image image) {
        this.image = image;
        if (image != null) {
            this.tileWidth = this.image.getWidth();
            this.tileGap = this.tileWidth;
        }
    }

    public void paint() {
        applyAnchor();

        long now = System.currentTimeMillis();
        // Advances at most one frame per paint call, however long ago lastTick was.
        if (now > this.lastTick + this.intervalMs) {
            this.frameCount++;
            this.lastTick = now;
        }

        // With width 100 and a tile of 6 plus a gap of 6, frame 9 would need 108 pixels and resets
        // to 0, so at most 8 tiles show.
        if (this.frameCount * (this.tileWidth + this.tileGap) > width) {
            this.frameCount = 0;
        }

        if (this.image == null) {
            BitmapFont.graphics.setColor(this.color);
            for (int i = 0; i < this.frameCount; i++) {
                BitmapFont.graphics.fillRect(i * (this.tileWidth + this.tileGap), 0, this.tileWidth, this.tileWidth);
            }
        } else {
            for (int i = 0; i < this.frameCount; i++) {
                BitmapFont.graphics.drawImage(this.image, i * (this.tileWidth + this.tileGap), 0, 20);
            }
        }
        BitmapFont.repaintNeeded = true;
    }
}
