/*
 * Carries forum data directly on the response rather than under a res payload: lunbo entries,
 * schools, one schoolinfo record and items, all printed by toString.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.util.List;

public class ForumResponse extends InterfaceResponseBase {

	public List<ForumResponseLunbo> lunbo;
	public List<ForumResponseSchool> school;
	public ForumResponseSchoolInfo schoolinfo;
	public List<ForumResponseItem> list;

	@Override
	public String toString() {
		return "ForumResponse{" +
				"lunbo=" + lunbo +
				", school=" + school +
				", schoolinfo=" + schoolinfo +
				", list=" + list +
				'}';
	}
}
