/*
 * Starts a Java application on a worker thread by sending a content handler invocation built from
 * the binding's target (as handler ID), action and MIME type. On any failure it logs the error,
 * passes the binding's name to the launcher's current input listener and then clears that
 * listener.
 */
package app.launch;

import javax.microedition.content.Invocation;

import app.log.Logger;

class JavaAppLaunchTask implements Runnable
{
    private final LaunchBinding binding;
    private final NativeAppLauncher launcher;

    JavaAppLaunchTask(NativeAppLauncher launcher, LaunchBinding bind)
    {
        this.launcher = launcher;
        this.binding = bind;
    }

    public void run()
    {
        try
        {
            final Invocation invoc = new Invocation();
            invoc.setID(binding.getTarget());
            invoc.setAction(binding.getAction());
            invoc.setType(binding.getMimeType());
            // The reply-required default is left unchanged, so the handler's reply reaches the
            // launcher's invocationResponseNotify, which clears the same listener. A true result
            // means the caller must exit first; this code treats it as a failure.
            if (NativeAppLauncher.getRegistry(launcher).invoke(invoc))
            {
                throw new Exception("MustExit == TRUE???");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.getInstance().error("norbeLia.SE.launch", getClass().getName(), "launchNativeApp(JavaAppLaunchListener, Binding)",
                    "Failed to invoke a java application via CHAPI " + ex.getMessage() + "\n");
            // pass the failed binding's name to the listener
            NativeAppLauncher.getListener(launcher).setText(binding.getName());
            NativeAppLauncher.getListener(launcher).clear();
        }
    }
}
