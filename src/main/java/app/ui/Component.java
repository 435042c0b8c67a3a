package app.ui;

import javax.microedition.lcdui.Graphics;

import app.event.ImageSet;

/**
 * Base for drawable items. width and height feed the anchor offsets, so they must be set before
 * painting.
 */
public abstract class Component
{
	public ImageSet action = null;
	public boolean focused = false;
	public boolean visible = false;
	public boolean selected = false;
	public boolean pressed = false;
	public boolean active = false;
	public int index = -1;

	public int width = 0;
	public int height = 0;	
	public int anchor = Graphics.LEFT | Graphics.TOP;

	public byte upStep = -1;
	public byte downStep = 1;
	public byte leftStep = -1;
	public byte rightStep = 1;

	/**
	 * paint the component as per settings
	 */
	public abstract void paint();

	//############################################################################
	/*
	 * Methods below are used to calculate anchor positions TOP, LEFT
	 * (which essentially don't involve any calculations) and other anchor
	 * parameters
	 */
	//############################################################################
	/**
	 * return the vertical anchor offset
	 * @return anchor offset
	 */
	public int getVerticalOffset()
	{
		int yo = 0;
		// VCENTER is tested before BOTTOM: height 21 with VCENTER gives -10 (21 >> 1). TOP, or no
		// vertical flag, gives 0.
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
		{
			yo -= height >> 1;
		}
		else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
		{
			yo -= height;
		}
		return yo;
	}

	//############################################################################	
	/**
	 * return the horizontal anchor offset
	 * @return anchor offset
	 */
	public int getHorizontalOffset()
	{
		int xo = 0;
		// HCENTER wins over RIGHT: width 61 with HCENTER gives -30.
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
		{
			xo -= width >> 1;
		}
		else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
		{
			xo -= width;
		}
		return xo;
	}

	//############################################################################	
	/**
	 * translate the graphics origin by the horizontal and vertical anchor offsets
	 */
	public void applyAnchor()
	{
		int xo = 0;
		int yo = 0;
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER)
		{
			xo -= width >> 1;
		}
		else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT)
		{
			xo -= width;
		}
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER)
		{
			yo -= height >> 1;
		}
		else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
		{
			yo -= height;
		}
		// The shared graphics is translated and not restored here; GameCanvas.paint resets the
		// translation at the start of each frame.
		BitmapFont.graphics.translate(xo, yo);
	}
}
