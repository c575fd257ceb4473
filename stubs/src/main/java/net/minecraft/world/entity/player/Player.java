// Stand-in for the game server's class, not the real one.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    /** Null while no menu is open. */
    public AbstractContainerMenu f_36096_;

    protected Player(GameProfile profile) {
        super(profile.id());
        this.profile = profile;
    }

    public GameProfile m_36316_() { return profile; }

    public Inventory m_150109_() { return inventory; }

    public void m_6915_() { f_36096_ = null; }
}
