/*
 * Converts byte arrays to and from hexadecimal text through one shared Bouncy Castle HexEncoder,
 * turning the encoder's checked IOException into an unchecked RuntimeException so callers need no
 * try blocks.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.HexEncoder;

public final class HexCodec {

    private static final HexEncoder codec = new HexEncoder();

    public static byte[] encode(byte[] in) {
        return encodeRange(in, 0, in.length);
    }

    /**
     * encode passes the whole array, so the output holds two hex characters per input byte; for
     * example, 3 input bytes give 6 output bytes.
     */
    private static byte[] encodeRange(byte[] in, int off, int len) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            codec.encode(in, 0, len, out);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return out.toByteArray();
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            codec.decode(s, out);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }

        return out.toByteArray();
    }
}
