package app.graph.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import javax.swing.SwingUtilities;

/**
 * Finds the view an action event is meant for.
 */
class ActionSupport
{
	/** The view that is the event's source or holds it, else the fallback (which may be null). */
	static Canvas findCanvas(ActionEvent e, Canvas fallback)
	{
		Object source = e.getSource();
		if (source instanceof Canvas)
			return (Canvas) source;
		if (source instanceof Component)
		{
			Canvas holder = (Canvas) SwingUtilities.getAncestorOfClass(Canvas.class, (Component) source);
			if (holder != null)
				return holder;
		}
		return fallback;
	}
}
