package de.privario.leivsnetwork.sync;

import de.privario.leivsapi.rule.RuleEngine;
import de.privario.leivsnetwork.net.LeivNetworkBackend;
import de.privario.leivsnetwork.net.LeivWire;
import de.privario.leivsnetwork.payload.LeivTeamStatusPayload;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Lightweight server-to-client sync writer. */
public final class LeivSyncServer {
    private LeivSyncServer() {}

    /** Sends generic key/value pairs to one player. */
    public static void sendTo(ServerPlayer player, Map<String, String> values) {
        // Empty maps are never sent, so an empty payload never goes out.
        if (player == null || values == null || values.isEmpty()) return;
        LeivNetworkBackend.sendTo(player, LeivWire.encode(values));
    }

    /** Sends generic key/value pairs to all connected players. */
    public static void sendToAll(MinecraftServer server, Map<String, String> values) {
        if (server == null || values == null || values.isEmpty()) return;
        LeivNetworkBackend.sendToAll(server, LeivWire.encode(values));
    }

    /** Flushes the current Rule Engine flags to one client. */
    public static void syncFlagsTo(ServerPlayer player) {
        sendTo(player, flagValues());
    }

    /** Flushes the current Rule Engine flags to all connected clients. */
    public static void syncFlagsToAll(MinecraftServer server) {
        sendToAll(server, flagValues());
    }

    /** Sends one timer value in ticks to one player. */
    public static void syncTimerTo(ServerPlayer player, String key, long ticks) {
        // Stored under "timer:" + key, read back by LeivSyncState.getTimer; a key of "running" or
        // "millis" would collide with the global timer keys.
        sendTo(player, Map.of("timer:" + key, Long.toString(ticks)));
    }

    /** Sends the global timer state to one player in milliseconds. */
    public static void sendTimerTo(ServerPlayer player, boolean running, long millis) {
        sendTo(player, Map.of(
                "timer:running", Boolean.toString(running),
                "timer:millis", Long.toString(millis)));
    }

    /** Sends team status to all connected players in the {@link LeivTeamState#toWire} format. */
    public static void sendTeamStatusToAll(MinecraftServer server, List<LeivTeamStatusPayload.Member> members) {
        // An empty member list encodes to "", which the dispatcher ignores, so this cannot clear
        // clients' team state.
        sendToAll(server, Map.of("team:json", LeivTeamState.toWire(members)));
    }

    /** Sends config values to one player, each key prefixed with {@code cfg:}. */
    public static void sendServerConfigTo(ServerPlayer player, Map<String, String> config) {
        if (config == null) return;
        Map<String, String> values = new LinkedHashMap<>();
        // Null config values make it into the map but are dropped later by LeivWire.encode.
        config.forEach((k, v) -> values.put("cfg:" + k, v));
        sendTo(player, values);
    }

    private static Map<String, String> flagValues() {
        Map<String, String> values = new LinkedHashMap<>();
        // Sends every known flag, not only changed ones, so the client state is fully overwritten
        // for these ids.
        for (String id : RuleEngine.get().allFlagIds()) {
            // The FLAG_PREFIX key is what the client's applyFlagsToRuleEngine recognizes.
            values.put(LeivSyncState.FLAG_PREFIX + id, Boolean.toString(RuleEngine.get().isFlagEnabled(id)));
        }
        return values;
    }
}
