/*
 * Holds the last timer state received from the server and extrapolates it locally between updates
 * using the wall clock.
 */
package de.privario.leivsnetwork.sync;

/** Client-side cache of the server timer state. */
public final class LeivClientTimer {
    private static volatile boolean running;
    private static volatile long serverMillis;
    private static volatile long syncedAtMillis;

    private LeivClientTimer() {}

    public static void accept(boolean running, long millis) {
        accept(running, millis, System.currentTimeMillis());
    }

    public static void accept(boolean running, long millis, long nowMillis) {
        LeivClientTimer.running = running;
        // Negative server values are clamped to zero.
        LeivClientTimer.serverMillis = Math.max(0L, millis);
        LeivClientTimer.syncedAtMillis = nowMillis;
    }

    public static long currentMillis() {
        return currentMillis(System.currentTimeMillis());
    }

    public static long currentMillis(long nowMillis) {
        if (!running) return serverMillis;
        // Running time grows from the sync point. For example, serverMillis 5000 synced at 10000
        // and read at 12500 gives 7500; a clock that moved backwards adds nothing.
        return serverMillis + Math.max(0L, nowMillis - syncedAtMillis);
    }

    public static boolean isRunning() {
        return running;
    }

    public static long serverMillis() {
        return serverMillis;
    }

    public static long syncedAtMillis() {
        return syncedAtMillis;
    }

    public static void clear() {
        running = false;
        serverMillis = 0L;
        syncedAtMillis = 0L;
    }
}
