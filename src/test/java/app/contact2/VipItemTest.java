/*
 * Drives the VIP items that the contacts sidebar menu builds from the default VIPs of an alternate
 * configuration file. Before start, boot gives Ann a photo that carries an orientation segment and
 * registers a handler for the contact editor id. The tests then send keys to the root and read the
 * requests that handler received. They also paint an item into a recording Graphics, edit contacts
 * behind the menu, and decode an oversized photo. The contact and the handler are class-wide, so
 * any request counted in one test also includes those from tests run before it.
 */
package app.contact2;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.contact.ContactParser;
import app.contact.Phone;
import app.image.ImageManager;
import app.sidebar2.SideBarMenu;
import app.sidebar2.VipItem;
import main.ServiceRegistry;
import player.ui.item.ThumbnailItem;

/** The VIP sidebar items (from the configuration's default VIPs) and contact edits. */
public class VipItemTest {

	static Contact ann;
	/**
	 * Registered in boot under the contact editor id. Its getRequests records each invocation sent
	 * to that id.
	 */
	static RegistryEntry phonebook = new RegistryEntry("native-phonebookui-contact", null);

	/** A JPEG with an EXIF orientation of 6 (turned a quarter), in the phone's file system. */
	static String photo() throws Exception {
		// The returned URL names a file in this directory under the user's home. mkdirs creates
		// the directory on the first run.
		File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/vipTest");
		dir.mkdirs();
		File f = new File(dir, "ann.jpg");
		// The file is removed when the JVM exits, so runs do not leave photos behind.
		f.deleteOnExit();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The image is 40 by 20, not square, so turning it a quarter swaps its width and height,
		// and nameStartsPastTheTurnedPhoto relies on that.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		byte[] image = jpeg.toByteArray();
		// The test expects getPhotoOrientation to read this segment back as 6.
		byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
			0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
		FileOutputStream out = new FileOutputStream(f);
		// The segment goes right after the JPEG's two-byte start marker and before the rest of the
		// encoder's output, so the file stays a JPEG with the segment at its head.
		out.write(image, 0, 2);
		out.write(exif);
		out.write(image, 2, image.length - 2);
		out.close();
		return "file:///vipTest/ann.jpg";
	}

	@BeforeClass
	public static void boot() throws Exception {
		ann = Phone.contact("Ann", "Lee", new String[] {"0612345678"});
		ann.addString(Contact.PHOTO_URL, Contact.ATTR_NONE, photo());
		// The photo URL is added after the contact's first commit, so a second commit is needed to
		// store it.
		ann.commit();
		// Registered before start, so the handler exists from the program's first run.
		Registry.register(phonebook);
		start("208", new String[] {"HS-ConfigPath: /app/contact2/vip_config.xml"});
	}

	/**
	 * Sends a raw key code to the root and gives the UI 300 ms to act on it.
	 */
	static void key(int code) {
		root().handleKey(code);
		sleep(300);
	}

	@Test
	public void fireOpensContactEditorBackCallsNumber() {
		VipItem vip = (VipItem) VipListTest.contactsMenu().getMenuItem(1);
		assertEquals("Ann Lee", vip.getLabel());
		assertNotNull(vip.vipInfo.getThumbnail(40, 40));
		assertEquals(6, vip.vipInfo.getPhotoOrientation());
		// One DOWN must land the selection on Ann's item.
		key(gameKey(Canvas.DOWN));
		assertSame(vip, VipListTest.contactsMenu().getMenuItem(VipListTest.contactsMenu().getSelectedIndex()));
		key(gameKey(Canvas.FIRE));
		// FIRE on the item must send exactly one edit invocation, and its first argument must be
		// Ann's UID.
		Invocation[] edits = phonebook.getRequests();
		assertEquals(1, edits.length);
		assertEquals("edit", edits[0].getAction());
		assertEquals(ContactParser.getUid(ann), edits[0].getArgs()[0]);
		// The back key on the selected VIP dials its number, which shows in the output as a tel:
		// request.
		key(ServiceRegistry.getContactService().getBackKey());
		assertTrue(output().indexOf("tel:0612345678") >= 0);
		// Returns the home screen to idle so that later tests start from there.
		root().enterIdleState();
	}

	/** The name beside a photo turned a quarter starts 4 pixels past the turned photo. */
	@Test
	public void nameStartsPastTheTurnedPhoto() throws Exception {
		VipItem vip = (VipItem) VipListTest.contactsMenu().getMenuItem(1);
		// The item draws through a ThumbnailItem kept in its field logic, which is read by
		// reflection.
		ThumbnailItem thumb = (ThumbnailItem) field(vip, "logic");
		final int[] nameX = new int[1];
		// This Graphics records only the x of the last string drawn; the region, colour and font
		// calls do nothing.
		thumb.paint(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				nameX[0] = x;
			}
			public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int a) {
			}
			public void setColor(int rgb) {
			}
			public void setFont(Font font) {
			}
		});
		Image photo = vip.vipInfo.getThumbnail(0, 0);
		// A square photo would have equal width and height, and the check could not tell a turned
		// photo from an upright one.
		assertTrue(photo.getWidth() != photo.getHeight());
		// Once turned, the photo's height is the width it takes on screen. For example, a left of
		// 10 and a height of 20 put the name at 10 + 5 + 20 + 4 = 39.
		assertEquals(thumb.left + 5 + photo.getHeight() + 4, nameX[0]);
	}

	@Test
	public void vipFollowsContactEdits() throws Exception {
		SideBarMenu menu = VipListTest.contactsMenu();
		// Help & Desk was created from the configuration at boot, so it is found by its configured
		// number.
		Contact desk = ContactParser.getContactByPhone("0800123456");
		// The name array runs family then given, so Desk and Service give the label "Service
		// Desk". The new work number must reach the widget info for slot 1.
		desk.setStringArray(Contact.NAME, 0, Contact.ATTR_NONE, new String[] {"Desk", "Service", null, null, null});
		desk.setString(Contact.TEL, 0, Contact.ATTR_WORK, "0800999999");
		desk.commit();
		assertEquals("Service Desk", menu.getMenuItem(2).getLabel());
		assertEquals("0800999999", Config.getInstance().getWidgetInfo(1).phone);
		// Removing the contact drops its item, which leaves two items in the menu.
		Phone.contacts().removeContact(desk);
		assertEquals(2, menu.getCount());
	}

	/** A photo above the size limit whose embedded preview outgrows the stream scan's buffer: the preview is shown. */
	@Test
	public void largePhotoShowsItsLargePreview() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		BufferedImage preview = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		java.util.Random noise = new java.util.Random(1);
		for (int i = 0; i < 600 * 600; i++)
			preview.setRGB(i % 600, i / 600, noise.nextInt());
		ImageIO.write(preview, "jpg", jpeg);
		File f = new File(System.getProperty("user.home"), ".microemulator/filesystem/vipTest/big.jpg");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		jpeg.writeTo(out);
		out.close();
		assertNotNull(ImageManager.createImage("file:///vipTest/big.jpg", 40, 40));
	}
}
