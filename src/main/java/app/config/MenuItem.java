/*
 * Holds one menu entry: its id, label, language id, icon file names and images, locked flag,
 * contact shortcuts and level. The menu parser creates it with only an id and fills the rest
 * through the setters. The unselected icon is loaded from its file name the first time it is
 * requested, then kept.
 */
package app.config;

import app.log.Logger;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class MenuItem {
	private String menuId;

	/**
	 * Stays -1 until the menu parser sets it to the menu's language_id.
	 */
	private int languageId = -1;

	private String label;

	/** File name for the unselected icon */
	private String iconName;

	private String selectedIconName;

	private String disabledIconName;

	private Image iconUnselected;

	private Image iconSelected;

	private Image iconDisabled;

	private boolean locked = false;

	private ContactShortcut[] items;

	private int level;

	public MenuItem(String menuId) {
		super();
		this.menuId = menuId;
	}

	/**
	 * Takes the images directly; when iconUnselected is non-null here, getIconUnselected returns
	 * it without reading any file.
	 */
	public MenuItem(String menuId, String label, Image iconUnselected, Image iconSelected,
			Image iconDisabled, boolean locked, ContactShortcut[] items) {
		this.menuId = menuId;
		this.label = label;
		this.iconUnselected = iconUnselected;
		this.iconSelected = iconSelected;
		this.iconDisabled = iconDisabled;
		this.locked = locked;
		this.items = items;
	}

	public String getMenuId() {
		return menuId;
	}

	public int getLevel() {
		return level;
	}

	public int getLanguageId() {
		return languageId;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Builds the path from Config's big image path, then "hs3_big/", then iconName. If loading
	 * fails, the error is logged and null is returned. The field then stays null, so the next call
	 * tries to load the file again.
	 */
	public Image getIconUnselected() {
		if (iconUnselected == null) {
			try {
				iconUnselected = Image.createImage(Config.getInstance()
						.getBigImagePath()
						+ "hs3_big/" + iconName);
			} catch (IOException e) {
				Logger.getInstance().error("config", getClass().getName(),
						"getIconUnselected",
						"MenuId=" + menuId + " : Error creating icon " + iconName);
			}

		}
		return iconUnselected;
	}

	public boolean isLocked() {
		return locked;
	}

	public ContactShortcut[] getItems() {
		return items;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setSelectedIconName(String selectedIconName) {
		this.selectedIconName = selectedIconName;
	}

	public void setDisabledIconName(String disabledIconName) {
		this.disabledIconName = disabledIconName;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setItems(ContactShortcut[] items) {
		this.items = items;
	}

}
