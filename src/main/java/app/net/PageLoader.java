/*
 * Runs one background worker thread that performs queued HTTP GET requests one at a time, in the
 * order enqueue received them, and reports each outcome to its ResultCallback. The constructor
 * publishes the loader as instance and starts the worker. enqueue appends to two parallel queues
 * and wakes the worker, and run takes the head and calls fetch outside the lock. fetch rewrites
 * the query with encodeUrl, sends the stored cookie and game session, unmasks the body with
 * unmaskBody and stores any new cookie or session in shared static fields.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.util.HexCodec;

public class PageLoader implements Runnable
{
	public static PageLoader instance;
	/**
	 * When true, run makes no request: it sleeps THROTTLE_MS and passes the callback's own
	 * getData() to onSuccess.
	 */
	public static boolean throttled = false;
	public static String errorPrefix = "";

	public static int totalBytesSent = 0;
	public static int totalBytesReceived = 0;

	public static String gameSession = null;
	public static String cookie = null;
	public static final String SESSION_COOKIE_NAME = "PHPsesionID=";
	private volatile boolean stopped = false;

	public static StringBuffer decodeBuffer;

	/**
	 * Parallel queues: element i of each forms one request, and both are changed only while
	 * holding this object's lock.
	 */
	private Vector pendingUrls = new Vector();
	private Vector pendingCallbacks = new Vector();

	public static int THROTTLE_MS = 3000;

	public PageLoader()
	{
		instance = this;
		decodeBuffer = new StringBuffer();

		new Thread(this).start();
	}

	public synchronized void enqueue(String url, ResultCallback callback) throws Exception
	{
		pendingUrls.addElement(url);
		pendingCallbacks.addElement(callback);

		notify();
	}

	public void run()
	{
		String url;
		ResultCallback callback;

		while (!stopped)
		{
			synchronized (this)
			{
				// A loop rather than a single check, because wait also returns after an interrupt
				// or stop's notify; stopped is rechecked after each wake.
				while (0 == pendingUrls.size())
				{
					try
					{
						wait();
					}
					catch (InterruptedException interruptedException)
					{
						/* no op */
					}

					if (stopped)
					{
						return;
					}
				}

				// The head is removed inside the lock, but the request runs after the lock is
				// released, so enqueue is not blocked during network I/O.
				url = (String)pendingUrls.elementAt(0);
				callback = (ResultCallback)pendingCallbacks.elementAt(0);

				pendingUrls.removeElementAt(0);
				pendingCallbacks.removeElementAt(0);
			}

			if (null != callback)
			{
				if (!throttled)
				{
					fetch(url, callback);
				}
				else
				{
					try
					{
						Thread.sleep(THROTTLE_MS);
					}
					catch (InterruptedException interruptedException)
					{
						/* no op */
					}

					try
					{
						callback.onSuccess(callback.getData());
					}
					catch (Exception exception)
					{
						callback.onError(exception.toString());
					}
				}
			}
		}
	}

	private static String encodeUrl(String url)
	{
		// With no '?', indexOf gives -1, so queryStart is 0 and the whole url is treated as
		// arguments with an empty base.
		final int queryStart = url.indexOf("?") + 1;
		String basePath = url.substring(0, queryStart);
		String arguments = url.substring(queryStart, url.length());

		byte[] data = arguments.getBytes();

		// Each byte is bit-inverted, then hex-encoded and placed between SESSION_COOKIE_NAME and
		// "=="; for "p?a=1" the base is "p?", and 'a' (0x61) becomes 0x9E before encoding.
		for(int i = 0; i < data.length; ++i)
		{
			data[i] = (byte)(~data[i] & 0xFF);
		}

		arguments = new String(HexCodec.encode(data));

		url = basePath + SESSION_COOKIE_NAME + arguments + "==";

		return url;
	}

	public static String unmaskBody(String body)
	{
		// Reverses encodeUrl's masking: the hex text after the marker, up to the first '=' or the
		// end, is decoded and each byte inverted back. A body without the marker is returned
		// unchanged.
		int requestStart = body.indexOf(SESSION_COOKIE_NAME);
		if(requestStart > -1)
		{
			decodeBuffer.delete(0, decodeBuffer.length());
			for(int i = requestStart + SESSION_COOKIE_NAME.length(); i < body.length(); ++i)
			{
				final char c = body.charAt(i);
				if('=' == c)
				{
					break;
				}
				decodeBuffer.append(c);
			}

			final byte[] data = HexCodec.decode(decodeBuffer.toString());

			for(int i = 0; i < data.length; ++i)
			{
				data[i] = (byte)(~data[i] & 0xFF);
			}

			try
			{
				body = Utf8Decoder.decode(data);
			}
			catch(UnsupportedEncodingException e)
			{
				System.out.println("UnsupportedEncodingException: " + e.toString());
				body = new String(data); //Fallback to default.
			}

		}
		return body;
	}

	private void fetch(String url, ResultCallback callback)
	{
		HttpConnection conn = null;
		InputStream is = null;
		boolean fail = false;
		String errorMessage = null;
		String result = null;
		try
		{
			conn = (HttpConnection)Connector.open(encodeUrl(url), Connector.READ_WRITE, true);
			totalBytesSent += url.length();
			// Request properties must be set before openInputStream, which moves the connection
			// out of its setup state.
			conn.setRequestMethod(HttpConnection.GET);
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Accept-Charset", "ISO-8859-1");
			if (null != cookie)
			{
				conn.setRequestProperty("Cookie", cookie);
			}
			if (null != gameSession)
			{
				conn.setRequestProperty("x-gamesession", gameSession);
			}
			is = conn.openInputStream();
			int rc = conn.getResponseCode();
			if (HttpConnection.HTTP_OK == rc)
			{
				String newCookie = readCookies(conn);
				String newGameSession = readGameSession(conn);
				StringBuffer response;
				long contentLength = conn.getLength();
				if (0 < contentLength)
				{
					response = new StringBuffer((int)(contentLength));
				}
				else
				{
					response = new StringBuffer();
				}
				int readValue;

				// Each byte becomes one char from 0 to 255, so the ASCII hex text that unmaskBody
				// searches for survives intact.
				while (-1 != (readValue = is.read()))
				{
					response.append((char)readValue);
				}

				totalBytesReceived += response.length();
				result = response.toString();
				result = unmaskBody(result);
				// The cookie and session are replaced only on HTTP 200 and only when the response
				// carried them; otherwise the previous values are sent again.
				if (null != newGameSession)
				{
					gameSession = newGameSession;
				}
				if (null != newCookie)
				{
					cookie = newCookie;
				}
			}
			else
			{
				fail = true;
				errorMessage = errorPrefix + Integer.toString(rc) + " " + conn.getResponseMessage();
			}
		}
		catch (Exception exception)
		{
			// Every exception, not only a connection failure, reaches onError with a null message,
			// so callbacks must accept null.
			fail = true;
			errorMessage = null; // For bad connections, don't display anything.
		}
		finally
		{
			if (null != is)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}

			if (null != conn)
			{
				try
				{
					conn.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		// onError is called even after stop(); onSuccess is skipped once stopped, and an exception
		// it throws is turned into onError.
		if (fail)
		{
			callback.onError(errorMessage);
		}
		else if (!stopped)
		{
			try
			{
				callback.onSuccess(result);
			}
			catch (Exception exception)
			{
				callback.onError(exception.toString());
			}
		}
	}

	/**
	 * Joins all headers whose key starts with set-cookie, in any case, using "; ", then keeps only
	 * the text before the first ';': "a=1; path=/" plus "b=2" yields "a=1". Returns null when
	 * there are none.
	 */
	private String readCookies(HttpConnection conn) throws IOException
	{
		String newCookie = "";
		int i = 0;
		while (true)
		{
			String newKey = conn.getHeaderFieldKey(i);
			if (null == newKey)
			{
				break;
			}
			if ((newKey.toLowerCase()).startsWith("set-cookie"))
			{
				if (0 < newCookie.length())
				{
					newCookie = newCookie + "; ";
				}
				newCookie = newCookie + conn.getHeaderField(i);
			}
			i = i + 1;
		}
		if (0 == newCookie.length())
		{
			return null;
		}
		int semicolonPos = newCookie.indexOf(";");
		if (-1 < semicolonPos)
		{
			newCookie = newCookie.substring(0, semicolonPos);
		}
		return newCookie;
	}

	/**
	 * Returns the value of the first header whose key starts with "x-gamesession", compared
	 * case-sensitively, or null when none matches.
	 */
	private String readGameSession(HttpConnection conn) throws IOException
	{
		String newGameSession = null;
		int i = 0;
		while (true)
		{
			String newKey = conn.getHeaderFieldKey(i);
			if (null == newKey)
			{
				break;
			}
			if (newKey.startsWith("x-gamesession"))
			{
				newGameSession = conn.getHeaderField(i);
				break;
			}
			i = i + 1;
		}
		return newGameSession;
	}

	/**
	 * A worker waiting for work wakes and returns; a worker inside fetch finishes that request
	 * first, then leaves the loop with any queued requests unprocessed.
	 */
	public void stop()
	{
		stopped = true;

		synchronized (this)
		{
			notify();
		}
	}
}
