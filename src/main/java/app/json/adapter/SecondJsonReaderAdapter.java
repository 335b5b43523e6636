/*
 * Adapts JsonParsers.parseSecond to the JsonReaderAdapter interface through one shared instance
 * with no fields.
 */
package app.json.adapter;

import android.util.JsonReader;

public final class SecondJsonReaderAdapter implements JsonParsers.JsonReaderAdapter {
    public static final SecondJsonReaderAdapter INSTANCE = new SecondJsonReaderAdapter();

    public static JsonParsers.JsonReaderAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader jsonReader) {
        // Passes back whatever parseSecond returns, unchanged, keeping no state between calls.
        return JsonParsers.parseSecond(jsonReader);
    }
}
