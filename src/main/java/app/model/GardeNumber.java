/*
 * Plain data holder for one directory entry, filled field by field through the constructor in
 * parameter order; being Serializable lets a whole entry be put into an Intent extra and read back
 * on the receiving screen.
 */
package app.model;

import java.io.Serializable;

/**
 * One directory entry (on-call number, specialist or outside advice). Serializable, so it can
 * travel in Intent extras between the list and its add and edit screens.
 */
public class GardeNumber implements Serializable {

	public int id;
	public String nom;
	public String statut;
	public String specialite;
	public int bip;
	public String telephone;
	public int categoryId;

	public GardeNumber(int id, String nom, String statut, String specialite, int bip, String telephone, int categoryId) {
		this.id = id;
		this.nom = nom;
		this.statut = statut;
		this.specialite = specialite;
		this.bip = bip;
		this.telephone = telephone;
		this.categoryId = categoryId;
	}
}
