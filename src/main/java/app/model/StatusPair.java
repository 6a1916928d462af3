/*
 * Pairs a status string with a message string; Chargement reads both to choose its startup path.
 */
package app.model;

public class StatusPair {

	public String status;

	public String message;

	public StatusPair(String status, String message) {
		this.status = status;
		this.message = message;
	}
}
