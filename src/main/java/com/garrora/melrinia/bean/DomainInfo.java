/*
 * Keeps a set of domain and address strings behind plain getters and setters. Extending LitePal's
 * DataSupport lets it be saved as a database row, and Serializable lets it go through Java
 * serialization.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing fields can stop earlier serialized copies from reading back.
 */
public class DomainInfo extends DataSupport implements Serializable {

	/**
	 * LitePal maps each private field to a column, so renaming a field changes the stored column.
	 */
	private String base;

	private String bang;// PC讨论区

	private String bbs;// 手机版讨论区

	private String loghits;// 在线时长

	private String cdn;// 视频加速

	private String chat;

	private String domain;

	private String base_pre;

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getBang() {
		return bang;
	}

	public void setBang(String bang) {
		this.bang = bang;
	}

	public String getBbs() {
		return bbs;
	}

	public void setBbs(String bbs) {
		this.bbs = bbs;
	}

	public String getLoghits() {
		return loghits;
	}

	public void setLoghits(String loghits) {
		this.loghits = loghits;
	}

	public String getCdn() {
		return cdn;
	}

	public void setCdn(String cdn) {
		this.cdn = cdn;
	}

	public String getChat() {
		return chat;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getBase_pre() {
		return base_pre;
	}

	public void setBase_pre(String base_pre) {
		this.base_pre = base_pre;
	}
}
