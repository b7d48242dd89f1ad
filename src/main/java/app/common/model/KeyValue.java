/*
 * Holds one mutable string pair; either field may be null.
 */
package app.common.model;

public class KeyValue {
	public String key;
	public String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
