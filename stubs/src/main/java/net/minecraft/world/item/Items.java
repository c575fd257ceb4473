// Stand-in for the game server's class, not the real one.
package net.minecraft.world.item;

/** Named by what the menu uses them for. */
public final class Items {
    public static final Item f_42680_ = new Item("player_head");
    public static final Item f_42183_ = new Item("border_filler");
    public static final Item f_42412_ = new Item("page_button");
    public static final Item f_42679_ = new Item("blocked_tab_icon");
    public static final Item f_42517_ = new Item("page_counter");
}
