/*
 * Base for drawable UI elements, holding size, state flags and an anchor bit mask. Subclasses
 * implement paint, and translateToAnchor or the two offset getters turn the anchor into the shift
 * from the reference point to the top-left corner.
 */
package app.ui;

public abstract class Widget {
    public app.screen.Overlay parent;
    public boolean focused;
    public boolean enabled;
    public boolean expanded;
    public boolean pressed;
    public boolean cursorVisible;
    public int index;
    public byte upStep;
    public byte downStep;
    public byte leftStep;
    public byte rightStep;
    public int width;
    public int height;
    public int anchor;

    public Widget() {
        this.parent = null;
        this.focused = false;
        this.enabled = false;
        this.expanded = false;
        this.pressed = false;
        this.cursorVisible = false;
        this.index = -1;
        this.upStep = -1;
        this.downStep = 1;
        this.leftStep = -1;
        this.rightStep = 1;
        this.width = 0;
        this.height = 0;
        // The default of 20 sets none of bits 1, 2, 8 or 32, so it produces no offset.
        this.anchor = 20;
    }

    public abstract void paint();

    public final int getYOffset() {
        int offset = 0;
        if ((this.anchor & 2) == 2) {
            offset = 0 - (this.height >> 1);
        } else if ((this.anchor & 32) == 32) {
            offset = 0 - this.height;
        }
        return offset;
    }

    /**
     * Bit 1 centers horizontally and takes precedence over bit 8, which right-aligns; for example,
     * width 61 with bit 1 gives -30.
     */
    public final int getXOffset() {
        int offset = 0;
        if ((this.anchor & 1) == 1) {
            offset = 0 - (this.width >> 1);
        } else if ((this.anchor & 8) == 8) {
            offset = 0 - this.width;
        }
        return offset;
    }

    /**
     * Applies the same offsets as getXOffset and getYOffset to the shared graphics in one
     * translate call; the caller must undo it.
     */
    public final void translateToAnchor() {
        int offsetX = 0;
        int offsetY = 0;
        if ((this.anchor & 1) == 1) {
            offsetX = 0 - (this.width >> 1);
        } else if ((this.anchor & 8) == 8) {
            offsetX = 0 - this.width;
        }
        if ((this.anchor & 2) == 2) {
            offsetY = 0 - (this.height >> 1);
        } else if ((this.anchor & 32) == 32) {
            offsetY = 0 - this.height;
        }
        Painter.graphics.translate(offsetX, offsetY);
    }
}
