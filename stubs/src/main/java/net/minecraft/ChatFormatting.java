// Stand-in for the game server's class, not the real one.
package net.minecraft;

public enum ChatFormatting { GREEN, RED }
