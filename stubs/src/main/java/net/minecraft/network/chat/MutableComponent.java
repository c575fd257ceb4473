// Stand-in for the game server's class, not the real one.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style = new Style(null, null);
    private final List<MutableComponent> extra = new ArrayList<>();

    public MutableComponent(String text) { this.text = text; }

    /**
     * Only MutableComponent siblings work here, since any other Component fails the cast, while
     * the game's append takes any Component.
     */
    public MutableComponent m_7220_(Component sibling) { extra.add((MutableComponent) sibling); return this; }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    public MutableComponent m_130938_(UnaryOperator<Style> change) { style = change.apply(style); return this; }

    public MutableComponent m_130940_(ChatFormatting color) { return m_130938_(s -> s.m_131140_(color)); }

    @Override public String getString() { return text(false); }

    /** Host: the text, with each click-to-run part's command after it in braces if asked. */
    public String text(boolean commands) {
        StringBuilder b = new StringBuilder(text);
        if (commands && style.clickEvent() != null) b.append('{').append(style.clickEvent().value()).append('}');
        extra.forEach(c -> b.append(c.text(commands)));
        return b.toString();
    }
}
