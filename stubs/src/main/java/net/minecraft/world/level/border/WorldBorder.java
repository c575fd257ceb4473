// Stand-in for the game server's class, not the real one.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square this many blocks wide, centred on x = 0, z = 0. */
public record WorldBorder(double size) {
    public boolean m_61937_(BlockPos pos) {
        return pos.x() + 1 > -size / 2 && pos.x() < size / 2 && pos.z() + 1 > -size / 2 && pos.z() < size / 2;
    }
}
