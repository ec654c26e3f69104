/*
 * Stand-in for javax.microedition.content.Invocation (JSR-211 Content Handler API): a request to a
 * content handler (its ID, URL, type, action and arguments) and, once answered, its status.
 */
package javax.microedition.content;

public class Invocation {

	public static final int INIT = 1;
	public static final int ACTIVE = 2;
	public static final int OK = 5;
	public static final int CANCELLED = 6;

	private String id;
	private String url;
	private String type;
	private String action;
	private String[] args = new String[0];
	private boolean responseRequired = true;
	private int status = INIT;
	Registry invoker;

	public Invocation() {
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args == null ? new String[0] : args;
	}

	public boolean getResponseRequired() {
		return responseRequired;
	}

	public void setResponseRequired(boolean responseRequired) {
		this.responseRequired = responseRequired;
	}

	public int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}
}
