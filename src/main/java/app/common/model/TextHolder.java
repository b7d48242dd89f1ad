package app.common.model;

/**
 * The no-argument constructor leaves text null until it is assigned.
 */
public class TextHolder {
	public String text;

	public TextHolder() { }

	public TextHolder(String text) {
		this.text = text;
	}

	/**
	 * A share result: a null or empty text means the share succeeded.
	 */
	public boolean isSuccess() {
		return text == null || text.isEmpty();
	}

	/**
	 * The failure message of a share result; null or empty on success.
	 */
	public String getMessage() {
		return text;
	}
}
