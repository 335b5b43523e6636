/*
 * Splits a URL-style query string into a map of keys to values, and returns null for null input.
 * It splits pairs on '&', then splits each pair on '=', taking the first piece as the key and
 * joining the rest back with '='. For example, "a=1&b=x=y" gives a→1 and b→x=y. It does no
 * percent-decoding.
 */
package app.ui.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class QueryParser {
    public static final QueryParser INSTANCE = new QueryParser();

    public final HashMap<String, String> parseQuery(String str) {
        if (str != null) {
            // A limit of 0 means no limit, and empty pieces are kept, so "" yields one pair whose
            // key is empty.
            List<String> pairs = StringsKt.split(str, new String[]{"&"}, false, 0);
            HashMap<String, String> hashMap = new HashMap<>();
            for (String pair : pairs) {
                List<String> parts = StringsKt.split(pair, new String[]{"="}, false, 0);
                String key = parts.get(0);
                Iterator<String> it = parts.iterator();
                int index = 0;
                String value = "";
                // everything after the first '=' belongs to the value
                while (it.hasNext()) {
                    String part = it.next();
                    if (index > 0) {
                        if (index == 1) {
                            value = value + part;
                        } else {
                            value = (value + "=") + part;
                        }
                    }
                    index++;
                }
                // A repeated key keeps its last value, and a pair with no '=' maps to an empty
                // string.
                hashMap.put(String.valueOf(key), value);
            }
            return hashMap;
        }
        return null;
    }
}
