// Stand-in for the game server's class, not the real one.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

/** Nine hotbar slots (0 to 8), then the 27 of the main inventory. */
public class Inventory extends SimpleContainer {
    public Inventory() { super(36); }
}
