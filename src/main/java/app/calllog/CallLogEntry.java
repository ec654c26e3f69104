/*
 * Wraps one platform Call as a contact notification. The constructor copies key, date, rank,
 * checked flag and call-type weight into the base class, then resolveLabel sets title and owner to
 * the matching contact's full name when the call's contact id resolves, or else to the display
 * number. The entry then registers with the NorbeLiaFactory singleton, under the contact's uid
 * when a contact was found and otherwise as a contact finder under its title.
 */
package app.calllog;

import app.norbelia.NorbeLiaFactory;
import app.notify.ContactNotification;
import app.contact.ContactParser;
import app.log.Logger;

import com.sonyericsson.pim.Call;

import javax.microedition.pim.Contact;

/**
 * Call log entry built from one platform Call record; title, date, rank and weight are copied at
 * construction, while isChecked and getSubtitle are read live each time.
 */
public class CallLogEntry extends ContactNotification {

	private Call call;

	public CallLogEntry(Call aCall) {
		super();
		this.call = aCall;

		setKey(CallFieldReader.getId(call));
		setDate(CallFieldReader.getDate(call));
		setSubtitle(NorbeLiaFactory.getInstance().formatDate(getDate()));
		setRank(CallFieldReader.getRank(call));
		setChecked(CallFieldReader.isChecked(call));
		// Weight is the value CallLogListener filters on to sort entries into its voice and video
		// lists.
		setWeight(getCallType());

		// Must run before the check below, since it is where setContact may be called.
		resolveLabel();
		if (getContact() != null) {
			NorbeLiaFactory.getInstance().addContactChangeListener(ContactParser.getUid(getContact()), this);
		} else {
			NorbeLiaFactory.getInstance().addContactFinder(getTitle(), this);
		}
	}

	// 7 for a missed voice call, 8 for a missed video call, 0 otherwise
	private int getCallType() {
		int type = call.getInt(402, 0);

		if (type == 2) {
			int service = call.getInt(404, 0);

			// For a call whose field 402 is 2, only a 404 value of 1073741824 gives 8; any other
			// 404 value gives 7.
			if (service == 1073741824) {
				return 8;
			}

			return 7;
		}

		return 0;
	}

	@Override
	public String getOwner() {
		return CallFieldReader.getDisplayNumber(call);
	}

	public void logCall() {
		Logger.getInstance().debug(
			"norbeLia.SE.callLog",
			this.getClass().getName(),
			"pp()",
			new StringBuffer().append("*** CallLog :").append(getTitle())
				.append(" -> ").append((isChecked() ? "already checked" : "unchecked"))
				.toString());
		Logger.getInstance().debug(
			"norbeLia.SE.callLog",
			this.getClass().getName(),
			"pp()",
			new StringBuffer().append("at ").append(getTime()).append(" in short ").append(
				getSubtitle()).toString());
	}

	public void resolveLabel() {

		String title =  CallFieldReader.getDisplayNumber(call);
		// titre d'un contact
		String contactId = CallFieldReader.getContactId(call);
		if (contactId != null) {
			Contact contact = ContactParser.getContactByUid(contactId);
			if (contact == null) {
				Logger.getInstance().debug(
					"norbeLia.SE.callLog",
					this.getClass().getName(),
					"initLabel",
					"Warning: contact == null");
			} else {
				setContact(contact);
				String name = ContactParser.getFullName(contact);
				if (name != null) {
					title = name;
				}
			}
		}
		
		setTitle(title);
		// getOwner is overridden to return the display number, so a contact name stored here is
		// not what getOwner reports.
		setOwner(title);
	}

	@Override
	public String getSubtitle() {
		return NorbeLiaFactory.getInstance().formatDate(getDate());
	}

	@Override
	public void onContactChanged() {
		Contact contact = getContact();
		String title = null;
		if (contact != null) {
			title = ContactParser.getFullName(contact);
		} else {
			title = CallFieldReader.getDisplayNumber(call);
		}
		// Only the title is refreshed; the owner set in resolveLabel is left as it was.
		setTitle(title);
	}

	@Override
	public boolean isChecked() {
		return CallFieldReader.isChecked(call);
	}
}
