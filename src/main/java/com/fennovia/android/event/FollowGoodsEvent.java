package com.fennovia.android.event;

/**
 * Posted after goods were followed or unfollowed; carries no data.
 */
public class FollowGoodsEvent {
	public FollowGoodsEvent() { }
}
