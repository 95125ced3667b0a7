/*
 * Exam section settings read through getters and setters. Counts and scores are strings, so
 * callers must parse them.
 */
package com.garrora.melrinia.bean;

public class SheetInfoConfigBean extends BaseDataProvider {

	/**
	 * kid":"1","qnums":"20","kname":"科目一","score":"20","intro":"
	 * 考试引导
	 */

	private String kid;
	private String kname;
	private String qnums;
	private String score;
	private String intro;

	public String getKid() {
		return kid;
	}

	public String getKname() {
		return kname;
	}

	public String getQnums() {
		return qnums;
	}

	public String getScore() {
		return score;
	}

	public String getIntro() {
		return intro;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public void setQnums(String qnums) {
		this.qnums = qnums;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
