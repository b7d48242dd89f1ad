package com.fennovia.android.event;

/**
 * Posted after the user's coins changed for the given reason.
 */
public class GoldChangedEvent {
	public final GoldEventType type;

	public GoldChangedEvent(GoldEventType type) {
		this.type = type;
	}

	/**
	 * True when the change was an exchange of goods data, so lists of exchanged goods reload.
	 */
	public boolean needRefresh() {
		return type == GoldEventType.ExchangeGoods6;
	}

	/**
	 * Same answer as needRefresh.
	 */
	public boolean shouldRefresh() {
		return needRefresh();
	}
}
