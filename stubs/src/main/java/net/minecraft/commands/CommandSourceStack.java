// Stand-in for the game server's class, not the real one.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Host: made for each line a player types. */
public record CommandSourceStack(MinecraftServer server, ServerPlayer player) {
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new SimpleCommandExceptionType(() -> "A player is required to run this command here").create();
        return player;
    }

    public Entity m_81373_() { return player; }

    public MinecraftServer m_81377_() { return server; }

    /**
     * The broadcastToOps flag is ignored here, while the game's method can also relay the message
     * to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { player.m_213846_(message.get()); }
}
