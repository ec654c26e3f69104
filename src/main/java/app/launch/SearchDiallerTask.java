/*
 * Opens the contact-list handler with the "select" action on a worker thread. The invocation keeps
 * the default that a reply is required, so the chosen contact comes back through the launcher's
 * invocationResponseNotify to the stored contact callback. Failures are only logged; the callback
 * is not told.
 */
package app.launch;

import javax.microedition.content.Invocation;

import app.log.Logger;

class SearchDiallerTask implements Runnable
{
    private final NativeAppLauncher launcher;

    SearchDiallerTask(NativeAppLauncher launcher)
    {
        this.launcher = launcher;
    }

    public void run()
    {
        try
        {
            final Invocation invoc = new Invocation();
            invoc.setID("native-phonebookui-listcontacts");
            invoc.setAction("select");
            // A true result, meaning the caller must exit first, is treated as a failure and
            // logged.
            if (NativeAppLauncher.getRegistry(launcher).invoke(invoc))
            {
                throw new Exception("MustExit == TRUE???");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.getInstance().error("norbeLia.SE.launch", getClass().getName(), "launchSearchDialler",
                    "Failed to invoke the native search dialler, error was " + ex.getMessage() + "\n");
        }
    }
}
