package game;

import app.ui.GameCanvas;
import game.org.GameConstants;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host and presses keys on its
 * GameCanvas the way the device does: each event runs on the display's event thread.
 */
public final class Phone
{
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;
	public static final int FIRE = -5;
	public static final int UP = -1;
	public static final int DOWN = -2;
	public static final int LEFT = -3;
	public static final int RIGHT = -4;

	private static boolean started;

	private Phone()
	{
	}

	/**
	 * starts the game with the project's JAD and waits until the menu screen is current
	 */
	public static void start() throws Exception
	{
		launch();
		waitFor(new Condition()
		{
			public boolean holds()
			{
				return GameCanvas.screens != null && GameCanvas.currentScreen == GameConstants.SCREEN_GAME
						&& GameCanvas.screens[GameConstants.SCREEN_GAME] != null;
			}
		}, 20000);
		idle();
	}

	/**
	 * starts the game with the project's JAD in the headless host, once per test JVM
	 */
	public static synchronized void launch()
	{
		if (!started)
		{
			started = true;
			final String[] args = { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
					"src/main/jad/JacksOrBetter.jad", "game.org.SP_MIDlet" };
			Thread host = new Thread(new Runnable()
			{
				public void run()
				{
					org.microemu.app.Headless.main(args);
				}
			});
			host.setDaemon(true);
			host.start();
		}
	}

	/**
	 * the wrapped lines of a text item, as it paints them
	 */
	public static String text(Object textItem) throws Exception
	{
		java.lang.reflect.Field field = textItem.getClass().getDeclaredField("lines");
		field.setAccessible(true);
		String[] lines = (String[]) field.get(textItem);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
			text.append(i == 0 ? "" : " ").append(lines[i]);
		return text.toString().trim();
	}

	public interface Condition
	{
		boolean holds();
	}

	public static void waitFor(Condition condition, long millis) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/**
	 * runs the task on the display's event thread and waits for it
	 */
	public static void onEventThread(final Runnable task) throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		GameCanvas.display.callSerially(new Runnable()
		{
			public void run()
			{
				try
				{
					task.run();
				}
				catch (Throwable t)
				{
					failure[0] = t;
				}
				done.countDown();
			}
		});
		if (!done.await(10, TimeUnit.SECONDS))
			throw new AssertionError("event thread did not answer");
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/**
	 * waits until the frames queued so far are painted
	 */
	public static void idle() throws Exception
	{
		Thread.sleep(120);
		onEventThread(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/**
	 * one press and release of a raw key code, as the device sends them
	 */
	public static void key(final int code) throws Exception
	{
		// the canvas drops a press that comes within 50 ms of the last release
		Thread.sleep(60);
		onEventThread(new Runnable()
		{
			public void run()
			{
				GameCanvas.instance.keyPressed(code);
			}
		});
		onEventThread(new Runnable()
		{
			public void run()
			{
				GameCanvas.instance.keyReleased(code);
			}
		});
		// once the MIDlet has ended, its event thread answers no more
		if (GameCanvas.idleTimeout >= 0)
			idle();
	}

	public static void digit(int n) throws Exception
	{
		key(Canvas.KEY_NUM0 + n);
	}

	public static void tap(final int x, final int y) throws Exception
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				GameCanvas.instance.pointerPressed(x, y);
			}
		});
		onEventThread(new Runnable()
		{
			public void run()
			{
				GameCanvas.instance.pointerReleased(x, y);
			}
		});
		idle();
	}
}
