/*
 * A layout manager that never moves or sizes children: laying out only repaints the container, and
 * it reports a fixed 10 by 10 size, so children keep the bounds set on them.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public final class EmptyLayoutManager implements LayoutManager
{
	@Override
	public final void addLayoutComponent(String name, Component comp)
	{
	}

	@Override
	public final void layoutContainer(Container parent)
	{
		parent.repaint();
	}

	@Override
	public final Dimension minimumLayoutSize(Container parent)
	{
		return new Dimension(10, 10);
	}

	@Override
	public final Dimension preferredLayoutSize(Container parent)
	{
		return new Dimension(10, 10);
	}

	@Override
	public final void removeLayoutComponent(Component comp)
	{
	}
}
