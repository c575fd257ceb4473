// The start example: a stand-in for the game server's start and its mod loader, not the real one.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;

/**
 * Arguments: the mod's class, the world folder. Loads the mod, starts the server, then reads one
 * line at a time from standard input (see the README) until "stop" or the end of input.
 */
public final class Main {
    /** Each level's border: 2000 blocks wide, so x and z run from -1000 to 999. */
    static final double BORDER = 2000;

    public static void main(String[] args) throws Exception {
        Class.forName(args[0]).getConstructor().newInstance();
        MinecraftServer server = new MinecraftServer(Path.of(args[1]), BORDER);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            try {
                step(server, line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("? " + line + " (" + e + ")");
            }
        }
        server.stop();
    }

    private static void step(MinecraftServer server, String line) throws InterruptedException {
        String[] w = line.split("\\s+");
        if (line.isEmpty() || line.startsWith("#")) return;
        if (w[0].equals("wait")) {
            Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
        } else if (w[0].equals("join")) {
            if (w.length > 4) server.join(w[1], level(server, w, 5, server.m_129783_()), d(w[2]), d(w[3]), d(w[4]));
            else server.join(w[1], server.m_129783_(), 0, 64, 0);
        } else {
            boolean leave = w[0].equals("leave");
            ServerPlayer p = server.m_6846_().m_11255_(w[leave ? 1 : 0]);
            if (p == null) throw new IllegalArgumentException("no such player online");
            String rest = line.substring(w[0].length()).stripLeading();
            if (leave) server.leave(p);
            else if (rest.startsWith("/")) server.run(p, rest.substring(1));
            else if (rest.startsWith("tab /")) p.show("tab: " + String.join(", ", server.tab(p, rest.substring(5))));
            else switch (w[1]) {
                case "click" -> p.click(Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0,
                        w.length > 4 ? ClickType.valueOf(w[4]) : ClickType.PICKUP);
                case "die" -> p.die();
                case "respawn" -> p.respawn();
                case "sleep", "wake" -> p.sleeping = w[1].equals("sleep");
                case "tp" -> p.tp(level(server, w, 5, p.m_284548_()), d(w[2]), d(w[3]), d(w[4]));
                default -> throw new IllegalArgumentException("unknown action");
            }
        }
    }

    /** The level named by word i, if there is one. */
    private static ServerLevel level(MinecraftServer server, String[] w, int i, ServerLevel otherwise) {
        if (w.length <= i) return otherwise;
        ServerLevel level = server.level(w[i]);
        if (level == null) throw new IllegalArgumentException("no such dimension");
        return level;
    }

    private static double d(String word) { return Double.parseDouble(word); }
}
