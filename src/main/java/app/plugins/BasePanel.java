/*
 * Abstract base for sidebar panels that start at the parent sidebar's top-left position.
 */
package app.plugins;

import app.sidebar2.SideBar;
import ui.core.Component;

public abstract class BasePanel extends Component {

	public BasePanel(SideBar parent) {
		super(parent);

		this.top = parent.top;
		this.left = parent.left;
	}

}
