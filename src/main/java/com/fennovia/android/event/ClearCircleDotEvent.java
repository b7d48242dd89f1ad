package com.fennovia.android.event;

/**
 * Posted when the red dots of bought goods are to be cleared; carries no data.
 */
public class ClearCircleDotEvent {
	public ClearCircleDotEvent() { }
}
