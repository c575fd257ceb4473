/*
 * Provides friend teleport requests on the server. /tpf and /tpfhere store a pending request in
 * one shared Requests table and send the target clickable accept and deny buttons; /tpfaccept and
 * /tpfdeny resolve it, and /tpfcancel withdraws it. The same table is trimmed on logout and
 * emptied when the server stops, while TravelCommands registers its own commands on the same
 * dispatcher. Login, death and teleport listeners call into the TravelData obtained for each
 * player, which the block checks and TravelCommands also read. Failures are reported by throwing
 * the CommandSyntaxException built by error, which aborts the command and shows its text to the
 * sender.
 */
package br.alex.friendtp;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod(FriendTP.ID) public final class FriendTP {
    public static final String ID = "friendtp";
    /**
     * Milliseconds derived from System.nanoTime, which is monotonic but has an arbitrary origin,
     * so these values are only meaningful compared with each other, as in the 60-second expiry
     * arithmetic in Requests.
     */
    private static long now() { return System.nanoTime() / 1_000_000L; }
    /**
     * A single table on the mod object, shared by every command lambda and by the logout and stop
     * listeners.
     */
    private final Requests requests = new Requests();

    public FriendTP() {
        // The acceptance predicate returns true for every remote version, so peers are not
        // rejected over this mod's version.
        ModLoadingContext.get().registerExtensionPoint(IExtensionPoint.DisplayTest.class,
                () -> new IExtensionPoint.DisplayTest(() -> "ANY", (remote, server) -> true));
        MinecraftForge.EVENT_BUS.addListener(this::commands);
        MinecraftForge.EVENT_BUS.addListener(this::logout);
        MinecraftForge.EVENT_BUS.addListener(this::stopped);
        MinecraftForge.EVENT_BUS.addListener(this::login);
        // LOWEST priority makes these run after other listeners, so the isCanceled checks below
        // see any cancellation before a place is remembered.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::death);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::teleport);
    }

    private void login(PlayerEvent.PlayerLoggedInEvent e) {
        // Pattern matching skips any entity that is not a ServerPlayer.
        if (e.getEntity() instanceof ServerPlayer p) TravelData.get(p).profile(p);
    }

    private void death(LivingDeathEvent e) {
        if (!e.isCanceled() && e.getEntity() instanceof ServerPlayer p)
            TravelData.get(p).remember(p);
    }

    private void teleport(EntityTeleportEvent e) {
        // Skipped when another listener canceled the teleport or the player fails m_6084_, so only
        // teleports that go ahead are recorded.
        if (!e.isCanceled() && e.getEntity() instanceof ServerPlayer p && p.m_6084_())
            TravelData.get(p).remember(p);
    }

    private void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops every request the leaving player sent or received, so no one can later accept a
        // request involving a player who is offline.
        requests.disconnect(event.getEntity().m_20148_());
    }

    /**
     * Requests belongs to the mod object rather than to a server, so it is emptied on stop to keep
     * old requests out of a later server start in the same game.
     */
    private void stopped(ServerStoppedEvent event) { requests.clear(); }

    private void commands(RegisterCommandsEvent event) {
        TravelCommands.register(event, requests);
        // Bare /tpf prints usage; the argument branch asks for the caller to travel to the named
        // player.
        event.getDispatcher().register(Commands.m_82127_("tpf").executes(ctx -> {
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "/tpf <nick> envia um pedido para ir ate ele. /tpfhere <nick> para ele vir ate voce. " +
                            "/tpfaccept, /tpfdeny ou /tpfcancel."), false);
            return 1;
        }).then(Commands.m_82129_("jogador", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(
                        ctx.getSource().m_81377_().m_6846_().m_11314_().stream().filter(p -> p != ctx.getSource().m_81373_())
                                .map(p -> p.m_36316_().getName()), b)).executes(ctx -> {
                    ServerPlayer from = ctx.getSource().m_81375_();
                    ServerPlayer to = find(ctx.getSource(), StringArgumentType.getString(ctx, "jogador"));
                    // The sender is the one who travels, so the sender is checked as traveler and
                    // the world border check applies to the target's position.
                    validate(from, to);
                    if (TravelData.get(to).blocked(from, to)) throw error("Esse jogador bloqueou seus pedidos de TP.");
                    // put keeps one request per sender, so a new request to a different player
                    // silently replaces the old one; only a repeat to the same target within its
                    // 60 seconds is refused here.
                    if (requests.has(from.m_20148_(), to.m_20148_(), now())) throw error("Voce ja tem um pedido pendente para esse jogador.");
                    requests.put(from.m_20148_(), to.m_20148_(), now()); String nick = from.m_36316_().getName();
                    // The buttons run /tpfaccept or /tpfdeny with the sender's name as the
                    // clicking player, which is the same path as typing the command.
                    to.m_213846_(Component.m_237113_(nick + " quer se teleportar ate voce. Expira em 60 segundos. ")
                            .m_7220_(button("[ACEITAR]", "/tpfaccept " + nick, ChatFormatting.GREEN)).m_130946_(" ")
                            .m_7220_(button("[RECUSAR]", "/tpfdeny " + nick, ChatFormatting.RED)));
                    ctx.getSource().m_288197_(() -> Component.m_237113_("Pedido enviado a " + to.m_36316_().getName() +
                            ". Aguarde a aceitacao."), false); return 1;
                })));

        event.getDispatcher().register(Commands.m_82127_("tpfhere").executes(ctx -> {
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "/tpfhere <nick> pede para o jogador se teleportar ate voce."), false);
            return 1;
        }).then(Commands.m_82129_("jogador", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(
                        ctx.getSource().m_81377_().m_6846_().m_11314_().stream().filter(p -> p != ctx.getSource().m_81373_())
                                .map(p -> p.m_36316_().getName()), b)).executes(ctx -> {
                    ServerPlayer from = ctx.getSource().m_81375_();
                    ServerPlayer to = find(ctx.getSource(), StringArgumentType.getString(ctx, "jogador"));
                    // Roles are reversed here: the target is the one who will travel, so it is
                    // validated as traveler and the border check applies to the sender's position.
                    validate(to, from);
                    if (TravelData.get(to).blocked(from, to)) throw error("Esse jogador bloqueou seus pedidos de TP.");
                    if (requests.has(from.m_20148_(), to.m_20148_(), now())) throw error("Voce ja tem um pedido pendente para esse jogador.");
                    // The here flag makes /tpfaccept move the target to the sender instead of the
                    // sender to the target.
                    requests.put(from.m_20148_(), to.m_20148_(), now(), true); String nick = from.m_36316_().getName();
                    to.m_213846_(Component.m_237113_(nick + " quer que voce venha ate ele (/tpfhere). Expira em 60 segundos. ")
                            .m_7220_(button("[ACEITAR]", "/tpfaccept " + nick, ChatFormatting.GREEN)).m_130946_(" ")
                            .m_7220_(button("[RECUSAR]", "/tpfdeny " + nick, ChatFormatting.RED)));
                    ctx.getSource().m_288197_(() -> Component.m_237113_("Pedido enviado a " + to.m_36316_().getName() +
                            " para vir ate voce. Aguarde a aceitacao."), false); return 1;
                })));

        // One loop registers both commands; accept is computed in each iteration and captured by
        // that iteration's lambdas, so each command keeps its own branch.
        for (String command : new String[]{"tpfaccept", "tpfdeny"}) {
            boolean accept = command.equals("tpfaccept");
            event.getDispatcher().register(Commands.m_82127_(command).executes(ctx -> {
                ctx.getSource().m_288197_(() -> Component.m_237113_(
                        "Uso: /" + command + " <nick de quem enviou>. Use Tab."), false); return 1;
            }).then(Commands.m_82129_("jogador", StringArgumentType.word()).suggests((ctx, b) -> {
                // Suggests only online players whose request to the caller is still live; has also
                // evicts that player's request once it has expired.
                ServerPlayer to = ctx.getSource().m_81375_();
                return SharedSuggestionProvider.m_82981_(to.f_8924_.m_6846_().m_11314_().stream()
                                .filter(p -> requests.has(p.m_20148_(), to.m_20148_(), now()))
                                .map(p -> p.m_36316_().getName()), b); })
                    .executes(ctx -> {
                        ServerPlayer to = ctx.getSource().m_81375_();
                        ServerPlayer from = find(ctx.getSource(), StringArgumentType.getString(ctx, "jogador"));
                        // Null covers three cases: no request from that player, a request past its
                        // expiry (which get also deletes), or a request addressed to someone else.
                        Requests.Request req = requests.get(from.m_20148_(), to.m_20148_(), now());
                        if (req == null) throw error("Pedido inexistente ou expirado.");
                        if (accept) {
                            if (req.here()) {
                                // Checked again at accept time because up to 60 seconds may have
                                // passed since the request, and either player's state or position
                                // may have changed.
                                validate(to, from);
                                if (TravelData.get(to).blocked(from, to)) throw error("Pedido bloqueado.");
                                TravelCommands.move(to, TravelData.Place.of(from));
                                // Removed only after move succeeds, so if move throws, the request
                                // stays pending and can be accepted again before it expires.
                                requests.remove(from.m_20148_());
                                to.m_213846_(Component.m_237113_("Teleportado para " +
                                        from.m_36316_().getName() + "."));
                                from.m_213846_(Component.m_237113_(to.m_36316_().getName() +
                                        " aceitou seu pedido e veio ate voce."));
                            } else {
                                validate(from, to);
                                if (TravelData.get(to).blocked(from, to)) throw error("Pedido bloqueado.");
                                TravelCommands.move(from, TravelData.Place.of(to));
                                requests.remove(from.m_20148_());
                                from.m_213846_(Component.m_237113_("Teleportado para " +
                                        to.m_36316_().getName() + "."));
                                to.m_213846_(Component.m_237113_("Pedido aceito."));
                            }
                        } else {
                            // Denying needs no checks; it drops the sender's request and informs
                            // both players.
                            requests.remove(from.m_20148_());
                            from.m_213846_(Component.m_237113_(to.m_36316_().getName() + " recusou o pedido."));
                            to.m_213846_(Component.m_237113_("Pedido recusado."));
                        } return 1;
                    })));
        }

        event.getDispatcher().register(Commands.m_82127_("tpfcancel").executes(ctx -> {
            ServerPlayer p = ctx.getSource().m_81375_();
            // No target is needed, because each sender has at most one request, stored under the
            // sender's UUID.
            boolean removed = requests.remove(p.m_20148_());
            ctx.getSource().m_288197_(() -> Component.m_237113_(removed ? "Pedido cancelado." :
                    "Voce nao tem pedido pendente."), false); return 1;
        }));
    }

    /**
     * The label gets a color and a click event that runs command as the player who clicks it.
     */
    private static MutableComponent button(String label, String command, ChatFormatting color) {
        return Component.m_237113_(label).m_130938_(s -> s.m_131140_(color)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)));
    }

    private static ServerPlayer find(CommandSourceStack source, String name) throws CommandSyntaxException {
        // Looks up an online player by exact name; a null result becomes the not-found error.
        ServerPlayer p = source.m_81377_().m_6846_().m_11255_(name);
        if (p == null) throw error("Jogador nao encontrado ou desconectado.");
        return p;
    }

    /**
     * The checks run in order and only the first failure is reported: the same player on both
     * sides, then m_6084_ on both (the "must be alive" message), then m_5803_ on both (the "wait
     * to leave the bed" message), then whether the destination's block position is inside its
     * level's world border.
     */
    private static void validate(ServerPlayer traveler, ServerPlayer destination) throws CommandSyntaxException {
        if (traveler == destination) throw error("Escolha outro jogador.");
        if (!traveler.m_6084_() || !destination.m_6084_()) throw error("Os dois jogadores precisam estar vivos.");
        if (traveler.m_5803_() || destination.m_5803_()) throw error("Aguarde os jogadores sairem da cama.");
        if (!destination.m_284548_().m_6857_().m_61937_(destination.m_20183_()))
            throw error("Destino fora da borda do mundo.");
    }

    private static CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(Component.m_237113_(message)).create();
    }
}
