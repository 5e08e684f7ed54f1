package de.privario.leivsnetwork.net;

import de.privario.leivsnetwork.sync.LeivClientTimer;
import de.privario.leivsnetwork.sync.LeivSyncState;
import de.privario.leivsnetwork.sync.LeivTeamState;

import java.util.Map;

/** Routes wire entries to the client-side caches. */
public final class LeivsNetworkDispatcher {
    private LeivsNetworkDispatcher() {}

    /** Decodes one transport value into raw entries and routes by key: timer state, team
     *  status, and finally all values into {@link LeivSyncState#applyAndSyncFlags}. */
    public static void accept(String wire) {
        Map<String, String> values = LeivWire.decode(wire);
        // An empty or undecodable message touches no cache.
        if (values.isEmpty()) return;

        String timerRunning = values.get("timer:running");
        String timerMillis = values.get("timer:millis");
        // The timer is updated only when both keys come in the same message; a bad millis value
        // silently skips the timer update.
        if (timerRunning != null && timerMillis != null) {
            try {
                LeivClientTimer.accept(Boolean.parseBoolean(timerRunning),
                        Long.parseLong(timerMillis));
            } catch (NumberFormatException ignored) {}
        }

        String teamJson = values.get("team:json");
        // An empty team value never reaches acceptFromWire, so it cannot clear the snapshot this
        // way.
        if (teamJson != null && !teamJson.isEmpty()) {
            LeivTeamState.acceptFromWire(teamJson);
        }

        // Every entry, timer and team keys included, is also stored in the generic cache.
        LeivSyncState.applyAndSyncFlags(values);
    }
}
