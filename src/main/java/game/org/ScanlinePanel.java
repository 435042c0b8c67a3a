/*
 * Sized at construction to 70% of the shared text width and exactly as tall as its lines.
 */
package game.org;

import app.ui.BitmapFont;
import app.ui.Component;
import app.ui.MenuEntry;
import game.GameResources;

// Draws lineCount horizontal lines two pixels apart, centered vertically.

public class ScanlinePanel extends Component {

    private int lineCount;

    // ── Constructor ───────────────────────────────────────────────────────────
    public ScanlinePanel(int lineCount) {
        this.lineCount = lineCount;
        this.width = GameResources.textWidth * 7 / 10;
        // Three lines give a height of 5, drawn at rows 0, 2 and 4.
        this.height = lineCount * 2 - 1;
    }

    public void paint() {
        if (this.width == 0) {
            return;
        }

        applyAnchor();

        BitmapFont.graphics.setColor(MenuEntry.backgroundColor);

        // Subtraction binds before the shift, so this centres the lines within any larger height;
        // at the constructed height it is 0.
        int startY = this.height - (this.lineCount * 2 - 1) >> 1;
        for (int i = 0; i < this.lineCount; i++) {
            BitmapFont.graphics.drawLine(0, i * 2 + startY, this.width - 1, i * 2 + startY);
        }
    }
}
