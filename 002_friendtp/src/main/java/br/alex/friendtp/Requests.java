/*
 * Holds pending teleport requests keyed by the sender's UUID, so each sender has at most one, and
 * each expires 60,000 ms after put.
 */
package br.alex.friendtp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Requests {
    public record Request(UUID target, long expires, boolean here) {}

    private final Map<UUID, Request> entries = new HashMap<>();

    public void put(UUID sender, UUID target, long now, boolean here) {
        // Sweeps every expired entry before inserting; for example, a request put at 1,000 expires
        // at 61,000 and is removed by any put at 61,000 or later.
        entries.entrySet().removeIf(e -> e.getValue().expires <= now);
        entries.put(sender, new Request(target, now + 60_000L, here));
    }

    public void put(UUID sender, UUID target, long now) { put(sender, target, now, false); }

    public boolean has(UUID sender, UUID target, long now) {
        Request r = entries.get(sender);
        // has and get evict only this sender's entry once it has expired.
        if (r != null && r.expires <= now) { entries.remove(sender); return false; }
        return r != null && r.target.equals(target);
    }

    public Request get(UUID sender, UUID target, long now) {
        Request r = entries.get(sender);
        if (r != null && r.expires <= now) { entries.remove(sender); return null; }
        return r != null && r.target.equals(target) ? r : null;
    }

    public boolean remove(UUID sender) { return entries.remove(sender) != null; }
    public void disconnect(UUID id) { entries.entrySet().removeIf(e -> e.getKey().equals(id) || e.getValue().target.equals(id)); }
    public void clear() { entries.clear(); }
}
