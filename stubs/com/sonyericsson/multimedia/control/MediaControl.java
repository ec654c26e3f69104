/*
 * Stand-in for com.sonyericsson.multimedia.control.MediaControl: the commands and state of a
 * media player.
 */
package com.sonyericsson.multimedia.control;

import com.sonyericsson.multimedia.ControlException;
import com.sonyericsson.multimedia.Media;

public interface MediaControl {

	void addMediaControlListener(MediaControlListener listener);

	Media getMedia() throws ControlException;

	int getState() throws ControlException;

	void play() throws ControlException;

	void pause() throws ControlException;

	void next() throws ControlException;

	void prev() throws ControlException;

	void fastForward() throws ControlException;

	void rewind() throws ControlException;
}
