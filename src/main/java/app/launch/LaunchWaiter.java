package app.launch;

import com.sonyericsson.ams.Application;
import app.log.Logger;
import contacts.InputListener;

/** Waits for a launched Java MIDlet to be started, then clears the input. */
class LaunchWaiter implements Runnable
{

    private final Application m_app;

    private final InputListener m_listener;

    private final AppLauncher m_appLauncher;

    /** Construct a new Thread waiter for a MIDlet launch */
    LaunchWaiter( AppLauncher appLauncher, Application app, InputListener listener )
    {
        m_appLauncher = appLauncher;
        m_app = app;
        m_listener = listener;
    }

    public void run()
    {
        // 30 polls 500 ms apart give the application about 15 seconds to start.
        int i = 30;

        // Exits early once the application reports started; otherwise runs until the poll budget
        // is used up.
        while( i-- > 0 )
        {
            if( m_app.isStarted() )
            {
                break;
            }

            try
            {
                Thread.sleep( 500 );
            }
            catch( InterruptedException e )
            {
                // An interrupt is logged and the loop simply goes on, so the waiting time is not
                // cut short.
                Logger.getInstance().info(
                    "norbeLia.SE.launch", getClass().getName(), "launchThreadJavaApp",
                    "Error during Application " + m_app.getSuiteName() + " launch",
                    e
                );
            }
        }

        // clear the input once the application had time to start
        m_listener.clear();
    }
}
