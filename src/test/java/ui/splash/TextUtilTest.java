package ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;
import ui.core.Component;
import app.style.TextStyle;

/**
 * Rules of the text truncation the side bar, panels and lists use to fit a text into a width.
 */
public class TextUtilTest {

	private static TextStyle style;

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
		style = Component.getTheme().getTextStyle();
	}

	@Test
	public void textThatFitsIsKeptWhole() {
		String text = "Missed calls";
		// A width exactly the text's own keeps it whole, so the fit test includes equality.
		assertEquals(text, TextUtil.truncateText(text, style, style.getStringWidth(text)));
	}

	@Test
	public void longTextIsCutWithAnEllipsisWithinTheWidth() {
		String text = "A very long operator name that cannot fit";
		int width = style.getStringWidth(text) / 2;
		String cut = TextUtil.truncateText(text, style, width);

		assertTrue(cut.endsWith("..."));
		assertTrue(text.startsWith(cut.substring(0, cut.length() - 3)));
		assertTrue(cut.length() > 3);
		assertTrue(style.getStringWidth(cut) <= width);
		// One more character would no longer fit.
		String longer = text.substring(0, cut.length() - 2) + "...";
		assertTrue(style.getStringWidth(longer) > width);
	}

	@Test
	public void tooNarrowLeavesOnlyTheEllipsis() {
		// The ellipsis alone is returned even though it is wider than 1 pixel.
		assertEquals("...", TextUtil.truncateText("Calendar", style, 1));
	}
}
