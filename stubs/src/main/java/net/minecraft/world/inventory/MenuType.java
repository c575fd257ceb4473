// Stand-in for the game server's class, not the real one.
package net.minecraft.world.inventory;

public enum MenuType {
    /** A chest of six rows of nine. */
    f_39962_
}
