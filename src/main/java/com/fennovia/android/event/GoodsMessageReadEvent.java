package com.fennovia.android.event;

/**
 * Posted after the messages of the goods code goods were read.
 */
public class GoodsMessageReadEvent {
	public final String goods;

	public GoodsMessageReadEvent(String goods) {
		this.goods = goods;
	}
}
