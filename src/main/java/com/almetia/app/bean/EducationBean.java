package com.almetia.app.bean;

/**
 * An education choice of the profile wheel.
 */
public class EducationBean {
    public int id;
    public String name;

    public EducationBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
