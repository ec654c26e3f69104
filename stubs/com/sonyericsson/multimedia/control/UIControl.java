/*
 * Stand-in for com.sonyericsson.multimedia.control.UIControl: shows a service's own screen.
 */
package com.sonyericsson.multimedia.control;

public interface UIControl {

	void show();
}
