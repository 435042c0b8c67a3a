/*
 * Single-line text field that takes digits directly or builds letters by multi-tap, where repeated
 * presses of one digit key within multiTapTimeout cycle through that key's row of a character
 * table. handleNavigation starts editing and moves the caret. handleKeyPress and insertChar add
 * characters, and deleteChar removes them. paint draws the field, scrolls to keep the caret
 * visible and commits a composed character once the timeout has passed. While composing is true,
 * the caret indexes the character being composed rather than the gap after it.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;

public final class TextInput extends Widget {
    public int inputMode;
    private static int cursorWidth;
    public int caret;
    public StringBuffer text;
    public int maxLength;
    public static int defaultPadding;
    private int padding;
    public static boolean upperCase = false;
    private boolean numericOnly;
    private int multiTapTimeout;
    private int storedLimit;
    private boolean editing;
    private long lastKeyTime;
    private int lastKey;
    private int cycleIndex;
    public boolean composing;
    private int lastUpper;
    private boolean empty;
    /**
     * Indexed by inputMode in insertChar, so mode 0 accepts only digits.
     */
    public static final String[] charSets = {"0123456789", "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ", "ABCDEFGHIJKLMNOPQRSTUVWXYZ ", ".,?!1@'-_():;&/%*#+<=>\"$£§¥¤¡¿ABC2ÄÆÅÀÁÂÃÇDEF3ÈÉÊËÐGHI4ÌÍÎÏJKL5MNO6ÖØÒÓÔÕÑPQRS7ßTUV8ÙÚÛÜWXYZ9Ý 0"};
    /**
     * Row k belongs to keyCodes[k]; the first table holds upper case and the second lower case.
     */
    private static final String[][] multiTapTables = {{"1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9", " 0"}, {"1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9", " 0"}};
    private static final String[][] extendedTables = {{".,?!1@'-_():;&/%*#+<=>\"$£§¥¤¡¿", "ABC2ÄÆÅÀÁÂÃÇ", "DEF3ÈÉÊËÐ", "GHI4ÌÍÎÏ", "JKL5", "MNO6ÖØÒÓÔÕÑ", "PQRS7ß", "TUV8ÙÚÛÜ", "WXYZ9Ý", " 0"}, {".,?!1@'-_():;&/%*#+<=>\"$£§¥¤¡¿", "abc2äæåàáâãç", "def3èéêëð", "ghi4ìíîï", "jkl5", "mno6öøòóôõñ", "pqrs7ß", "tuv8ùúûü", "wxyz9ý", " 0"}};
    /**
     * Static, so every field shares it; updateInputMode swaps it and resets cycleIndex when moving
     * between the basic and extended tables.
     */
    private static String[] currentTable = multiTapTables[0];
    /**
     * These are the char codes of '1' to '9' followed by '0', so '0' selects the last row of a
     * table.
     */
    private static final int[] keyCodes = {Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9, Canvas.KEY_NUM0};
    public static int font;
    public static int cursorImageIndex = -1;
    private int scrollOffset;

    public TextInput() {
        this.inputMode = 0;
        this.caret = 0;
        this.text = null;
        this.maxLength = 4;
        this.padding = 3;
        this.numericOnly = true;
        this.multiTapTimeout = 1200;
        this.storedLimit = -1;
        this.editing = false;
        this.lastKeyTime = 0L;
        this.lastKey = 0;
        this.cycleIndex = 0;
        this.composing = false;
        this.lastUpper = 2;
        this.scrollOffset = 0;
        this.text = new StringBuffer("");
        this.cursorVisible = true;
        this.enabled = true;
        this.width = 61;
        this.height = 21;
        this.padding = defaultPadding;
    }

    /**
     * The first call only enters editing and places the caret; later calls move it one step.
     * Returns whether the caret or editing state changed.
     */
    public final boolean handleNavigation(int key) {
        boolean moved = false;
        this.composing = false;
        if (!this.editing) {
            this.editing = true;
            this.empty = this.text.length() == 0;
            // Entering with LEFT puts the caret after the last character; any other key puts it
            // at the start.
            if (key == Canvas.LEFT) {
                this.caret = this.text.length();
            } else {
                this.caret = 0;
            }
            moved = true;
        } else {
            int delta = 0;
            this.composing = false;
            if (key == Canvas.LEFT) {
                if (this.caret > 0) {
                    this.caret--;
                    delta = 1;
                }
            } else if (key == Canvas.RIGHT) {
                // The caret may step right only over existing text and never past maxLength.
                if (this.caret < this.text.length() && this.caret < this.maxLength) {
                    this.caret++;
                    delta = 1;
                }
            }

            if (delta != 0) {
                moved = true;
            }
        }
        // Zeroing the key time makes the next digit press start a new character instead of cycling
        // the previous one.
        this.lastKeyTime = 0L;
        return moved;
    }

    public final void deactivate() {
        this.editing = false;
        this.composing = false;
    }

    public final void updateInputMode() {
        if (this.numericOnly) {
            this.inputMode = 0;
        } else {
            this.inputMode = 3;
        }
        // Mode 3 cycles the extended rows with accented letters; every other mode uses the short
        // rows, and upperCase picks the case.
        switch (inputMode) {
            case 3:
                if (currentTable == multiTapTables[0] || currentTable == multiTapTables[1]) {
                    this.cycleIndex = 0;
                }
                currentTable = upperCase ? extendedTables[0] : extendedTables[1];
                break;
            default:
                if (currentTable == extendedTables[0] || currentTable == extendedTables[1]) {
                    this.cycleIndex = 0;
                }
                currentTable = upperCase ? multiTapTables[0] : multiTapTables[1];
        }
    }

    public final boolean handleKeyPress(char ch) {
        this.updateInputMode();
        if (this.inputMode != 0) {
            int index = -1;
            for (int k = 0; k < keyCodes.length; k++) {
                if (keyCodes[k] == ch) {
                    index = k;
                    break;
                }
            }
            int offset = 0;
            // With offset 1 the row's last character is left out of the cycle, so "ABC2" cycles A,
            // B, C, and single-character rows are refused.
            if (this.inputMode == 2) {
                offset = 1;
                if (currentTable[index].length() == 1) {
                    return false;
                }
            }
            // Repeated press of the same key within the timeout cycles the current character.
            if (this.lastKey == ch && System.currentTimeMillis() - this.lastKeyTime < this.multiTapTimeout) {
                this.cycleIndex++;
                // Example: on "abc2" the index goes 0 to 3 (a, b, c, 2), and a fifth press wraps
                // to 0, giving 'a' again.
                if (this.cycleIndex >= currentTable[index].length() - offset) {
                    this.cycleIndex = 0;
                }
                this.text.setCharAt(this.caret, currentTable[index].charAt(this.cycleIndex));
            } else {
                // A full field refuses new characters but still lets the repeated press above
                // cycle the existing one.
                if (this.text.length() >= this.maxLength) {
                    return false;
                }
                // A pending composed character is committed by stepping past it before the new one
                // is placed.
                if (this.composing && this.caret < this.text.length() && this.caret < this.maxLength) {
                    this.caret++;
                }
                this.cycleIndex = 0;
                if (this.caret < this.text.length()) {
                    this.text.insert(this.caret, currentTable[index].charAt(this.cycleIndex));
                    this.empty = false;
                } else if (this.caret < this.maxLength) {
                    this.text.append(currentTable[index].charAt(this.cycleIndex));
                    this.empty = false;
                }
            }
            this.lastKeyTime = System.currentTimeMillis();
            this.lastKey = keyCodes[index];
            this.composing = true;
            // Multi-tap input always reports false, because the caret stays on the composed
            // character until it is committed.
            return false;
        }
        return this.insertChar(ch);
    }

    public final boolean insertChar(char ch) {
        this.updateInputMode();
        if (this.inputMode == 0 && (ch < '0' || ch > '9')) {
            return false;
        }
        int found = 0;
        if (charSets[this.inputMode].indexOf(ch) > -1) {
            found = 1;
        }
        // Checking the lower-cased set as well lets lower-case letters through in modes whose sets
        // list only capitals.
        if (charSets[this.inputMode].toLowerCase().indexOf(ch) > -1) {
            found = 1;
        }
        if (found == 0) {
            return false;
        }
        if (this.text.length() >= this.maxLength) {
            return false;
        }
        if (this.caret < this.text.length()) {
            this.text.insert(this.caret, ch);
            this.empty = false;
        } else if (this.caret < this.maxLength) {
            this.text.append(ch);
            this.empty = false;
        }
        this.caret++;
        if (this.caret < this.maxLength) {
            return false;
        }
        // Returns true once the caret reaches maxLength, signalling that the field is full.
        return true;
    }

    public final void deleteChar() {
        // Outside composing this acts as a backspace; while composing it removes the character
        // under the caret, which is the one being built.
        if (!this.composing) {
            if (this.caret > 0) {
                this.caret--;
                this.text.deleteCharAt(this.caret);
            }
        } else if (this.text.length() > this.caret) {
            this.text.deleteCharAt(this.caret);
        }
        this.composing = false;
        this.lastKeyTime = 0L;
        if (this.text.length() == 0) {
            this.empty = true;
        }
    }

    public final void paint() {
        Painter.textInputShown = true;
        // Remembers the first maxLength seen, but only on the first paint.
        if (this.storedLimit < 0) {
            this.storedLimit = this.maxLength;
        }
        this.translateToAnchor();
        // Two overlapping rectangles form a red frame with its corner pixels left out.
        if (this.focused) {
            Painter.graphics.setColor(0xFF0000);
            Painter.graphics.fillRect(1, 0, this.width - 2, this.height);
            Painter.graphics.fillRect(0, 1, this.width, this.height - 2);
            Painter.graphics.setColor(0xFFFFFF);
        } else {
            Painter.graphics.setColor(0xF7EED2);
        }
        Painter.graphics.fillRect(2, 2, this.width - 4, this.height - 4);
        // Dark top and left edges with light bottom and right edges give the box a sunken look.
        Painter.graphics.setColor(0x16120A);
        Painter.graphics.drawLine(2, 1, this.width - 3, 1);
        Painter.graphics.drawLine(1, 2, 1, this.height - 3);
        Painter.graphics.setColor(0xA49268);
        Painter.graphics.drawLine(2, this.height - 2, this.width - 3, this.height - 2);
        Painter.graphics.drawLine(this.width - 2, 2, this.width - 2, this.height - 3);
        if (this.editing && cursorImageIndex > -1 && this.cursorVisible) {
            this.updateInputMode();

            if (this.inputMode != 0) {
                int upper;
                if (upperCase) {
                    upper = 1;
                } else {
                    upper = 0;
                }
                // A case change marks the field empty, which turns the mode indicator's background
                // red until a character is entered.
                if (this.lastUpper != upper) {
                    this.empty = true;
                }
                this.lastUpper = upper;
            }
            if (this.empty) {
                Painter.graphics.setColor(0xFF0000);
            } else {
                Painter.graphics.setColor(0xCCCCCC);
            }
            Painter.graphics.fillRect(this.width - Painter.frameWidth(0, cursorImageIndex) - 2, 2, Painter.frameWidth(0, cursorImageIndex), Painter.fontImages[cursorImageIndex].getHeight());
            // lastUpper picks the indicator frame: 0 for lower case, 1 for upper case, and its
            // initial 2 until a case is seen.
            Painter.drawFrame(cursorImageIndex, this.lastUpper, this.width - 2, 2, 24);
        }
        StringBuffer buffer;
        // Pixel width of the text up to the caret; while composing it includes the composed
        // character, so the cursor sits after it.
        int cursorX = Painter.stringWidth((buffer = new StringBuffer(this.text.toString())).toString().substring(0, this.composing ? this.caret + 1 : this.caret), TextInput.font);
        // Scroll the text so the caret stays visible.
        if (this.editing) {
            // Example with width 61 and padding 3: past 51 pixels the view shifts right by 15;
            // below 30 it shifts back by 15 and is clamped at 0.
            if (cursorX - this.scrollOffset > this.width - 4 - (this.padding << 1)) {
                this.scrollOffset += this.width >> 2;
            }
            if (cursorX - this.scrollOffset < this.width >> 1) {
                this.scrollOffset -= this.width >> 2;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }
            }
        } else {
            this.scrollOffset = 0;
        }
        int clipX = Painter.graphics.getClipX();
        int clipY = Painter.graphics.getClipY();
        int clipHeight = Painter.graphics.getClipHeight();
        int clipWidth = Painter.graphics.getClipWidth();
        int clipLeft = 0;
        // When scrolled, a bar and a small left-pointing triangle are drawn, and the text clip
        // starts to their right so glyphs do not cover them.
        if (this.scrollOffset > 0) {
            clipLeft = this.padding + 8;
            Painter.graphics.setColor(0x666666);
            Painter.graphics.fillRect(this.padding + 5, this.padding, 1, this.height - (this.padding << 1));
            for (int k = 0; k < 3; k++) {
                Painter.graphics.drawLine(this.padding + k + 2, (this.height >> 1) - k, this.padding + k + 2, (this.height >> 1) + k);
            }
        }
        Painter.graphics.clipRect(clipLeft, 2, this.width - 4 - clipLeft, this.height - 4);
        Painter.drawString(TextInput.font, buffer.toString(), this.padding - this.scrollOffset + 2, this.height >> 1, 6);
        Painter.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        // Modulo 600 ms keeps the cursor shown for 400 ms and hidden for 200 ms.
        if (this.editing && !this.composing && this.cursorVisible && System.currentTimeMillis() % 600L > 200L) {
            Painter.graphics.setColor(0);
            // An empty prefix places the cursor one pixel left so it does not overlap the first
            // glyph.
            Painter.graphics.fillRect((cursorX == 0 ? -1 : cursorX) + this.padding - this.scrollOffset + 2, this.padding + 2, cursorWidth, this.height - 4 - (this.padding << 1));
        }
        // Commit the composed character once the multi-tap timeout has passed.
        if (this.inputMode != 0 && this.composing && System.currentTimeMillis() - this.lastKeyTime > this.multiTapTimeout) {
            this.composing = false;
            // This commit happens only while the field is being painted.
            if (this.caret < this.text.length() && this.caret < this.maxLength) {
                this.caret++;
            }
        }
    }

    static {
        cursorWidth = 1;
        defaultPadding = 3;
    }
}
