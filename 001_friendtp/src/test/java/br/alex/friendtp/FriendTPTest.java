/*
 * Drives the teleport-request commands end to end: each test types lines as a player through
 * server.run or server.tab, then checks the newest line that player saw or where the player
 * stands. Each test starts with Alice at 0 64 0 in the level from m_129783_() and Bob at 10 70 -5
 * in the_nether. Replies are matched as exact strings, errors carry an "error: " prefix, and
 * clickable text shows as [LABEL]{command}.
 */
package br.alex.friendtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the server loads it, once for this class; each test gets a fresh server and world. */
class FriendTPTest {
    @TempDir Path world;
    MinecraftServer server;
    ServerPlayer alice, bob;

    /**
     * The instance is dropped at once, so the constructor alone must hook the mod into every
     * server made later in this class.
     */
    @BeforeAll static void load() { new FriendTP(); }

    @BeforeEach void start() {
        server = new MinecraftServer(world, 2000);
        server.out = new PrintStream(OutputStream.nullOutputStream());
        alice = server.join("Alice", server.m_129783_(), 0, 64, 0);
        bob = server.join("Bob", server.level("the_nether"), 10, 70, -5);
    }

    @AfterEach void stop() { server.stop(); }

    /**
     * Throws if the player has seen nothing yet; every caller runs a command first.
     */
    static String last(ServerPlayer p) { return p.seen.get(p.seen.size() - 1); }

    void assertError(ServerPlayer p, String line, String error) {
        server.run(p, line);
        assertEquals("error: " + error, last(p));
    }

    static String at(ServerPlayer p) {
        // Prints the dimension id, the three coordinates and two further values as Java prints
        // doubles and floats, so 10 becomes 10.0.
        return p.m_284548_().m_46472_().m_135782_() + " " + p.m_20185_() + " " + p.m_20186_() + " " + p.m_20189_()
                + " " + p.m_146908_() + " " + p.m_146909_();
    }

    @Test void requestReachesTheTargetWithButtons() {
        server.run(alice, "tpf");
        assertTrue(last(alice).startsWith("/tpf <nick> envia um pedido. /tpfaccept <nick>"));
        server.run(alice, "tpf Bob");
        assertEquals("Alice quer se teleportar ate voce. Expira em 60 segundos. [ACEITAR]{/tpfaccept Alice} [RECUSAR]{/tpfdeny Alice}", last(bob));
        assertEquals("Pedido enviado a Bob. Aguarde a aceitacao.", last(alice));
    }

    @Test void eachRefusalGivesItsError() {
        server.run(alice, "tpf Bob");
        assertError(alice, "tpf Bob", "Voce ja tem um pedido pendente para esse jogador.");
        assertError(alice, "tpf Alice", "Escolha outro jogador.");
        assertError(alice, "tpf Zed", "Jogador nao encontrado ou desconectado.");
        alice.die();
        assertError(alice, "tpf Bob", "Os dois jogadores precisam estar vivos.");
        alice.respawn();
        bob.sleeping = true;
        assertError(alice, "tpf Bob", "Aguarde os jogadores sairem da cama.");
        bob.sleeping = false;
        // z -1001 lies past the border of the world, while the other conditions are all back to
        // normal.
        bob.tp(server.m_129783_(), 0, 64, -1001);
        assertError(alice, "tpf Bob", "Destino fora da borda do mundo.");
    }

    @Test void acceptMovesTheSenderAndDenyDropsTheRequest() {
        // Bob's last two printed values become 90 and 45, so the assertion below shows that Alice
        // takes them over along with the position.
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
        bob.sleeping = true;
        // The failed accept must leave the request in place, or the accept below would get the
        // missing-request error.
        assertError(bob, "tpfaccept Alice", "Aguarde os jogadores sairem da cama.");
        bob.sleeping = false;
        server.run(bob, "tpfaccept Alice");
        assertEquals("Teleportado para Bob.", last(alice));
    }

    @Test void cancelDropsTheCallersRequest() {
        server.run(alice, "tpf Bob");
        server.run(alice, "tpfcancel");
        assertEquals("Pedido cancelado.", last(alice));
        server.run(alice, "tpfcancel");
        assertEquals("Voce nao tem pedido pendente.", last(alice));
        assertError(bob, "tpfaccept Alice", "Pedido inexistente ou expirado.");
    }

    @Test void tabOffersOtherPlayersAndLiveRequests() {
        ServerPlayer carol = server.join("Carol", server.m_129783_(), 0, 64, 0);
        server.run(carol, "tpf Bob");
        // List.of also fixes the order; Alice is never offered to herself, and Bob is offered even
        // though Carol already has a request to him.
        assertEquals(List.of("Bob", "Carol"), server.tab(alice, "tpf "));
        assertEquals(List.of("Carol"), server.tab(bob, "tpfaccept "));
        assertEquals(List.of(), server.tab(alice, "tpfdeny "));
    }

    @Test void leavingOrStoppingDropsRequests() {
        server.run(alice, "tpf Bob");
        server.run(bob, "tpf Alice");
        // Both requests involve Alice, one from her and one to her, and both must go when she
        // leaves, even though she comes back under the same name.
        server.leave(alice);
        alice = server.join("Alice", server.m_129783_(), 0, 64, 0);
        assertError(bob, "tpfaccept Alice", "Pedido inexistente ou expirado.");
        assertError(alice, "tpfaccept Bob", "Pedido inexistente ou expirado.");
        server.run(alice, "tpf Bob");
        // A new server starts over the same world folder, and the request made just before must
        // not survive the restart.
        stop();
        start();
        assertError(bob, "tpfaccept Alice", "Pedido inexistente ou expirado.");
    }
}
