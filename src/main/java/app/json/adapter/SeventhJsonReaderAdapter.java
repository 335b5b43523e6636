/*
 * Adapts JsonParsers.parseSeventh to the JsonReaderAdapter interface through one shared instance
 * with no fields.
 */
package app.json.adapter;

import android.util.JsonReader;

public final class SeventhJsonReaderAdapter implements JsonParsers.JsonReaderAdapter {
    public static final SeventhJsonReaderAdapter INSTANCE = new SeventhJsonReaderAdapter();

    /**
     * Every call returns the same INSTANCE, typed as the interface.
     */
    public static JsonParsers.JsonReaderAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader jsonReader) {
        return JsonParsers.parseSeventh(jsonReader);
    }
}
