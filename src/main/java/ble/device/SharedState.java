package ble.device;

import com.dortano.multicriteriasdk.entity.PharmacyInfo;

/**
 * initialized starts false and pharmacyInfo starts null. Nothing in this class changes either one.
 */
public class SharedState {
    public static boolean initialized = false;

    public static String encodedString = "KFCaGT0XSHeTETl3LXKGETWBA4EKWYWUaHAQuDOdCL3EbTtGqsdjPLE6swegtB4f/dprwRdQOu8i9KfgJz//ic5umCVaPJ2WUsl0U4WocpVWvHarXnB4iWdBUALHSiXq4xDRBBu/EtV4x39esswWn4ghnd61Ni1IhPq2YsC8wIvSSFkPFPnWbGtXKVRarsVdNmH7tT5XT0JXHNiAuNEYUJSS";

    /**
     * The encoded value above, left undecoded, so the licence checks that use it refuse.
     */
    public static String secretKey = encodedString;

    public static PharmacyInfo pharmacyInfo;

}
