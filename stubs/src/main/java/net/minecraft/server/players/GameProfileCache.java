// Stand-in for the game server's class, not the real one.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** Knows each player who joined since the server started. */
public class GameProfileCache {
    private final Map<UUID, GameProfile> profiles = new HashMap<>();

    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(profiles.get(id)); }

    /** Host: remembers a player who joined. */
    public void add(GameProfile profile) { profiles.put(profile.id(), profile); }
}
