/*
 * Scans for Java apps off the UI thread: empties the owner's found-apps vector, then asks
 * NorbeLiaFactory, passing an empty vendor array and the listener receiving each app.
 */
package app.sidebar;

import contacts.SelectionListener;
import app.norbelia.NorbeLiaFactory;
import main.ServiceRegistry;

class JavaAppsLoaderThread extends Thread {
    private final AddIconListWindow owner;

    SelectionListener listener;

    String[] vendors;

    public JavaAppsLoaderThread(AddIconListWindow owner, SelectionListener listener) {
        this.owner = owner;
        vendors = ServiceRegistry.EMPTY_STRINGS;
        this.listener = listener;
    }

    public void run() {
        owner.addedJavaApps.removeAllElements();
        NorbeLiaFactory.getInstance().getJavaApps(vendors, listener, true);
    }
}
