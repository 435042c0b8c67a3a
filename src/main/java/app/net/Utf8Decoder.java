/*
 * Decodes UTF-8 with one to three bytes per character into a String, using static state shared by
 * all calls. decode first sizes the char array with countChars from the lead bytes alone.
 * decodeInto then reads each character through peekByte, which caches the bytes of the character
 * in progress until resetPending clears them. Malformed or truncated input comes out of decode as
 * UnsupportedEncodingException.
 */
package app.net;

import java.io.IOException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;

public class Utf8Decoder
{
	private static final int END_OF_INPUT = -2;

	private static int[] pending = new int[3];

	private static boolean firstRead;

	private static byte[] input = null;
	private static int offset = 0;

	public static String decode(byte[] input) throws UnsupportedEncodingException
	{
		resetPending();
		Utf8Decoder.input = input;
		Utf8Decoder.offset = 0;
		// Empty input gives a zero-length array, and decodeInto returns at once, so the result is
		// "".
		final char[] result = new char[countChars(input, 0, input.length)];
		try
		{
			decodeInto(result, 0, result.length);
			return String.valueOf(result);
		}
		catch(Exception e)
		{
			throw new UnsupportedEncodingException("utf-8");
		}
	}

	private static int remaining()
	{
		return null != input ? input.length - offset : 0;
	}

	private static int readByte()
	{
		return input[offset++] & 0xFF;
	}

	private static int decodeInto(final char[] target, final int pos, final int requested) throws IOException
	{
		int decoded = 0;
		int c = 0;

		if(0 == requested)
		{
			return 0;
		}

		firstRead = true;

		while(decoded < requested)
		{
			if(0 > (c = peekByte(0)))
			{
				if(-1 == c && 0 == decoded)
				{
					return -1;
				}
				else
				{
					//Encountered end of buffer, or fully decoded.
					return decoded;
				}
			}
			else
			{
				final int nFollowing;
				int value;
				// The lead byte's high nibble selects the length: 0-7 mean one byte, 12-13 two and
				// 14 three, while 8-11 and 15 are rejected.
				switch(c >> 4)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						/* 0xxxxxxx */
						value = c;
						nFollowing = 0;
						break;
					case 12:
					case 13:
						/* 110xxxxx (0x80-0x7ff) */
						value = c & 0x1F;
						nFollowing = 1;
						break;
					case 14:
						/* 1110xxxx (0x800-0xffff) */
						value = c & 0x0F;
						nFollowing = 2;
						break;
					default:
						throw new UTFDataFormatException("invalid first byte " + Integer.toBinaryString(c));
				}

				for(int i = 1; i <= nFollowing; ++i)
				{
					c = peekByte(i);
					if(END_OF_INPUT == c)
					{
						// The input ends inside a character.
						throw new UTFDataFormatException("partial character");
					}
					if(-1 == c)
					{
						throw new UTFDataFormatException("partial character");
					}
					if(0x80 != (c & 0xC0))
					{
						throw new UTFDataFormatException("invalid byte " + Integer.toBinaryString(c));
					}

					// Each follower adds six bits: 0xC3 0xA9 gives (0x03 << 6) + 0x29 = 0xE9.
					value = (value << 6) + (c & 0x3F);
				}

				target[pos + decoded] = (char)value;

				++decoded;
				resetPending();
			}
		}

		return decoded;
	}

	private static int peekByte(final int slot) throws IOException
	{
		if(END_OF_INPUT != pending[slot])
		{
			//This byte was already read for the current character.
			return pending[slot];
		}

		// END_OF_INPUT is returned only after a byte has been read in this decodeInto call and
		// none remain, so a character cut short by the end of input raises "partial character".
		if(!firstRead && 0 >= remaining())
		{
			return END_OF_INPUT;
		}

		pending[slot] = readByte();
		firstRead = false;

		return pending[slot];
	}

	private static void resetPending()
	{
		pending[0] = END_OF_INPUT;
		pending[1] = END_OF_INPUT;
		pending[2] = END_OF_INPUT;
	}

	private static int countChars(final byte[] input, int start, final int length)
	{
		int result = 0;

		for(int end = start + length; start < end; ++result)
		{
			// Counts without checking followers, so a truncated final sequence is still counted,
			// and decodeInto later fails on it.
			switch((input[start] & 0xFF) >> 4)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					/* 0xxxxxxx*/
					++start;
					break;
				case 12:
				case 13:
					/* 110xxxxx */
					start += 2;
					break;
				case 14:
					/* 1110xxxx */
					start += 3;
					break;
				default:
					//The invalid byte is counted as well.
					return result + 1;
			}
		}

		return result;
	}
}
