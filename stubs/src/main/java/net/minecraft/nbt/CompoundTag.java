// Stand-in for the game server's class, not the real one.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /** Strings, numbers and ids as they are, and tags. */
    private final Map<String, Object> values = new HashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }

    public void m_128347_(String key, double value) { values.put(key, value); }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128362_(String key, UUID value) { values.put(key, value); }

    public Tag m_128365_(String key, Tag value) { values.put(key, value); return value; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public double m_128459_(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }

    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || type(l.get(0)) == type) ? l : new ListTag();
    }

    /**
     * Numbers and UUIDs have type -1 in this stub, so numeric ids or 99 never match, unlike the
     * game, where a stored double reports its own type.
     */
    public boolean m_128425_(String key, int type) { return type(values.get(key)) == type; }

    public Set<String> m_128431_() { return values.keySet(); }

    /** The tag type ids: 8 string, 9 list, 10 compound; -1 for anything else. */
    private static int type(Object value) {
        if (value instanceof String || value instanceof StringTag) return 8;
        return value instanceof ListTag ? 9 : value instanceof CompoundTag ? 10 : -1;
    }
}
