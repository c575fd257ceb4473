/*
 * Tracks pending teleport requests as a map from sender to target and expiry, with time passed in
 * by the caller in milliseconds; expired entries are removed lazily when put or has touches them.
 */
package br.alex.friendtp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Requests
{
    public record Request(UUID target, long expires)
    {
    }

    private final Map<UUID, Request> entries = new HashMap<>();

    public void put(UUID sender, UUID target, long now)
    {
        // Sweeps every expired entry first so abandoned requests do not pile up; the put then
        // overwrites any earlier request by the same sender.
        entries.entrySet().removeIf(e -> e.getValue().expires() <= now);
        // For example, now 1000 gives expiry 61000.
        entries.put(sender, new Request(target, now + 60_000L));
    }

    public boolean has(UUID sender, UUID target, long now)
    {
        Request r = entries.get(sender);
        // Expiry is inclusive: with expiry 61000, a check at 61000 already fails and evicts the
        // entry.
        if (r != null && r.expires() <= now)
        {
            entries.remove(sender);
            return false;
        }
        return r != null && r.target().equals(target);
    }

    public boolean remove(UUID sender)
    {
        return entries.remove(sender) != null;
    }

    public void disconnect(UUID id)
    {
        // Matches the id as either sender or target.
        entries.entrySet().removeIf(e -> e.getKey().equals(id) || e.getValue().target().equals(id));
    }

    public void clear()
    {
        entries.clear();
    }
}
