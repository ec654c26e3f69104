/*
 * Prints log lines to standard output and throwables via printStackTrace, flushing standard output
 * after each.
 */
package app.log;

public class ConsoleLogger extends Logger {

	public void write(String message) {
		// Naive!
		System.out.println(message);
		System.out.flush();
	}
	public void writeThrowable(Throwable throwable) {
		// Naive!
		throwable.printStackTrace();
		System.out.flush();
	}	
}
