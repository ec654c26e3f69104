/*
 * Plain record of one saved widget slot: contact name, phone, phone label and uid.
 */
package app.config;

public class WidgetInfo {
	public String name; 
	public String phone; 
	public String phoneLabel;
	public String uid;
}
