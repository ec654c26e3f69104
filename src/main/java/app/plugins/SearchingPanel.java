/*
 * Shows a network status text, initially "Searching", right-aligned in the sidebar. It registers
 * as a network listener and acts only on setTitle, which replaces the text drawn on the next
 * paint; dispose unregisters.
 */
package app.plugins;

import app.norbelia.NorbeLiaFactory;
import app.sidebar2.SideBar;
import main.ServiceRegistry;
import settings.ValueListener;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class SearchingPanel extends BasePanel implements ValueListener {

	private String searchText;

	private Display display = null;

	public SearchingPanel(SideBar parent) {
		super(parent);

		NorbeLiaFactory.getInstance().addNetworkListener(this);

		searchText = "Searching";
	}

	public SearchingPanel(SideBar parent, Display display) {
		this(parent);

		this.display = display;
	}

	public void paint(Graphics g) {

		// The renderer field is refreshed on every paint.
		renderer = ServiceRegistry.getContactService().getSearchRenderer();

		if (display != null) {
			g.setColor(display.getColor(Display.COLOR_FOREGROUND));
		}

		// Draw search text
		g.drawString(searchText, screen.clipWidth - 4, top + 44,
				Graphics.TOP | Graphics.RIGHT);
	}

	// Not used by this implementation
	public void setNetworkState(int state) {
	}

	// Not used by this implementation
	public void setBatteryState(int state) {
	}

	public void setTitle(String title) {
		this.searchText = title;
	}

	// Not used by this implementation
	public void setSubtitle(String subtitle) {
	}

	// Not used by this implementation
	public void setSignalLevel(int level) {
	}

	public void dispose() {
		NorbeLiaFactory.getInstance().removeNetworkListener(this);
	}

}
