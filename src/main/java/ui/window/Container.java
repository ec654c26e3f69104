/*
 * Abstract component with inner size queries whose size-change notices, by default, only pass
 * upward through parents that are Containers, stopping at the first that is not.
 */
package ui.window;

import ui.core.Component;

import javax.microedition.lcdui.Graphics;

public abstract class Container extends Component
{
	public Container(Container parent)
	{
		super(parent);
	}

	public Container(Component parent)
	{
		super(parent);
	}

	public void innerHeightChanged()
	{
		if (parent instanceof Container)
		{
			((Container) parent).innerHeightChanged();
		}
	}
	
	public void innerWidthChanged()
	{
		if (parent instanceof Container)
		{
			((Container) parent).innerWidthChanged();
		}
	}
	
	public abstract void paint(Graphics g);

	public abstract int getInnerWidth();

	public abstract int getInnerHeight();

}
