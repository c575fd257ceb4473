// Stand-in for the mod loader's class, not the real one.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Extends Event directly, where Forge's PlayerEvent extends LivingEvent.
 */
public class PlayerEvent extends Event {
    private final Player entity;

    public PlayerEvent(Player entity) { this.entity = entity; }

    public Player getEntity() { return entity; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player entity) { super(entity); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player entity) { super(entity); }
    }
}
