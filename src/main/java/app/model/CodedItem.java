/*
 * Holds an id, a label, a code string and an integer position, all set once by the constructor.
 */
package app.model;

public class CodedItem {

	public int id;
	public String label;
	public String code;
	public int position;

	public CodedItem(int id, String label, String code, int position){
		this.id = id;
		this.label = label;
		this.code = code;
		this.position = position;
	}
}
