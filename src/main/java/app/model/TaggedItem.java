/*
 * Pairs an id and a label with a free-form tag string, all public fields.
 */
package app.model;

public class TaggedItem {

	public int id;

	public String label;

	public String tag;

	public TaggedItem(int id, String label, String tag) {
		this.id = id;
		this.label = label;
		this.tag = tag;
	}
}
