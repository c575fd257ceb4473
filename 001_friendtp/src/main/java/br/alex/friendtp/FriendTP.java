/*
 * Registers server-side chat commands that let a player ask to be teleported to another player,
 * who can accept or refuse. /tpf stores a pending request in one shared Requests instance,
 * /tpfaccept and /tpfdeny look it up by sender and target, and /tpfcancel drops the caller's own
 * request. Every check reads time from now(), so a request lapses sixty seconds after it is sent.
 * Player logout and server stop prune that shared store. Failures are reported by throwing the
 * CommandSyntaxException built by error().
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
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod(FriendTP.ID)
public final class FriendTP
{
    public static final String ID = "friendtp";
    /**
     * Single store shared by all command lambdas and the event handlers; it holds at most one
     * request per sender.
     */
    private final Requests requests = new Requests();

    /**
     * Milliseconds from the monotonic nanosecond clock, not wall time. Values are only compared
     * with each other, so the arbitrary origin does not matter, and 60000 of them make the
     * 60-second expiry.
     */
    private static long now()
    {
        return System.nanoTime() / 1_000_000L;
    }

    public FriendTP()
    {
        // The display test reports any version and accepts every remote, so the connecting side
        // does not need the mod installed.
        ModLoadingContext.get().registerExtensionPoint(IExtensionPoint.DisplayTest.class,
                () -> new IExtensionPoint.DisplayTest(() -> "ANY", (remote, server) -> true));
        MinecraftForge.EVENT_BUS.addListener(this::commands);
        MinecraftForge.EVENT_BUS.addListener(this::logout);
        MinecraftForge.EVENT_BUS.addListener(this::stopped);
    }

    private void logout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        // Drops the requests the leaving player sent and those addressed to them, so nobody can
        // accept a request from someone who is offline.
        requests.disconnect(event.getEntity().m_20148_());
    }

    private void stopped(ServerStoppedEvent event)
    {
        // Empties the store so requests do not carry over into a later server start in the same
        // process.
        requests.clear();
    }

    private void commands(RegisterCommandsEvent event)
    {
        event.getDispatcher().register(Commands.m_82127_("tpf")
                .executes(ctx -> {
                    ctx.getSource().m_288197_(() -> Component.m_237113_("/tpf <nick> envia um pedido. /tpfaccept <nick>, /tpfdeny <nick> ou /tpfcancel. Use Tab para completar."), false);
                    return 1;
                })
                .then(Commands.m_82129_("jogador", StringArgumentType.word())
                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(ctx.getSource().m_81377_().m_6846_().m_11314_().stream().filter(p -> p != ctx.getSource().m_81373_()).map(p -> p.m_36316_().getName()), b))
                        .executes(ctx -> {
                            ServerPlayer from = ctx.getSource().m_81375_();
                            ServerPlayer to = find(ctx.getSource(), StringArgumentType.getString(ctx, "jogador"));
                            validate(from, to);
                            // Only a live request to this same target is refused. A request to
                            // someone else is silently replaced by put, because the store is keyed
                            // by sender: asking B and then C leaves B's accept failing as expired.
                            if (requests.has(from.m_20148_(), to.m_20148_(), now()))
                            {
                                throw error("Voce ja tem um pedido pendente para esse jogador.");
                            }
                            requests.put(from.m_20148_(), to.m_20148_(), now());
                            String nick = from.m_36316_().getName();
                            // The buttons run /tpfaccept or /tpfdeny with the sender's name when
                            // the target clicks them, which is the same path as typing the
                            // command.
                            to.m_213846_(Component.m_237113_(nick + " quer se teleportar ate voce. Expira em 60 segundos. ")
                                    .m_7220_(button("[ACEITAR]", "/tpfaccept " + nick, ChatFormatting.GREEN)).m_130946_(" ")
                                    .m_7220_(button("[RECUSAR]", "/tpfdeny " + nick, ChatFormatting.RED)));
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Pedido enviado a " + to.m_36316_().getName() + ". Aguarde a aceitacao."), false);
                            return 1;
                        })
                ));

        // One body serves both commands; accept is fixed per iteration and captured by the
        // lambdas, so it only chooses between the two branches below.
        for (String command : new String[]{"tpfaccept", "tpfdeny"})
        {
            boolean accept = command.equals("tpfaccept");
            event.getDispatcher().register(Commands.m_82127_(command)
                    .executes(ctx -> {
                        ctx.getSource().m_288197_(() -> Component.m_237113_("Uso: /" + command + " <nick de quem enviou>. Use Tab."), false);
                        return 1;
                    })
                    .then(Commands.m_82129_("jogador", StringArgumentType.word())
                            .suggests((ctx, b) -> {
                                ServerPlayer to = ctx.getSource().m_81375_();
                                // Only players whose request to the caller is still live are
                                // offered, and has removes expired entries as a side effect even
                                // during tab completion.
                                return SharedSuggestionProvider.m_82981_(to.f_8924_.m_6846_().m_11314_().stream()
                                        .filter(p -> requests.has(p.m_20148_(), to.m_20148_(), now())).map(p -> p.m_36316_().getName()), b);
                            })
                            .executes(ctx -> {
                                ServerPlayer to = ctx.getSource().m_81375_();
                                ServerPlayer from = find(ctx.getSource(), StringArgumentType.getString(ctx, "jogador"));
                                // A request is matched by both sender and target, so naming
                                // someone who asked a different player is reported as nonexistent.
                                if (!requests.has(from.m_20148_(), to.m_20148_(), now()))
                                {
                                    throw error("Pedido inexistente ou expirado.");
                                }
                                if (accept)
                                {
                                    // The checks are repeated because up to 60 seconds may have
                                    // passed. Running them before remove keeps the request pending
                                    // when one fails, so it can still be accepted later.
                                    validate(from, to);
                                    requests.remove(from.m_20148_());
                                    from.m_8127_();
                                    from.m_8999_(to.m_284548_(), to.m_20185_(), to.m_20186_(), to.m_20189_(), to.m_146908_(), to.m_146909_());
                                    // After the sender is moved to the target's level, coordinates
                                    // and facing, the accumulated fall value and motion are zeroed
                                    // so the jump carries over none of the earlier state.
                                    from.f_19789_ = 0.0F;
                                    from.m_20334_(0.0, 0.0, 0.0);
                                    from.m_6885_();
                                    from.m_213846_(Component.m_237113_("Teleportado para " + to.m_36316_().getName() + "."));
                                    to.m_213846_(Component.m_237113_("Pedido aceito."));
                                }
                                else
                                {
                                    // Refusal skips validate, so a request can be denied whatever
                                    // state either player is in.
                                    requests.remove(from.m_20148_());
                                    from.m_213846_(Component.m_237113_(to.m_36316_().getName() + " recusou o pedido."));
                                    to.m_213846_(Component.m_237113_("Pedido recusado."));
                                }
                                return 1;
                            })
                    ));
        }

        event.getDispatcher().register(Commands.m_82127_("tpfcancel").executes(ctx -> {
            ServerPlayer p = ctx.getSource().m_81375_();
            // The caller has at most one request, so no target needs to be named.
            boolean removed = requests.remove(p.m_20148_());
            ctx.getSource().m_288197_(() -> Component.m_237113_(removed ? "Pedido cancelado." : "Voce nao tem pedido pendente."), false);
            return 1;
        }));
    }

    private static MutableComponent button(String label, String command, ChatFormatting color)
    {
        return Component.m_237113_(label).m_130938_(s -> s.m_131140_(color).m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)));
    }

    private static ServerPlayer find(CommandSourceStack source, String name) throws CommandSyntaxException
    {
        // The lookup yields null for a name that is not online; that becomes a command error
        // instead of a null player reaching the callers.
        ServerPlayer p = source.m_81377_().m_6846_().m_11255_(name);
        if (p == null)
        {
            throw error("Jogador nao encontrado ou desconectado.");
        }
        return p;
    }

    private static void validate(ServerPlayer from, ServerPlayer to) throws CommandSyntaxException
    {
        // Checks run in this order and the first failure decides the message; for example, a dead
        // player in bed gets the alive message.
        if (from == to)
        {
            throw error("Escolha outro jogador.");
        }
        if (!from.m_6084_() || !to.m_6084_())
        {
            throw error("Os dois jogadores precisam estar vivos.");
        }
        if (from.m_5803_() || to.m_5803_())
        {
            throw error("Aguarde os jogadores sairem da cama.");
        }
        // Tests the target's current position against the border of the target's own level, since
        // that is where the sender will land.
        if (!to.m_284548_().m_6857_().m_61937_(to.m_20183_()))
        {
            throw error("Destino fora da borda do mundo.");
        }
    }

    private static CommandSyntaxException error(String message)
    {
        // Wraps the text in a fresh exception. When it is thrown from an executes lambda,
        // Brigadier stops the command and reports the message to the source.
        return new SimpleCommandExceptionType(Component.m_237113_(message)).create();
    }
}
