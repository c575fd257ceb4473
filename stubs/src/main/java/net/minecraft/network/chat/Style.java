// Stand-in for the game server's class, not the real one.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, ClickEvent clickEvent) {
    public Style m_131140_(ChatFormatting color) { return new Style(color, clickEvent); }

    public Style m_131142_(ClickEvent event) { return new Style(color, event); }
}
