package com.caimuhao.rxpicker.bean;

import java.io.Serializable;

/**
 * Stand-in for RxPicker ({@code com.caimuhao:rxpicker:1.1.5}, not served) {@code ImageItem}: one picked image.
 */
public class ImageItem implements Serializable {

    private int id;
    private String path;
    private String name;
    private long addTime;

    public ImageItem(int id, String path, String name, long addTime) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.addTime = addTime;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getAddTime() {
        return addTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
