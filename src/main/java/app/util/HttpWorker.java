/*
 * Runs a background thread that takes queued request URLs in order, sends each one as an HTTP GET
 * and passes the reply text to the screen that was queued with it. enqueue appends a URL and a
 * screen to two parallel Vectors and wakes the thread, and run removes both from the front under
 * the same lock. Before a request is sent, its query part is XORed with 0xff, hex-encoded and sent
 * as a single parameter. A reply that carries the same parameter is decoded back the same way.
 * Cookie and game-session headers from successful replies are kept in static fields and sent with
 * later requests. When offline is set, no connection is made and a locally built response is
 * delivered after a delay.
 */
package app.util;

import game.a.VideoPokerScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpWorker implements Runnable {

	public static HttpWorker instance;
	public static boolean offline = false;
	public static String errorPrefix = "";

	private static int bytesSent = 0;
	private static int bytesReceived = 0;

	private static String gameSession = null;
	private static String cookie = null;

	private static StringBuffer idBuffer;

	private volatile boolean running = false;

	private Vector urls = new Vector();
	private Vector callbacks = new Vector();

	public static int offlineDelay = 3000;

	/**
	 * Each construction stores the new worker in the static instance field, resets the shared
	 * idBuffer and starts a thread that loops forever.
	 */
	public HttpWorker() {
		instance = this;
		idBuffer = new StringBuffer();
		(new Thread(this)).start();
	}

	/**
	 * Both Vectors grow together, so the same index pairs a URL with its screen. notify wakes the
	 * run thread if it is waiting on an empty queue.
	 */
	public final synchronized void enqueue(String url, VideoPokerScreen callbackScreen) {
		urls.addElement(url);
		callbacks.addElement(callbackScreen);
		this.notify();
	}

	public final void run() {

		while (true) {
			String url;
			VideoPokerScreen callbackScreen;

			// consume first item in request array
			synchronized (this) {
				// A loop is used rather than a single wait, so a wakeup that finds the queue empty
				// goes back to waiting. Interrupts are ignored.
				while (urls.size() == 0) {
					try {
						this.wait();
					}
					catch (InterruptedException e) {}
				}

				url = (String) urls.elementAt(0);
				callbackScreen = (VideoPokerScreen) callbacks.elementAt(0);

				urls.removeElementAt(0);
				callbacks.removeElementAt(0);
			}

			// Items queued with a null screen are removed and dropped without any request being
			// sent.
			if (callbackScreen != null) {

				if (!offline) {

					HttpConnection connection = null;

					InputStream httpStream = null;

					String responseStr = null;
					String failureMsg = null;
					boolean errorOccurred = false;

					try {

						int idx = url.indexOf("?");
						String serverUrl = url.substring(0, idx + 1);
						String reqString = url.substring(idx + 1, url.length());
						
						byte[] reqBytes = reqString.getBytes();

						for (int i = 0; i < reqBytes.length; i++) {
							// Flipping every bit is its own inverse, which extractSession relies
							// on. For example, 'a' (0x61) becomes 0x9E and is then written as the
							// hex text 9e.
							reqBytes[i] ^= 0xff;
						}
						
						String encodedReq = new String(HexCodec.encode(reqBytes));
						
						// The third argument of Connector.open asks for timeout exceptions.
						connection = (HttpConnection) Connector.open(serverUrl + "PHPsesionID=" + encodedReq + "==",
								Connector.READ_WRITE, true);

						// counts the original request URL
						bytesSent += url.length();

						connection.setRequestMethod(HttpConnection.GET);
						connection.setRequestProperty("Connection", "close");
						connection.setRequestProperty("Accept-Charset", "ISO-8859-1");

						if (cookie != null)
							connection.setRequestProperty("Cookie", cookie);

						if (gameSession != null)
							connection.setRequestProperty("x-gamesession", gameSession);

						httpStream = connection.openInputStream();

						// Connect to the server by reading the status line
						int status = connection.getResponseCode();

						// 200 is ok
						if (HttpConnection.HTTP_OK == status) {

							// read cookies
							String newCookie = readCookies(connection);

							// read session
							String newGameSession = readGameSession(connection);

							// get response
							int ch;
							StringBuffer sbuf = null;

							long len = connection.getLength();

							// getLength returns -1 when the server sends no length, so the buffer
							// is pre-sized only for a positive length.
							if (len > 0) {
								sbuf = new StringBuffer((int) len);
							}
							else {
								sbuf = new StringBuffer();
							}

							while ((ch = httpStream.read()) != -1) {
								// Each byte is widened straight to a char, one char per byte, in
								// line with the ISO-8859-1 Accept-Charset header. This means
								// bytesReceived counts bytes.
								sbuf.append((char) ch);
							}

							bytesReceived += sbuf.length();

							responseStr = sbuf.toString();
							// When the reply contains the encoded parameter, the decoded text
							// replaces the whole reply. Otherwise the raw text is passed on
							// unchanged.
							responseStr = extractSession(responseStr);

							// The stored values are replaced only when the new reply carries them,
							// so an earlier cookie or session keeps being sent.
							if (newGameSession != null)
								gameSession = newGameSession;
							if (newCookie != null)
								cookie = newCookie;

						}
						else {
							errorOccurred = true;
							// With an empty errorPrefix, a 404 is reported as "404 Not Found", and
							// the screen's handleResponse is not called.
							failureMsg = errorPrefix + Integer.toString(status) + " "
									+ connection.getResponseMessage();
						}
					}
					catch (Exception e) {
						// Any exception, including a timeout, is reported with a null message.
						errorOccurred = true;
						failureMsg = null;
					}
					finally {
						// clean up i/o stuff from all the code above

						if (httpStream != null) {
							try {
								httpStream.close();
							}
							catch (IOException e) {}
						}

						if (connection != null) {
							try {
								connection.close();
							}
							catch (IOException e) {}
						}
					}

					// Errors go to the static showError rather than to the queued screen.
					// handleResponse runs on this worker thread, and its exceptions are shown too,
					// so the loop keeps serving the queue.
					if (errorOccurred) {
						VideoPokerScreen.showError(failureMsg);
					}
					else {
						try {
							callbackScreen.handleResponse(responseStr);
						}
						catch (Exception e) {
							VideoPokerScreen.showError(e.toString());
						}
					}
				}
				else {
					// wait some milliseconds to simulate server delay
					try {
						// Sleeps for offlineDelay milliseconds, 3000 by default, before delivering
						// the text from buildResponse.
						Thread.sleep(offlineDelay);
					}
					catch (InterruptedException e) {}

					try {
						callbackScreen.handleResponse(VideoPokerScreen.buildResponse());
					}
					catch (Exception e) {
						VideoPokerScreen.showError(e.toString());
					}
				}
			}
		}
	}

	/**
	 * Copies the characters after the marker up to the next '=' or the end of the text,
	 * hex-decodes them and XORs each byte with 0xFF again, which undoes the request transform. For
	 * example, "PHPsesionID=9e==" yields the byte 0x61, which is 'a'. If UTF-8 decoding fails, the
	 * bytes are read with the platform default charset instead.
	 */
	private static String extractSession(String responseStr) {

		int idx;
		if ((idx = responseStr.indexOf("PHPsesionID=")) > -1) {

			idBuffer.delete(0, idBuffer.length());
			for (int i = idx + "PHPsesionID=".length(); i < responseStr.length(); i++) {
				final char ch = responseStr.charAt(i);
				if (ch == '=')
					break;
				idBuffer.append(ch);
			}

			byte[] decodedBytes = HexCodec.decode(idBuffer.toString());

			// decrypt bytes
			for (int i = 0; i < decodedBytes.length; i++) {
				decodedBytes[i] ^= 0xFF;
			}

			try {
				responseStr = Utf8Decoder.decode(decodedBytes);
			}
			catch (UnsupportedEncodingException e) {
				System.out.println("UnsupportedEncodingException: " + e.toString());
				responseStr = new String(decodedBytes);
			}
		}

		return responseStr;
	}

	/**
	 * Joins every header whose name starts with set-cookie, in any case, using "; ", then keeps
	 * only the text before the first semicolon. For example, "sid=1; Path=/" and "x=2" join to
	 * "sid=1; Path=/; x=2", which yields "sid=1". Returns null when no such header exists.
	 */
	private static String readCookies(HttpConnection connection) {
		String cookie = "";
		String headerKey;

		for (int i = 0; (headerKey = connection.getHeaderFieldKey(i)) != null; i++) {
			if (headerKey.toLowerCase().startsWith("set-cookie")) {
				if (cookie.length() > 0)
					cookie += "; ";
				cookie += connection.getHeaderField(i);
			}
		}

		if (cookie.length() == 0)
			return null;

		// remove anything beyond first semicolon
		int idx = cookie.indexOf(";");
		if (idx > -1)
			cookie = cookie.substring(0, idx);

		return cookie;
	}

	private static String readGameSession(HttpConnection connection) {
		String gameSession = null;
		String headerKey;

		for (int i = 0; (headerKey = connection.getHeaderFieldKey(i)) != null; i++) {
			// Unlike the cookie lookup, this match is case-sensitive, and only the first matching
			// header is used.
			if (headerKey.startsWith("x-gamesession")) {
				gameSession = connection.getHeaderField(i);
				break;
			}
		}

		return gameSession;
	}
}
