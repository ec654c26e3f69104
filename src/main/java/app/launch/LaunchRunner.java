/*
 * Runs on the thread that AppLauncher's startThreads creates and starts the suite, either at a
 * named entry point or at its default entry. If the start throws any Exception or Error, the
 * failure is logged and the listener is reset: its text is set to the suite name and then cleared.
 */
package app.launch;

import com.sonyericsson.ams.Application;
import app.log.Logger;
import contacts.InputListener;

/** Starts a Java MIDlet through the ApplicationManager */
class LaunchRunner implements Runnable
{

    private final String m_midletName;

    private final Application m_app;

    private final InputListener m_listener;

    private final AppLauncher m_appLauncher;

    /** Construct a new Thread Runnable for a MIDlet launch */
    LaunchRunner( AppLauncher appLauncher, String midletName, Application app, InputListener listener )
    {
        m_appLauncher = appLauncher;
        m_midletName = midletName;
        m_app = app;
        m_listener = listener;
    }

    public void run()
    {
        try
        {
            // check the entry is not null
            if( m_midletName != null )
            {
                // m_midletName is the entry-point class name taken from the contact entry's extra;
                // null comes from launchSuite and means the suite is started as a whole.
                m_app.start( m_midletName );
            }
            else
            {
                m_app.start();
            }
        }
        catch( Exception e )
        {
        	Logger.getInstance().info(
        		"norbeLia.SE.launch", getClass().getName(), "launchThreadJavaApp",
        		"Exception during Application " + m_app.getSuiteName() + " launch",
            e);
        	m_listener.setText( m_app.getSuiteName() );
        	m_listener.clear();
        }
        catch( Error e )
        {
        	// Errors are caught as well as Exceptions, so a failing launch cannot end this thread
        	// without the listener being reset.
        	Logger.getInstance().info(
           		"norbeLia.SE.launch", getClass().getName(), "launchThreadJavaApp",
           		"Error during Application " + m_app.getSuiteName() + " launch",
               e);
        	m_listener.setText( m_app.getSuiteName() );
        	m_listener.clear();       
        }
    }
}
