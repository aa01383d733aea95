package model;

/**
 * The "obj" value of a server reply as parsed, an object, array, string or number.
 */
public class JsonData {
    public final Object value;

    public JsonData(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
