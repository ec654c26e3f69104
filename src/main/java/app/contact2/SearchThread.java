/*
 * Runs one keypad search for a DialerWindow as a Thread, rebuilding the owner's list from contacts
 * whose names or phone numbers match the entered digits. run picks the source contacts and tests
 * each through matchesPrefix and matchLength, which compare every entered digit with its key's
 * label characters, then adds name and number items with highlight ranges. The matched contacts
 * become the owner's results, which a later search with reuseList narrows further. Outside picker
 * mode, matching pending missed calls are appended, skipping contacts already listed. The
 * partialMatch field carries a side result from matchLength to the number item being built.
 */
package app.contact2;

import java.util.Vector;

import app.contact.ContactParser;
import app.norbelia.NorbeLiaFactory;
import ui.list.ListItem;
import app.notify.ContactNotification;

import javax.microedition.pim.Contact;

class SearchThread extends Thread{

	/**
	 * The window whose digits, results and items the search reads and rewrites.
	 */
	private final DialerWindow  owner;
	/**
	 * Supplies only the item model for each new ListItem; the items themselves are added to owner.
	 */
	private DialerWindow window;
	private boolean reuseList;
	/**
	 * Set by matchLength when a word matched only by reading the owner's search pattern as its
	 * first position; read when highlighting number items.
	 */
	private boolean partialMatch;
	

	public SearchThread(final DialerWindow owner, DialerWindow window, boolean reuseList)
	{
		this.owner = owner;
		partialMatch = false;
		this.window = window;
		this.reuseList = reuseList;
	}

	public synchronized void run() {
		try {
			Contact matchingContact = null;
			Vector uids = new Vector();
			Vector contacts;
			
			// With reuseList the previous results are searched again, so one more digit narrows
			// the last list; with no previous results there is nothing to search.
			if (reuseList && DialerWindow.getResults(owner) != null){
				contacts = DialerWindow.getResults(owner);
			}else if (reuseList && DialerWindow.getResults(owner) == null){
				contacts = new Vector();
			}else{
				contacts = NorbeLiaFactory.getInstance().getContacts();
			}

			// A null entered number skips matching and only stores the source contacts as the
			// results.
			if (this.owner.enteredNumber != null)
			{
				this.owner.setTitle(this.owner.enteredNumber);
				this.owner.layout();

				Vector results = new Vector();
				// Items are cleared before the loop, so the list shows only this search's matches.
				this.owner.clearItems();
				int contactsSize = contacts.size();

				for (int i = 0; i < contactsSize; i++) {
					// Reset per contact because matchesPrefix calls on earlier words may have set
					// it.
					partialMatch = false;
					Contact  contact = (Contact) contacts.elementAt(i);
					boolean nameFound = false;
					boolean numberFound = false;
					String itemName = "";
					String numberText = null;

					int selectionBegin = 0;
					int selectionEnd = 0;
					int selectionIndex = 0;

					String firstName = ContactParser.getGivenName(contact);
					String lastName = ContactParser.getFamilyName(contact);
					String fullName = ContactParser.getFullName(contact);
					Vector numbers = ContactParser.getPhoneNumbers(contact);

					// A digit index of -1 means no digits yet, so every contact counts as a name
					// match and the number loop is skipped.
					if (DialerWindow.getDigitIndex(owner) == -1){
						itemName = ContactParser.getFullName(contact);
						nameFound = true;
					}

					// Names are tried in the order first, last, full, and the first hit wins.
					// Offsets refer to the text "first last"; a first name match highlights the
					// first digitIndex characters.
					if (!nameFound && matchesPrefix(firstName)){
						selectionBegin = 0;
						selectionEnd = DialerWindow.getDigitIndex(owner);
						itemName += firstName + " ";
						if (lastName != null){
							itemName += lastName;
						}
						nameFound = true;
					}

					if (!nameFound && matchesPrefix(lastName)){
						if (firstName != null){
							itemName += firstName + " ";
						}
						// Example: first name "Ann" and two digits give itemName "Ann ", so the
						// highlight runs from 4 to 6 over the last name.
						selectionBegin = itemName.length();
						selectionEnd = selectionBegin +  DialerWindow.getDigitIndex(owner);
						itemName += lastName;
						nameFound = true;
					}

					if (!nameFound && matchesPrefix(fullName)){
						selectionBegin = 0;
						selectionEnd = DialerWindow.getDigitIndex(owner);
						nameFound = true;
					}

					// Numbers are tried only when no name matched, and the loop stops at the first
					// matching number, whose index is kept for the command and subtext.
					if (!nameFound){
						int nSize = numbers.size();
						for (int j = 0; j < nSize; j++){
							numberText = (String) numbers.elementAt(j);

							if (matchesPrefix(numberText)){
								selectionBegin = 0;
								selectionEnd = DialerWindow.getDigitIndex(owner);
								selectionIndex = j;

								if (selectionEnd >=selectionBegin){
									numberFound = true;
								}
							}

							// A number starting with 0 is retried with that 0 replaced by the
							// owner's search pattern. The highlight end then counts only digits
							// beyond the pattern: a 3-character pattern and 5 digits give 3; a
							// negative end rejects the number.
							if (!numberFound && numberText.startsWith("0")){
								if(matchesPrefix(DialerWindow.getSearchPattern(owner)+numberText.substring(1))){
									selectionBegin = 0;
									selectionEnd  = DialerWindow.getDigitIndex(owner) - DialerWindow.getSearchPattern(owner).length() + 1;
									selectionIndex = j;

									if (selectionEnd >=selectionBegin){
										numberFound = true;
									}
								}
							}

							if (numberFound){
								break;
							}
						}
					}

					if (nameFound || numberFound){
						String title = ContactParser.getFullName(contact);
						// An empty entered number still records the match in results and uids but
						// adds no items.
						boolean emptyInput = this.owner.enteredNumber.equals("");

						// Name matches use selection mode 1 and no phone index, so the command is
						// created for the contact as a whole.
						if (nameFound && !emptyInput){
							ListItem item;
							if (DialerWindow.getCommandFactory(owner) != null){
								item = new ListItem(window.getItemModel(),  title, DialerWindow.getCommandFactory(owner).createCommand(contact, null), DialerWindow.getContactIcon(owner), DialerWindow.getContactIconSelected(owner));
							}else{
								item = new ListItem(window.getItemModel(),  title, null, DialerWindow.getContactIcon(owner), DialerWindow.getContactIconSelected(owner));
							}

							item.setTag(contact);
							item.setSelection(selectionBegin, selectionEnd, 1);
							this.owner.addItem(item);
						}

						// True only when exactly one digit is entered and it is 0; number matches
						// are then hidden unless the owner is in picker mode.
						boolean singleZero = 
							DialerWindow.getDigitIndex(owner) == 1 && DialerWindow.getDigits(owner)[0] == 0;

						// A number item is shown when a number matched, unless only a single 0 was
						// typed outside picker mode.
						if (numberFound && (this.owner.isPickerMode() || !singleZero) && !emptyInput){

							numberText = (String) numbers.elementAt(selectionIndex);
							ListItem item;
							if (DialerWindow.getCommandFactory(owner) != null){
								// The matching number's index goes to the command so it acts on
								// that number.
								item = new ListItem(window.getItemModel(), title, DialerWindow.getCommandFactory(owner).createCommand(contact, new Integer(selectionIndex)), DialerWindow.getContactIcon(owner), DialerWindow.getContactIconSelected(owner));
							}else{
								item = new ListItem(window.getItemModel(), title, null, DialerWindow.getContactIcon(owner), DialerWindow.getContactIconSelected(owner));
							}

							item.setSubtext(numberText);

							// When matchLength skipped over the search pattern, the highlight
							// widens by the pattern length minus one to cover it in the shown
							// number.
							if (this.partialMatch){
								item.setSelection(selectionBegin, selectionEnd + DialerWindow.getSearchPattern(owner).length() - 1 , 2);
							}else{
								item.setSelection(selectionBegin, selectionEnd,  2);
							}

							this.owner.addItem(item);
						}

						// Results and uids are appended together, so isDuplicate can bound its
						// walk over uids by the results count.
						results.addElement(contact);
						uids.addElement(ContactParser.getUid(contact));
					}
				}


				// Stored before missed calls are merged, so the saved results hold only contacts
				// from this search.
				DialerWindow.setResults(owner, results);

				// Missed calls are only merged while the owner is not in picker mode.
				if (!this.owner.isPickerMode()){

					// Missed calls match by the text from getOwner, either directly or with a
					// leading 0 replaced by the search pattern.
					Vector missedCalls = NorbeLiaFactory.getInstance().getPendingItems();
					// Holds both contact titles and raw numbers already added, so each caller
					// appears at most once.
					Vector numberTexts = new Vector();
					for (int i = 0; i < missedCalls.size(); i++){
						ContactNotification missed = (ContactNotification) missedCalls.elementAt(i);
						String text = missed.getOwner();
						boolean match = false;
						boolean pendingPrefix = false;

						String textToEncode = DialerWindow.getSearchPattern(owner);
						ListItem item;

						String encodedText = DialerWindow.encodeKeys(owner, textToEncode);

						if (matchesPrefix(text)){
							match = true;

							// pendingPrefix is set when the call text starts with the search
							// pattern but the entered number does not start with its encoded form,
							// or with that form's first part when shorter; the highlight then
							// widens by the pattern length minus one.
							if (text.startsWith(DialerWindow.getSearchPattern(owner))){
								if (this.owner.enteredNumber.length() > DialerWindow.getSearchPattern(owner).length()){
									if (!this.owner.enteredNumber.startsWith(encodedText)){
										pendingPrefix = true;
									}
								}else if(this.owner.enteredNumber.length() <= DialerWindow.getSearchPattern(owner).length()){
									if (!this.owner.enteredNumber.startsWith(encodedText.substring(0, this.owner.enteredNumber.length()))){
										pendingPrefix = true;
									}
								}
							}
						}else if (text.startsWith("0")){
							// The rewritten text is kept and becomes the subtext shown for the
							// call.
							text = DialerWindow.getSearchPattern(owner) + text.substring(1);
							if (matchesPrefix(text)){
								match = true;
							}
						}

						if (match){
							Contact   c = missed.getContact();
							// Contacts already listed by the contact search are skipped by UID.
							if (c != null && !isDuplicate(uids, c)){

								String title = ContactParser.getFullName(c);
								int controlSelection = 0;
								// The missed call's number takes the same zero rewrite as the
								// contact's numbers below, also when it matched as typed.
								String callText = text.startsWith("0") ? DialerWindow.getSearchPattern(owner) + text.substring(1) : text;

								Vector controlNumbers = ContactParser.getPhoneNumbers(c);
								// Finds which of the contact's numbers the call came from,
								// comparing both after the zero rewrite; if none matches, index 0
								// is used.
								for (int j = 0; j < controlNumbers.size(); j++){
									String controlText = (String) controlNumbers.elementAt(j);
									if (controlText.startsWith("0")){
										controlText = DialerWindow.getSearchPattern(owner) + controlText.substring(1);
									}

									if (callText.equals(controlText)){
										controlSelection = j;
										break;
									}
								}

								if (!numberTexts.contains(title)){

									if (DialerWindow.getCommandFactory(owner) != null){
										item = new ListItem(window.getItemModel(),  title, DialerWindow.getCommandFactory(owner).createCommand(c, new Integer(controlSelection)), DialerWindow.getContactIcon(owner), DialerWindow.getContactIconSelected(owner));
									}else{
										item = new ListItem(window.getItemModel(),  title, null,  DialerWindow.getContactIcon(owner), DialerWindow.getContactIconSelected(owner));
									}

									item.setTag(c);
									item.setSubtext(text);

									if (pendingPrefix){
										item.setSelection(0, DialerWindow.getDigitIndex(owner) + DialerWindow.getSearchPattern(owner).length() - 1, 2);
									}else{
										item.setSelection(0, DialerWindow.getDigitIndex(owner),2);
									}

									this.owner.addItem(item);
									numberTexts.addElement(title);
								}
							}else if (c == null && !numberTexts.contains(text)){
								item = new ListItem(window.getItemModel(), text, null, DialerWindow.getCallsIcon(owner), DialerWindow.getCallsIconSelected(owner));

								if (pendingPrefix){
									item.setSelection(0, DialerWindow.getDigitIndex(owner) + DialerWindow.getSearchPattern(owner).length() - 1,1);
								}else{
									item.setSelection(0, DialerWindow.getDigitIndex(owner), 1);
								}

								this.owner.addItem(item);
								numberTexts.addElement(text);
							}
						}
					}
				}

			}else{
				DialerWindow.setResults(owner, contacts);
			}
		}
		catch (Exception ex) {
			System.out.println("Search List Window throws");
			ex.printStackTrace();
		}
	}




	/**
	 * Looks for the contact's UID in uids; the bound is the owner's stored results, which run sets
	 * to the vector built alongside uids.
	 */
	private boolean isDuplicate(Vector uids, Contact contact) {
		String uid = ContactParser.getUid(contact);
		for (int i = 0; i < DialerWindow.getResults(owner).size(); i++){
			if (((String)uids.elementAt(i)).equals(uid)){
				return true;
			}
		}
		return false;
	}


	/**
	 * Exact character comparison, so letter case must match the key's label string.
	 */
	private boolean charInSet(int digit, char c) {
		String chars = DialerWindow.getKeyLabels(owner)[digit];
		for (int i = 0; i < chars.length(); i++){
			if (c == chars.charAt(i)){
				return true;
			}
		}
		return false;
	}

	// Counts how many of the entered digits match the keypad letters of the given text.
	private int matchLength(String name) {
		boolean foundPrefix = false;
		int result = 0;
		boolean isFull = true;
		char digitChar;
		int digit;
		int i = 0;
		// Compares each entered digit with the character at the same position and stops at the
		// name's end, so a name shorter than the digits returns its length and fails
		// matchesPrefix.
		for (i = 0; i < DialerWindow.getDigitIndex(owner); i++){
			if (i < name.length()){
				digitChar = name.charAt(i);
				digit = DialerWindow.getDigits(owner)[i];
			}else{
				break;
			}

			// After position 0, a name starting with the search pattern is read as if the whole
			// pattern filled position 0, so digit i is compared with character i plus pattern
			// length minus one.
			if (i > 0 && name.startsWith(DialerWindow.getSearchPattern(owner)) && name.length() > i + DialerWindow.getSearchPattern(owner).length() - 1){
				foundPrefix = true;
				digitChar = name.charAt(i + DialerWindow.getSearchPattern(owner).length() - 1);
			}

			// On a mismatch result is i - 1. Example: name "Al" with two digits; if the first key
			// holds 'A' and the second does not hold 'l', the loop stops at i = 1 and returns 0.
			if (!charInSet(digit, digitChar)){
				isFull = false;
				result = i - 1;
				break;
			}
		}

		// If the shifted reading failed, the name is rescanned character by character and the
		// higher count kept.
		if (!isFull && foundPrefix){
			isFull = true;
			for (i = 0; i < DialerWindow.getDigitIndex(owner); i++){
				if (i < name.length()){
					digitChar = name.charAt(i);
					digit = DialerWindow.getDigits(owner)[i];
				}else{
					break;
				}

				if (!charInSet(digit, digitChar)){
					isFull = false;
					result = max(result, i - 1);
					break;
				}
			}
		}else if(isFull && foundPrefix){
			// A full match that needed the shifted reading flags partialMatch for the caller's
			// highlight.
			partialMatch = true;
		}

		// On a full match i is the number of positions checked, equal to the digit count unless
		// the name was shorter.
		if (isFull){
			result = i;
		}
		return result;
	}
	private int max(int a, int b) {
		return a >= b ? a : b;
	}

	/**
	 * Null never matches; with index -1 everything matches; with index 0 matchLength returns 0, so
	 * any non-null word matches.
	 */
	private boolean matchesPrefix(String word) {
		if (word == null){
			return false;
		}

		if (DialerWindow.getDigitIndex(owner) == -1){
			return true;
		}

		return matchLength(word) == DialerWindow.getDigitIndex(owner);
	}

}
