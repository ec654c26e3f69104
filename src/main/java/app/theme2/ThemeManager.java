package app.theme2;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import ui.core.Component;

/*
 * The theme manager gives access to the themed images of the individual buttons, panels, etc.
 * 
 * Each image is assembled from 9 pieces for the border and the center
 */

public class ThemeManager {

	private static ThemeManager instance = null;

	// this always points to the currently active theme

	private String basePath;
	private final String defaultPath = "/Thema/Default/";

	private Hashtable cache = new Hashtable();

	/**
	 * Created lazily on first use with the theme name current at that moment; a later theme change
	 * does not reach this instance.
	 */
	public static ThemeManager getInstance() {
		if (instance == null)
			instance = new ThemeManager(Component.getTheme().getName());
		return instance;
	}

	/**
	 * A non-null name gets a trailing "/" appended, so "OrangeDemo" becomes "OrangeDemo/".
	 */
	private ThemeManager(String basePath) {
		/*
		 * The basePath holds a "base" theme path if possible, if not it's using the default theme
		 */
		if (basePath != null) {
			this.basePath = basePath + "/";
		} else {
			this.basePath = defaultPath;
		}
	}

	public Image getImage(String id, int width, int height) {
		Image result = null;

		// always try to load the one from theme base directory
		if (result == null) {
			result = loadImage(basePath, id, width, height);
		}

		// try to load from the default theme
		if ((result == null) && (basePath != defaultPath)) {
			result = loadImage(defaultPath, id, width, height);
		}

		return result;
	}

	private Image loadImage(String path, String id, int width, int height) {
		/*
		 * assemble the image from the 9 png pieces of the given id,
		 * the pieces are cached per id once rendering succeeded
		 */
		Image result = null;
		// The cache is keyed by id alone, not by path, so once a piece set loads from the theme
		// folder or the default folder that set serves every later call for this id.
		NinePatchImage img = (NinePatchImage) cache.get(id);
		if (img == null) {
			String[] files = {
					path + id + "/corner_top_left.png",
					path + id + "/border_top.png",
					path + id + "/corner_top_right.png",
					path + id + "/border_left.png",
					path + id + "/center.png",
					path + id + "/border_right.png",
					path + id + "/corner_bottom_left.png",
					path + id + "/border_bottom.png",
					path + id + "/corner_bottom_right.png"
					};
			img = new NinePatchImage(files);
			// attempt to render and return it
			result = img.render(width, height);
			// A failed render is not cached, so a missing image is retried from disk on every
			// call.
			if (result != null)
				cache.put(id, img);
		} else {
			// attempt to render and return it
			result = img.render(width, height);
		}
		return result;
	}

}
