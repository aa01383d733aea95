package constants;

/**
 * H5 service pages, opened with the single-sign-on token as {@code ?accessToken=}.
 */
public final class TransferType {

    private static final String H5 = "http://api.insured.example:38858/h5/";

    public static final String CROSS_PROVINCE = H5 + "cross-province";
    public static final String IN_PROVINCE = H5 + "in-province";
    public static final String QUERY = H5 + "query";
    public static final String FAMILY_ASSISTANCE_BIND = H5 + "family-assistance-bind";
    public static final String FAMILY_ASSISTANCE_QUERY = H5 + "family-assistance-query";
    public static final String FAMILY_ASSISTANCE_CONSUMPTION_QUERY = H5 + "family-assistance-consumption-query";
    public static final String PERSONAL_ACCOUNT_QUERY = H5 + "personal-account-query";
    public static final String PAYMENT_INFO_QUERY = H5 + "payment-info-query";
    public static final String CONSUMPTION_INFO_QUERY = H5 + "consumption-info-query";
    public static final String PERSONAL_ACCOUNT_DETAIL_QUERY = H5 + "personal-account-detail-query";
    public static final String PERSONAL_MEDICAL_RECORD_QUERY = H5 + "personal-medical-record-query";
    public static final String PERSONAL_MEDICAL_ACCOUNT_REFUND_QUERY = H5 + "personal-medical-account-refund-query";
    public static final String OFF_LOCATION_FILING = H5 + "off-location-filing";
    public static final String OFF_LOCATION_FILING_QUERY = H5 + "off-location-filing-query";
    public static final String CROSS_PROVINCE_SETTLEMENT_QUERY = H5 + "cross-province-settlement-query";
    public static final String CROSS_PROVINCE_FILING_QUERY = H5 + "cross-province-filing-query";
    public static final String STOP_INSURANCE_APPLY = H5 + "stop-insurance-apply";
    public static final String RESIDENT_INSURANCE_REG = H5 + "resident-insurance-reg";
    public static final String INSURANCE_INFO_QUERY = H5 + "insurance-info-query";
    public static final String CROSS_PROVINCE_AREA_QUERY = H5 + "cross-province-area-query";
    public static final String CROSS_PROVINCE_INSTITUTION_QUERY = H5 + "cross-province-institution-query";

    private TransferType() {
    }
}
