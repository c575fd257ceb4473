/*
 * Stores, for each player UUID, a display name, named homes, one last position and a set of
 * blocked player ids, all in one shared map. get fetches the shared instance, either creating it
 * with the no-argument constructor or rebuilding it with load. profile creates entries lazily and
 * keeps the stored name current. load and m_7176_ mirror each other: each profile becomes one
 * compound in the "players" list holding id, name, an optional back, homes and blocked id strings.
 */
package br.alex.friendtp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/** Homes, last-location and player blocks, persisted per player. */
public final class TravelData extends SavedData {
    public static final int MAX_HOMES = 25;

    /**
     * The dimension is kept as its id string so it can be written straight to a tag, and key turns
     * it back into a level key.
     */
    public record Place(String dimension, double x, double y, double z, float yaw, float pitch) {
        static Place of(ServerPlayer p) {
            return new Place(p.m_284548_().m_46472_().m_135782_().toString(),
                    p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
        }

        CompoundTag tag() {
            CompoundTag t = new CompoundTag();
            t.m_128359_("dim", dimension);
            t.m_128347_("x", x);
            t.m_128347_("y", y);
            t.m_128347_("z", z);
            t.m_128350_("yaw", yaw);
            t.m_128350_("pitch", pitch);
            return t;
        }

        /**
         * Reads the same six keys that tag writes, so the two must change together.
         */
        static Place read(CompoundTag t) {
            return new Place(t.m_128461_("dim"), t.m_128459_("x"), t.m_128459_("y"),
                    t.m_128459_("z"), t.m_128457_("yaw"), t.m_128457_("pitch"));
        }

        ResourceKey<Level> key() {
            return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension));
        }
    }

    public static final class Profile {
        String name = "";
        /**
         * TreeMap keeps home names in String order, so saving and listing walk them sorted.
         */
        final Map<String, Place> homes = new TreeMap<>();
        final Set<UUID> blocked = new HashSet<>();
        Place back;

        public String name() { return name; }

        public Map<String, Place> homes() { return homes; }

        public Set<UUID> blocked() { return blocked; }

        public Place back() { return back; }

        /**
         * Replacing an existing home always succeeds, even at the cap. Only a new name is refused
         * once 25 homes exist: a 26th distinct name returns false and leaves the map unchanged.
         */
        boolean setHome(String name, Place place) {
            if (!homes.containsKey(name) && homes.size() >= MAX_HOMES) return false;
            homes.put(name, place);
            return true;
        }
    }

    final Map<UUID, Profile> players = new HashMap<>();

    static TravelData get(ServerPlayer p) {
        return p.f_8924_.m_129783_().m_8895_()
                .m_164861_(TravelData::load, TravelData::new, "friendtp_travel");
    }

    /**
     * m_77762_ runs only when the stored name actually differs. A new profile starts with an empty
     * name, so it usually runs on the first call for a player.
     */
    public Profile profile(ServerPlayer p) {
        Profile q = players.computeIfAbsent(p.m_20148_(), id -> new Profile());
        String name = p.m_36316_().getName();
        if (!q.name.equals(name)) {
            q.name = name;
            m_77762_();
        }
        return q;
    }

    /**
     * Looks up the receiver's list, so a block belongs to the target player, and it creates the
     * target's profile if absent.
     */
    boolean blocked(ServerPlayer from, ServerPlayer to) {
        return profile(to).blocked.contains(from.m_20148_());
    }

    /**
     * Overwrites any earlier position; only one is kept.
     */
    void remember(ServerPlayer p) {
        profile(p).back = Place.of(p);
        m_77762_();
    }

    public static TravelData load(CompoundTag root) {
        TravelData d = new TravelData();
        // 10 is the NBT compound type and 8 the string type, matching what m_7176_ writes.
        ListTag list = root.m_128437_("players", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            Profile p = new Profile();
            p.name = t.m_128461_("name");
            if (t.m_128425_("back", 10)) p.back = Place.read(t.m_128469_("back"));
            CompoundTag homes = t.m_128469_("homes");
            for (String k : homes.m_128431_())
                p.homes.put(k, Place.read(homes.m_128469_(k)));
            ListTag blocks = t.m_128437_("blocked", 8);
            for (int j = 0; j < blocks.size(); j++)
                p.blocked.add(UUID.fromString(blocks.m_128778_(j)));
            d.players.put(t.m_128342_("id"), p);
        }
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag list = new ListTag();
        players.forEach((id, p) -> {
            CompoundTag t = new CompoundTag();
            t.m_128362_("id", id);
            t.m_128359_("name", p.name);
            // back is left out when never set, which is why load checks for it before reading.
            if (p.back != null) t.m_128365_("back", p.back.tag());
            CompoundTag homes = new CompoundTag();
            p.homes.forEach((k, v) -> homes.m_128365_(k, v.tag()));
            t.m_128365_("homes", homes);
            ListTag blocks = new ListTag();
            p.blocked.forEach(b -> blocks.add(StringTag.m_129297_(b.toString())));
            t.m_128365_("blocked", blocks);
            list.add(t);
        });
        root.m_128365_("players", list);
        return root;
    }
}
