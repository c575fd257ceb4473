// Stand-in for the game server's class, not the real one.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Host: every line this player was shown, in order. */
    public final List<String> seen = new ArrayList<>();
    private int menus;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile);
        f_8924_ = server;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        show("at " + level.m_46472_().m_135782_() + " " + x + " " + y + " " + z + " facing " + yaw + " " + pitch);
    }

    public void m_213846_(Component message) { show(((MutableComponent) message).text(true)); }

    /** Resends its state to its client, which the stand-in does not have. */
    public void m_6885_() { }

    public void m_5893_(SimpleMenuProvider provider) {
        provider.constructor().m_7208_(++menus, m_150109_(), this).open(this, provider.title().getString());
    }

    /** Host: prints a line this player is shown. */
    public void show(String line) {
        seen.add(line);
        f_8924_.out.println("[" + m_36316_().getName() + "] " + line);
    }

    /** Host: a click in the open menu, then its changes reach the screen. */
    public void click(int slot, int button, ClickType type) {
        AbstractContainerMenu menu = f_36096_;
        if (menu == null) return;
        menu.m_150399_(slot, button, type, this);
        menu.m_38946_();
    }

    /** Host: dies, unless a listener cancels the death. */
    public void die() {
        if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) dead = true;
    }

    /** Host: alive again at the overworld's spawn. */
    public void respawn() {
        dead = false;
        m_8999_(f_8924_.m_129783_(), 0, 64, 0, 0, 0);
    }

    /** Host: a teleport by other means (a command, a pearl), unless a listener cancels it. */
    public void tp(ServerLevel level, double x, double y, double z) {
        if (!MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent(this))) m_8999_(level, x, y, z, yaw, pitch);
    }
}
