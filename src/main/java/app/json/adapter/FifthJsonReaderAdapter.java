/*
 * Adapts JsonParsers.parseFifth to the JsonReaderAdapter interface through one shared instance
 * with no fields.
 */
package app.json.adapter;

import android.util.JsonReader;

public final class FifthJsonReaderAdapter implements JsonParsers.JsonReaderAdapter {
    public static final FifthJsonReaderAdapter INSTANCE = new FifthJsonReaderAdapter();

    /**
     * Returns the shared INSTANCE, typed as the interface.
     */
    public static JsonParsers.JsonReaderAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader jsonReader) {
        return JsonParsers.parseFifth(jsonReader);
    }
}
