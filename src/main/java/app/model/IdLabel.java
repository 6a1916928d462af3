/*
 * Pairs an integer id with a text label; both fields are public and mutable.
 */
package app.model;

public class IdLabel {

	public int id;

	public String label;

	public IdLabel(int id, String label) {
		this.id = id;
		this.label = label;
	}
}
