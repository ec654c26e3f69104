/*
 * Measures milliseconds from start() to now while running, or to the stop() time once stopped;
 * before any start both times are 0, giving 0.
 */
package app.log;

// Simple stop watch implementation
public class Stopwatch {
	private long startTime= 0;
	private long stopTime= 0;
	private boolean running = false;
	
	
	public void start() {
		this.startTime = System.currentTimeMillis();
		this.running = true;
	}

	public void stop() {
		this.stopTime = System.currentTimeMillis();
		this.running = false;
	}
	
	//elaspsed time in milliseconds
	public long getElapsedTime() {
		long elapsed;
		if (running) {
			elapsed = (System.currentTimeMillis() - startTime);
		} else {
			elapsed = (stopTime - startTime);
		}
		return elapsed;
	} 
}
