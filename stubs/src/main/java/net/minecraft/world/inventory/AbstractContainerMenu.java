// Stand-in for the game server's class, not the real one.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** Host: the slots by number, and the stack on the viewer's cursor. */
    public final List<Slot> slots = new ArrayList<>();
    public ItemStack carried = ItemStack.f_41583_;
    private ServerPlayer viewer;
    private String title, shown;

    protected AbstractContainerMenu(MenuType type, int id) { }

    protected Slot m_38897_(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public void m_38946_() { show(); }

    public void m_182423_() { show(); }

    /** A left or right pickup swaps the cursor's stack with the slot's, where the slot allows both. */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) m_7648_(player, slotId);
        else if (type == ClickType.PICKUP && (slot.getItem().isEmpty() || slot.m_8010_(player))
                && (carried.isEmpty() || slot.m_5857_(carried))) {
            ItemStack held = carried;
            carried = slot.getItem();
            slot.set(held);
        }
    }

    public abstract ItemStack m_7648_(Player player, int slot);

    public abstract boolean m_6875_(Player player);

    /** Host: the menu is now open on this player's screen under this title. */
    public void open(ServerPlayer viewer, String title) {
        this.viewer = viewer;
        this.title = title;
        viewer.f_36096_ = this;
        show();
    }

    /** Shows the viewer the title and each slot that holds an item, when that changed. */
    private void show() {
        if (viewer == null || viewer.f_36096_ != this) return;
        StringBuilder b = new StringBuilder("menu: " + title);
        for (Slot s : slots) if (!s.getItem().isEmpty()) b.append("\n  ").append(s.index).append(": ").append(s.getItem().describe());
        if (!carried.isEmpty()) b.append("\n  cursor: ").append(carried.describe());
        if (!b.toString().equals(shown)) viewer.show(shown = b.toString());
    }
}
