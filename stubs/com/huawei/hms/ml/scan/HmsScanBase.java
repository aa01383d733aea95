// Stand-in for Huawei's scan kit (com.huawei.hms:scan, not served by a registry): HmsScanBase.
package com.huawei.hms.ml.scan;

/** The code types. */
public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
