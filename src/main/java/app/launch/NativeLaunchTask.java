/*
 * Builds one content handler invocation from a binding plus optional data and sends it on the
 * worker thread that runs this task. The binding's type code picks which invocation fields are
 * set. No reply is requested, so the launcher's response handler is never involved. Every failure,
 * including an unknown type code, ends in a log entry only.
 */
package app.launch;

import javax.microedition.content.Invocation;

import app.log.Logger;

class NativeLaunchTask implements Runnable
{
    private final LaunchBinding binding;
    private final String data;
    private final NativeAppLauncher launcher;

    NativeLaunchTask(NativeAppLauncher launcher, LaunchBinding bind, String data)
    {
        this.launcher = launcher;
        this.binding = bind;
        this.data = data;
    }

    public void run()
    {
        try
        {
            final Invocation invoc = new Invocation();
            // Unlike the Java-app and picker tasks, this task asks for no reply, so nothing
            // reaches invocationResponseNotify.
            invoc.setResponseRequired(false);
            String s;

            switch (binding.getTypeCode())
            {
                case LaunchBinding.TYPE_TARGET:
                    {
                        // Type 0 sends the binding's URL with the data appended: URL "smsto:" and
                        // data "0123" give "smsto:0123". Handler ID, action and MIME type come
                        // straight from the binding.
                        s = binding.getUrl();
                        if (data != null) s += data;
                        Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(),
                                "launchNativeApp(final Binding bind, final String data)",
                                "invoc TYPE_ID id: " + binding.getTarget() + " action: " + binding.getAction() + " url: " + s + " type: " + binding.getMimeType());

                        invoc.setID(binding.getTarget());
                        invoc.setAction(binding.getAction());
                        invoc.setURL(s);
                        invoc.setType(binding.getMimeType());
                    }
                    break;
                case LaunchBinding.TYPE_CHAPI:
                    {
                        // Type 1 sends only a URL, made of the target with the data appended. No
                        // ID or action is set, so the handler has to be resolved from the URL
                        // alone.
                        s = binding.getTarget();
                        if (data != null) s += data;
                        invoc.setURL(s);
                    }
                    break;
                case LaunchBinding.TYPE_TARGET_ARG:
                    {
                        Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(),
                                "launchNativeApp(final Binding bind, final String data)",
                                "invoc TYPE_ARG id: " + binding.getTarget() + " action: " + binding.getAction() + " type: " + binding.getMimeType());

                        invoc.setID(binding.getTarget());
                        invoc.setAction(binding.getAction());
                        invoc.setType(binding.getMimeType());
                        // Type 2 makes the data the single argument, so a contact ID "42" gives
                        // args {"42"}. Without data, the binding's own args array is sent instead.
                        if (data != null)
                        {
                            invoc.setArgs(new String[]{data});
                        }
                        else
                        {
                            invoc.setArgs(binding.getArgs());
                        }
                    }
                    break;
                default:
                    // An unknown type code returns before invoke, so nothing is sent.
                    Logger.getInstance().error("norbeLia.SE.launch", getClass().getName(), "launchnativeApp(final Binding bind, final String data)",
                            "Error: No Binding type");
                    return;
            }
            // A true result means the platform wants this application to exit before the handler
            // runs. It is turned into an exception so that the catch below logs it with the
            // binding's name.
            if (NativeAppLauncher.getRegistry(launcher).invoke(invoc))
            {
                throw new Exception("MustExit == TRUE???");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.getInstance().error("norbeLia.SE.launch", getClass().getName(), "launchnativeApp(final Binding bind, final String data)",
                    "Failed to invoke : " + binding.getName() + ", error was " + ex.getMessage() + "\n");

        }
    }
}
