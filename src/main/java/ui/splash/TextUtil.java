/*
 * Shortens a string to fit a pixel width, ending it with an ellipsis.
 */
package ui.splash;

import app.style.TextStyle;

public class TextUtil
{
	public static String truncateText(String str, TextStyle renderer, int pixels)
	{
		if (renderer.getStringWidth(str) > pixels)
		{
			int limit = pixels - renderer.getStringWidth("...");
			// Drops characters from the end until the text fits beside the ellipsis; if no prefix
			// fits, only "..." remains.
			for (int i = str.length() ; i >= 0; i--)
			{
				str = str.substring(0,i);
				if (renderer.getStringWidth(str) <= limit)
				{
					break;
				}			
			}
			str += "...";
		}
		return str;
	}
}
