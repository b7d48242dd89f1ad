package com.fennovia.android.event;

/**
 * What changed the user's coins: an exchange of coins for six-digit goods data.
 */
public enum GoldEventType {
	ExchangeGoods6
}
