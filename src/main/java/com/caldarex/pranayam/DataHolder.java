package com.caldarex.pranayam;

/**
 * One row of the LearnYoga list: the entry's name, a description and an image.
 */
public class DataHolder {

    String name;
    String description;
    int image;

    public DataHolder(String name, String description, int image) {
        this.name = name;
        this.description = description;
        this.image = image;
    }
}
