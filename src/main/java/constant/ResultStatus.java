/*
 * Pairs each status with the code string stored on a reading and a display message; only the
 * real-time status, with code 04, is defined here.
 */
package constant;

/**
 * The code of a BaseDetectionData: "04" a reading just taken (the app also knows "05", history).
 */
public enum ResultStatus {
    REALTIMESTATUS("04", "实时数据");

    private final String code;
    private final String msg;

    ResultStatus(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
