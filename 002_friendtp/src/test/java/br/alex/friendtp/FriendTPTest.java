/*
 * Drives the full set of travel commands end to end: requests to go there and to bring someone
 * here, /back, homes, player blocks and the paged block menu. Each test types lines as a player
 * through server.run or server.tab, or clicks menu slots. It then checks the newest line that
 * player saw, where the player stands or what a menu slot shows. Moves, deaths and cancelled
 * events decide what /back returns, and homes, back places and blocks must survive a restart over
 * the same world folder.
 */
package br.alex.friendtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the server loads it, once for this class; each test gets a fresh server and world. */
class FriendTPTest {
    /** While set, another mod's listener cancels every death and teleport. */
    static boolean cancel;
    @TempDir Path world;
    MinecraftServer server;
    ServerPlayer alice, bob;

    @BeforeAll static void load() {
        new FriendTP();
        // Both run at HIGHEST, ahead of any lower-priority listener on the bus, so while cancel is
        // set later listeners meet these events already cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (LivingDeathEvent e) -> e.setCanceled(cancel));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (EntityTeleportEvent e) -> e.setCanceled(cancel));
    }

    @BeforeEach void start() {
        cancel = false;
        server = new MinecraftServer(world, 2000);
        server.out = new PrintStream(OutputStream.nullOutputStream());
        alice = server.join("Alice", server.m_129783_(), 0, 64, 0);
        bob = server.join("Bob", server.level("the_nether"), 10, 70, -5);
    }

    @AfterEach void stop() { server.stop(); }

    /** Stops the server and starts a new one over the same world, where only Alice joins. */
    void restart() {
        stop();
        start();
        // start() joins Bob too; removing him leaves him a known but offline player, as the block
        // menu check after a restart expects.
        server.leave(bob);
    }

    static String last(ServerPlayer p) { return p.seen.get(p.seen.size() - 1); }

    void assertError(ServerPlayer p, String line, String error) {
        server.run(p, line);
        assertEquals("error: " + error, last(p));
    }

    static String at(ServerPlayer p) {
        return p.m_284548_().m_46472_().m_135782_() + " " + p.m_20185_() + " " + p.m_20186_() + " " + p.m_20189_()
                + " " + p.m_146908_() + " " + p.m_146909_();
    }

    String slot(int n) {
        // Reads from whatever container Alice has in f_36096_, so it throws once that is null, as
        // after the menu closes; an empty slot gives the empty string.
        ItemStack item = alice.f_36096_.slots.get(n).getItem();
        return item.isEmpty() ? "" : item.describe();
    }

    @Test void requestReachesTheTargetWithButtons() {
        server.run(alice, "tpf");
        assertTrue(last(alice).startsWith("/tpf <nick> envia um pedido para ir ate ele."));
        server.run(alice, "tpf Bob");
        assertEquals("Alice quer se teleportar ate voce. Expira em 60 segundos. [ACEITAR]{/tpfaccept Alice} [RECUSAR]{/tpfdeny Alice}", last(bob));
        assertEquals("Pedido enviado a Bob. Aguarde a aceitacao.", last(alice));
    }

    @Test void eachRefusalGivesItsError() {
        server.run(alice, "tpf Bob");
        assertError(alice, "tpf Bob", "Voce ja tem um pedido pendente para esse jogador.");
        assertError(alice, "tpf Alice", "Escolha outro jogador.");
        assertError(alice, "tpf Zed", "Jogador nao encontrado ou desconectado.");
        bob.die();
        assertError(alice, "tpf Bob", "Os dois jogadores precisam estar vivos.");
        bob.respawn();
        alice.sleeping = true;
        assertError(alice, "tpf Bob", "Aguarde os jogadores sairem da cama.");
        alice.sleeping = false;
        // x 1000 is past the border; the move below to x 999, z -1000 is inside it, so the later
        // errors come from the block alone.
        bob.tp(server.m_129783_(), 1000, 64, 0);
        assertError(alice, "tpf Bob", "Destino fora da borda do mundo.");
        bob.tp(server.m_129783_(), 999, 64, -1000);
        server.run(bob, "tpblock Alice");
        // Bob's block stops both kinds of request from Alice.
        assertError(alice, "tpf Bob", "Esse jogador bloqueou seus pedidos de TP.");
        assertError(alice, "tpfhere Bob", "Esse jogador bloqueou seus pedidos de TP.");
    }

    @Test void acceptMovesTheSenderAndDenyDropsTheRequest() {
        // Gives Bob non-zero values in the last two fields that at() prints, so the check below
        // shows Alice takes them over along with the position.
        bob.m_8999_(bob.m_284548_(), 10, 70, -5, 90, 45);
        server.run(alice, "tpf Bob");
        server.run(bob, "tpfaccept Alice");
        assertEquals("minecraft:the_nether 10.0 70.0 -5.0 90.0 45.0", at(alice));
        assertEquals("Teleportado para Bob.", last(alice));
        assertEquals("Pedido aceito.", last(bob));
        assertError(bob, "tpfaccept Alice", "Pedido inexistente ou expirado.");
        server.run(alice, "tpf Bob");
        server.run(bob, "tpfdeny Alice");
        assertEquals("Bob recusou o pedido.", last(alice));
        assertEquals("Pedido recusado.", last(bob));
        assertError(bob, "tpfdeny Alice", "Pedido inexistente ou expirado.");
    }

    @Test void acceptChecksAgainAndAFailureKeepsTheRequest() {
        server.run(alice, "tpf Bob");
        bob.tp(server.m_129783_(), 1000, 64, 0);
        // The check runs again at accept time; a failure keeps the request, so the accept below
        // works once Bob is back inside, and Alice lands on him.
        assertError(bob, "tpfaccept Alice", "Destino fora da borda do mundo.");
        bob.tp(server.m_129783_(), 999, 64, 0);
        server.run(bob, "tpfaccept Alice");
        assertEquals("minecraft:overworld 999.0 64.0 0.0 0.0 0.0", at(alice));
    }

    @Test void hereMovesTheTargetToTheSender() {
        // A here request moves the target instead, yet Bob still accepts it with the same
        // tpfaccept and the sender's nick, while Alice stays where she was.
        server.run(alice, "tpfhere Bob");
        assertTrue(last(bob).startsWith("Alice quer que voce venha ate ele (/tpfhere)."));
        server.run(bob, "tpfaccept Alice");
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", at(bob));
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", at(alice));
        assertEquals("Bob aceitou seu pedido e veio ate voce.", last(alice));
    }

    @Test void cancelDropsTheCallersRequest() {
        server.run(alice, "tpf Bob");
        server.run(alice, "tpfcancel");
        assertEquals("Pedido cancelado.", last(alice));
        server.run(alice, "tpfcancel");
        assertEquals("Voce nao tem pedido pendente.", last(alice));
        assertError(bob, "tpfaccept Alice", "Pedido inexistente ou expirado.");
    }

    @Test void tabOffersWhatEachCommandTakes() {
        ServerPlayer carol = server.join("Carol", server.m_129783_(), 0, 64, 0);
        server.run(carol, "tpf Bob");
        server.run(alice, "sethome casa");
        assertEquals(List.of("Bob", "Carol"), server.tab(alice, "tpf "));
        // A lowercase c still offers Carol, so the prefix match ignores case.
        assertEquals(List.of("Carol"), server.tab(alice, "tpfhere c"));
        assertEquals(List.of("Carol"), server.tab(bob, "tpfaccept "));
        assertEquals(List.of(), server.tab(alice, "tpfdeny "));
        assertEquals(List.of("casa"), server.tab(alice, "delhome "));
        // Compared as a set, so the order is free; unlike with tpf, Alice is offered here.
        assertEquals(Set.of("Alice", "Bob", "Carol"), Set.copyOf(server.tab(alice, "tpunblock ")));
    }

    @Test void leavingOrStoppingDropsRequests() {
        server.run(alice, "tpf Bob");
        server.run(bob, "tpf Alice");
        server.leave(alice);
        alice = server.join("Alice", server.m_129783_(), 0, 64, 0);
        assertError(bob, "tpfaccept Alice", "Pedido inexistente ou expirado.");
        assertError(alice, "tpfaccept Bob", "Pedido inexistente ou expirado.");
        server.run(alice, "tpf Bob");
        stop();
        start();
        assertError(bob, "tpfaccept Alice", "Pedido inexistente ou expirado.");
    }

    @Test void backReturnsToThePlaceLeft() {
        assertError(alice, "back", "Nenhum local anterior salvo.");
        alice.tp(server.m_129783_(), 100, 64, 100);
        server.run(alice, "back");
        assertEquals("Voce voltou ao local anterior.", last(alice));
        // Back goes to where the last move started and saves the place it leaves, so the back
        // below returns to 100 64 100.
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", at(alice));
        server.run(alice, "back");
        assertEquals("minecraft:overworld 100.0 64.0 100.0 0.0 0.0", at(alice));
        alice.die();
        alice.respawn();
        server.run(alice, "back");
        // Before the death the saved place was 0 64 0, left by the last back; landing on 100 64
        // 100 shows that the death spot replaced it.
        assertEquals("minecraft:overworld 100.0 64.0 100.0 0.0 0.0", at(alice));
        server.run(bob, "tpf Alice");
        server.run(alice, "tpfaccept Bob");
        server.run(bob, "back");
        // The accepted request moved Bob, not Alice, so it is Bob's back that returns him to his
        // start in the_nether.
        assertEquals("minecraft:the_nether 10.0 70.0 -5.0 0.0 0.0", at(bob));
    }

    @Test void aCancelledDeathOrTeleportIsNotRemembered() {
        cancel = true;
        alice.die();
        alice.tp(server.m_129783_(), 100, 64, 100);
        // m_6084_() still returns true and the position is unchanged, so neither cancelled event
        // took effect, and neither left a place for back.
        assertTrue(alice.m_6084_());
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", at(alice));
        assertError(alice, "back", "Nenhum local anterior salvo.");
    }

    @Test void homesAreSetVisitedListedAndDeleted() {
        server.run(alice, "sethome Casa");
        assertEquals("Home casa salva.", last(alice));
        alice.tp(server.level("the_end"), 5, 64, 5);
        server.run(alice, "home casa");
        assertEquals("Teleportado para home casa.", last(alice));
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", at(alice));
        server.run(alice, "back");
        // A home move also saves the place it leaves, here the_end.
        assertEquals("minecraft:the_end 5.0 64.0 5.0 0.0 0.0", at(alice));
        server.run(alice, "home");
        // With no name, home lists the names and the count against the cap of 25.
        assertEquals("Homes (1/25): casa. Uso: /home <nome>", last(alice));
        server.run(alice, "delhome casa");
        assertEquals("Home casa apagada.", last(alice));
        assertError(alice, "home casa", "Home nao encontrada.");
        assertError(alice, "delhome casa", "Home nao encontrada.");
    }

    @Test void homeNamesTheCapAndTheLiving() {
        assertError(alice, "sethome a.b", "Use 1 a 24 letras sem acentos, numeros, _ ou -.");
        // A dot or a 25-character name is refused; the limit named in the error is 24.
        assertError(alice, "sethome " + "x".repeat(25), "Use 1 a 24 letras sem acentos, numeros, _ ou -.");
        for (int i = 0; i < 25; i++) server.run(alice, "sethome h" + i);
        // h0 to h24 fill all 25 places, so a new name is refused, while saving over h3 below still
        // works.
        assertError(alice, "sethome mais", "Limite de 25 homes. Apague uma com /delhome.");
        server.run(alice, "sethome h3");
        assertEquals("Home h3 salva.", last(alice));
        alice.die();
        assertError(alice, "sethome h3", "Voce precisa estar vivo.");
        // While dead, Alice can neither save nor visit a home; the visit error also names being
        // awake.
        assertError(alice, "home h3", "Voce precisa estar vivo e acordado.");
    }

    @Test void aMoveToADimensionNotLoadedFails() {
        // Writes a home straight into the saved data, pointing at a dimension id that no loaded
        // level has.
        TravelData.get(alice).profile(alice).homes.put("lua", new TravelData.Place("outro:lua", 1, 2, 3, 0, 0));
        assertError(alice, "home lua", "A dimensao de destino nao esta disponivel.");
        assertError(alice, "back", "Nenhum local anterior salvo.");
    }

    @Test void blockByNameOnlineOrNot() {
        server.run(bob, "tpf Alice");
        // The lower-case nick still finds Bob, and blocking him drops his pending request to
        // Alice.
        server.run(alice, "tpblock bob");
        assertEquals("Jogador bloqueado para pedidos de TP.", last(alice));
        assertError(alice, "tpfaccept Bob", "Pedido inexistente ou expirado.");
        assertError(bob, "tpf Alice", "Esse jogador bloqueou seus pedidos de TP.");
        server.run(alice, "tpf Bob");
        assertEquals("Pedido enviado a Bob. Aguarde a aceitacao.", last(alice));
        server.leave(bob);
        // Unblocking by name works while Bob is offline; blocking needs a name the mod has seen
        // join.
        server.run(alice, "tpunblock Bob");
        assertEquals("Jogador desbloqueado.", last(alice));
        assertError(alice, "tpblock Zed", "Jogador desconhecido. Ele precisa ter entrado com o mod instalado.");
        assertError(alice, "tpblock Alice", "Escolha outro jogador.");
        bob = server.join("Bob", server.m_129783_(), 0, 64, 0);
        server.run(bob, "tpf Alice");
        assertEquals("Pedido enviado a Alice. Aguarde a aceitacao.", last(bob));
    }

    @Test void menuTogglesBlocksAndSwitchesTabs() {
        server.run(bob, "tpf Alice");
        server.run(alice, "tpblock");
        // With no name, tpblock opens the menu; its title and text show up as a seen line starting
        // with "menu: ".
        assertTrue(last(alice).startsWith("menu: Bloqueios de TP: Jogadores Online\n"));
        assertTrue(slot(1).startsWith("§6Bob | §a● Online | §aEstado: PERMITIDO"));
        // Slot 10 sits one row under Bob's entry in slot 1 and toggles him; the toggle's message
        // is second to last because another line follows it.
        alice.click(10, 0, ClickType.PICKUP);
        assertEquals("Jogador Bob foi BLOQUEADO para pedidos de TP.", alice.seen.get(alice.seen.size() - 2));
        assertTrue(slot(10).startsWith("§c[BLOQUEADO] §7- Bob"));
        assertError(alice, "tpfaccept Bob", "Pedido inexistente ou expirado.");
        assertError(bob, "tpf Alice", "Esse jogador bloqueou seus pedidos de TP.");
        alice.click(49, 0, ClickType.PICKUP);
        // Slot 49 switches to the blocked tab, where a click on slot 1 with button 1 unblocks Bob,
        // leaving a total of 0.
        assertTrue(last(alice).startsWith("menu: Bloqueios: Bloqueados (Offline/On)\n"));
        alice.click(1, 1, ClickType.PICKUP);
        assertEquals("Jogador Bob foi DESBLOQUEADO.", alice.seen.get(alice.seen.size() - 2));
        assertTrue(slot(50).startsWith("§ePágina 1 de 1 | §7Total: 0"));
        alice.click(48, 0, ClickType.PICKUP);
        assertTrue(last(alice).startsWith("menu: Bloqueios de TP: Jogadores Online\n"));
        alice.die();
        // A click while dead closes the menu without toggling anything, as Bob's next request
        // shows.
        alice.click(1, 0, ClickType.PICKUP);
        assertNull(alice.f_36096_);
        alice.respawn();
        server.run(bob, "tpf Alice");
        assertEquals("Pedido enviado a Alice. Aguarde a aceitacao.", last(bob));
    }

    @Test void menuPagesPastFourteenAndKeepsItsItems() {
        for (int i = 10; i < 24; i++) server.join("P" + i, server.m_129783_(), 0, 64, 0);
        // 15 players besides Alice fill pages of 14; asking for page 9 opens page 2 of 2, which
        // holds only P23.
        server.run(alice, "tpblocks 9");
        assertTrue(slot(50).startsWith("§ePágina 2 de 2 | §7Total: 15"));
        assertTrue(slot(1).startsWith("§6P23 |"));
        assertTrue(slot(10).startsWith("§a[PERMITIDO] §7- P23"));
        assertTrue(slot(45).startsWith("§e« Página Anterior | §7Ir para página 1"));
        // On the last page, slot 53 shows only a space instead of a next-page button.
        assertEquals(" ", slot(53));
        alice.click(45, 0, ClickType.PICKUP);
        assertTrue(slot(50).startsWith("§ePágina 1 de 2"));
        // Page 1 holds Bob and P10 to P15 in slots 1 to 7, and P16 to P22 in slots 19 to 25, each
        // toggle nine slots below its entry.
        assertTrue(slot(1).startsWith("§6Bob |") && slot(7).startsWith("§6P15 |") && slot(19).startsWith("§6P16 |")
                && slot(25).startsWith("§6P22 |") && slot(34).startsWith("§a[PERMITIDO] §7- P22"));
        assertTrue(slot(53).startsWith("§ePróxima Página » | §7Ir para página 2"));
        String before = last(alice);
        // No click type on slot 0, and no quick move on an entry, may put an item on the cursor or
        // send a new line.
        for (ClickType type : ClickType.values()) alice.click(0, 0, type);
        alice.click(19, 0, ClickType.QUICK_MOVE);
        assertTrue(alice.f_36096_.carried.isEmpty());
        assertEquals(before, last(alice));
    }

    @Test void savedDataIsReadBackAfterStop() {
        server.run(alice, "sethome casa");
        // After two moves, the place saved for back is the start of the second one, 100 64 100.
        alice.tp(server.m_129783_(), 100, 64, 100);
        alice.tp(server.m_129783_(), 200, 64, 200);
        server.run(alice, "tpblock Bob");
        restart();
        server.run(alice, "back");
        assertEquals("minecraft:overworld 100.0 64.0 100.0 0.0 0.0", at(alice));
        server.run(alice, "home casa");
        assertEquals("minecraft:overworld 0.0 64.0 0.0 0.0 0.0", at(alice));
        server.run(alice, "tpunblock");
        // Bob, blocked before the restart and now offline, still shows as blocked.
        assertTrue(slot(1).startsWith("§6Bob | §7○ Offline | §cEstado: BLOQUEADO"));
    }
}
