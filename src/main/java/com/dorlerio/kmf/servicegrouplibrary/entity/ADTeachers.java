/*
 * Describes a teacher with a numeric id and name, intro, platform, subject and pic strings. The id
 * has only a setter, so callers can write it but cannot read it back. Every other field has both
 * accessors, and none of them checks or trims its value.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class ADTeachers {
    private int id;
    private String name;
    private String intro;
    private String platform;
    private String subject;
    private String pic;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
