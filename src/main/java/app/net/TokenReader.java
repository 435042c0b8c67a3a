/*
 * Splits a '~'-separated reply, starting after the first "spin5~" if there is one, into trimmed
 * tokens read in order.
 */
package app.net;

public class TokenReader
{
	private final String input;
	private int position = 0;

	public static final String HEADER = "spin5~";

	public TokenReader(String input)
	{
		// position is borrowed for the header search and reset to 0 below.
		this.position = input.indexOf(HEADER);
		if(0 > this.position)
		{
			this.input = input;
		}
		else
		{
			// The tokens start after the header, wherever it occurs.
			this.input = input.substring(this.position + HEADER.length());
		}
		this.position = 0;
	}

	/**
	 * Returns the text up to the next '~' and steps past it, or else the unterminated rest: "
	 * 12~abc" yields "12", then "abc", then an exception. Adjacent '~' give an empty token, which
	 * nextInt rejects.
	 */
	public String nextToken() throws Exception
	{
		final StringBuffer token = new StringBuffer();
		String result = null;
		if(null != input)
		{
			for(char current; position < input.length(); ++position)
			{
				current = input.charAt(position);
				if('~' == current)
				{
					result = token.toString();
					++position;
					break;
				}
				else
				{
					token.append(current);
				}
			}

			if(null == result && 0 < token.length())
			{
				result = token.toString();
			}
		}

		if(null == result)
		{
			throw new Exception("getNextValue(): No value found");
		}
		return result.trim();
	}

	public int nextInt() throws NumberFormatException, Exception
	{
		return Integer.parseInt(nextToken());
	}
}
