/*
 * Implements a keypad dialer with incremental contact search. Digit, star and hash keys append to
 * enteredNumber and record a key code in digits. Each such key, and each deletion with left or
 * back, waits for the previous SearchThread to finish and starts a new one. Key labels loaded from
 * resources let toKeyDigits turn the platform's first international prefix into key digits for
 * comparison with the typed entry. onShow resets the entry, and the package-level static accessors
 * give classes in the same package access to the private state.
 */
package app.contact2;

import app.commands.ContactCommandFactory;
import app.config.Config;
import app.config.ItemProvider;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.ui.action.CommandAction;
import app.ui.action.ContainerAction;
import app.ui.widget.MenuItem;
import app.ui.window.MenuWindow;
import main.ServiceRegistry;
import ui.window.TitleBar;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class DialerWindow extends MenuWindow {
    
    /**
     * Key codes per position: 0-9 for digits, 10 for star, 11 for hash. Holds 20 entries; keys
     * past the 20th are ignored.
     */
    private int[] digits = new int[20];
    /**
     * Number of keys stored in digits and also the next write position. -1 means no key since
     * onShow, so the next key starts a fresh entry.
     */
    private int digitIndex = -1;
    /**
     * Typed text matching digits; keys 1, star, 2 give "1*2". Subclasses read it to dial.
     */
    protected String enteredNumber;
    
    private Vector results;
    
    /**
     * First of the platform's international prefixes; handleKey compares its key-digit encoding
     * with the typed entry.
     */
    private String   searchPattern;
    private String[] keyLabels;
    private Image    contactIcon, contactIconSelected;
    private Image    callsIcon, callsIconSelected;
    
    private SearchThread searchThread;
    
    private boolean pickerMode;
    
    private ContactCommandFactory commandFactory;
    
    public DialerWindow(RootScreen app, String title, ItemProvider res, ContactCommandFactory commandFactory) {
        super(app, new TitleBar(app, title));
        
        this.commandFactory = commandFactory;
        
        addChild(new MenuItem(app, res.getItemName(187), new CommandAction(this), Command.BACK, 8));
        addChild(new MenuItem(app, res.getItemName(186), new ContainerAction(screen, null), Command.OK, 2));
        
        loadIcons();
        
        // The platform must list at least one international prefix, since elementAt(0) on an empty
        // Vector throws.
        searchPattern = (String) NorbeLiaFactory.getInstance().getInternationalPrefixes().elementAt(0);

        loadKeyLabels();
        
        // Created but not started, so the first key's join returns at once.
        searchThread = new SearchThread(this, this, false);

        pickerMode = false;
    }
    private void loadKeyLabels() {
        ItemProvider res = Config.getPlatform();
        
        // Indexes 0 to 9 label the digit keys, 10 the star key and 11 the hash key, the same
        // numbering as the codes stored in digits.
        keyLabels = new String[12];
        keyLabels[0]  = res.getItemName(205);
        keyLabels[1]  = res.getItemName(206);
        keyLabels[2]  = res.getItemName(207);
        keyLabels[3]  = res.getItemName(208);
        keyLabels[4]  = res.getItemName(209);
        keyLabels[5]  = res.getItemName(210);
        keyLabels[6]  = res.getItemName(211);
        keyLabels[7]  = res.getItemName(212);
        keyLabels[8]  = res.getItemName(213);
        keyLabels[9]  = res.getItemName(214);
        keyLabels[10] = res.getItemName(216);
        keyLabels[11] = res.getItemName(215);
    }
    private void loadIcons() {
        Config config = Config.getInstance();
        try {
            // Both selected images reuse the unselected ones. If loading fails, the exception is
            // printed and any image not yet loaded stays null.
            contactIcon = Image.createImage(
                            config.getBigImagePath() + "hs3_big/hs3_contact_unselected.png");
            contactIconSelected = contactIcon; 
            callsIcon = Image.createImage(
                            config.getBigImagePath() + "hs3_big/hs3_calls_unselected.png");
            callsIconSelected = callsIcon;
        } catch(Exception ex) {
            System.out.println("Can't load searchdialer icon");
            ex.printStackTrace();
        }
    }
    public void onShow() {
        enteredNumber = "";
        digitIndex = -1;
    }
    
    public boolean handleKey(int keyCode) {
        if((keyCode >= 0x30 && keyCode <= 0x39) || keyCode == 0x2A || keyCode == 0x23) {
            // the first key of a new number starts an empty entry
            if(digitIndex == -1) {
                digitIndex = 0;
                enteredNumber = "";
            }
            // After 20 keys, further keys are swallowed without changing the entry or starting a
            // search.
            if(digitIndex == digits.length)
                return true;
            
            if(keyCode >= 0x30 && keyCode <= 0x39) {
                // For example, '7' is 0x37, which gives 7.
                int digit = keyCode - 0x30;
                digits[digitIndex] = digit;
                enteredNumber = enteredNumber + digit;
            } else if(keyCode == 0x2A) {
                digits[digitIndex] = 10;
                enteredNumber = enteredNumber + "*";
            } else if(keyCode == 0x23) {
                digits[digitIndex] = 11;
                enteredNumber = enteredNumber + "#";
            }
            
            digitIndex++;
            
            try {
                // Waits for the previous search to end before replacing it, so only one search
                // runs at a time. Key handling blocks until that search finishes.
                searchThread.join();
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }
            
            // The third SearchThread argument is false on the first key and on the key that makes
            // the entry one longer than the prefix it begins with; otherwise it is true. Example:
            // if the prefix encodes to "044", typing 0, 4, 4, 1 gives digitIndex 4, the pattern
            // length plus one, so false.
            if(digitIndex == 1 || 
                (enteredNumber.startsWith(toKeyDigits(searchPattern)) && 
                 digitIndex == searchPattern.length() + 1)) {
                 searchThread = new SearchThread(this, this, false);
            } else searchThread = new SearchThread(this, this, true);
            
            searchThread.start();
            
            
        } else if( getGameAction(keyCode) == Canvas.LEFT ||
                    keyCode == ServiceRegistry.getContactService().getBackKey()) {
            // Deleting needs at least one stored key. It trims the last character and always
            // restarts the search with false. The old digits entry stays in the array but lies
            // past digitIndex.
            if(digitIndex > 0) {
                digitIndex--;
                enteredNumber = enteredNumber.substring(0, enteredNumber.length() - 1);
                try {
                    searchThread.join();
                } catch(InterruptedException ex) {
                    ex.printStackTrace();
                }
                searchThread = new SearchThread(this, this, false);
                searchThread.start();
            }
        } else super.handleKey(keyCode);
        
        return true;
    }
    
    // Replaces each character with the keypad key whose label contains it.
    private String toKeyDigits(String str) {
        char[] value = str.toCharArray();
        char[] encoded = new char[value.length];
        
        for(int i = 0; i < value.length; i++) {
            char word = value[i]; // word to encode
            for(int j = 0; j < 12; j++) {
                boolean found = false;
                
                char[] keys = keyLabels[j].toCharArray();  
                for(int k = 0; k < keys.length; k++) {
                    char ch = keys[k];
                    if(ch == word && j < 10) {
                        // j is 0 to 9 here, so this yields its single digit character.
                        encoded[i] = new StringBuffer().append(j).append("").toString().toCharArray()[0];
                    } else if(ch == word && j == 10) {
                        encoded[i] = '*';
                    } else if(ch == word && j == 11) {
                        encoded[i] = '#';
                    }
                    if(ch == word) {
                        found = true;
                        break;
                    }
                }
                
                if(found)
                    break;
            }
        }
        return new String(encoded);
    }
    
    /**
     * Package-level accessors for classes in the same package. getDigits returns the live array,
     * and only its first getDigitIndex entries are current.
     */
    static int getDigitIndex(DialerWindow w) { return w.digitIndex; }
    static int[] getDigits(DialerWindow w) { return w.digits; }
    static String getSearchPattern(DialerWindow w) { return w.searchPattern; }
    static String[] getKeyLabels(DialerWindow w) { return w.keyLabels; }
    static Vector getResults(DialerWindow w) { return w.results; }
    static void setResults(DialerWindow w, Vector v) { w.results = v; }
    static ContactCommandFactory getCommandFactory(DialerWindow w) { return w.commandFactory; }
    static Image getContactIcon(DialerWindow w) { return w.contactIcon; }
    static Image getContactIconSelected(DialerWindow w) { return w.contactIconSelected; }
    static Image getCallsIcon(DialerWindow w) { return w.callsIcon; }
    static Image getCallsIconSelected(DialerWindow w) { return w.callsIconSelected; }
    static String encodeKeys(DialerWindow w, String s) { return w.toKeyDigits(s); }

    public boolean isPickerMode() {
        return pickerMode;
    }
    
    public void setPickerMode(boolean pickerMode) {
        this.pickerMode = pickerMode;
    }
}
