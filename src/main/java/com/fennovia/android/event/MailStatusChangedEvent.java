package com.fennovia.android.event;

/**
 * Posted after the confirm state of a customs mail changed; mail lists reload.
 */
public class MailStatusChangedEvent {
	public MailStatusChangedEvent() { }
}
