// Stand-in for Huawei's scan kit (com.huawei.hms:scan, not served by a registry): WriterException.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
