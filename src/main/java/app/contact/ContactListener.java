/*
 * Reads the device's default contact list read-only, builds a name-sorted snapshot of it, and
 * routes contact events to two registries: UID listeners and number or address finders.
 * readContacts inserts each contact through addContactSorted, which also runs matchFinders, so
 * finders are called back while the list is being read. getContacts caches the first snapshot,
 * while readContacts builds a new one on each call. The list methods are synchronized, but
 * registration, unregistration and notification are not, and they share the listeners and finders
 * vectors.
 */
package app.contact;

import app.log.Logger;
import app.norbelia.NorbeLiaFactory;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

/**
 * PIM contact list reader and cache.
 * <p>
 * Opens the contact list, keeps a sorted snapshot of the contacts and
 * notifies registered contact change listeners and contact finders.
 * </p>
 *
 */
public class ContactListener 
{
	/** Contact lists opened at bootstrap. */
	protected ContactList[] contactLists = null;
	
	/** Cached snapshot of contacts. */
	protected Vector cachedContacts = null;
	
	/** Registered contact update listeners. */
	protected Vector listeners = new Vector();
	
	/** Registered phone->contact finders. */
	protected Vector finders = new Vector();
	/**
	 * Contructor
	 */
	public ContactListener()  
	{
		// The list is opened at construction time. If opening fails, contactLists stays null.
		openContactLists();
	}
	
	/**
	 * Opens the contacts
	 */ 
	protected synchronized void openContactLists() 
	{
		// Any Throwable is caught and logged, and contactLists is assigned only after the open
		// succeeds, so a failure leaves it null on first open and callers must test for null.
		try 
		{
			PIM pim = PIM.getInstance();
			ContactList[] lists = new ContactList[1];
			lists[0] = (ContactList)pim.openPIMList(
					 PIM.CONTACT_LIST,
			         PIM.READ_ONLY);
			contactLists = lists;
	
		}catch (Throwable t) 
		{
			Logger.getInstance().error("norbeLia.contact", "ContactListener", 
					"initContact()","Contact Listener : init contacts list");
			t.printStackTrace();
		}
	}
	
	/**
	 * Closes the opened lists.
	 */
	public synchronized void closeContactLists() 
	{
		// Each list closes inside its own try, so a PIMException on one is logged and the loop
		// goes on to the next.
		if(contactLists != null) 
		{
			for(int i = 0; i < contactLists.length; i++) 
			{
				try 
				{
					if(contactLists[i] != null) 
					{
						contactLists[i].close();
					}
				} catch(PIMException e) 
				{
					Logger.getInstance().error("norbeLia.contact", "ContactListener", 
							"initContact()","Contact Listener : close contacts list");
					e.printStackTrace();
				}
			}
		}
	} //closeContactLists()
	
	/**
	 * Gets the cached contacts
	 * @return Vector of cached contacts.
	 */
	public synchronized Vector getContacts() 
	{
		// The snapshot is built on the first call only; later calls return the same Vector
		// instance without rereading the contact list.
		if(cachedContacts == null) 
		{
			cachedContacts = readContacts();
		}
		return cachedContacts;
	}
	
	/**
	 * Gets contacts from the contact book
	 * @return Vector of contacts
	 */
	public synchronized Vector readContacts() 
	{
		Vector vContacts = new Vector();
		// Retries the open when the constructor's attempt failed.
		if (contactLists==null) {
			openContactLists();
		}
		// When reopening fails, contactLists is still null here and no contact is read.
		for(int i = 0; contactLists != null && i < contactLists.length; i++) 
		{
			try 
			{
				Enumeration eItems = contactLists[i].items();
				while(eItems.hasMoreElements()) {
					// Sort the vector
					addContactSorted(vContacts,(Contact)eItems.nextElement());
				}
			} catch(PIMException e) 
			{
				Logger.getInstance().error("norbeLia.contact", "ContactListener",
						"Vector readContacts()", "ContactListener : get list of contacts");
				e.printStackTrace();
			}
		}		
		
		return vContacts;
	}
	
	/**
	 * Add contact to a sorted vector
	 * @param vector the vector to add
	 * @param contact contact to add in vector
	 */
	protected void addContactSorted(Vector vector, Contact contact)
	{
	    String strDisplayName, strName;
	    
	    strDisplayName = ContactParser.getFullName(contact);
	    
	    // If the contact has no name put it at the end
	    if(strDisplayName == null)
	    {
            vector.addElement(contact);
	    }
        
        else
        {
            // Linear scan for the first element whose name is null or sorts after the new name;
            // the contact goes before it, so equal names keep read order. Example: names [Ann,
            // Bob], new Bea: "Bea".compareTo("Ann") > 0, then "Bea".compareTo("Bob") < 0, break at
            // 1, giving [Ann, Bea, Bob]. compareTo is case-sensitive, so "bob" sorts after "Zed".
            int ii = 0;
                
            // Name of element
            for(; ii < vector.size(); ii++)
            {
                strName = ContactParser.getFullName((Contact) vector.elementAt(ii));
                
                if(strName == null ||
                   strDisplayName.compareTo(strName) < 0)
                {
                    break;
                }
            }
            
            // Insert element at index
            vector.insertElementAt(contact, ii);
        }
        // Every contact read is checked against the finders, so finder callbacks run inside
        // readContacts while this object's monitor is held.
        matchFinders(contact);
	} //addContactSorted()
	
	protected void notifyUidChanged(String Uid)
	{
		// Matching listeners are copied first and called afterwards, so a callback that registers
		// or unregisters does not shift the scan. Uid must be non-null, and matches get
		// onListChanged, not onContactUpdated.
		Vector toNotify = new Vector();
		for(int i = 0; i<listeners.size(); ++i)
		{
			ContactChangeEntry entry = (ContactChangeEntry)listeners.elementAt(i);
			if(Uid.equals(entry.getUid()))
				toNotify.addElement(entry.getListener());
		}
		for(int i=0; i<toNotify.size() ; ++i)
			((ContactChangeListener)toNotify.elementAt(i)).onListChanged();
	}
	protected void notifyListChanged()
	{
		// Every registered listener is called, whatever UID it was registered for.
		Vector toNotify = new Vector();
		for(int i = 0; i<listeners.size(); ++i)
		{
			ContactChangeEntry entry = (ContactChangeEntry)listeners.elementAt(i);
			toNotify.addElement(entry.getListener());
		}
		for(int i=0; i<toNotify.size() ; ++i)
			((ContactChangeListener)toNotify.elementAt(i)).onListChanged();
	
	}
	
	protected void matchFinders(Contact contact)
	{
		Vector toNotify = new Vector();
		Vector toNotifyNumbers = new Vector();
		boolean matched = false;
		//get infos
		Vector phones = ContactParser.getPhoneNumbers(contact);
		Vector mails = ContactParser.getEmails(contact);
		// A key containing "@" is compared exactly with the contact's e-mail addresses; any other
		// key is compared with its phone numbers, directly or with a prefix swap.
		for(int i=0; i<finders.size() ; ++i)
		{
			ContactFinderEntry entry = (ContactFinderEntry)finders.elementAt(i);
			String number = entry.getTelNumber();
			if(number.indexOf("@") != -1)
			{
			
				for(int j = 0; j< mails.size(); ++j)
				{
					if(number.equals(mails.elementAt(j)))
					{
						toNotify.addElement(entry.getListener());
						toNotifyNumbers.addElement(number);
						break;
					}
				}
				
			}
			else
			{
				// Reset for each finder; once one of the contact's phones matches, the remaining
				// phones are skipped, but within that phone each matching international prefix
				// adds its own entry.
				matched = false;
				for(int j = 0; j<phones.size(); ++j)
				{
					Vector prefixes = NorbeLiaFactory.getInstance().getInternationalPrefixes();
					String localPrefix = NorbeLiaFactory.getInstance().getLocalPrefix();
					
					String localNumber = (String) phones.elementAt(j);
					if(number.equals(localNumber)) 
					{
						toNotify.addElement(entry.getListener());
						toNotifyNumbers.addElement(number);
						matched = true;
					}
					else
					{
						for(int k = 0; k< prefixes.size(); ++k)
						{
							String inter = (String)prefixes.elementAt(k);
							// Either side may be in international form. Example: local prefix "0",
							// prefix "+33", stored "0612345678", key "+33612345678": the stored
							// number loses its first character, "+33" + "612345678" equals the
							// key. The second test is the same with key and stored number swapped,
							// and drops the first localPrefix.length() characters without checking
							// them.
							if((localNumber.length() > localPrefix.length() && number.startsWith("+") &&  number.equals(inter+localNumber.substring(localPrefix.length())))
									|| (number.length() > localPrefix.length() && 
											localNumber.startsWith("+") && 
											localNumber.equals(inter+number.substring(localPrefix.length()))))
								{
									toNotify.addElement(entry.getListener());
									toNotifyNumbers.addElement(number);
									matched = true;
								}
						}
					}
					if(matched == true)
						break;
				}
			}
		}
		 
		// Callbacks run after all finders are checked, each with its finder's key, so a listener
		// registered under several keys can be called once per key.
		for(int i= 0; i < toNotify.size(); ++i)
			((ContactChangeListener)toNotify.elementAt(i)).onContactFound((String)toNotifyNumbers.elementAt(i),contact);
	}
	
	protected void handleContactUpdated(Contact contact)
	{
		// uid must be non-null here. Listeners are called directly during the scan, unlike
		// notifyUidChanged, and finders are rerun so a number newly added to the contact can
		// resolve.
		String uid = ContactParser.getUid(contact);
		for(int i = 0; i < listeners.size(); ++i)
		{
			ContactChangeEntry entry = (ContactChangeEntry) listeners.elementAt(i);
			if(uid.equals(entry.getUid()))
			{
				entry.getListener().onContactUpdated();
				
			}
		}
		matchFinders(contact);
	}
	protected void notifyAllUpdated()
	{
		// Every listener gets onContactUpdated regardless of the UID it registered.
		for(int i = 0; i < listeners.size(); ++i)
		{
			((ContactChangeEntry) listeners.elementAt(i)).getListener().onContactUpdated();
			
		}	
	}
	  
	public void registerContactChangeListener(String Uid, ContactChangeListener listener)
	{
		Logger.getInstance().debug("norbeLia.contact", "ContactListener",
				"registerContactChangeListener", "Register ContactChangeListener, UID: " +  Uid);
		// Duplicates are allowed; one listener may be registered for several UIDs.
		listeners.addElement(new ContactChangeEntry(Uid, listener));
	}
	
	public void registerContactFinder(String telNumber, ContactChangeListener listener)
	{
		Logger.getInstance().debug("norbeLia.contact", "ContactListener",
				"registerContactChangeListener", "Register ContactFinder, telNumber: " +  telNumber);
		// The key is stored as given, so it only matches numbers written the same way, up to the
		// prefix swap in matchFinders.
		finders.addElement(new ContactFinderEntry(telNumber,listener));
	}	
	
	/**
	 * Removes at most one UID entry and one finder entry for the listener, compared by identity,
	 * so a listener registered several times needs one call per entry.
	 */
	public void unregisterListener(ContactChangeListener listener)
	{
		Logger.getInstance().debug("norbeLia.contact", "ContactListener",
				"unregisterContactChangeListener", "Unregister ContactChangeListener or ContactFinder");
		
		int count = listeners.size();
		
		for (int i=0; i < count; i++)
		{
			 ContactChangeEntry entry = (ContactChangeEntry) listeners.elementAt(i);
			 if (entry !=null){
				 if (entry.getListener() == listener)
				 {
					 listeners.removeElement(entry);
					 // Stopping right after removal also keeps the loop from indexing past the
					 // shortened vector, since count was taken before it.
					 break;
				 }
			 }
		}
		
		count = finders.size();
		
		for (int i=0; i < count; i++)
		{
			 ContactFinderEntry entry = (ContactFinderEntry) finders.elementAt(i);
			 if (entry !=null){
				 if (entry.getListener() == listener)
				 {
					 finders.removeElement(entry);
					 break;
				 }
			 }
		}
		
	}	

}
