package app.event;

/**
 * An action run by a menu entry, a soft-key panel or a table button when it is chosen.
 */
public interface ImageSet
{
	public void perform();
}
