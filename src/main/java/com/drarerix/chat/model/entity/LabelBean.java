/*
 * Immutable tag: name and id are fixed in the constructor, and only name has a getter. toString
 * prints both values.
 */
package com.drarerix.chat.model.entity;

/**
 * A tag shown in a LabelsView.
 */
public class LabelBean {
    private String name;
    private int id;

    public LabelBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() { return name; }

    @Override
    public String toString() {
        return "LabelBean{name='" + name + "', id=" + id + '}';
    }
}
