/*
 * Builds a status screen of five stacked rows (signal, network and battery state text, battery,
 * connectivity slots, and two usage gauges) from values read from the NorbeLiaFactory instance,
 * then keeps them current through the setter callbacks it registers for in the constructor. Each
 * create*Row helper stores its widgets in fields, and every setter writes through those fields, so
 * the setters work only once construction has built the rows. Five boolean flags mirror which
 * connectivity slots are filled, and updateStatusLabel reads all of them to choose the header
 * text. onShow re-reads usage and the power flag, and dispose unregisters the listeners.
 */
package app.ui.home;

import app.screens.RootScreen;
import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import settings.LevelListener;
import settings.ToggleListener;
import settings.ValueListener;
import ui.window.Container;
import ui.window.TitleBar;
import app.ui.window.FieldWindow;
import ui.split.ImageView;
import ui.split.Margin;
import ui.split.ProgressBar;
import ui.split.SplitPane;
import ui.split.TextLabel;
import ui.split.VerticalList;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Displays status information for the phone.
 */
public class HomeWindow extends FieldWindow 
		  implements ToggleListener, LevelListener, ValueListener
                                         {

	// resource variables
	private ItemProvider strings;

    /**
     * Left label of the operator row; setNetworkState rewrites its text.
     */
    private TextLabel signalText;

	/**
	 * Right label of the operator row; setBatteryState writes its text.
	 */
	private TextLabel operatorText;

	/**
	 * Icon of the signal row; setSignalLevel replaces its image.
	 */
	private ImageView signalIcon;

	private TextLabel signalLabel;

    /**
     * Indexed by setBatteryState's argument, so it must be 0..4.
     */
    private static int[] batteryLabelIds = {203,146,147,148,149};
    /**
     * Indexed by setNetworkState's argument, so it must be 0..2.
     */
    private static final int[] signalLabelIds = {151,150,152};

	/**
	 * setLevel and setCharging both replace this image, so whichever runs last decides the
	 * picture.
	 */
	private ImageView batteryIcon;

	/**
	 * Shows the level name followed by the raw level and "%", written only by setLevel.
	 */
	private TextLabel batteryLabel;

    /**
     * Entry 0 is the header shown when no connectivity flag is set; entries 1..5 label the slots
     * in addConnectivityIcon, so positions passed there must be 0..5.
     */
    private static int[] statusTextIds = {153,154,155,80,83,81};
	
	/**
	 * Created on the first getConnectivityIcon(3) call and reused afterwards; stays null if its
	 * image failed to load, so the next call tries again.
	 */
	private ImageView bluetoothIcon;

	/**
	 * Created lazily for getConnectivityIcon(4).
	 */
	private ImageView wifiIcon;

	/**
	 * Created lazily for getConnectivityIcon(1).
	 */
	private ImageView usbIcon;

	/**
	 * Created lazily for getConnectivityIcon(2).
	 */
	private ImageView infraredIcon;

	/**
	 * Created lazily for getConnectivityIcon(5).
	 */
	private ImageView flightIcon;

	/**
	 * Mirrors whether slot 3 is filled; starts from isPowerOn and changes through setNotify.
	 */
	private boolean notifyOn;

	/**
	 * Mirrors slot 4; starts from isInfraredOn and changes through setAirplane.
	 */
	private boolean airplaneOn;

	/**
	 * Mirrors slot 1; starts from isBluetoothOn and changes through setBluetooth.
	 */
	private boolean bluetoothOn;

	/**
	 * Mirrors slot 2; starts from isWifiOn and changes through setWifi.
	 */
	private boolean wifiOn;

	/**
	 * Mirrors slot 5; starts from isRoaming and changes through setLocked.
	 */
	private boolean flightOn;

	/**
	 * Holds statusLabel followed by six empty slots; setChildAt fills or clears a slot by
	 * position, so the slot count never changes and entries never shift.
	 */
	private VerticalList connectivityRow;

	private TextLabel statusLabel;

    /**
     * Parallel to signalIconNames; both are indexed by the 0..5 value computed in setSignalLevel.
     */
    private int[] signalLevelIds =  {145,144,143,142,141,140};
	
    /**
     * Image file names under /StatusSignal/; index 0 is used for signal level 0.
     */
    private String[] signalIconNames = {"research","signal1","signal2","signal3","signal4","signal5"};
	/**
	 * Image file names under /Battery/; index 0 is used while charging or at level 0, and indices
	 * 1..4 come from setLevel.
	 */
	private String[] batteryIconNames = {"charging","battery1","battery2","battery3","battery4"};

	/**
	 * Text of the form used, item 156, item 157, total, item 156; refreshUsage rebuilds it.
	 */
	private TextLabel researchLabel;

	/**
	 * Percentage of used entries out of the total, rebuilt by refreshUsage.
	 */
	private ProgressBar researchGauge;

	private TextLabel airtimeLabel;

	private ProgressBar airtimeGauge;

	/**
	 * The order of rows added here is their order on screen, and listeners are registered only
	 * after every field the setters use has been filled.
	 */
	public HomeWindow(RootScreen screen, String title) {
		super(screen, new TitleBar(screen, title), true);		
		
	    // Must be set before any create*Row call, because every row reads its text from it.
	    strings = Config.getPlatform();
	    
        setSeparators(true);
		setSpacing(2);
		addRow(createSignalRow(getContent()));
		
		addRow(createOperatorRow(getContent()));
		
		addRow(createBatteryRow(getContent()));
		
		addRow(createConnectivityRow(getContent()));

		addRow(createUsageRow(getContent()));

		// These listeners stay registered until dispose removes them.
		NorbeLiaFactory.getInstance().addNetworkListener(this);
		NorbeLiaFactory.getInstance().addBatteryListener(this);
		NorbeLiaFactory.getInstance().addStateListener(this);		
	}

	/**
	 * Takes 5 off the content height the superclass has just set, e.g. a content area 200 high
	 * becomes 195.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		content.setSize(content.width, content.height - 5);
	}

    /**
     * signalLabel and signalIcon must exist before setSignalLevel runs, because it writes to both,
     * so the row shows the current level from the start.
     */
    private Container createSignalRow(Container parent) {
		SplitPane temp = new SplitPane(parent);
		temp.setRatio(70);
		signalLabel = new TextLabel(parent, strings.getItemName(134));
		signalLabel.setIndent(10);
		signalIcon = new ImageView(temp,null);
		setSignalLevel(NorbeLiaFactory.getInstance().getSignalLevel());
		temp.addChild(signalLabel);
		temp.setSecond(signalIcon);
		return temp;
    }
    
    
    /**
     * Both labels start with item 135 and are overwritten at once by setNetworkState and
     * setBatteryState, which need signalText and operatorText already assigned.
     */
    private Container createOperatorRow(Container parent) {
		SplitPane temp = new SplitPane(parent);
		temp.setRatio(70);
		signalText = new TextLabel(temp, strings.getItemName(135));
		signalText.setIndent(10);
		operatorText = new TextLabel(temp, strings.getItemName(135));
		operatorText.setFontSize(0);
		operatorText.setFontStyle(1);
		operatorText.setTextColor(0xffff8800);
		setNetworkState(NorbeLiaFactory.getInstance().getNetworkState());
		setBatteryState(NorbeLiaFactory.getInstance().getBatteryState());
		temp.addChild(signalText);
		temp.setSecond(operatorText);
		return temp;
    }

	/**
	 * setLevel runs before setCharging; when charging, setCharging swaps in icon 0 but keeps the
	 * level text setLevel wrote.
	 */
	private Container createBatteryRow(Container parent) {
		SplitPane temp = new SplitPane(parent);
		temp.setRatio(70);
		batteryLabel = new TextLabel(parent, strings.getItemName(136));
		batteryLabel.setIndent(10);
		batteryIcon = new ImageView(temp,null);
		setLevel(NorbeLiaFactory.getInstance().getBatteryLevel());
		setCharging(NorbeLiaFactory.getInstance().isCharging());
		temp.addChild(batteryLabel);
		temp.setSecond(batteryIcon);
		return temp;
    }
	
	/**
	 * The slots must exist before any addConnectivityIcon call, since that call replaces a slot by
	 * position rather than appending; updateStatusLabel runs last, once all five flags hold their
	 * initial values.
	 */
	private Container createConnectivityRow(Container parent) {
		NorbeLia phoneUtil = NorbeLiaFactory.getInstance();
		connectivityRow = new VerticalList(parent);
		connectivityRow.setSpacing(1);
		statusLabel = new TextLabel(connectivityRow, "");
		statusLabel.setIndent(10);
		connectivityRow.addChild(statusLabel);
		// reserve one slot per connectivity entry
		for (int i=0;i<6;i++) {
			connectivityRow.addChild((Container)null);
		}
		notifyOn = phoneUtil.isPowerOn();
		if (notifyOn) {
			addConnectivityIcon(3);
		}
		airplaneOn = phoneUtil.isInfraredOn();
		if (airplaneOn) {
			addConnectivityIcon(4);
		}
		bluetoothOn = phoneUtil.isBluetoothOn();
		if (bluetoothOn) {
			addConnectivityIcon(1);
		}
		wifiOn = phoneUtil.isWifiOn();
		if (wifiOn) {
			addConnectivityIcon(2);
		}
		flightOn = phoneUtil.isRoaming();
		if (flightOn) {
			addConnectivityIcon(5);
		}
		updateStatusLabel();
		return connectivityRow;
    }
	
	/**
	 * The position picks both the label text from statusTextIds and the icon, and whatever already
	 * occupies that slot is replaced.
	 */
	private void addConnectivityIcon(int position) {
		SplitPane temp = new SplitPane(connectivityRow);
		temp.setRatio(70);
		TextLabel signalText = new TextLabel( temp, strings.getItemName(statusTextIds[position])+": ");
		signalText.setIndent(10);
		temp.addChild(signalText);
		// May be null when the position is outside 1..5 or its image could not be loaded.
		temp.setSecond(getConnectivityIcon(position));
		connectivityRow.setChildAt(temp, position);
	}

	/**
	 * Clears the slot rather than removing it, so later positions keep their index.
	 */
	private void removeConnectivityIcon(int position) {
	    connectivityRow.setChildAt(null, position);
	}

	/**
	 * With all five flags false the header is statusTextIds[0]; if any flag is true it becomes
	 * item 24 followed by ": ", with the entries listed below it.
	 */
	private void updateStatusLabel(){
		if ( (!notifyOn && !airplaneOn && !bluetoothOn && !wifiOn && !flightOn) ) {
			statusLabel.setText(strings.getItemName(statusTextIds[0]));
		} else {
			statusLabel.setText(strings.getItemName(24)+": ");
		}
	}
	
	/**
	 * Builds a title, then two entries, each a half-split row with a title and a gauge inside a
	 * 10-pixel margin and a text line beneath it; refreshUsage later updates the same gauges and
	 * labels.
	 */
	private Container createUsageRow(Container parent) {
		VerticalList usageList = new VerticalList(parent);
		usageList.setSpacing(5);
		TextLabel memoryTitle = new TextLabel(usageList, strings.getItemName(137));
		memoryTitle.setIndent(10);
		usageList.addChild(memoryTitle);

		VerticalList researchEntry = new VerticalList(parent);
		researchEntry.setSpacing(1);
		SplitPane contactsRow = new SplitPane(usageList);
		contactsRow.setRatio(50);
		int entryName = NorbeLiaFactory.getInstance().getMaxNameLength();
		// The total is the used count plus the second value, e.g. 30 used and 70 more gives 100.
		int entryUsed = entryName + NorbeLiaFactory.getInstance().getMaxEntries();
		TextLabel contactsTitle = new TextLabel(contactsRow, strings.getItemName(138));
		contactsTitle.setIndent(10);
		Margin gaugeMargin = new Margin(contactsRow, 10, 0);
		
		researchGauge = new ProgressBar(gaugeMargin);
		// The division is done in double and then truncated, e.g. 30/100 gives 30 and 1/3 gives
		// 33; if both values are 0 the result is NaN, which the int cast turns into 0.
		researchGauge.setProgress((int) ((double)entryName/entryUsed * 100.0));
		
		contactsRow.addChild(contactsTitle);
		gaugeMargin.addChild(researchGauge);
		contactsRow.setSecond(gaugeMargin);
		researchEntry.addChild(contactsRow);
		
	   	StringBuffer tempString = new StringBuffer();
	   	tempString.append(entryName);
	   	tempString.append(strings.getItemName(156));
	   	tempString.append(" ");
	   	tempString.append(strings.getItemName(157));
	   	tempString.append(" ");
	   	tempString.append(entryUsed);
	   	tempString.append(strings.getItemName(156));

		researchLabel = new TextLabel(usageList, tempString.toString());
		researchLabel.setIndent(10);
		researchEntry.addChild(researchLabel);
		usageList.addChild(researchEntry);
		
		VerticalList airtimeEntry = new VerticalList(parent);
		airtimeEntry.setSpacing(1);
		SplitPane airtimeRow = new SplitPane(usageList);
		airtimeRow.setRatio(50);
		int timeUsed = NorbeLiaFactory.getInstance().getMinDigits();
		// Same scheme as the entries gauge: used plus the second value is the total, e.g. 4 and 12
		// give 16 and a 25% gauge.
		int timeMax = timeUsed + NorbeLiaFactory.getInstance().getMaxDigits();
		TextLabel airtimeTitle = new TextLabel(airtimeRow, strings.getItemName(139));
		airtimeTitle.setIndent(10);
		Margin gaugeMargin2 = new Margin(airtimeRow, 10, 0);
		airtimeGauge = new ProgressBar(gaugeMargin2);
		airtimeGauge.setProgress((int) ((double)timeUsed/timeMax * 100.0));

		airtimeRow.addChild(airtimeTitle);
		gaugeMargin2.addChild(airtimeGauge);
		airtimeRow.setSecond(gaugeMargin2);
		airtimeEntry.addChild(airtimeRow);
		
	   	StringBuffer airtimeText = new StringBuffer();
	   	airtimeText.append(timeUsed);
	   	airtimeText.append(strings.getItemName(156));
	   	airtimeText.append(" ");
	   	airtimeText.append(strings.getItemName(157));
	   	airtimeText.append(" ");
	   	airtimeText.append(timeMax);
	   	airtimeText.append(strings.getItemName(156));
		airtimeLabel = new TextLabel(usageList, airtimeText.toString());
		airtimeLabel.setIndent(10);
		airtimeEntry.addChild(airtimeLabel);
		usageList.addChild(airtimeEntry);
				
		return usageList;
    }

	/**
	 * Repeats the calculations of createUsageRow and writes into the fields it created, so it must
	 * not run before construction finishes.
	 */
	private void refreshUsage() {
		int entryName = NorbeLiaFactory.getInstance().getMaxNameLength();
		int entryUsed = entryName + NorbeLiaFactory.getInstance().getMaxEntries();
		researchGauge.setProgress((int) ((double)entryName/entryUsed * 100.0));
	   	StringBuffer tempString = new StringBuffer();
	   	tempString.append(entryName);
	   	tempString.append(strings.getItemName(156));
	   	tempString.append(" ");
	   	tempString.append(strings.getItemName(157));
	   	tempString.append(" ");
	   	tempString.append(entryUsed);
	   	tempString.append(strings.getItemName(156));
		researchLabel.setText(tempString.toString());
		int timeUsed = NorbeLiaFactory.getInstance().getMinDigits();
		int timeMax = timeUsed + NorbeLiaFactory.getInstance().getMaxDigits();
		airtimeGauge.setProgress((int) ((double)timeUsed/timeMax * 100.0));
	   	StringBuffer airtimeText = new StringBuffer();
	   	airtimeText.append(timeUsed);
	   	airtimeText.append(strings.getItemName(156));
	   	airtimeText.append(" ");
	   	airtimeText.append(strings.getItemName(157));
	   	airtimeText.append(" ");
	   	airtimeText.append(timeMax);
	   	airtimeText.append(strings.getItemName(156));
		airtimeLabel.setText(airtimeText.toString());
	}
	
	/**
	 * Prefixes item 135 to the label chosen by the state, e.g. state 1 appends the text of
	 * signalLabelIds[1].
	 */
	public void setNetworkState(int state) {
		// State must be 0..2, or the array index fails.
		signalText.setText(strings.getItemName(135)+ " "+ strings.getItemName(signalLabelIds[state]));
	}
	
	public void setBatteryState(int charge) {
		operatorText.setText(strings.getItemName(batteryLabelIds[charge]));
	}

	
	/**
	 * Left empty, so requests to change the subtitle have no effect here.
	 */
	public void setSubtitle(String subtitle) {
	}

	/**
	 * Left empty, so the title given to the constructor stays as it is.
	 */
	public void setTitle(String title) {
	}

	
	/**
	 * Level 0 gives index 0; otherwise each 20 points maps to one step, e.g. 1..20 gives 1, 55
	 * gives (54)/20+1 = 3, and 81..100 gives 5, so levels 0..100 cover indices 0..5.
	 */
	public void setSignalLevel(int signalLevel) {
		// map the level onto one of the six signal icons
		int iconIndex =0;
		if (signalLevel != 0) {
			iconIndex = (signalLevel-1)/20+1;
		}
		signalLabel.setText(strings.getItemName(134) +" "+ strings.getItemName(signalLevelIds[iconIndex]));
	   	try {
			// The label has already been updated, so if the image fails to load, only a message is
			// printed and the old icon stays.
			signalIcon.setImage(Image.createImage("/StatusSignal/"+signalIconNames[iconIndex]+".png"));
		} catch (IOException ex) {
			System.out.println("problem loading Status signal icon");
		}
	}
	

	/**
	 * Level 0 gives index 0; otherwise each 25 points maps to one step, e.g. 60 gives 59/25+1 = 3,
	 * and 76..100 gives 4.
	 */
	public void setLevel(int batteryLevel) {
		// map the level onto one of the battery icons
		int iconIndex =0;
		if (batteryLevel != 0) {
			iconIndex = (batteryLevel-1)/25+1;
		}
		try {
			batteryIcon.setImage(Image.createImage("/Battery/"+batteryIconNames[iconIndex]+".png"));
		} catch (IOException ex) {
			System.out.println("problem loading Status signal icon");
		}
		batteryLabel.setText(strings.getItemName(136) +" "+ batteryLevel+"%");
	}
	
	/**
	 * When true, shows icon 0 and leaves the label as it was. When false, redraws from the current
	 * battery level.
	 */
	public void setCharging(boolean charging) {
		if (charging) {
			try {
				batteryIcon.setImage(Image.createImage("/Battery/"+batteryIconNames[0]+".png"));
			} catch (IOException ex) {
				System.out.println("problem loading battery icon");
			}
		} else {
			setLevel(NorbeLiaFactory.getInstance().getBatteryLevel());
		}
	}
	
	/**
	 * Builds each icon on its first request and returns the cached view afterwards; an index
	 * outside 1..5 returns null.
	 */
	private ImageView getConnectivityIcon(int index) {
		if (index == 3) {
			if (bluetoothIcon == null) {
				try {
					bluetoothIcon = new ImageView(this, Image.createImage("/Functions/Orange_SI_20x20_bluett.png"));
				} catch (IOException ex) {
					Logger.getInstance().error("ui.window.go_to", getClass().getName(), "loadConnectivityIcon", "problem loading bluetooth icon");
				}
			}
			return bluetoothIcon;
		} else if (index == 2) {
			if (infraredIcon == null) {
				try {
					infraredIcon = new ImageView(this, Image.createImage("/Functions/Orange_SI_20x20_IR.png"));
				} catch (IOException ex) {
					Logger.getInstance().error("ui.window.go_to", getClass().getName(), "loadConnectivityIcon", "problem loading infrared icon");
				}
			}
			return infraredIcon;
		} else if (index == 1) {
			if (usbIcon == null) {
				try {
					usbIcon = new ImageView(this, Image.createImage("/Functions/Orange_SI_20x20_USB.png"));
				} catch (IOException ex) {
					Logger.getInstance().error("ui.window.go_to", getClass().getName(), "loadConnectivityIcon", "problem loading usb icon");
				}
			}
			return usbIcon;
		} else if (index == 4) {
			if (wifiIcon == null) {
				try {
					wifiIcon = new ImageView(this, Image.createImage("/Functions/Orange_SI_20x20_IR.png"));
				} catch (IOException ex) {
					Logger.getInstance().error("ui.window.go_to", getClass().getName(), "loadConnectivityIcon", "problem loading WiFi icon");
				}
			}
			return wifiIcon;
		} else if (index == 5) {
			if (flightIcon == null) {
				try {
					flightIcon = new ImageView(this, Image.createImage("/Functions/Orange_SI_20x20_IR.png"));
				} catch (IOException ex) {
					Logger.getInstance().error("ui.window.go_to", getClass().getName(), "loadConnectivityIcon", "problem loading Flightmode icon");
				}
			}
			return flightIcon;
		} else {
			return null;
		}
	}
	
	/**
	 * Does not change the flags; the setters below set their flag first, so updateStatusLabel sees
	 * the new state before the layout is redone.
	 */
	public void setConnectivity(int index, boolean active) {
		if (active) {
			addConnectivityIcon(index);
		} else {
			removeConnectivityIcon(index);
		}
		updateStatusLabel();
		layout();
	}
	
	/**
	 * Does nothing when the value has not changed, so onShow can call it each time without
	 * rebuilding the slot.
	 */
	public void setNotify(boolean on) {
		if (notifyOn != on) {
			notifyOn = on;
			setConnectivity(3, on);
		} 
	}
	
	/**
	 * Same pattern for flightOn and slot 5.
	 */
	public void setLocked(boolean on) {
		if (flightOn != on) {
			flightOn = on;
			setConnectivity(5, on);
		} 
	}
	
	/**
	 * Same pattern for wifiOn and slot 2.
	 */
	public void setWifi(boolean on) {
		if (wifiOn != on) {
			wifiOn = on;
			setConnectivity(2, on);
		} 
	}
	
	/**
	 * Same pattern for bluetoothOn and slot 1.
	 */
	public void setBluetooth(boolean on) {
		if (bluetoothOn != on) {
			bluetoothOn = on;
			setConnectivity(1, on);
		} 
	}
	
	/**
	 * Same pattern for airplaneOn and slot 4.
	 */
	public void setAirplane(boolean on) {
		if (airplaneOn != on) {
			airplaneOn = on;
			setConnectivity(4, on);
		} 
	}
	
	/**
	 * Each time the window is shown, it re-reads the usage counters and the power state.
	 */
	public void onShow() {
		super.onShow();
		refreshUsage();
		setNotify(NorbeLiaFactory.getInstance().isPowerOn());
	}
	
	public void dispose() {
		// stop listening for phone state changes
		NorbeLiaFactory.getInstance().removeNetworkListener(this);
		NorbeLiaFactory.getInstance().removeBatteryListener(this);
		NorbeLiaFactory.getInstance().removeStateListener(this);
	}

}
