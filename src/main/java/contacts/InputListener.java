package contacts;

/**
 * Told how an application launch went.
 */
public interface InputListener {

	/**
	 * Reports a launch failure message.
	 */
	void setText(String message);

	/**
	 * The launch has ended.
	 */
	void clear();
}
