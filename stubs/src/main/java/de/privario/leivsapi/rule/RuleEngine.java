// Replacement for LeivsAPI's Rule Engine (a sister mod no registry serves): one shared engine holding named flags.
package de.privario.leivsapi.rule;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RuleEngine {
    private static final RuleEngine INSTANCE = new RuleEngine();

    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    private RuleEngine() {}

    public static RuleEngine get() {
        return INSTANCE;
    }

    public Set<String> allFlagIds() {
        return Set.copyOf(flags.keySet());
    }

    public boolean isFlagEnabled(String id) {
        return flags.getOrDefault(id, false);
    }

    public void setFlag(String id, boolean enabled) {
        flags.put(id, enabled);
    }
}
