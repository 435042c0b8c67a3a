package app.ui;

/**
 * A screen held in GameCanvas.screens: GameCanvas renders the current one and passes it the key
 * and pointer events. Screens that take no input keep the empty handlers.
 */
public abstract class BaseScreen
{
	/**
	 * draws the screen into BitmapFont.graphics
	 */
	public abstract void render();

	/**
	 * called when the screen is made current, and again when it is to start over
	 */
	public abstract void activate();

	public void onKeyPressed(int key)
	{
	}

	public void onKeyReleased(int key)
	{
	}

	public void onPointerPressed(int x, int y)
	{
	}

	public void onPointerReleased(int x, int y)
	{
	}
}
