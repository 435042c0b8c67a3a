package app.util;

/**
 * Processes a string to find individual tokens that are delimited by the '~' character.
 * A "spin5~" header is skipped if present, with any text before it.
 */
public final class Tokenizer {
	private final String source;
	private int position = 0;

	public Tokenizer(String s) {
		position = s.indexOf("spin5~");
		if (0 > position)
			source = s;
		else
			source = s.substring(position + "spin5~".length());
		position = 0;
	}

	public final String nextValue() throws Exception {
		StringBuffer buffer = new StringBuffer();
		String value = null;

		if (source != null) {
			int sourceLength = source.length();
			while (position < sourceLength) {
				final char c = source.charAt(position);
				if (c == '~') {
					value = buffer.toString();
					++position;
					break;
				}
				buffer.append(c);
				++position;
			}
			if (null == value && buffer.length() > 0) {
				value = buffer.toString();
			}
		}

		if (null == value)
			throw new Exception("getNextValue(): No value found");
		return value.trim();
	}
}
