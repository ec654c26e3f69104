/*
 * Part of the stand-in for the phone's multimedia services (com.sonyericsson.multimedia): the
 * music player. It plays over a play list a caller sets (setPlayList; empty at first, so there is
 * no media and the player is stopped). play/pause/next/prev/fastForward/rewind change its state
 * and tell its listeners, on the player's own event thread and in order, a moment (100 ms)
 * after the command has returned, as the phone's player reports them (MusicPlayerControl records
 * its own state after a command returns); a command with no media fails with a ControlException.
 * States: 1 playing, 2 paused (a pause, and the pause while it skips to another track),
 * 3 fast forward, 4 rewind, 7 stopped.
 */
package com.sonyericsson.multimedia;

import com.sonyericsson.multimedia.control.MediaControl;
import com.sonyericsson.multimedia.control.MediaControlListener;
import com.sonyericsson.multimedia.control.UIControl;

import java.util.Vector;

public class MediaPlayer implements MediaControl, UIControl {

	public static final int PLAYING = 1;
	public static final int PAUSED = 2;
	public static final int FAST_FORWARD = 3;
	public static final int REWIND = 4;
	public static final int STOPPED = 7;

	/** Milliseconds between a change and the moment the listeners are told. */
	private static final long LATENCY = 100;

	private final Vector listeners = new Vector();
	private Media[] playList = new Media[0];
	private int index;
	private int state = STOPPED;
	private int shown;
	private final Vector events = new Vector();
	private Thread eventThread;

	/** The player as the phone has it. */
	public static MediaPlayer getPlayer() {
		return (MediaPlayer) MultimediaServiceManager.getMultimediaService("MediaPlayer").getControl("MediaControl");
	}

	/** Sets the play list; the player stops on its first track. */
	public synchronized void setPlayList(Media[] media) {
		playList = media == null ? new Media[0] : media;
		index = 0;
		change(STOPPED);
	}

	public synchronized void addMediaControlListener(MediaControlListener listener) {
		listeners.addElement(listener);
	}

	public synchronized Media getMedia() throws ControlException {
		return playList.length == 0 ? null : playList[index];
	}

	public synchronized int getState() throws ControlException {
		return state;
	}

	public synchronized void play() throws ControlException {
		check("play");
		change(PLAYING);
	}

	public synchronized void pause() throws ControlException {
		check("pause");
		change(PAUSED);
	}

	/** Stops playing (the end of the play list). */
	public synchronized void stop() {
		change(STOPPED);
	}

	/** The skip pauses, moves to the next track from its start, and goes on as before. */
	public synchronized void next() throws ControlException {
		skip(1);
	}

	public synchronized void prev() throws ControlException {
		skip(playList.length - 1);
	}

	public synchronized void fastForward() throws ControlException {
		check("fastForward");
		change(FAST_FORWARD);
	}

	public synchronized void rewind() throws ControlException {
		check("rewind");
		change(REWIND);
	}

	/** Shows the player's own screen. */
	public synchronized void show() {
		shown++;
	}

	/** How many times the player's screen was shown. */
	public synchronized int getShownCount() {
		return shown;
	}

	private void skip(int step) throws ControlException {
		check("skip");
		int before = state;
		change(PAUSED);
		index = (index + step) % playList.length;
		playList[index].setMediaTime(0);
		change(before);
	}

	private void check(String command) throws ControlException {
		if (playList.length == 0) {
			throw new ControlException(command + ": no media");
		}
	}

	private void change(int newState) {
		state = newState;
		synchronized (events) {
			events.addElement(new Object[] {new Integer(newState), new ControlEvent(playList.length == 0 ? null : playList[index]),
				new Long(System.currentTimeMillis() + LATENCY)});
			events.notifyAll();
			if (eventThread == null) {
				eventThread = new Thread() {
					public void run() {
						tellListeners();
					}
				};
				eventThread.setDaemon(true);
				eventThread.start();
			}
		}
	}

	private void tellListeners() {
		while (true) {
			Object[] event;
			synchronized (events) {
				while (events.isEmpty()) {
					try {
						events.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				event = (Object[]) events.elementAt(0);
				events.removeElementAt(0);
			}
			// The player reports a change a moment after the command that caused it has returned.
			long due = ((Long) event[2]).longValue() - System.currentTimeMillis();
			if (due > 0) {
				try {
					Thread.sleep(due);
				} catch (InterruptedException e) {
					return;
				}
			}
			Vector l;
			synchronized (this) {
				l = (Vector) listeners.clone();
			}
			for (int i = 0; i < l.size(); i++) {
				try {
					((MediaControlListener) l.elementAt(i)).mediaControlUpdate(((Integer) event[0]).intValue(), (ControlEvent) event[1]);
				} catch (RuntimeException e) {
					// A failing listener does not stop the player telling the others.
					e.printStackTrace();
				}
			}
		}
	}
}
