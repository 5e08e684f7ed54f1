/*
 * Packs string pairs into one flat string, with one control character between key and value and
 * another between entries, and unpacks it into an insertion-ordered map.
 */
package de.privario.leivsnetwork.net;

import java.util.LinkedHashMap;
import java.util.Map;

/** Opaque key/value wire codec. */
public final class LeivWire {
    private static final char KV = 1;
    private static final char ENTRY = 2;

    private LeivWire() {}

    /** Encodes key/value pairs without interpreting either side. */
    public static String encode(Map<String, String> values) {
        if (values == null || values.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            // Pairs with a null side, or with either separator inside the key or value, are
            // dropped silently rather than escaped.
            if (k == null || v == null) continue;
            if (k.indexOf(KV) >= 0 || k.indexOf(ENTRY) >= 0) continue;
            if (v.indexOf(KV) >= 0 || v.indexOf(ENTRY) >= 0) continue;
            if (sb.length() > 0) sb.append(ENTRY);
            sb.append(k).append(KV).append(v);
        }
        return sb.toString();
    }

    /** Decodes one transport value into raw wire entries. */
    public static Map<String, String> decode(String data) {
        Map<String, String> out = new LinkedHashMap<>();
        if (data == null || data.isEmpty()) return out;
        for (String entry : data.split(String.valueOf(ENTRY))) {
            int i = entry.indexOf(KV);
            // An entry with no separator or an empty key is skipped; repeated keys keep the last
            // value, so a=1 then a=2 decodes to a=2.
            if (i <= 0) continue;
            out.put(entry.substring(0, i), entry.substring(i + 1));
        }
        return out;
    }
}
