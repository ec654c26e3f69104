/*
 * Stand-in for javax.microedition.global.ResourceManager (JSR 238, Mobile Internationalization
 * API). Resources of a base name are read from the classpath file /global/<baseName>.txt, a plain
 * UTF-8 text format of this stand-in: one resource a line, "<id>=<text>"; empty lines and lines
 * starting with '#' are skipped. getString(id) gives the text, getData(id) its UTF-8 bytes.
 * A missing file or id throws ResourceException (unchecked, as in JSR 238).
 */
package javax.microedition.global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ResourceManager {

	private Hashtable resources = new Hashtable();

	private ResourceManager() {
	}

	public static ResourceManager getManager(String baseName) {
		// No locale is looked up. JSR 238 searches the current locale's resource files under
		// /global, but this stub reads one text file for every locale.
		InputStream in = ResourceManager.class.getResourceAsStream("/global/" + baseName + ".txt");
		if (in == null) {
			throw new ResourceException(ResourceException.RESOURCE_NOT_FOUND,
					"no resource file for base name " + baseName);
		}
		ResourceManager manager = new ResourceManager();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			String text = new String(out.toByteArray(), "UTF-8");
			int start = 0;
			while (start < text.length()) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String line = text.substring(start, end);
				if (line.endsWith("\r")) {
					line = line.substring(0, line.length() - 1);
				}
				start = end + 1;
				int eq = line.indexOf('=');
				if (line.length() == 0 || line.charAt(0) == '#' || eq < 0) {
					continue;
				}
				manager.resources.put(Integer.valueOf(line.substring(0, eq).trim()), line.substring(eq + 1));
			}
		} catch (IOException e) {
			throw new ResourceException(ResourceException.RESOURCE_NOT_FOUND, e.getMessage());
		}
		return manager;
	}

	public String getString(int id) {
		String value = (String) resources.get(new Integer(id));
		if (value == null) {
			throw new ResourceException(ResourceException.RESOURCE_NOT_FOUND, "no resource " + id);
		}
		return value;
	}

	public byte[] getData(int id) {
		try {
			return getString(id).getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new ResourceException(ResourceException.RESOURCE_NOT_FOUND, e.getMessage());
		}
	}
}
