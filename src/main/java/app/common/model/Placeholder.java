/*
 * Carries no state, so instances differ only by identity.
 */
package app.common.model;

public class Placeholder {
	public Placeholder() { }
}
