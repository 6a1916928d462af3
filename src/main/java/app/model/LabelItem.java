/*
 * Pairs an integer id with a text label; both fields are public and mutable.
 */
package app.model;

public class LabelItem {

	public int id;

	public String label;

	public LabelItem(int id, String label) {
		this.id = id;
		this.label = label;
	}
}
