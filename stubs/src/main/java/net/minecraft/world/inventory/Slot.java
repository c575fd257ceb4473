// Stand-in for the game server's class, not the real one.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Where the client draws it (x, y) only informs the client. */
public class Slot {
    private final SimpleContainer container;
    private final int slot;
    /** Host: its number in the menu. */
    public int index;

    public Slot(SimpleContainer container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public boolean m_5857_(ItemStack stack) { return true; }

    public boolean m_8010_(Player player) { return true; }

    /** Host: the stack it holds, and a new one. */
    public ItemStack getItem() { return container.getItem(slot); }

    public void set(ItemStack stack) { container.m_6836_(slot, stack); }
}
