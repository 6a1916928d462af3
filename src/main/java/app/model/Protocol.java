/*
 * Plain holder for one protocol, filled wholly by its constructor in parameter order: the text
 * sections as strings, plus four lists of SerialEntry for the linked protocols, fiches, scores and
 * formulas.
 */
package app.model;

import java.util.List;

/**
 * A protocol with its text sections and the fiches, scores, protocols and formulas linked to it.
 */
public class Protocol {

	public int id;
	public String name;
	public String header;
	public String definition;
	public String iao;
	public String priseEnCharge;
	public String orientation;
	/**
	 * Each linked list is stored as the reference the caller passes in and is never checked for
	 * null here.
	 */
	public List<SerialEntry> protocoles;
	public List<SerialEntry> fiches;
	public List<SerialEntry> scores;
	public List<SerialEntry> formules;

	public Protocol(int id, String name, String header, String definition, String iao, String priseEnCharge,
			String orientation, List<SerialEntry> protocoles, List<SerialEntry> fiches, List<SerialEntry> scores,
			List<SerialEntry> formules) {
		this.id = id;
		this.name = name;
		this.header = header;
		this.definition = definition;
		this.iao = iao;
		this.priseEnCharge = priseEnCharge;
		this.orientation = orientation;
		this.protocoles = protocoles;
		this.fiches = fiches;
		this.scores = scores;
		this.formules = formules;
	}
}
