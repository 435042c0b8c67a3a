/*
 * Checks PageLoader against a local HTTP server that answers each request with its own path and
 * query. The tests share the server and the static status and requested fields, so a test that
 * changes status or PageLoader.throttled sets it back in a finally block.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import game.Phone;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageLoaderTest
{
	private static HttpServer server;
	private static String requested;
	/**
	 * The handler answers with this code; a test sets it to make the server fail.
	 */
	private static int status = 200;

	/** answers each request with its own path, so the masked arguments come back as the body */
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
		// Port 0 takes any free port; url reads back the port that was chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				requested = exchange.getRequestURI().toString();
				byte[] body = requested.getBytes("ISO-8859-1");
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}

	static class Reply implements ResultCallback
	{
		final CountDownLatch done = new CountDownLatch(1);
		String local, data, error;

		public void onSuccess(String data)
		{
			this.data = data;
			done.countDown();
		}

		/**
		 * Read only while PageLoader.throttled is set: the local text answers in place of a
		 * request, and with none set the thrown message reaches onError.
		 */
		public String getData() throws Exception
		{
			if (local == null)
				throw new Exception("no local reply");
			return local;
		}

		public void onError(String error)
		{
			this.error = error;
			done.countDown();
		}

		Reply await() throws Exception
		{
			// Either callback releases the latch; ten seconds without one fails the test.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	private static String url(String arguments)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/videopoker.aspx?" + arguments;
	}

	@Test
	public void theRequestIsMaskedAndTheMaskedBodyComesBackAsText() throws Exception
	{
		Reply reply = new Reply();
		PageLoader.instance.enqueue(url("spin6~~~deal~100~1"), reply);
		reply.await();
		// The server sees a query that starts with the session cookie name and no longer holds the
		// command word, yet the callback gets the plain arguments back.
		assertTrue(requested, requested.startsWith("/videopoker.aspx?" + PageLoader.SESSION_COOKIE_NAME));
		assertTrue(requested, requested.indexOf("deal") < 0);
		assertEquals("spin6~~~deal~100~1", reply.data);
		assertEquals("a body with no mask is kept", "refresh-ok~1", PageLoader.unmaskBody("refresh-ok~1"));
	}

	@Test
	public void aFailedRequestGoesToOnError() throws Exception
	{
		status = 500;
		try
		{
			Reply reply = new Reply();
			PageLoader.instance.enqueue(url("spin6~~~refresh"), reply);
			// A 500 answer reaches onError, so data stays null.
			assertNull(reply.await().data);
		}
		finally
		{
			status = 200;
		}
	}

	@Test
	public void whileThrottledTheCallbackAnswersItselfWithoutTheNetwork() throws Exception
	{
		PageLoader.throttled = true;
		try
		{
			// Cleared so that the check below can show no request reached the server.
			requested = null;
			Reply reply = new Reply();
			reply.local = "deal-ok~100";
			PageLoader.instance.enqueue(url("spin6~~~deal"), reply);
			assertEquals("deal-ok~100", reply.await().data);
			assertNull(requested);

			Reply failing = new Reply();
			PageLoader.instance.enqueue(url("spin6~~~deal"), failing);
			assertTrue(failing.await().error.indexOf("no local reply") > -1);
		}
		finally
		{
			PageLoader.throttled = false;
		}
	}
}
