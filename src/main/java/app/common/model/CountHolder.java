package app.common.model;

/**
 * A primitive int, so count can never be null, unlike ids.
 */
public class CountHolder {
	public int count;

	public CountHolder(int count) {
		this.count = count;
	}

	/**
	 * For a WeChat pay result, the count is the error code; 0 means paid.
	 */
	public int getCode() {
		return count;
	}
}
