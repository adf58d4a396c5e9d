// Stand-in for the Bukkit server API: a firework colour.
package org.bukkit;

public final class Color {
    public static final Color SILVER = new Color(0xC0C0C0);
    public static final Color RED = new Color(0xFF0000);
    public static final Color WHITE = new Color(0xFFFFFF);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }
}
