// Stand-in for the game server's class, not the real one.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

public class MinecraftServer {
    /** Host: where what each player is shown gets printed. */
    public PrintStream out = System.out;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList();
    private final GameProfileCache profiles = new GameProfileCache();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Host: starts over a world folder with the overworld, the nether and the end, each inside a
     * border this many blocks wide, and has the mods register their commands.
     */
    public MinecraftServer(Path world, double border) {
        for (String name : new String[]{"overworld", "the_nether", "the_end"}) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(name));
            levels.put(key, new ServerLevel(key, new WorldBorder(border), new DimensionDataStorage(world.resolve(name))));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public PlayerList m_6846_() { return players; }

    public ServerLevel m_129783_() { return levels.values().iterator().next(); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public GameProfileCache m_129927_() { return profiles; }

    /** Host: the level of that name ("the_nether" or "minecraft:the_nether"), or null. */
    public ServerLevel level(String name) {
        return m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(name)));
    }

    /**
     * Host: a client without the mod connects, if the mod's display test lets it, and logs in at
     * that place; null if refused. Its id is the one an offline-mode server gives that name.
     */
    public ServerPlayer join(String name, ServerLevel level, double x, double y, double z) {
        ServerPlayer online = players.m_11255_(name);
        if (online != null) return online;
        IExtensionPoint.DisplayTest test = ModLoadingContext.get().extension(IExtensionPoint.DisplayTest.class);
        if (test != null && !test.remoteVersionTest().test(null, false)) {
            out.println("[" + name + "] refused: the server needs a mod that this client lacks");
            return null;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, new GameProfile(id, name));
        player.m_8999_(level, x, y, z, 0, 0);
        profiles.add(player.m_36316_());
        players.m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Host: the player logs out. */
    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.m_11314_().remove(player);
    }

    /** Host: runs a line the player typed (without its slash); an error reaches the player. */
    public void run(ServerPlayer player, String line) {
        try {
            dispatcher.execute(line, new CommandSourceStack(this, player));
        } catch (CommandSyntaxException e) {
            player.show("error: " + e.getMessage());
        }
    }

    /** Host: what Tab offers the player for the last word of a line (without its slash). */
    public List<String> tab(ServerPlayer player, String line) {
        return dispatcher.complete(line, new CommandSourceStack(this, player));
    }

    /** Host: writes each saved data marked changed, then tells the mods the server stopped. */
    public void stop() {
        levels.values().forEach(level -> level.m_8895_().save());
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
