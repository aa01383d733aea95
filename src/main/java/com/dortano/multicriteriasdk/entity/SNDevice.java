/*
 * Serializable, JSON-mapped record of one measuring device. It holds string fields for product
 * code, display name, data protocol code, BLE name prefix, MAC, machine code, serial number and
 * icon address, plus a boolean flag and a free-form objectClass. The DEVICE_* constants are fixed
 * product-type keys. Nothing here validates or links the fields, so consistency between
 * productCode, dataProtocolCode and the other values is up to whoever fills them.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

import java.io.Serializable;

public class SNDevice implements Serializable, JsonInterface {
    /**
     * The keys mix letter case, for example "Cardio_Chek_ble" next to "pch_50_ble", and
     * String.equals compares case-sensitively, so a key differing only in case does not match.
     */
    public final static String DEVICE_WL_BLE = "wl_one_general_ble";
    public final static String DEVICE_PCH_50_BLE = "pch_50_ble";
    public final static String DEVICE_PCH_100_BLE = "pch_100_ble";
    public final static String DEVICE_SLX_120_BLE = "slx_120_ble";
    public final static String DEVICE_EA_KA_BLE = "ea_ka_ble";
    public final static String DEVICE_UG_11_BLE = "ug_11_ble";
    public final static String DEVICE_GOLD_AQ_BLE = "gold_aq_ble";
    public final static String DEVICE_GOLD_AQ_AIR_BLE = "gold_aq_air_ble";
    public final static String DEVICE_JIN_WEN_AIR_BLE = "jin_wen_air_ble";
    public final static String DEVICE_SINO_STANDARD_BLE_01 = "sino_standard_ble_01";
    public final static String DEVICE_CARDIO_CHEK_BLE = "Cardio_Chek_ble";
    public final static String DEVICE_CMS5D_OXIMETER_BLE = "CMS50D_oximeter_ble";
    public final static String DEVICE_AQ_AIR_BLE = "safe_aq_air_ble";

    public final static String DEVICE_SINO_BODY_SCALE_BLE = "sino_body_scale_ble";
    public final static String DEVICE_ONE_TEST_BPG_BLE = "one_test_BPG_ble";

    public final static String DEVICE_TRUE_METRIX_AIR_BLE = "true_metrix_air_ble";
    public final static String DEVICE_AET_EXERGEN_BLE = "AET_exergen_ble";
    /**
     * Distinct from DEVICE_AET_EXERGEN_BLE only by the "_new" suffix, so a prefix-based comparison
     * would match both.
     */
    public final static String DEVICE_AET_EXERGEN_BLE_NEW = "AET_exergen_ble_new";

    public String productCode;
    public String name;
    public String dataProtocolCode;
    public String bleNamePrefix;
    public String mac;
    public String machineCode;
    public String sn;
    /**
     * 设备图标地址
     */
    public String imageUrl;
    /**
     * The getter keeps the field's "is" name while the setter is setOpenProcessData, so the field
     * name and the accessor property name differ.
     */
    public boolean isOpenProcessData;

    /**
     * Typed as Object and included in Java serialization. If it holds a value that is not
     * Serializable, serializing the device throws NotSerializableException. toString leaves it
     * out.
     */
    public Object objectClass;

    public String getBleNamePrefix() {
        return bleNamePrefix;
    }

    public String getDataProtocolCode() {
        return dataProtocolCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMac() {
        return mac;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getName() {
        return name;
    }

    public Object getObjectClass() {
        return objectClass;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSn() {
        return sn;
    }

    public boolean isOpenProcessData() {
        return isOpenProcessData;
    }

    public void setBleNamePrefix(String bleNamePrefix) {
        this.bleNamePrefix = bleNamePrefix;
    }

    public void setDataProtocolCode(String dataProtocolCode) {
        this.dataProtocolCode = dataProtocolCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectClass(Object objectClass) {
        this.objectClass = objectClass;
    }

    public void setOpenProcessData(boolean openProcessData) {
        isOpenProcessData = openProcessData;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Joins name, mac and productCode with full-width commas "，"; for example "X", "AA" and "p"
     * give " {X，AA，p }", and null fields print as "null".
     */
    public String toSimpleString() {
        return " {" + name + "，" + mac + "，" + productCode + " }";
    }

    @Override
    public String toString() {
        // Prints every field except objectClass and wraps the boolean in quotes like the strings.
        return "SNDevice{" +
                "productCode='" + productCode + '\'' +
                ", name='" + name + '\'' +
                ", dataProtocolCode='" + dataProtocolCode + '\'' +
                ", bleNamePrefix='" + bleNamePrefix + '\'' +
                ", mac='" + mac + '\'' +
                ", machineCode='" + machineCode + '\'' +
                ", sn='" + sn + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isOpenProcessData='" + isOpenProcessData + '\'' +
                '}';
    }
}
