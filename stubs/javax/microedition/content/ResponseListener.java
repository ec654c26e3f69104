/*
 * Stand-in for javax.microedition.content.ResponseListener (JSR-211): told when a response is
 * waiting in a registry.
 */
package javax.microedition.content;

public interface ResponseListener {

	void invocationResponseNotify(Registry registry);
}
