package app.contact;

import app.image.ImageManager;
import app.log.Logger;
import app.norbelia.NorbeLiaFactory;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMList;

/**
 * Static helpers that read fields from PIM contacts and search or create contacts. This class
 * keeps its own lists, separate from the ones in ContactListener.
 */
public class ContactParser
{

	/** Contact lists opened at bootstrap. */
	private static ContactList[] contactLists = null;
	
	
	/**
	 * Gets the firstname
	 * @param contact PIM contact
	 * @return name
	 */
	public static String getGivenName(Contact contact)
	{
		String name = null;
		try
		{
			String[] nameArray = contact.getStringArray(Contact.NAME, 0);
			// Reads position 1 of the NAME array as the given name, and returns null when that
			// element is absent.
			if (nameArray.length > 1 && nameArray[1] != null)
			{
				name = nameArray[1];
			}
			nameArray = null;
		}catch (Exception e) {
			Logger.getInstance().error("norbeLia.contact", "ContactParser",
					"getGivenName", "Error reading given name");
			e.printStackTrace();
		}
		return name;
	}
	
	/**
	 * Get the lastname
	 * @param contact PIM contact
	 * @return last name
	 */
	public static String getFamilyName(Contact contact)
	{
		// Returns an empty string rather than null when absent, so getFullName never returns null
		// and never takes its given-name-only branch.
		String name = "";
		try
		{
			String[] nameArray = contact.getStringArray(Contact.NAME, 0);
			if (nameArray.length > 0 && nameArray[0] != null)
			{
				name = nameArray[0];
			}
			nameArray = null;
		}catch (Exception e) {
			Logger.getInstance().error("norbeLia.contact", "ContactParser",
					"getFamilyName", "Error reading family name");
			e.printStackTrace();
		}
		return name;
	}
	
	/**
	 * Gets the fullname
	 * @param contact PIM contact
	 * @return full name the firstname followed by the lastname
	 */
	public static String getFullName(Contact contact)
	{
		String name = null;
		String givenName = getGivenName(contact);
		String familyName = getFamilyName(contact);
		
		if(givenName != null && familyName != null)
		{
			// For a contact with no family name this gives the given name followed by a trailing
			// space.
			name = givenName + " " + familyName;
		}
		else if(givenName != null && familyName == null)
		{
			name = givenName;
		}
		else if(givenName == null && familyName != null)
		{
			name = familyName;
		}
		
		return name;
	}
	
	/**
	 * Gets the contact Uid.
	 * @param contact PIM contact
	 * @return unique identifier
	 */
	public static String getUid(Contact contact)
	{
		return contact.getString(Contact.UID, 0);
	}
	
	/**
	 * Gets all the phone numbers of a contact 
	 * @param contact PIM contact
	 * @return Vector with phone numbers
	 */
	public static Vector getPhoneNumbers(Contact contact)
	{
		int nbPhones = contact.countValues(Contact.TEL);
		Vector pNumbers = new Vector(nbPhones);
		
		for(int i = 0; i < nbPhones; i++)
		{
			pNumbers.addElement(contact.getString(Contact.TEL, i));
		}
		
		return pNumbers;
	}
	
	/**
	 * Returns all phone label
	 * @param contact PIM contact
	 * @return phone labels
	 */
	public static Vector getPhoneLabels(Contact contact)
	{
		int nbPhones = contact.countValues(Contact.TEL);
		Vector labels = new Vector(nbPhones);
		// The labels use the lowest attribute bit of each phone value (a label is given for one
		// attribute, e.g. mobile of mobile plus preferred), so their order matches
		// getPhoneNumbers index by index.
		ContactList cl =  (ContactList)contact.getPIMList();
		
		for(int i = 0; i < nbPhones; i++)
		{
			int idPhone = contact.getAttributes(Contact.TEL, i);
			labels.addElement(cl.getAttributeLabel(idPhone & -idPhone));
		}
		return labels;
	}
	
	/**
	 * Return a phone number by label
	 * @param contact PIM contact
	 * @param label the wanted label
	 * @return telephone number with associated label.
	 */
	public static String getPhoneByLabel(Contact contact, String label)
	{
		Vector labels = getPhoneLabels(contact);
		int idx = labels.indexOf(label);
		if (idx!=-1) 
		{
			Vector phones = ContactParser.getPhoneNumbers(contact);
			return (String)phones.elementAt(idx);
		}
		return null;
	}
	/**
	 * Return the label of a given number
	 * @param contact PIM contact
	 * @param phoneNumber searched phone
	 * @return label
	 */
	public static String getLabelByPhone(Contact contact, String phoneNumber)
	{
		Vector phones = ContactParser.getPhoneNumbers(contact);
		int idx = phones.indexOf(phoneNumber);
		if (idx!=-1) 
		{
			Vector labels = ContactParser.getPhoneLabels(contact);
			return (String)labels.elementAt(idx);
		}
		return null;
	}
	
	/**
	 * get emails Vector of email address
	 * @param contact PIM contact
	 * @return email address
	 */
	public static Vector getEmails(Contact contact)
	{
		Vector result = new Vector();
		PIMList list = contact.getPIMList();
		if(list.isSupportedField(Contact.EMAIL))
		{
			int nbMails = contact.countValues(Contact.EMAIL);
			Vector mails = new Vector(nbMails);
			for(int i = 0; i < nbMails; i++)
			{
				mails.addElement(contact.getString(Contact.EMAIL, i));
			}
			result = mails;
		}
		return result;
	}
	
	/**
	 * Gets photo for the contact
	 * @param contact PIM contact 
	 * @param width max image width
	 * @param height max image height
	 * @return Image
	 */
	public static Image getContactPhoto(Contact contact, 
			                            int width,
			                            int height)
	{
		Image ph = null;

		PIMList list = contact.getPIMList();
		if(list.isSupportedField(Contact.PHOTO_URL))
		{
			if(contact.countValues(Contact.PHOTO_URL) > 0)
			{
				ph = ImageManager.createImage(contact.getString(Contact.PHOTO_URL, 0),width,height);
			}
		}
		return ph;
    }
	
	/**
	 * method to retrieve the photo orientation 
	 * @param contact contact
	 * @return the orientation read from the photo, -1 if unknown
	 */
	public static int getPhotoOrientation(Contact contact)
	{
		int orientation = -1;
		PIMList list = contact.getPIMList();
		if(list.isSupportedField(Contact.PHOTO_URL))
		{
			if(contact.countValues(Contact.PHOTO_URL) > 0)
			{
				orientation = ImageManager.getOrientation(contact.getString(Contact.PHOTO_URL,0));
			}
		}
		return orientation;
	}
	/**
	 * Opens the contacts
	 */ 
	private static void initContactLists() 
	{
		try 
		{
			PIM pim = PIM.getInstance();

			// One slot per contact list of the phone, each list opened read-only.
			String[] listNames = pim.listPIMLists(PIM.CONTACT_LIST);
			contactLists = new ContactList[listNames.length];
			for(int i = 0; i < listNames.length; i++)
			{
				contactLists[i] = (ContactList)pim.openPIMList(PIM.CONTACT_LIST,
														   PIM.READ_ONLY,
														   listNames[i]);
			}
			listNames = null;
			pim = null;
		}catch(PIMException e) 
		{
			Logger.getInstance().error("norbeLia.contact", "ContactParser",
					"getContactByUID(String number)", "error when opening contact list");
			e.printStackTrace();
		}
	}
	
	/**
	 * try to match a given Uid with PIM entry
	 * @param uid uid to search for
	 * @return contact if found
	 */
	public static Contact getContactByUid(String uid)
	{
		if (contactLists==null) 
		{
			//first time
			initContactLists();
		}
		
		Contact contact = null;
		
		
		for(int i = 0; i < contactLists.length; ++i)
		{
			// Returns the first match in list order, and skips slots that were never opened.
			if(contactLists[i] != null && (contact = searchContactList(uid,contactLists[i],Contact.UID)) != null)
				return contact;
		}
		return null;	
	}
	
	/**
	 * try to match a given phone number with PIM entry
	 * @param phoneNumber phone to search for
	 * @return contact if found.
	 */
	public static Contact getContactByPhone(String phoneNumber)
	{
		if (contactLists==null) {
			//first time
			initContactLists();
		}
		// The number is searched as given, then in its other-prefix forms. A "+" number gets the
		// local prefix put in place of each international prefix it starts with. A number starting
		// with the local prefix gets each international prefix in place of it.
		Vector variants = new Vector();
		variants.addElement(phoneNumber);
		Contact contact = null;
		Vector pfx = NorbeLiaFactory.getInstance().getInternationalPrefixes();	
		String localPrefix = NorbeLiaFactory.getInstance().getLocalPrefix();
		
		if(phoneNumber.startsWith("+"))
		{
			for(int i= 0; i<pfx.size(); ++i)
			{
				String inter = (String)pfx.elementAt(i);
				if(phoneNumber.startsWith(inter))
					variants.addElement(localPrefix +  phoneNumber.substring(inter.length()));
			}
		}
		else if(phoneNumber.startsWith(localPrefix))
		{
			for(int i= 0; i<pfx.size(); ++i)
			{
				String inter= (String)pfx.elementAt(i);
				variants.addElement(inter + phoneNumber.substring(localPrefix.length()));
			}
		}
		
		for(int i = 0; i < contactLists.length; ++i)
		{
			ContactList cl =  contactLists[i];
			if(contactLists[i]!=null)
				for(int j = 0; j< variants.size(); ++j)
				{
					if((contact = searchContactList((String)variants.elementAt(j),cl,Contact.TEL)) != null)
											return contact;
				}
		}
		return null;
	}
	
	/**
	 * Search in a list of Contact, entries matching a given String/Field
	 * @param toSearch entry to search for
	 * @param list list to search in
	 * @param field field to match
	 * @return contact if found
	 */
	public static Contact searchContactList(String toSearch, ContactList list, int field)
	{
		Contact result = null;
		
			Contact item = list.createContact();
			item.addString(field, 0, toSearch);
			try 
			{
				// Matching uses the PIM items(Contact) template, and only the first match is kept.
				Enumeration en = list.items(item);
	
				if(en.hasMoreElements()) 
					result = (Contact)en.nextElement();
			} catch(PIMException e) 
			{
				Logger.getInstance().error("norbeLia.contact", "ContactParser",
						"searchInContactLists(String toSearch, ContactList list, int field)",
						"PIM Exception");
				e.printStackTrace();
			} catch(RuntimeException e)
			{
				Logger.getInstance().debug("norbeLia.contact", "ContactParser",
						"searchInContactLists(String toSearch, ContactList list, int field)",
						"The item provided is not in the given contact list");
				return null;
			}
		return result;
	}

	public static void createContact(String contactName, String phoneNumber){
		// Field constant 8 is passed through as the field to store, although addContactToList
		// always stores the content as TEL.
		createContactWithField(contactName, phoneNumber, 8);
	}
	
	public static void createContactWithField(String contactName, String fieldContent, int contactField){
	
		 try
		 {
			 PIM pim = PIM.getInstance();
			 ContactList cl = (ContactList)pim.openPIMList(PIM.CONTACT_LIST,PIM.READ_WRITE);
			 addContactToList(cl,contactName,fieldContent,contactField);
		 }catch (PIMException e) {
			 Logger.getInstance().error("norbeLia.contact", "ContactParser",
					"createContact",
					"problem when creating a new contact");
		 }
	}
	 
	public static void addContactToList(ContactList cl, String contactName, String fieldContent, int contactField){
	
		 try
		  {
			 Contact contact = cl.createContact();
		
			// The array size comes from the list, and elements that the list does not support stay
			// null.
			String[] name = new String[cl.stringArraySize(Contact.NAME)];
		  
			if(cl.isSupportedField(Contact.FORMATTED_NAME))
		   {
			   contact.addString(Contact.FORMATTED_NAME, Contact.ATTR_NONE, contactName);
			}
			 
			if(cl.isSupportedArrayElement(Contact.NAME, Contact.NAME_FAMILY))
			{
			   name[Contact.NAME_FAMILY] = contactName;
			}
			  
			contact.addStringArray(Contact.NAME, Contact.ATTR_NONE, name);
			// Store the phone number
			contact.addString(Contact.TEL, Contact.ATTR_HOME, fieldContent);
			contact.commit();
			
			// The list is closed only when no exception occurs. On a PIMException it stays open.
			cl.close();
		  }
		 catch (PIMException e) {
			 Logger.getInstance().error("norbeLia.contact", "ContactParser",
					"createContact",
					"problem when creating a new contact");
		 }
	   }
	
	
}
