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
}
