/*
 * Adapts JsonParsers.parseFourth to the JsonReaderAdapter interface through one shared instance
 * with no fields.
 */
package app.json.adapter;

import android.util.JsonReader;

public final class FourthJsonReaderAdapter implements JsonParsers.JsonReaderAdapter {
    public static final FourthJsonReaderAdapter INSTANCE = new FourthJsonReaderAdapter();

    /**
     * Every call returns the same INSTANCE, typed as the interface.
     */
    public static JsonParsers.JsonReaderAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader jsonReader) {
        return JsonParsers.parseFourth(jsonReader);
    }
}
