/*
 * Stand-in for javax.microedition.content.Registry (JSR-211): the phone's content handlers and an
 * application's invocations. No handler is registered at first; handlers are added through the
 * stand-in's own register. invoke hands the Invocation to its handler (found by ID, else by URL
 * prefix) and fails with an IOException when none takes it; responses come back through
 * getResponse and the ResponseListener.
 */
package javax.microedition.content;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Registry {

	private static final Hashtable registries = new Hashtable();
	private static final Vector handlers = new Vector();

	private ResponseListener listener;
	private final Vector responses = new Vector();

	private Registry() {
	}

	/** The registry of the application of that class. */
	public static Registry getRegistry(String classname) {
		synchronized (registries) {
			Registry r = (Registry) registries.get(classname);
			if (r == null) {
				r = new Registry();
				registries.put(classname, r);
			}
			return r;
		}
	}

	/** Installs a content handler in the phone. */
	public static void register(RegistryEntry handler) {
		handlers.addElement(handler);
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	/** The handler of that ID (exact), or whose ID starts with it; null when there is none. */
	public RegistryEntry forID(String id, boolean exact) {
		synchronized (handlers) {
			for (int i = 0; i < handlers.size(); i++) {
				RegistryEntry h = (RegistryEntry) handlers.elementAt(i);
				if (exact ? h.getID().equals(id) : h.getID().startsWith(id)) {
					return h;
				}
			}
		}
		return null;
	}

	/** Returns true when this application must exit for the handler to run; never here. */
	public boolean invoke(Invocation invocation) throws IOException {
		RegistryEntry handler = null;
		synchronized (handlers) {
			for (int i = 0; i < handlers.size() && handler == null; i++) {
				if (((RegistryEntry) handlers.elementAt(i)).takes(invocation)) {
					handler = (RegistryEntry) handlers.elementAt(i);
				}
			}
		}
		if (handler == null) {
			throw new IOException("No content handler for " + (invocation.getID() != null ? invocation.getID() : invocation.getURL()));
		}
		invocation.invoker = this;
		handler.receive(invocation);
		return false;
	}

	/** The oldest waiting response; null when none waits and wait is false. */
	public Invocation getResponse(boolean wait) {
		synchronized (responses) {
			while (wait && responses.isEmpty()) {
				try {
					responses.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
			if (responses.isEmpty()) {
				return null;
			}
			Invocation r = (Invocation) responses.elementAt(0);
			responses.removeElementAt(0);
			return r;
		}
	}

	void respond(Invocation invocation) {
		synchronized (responses) {
			responses.addElement(invocation);
			responses.notifyAll();
		}
		ResponseListener l = listener;
		if (l != null) {
			l.invocationResponseNotify(this);
		}
	}
}
