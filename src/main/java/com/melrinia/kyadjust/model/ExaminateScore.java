/*
 * Serializable score entry for one subject; toString lists kid, name and score but leaves out
 * type.
 */
package com.melrinia.kyadjust.model;

public class ExaminateScore extends BaseDataProvider {
	public String kid;
	public String name;
	public String score;
	public String type;

	@Override
	public String toString() {
		return "ExaminateScore{" +
				"kid='" + kid + '\'' +
				", name='" + name + '\'' +
				", score='" + score + '\'' +
				'}';
	}
}
