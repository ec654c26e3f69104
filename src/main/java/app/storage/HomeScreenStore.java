/*
 * Keeps home screen state in a single MIDP record store, with fixed records for configuration
 * flags, the menu table, contact options and per-position items. A new store gets empty records,
 * so every fixed record id exists and setRecord can overwrite it. An empty record means nothing
 * has been saved yet. The load methods then return null or leave their target unchanged. The save
 * methods catch and print exceptions instead of throwing them.
 */
package app.storage;

import app.config.Settings;
import app.config.WidgetInfo;
import app.log.Logger;
import contacts.ContactEntry;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Record layout: 1 = configuration state, 2 = menu table, 3 = options,
 * 4 and above = one record per item.
 */
public class HomeScreenStore {
	private RecordStore store;
	
	public HomeScreenStore() {
		try {
			// false means do not create, so a missing store goes to the not-found branch, which
			// creates and fills it.
			store=RecordStore.openRecordStore("HS_31_store", false, RecordStore.AUTHMODE_ANY, true);
		} catch (RecordStoreNotFoundException e) { // Store does not exist
			createEmptyRecords(); 
		} catch (Exception e) {
			Logger.getInstance().error("config.storage", getClass().getName(), "Storage", "Error opening HomeScreen RMS", e);
			store=null;
		}
	}
	
	private void createEmptyRecords() {
		try {
			Logger.getInstance().info("config.storage", getClass().getName(), "createEmptyStore", "Record Store not created : Create it !");
			store=RecordStore.openRecordStore("HS_31_store", true, RecordStore.AUTHMODE_ANY, true);
			
			// Initialize all records
			for (int i=0; i < 13; i++) {
				store.addRecord(null, 0, 0);
			}
		} catch (Exception e) {
			Logger.getInstance().error("config.storage", getClass().getName(), "createEmptyStore", "Error creating HomeScreen RMS", e);
		}
	}
	
	public void reset() {
		try {
			store.closeRecordStore();
			// The store must be closed before it can be deleted. The store created afterward again
			// has 13 empty records.
			RecordStore.deleteRecordStore("HS_31_store");
		} catch (Exception e) {
			Logger.getInstance().error("config.storage", getClass().getName(), "resetStore", "Error deleting HomeScreen RMS",e);
		}
		createEmptyRecords();
	}
	
	public void loadConfig(Settings config) throws RecordStoreException {
		int length=store.getRecordSize(1);
		// Empty means never saved, so config keeps its current values.
		if (length != 0) {
			byte[] data=new byte[length];
			store.getRecord(1, data, 0); 
			ConfigStateCodec codec = new ConfigStateCodec(config);
			codec.read(data);
		}
	}
	
	public void saveConfig(Settings config) {
		byte[] data = new ConfigStateCodec(config).write();
		try {
			store.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveItem(WidgetInfo item, int index) {
		byte[] data = new ItemCodec(item).write();
		try {
			// Index 0 goes to record 4; in a store created here, indices above 9 have no record.
			store.setRecord(4+index, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public WidgetInfo loadItem(int index) {
		try {
			int length=store.getRecordSize(4+index);
			if (length != 0) {
				byte[] data=new byte[length];
				store.getRecord(4+index, data, 0); 
				return new ItemCodec(data).getItem();
			}
		} catch (Exception e) {
			System.out.println("Error reading HomeScreen RMS");
			System.out.println("Exception :"+e.getMessage());
			e.printStackTrace();
		}
		// Returns null both for an empty record and for a read failure.
		return null;
	}
	
	public void clearItem(int index) {
		try {
			// An empty record makes loadItem return null for this index.
			store.setRecord(4+index, new byte[0], 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[][] loadTable() throws RecordStoreException {
		int length=store.getRecordSize(2);
		if (length != 0) {
			byte[] data=new byte[length];
			store.getRecord(2, data, 0);
			RecordCodec codec = new RecordCodec();
			codec.load(data); 
			return codec.readTable();
		}
		
		// Returns null when no table was saved; the sidebar and menu handlers treat a null table
		// as no stored menu.
		return null;
	}
	
	public void saveTable(String [][] table) {
		RecordCodec codec = new RecordCodec();
		codec.allocate(codec.sizeOf(table));
		codec.writeTable(table);
		byte[] data=codec.toBytes();
		try {
			store.setRecord(2, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ContactEntry[] loadOptions() throws RecordStoreException {
		ContactEntry[] options=null;
		int length=store.getRecordSize(3);
		if (length != 0) {
			byte[] data=new byte[length];
			store.getRecord(3, data, 0);
			RecordCodec codec = new RecordCodec();
			codec.load(data);
			int size=codec.readByte();
			options=new ContactEntry[size];
			for (int i=0; i < size; i++) {
				String key = codec.readString();
				// Empty keys, written for null entries, turn back into null slots.
				if ((key != null) && (!key.equals("")) ) {
					options[i]=new ContactEntry(key);
				} else {
					options[i]=null;
				}
			}
		}
		
		return options;
	}
	
	public void saveOptions(ContactEntry[] options) {
		RecordCodec codec = new RecordCodec();
		int size=options.length;
		int dataSize = codec.sizeOf(size);
		for (int i=0; i < size; i++) {
			if (options[i] != null) {
				dataSize += codec.sizeOf(options[i].getKey());
			} else {
				dataSize += codec.sizeOf("");
			}
		}
		codec.allocate(dataSize);
		// The count is a single byte and readByte sign-extends it, so only lengths up to 127 read
		// back as written.
		codec.writeByte(size);
		for (int i=0; i < size; i++) {
			if (options[i] != null) {
				codec.writeString(options[i].getKey());
			} else {
				codec.writeString("");
			}
		}
		byte[] data = codec.toBytes();
		try {
			store.setRecord(3, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
