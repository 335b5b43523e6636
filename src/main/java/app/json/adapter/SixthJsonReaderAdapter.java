/*
 * Adapts JsonParsers.parseSixth to the JsonReaderAdapter interface through one shared instance
 * with no fields.
 */
package app.json.adapter;

import android.util.JsonReader;

public final class SixthJsonReaderAdapter implements JsonParsers.JsonReaderAdapter {
    public static final SixthJsonReaderAdapter INSTANCE = new SixthJsonReaderAdapter();

    public static JsonParsers.JsonReaderAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader jsonReader) {
        // Passes back whatever parseSixth returns, unchanged, with no state kept here.
        return JsonParsers.parseSixth(jsonReader);
    }
}
