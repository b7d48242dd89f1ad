package app.common.model;

/**
 * Posted with true when the first-page function guide shows and false when it is removed.
 */
public class FlagHolder {
	public final boolean enabled;

	public FlagHolder(boolean enabled) {
		this.enabled = enabled;
	}
}
