// Stand-in for the game server's class, not the real one.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage storage;

    public ServerLevel(ResourceKey<Level> key, WorldBorder border, DimensionDataStorage storage) {
        super(key, border);
        this.storage = storage;
    }

    public DimensionDataStorage m_8895_() { return storage; }
}
