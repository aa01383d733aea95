/*
 * Holds a generic JSON response envelope: a numeric code, a message and a JsonData payload. The
 * payload field is named obj but is read and written through getData and setData, so code that
 * goes by field name and code that goes by accessor name see different names.
 */
package com.dortano.multicriteriasdk.auth;

import com.dortano.multicriteriasdk.utils.JsonInterface;

import model.JsonData;

public class BaseThirdHttpResult implements JsonInterface {
    public String msg;
    public int code;
    public JsonData obj;
    public int getCode() {
        return code;
    }

    public JsonData getData() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(JsonData object) {
        this.obj = object;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseHttpResult{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", obj=" + obj +
                '}';
    }
}
