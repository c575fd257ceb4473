// Stand-in for the game server's class, not the real one.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);
    private final Item item;
    private CompoundTag tag;

    public ItemStack(Item item) { this.item = item; }

    /**
     * Only a null item counts as empty in this stub, while the game's stack is also empty for air
     * or a count of zero.
     */
    public boolean isEmpty() { return item == null; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag element = m_41784_().m_128469_(key);
        m_41784_().m_128365_(key, element);
        return element;
    }

    public ItemStack m_41714_(Component name) {
        m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        return this;
    }

    /** Host: its name (or item id), then each line of its lore. */
    public String describe() {
        CompoundTag display = m_41784_().m_128469_("display");
        StringBuilder b = new StringBuilder(display.m_128425_("Name", 8) ? text(display.m_128461_("Name")) : item.id());
        ListTag lore = display.m_128437_("Lore", 8);
        for (int i = 0; i < lore.size(); i++) b.append(" | ").append(text(lore.m_128778_(i)));
        return b.toString();
    }

    private static String text(String json) { return Component.Serializer.fromJson(json).getString(); }
}
