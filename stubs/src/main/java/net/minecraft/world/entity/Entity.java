// Stand-in for the game server's class, not the real one.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public abstract class Entity {
    private final UUID id;
    protected ServerLevel level;
    protected double x, y, z, motionX, motionY, motionZ;
    protected float yaw, pitch;
    public float f_19789_;
    /** Host: what it rides, if anything. */
    public Entity vehicle;
    /** Host: set when it dies. */
    public boolean dead;

    protected Entity(UUID id) { this.id = id; }

    public UUID m_20148_() { return id; }

    public boolean m_6084_() { return !dead; }

    public ServerLevel m_284548_() { return level; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public float m_146908_() { return yaw; }

    public float m_146909_() { return pitch; }

    /**
     * Only clears the field here, while the game's method also removes this entity from its
     * vehicle's passengers.
     */
    public void m_8127_() { vehicle = null; }

    public void m_20334_(double x, double y, double z) {
        motionX = x;
        motionY = y;
        motionZ = z;
    }
}
