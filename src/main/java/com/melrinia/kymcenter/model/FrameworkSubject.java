/*
 * Subject entry holding a string id and a name, both printed by toString.
 */
package com.melrinia.kymcenter.model;

/**
 * 框架图科目
 */
public class FrameworkSubject extends BaseDataProvider {

    public String id;
    public String name;
	
	@Override
    public String toString() {
        return "FrameworkSubject{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
