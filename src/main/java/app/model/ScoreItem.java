/*
 * Pairs an id and a label with an integer score, all set by the constructor.
 */
package app.model;

public class ScoreItem {

	public int id;

	public String label;

	public int score;

	public ScoreItem(int id, String label, int score) {
		this.id = id;
		this.label = label;
		this.score = score;
	}
}
