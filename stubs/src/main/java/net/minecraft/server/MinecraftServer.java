// Stand-in for Minecraft's server (the host is not served here): a running server with its connected players.
package net.minecraft.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private static volatile MinecraftServer running;

    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    /** The server started last, or null when none runs. */
    public static MinecraftServer running() {
        return running;
    }

    public void start() {
        running = this;
    }

    /** Connects a new player. */
    public ServerPlayer connect() {
        ServerPlayer player = new ServerPlayer();
        players.add(player);
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }
}
