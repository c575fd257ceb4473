// Stand-in for the game server's class, not the real one.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        m_6211_();
    }

    /** Host: the stack in that slot. */
    public ItemStack getItem(int slot) { return items[slot]; }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); }
}
