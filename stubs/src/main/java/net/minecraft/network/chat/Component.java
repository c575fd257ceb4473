// Stand-in for the game server's class, not the real one.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    final class Serializer {
        private static final Gson GSON = new Gson();

        public static String m_130703_(Component component) { return GSON.toJson(component); }

        /** Host: reads back what m_130703_ wrote. */
        public static MutableComponent fromJson(String json) { return GSON.fromJson(json, MutableComponent.class); }
    }
}
