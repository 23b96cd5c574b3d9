/*
 * Immutable once built, and image is the resource id that GridMilanNightAdapter passes to
 * setImageResource.
 */
package com.brideria.Model;

/** One tile of the game menu: the bet type's name and its image. */
public class MilanModel {
    /**
     * The name also decides which bet screen the tile opens, because GridMilanNightAdapter
     * compares it as an exact string.
     */
    private String name;
    private int image;

    public MilanModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
