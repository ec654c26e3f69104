/*
 * Stand-in for com.sonyericsson.multimedia.control.MediaControlListener: told each player state
 * change.
 */
package com.sonyericsson.multimedia.control;

import com.sonyericsson.multimedia.ControlEvent;

public interface MediaControlListener {

	void mediaControlUpdate(int state, ControlEvent event);
}
