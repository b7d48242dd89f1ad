package app.common.model;

/**
 * Posted after a follow state changes; followed lists reload.
 */
public class FollowChangedEvent {
	public FollowChangedEvent() { }
}
