package app.config;

/**
 * Plain holder of the data stored for one slot.
 */
public class WidgetInfo {
	public String id; 
	public String label; 
	public String iconFile;
	public String action;
}
