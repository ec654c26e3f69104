/*
 * Stand-in for javax.microedition.content.RegistryEntry (JSR-211 draft; ContentHandler in the
 * final API): a content handler of the phone, with its ID and the URL prefix it takes. It keeps
 * the invocations it received; finish answers one, back to the registry that invoked it.
 */
package javax.microedition.content;

import java.util.Vector;

public class RegistryEntry {

	private final String id;
	private final String urlPrefix;
	private final Vector requests = new Vector();

	/** urlPrefix may be null when the handler is only invoked by its ID. */
	public RegistryEntry(String id, String urlPrefix) {
		this.id = id;
		this.urlPrefix = urlPrefix;
	}

	public String getID() {
		return id;
	}

	boolean takes(Invocation invoc) {
		if (invoc.getID() != null) {
			return invoc.getID().equals(id);
		}
		return urlPrefix != null && invoc.getURL() != null && invoc.getURL().startsWith(urlPrefix);
	}

	synchronized void receive(Invocation invoc) {
		invoc.setStatus(Invocation.ACTIVE);
		requests.addElement(invoc);
	}

	/** The invocations received, oldest first. */
	public synchronized Invocation[] getRequests() {
		Invocation[] r = new Invocation[requests.size()];
		requests.copyInto(r);
		return r;
	}

	/**
	 * Answers a received invocation with the given status (OK, CANCELLED) and arguments;
	 * the invoking registry's listener is told when the invocation asked for a response.
	 */
	public void finish(Invocation invoc, String[] args, int status) {
		synchronized (this) {
			if (!requests.removeElement(invoc)) {
				throw new IllegalArgumentException("Not a request of " + id);
			}
		}
		invoc.setArgs(args);
		invoc.setStatus(status);
		if (invoc.getResponseRequired()) {
			invoc.invoker.respond(invoc);
		}
	}
}
