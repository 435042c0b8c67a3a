/*
 * Decodes UTF-8 bytes in one-, two- and three-byte forms into a String, in two passes over the
 * input. The first pass counts characters from the lead bytes alone to size the char array
 * exactly. The second pass reads bytes through a three-slot pushback buffer, checks the
 * continuation bytes and builds each char. All state is static and is reset at the start of each
 * decode, and any failure surfaces as UnsupportedEncodingException.
 */
package app.util;

import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;

public final class Utf8Decoder {

    // --- decode entry ---
    public static String decode(byte[] bytes) throws UnsupportedEncodingException {
        // A slot holding -2 is empty, so clearing the slots makes peekByte read fresh bytes from
        // the new source.
        clearPushback();

        source = bytes;
        position = 0;

        int count = bytes.length;

        // first pass: measure output length so we can allocate char[] exactly
        int idx = 0;
        int out = 0;
        // Each lead byte counts as one char and skips its implied length without checking the
        // continuation bytes. For example, the bytes 41 C3 A9 move idx 0, 1, 3 and give out 2. A
        // lead byte of 0x80–0xBF or 0xF0 and above ends the count, though out has already been
        // increased for it.
        measure:
        while (idx < count) {
            out++;
            int c = bytes[idx] & 0xFF;
            switch (c >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    idx++;
                    break;
                case 12:
                case 13:
                    idx += 2;
                    break;
                case 14:
                    idx += 3;
                    break;
                default:
                    // stop measuring at an invalid lead byte
                    break measure;
            }
        }

        char[] chars = new char[out];

        try {
            int produced = 0;

            // Empty input returns an empty string before any byte is read.
            if (chars.length == 0) {
                return String.valueOf(chars);
            }

            // firstRead lets the first peekByte skip its bounds test. A non-empty chars array
            // implies that at least one byte exists.
            firstRead = true;

            while (produced < chars.length) {
                int b1 = peekByte(0);
                if (b1 < 0) {
                    break;
                }

                int extra;
                int value;
                // For example, 0xC3 >> 4 is 12, so one continuation byte follows and the lead byte
                // contributes its low five bits, 0x03.
                switch (b1 >> 4) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        extra = 0;
                        value = b1;
                        break;
                    case 12:
                    case 13:
                        extra = 1;
                        value = b1 & 0x1F;
                        break;
                    case 14:
                        extra = 2;
                        value = b1 & 0x0F;
                        break;
                    default:
                        throw new UTFDataFormatException(new StringBuffer()
                                .append("invalid first byte ")
                                .append(Integer.toBinaryString(b1))
                                .toString());
                }

                for (int i = 1; i <= extra; i++) {
                    int next = peekByte(i);
                    if (next == -2) {
                        throw new UTFDataFormatException("partial character");
                    }
                    if (next == -1) {
                        throw new UTFDataFormatException("partial character");
                    }
                    if ((next & 0xC0) != 0x80) {
                        throw new UTFDataFormatException(new StringBuffer()
                                .append("invalid byte ")
                                .append(Integer.toBinaryString(next))
                                .toString());
                    }
                    // Each continuation byte adds six bits. For C3 A9, value is (0x03 << 6) + 0x29
                    // = 0xE9, which is 'é'.
                    value = (value << 6) + (next & 0x3F);
                }

                chars[produced++] = (char) value;
                // Clearing the slots lets the next peekByte(0) take the next unread byte, because
                // position has already moved past the bytes just used.
                clearPushback();
            }

            return String.valueOf(chars);
        } catch (Exception ex) {
            // Any exception, including the messages built above, is replaced here, so callers see
            // only "utf-8".
            throw new UnsupportedEncodingException("utf-8");
        }
    }

    // --- internal state ---
    private static int[] pushback = new int[3];
    private static boolean firstRead;
    private static byte[] source = null;
    private static int position = 0;

    // reads one byte into the given pushback slot; returns unsigned 0..255, or -2 at end of input
    private static int peekByte(int slot) {
        // A filled slot is returned without advancing, so repeated peeks at the same slot see the
        // same byte.
        int existing = pushback[slot];
        if (existing != -2) {
            return existing;
        }

        boolean hasNext = firstRead;
        if (!hasNext) {
            int src = (source != null ? source.length : 0);
            hasNext = (src - position) > 0;
        }

        if (!hasNext) {
            return -2; // EOF sentinel
        }

        // Masking to 0..255 keeps real bytes distinct from the -2 empty and end-of-input marker.
        pushback[slot] = source[position++] & 0xFF;
        firstRead = false;
        return pushback[slot];
    }

    private static void clearPushback() {
        pushback[0] = -2;
        pushback[1] = -2;
        pushback[2] = -2;
    }
}
