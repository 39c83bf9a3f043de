/*
 * Turns a list of colour stops into a Palette of any length by linear interpolation, with the
 * stops placed at equal spacing; BlackSepia supplies a two-stop preset.
 */
package com.melrorio.keyboard.image.effect;

import android.graphics.Color;

/**
 * Colour stops spread evenly from 0 to 1.
 */
public class Gradient {

    private final int[] colors;

    /**
     * An empty gradient: its palette is all black.
     */
    public Gradient() {
        this(new int[0]);
    }

    public Gradient(int... colors) {
        this.colors = colors;
    }

    /**
     * From black to a sepia tone.
     */
    public static Gradient BlackSepia() {
        return new Gradient(Color.BLACK, Color.rgb(255, 219, 162));
    }

    /**
     * Interpolates length entries between the stops: entry 0 is the first stop, the last entry
     * the last stop.
     */
    public Palette CreatePalette(int length) {
        Palette palette = new Palette(length);
        if (colors.length == 0) {
            return palette;
        }
        // With two stops over 256 entries, entry 128 has position 128/255 ≈ 0.502 on segment 0,
        // and entry 255 has position 1.0.
        int segments = colors.length - 1;
        for (int i = 0; i < length; i++) {
            float position = length == 1 ? 0f : (float) i * segments / (length - 1);
            // Capping index at segments - 1 keeps the last entry on the final segment with t = 1
            // rather than past it; with one stop, segments is 0, so every entry is that stop.
            int index = Math.min((int) position, Math.max(segments - 1, 0));
            float t = position - index;
            int from = colors[index];
            int to = colors[Math.min(index + 1, segments)];
            palette.Red[i] = mix(Color.red(from), Color.red(to), t);
            palette.Green[i] = mix(Color.green(from), Color.green(to), t);
            palette.Blue[i] = mix(Color.blue(from), Color.blue(to), t);
        }
        return palette;
    }

    private static int mix(int from, int to, float t) {
        return IImageFilter.Function.FClamp0255(from + (to - from) * t);
    }
}
