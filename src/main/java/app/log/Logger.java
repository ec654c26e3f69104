/*
 * Shared level-based logger. The debug, info, warn, error and fatal methods pass levels 1 to 5 to
 * dispatch. Dispatch checks the level range and the optional tag filter, builds "LEVEL
 * [class.method]" plus an optional elapsed time and the message, and hands the line to the
 * subclass's write. Subclasses supply only write and writeThrowable. getInstance lazily creates
 * one ConsoleLogger shared by all callers. Nested beginSession and endSession calls share one
 * Stopwatch, whose elapsed milliseconds appear in each line while any session is open.
 */
package app.log;

import java.util.Vector;

/**
 * Simple level based logging.
 */
public abstract class Logger {

	/**
	 * Null outside a session; while it is null, lines carry just ": " after the bracket instead of
	 * an elapsed time.
	 */
	private Stopwatch timer = null;
	private int depth = 0;
	
	//Messages
	private Vector messages;
	
	private static Logger instance;
	
	private Vector filterTags;
	
	// Levels from minLevel (inclusive) to maxLevel (exclusive) are written
	private int minLevel;
	private int maxLevel;
	
	//closing flag
	private boolean closed;
	
	//tag based filtering
	private boolean filterByTag;
	

	/**
	 * Always installs a new ConsoleLogger and replaces any earlier instance; references already
	 * held keep the old logger, with its own level and session state.
	 */
	public static Logger install(){
		instance = new ConsoleLogger();
		return instance;
	};
	
	public static Logger getInstance() {
		if (instance == null) install();
		return instance;
	}
	
	public Logger() {
		//init vectors
		messages = new Vector();
		filterTags = new Vector();
		
		this.minLevel = 0;
		this.maxLevel = 6;
		
		this.closed = false;
		
		this.filterByTag = false;
	}
	
	/**
	 * Example: setMinLevel(3) leaves warn, error and fatal. Any value of 6 or more silences
	 * everything, since maxLevel stays 6.
	 */
	public void setMinLevel(int logLevel) {
		this.minLevel = logLevel;
	}
	
	private void dispatch(int level,String filter,String klass,String method,String message) {
		// Level 0 passes the default range but matches no case, so nothing is written for it.
		if (level >= this.minLevel && level < this.maxLevel) {
			// Check tags
			if (! filterByTag || filterTags.contains(filter) ) {
				StringBuffer msg;
				switch(level) {
					case 1: // debug
						// With a session open for 1250 ms, a debug call yields "DEBUG
						// [Foo.bar](1250): message".
						msg = new StringBuffer()
							.append("DEBUG ")
							.append("[")
							.append(klass)
							.append(".")
							.append(method)
							.append("]")
							.append((timer != null) ? "(" + timer.getElapsedTime() + "): " : ": ")
							.append(message);
							write(msg.toString());
						break;
					case 2: // info
						msg = new StringBuffer()
							.append("INFO ")
							.append("[")
							.append(klass)
							.append(".")
							.append(method)
							.append("]")
							.append((timer != null) ? "(" + timer.getElapsedTime() + "): " : ": ")
							.append(message);
						write(msg.toString());
						break;
					case 3: // warning
						msg = new StringBuffer()
							.append("WARN ")
							.append("[")
							.append(klass)
							.append(".")
							.append(method)
							.append("]")
							.append((timer != null) ? "(" + timer.getElapsedTime() + "): " : ": ")
							.append(message);
						write(msg.toString());
						break;
					case 4: // error
						msg = new StringBuffer()
							.append("ERROR ")
							.append("[")
							.append(klass)
							.append(".")
							.append(method)
							.append("]")
							.append((timer != null) ? "(" + timer.getElapsedTime() + "): " : ": ")
							.append(message);
						write(msg.toString());
						break;
					case 5: // fatal
						msg = new StringBuffer()
							.append("FATAL ")
							.append("[")
							.append(klass)
							.append(".")
							.append(method)
							.append("]")
							.append((timer != null) ? "(" + timer.getElapsedTime() + "):" : ": ")
							.append(message);
						write(msg.toString());
						break;
					}
				}
			}
	}
	
	private void dispatchWithThrowable(int level,String filter,String klass,String method,String message,Throwable throwable) {
		dispatch(level,filter,klass,method,message);
		// The stack trace follows the message line and repeats only the level check, so it is
		// written even when the tag filter dropped the message.
		if (level >= this.minLevel && level < this.maxLevel && throwable != null) {
			writeThrowable(throwable);
		}		
	}
	
	public void fatal(String filter,String klass,String method,String message,Throwable throwable) {
		dispatchWithThrowable(5,filter,klass,method,message,throwable);
	}
	
	public void error(String filter,String klass,String method,String message) {
		dispatch(4,filter,klass,method,message);
	}
	
	public void error(String filter,String klass,String method,String message,Throwable throwable) {
		dispatchWithThrowable(4,filter,klass,method,message,throwable);
	}
	
	public void warn(String filter,String klass,String method,String message) {
		dispatch(3,filter,klass,method,message);
	}

	public void info(String filter,String klass,String method,String message) {
		dispatch(2,filter,klass,method,message);
	}
	
	public void info(String filter,String klass,String method,String message,Throwable throwable) {
		dispatchWithThrowable(2,filter,klass,method,message,throwable);
	}

	public void debug(String filter,String klass,String method,String message) {
		dispatch(1,filter,klass,method,message);
	}
	
	/**
	 * Timed session based log entries 
	 */
	public void beginSession() {
		// Only the outermost call starts the stopwatch; inner calls just raise the count. For
		// example, two begins give depth 2, and the first end leaves the timer running.
		if (timer == null) {
			depth = 1;
			timer = new Stopwatch();
			timer.start();
		} else {
			depth++;
		}
		
	}
	
	public void endSession() {
		// An end with no open session is ignored, so depth cannot go below zero here; the timer is
		// discarded when the outermost session ends.
		if (timer != null) {
			depth--;
			if (depth == 0) {
				timer.stop();
				timer = null;
			}
		}
	}
	
	/**
	 * Platform dependent 
	 */
	public abstract void write(String message);
	public abstract void writeThrowable(Throwable throwable);
}
