// Stand-in for the game server's class, not the real one.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.border.WorldBorder;

public class Level {
    private final ResourceKey<Level> key;
    private final WorldBorder border;

    public Level(ResourceKey<Level> key, WorldBorder border) {
        this.key = key;
        this.border = border;
    }

    public ResourceKey<Level> m_46472_() { return key; }

    public WorldBorder m_6857_() { return border; }
}
