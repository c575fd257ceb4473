/*
 * Registers the travel commands built on TravelData: /back, /sethome, /home and /delhome, plus
 * /tpblock, /tpunblock and /tpblocks, which open BlockMenu (/tpblocks always, the other two when
 * given no argument). move is the shared teleport step, also used by FriendTP for accepted
 * requests; it checks the destination before remembering the current place and teleporting.
 * Blocking a player also drops their pending request through the Requests table passed to
 * register.
 */
package br.alex.friendtp;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class TravelCommands {
    static CommandSyntaxException error(String text) {
        return new SimpleCommandExceptionType(Component.m_237113_(text)).create();
    }
    /**
     * Preconditions: the player passes m_6084_ and fails m_5803_, the level for dest.key() is
     * available, and the target coordinates lie inside that level's world border; each failure
     * throws before anything is changed.
     */
    static void move(ServerPlayer p, TravelData.Place dest) throws CommandSyntaxException {
        if (!p.m_6084_() || p.m_5803_()) throw error("Voce precisa estar vivo e acordado.");
        ServerLevel level = p.f_8924_.m_129880_(dest.key());
        if (level == null) throw error("A dimensao de destino nao esta disponivel.");
        if (!level.m_6857_().m_61937_(BlockPos.m_274561_(dest.x(), dest.y(), dest.z())))
            throw error("Destino fora da borda do mundo.");
        // Remembered only after every check and before teleporting, so the saved place is where
        // the player stood and a failed move saves nothing.
        TravelData.get(p).remember(p);
        p.m_8127_(); p.m_8999_(level, dest.x(), dest.y(), dest.z(), dest.yaw(), dest.pitch());
        p.f_19789_ = 0.0F; p.m_20334_(0.0, 0.0, 0.0); p.m_6885_();
    }

    static void register(RegisterCommandsEvent e, Requests requests) {
        e.getDispatcher().register(Commands.m_82127_("back").executes(ctx -> {
            ServerPlayer p = ctx.getSource().m_81375_();
            TravelData.Place back = TravelData.get(p).profile(p).back;
            // A null back place is reported as an error, meaning nothing has been saved yet.
            if (back == null) throw error("Nenhum local anterior salvo.");
            move(p, back);
            p.m_213846_(Component.m_237113_("Voce voltou ao local anterior.")); return 1;
        }));

        // Three commands share one builder; cmd is captured in each iteration and chooses the
        // branch below. The bare form lists existing homes with their count against MAX_HOMES.
        for (String cmd : new String[]{"sethome", "home", "delhome"}) e.getDispatcher().register(Commands.m_82127_(cmd)
                        .executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_();
                            Map<String, TravelData.Place> homes = TravelData.get(p).profile(p).homes;
                            p.m_213846_(Component.m_237113_("Homes (" + homes.size() + "/" + TravelData.MAX_HOMES + "): " +
                                    String.join(", ", homes.keySet()) + ". Uso: /" + cmd + " <nome>")); return 1; })
                        .then(Commands.m_82129_("nome", StringArgumentType.word()).suggests((ctx,b) ->
                                        SharedSuggestionProvider.m_82970_(TravelData.get(ctx.getSource().m_81375_())
                                                .profile(ctx.getSource().m_81375_()).homes.keySet(), b))
                                .executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_(); TravelData data = TravelData.get(p);
                                    Map<String, TravelData.Place> homes = data.profile(p).homes;
                                    // Lowercased with Locale.ROOT so home names ignore case and do
                                    // not depend on the server locale: "Base_1" is stored and
                                    // looked up as "base_1". The pattern then allows 1 to 24
                                    // characters from a-z, 0-9, _ and -, so a 25-character name
                                    // fails.
                                    String name = StringArgumentType.getString(ctx, "nome").toLowerCase(Locale.ROOT);
                                    if (!name.matches("[a-z0-9_-]{1,24}")) throw error("Use 1 a 24 letras sem acentos, numeros, _ ou -.");
                                    if (cmd.equals("sethome")) {
                                        // Overwriting an existing name is allowed even at the
                                        // limit; only a new name beyond MAX_HOMES is refused.
                                        if (!homes.containsKey(name) && homes.size() >= TravelData.MAX_HOMES) throw error("Limite de " + TravelData.MAX_HOMES + " homes. Apague uma com /delhome.");
                                        if (!p.m_6084_()) throw error("Voce precisa estar vivo.");
                                        // m_77762_ is called on the TravelData after each change
                                        // to homes or the blocked set.
                                        data.profile(p).setHome(name, TravelData.Place.of(p)); data.m_77762_();
                                        p.m_213846_(Component.m_237113_("Home " + name + " salva."));
                                    } else if (cmd.equals("delhome")) {
                                        if (homes.remove(name) == null) throw error("Home nao encontrada."); data.m_77762_();
                                        p.m_213846_(Component.m_237113_("Home " + name + " apagada."));
                                    } else { TravelData.Place dest = homes.get(name);
                                        if (dest == null) throw error("Home nao encontrada."); move(p, dest);
                                        p.m_213846_(Component.m_237113_("Teleportado para home " + name + ".")); }
                                    return 1; })));

        e.getDispatcher().register(Commands.m_82127_("tpblock").executes(ctx -> {
            // With no argument, opens BlockMenu with 0 for the second integer and page 0;
            // /tpunblock passes 1 for the second integer instead.
            BlockMenu.open(ctx.getSource().m_81375_(), requests, 0, 0); return 1;
        }).then(Commands.m_82129_("jogador", StringArgumentType.word()).suggests((ctx,b) -> SharedSuggestionProvider.m_82981_(TravelData.get(ctx.getSource().m_81375_()).players.values().stream().map(q -> q.name), b)).executes(ctx -> {
            ServerPlayer p = ctx.getSource().m_81375_(); TravelData d = TravelData.get(p);
            String name = StringArgumentType.getString(ctx, "jogador");
            // Matches the name case-insensitively against the names in d.players and takes the
            // first hit, so an offline player can be blocked as long as they have an entry there.
            UUID id = d.players.entrySet().stream().filter(entry -> entry.getValue().name.equalsIgnoreCase(name)).map(Map.Entry::getKey).findFirst().orElse(null);
            if (id == null) throw error("Jogador desconhecido. Ele precisa ter entrado com o mod instalado.");
            if (id.equals(p.m_20148_())) throw error("Escolha outro jogador.");
            d.profile(p).blocked.add(id);
            // Drops only the blocked player's pending request to the caller; a request from that
            // player to anyone else is kept. The time expression is the same as FriendTP.now.
            if (requests.has(id, p.m_20148_(), System.nanoTime() / 1_000_000L)) requests.remove(id);
            d.m_77762_(); p.m_213846_(Component.m_237113_("Jogador bloqueado para pedidos de TP.")); return 1;
        })));

        e.getDispatcher().register(Commands.m_82127_("tpunblock").executes(ctx -> {
            BlockMenu.open(ctx.getSource().m_81375_(), requests, 1, 0); return 1;
        }).then(Commands.m_82129_("jogador", StringArgumentType.word()).suggests((ctx,b) -> SharedSuggestionProvider.m_82981_(TravelData.get(ctx.getSource().m_81375_()).players.values().stream().map(q -> q.name), b)).executes(ctx -> {
            ServerPlayer p = ctx.getSource().m_81375_(); TravelData d = TravelData.get(p);
            String name = StringArgumentType.getString(ctx, "jogador");
            UUID id = d.players.entrySet().stream().filter(entry -> entry.getValue().name.equalsIgnoreCase(name)).map(Map.Entry::getKey).findFirst().orElse(null);
            if (id == null) throw error("Jogador desconhecido. Ele precisa ter entrado com o mod instalado.");
            if (id.equals(p.m_20148_())) throw error("Escolha outro jogador.");
            // The success message is sent even if the id was not in the blocked set.
            d.profile(p).blocked.remove(id); d.m_77762_();
            p.m_213846_(Component.m_237113_("Jogador desbloqueado.")); return 1;
        })));

        e.getDispatcher().register(Commands.m_82127_("tpblocks").executes(ctx -> {
            BlockMenu.open(ctx.getSource().m_81375_(), requests, 0, 0); return 1;
        }).then(Commands.m_82129_("pagina", IntegerArgumentType.integer(1)).executes(ctx -> {
            // pagina is 1-based with a minimum of 1 and is converted to the 0-based page passed to
            // BlockMenu, so /tpblocks 3 opens page index 2; Math.max keeps the index at 0 or
            // above.
            BlockMenu.open(ctx.getSource().m_81375_(), requests, 0,
                    Math.max(0, IntegerArgumentType.getInteger(ctx, "pagina") - 1)); return 1;
        })));
    }
}
