package com.fennovia.android.event;

/**
 * Posted after the goods goodsCode were bought; screens that list it reload.
 */
public class BuyGoodsEvent {
	public final String goodsCode;

	public BuyGoodsEvent(String goodsCode) {
		this.goodsCode = goodsCode;
	}
}
