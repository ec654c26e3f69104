package app.sidebar2;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import testutil.HomeScreenHarness;
import static testutil.HomeScreenHarness.*;

public class ProbeTmpTest {
	static String state() {
		SideBar bar = root().getMenu();
		StringBuffer sb = new StringBuffer("focused=" + bar.isFocused() + " content=" + root().content);
		for (int i = 0; i < bar.getItemCount(); i++) {
			SideBarMenu m = bar.getItem(i);
			if (m.isActive()) sb.append(" ACTIVE " + i + " " + m.getName() + " item " + m.getSelectedIndex() + " " + m.getMenuItem(m.getSelectedIndex()).getLabel());
		}
		return sb.toString();
	}
	static void key(int k) throws Exception {
		Object c = current();
		java.lang.reflect.Method p = javax.microedition.lcdui.Canvas.class.getDeclaredMethod("keyPressed", new Class[] { int.class });
		java.lang.reflect.Method r = javax.microedition.lcdui.Canvas.class.getDeclaredMethod("keyReleased", new Class[] { int.class });
		p.setAccessible(true); r.setAccessible(true);
		p.invoke(c, new Object[] { new Integer(k) }); r.invoke(c, new Object[] { new Integer(k) });
		waitForUi();
	}
	@Test public void probe() throws Exception {
		HomeScreenHarness.start("208");
		int mark = output().length();
		System.err.println("CUR " + current()+" root="+root()); sleep(3000); System.err.println("CUR2 " + current()); System.err.println("S0 " + state());
		java.lang.reflect.Field f1 = app.ui.screen.RootScreen.class.getDeclaredField("ready"); f1.setAccessible(true);
		java.lang.reflect.Field f2 = app.screens.RootScreen.class.getDeclaredField("inputEnabled"); f2.setAccessible(true);
		System.err.println("ready=" + f1.get(root()) + " input=" + f2.get(root()) + " down=" + gameKey(Canvas.DOWN));
		
		key(gameKey(Canvas.DOWN)); System.err.println("S1 " + state());
		key(gameKey(Canvas.DOWN)); System.err.println("S2 " + state());
		key(gameKey(Canvas.UP)); key(gameKey(Canvas.UP)); System.err.println("S3 " + state());
		key(gameKey(Canvas.UP)); System.err.println("S4 " + state());
		key(gameKey(Canvas.RIGHT)); System.err.println("S5 " + state());
		key(gameKey(Canvas.RIGHT)); System.err.println("S6 " + state());
		key(gameKey(Canvas.RIGHT)); System.err.println("S7 " + state());
		key(gameKey(Canvas.FIRE)); System.err.println("S8 " + state());
		key(gameKey(Canvas.LEFT)); System.err.println("S9 " + state());
		System.err.println("=====OUTPUT=====\n" + output().substring(mark));
	}
}
