/*
 * Adapts JsonParsers.parseFirst to the JsonReaderAdapter interface through one shared instance
 * with no fields.
 */
package app.json.adapter;

import android.util.JsonReader;

public final class FirstJsonReaderAdapter implements JsonParsers.JsonReaderAdapter {
    public static final FirstJsonReaderAdapter INSTANCE = new FirstJsonReaderAdapter();

    public static JsonParsers.JsonReaderAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader jsonReader) {
        // Passes back whatever parseFirst returns, unchanged, keeping no state between calls.
        return JsonParsers.parseFirst(jsonReader);
    }
}
