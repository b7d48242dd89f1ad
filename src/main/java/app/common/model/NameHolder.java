package app.common.model;

/**
 * Posted with the goods code whose sea-plan goods list needs reloading.
 */
public class NameHolder {
	public final String name;

	public NameHolder(String name) {
		this.name = name;
	}
}
