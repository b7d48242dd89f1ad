package app.common.model;

/**
 * The label is stored as given; a null label is accepted.
 */
public class LabelHolder {
	public String label;

	public LabelHolder(String label) {
		this.label = label;
	}

	/**
	 * For a deleted friend, the label is the friend's user id.
	 */
	public String getUserId() {
		return label;
	}
}
