// Stand-in for the game server's class, not the real one.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class LivingEntity extends Entity {
    /** Host: set while it lies in a bed. */
    public boolean sleeping;

    protected LivingEntity(UUID id) { super(id); }

    public boolean m_5803_() { return sleeping; }
}
