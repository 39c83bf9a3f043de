/*
 * Holds a colour table as three parallel arrays of equal length, one per channel, filled by
 * Gradient.CreatePalette.
 */
package com.melrorio.keyboard.image.effect;

/**
 * A colour table: entry i is (Red[i], Green[i], Blue[i]), each 0 to 255.
 */
public class Palette {
    public int[] Red;
    public int[] Green;
    public int[] Blue;

    public Palette(int length) {
        Red = new int[length];
        Green = new int[length];
        Blue = new int[length];
    }
}
