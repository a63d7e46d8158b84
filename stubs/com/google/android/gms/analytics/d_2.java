// Stand-in for Google Analytics' HitBuilders under its short name; a_2 is the event builder: a(String)
// category, b action, c label, a(long) value, a() build.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class d_2 {
    public static class a_2 {
        private final Map<String, String> hit = new LinkedHashMap<>();

        public a_2 a(String category) { hit.put("category", category); return this; }

        public a_2 b(String action) { hit.put("action", action); return this; }

        public a_2 c(String label) { hit.put("label", label); return this; }

        public a_2 a(long value) { hit.put("value", String.valueOf(value)); return this; }

        public Map<String, String> a() { return hit; }
    }
}
