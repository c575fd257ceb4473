// Stand-in for the game server's class, not the real one.
package net.minecraft.world.item;

public record Item(String id) {
}
