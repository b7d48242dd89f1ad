package app.common.model;

/**
 * A country collected (added true) or removed from the collection (added false).
 */
public class CountryRequest {
	public final String code;
	public final boolean added;

	public CountryRequest(String code, boolean added) {
		this.code = code;
		this.added = added;
	}
}
