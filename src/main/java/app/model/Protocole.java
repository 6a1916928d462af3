/*
 * Holds one row of a protocol list: its id, display name, a row kind and the id of the domain it
 * belongs to.
 */
package app.model;

public class Protocole {

	public int id;

	public String name;

	/**
	 * <br> 1 : Titre du domaine
	 * <br> 2 : Protocole
	 */
	public int kind;

	public int domainId;

	public Protocole(int id, String name, int kind, int domainId) {
		this.id = id;
		this.name = name;
		this.kind = kind;
		this.domainId = domainId;
	}
}
