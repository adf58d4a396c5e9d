// Stand-in for the Bukkit server API: one effect of a firework, made with a builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;

    private FireworkEffect(boolean flicker, boolean trail, List<Color> colors) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = colors;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<>();

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        /**
         * Builds even when no colour was added, unlike Bukkit, whose FireworkEffect throws when it
         * has no colour.
         */
        public FireworkEffect build() {
            return new FireworkEffect(flicker, trail, new ArrayList<>(colors));
        }
    }
}
