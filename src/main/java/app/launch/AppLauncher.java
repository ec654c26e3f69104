package app.launch;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;

import app.log.Logger;
import contacts.ContactEntry;
import contacts.InputListener;
import contacts.SelectionListener;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AppLauncher
{

    /**
     * When true, only RSA-signed MIDlet are allowed to run
     */
    private boolean iRequireSigned = false;

    private final ApplicationManager iApplicationManager;

    public AppLauncher()
    {
        iApplicationManager = ApplicationManager.getApplicationManager();
    }

    /**
     * Get a list of Java MIDlet Suites installed on the Handset
     * 
     * @param vendors an array you want to filter application for. If null or empty no filter are applied
     * @param selectionListener receives each retained MIDlet Suite, and is refreshed when all have been reported.
     * @param iRequireIcons if true, icons are retrieved with the MIDlet name. if false, nothing is retrieved.
     */
    public void collectApplications( String[] vendors, SelectionListener selectionListener, boolean iRequireIcons )
    {
        Application requestedApp;
        // get applications
        final Application[] appArray = iApplicationManager.getApplications();

        // loop and check
        for( int i = 0; i < appArray.length; i++ )
        {
            // get the application
            requestedApp = appArray[ i ];

            boolean isAppFound = true;
            Image icon = null;

            // filter vendor
            if( vendors != null && vendors.length != 0 )
            {
                String vendor = requestedApp.getVendor();
                // With a vendor filter present, an application is kept only if its vendor matches
                // one entry, ignoring case; a null vendor never matches.
                isAppFound = false;

                if( vendor != null )
                {
                    for( int j = 0; j < vendors.length; j++ )
                    {
                        if( vendor.equalsIgnoreCase( vendors[ j ] ) )
                        {
                            isAppFound = true;
                        }
                    }
                }
            }

            // filter signing
            if( iRequireSigned )
            {
                // This replaces the earlier result, so a signed application passes even if the
                // vendor filter rejected it.
                isAppFound = (requestedApp.getProperty( "MIDlet-Jar-RSA-SHA1" ) != null) ? true : false;
            }

            // filter hidden application
            String hidden = requestedApp.getProperty( "SEMC-MIDlet-Hidden" );
            // The hidden check runs last, so it overrides both the vendor and signing results.
            if( hidden != null
                && hidden.equals( "Y" ) )
            {
                isAppFound = false;
            }

            // application is retained
            if( isAppFound )
            {
                if( iRequireIcons )
                {
                    // Get the MIDlet icon
                    String iconName = requestedApp.getProperty( "MIDlet-Icon" );
                    // if no MIDlet suite icon we try to get the icon of the first MIDlet
                    if( iconName == null || iconName.equals( "" ) )
                    {
                        String midlet1 = requestedApp.getProperty( "MIDlet-1" );
                        if( midlet1 != null )
                        {
                            // MIDlet-1 is read as "name, icon, class"; the icon is the text
                            // between the first two commas.
                            String t = midlet1.substring( midlet1.indexOf( "," ) + 1 );
                            // If MIDlet-1 has only one comma, indexOf returns -1 and substring
                            // throws.
                            iconName = t.substring( 0, t.indexOf( "," ) ).trim();
                        }
                    }

                    if( iconName != null && !iconName.equals( "" ) )
                    {
                        try
                        {
                            icon = Image.createImage( requestedApp.getResourceAsStream( iconName ) );
                        }
                        catch( Exception e )
                        {
                            Logger.getInstance().info(
                                "norbeLia.SE.launch", this.getClass().getName(), "getJavaApps",
                                "Impossible to get Application " + requestedApp.getSuiteName() + " icon",
                                e
                                );
                        }
                    }
                }
                ContactEntry contactEntry = new ContactEntry( requestedApp.getSuiteName(), requestedApp.getVendor() );
                if( iRequireIcons )
                {
                    // A null icon is still set when loading failed or no icon name was found.
                    contactEntry.setImage( icon );
                }

                selectionListener.selectEntry( contactEntry );
            }
        }
        // Called once after every retained suite has been reported, including when none were.
        selectionListener.refresh();
    }

    /**
     * Reports if an entry contact (or list of contact for midlets Suites with several midlets) is found
     * 
     * @param contactEntry the contact Entry to search for
     * @param iRequireIcons populate the contactEntry image properly, if icon are available for the corresponding MIDlet.
     * @return true if the contact is found.
     */
    public boolean isApplicationInstalled( ContactEntry contactEntry, boolean iRequireIcons )
    {
        final Application[] appArray = iApplicationManager.getApplications();

        for( int i = 0; i < appArray.length; i++ )
        {
            Application requestedApp = appArray[ i ];

            // check name and vendor
            if( ( requestedApp.getSuiteName().equals( contactEntry.getName() ) )
                && ( ( requestedApp.getVendor().equals( contactEntry.getVendor() ) )
                    || ( contactEntry.getVendor() == null || contactEntry.getVendor().equals( "" ) ) ) )
            {

                boolean isAppFound = true;
                String iconName = null;

                // Get the entry point
                if( contactEntry.getExtra() != null && !contactEntry.getExtra().equals( "" ) )
                {
                    isAppFound = false;

                    // check entry point
                    Application.EntryPoint entryPoint[] = requestedApp.getEntryPoints();
                    // Entry points are numbered from 1, matching the MIDlet-1 to MIDlet-n
                    // attributes.
                    for( int j = 1; j <= entryPoint.length; j++ )
                    {
                        String midletX = requestedApp.getProperty( "MIDlet-" + j );
                        // The label is overwritten on each pass until the requested entry point
                        // is found, so it ends as the matched MIDlet's label.
                        if( !isAppFound )
                            contactEntry.setLabel( midletX.substring( 0, midletX.indexOf( "," ) ) );
                        String t1 = midletX.substring( midletX.indexOf( "," ) + 1 );
                        // Only the first MIDlet's icon is kept as the candidate.
                        if( iconName == null )
                        {
                            iconName = t1.substring( 0, t1.indexOf( "," ) ).trim();
                        }
                        String t2 = t1.substring( t1.indexOf( "," ) + 1 );

                        // found requested entry point?
                        if( t2.trim().equals( contactEntry.getExtra() ) )
                        {
                            isAppFound = true;
                        }
                    }
                }

                // Get the MIDlet icon
                if( iconName == null || iconName.equals( "" ) )
                {
                    // The suite icon is tried only when the MIDlet attribute gave no icon name.
                    iconName = requestedApp.getProperty( "MIDlet-Icon" );
                }
                // if no MIDlet suite icon we try to get the icon of the first
                // MIDlet
                if( iRequireIcons && ( iconName == null || iconName.equals( "" ) ) )
                {
                    String t1 = requestedApp.getProperty( "MIDlet-1" );
                    // Assumes MIDlet-1 exists; a missing attribute throws here.
                    String t2 = t1.substring( t1.indexOf( "," ) + 1 );
                    // get icon
                    iconName = t2.substring( 0, t2.indexOf( "," ) ).trim();
                }

                // filter signing
                if( iRequireSigned )
                {
                    // - only add signed apps
                    isAppFound = (requestedApp.getProperty( "MIDlet-Jar-RSA-SHA1" ) != null) ? true : false;
                }

                // filter hidden application
                String hidden = requestedApp.getProperty( "SEMC-MIDlet-Hidden" );
                if( hidden != null
                    && hidden.equals( "Y" ) )
                    isAppFound = false;

                // application found
                if( isAppFound )
                {
                    if( iRequireIcons && ( iconName != null && !iconName.equals( "" ) ) )
                    {
                        try
                        {
                            contactEntry.setImage( Image.createImage( requestedApp.getResourceAsStream( iconName ) ) );
                        }
                        catch( Exception e )
                        {
                            Logger.getInstance().info(
                                "norbeLia.SE.launch", this.getClass().getName(), "getApplicationIcon",
                                "Impossible to get Application " + requestedApp.getSuiteName() + "icon",
                                e
                                );
                        }
                    }
                    // Returns at the first matching suite; the image is set only when icons are
                    // requested and loading works.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a {@link Vector} of {@link ContactEntry} of all the MIDlets of a suite installed in the Handset.
     * 
     * @param suiteName the Name of the requested suite
     * @param vendor the vendor of the suite, can be null or empty, no check will be performed on vendor.
     * @param withIcons true if icons should be retrieved, false if they don't have to.
     * @return A Vector corresponding to the content of the suite, empty if the suite is not found on the phone.
     */
    public Vector getMidlets( final String suiteName, final String vendor, final boolean withIcons )
    {

        // Stays empty when no visible suite matches the name and vendor.
        Vector contentsVector = new Vector();

        // Get application
        final Application requestedApp = findApplication( suiteName, vendor, null, false );

        // If application exist then continue buildContent
        if( requestedApp != null )
        {

            Logger.getInstance().info(
                "norbeLia.SE.launch", this.getClass().getName(), "getJavaMidlets",
                "Midlet " + requestedApp.getSuiteName() );

            Application.EntryPoint entryPoint[] = requestedApp.getEntryPoints();

            String midlet;

            String label;
            String t1;
            String iconName;
            String t2;
            String entryClass;
            Image entryIcon = null;
            ContactEntry contactEntry;

            // get the suite icon
            String defaultIconName = requestedApp.getProperty( "MIDlet-Icon" );

            // Get several applications from one installation, e.g. select one MIDlet
            for( int j = 1; j <= entryPoint.length; j++ )
            {
                midlet = requestedApp.getProperty( "MIDlet-" + j );

                // get text
                label = midlet.substring( 0, midlet.indexOf( "," ) ).trim();
                // get the rest after the label
                t1 = midlet.substring( midlet.indexOf( "," ) + 1 );
                // get icon name
                iconName = t1.substring( 0, t1.indexOf( "," ) ).trim();
                // get the class name
                t2 = t1.substring( t1.indexOf( "," ) + 1 );
                // save extra
                entryClass = t2.trim();

                // fall back to the suite icon
                if( iconName == null || iconName.equals( "" ) )
                {
                    iconName = defaultIconName;
                }

                // Reset on each pass so a failed load never reuses the previous MIDlet's icon.
                entryIcon = null;

                // Get the icon
                if( withIcons && ( iconName != null && !iconName.equals( "" ) ) )
                {
                    try
                    {
                        entryIcon = Image.createImage( requestedApp.getResourceAsStream( iconName ) );
                    }
                    catch( Exception e )
                    {
                        Logger.getInstance().info(
                            "norbeLia.SE.launch", this.getClass().getName(), "getApplicationIcon",
                            "Impossible to get Application " + requestedApp.getSuiteName() + " icon",
                            e
                            );
                    }
                }

                // add the content
                contactEntry = new ContactEntry( suiteName, vendor );
                contactEntry.setLabel( label );
                contactEntry.setExtra( entryClass );
                if( withIcons )
                {
                    contactEntry.setImage( entryIcon );
                }
                contentsVector.addElement( contactEntry );
            }
        }

        return contentsVector;
    }

    /**
     * find the combination suiteName, vendor, and entry, if entry is not null or empty.
     * 
     * @param suiteName the name of the suite
     * @param vendor the vendor of the suite, not checked if null or empty
     * @param entry the entry point to look for in the suite, not checked if null or empty
     * @param signed true, only report MIDlet Suite which are digitally signed. false, report all objects.
     * @return the first object corresponding to the filtering, or null if nothing has been found.
     */
    private Application findApplication( String suiteName, String vendor, String entry, boolean signed )
    {
        Application requestedApp;

        // get applications
        final Application[] appArray = iApplicationManager.getApplications();

        // loop and check
        for( int i = 0; i < appArray.length; i++ )
        {
            // get application
            requestedApp = appArray[ i ];

            // check names & vendor
            if( requestedApp.getSuiteName().equals( suiteName )
                && ( requestedApp.getVendor().equals( vendor ) || vendor == null || vendor.equals( "" ) ) )
            {

                boolean isAppFound = true;

                // get the entry point
                if( entry != null && !entry.equals( "" ) )
                {
                    isAppFound = false;

                    // check entry point
                    Application.EntryPoint entryPoint[] = requestedApp.getEntryPoints();
                    for( int j = 1; j <= entryPoint.length; j++ )
                    {
                        String t1 = requestedApp.getProperty( "MIDlet-" + j );
                        t1 = t1.substring( t1.indexOf( "," ) + 1 );
                        // The text after the second comma, trimmed, is compared with the requested
                        // entry.
                        t1 = t1.substring( t1.indexOf( "," ) + 1 ).trim();
                        // found requested entry point?
                        if( t1.equals( entry ) )
                        {
                            isAppFound = true;
                        }
                    }
                }

                // filter signing
                if( signed )
                {
                    // - only add signed apps
                    isAppFound = ( requestedApp.getProperty( "MIDlet-Jar-RSA-SHA1" ) != null )? true : false;
                }

                // filter hidden application
                String hidden = requestedApp.getProperty( "SEMC-MIDlet-Hidden" );
                // Hidden suites are never returned, whatever the other filters decided.
                if( hidden != null
                        && hidden.equals( "Y" ) )
                    isAppFound = false;

                // application found?
                if( isAppFound )
                {
                    // The first suite in manager order that passes all filters wins.
                    return requestedApp;
                }
            }
        }

        return null;
    }

    /**
     * Launch the Java MIDlet described by the contact entry
     */
    public boolean launchMidlet( InputListener listener, ContactEntry contactEntry )
    {
        Logger.getInstance().info(
            "norbeLia.SE.launch", this.getClass().getName(), "launchJavaApp",
            "Launch Java Midlet Suite : " + contactEntry.getName() + ", vendor : " + contactEntry.getVendor()
                + ", entry =" + contactEntry.getExtra() );

        // The entry's extra is the entry-point class name.
        Application requestedApp = findApplication(
            contactEntry.getName(), contactEntry.getVendor(), contactEntry.getExtra(), iRequireSigned );

        if( requestedApp != null )
        {
            // APP  + ENTRY POINT
            if( ( contactEntry.getExtra() != null ) && ( !contactEntry.getExtra().equals( "" ) ) )
            {
                // launch application with entry point
                startThreads( listener, requestedApp, contactEntry.getExtra() );

            }
            // APPLICATION
            else
            {
                // launch application
                launchSuite( listener, requestedApp );
            }
            // True means only that the launch threads were started, not that the application
            // actually started.
            return true;
        }
        // App has not been found
        Logger.getInstance().info(
            "norbeLia.SE.launch", this.getClass().getName(), "launchJavaApp",
            "Application not found.");

        return false;
    }

    /**
     * Launch the suite required in argument.
     */
    private void launchSuite( InputListener listener, Application requestedApp )
    {
        Logger.getInstance().debug(
            "norbeLia.SE.launch", this.getClass().getName(), "launchThreadJavaApp",
            "launching app " + requestedApp.getSuiteName() + " ..." );

        startThreads( listener, requestedApp, null );
    }

    private void startThreads( InputListener listener, Application requestedApp, String midletName )
    {
        Logger.getInstance().debug(
            "norbeLia.SE.launch", this.getClass().getName(), "launchThreadJavaApp",
            "launching app " + requestedApp.getSuiteName() + " entry = " + midletName );

        // run application
        Thread launchRunner = new Thread( new LaunchRunner( this, midletName, requestedApp, listener ) );
        // The starter and the waiter run at the same time; the waiter polls isStarted and then
        // clears the input.
        launchRunner.start();

        // wait for the application to be started
        // and clear inputBuffer
        Thread launchWaiter = new Thread( new LaunchWaiter( this, requestedApp, listener ) );
        launchWaiter.start();

    }
}
