/*
 * Maps short names such as "calls:missed" to content handler invocations, starts each one on a new
 * worker thread, and receives the handlers' replies. launch(name, data) looks the name up in the
 * static table, may rewrite the entry in place, and passes it to a NativeLaunchTask. launchJava
 * and setContactCallback start their own tasks and store the listener or callback that a later
 * reply is routed to. The constructor registers this object as the registry's response listener,
 * so invocationResponseNotify runs for the replies those tasks request. The tasks reach the shared
 * registry and listener through the two static accessors at the end.
 */
package app.launch;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.content.ResponseListener;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.pim.Contact;

import app.contact.ContactMatchCallback;
import app.contact.ContactParser;
import app.log.Logger;
import contacts.InputListener;

public class NativeAppLauncher implements ResponseListener
{
    /**
     * Obtained once in the constructor and shared by every task thread. All invocations are sent
     * through it and all replies come back through it.
     */
    private Registry registry;
    /**
     * One-shot callback for the contact picker. setContactCallback sets it, and the first picker
     * reply uses it and resets it to null.
     */
    private ContactMatchCallback contactCallback;
    /**
     * Listener for Java-application launches. It is replaced on each launchJava call, so only the
     * most recent listener is told about a failure or a later reply.
     */
    private InputListener midletListener;

    /**
     * The table that findBinding searches. Its entries are shared static objects, so when
     * launchNative rewrites an entry's target or URL, the change stays for every later launch. An
     * entry given a value after the action takes it as its URL, except type 2 entries, which take
     * it as MIME type: "calendar:new" gets URL "appointment:", while "contacts:edit" gets MIME
     * type "contactid:" and no URL. Entries given two values after the action get URL and MIME
     * type both set to "tel:". The videos entry reads its URL from a system property when the
     * class loads.
     */
    private static LaunchBinding[] NATIVE_BINDINGS = {
            new LaunchBinding("alarm", LaunchBinding.TYPE_TARGET, "com.sonyericsson.alarm", "execute"),
            new LaunchBinding("calendar", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calendar.general", "execute"),
            new LaunchBinding("calendar:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calendar.appointment", "new", "appointment:"),
            new LaunchBinding("calendar:view", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calendar.appointment", "view", "appointment:"),

            new LaunchBinding("browser:bookmarks", LaunchBinding.TYPE_TARGET, "com.sonyericsson.bookmarks", "execute"),
            new LaunchBinding("browser:enterurl", LaunchBinding.TYPE_TARGET, "com.sonyericsson.enterurl", "execute"),
            new LaunchBinding("calculator", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calculator", "execute"),
            new LaunchBinding("mainmenu", LaunchBinding.TYPE_TARGET, "com.sonyericsson.mainmenu.general", "execute"),

            new LaunchBinding("camera", LaunchBinding.TYPE_TARGET, "com.sonyericsson.camera", "execute"),
            new LaunchBinding("email", LaunchBinding.TYPE_TARGET, "com.sonyericsson.email.general", "execute"),
            new LaunchBinding("radio", LaunchBinding.TYPE_TARGET, "com.sonyericsson.radio", "execute"),

            new LaunchBinding("multimedia", LaunchBinding.TYPE_TARGET, "com.sonyericsson.mediacenter.general", "execute"),
            new LaunchBinding("music", LaunchBinding.TYPE_TARGET, "com.sonyericsson.music.musicplayer", "execute"),
            new LaunchBinding("music:playlist", LaunchBinding.TYPE_TARGET, "com.sonyericsson.mediacenter.music.tracks", "execute"),

            new LaunchBinding("bluetooth", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.bluetooth", "execute"),
            new LaunchBinding("wifi", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.wlan.general", "execute"),
            new LaunchBinding("clock:size", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.clocksize", "execute"),
            new LaunchBinding("date", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.date", "execute"),
            new LaunchBinding("flightmode", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.flightmode", "execute"),
            new LaunchBinding("controlpanel", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.general", "execute"),
            new LaunchBinding("mynumber", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.mynumber", "execute"),
            new LaunchBinding("profile", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.profiles", "execute"),
            new LaunchBinding("shortcuts", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.shortcuts", "execute"),
            new LaunchBinding("silentmode", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.silentmode", "execute"),
            new LaunchBinding("simtk", LaunchBinding.TYPE_TARGET, "com.sonyericsson.sim.application.toolkit", "execute"),
            new LaunchBinding("synchronisation", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.synchronisation", "execute"),
            new LaunchBinding("clock", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.time", "execute"),
            new LaunchBinding("wallpaper", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.wallpaper", "execute"),
            new LaunchBinding("multimedia:pictures", LaunchBinding.TYPE_TARGET, "com.sonyericsson.filemanager.filebrowser", "execute"),
            new LaunchBinding("multimedia:videos", LaunchBinding.TYPE_TARGET, "com.sonyericsson.filemanager.filebrowser", "execute", System.getProperty("fileconn.dir.videos")),

            new LaunchBinding("launchcall", LaunchBinding.TYPE_TARGET, "native-phonebookui-edit_before_call", "edit_before_call", "tel:", "tel:"),
            new LaunchBinding("calls", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_all"),
            new LaunchBinding("calls:missed", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_missed"),
            new LaunchBinding("calls:received", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_answered"),
            new LaunchBinding("calls:dialled", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_dialled"),
            new LaunchBinding("contacts", LaunchBinding.TYPE_TARGET, "native-phonebookui-listcontacts", "open"),
            new LaunchBinding("contacts:search", LaunchBinding.TYPE_TARGET, "native-phonebookui-listcontacts", "select"),
            new LaunchBinding("contacts:add", LaunchBinding.TYPE_TARGET, "native-phonebookui-contact", "add", "tel:", "tel:"),
            new LaunchBinding("contacts:edit", LaunchBinding.TYPE_TARGET_ARG, "native-phonebookui-contact", "edit", "contactid:"),
            new LaunchBinding("contacts:call", LaunchBinding.TYPE_TARGET_ARG, "native-phonebookui-contact", "call", "contactid:"),
            new LaunchBinding("contacts:open", LaunchBinding.TYPE_TARGET_ARG, "native-phonebookui-contact", "open", "contactid:"),
            new LaunchBinding("message:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.unified.editor.writenewhandler", "new", "smsto:"),
            new LaunchBinding("sms:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.unified.editor.writenewhandler", "new", "smsto:"),
            new LaunchBinding("mms:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.unified.editor.writenewhandler", "new", "mmsto:"),
            new LaunchBinding("email:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.email.editor.writenewhandler", "new", "mailto:"),
            new LaunchBinding("message:smsinbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.sms.viewer", "view", "x-smsid:"),
            new LaunchBinding("message:mmsinbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.mms.viewer", "view", "x-mmsid:"),
            new LaunchBinding("message:emailinbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.email.viewer", "view", "x-emailid:"),
            new LaunchBinding("message:inbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.inbox", "execute"),
            new LaunchBinding("email:inbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.email.inbox", "execute"),
            new LaunchBinding("email:accounts", LaunchBinding.TYPE_TARGET, "com.sonyericsson.email.accounts", "execute"),

            new LaunchBinding("installer:launch", LaunchBinding.TYPE_TARGET, "com.orangelabs.installer", "launch"),
            new LaunchBinding("installer:topten", LaunchBinding.TYPE_TARGET, "com.orangelabs.installer", "topten"),
            new LaunchBinding("installer:mystuff", LaunchBinding.TYPE_TARGET, "com.orangelabs.installer", "mystuff")
    };

    /**
     * Alternative table in the same format as the one above. It differs in some handler IDs and
     * actions; for example, its message editors use action "send" instead of "new".
     */
    private static LaunchBinding[] LEGACY_BINDINGS = {
            new LaunchBinding("alarm", LaunchBinding.TYPE_TARGET, "com.sonyericsson.alarm", "execute"),
            new LaunchBinding("calendar", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calendar.general", "execute"),
            new LaunchBinding("calendar:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calendar.appointment", "new", "appointment:"),
            new LaunchBinding("calendar:view", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calendar.appointment", "view", "appointment:"),

            new LaunchBinding("browser:bookmarks", LaunchBinding.TYPE_TARGET, "com.sonyericsson.bookmarks", "execute"),
            new LaunchBinding("browser:enterurl", LaunchBinding.TYPE_TARGET, "com.sonyericsson.enterurl", "execute"),
            new LaunchBinding("calculator", LaunchBinding.TYPE_TARGET, "com.sonyericsson.calculator", "execute"),
            new LaunchBinding("mainmenu", LaunchBinding.TYPE_TARGET, "com.sonyericsson.mainmenu.general", "execute"),

            new LaunchBinding("camera", LaunchBinding.TYPE_TARGET, "com.sonyericsson.camera", "execute"),
            new LaunchBinding("email", LaunchBinding.TYPE_TARGET, "com.sonyericsson.email.general", "execute"),
            new LaunchBinding("radio", LaunchBinding.TYPE_TARGET, "com.sonyericsson.radio", "execute"),

            new LaunchBinding("multimedia", LaunchBinding.TYPE_TARGET, "com.sonyericsson.mediacenter.general", "execute"),
            new LaunchBinding("music", LaunchBinding.TYPE_TARGET, "com.sonyericsson.musicplayer", "execute"),
            new LaunchBinding("music:playlist", LaunchBinding.TYPE_TARGET, "com.sonyericsson.mediacenter.music.tracks", "execute"),

            new LaunchBinding("bluetooth", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.bluetooth", "execute"),
            new LaunchBinding("wifi", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.wlan.general", "execute"),
            new LaunchBinding("clock:size", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.clocksize", "execute"),
            new LaunchBinding("date", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.date", "execute"),
            new LaunchBinding("flightmode", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.flightmode", "execute"),
            new LaunchBinding("controlpanel", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.general", "execute"),
            new LaunchBinding("mynumber", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.mynumber", "execute"),
            new LaunchBinding("profile", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.profiles", "execute"),
            new LaunchBinding("shortcuts", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.shortcuts", "execute"),
            new LaunchBinding("silentmode", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.silentmode", "execute"),
            new LaunchBinding("synchronisation", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.synchronisation", "execute"),
            new LaunchBinding("clock", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.time", "execute"),
            new LaunchBinding("wallpaper", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.wallpaper", "execute"),
            new LaunchBinding("filemanager", LaunchBinding.TYPE_TARGET, "com.sonyericsson.filemanager", "execute"),

            new LaunchBinding("diallersearch", LaunchBinding.TYPE_TARGET, "com.sonyericsson.settings.smartsearch", "execute"),

            new LaunchBinding("launchcall", LaunchBinding.TYPE_TARGET, "native-phonebookui-edit_before_call", "edit_before_call", "tel:", "tel:"),
            new LaunchBinding("calls", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_all"),
            new LaunchBinding("calls:missed", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_missed"),
            new LaunchBinding("calls:received", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_answered"),
            new LaunchBinding("calls:dialled", LaunchBinding.TYPE_TARGET, "native-phonebookui-calllist", "open_dialled"),
            new LaunchBinding("contacts", LaunchBinding.TYPE_TARGET, "native-phonebookui-listcontacts", "open"),
            new LaunchBinding("contacts:search", LaunchBinding.TYPE_TARGET, "native-phonebookui-listcontacts", "select"),
            new LaunchBinding("contacts:add", LaunchBinding.TYPE_TARGET, "native-phonebookui-contact", "add", "tel:", "tel:"),
            new LaunchBinding("contacts:edit", LaunchBinding.TYPE_TARGET_ARG, "native-phonebookui-contact", "edit", "contactid:"),
            new LaunchBinding("contacts:call", LaunchBinding.TYPE_TARGET_ARG, "native-phonebookui-contact", "call", "contactid:"),
            new LaunchBinding("contacts:open", LaunchBinding.TYPE_TARGET_ARG, "native-phonebookui-contact", "open", "contactid:"),
            new LaunchBinding("message:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.unified.editor.writenewhandler", "send", "smsto:"),
            new LaunchBinding("sms:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.unified.editor.writenewhandler", "send", "smsto:"),
            new LaunchBinding("mms:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.unified.editor.writenewhandler", "send", "mmsto:"),
            new LaunchBinding("email:new", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.email.editor.writenewhandler", "send", "mailto:"),
            new LaunchBinding("message:smsinbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.sms.viewer", "view", "x-smsid:"),
            new LaunchBinding("message:mmsinbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.mms.viewer", "view", "x-mmsid:"),
            new LaunchBinding("message:emailinbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.email.viewer", "view", "x-emailid:"),
            new LaunchBinding("message:inbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.messaging.inbox", "execute"),
            new LaunchBinding("email:inbox", LaunchBinding.TYPE_TARGET, "com.sonyericsson.email.inbox", "execute"),
            new LaunchBinding("email:accounts", LaunchBinding.TYPE_TARGET, "com.sonyericsson.email.accounts", "execute"),

            new LaunchBinding("installer:launch", LaunchBinding.TYPE_TARGET, "com.orangelabs.installer", "launch"),
            new LaunchBinding("installer:topten", LaunchBinding.TYPE_TARGET, "com.orangelabs.installer", "topten"),
            new LaunchBinding("installer:mystuff", LaunchBinding.TYPE_TARGET, "com.orangelabs.installer", "mystuff")
    };

    /**
     * Type 1 entries: each holds a URL prefix as its target, which NativeLaunchTask sends as the
     * invocation URL with any data appended. Entries with a null target have no URL to send.
     */
    private static LaunchBinding[] CHAPI_BINDINGS = {
            new LaunchBinding("calendar", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/calendar/meeting/view/?uid="),
            new LaunchBinding("browser:bookmarks", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/databrowser/filemanager/bookmarks/"),
            new LaunchBinding("calendar:today", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Calendar"),
            new LaunchBinding("calendar:new", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/calendar/meeting/new/?dateTime=2006-06-30%2023:00:00"),
            new LaunchBinding("alarm", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Alarm"),
            new LaunchBinding("clock", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Clock"),
            new LaunchBinding("contacts", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/phonebook/contacts/main/"),
            new LaunchBinding("contacts:add", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/phonebook/contacts/add/"),
            new LaunchBinding("calls", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/phonebook/call_log/common/"),
            new LaunchBinding("calls:missed", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/phonebook/call_log/missed/"),
            new LaunchBinding("calls:received", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/phonebook/call_log/answered/"),
            new LaunchBinding("calls:dialled", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/phonebook/call_log/dialed/"),
            new LaunchBinding("message:new", LaunchBinding.TYPE_CHAPI, null),
            new LaunchBinding("message:smsinbox", LaunchBinding.TYPE_CHAPI, null),
            new LaunchBinding("message:mmsinbox", LaunchBinding.TYPE_CHAPI, null),
            new LaunchBinding("message:emailinbox", LaunchBinding.TYPE_CHAPI, null),
            new LaunchBinding("profile", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Profile"),
            new LaunchBinding("filemanager", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/databrowser/filemanager/"),
            new LaunchBinding("wallpaper", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Wallpaper"),
            new LaunchBinding("controlpanel", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Settings"),
            new LaunchBinding("synchronisation", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Synchronization"),
            new LaunchBinding("bluetooth", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Bluetooth"),
            new LaunchBinding("calculator", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Calculator"),
            new LaunchBinding("camera", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Camera"),
            new LaunchBinding("multimedia:pictures", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/databrowser/filemanager/pictures/"),
            new LaunchBinding("multimedia:videos", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/databrowser/filemanager/videos/"),
            new LaunchBinding("radio", LaunchBinding.TYPE_CHAPI, "x-semcapp://native/shortcut_launcher/?shortcut=Radio"),
            new LaunchBinding("tv", LaunchBinding.TYPE_CHAPI, null),
            new LaunchBinding("play", LaunchBinding.TYPE_CHAPI, null)
    };

    /**
     * appId is the application ID passed to Registry.getRegistry. setListener makes responses arrive
     * in invocationResponseNotify.
     */
    public NativeAppLauncher(String appId)
    {
        registry = Registry.getRegistry(appId);
        // Registering here, before any task can run, is what makes replies requested by the
        // Java-app and contact-picker tasks reach invocationResponseNotify.
        registry.setListener(this);
    }

    /**
     * data is appended to the binding's URL prefix. It may be null when the handler needs no
     * data.
     */
    public void launch(final String name, final String data)
    {
        Logger.getInstance().info("norbeLia.SE.launch", getClass().getName(), "launchViewer", name);
        // The lookup is exact and case-sensitive, so "Calls" finds nothing. An unknown name only
        // logs a message: nothing is launched and no listener is told.
        final LaunchBinding bind = findBinding(name);
        if (bind != null)
        {
            launchNative(bind, data);
        }
        else
        {
            Logger.getInstance().info("norbeLia.SE.launch", getClass().getName(), "launchViewer",
                    "Sorry, Not Implemented : launchApp : " + name);
        }
    }

    /**
     * Scans the native table in order and returns the first entry whose name equals the argument,
     * or null if none does. The table holds no duplicate names, so the first match is the only
     * one. The result is the shared table object itself, not a copy. name must not be null, since
     * it is the receiver of equals.
     */
    public LaunchBinding findBinding(final String name)
    {
        final LaunchBinding[] bindings_native = NATIVE_BINDINGS;
        for (int i = 0; i < bindings_native.length; ++i)
        {
            if (name.equals(bindings_native[i].getName()))
            {
                return bindings_native[i];
            }
        }
        return null;
    }

    public void launch(final LaunchBinding bind)
    {
        // Sends the binding with no extra data. A null binding is logged and ignored by
        // launchNative.
        launchNative(bind, null);
    }

    /**
     * Adjusts the binding where needed, then hands it to a NativeLaunchTask on a new thread. This
     * method returns before the invocation is sent, and a failed send is only logged by the task.
     */
    private void launchNative(final LaunchBinding bind, final String data)
    {
        if (bind == null)
        {
            Logger.getInstance().error("norbeLia.SE.launch", getClass().getName(), "launchNativeApp(final Binding bind, final String data)",
                    "binding null");
            return;
        }

        // fall back to the separate SMS/MMS editors when the unified editor is not registered
        if (bind.getName().equals("sms:new") || bind.getName().equals("mms:new"))
        {
            // An exact lookup of the current handler ID. A null result means no handler is
            // registered under that ID.
            final RegistryEntry entry = registry.forID(bind.getTarget(), true);
            if (entry == null)
            {
                if (bind.getName().equals("sms:new"))
                {
                    // The replacement is written into the shared table entry, so every later
                    // sms:new launch starts from it. The lookup then checks the replacement ID
                    // instead, and a miss there just sets the same value again.
                    bind.setTarget("com.sonyericsson.messaging.sms.editor.writenewhandler");
                }
                else
                {
                    bind.setTarget("com.sonyericsson.messaging.mms.editor.writenewhandler");
                }
            }
        }

        // hack to get the pictures of the memory-card instead of the phone memory
        if (bind.getName().equals("multimedia:pictures"))
        {
            // Recomputed on every launch, overwriting the shared entry's URL with the card folder
            // when it exists and with the phone's default folder otherwise.
            bind.setUrl(getPhotosDir());
        }

        // One thread per launch. The data string is passed through unchanged and appended or
        // wrapped by the task according to the binding's type.
        new Thread(new NativeLaunchTask(this, bind, data)).start();
    }


    /**
     * The callback is stored before the picker task starts, so it is already in place when the
     * reply comes back. A second call before that reply replaces the first callback, and the first
     * is then never notified.
     */
    public void setContactCallback(ContactMatchCallback callback)
    {
        this.contactCallback = callback;

        // The picker task requests a reply; that reply is what eventually calls onContactMatched.
        new Thread(new SearchDiallerTask(this)).start();
    }

    // the listener is told when launching the java application fails
    public void launchJava(InputListener lis, final LaunchBinding bind)
    {
        // Overwrites any earlier listener, so a reply or failure from an earlier Java launch will
        // notify this one instead.
        this.midletListener = lis;
        new Thread(new JavaAppLaunchTask(this, bind)).start();
    }

    /**
     * Handles one pending reply per call: it logs the reply's status, then routes it by handler ID
     * alone. A picker reply goes to the contact callback whatever its status, so a non-OK reply
     * still calls the callback with whatever arguments it carries. Every other reply clears the
     * Java-app listener.
     */
    public void invocationResponseNotify(final Registry registry)
    {
        // The argument false means do not wait. When no response is queued the result is null and
        // nothing else happens.
        final Invocation invoc = registry.getResponse(false);
        if (invoc != null)
        {
            final String id = invoc.getID();
            if (invoc.getStatus() == Invocation.OK)
            {
                Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(),
                        "invocationResponseNotify(Registry)", "invoc OK " + id);
            }
            else
            {
                Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(),
                        "invocationResponseNotify(Registry)", "invoc KO " + id);
            }


            // Matches the contact-list handler ID that SearchDiallerTask invokes with a reply
            // requested.
            if (id.equals("native-phonebookui-listcontacts"))
            {
                // With no pending callback, a picker reply is dropped. Because the callback is
                // cleared below, any second reply is dropped as well.
                if (contactCallback != null)
                {
                    String contactId = null;
                    String telNumber = null;
                    Contact c = null;
                    String[] args = invoc.getArgs();
                    // The answer is read from args[1] and args[2]. With fewer than three
                    // arguments, parsing is skipped and the callback still fires, with a null
                    // contact and a null number.
                    if (args != null && args.length > 2)
                    {
                        String s1 = args[1]; // contact id followed by ';'
                        String s2 = args[2]; // tel: URI

                        // Only the text before the first ';' is used as the contact ID, so "42;"
                        // gives "42". Without a ';', no contact is looked up and c stays null.
                        int idx = s1.indexOf(";");
                        if (idx != -1)
                        {
                            contactId = s1.substring(0, idx);
                            c = ContactParser.getContactByUid(contactId);
                        }

                        // Keeps everything after the last ':', so "tel:0123" gives "0123". With no
                        // ':', lastIndexOf returns -1 and the whole string is kept.
                        telNumber = s2.substring(s2.lastIndexOf(':') + 1);

                        // correct telephone number (check it's the same passed in vector and if not probably add +)
                        if (c != null)
                        {
                            // Reconciles the returned number with the contact's stored numbers:
                            // first as given, then with a leading '+', and finally the first
                            // stored number. For example, with stored numbers ["+0123"] and reply
                            // "0123", the first test misses, "+0123" matches the second, and
                            // "+0123" is kept.
                            Vector nums = ContactParser.getPhoneNumbers(c);
                            if (nums.indexOf(telNumber) == -1)
                            {
                                telNumber = "+" + telNumber;
                            }
                            // At this point the number already carries the '+' if the plain form
                            // missed, so this test asks whether the plus form is stored. If it is
                            // not, the contact's first stored number is used instead.
                            if (nums.indexOf(telNumber) == -1)
                            {
                                telNumber = (String)nums.elementAt(0);
                            }
                        }

                        Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(), "invocationResponseNotify(Registry)",
                                "contactId: " + contactId + " telNumber: " + telNumber);
                    }
                    // Called even when parsing failed, so the callback must accept null for the
                    // contact, the number, or both.
                    contactCallback.onContactMatched(c, telNumber);
                    // Clearing the field makes the callback one-shot. A later picker reply finds
                    // it null and is ignored until setContactCallback runs again.
                    contactCallback = null;
                }
            }
            else
            {
                // any other response is passed on to the java app listener
                if (midletListener != null)
                    midletListener.clear();
            }
        }
    }

    private static String getPhotosDir()
    {
        String defPath = System.getProperty("fileconn.dir.photos");
        final String cardPrefix = "file:///e:";
        String retval = cardPrefix + defPath.substring(cardPrefix.length());

        FileConnection fc = null;
        try
        {
            fc = (FileConnection)Connector.open(retval);
            if (!fc.exists())
            {
                retval = defPath;
            }
            fc.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            retval = defPath;
        }
        return retval;
    }

    // accessors used by the launch tasks
    static Registry getRegistry(NativeAppLauncher launcher)
    {
        // Gives the package's task classes the single registry created in the constructor.
        return launcher.registry;
    }

    static InputListener getListener(NativeAppLauncher launcher)
    {
        // Null until the first launchJava call. JavaAppLaunchTask reads it only in its failure
        // path.
        return launcher.midletListener;
    }
}
