/*
 * Builds a server-side chest-style menu in which a player sees other players and switches whether
 * each may send them teleport requests. The menu has 54 display slots laid over the viewer's own
 * inventory. open wraps a new BlockMenu in a menu provider, and the constructor lays out the slots
 * and calls render. render clears the display and the slot-to-action map, then refills both from
 * the viewer's TravelData profile. A click on a display slot runs the Runnable stored for that
 * slot, and the mutable State object carries tab and page through re-renders and re-opens.
 */
package br.alex.friendtp;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BlockMenu extends AbstractContainerMenu {
    private final ServerPlayer viewer;
    private final Requests requests;

    /**
     * Tab 0 lists online players and tab 1 lists blocked ones. Page is zero-based and render
     * clamps it, so a caller may pass a page that is out of range.
     */
    public static final class State {
        int tab = 0;
        int page = 0;
        public State() { }
        public State(int tab, int page) { this.tab = tab; this.page = page; }
    }

    private final State state;

    /**
     * The blocked flag is taken from the viewer's blocked set when render builds the entry, so it
     * can fall behind the set until the next render.
     */
    record PlayerEntry(UUID id, String name, boolean online, boolean blocked) { }

    /**
     * Indexes 0-53 form a 6x9 grid, and index i sits at row i/9, column i%9.
     */
    private final SimpleContainer display = new SimpleContainer(54);
    /**
     * Maps a display slot index to its click handler. render rebuilds it each time, so a handler
     * never outlives the layout it was made for.
     */
    private final Map<Integer, Runnable> actions = new HashMap<>();

    public static void open(ServerPlayer p, Requests requests, int tab, int page) {
        open(p, requests, new State(tab, page));
    }

    /**
     * The same State instance goes into the new menu, so a tab switch that reopens the menu keeps
     * that object and its page.
     */
    public static void open(ServerPlayer p, Requests requests, State state) {
        String title = state.tab == 1 ? "Bloqueios: Bloqueados (Offline/On)" : "Bloqueios de TP: Jogadores Online";
        p.m_5893_(new SimpleMenuProvider((id, inv, player) -> new BlockMenu(id, p, requests, state), Component.m_237113_(title)));
    }

    private BlockMenu(int id, ServerPlayer viewer, Requests requests, State state) {
        super(MenuType.f_39962_, id);
        this.viewer = viewer;
        this.requests = requests;
        this.state = state;

        // container slots
        for (int i = 0; i < 54; i++) {
            // Display slots refuse both placing and taking, so items shown here can't move through
            // normal slot handling.
            this.m_38897_(new Slot(display, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18) {
                @Override public boolean m_5857_(ItemStack stack) { return false; }
                @Override public boolean m_8010_(Player player) { return false; }
            });
        }
        // player inv
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.m_38897_(new Slot(viewer.m_150109_(), c + r * 9 + 9, 8 + c * 18, 140 + r * 18));
        // The hotbar, inventory indexes 0-8, sits in its own row below the three main inventory
        // rows, which use indexes 9-35.
        for (int c = 0; c < 9; c++)
            this.m_38897_(new Slot(viewer.m_150109_(), c, 8 + c * 18, 198));

        render();
    }

    private static final String GREEN_HEAD_BASE64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2VkMWFiYTczZjRmNGJhNWFlNDc1OTcxNWZjNTQ1ODQzODQ4ODk3NTFlMTdlOTc5NWJmMVgzMWQ2MjcifX19";
    private static final String RED_HEAD_BASE64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWZkZTNiZmNlMmQ4ZTBiMDQ0ZWQxNGYzNTg2YmIzNzQzMDRhNGUzN2I2YjY0MGFjNjA4ZTQyM2Q3OTE5In19fQ==";

    /**
     * Stores the player's name and UUID under SkullOwner so the head can show that player.
     */
    private static ItemStack makePlayerSkull(UUID id, String name) {
        ItemStack head = new ItemStack(Items.f_42680_);
        CompoundTag skullOwner = new CompoundTag();
        skullOwner.m_128359_("Name", name);
        skullOwner.m_128362_("Id", id);
        head.m_41784_().m_128365_("SkullOwner", skullOwner);
        return head;
    }

    /**
     * Sets a random Id with a fixed texture value, the red one when blocked and the green one
     * otherwise.
     */
    private static ItemStack makeStatusHead(boolean blocked) {
        ItemStack head = new ItemStack(Items.f_42680_);
        CompoundTag skullOwner = new CompoundTag();
        skullOwner.m_128362_("Id", UUID.randomUUID());

        ListTag texturesList = new ListTag();
        CompoundTag textureTag = new CompoundTag();
        textureTag.m_128359_("Value", blocked ? RED_HEAD_BASE64 : GREEN_HEAD_BASE64);
        texturesList.add(textureTag);

        CompoundTag propertiesTag = new CompoundTag();
        propertiesTag.m_128365_("textures", texturesList);
        skullOwner.m_128365_("Properties", propertiesTag);

        head.m_41784_().m_128365_("SkullOwner", skullOwner);
        return head;
    }

    /**
     * Sets the display name and changes the same stack it returns. When lore lines are given, each
     * is stored as a serialized text component under display.Lore.
     */
    private static ItemStack icon(ItemStack item, String name, String... lore) {
        item.m_41714_(Component.m_237113_(name));
        if (lore.length > 0) {
            ListTag loreTag = new ListTag();
            for (String l : lore) loreTag.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(l))));
            item.m_41698_("display").m_128365_("Lore", loreTag);
        }
        return item;
    }

    /**
     * A null action leaves the slot as a plain label with no click handler, as the page counter
     * is.
     */
    private void button(int slot, ItemStack icon, Runnable action) {
        this.display.m_6836_(slot, icon);
        if (action != null) this.actions.put(slot, action);
    }

    private void render() {
        this.display.m_6211_();
        this.actions.clear();

        TravelData data = TravelData.get(viewer);
        TravelData.Profile myProfile = data.profile(viewer);

        List<PlayerEntry> entries = new ArrayList<>();
        // Tab 0 lists every online player except the viewer, sorted by name without regard to
        // case.
        if (state.tab == 0) {
            for (ServerPlayer sp : viewer.f_8924_.m_6846_().m_11314_()) {
                if (sp.m_20148_().equals(viewer.m_20148_())) continue;
                String name = sp.m_36316_().getName();
                boolean blocked = myProfile.blocked.contains(sp.m_20148_());
                entries.add(new PlayerEntry(sp.m_20148_(), name, true, blocked));
            }
            entries.sort(Comparator.comparing(e -> e.name().toLowerCase(Locale.ROOT)));
        } else {
            // build list of blocked players (include offline)
            for (UUID id : myProfile.blocked) {
                // Names are looked up in this order: the online player, the name stored in
                // TravelData, the server's profile cache, and last the first 8 characters of the
                // UUID string.
                ServerPlayer online = viewer.f_8924_.m_6846_().m_11259_(id);
                String name = null;
                boolean isOnline = false;
                if (online != null) { name = online.m_36316_().getName(); isOnline = true; }
                else if (data.players.containsKey(id)) name = data.players.get(id).name();
                else {
                    Optional<GameProfile> gp = viewer.f_8924_.m_129927_().m_11002_(id);
                    if (gp.isPresent() && gp.get().getName() != null) name = gp.get().getName();
                    else name = id.toString().substring(0, 8);
                }
                entries.add(new PlayerEntry(id, name, isOnline, true));
            }
            // sort by name
            entries.sort(Comparator.comparing(e -> e.name().toLowerCase(Locale.ROOT)));
        }

        // Fourteen entries per page fill two rows of seven inner columns. For example, 15 entries
        // give pages = (15+13)/14 = 2. Zero entries still give one page, so the clamp below sets
        // page 0.
        int pageSize = 14;
        int pages = Math.max(1, (entries.size() + pageSize - 1) / pageSize);
        state.page = Math.max(0, Math.min(state.page, pages - 1));

        // The filler frames columns 0 and 8 of rows 0-3 and fills all of row 4, slots 36-44.
        ItemStack filler = icon(new ItemStack(Items.f_42183_), " ");
        for (int r = 0; r < 4; r++) {
            display.m_6836_(r * 9, filler);
            display.m_6836_(r * 9 + 8, filler);
        }
        for (int c = 0; c < 9; c++) display.m_6836_(36 + c, filler);

        int start = state.page * pageSize;
        for (int i = 0; i < pageSize; i++) {
            int idx = start + i;
            if (idx >= entries.size()) break;
            PlayerEntry e = entries.get(idx);
            // Entries 0-6 go to slots 1-7 with their status icons in row 1, and entries 7-13 go to
            // slots 19-25 with status in row 3. For example, i=9 gives col 3, headSlot 21 and
            // statusSlot 30.
            int col = 1 + (i % 7);
            int headSlot = (i < 7) ? col : (18 + col);
            int statusSlot = headSlot + 9;

            ItemStack head = makePlayerSkull(e.id(), e.name());
            String title = "§6" + e.name();
            String onlineText = e.online() ? "§a● Online" : "§7○ Offline";
            String statusText = e.blocked() ? "§cEstado: BLOQUEADO" : "§aEstado: PERMITIDO";
            String hint = e.blocked() ? "§7Esse jogador NÃO pode enviar pedidos de TP." : "§7Esse jogador PODE enviar pedidos de TP.";

            icon(head, title, onlineText, statusText, hint, "§eClique aqui ou no botão abaixo para alternar.");
            // The head and the status icon capture the same entry, and both call toggle.
            button(headSlot, head, () -> toggle(e));

            ItemStack statusHead = makeStatusHead(e.blocked());
            if (e.blocked()) icon(statusHead, "§c[BLOQUEADO] §7- " + e.name(), "§cTexto: Bloqueado", "§7Esse jogador está bloqueado.", "§7Pedidos de teleporte dele são recusados.", "§eClique para DESBLOQUEAR / PERMITIR.");
            else icon(statusHead, "§a[PERMITIDO] §7- " + e.name(), "§aTexto: Permitido", "§7Esse jogador está liberado.", "§7Ele pode enviar pedidos de teleporte.", "§eClique para BLOQUEAR.");
            button(statusSlot, statusHead, () -> toggle(e));
        }

        // pagination and tabs in the bottom row
        if (state.page > 0)
            button(45, icon(new ItemStack(Items.f_42412_), "§e« Página Anterior", "§7Ir para página " + state.page), () -> { state.page--; render(); });
        else display.m_6836_(45, filler);
        display.m_6836_(46, filler);
        display.m_6836_(47, filler);
        // The tab buttons reopen the menu instead of re-rendering it, because the title depends on
        // the tab and is set when the menu opens. Clicking the tab that is already active does
        // nothing.
        button(48, icon(new ItemStack(Items.f_42680_), state.tab == 0 ? "§a§l▶ Aba: Jogadores Online" : "§7Aba: Jogadores Online", "§7Mostra jogadores online no servidor.", state.tab == 0 ? "§aAba atualmente ativa." : "§eClique para alternar para esta aba."), () -> { if (state.tab != 0) { state.tab = 0; state.page = 0; open(viewer, requests, state); } });
        button(49, icon(new ItemStack(Items.f_42679_), state.tab == 1 ? "§c§l▶ Aba: Bloqueados (inclui Offline)" : "§7Aba: Bloqueados (inclui Offline)", "§7Mostra todos os jogadores bloqueados,", "§7inclusive quem estiver offline.", state.tab == 1 ? "§aAba atualmente ativa." : "§eClique para alternar para esta aba."), () -> { if (state.tab != 1) { state.tab = 1; state.page = 0; open(viewer, requests, state); } });

        button(50, icon(new ItemStack(Items.f_42517_), "§ePágina " + (state.page + 1) + " de " + pages, "§7Total: " + entries.size(), state.tab == 0 ? "§7Jogadores Online" : "§7Jogadores Bloqueados"), null);
        display.m_6836_(51, filler);
        display.m_6836_(52, filler);
        // Paging only re-renders, since the title stays the same within a tab.
        if (state.page + 1 < pages)
            button(53, icon(new ItemStack(Items.f_42412_), "§ePróxima Página »", "§7Ir para página " + (state.page + 2)), () -> { state.page++; render(); });
        else display.m_6836_(53, filler);

        m_38946_();
    }

    private void toggle(PlayerEntry e) {
        // toggling block works for online and offline players
        TravelData data = TravelData.get(viewer);
        // Reads the profile again instead of using the entry's flag, so the toggle follows the
        // current blocked set even when the entry is stale.
        TravelData.Profile myProfile = data.profile(viewer);
        UUID targetId = e.id();
        // The viewer can never block themselves.
        if (targetId.equals(viewer.m_20148_())) return;

        if (myProfile.blocked.contains(targetId)) {
            myProfile.blocked.remove(targetId);
            viewer.m_213846_(Component.m_237113_("Jogador " + e.name() + " foi DESBLOQUEADO.").m_130940_(ChatFormatting.GREEN));
        } else {
            myProfile.blocked.add(targetId);
            // also remove any pending incoming request from that id
            if (requests.has(targetId, viewer.m_20148_(), System.nanoTime() / 1_000_000L)) requests.remove(targetId);
            viewer.m_213846_(Component.m_237113_("Jogador " + e.name() + " foi BLOQUEADO para pedidos de TP.").m_130940_(ChatFormatting.RED));
        }
        // Marks the data as changed before re-rendering with the new state.
        data.m_77762_();
        render();
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // A click from anyone but the viewer, or on a menu that is no longer valid, closes the
        // menu instead of running anything.
        if (player != viewer || !m_6875_(player)) { player.m_6915_(); return; }
        if (slotId >= 0 && slotId < 54) {
            // Only left or right pickup clicks run actions. Any other click on a display slot does
            // nothing but resend the slot contents to the client.
            if (type == ClickType.PICKUP && (button == 0 || button == 1)) {
                Runnable action = actions.get(slotId);
                if (action != null) action.run();
                // The action may have opened a new menu for a tab switch. In that case this menu
                // is no longer the viewer's open one, so the resend is skipped.
                if (viewer.f_36096_ == this) m_182423_();
                return;
            }
            m_182423_(); return;
        }
        // Shift-clicks in the player inventory are refused, which matches the empty result of the
        // quick-move override below.
        if (type == ClickType.QUICK_MOVE) { m_182423_(); return; }
        super.m_150399_(slotId, button, type, player);
    }

    @Override public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
    /**
     * The menu stays valid only for its own viewer, and only while that player is alive.
     */
    @Override public boolean m_6875_(Player player) { return player == viewer && player.m_6084_(); }
}
