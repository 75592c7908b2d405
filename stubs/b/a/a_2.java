package b.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the JSON reader MainActivity uses, over org.json. Every failure (not JSON, missing
 * member, wrong type) throws an unchecked exception.
 */
public class a_2 {
    private Object value;

    private a_2() {}

    /** Parses JSON text; anything after the value but whitespace is an error. */
    public a_2(String json) {
        try {
            JSONTokener tokener = new JSONTokener(json);
            value = tokener.nextValue();
            if (tokener.nextClean() != 0) throw new JSONException("Trailing text in " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Reads the same value as another reader. */
    public a_2(a_2 other) {
        value = other.value;
    }

    private static a_2 wrap(Object v) {
        a_2 r = new a_2();
        r.value = v;
        return r;
    }

    private <T> T as(Class<T> type) {
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + value);
        }
        return type.cast(value);
    }

    /** The object's member of this name. */
    public a_2 a(String name) {
        try {
            return wrap(as(JSONObject.class).get(name));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The array's length. */
    public int a() {
        return as(JSONArray.class).length();
    }

    /** The array's element at this index. */
    public a_2 a(int index) {
        try {
            return wrap(as(JSONArray.class).get(index));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The value as text (a string, number or boolean). */
    public String b() {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        throw new IllegalArgumentException("Not text: " + value);
    }

    /** The value as an int: a number, or a string holding one. */
    public int c() {
        if (value instanceof Number) return ((Number) value).intValue();
        return Integer.parseInt(as(String.class).trim());
    }

    /** The value as a boolean: true/false, or a string holding one. */
    public boolean d() {
        if (value instanceof Boolean) return (Boolean) value;
        String s = as(String.class).trim();
        if (s.equalsIgnoreCase("true")) return true;
        if (s.equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException("Not a boolean: " + s);
    }
}
