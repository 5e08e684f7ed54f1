package de.privario.leivsnetwork.sync;

import de.privario.leivsapi.rule.RuleEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Client-side cache for server-pushed values. */
public final class LeivSyncState {
    /** Prefix used to map network keys to Rule Engine flags. */
    public static final String FLAG_PREFIX = "flag:";

    /**
     * A concurrent map, so reads from other threads can overlap network updates.
     */
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private LeivSyncState() {}

    /** Merges the given key/value pairs into the local cache. */
    public static void apply(Map<String, String> values) {
        // A merge: keys not in the new message keep their old value until clear().
        VALUES.putAll(values);
    }

    /** Cache the values and mirror all flag:* keys into the local Rule Engine. */
    public static void applyAndSyncFlags(Map<String, String> values) {
        apply(values);
        applyFlagsToRuleEngine(values);
    }

    /** Applies flag:* keys from a value map to the local Rule Engine. */
    public static void applyFlagsToRuleEngine(Map<String, String> values) {
        values.forEach((key, value) -> {
            if (key.startsWith(FLAG_PREFIX)) {
                // Any value other than "true" (ignoring case) disables the flag, including
                // malformed input.
                RuleEngine.get().setFlag(key.substring(FLAG_PREFIX.length()), "true".equalsIgnoreCase(value));
            }
        });
    }

    /** Reads values pushed through LeivSync. */
    public static String getString(String key, String defaultValue) {
        return VALUES.getOrDefault(key, defaultValue);
    }

    /** Reads numeric values pushed through LeivSync. */
    public static int getInt(String key, int defaultValue) {
        String v = VALUES.get(key);
        if (v == null) return defaultValue;
        // A non-numeric value falls back to the default instead of throwing.
        try { return Integer.parseInt(v); } catch (NumberFormatException e) { return defaultValue; }
    }

    /** Reads boolean values pushed through LeivSync. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String v = VALUES.get(key);
        if (v == null) return defaultValue;
        // Present but not "true" reads as false, not as the default.
        return "true".equalsIgnoreCase(v);
    }

    /** Returns the last synced timer value in ticks. */
    public static long getTimer(String key) {
        String v = VALUES.get("timer:" + key);
        // Missing or unparsable timers read as 0.
        if (v == null) return 0L;
        try { return Long.parseLong(v); } catch (NumberFormatException e) { return 0L; }
    }

    /** Clears all synced state. */
    public static void clear() {
        VALUES.clear();
    }

    /** Current cache size. */
    public static int size() {
        return VALUES.size();
    }
}
