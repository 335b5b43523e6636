/*
 * Adapts JsonParsers.parseThird to the JsonReaderAdapter interface through one shared instance
 * with no fields.
 */
package app.json.adapter;

import android.util.JsonReader;

public final class ThirdJsonReaderAdapter implements JsonParsers.JsonReaderAdapter {
    public static final ThirdJsonReaderAdapter INSTANCE = new ThirdJsonReaderAdapter();

    /**
     * Returns the shared INSTANCE, typed as the interface.
     */
    public static JsonParsers.JsonReaderAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader jsonReader) {
        return JsonParsers.parseThird(jsonReader);
    }
}
