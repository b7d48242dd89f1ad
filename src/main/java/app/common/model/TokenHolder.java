package app.common.model;

/**
 * Posted with the industry code whose demand list needs reloading.
 */
public class TokenHolder {
	public final String token;

	public TokenHolder(String token) {
		this.token = token;
	}
}
