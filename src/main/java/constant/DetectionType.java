/*
 * Maps each reading kind to the string written in the type field of its JSON, which getValue
 * returns.
 */
package constant;

/**
 * The "type" of a reading's JSON.
 */
public enum DetectionType {
    HBA1C("HbA1c");

    private final String value;

    DetectionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
