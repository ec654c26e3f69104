package app.ui.container;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** A panel paints its grey background, then its items and buttons. */
public class PanelTest {

	@Test
	public void anEmptyPanelPaintsItsBackground() {
		final int[] filled = new int[1];
		// This stub counts fillRect calls. An empty panel fills exactly once, for its background.
		new Panel().paint(new Graphics() {
			public void setColor(int r, int g, int b) {
			}

			public void fillRect(int x, int y, int w, int h) {
				filled[0]++;
			}
		});
		assertEquals(1, filled[0]);
	}
}
