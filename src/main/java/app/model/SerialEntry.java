/*
 * Carries an id, a label and a type string; implementing Serializable lets instances go through
 * standard Java serialization.
 */
package app.model;

import java.io.Serializable;

public class SerialEntry implements Serializable {

	public int id;
	public String label;
	public String type;

	public SerialEntry(int id, String label, String type) {
		this.id = id;
		this.label = label;
		this.type = type;
	}
}
