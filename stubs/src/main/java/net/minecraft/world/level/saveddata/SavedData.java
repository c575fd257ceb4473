// Stand-in for the game server's class, not the real one.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public void m_77762_() { dirty = true; }

    /** Host: whether it changed since it was last written. */
    public boolean isDirty() { return dirty; }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public abstract CompoundTag m_7176_(CompoundTag tag);
}
