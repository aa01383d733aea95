/*
 * Builds the signed upload body for one detection result, extending ResultAgencyInfo, whose
 * inherited patient and organisation fields are copied from SharedState.pharmacyInfo. The
 * constructor records device, phone and app version data. Callers then set the measurement fields,
 * such as testTime, originalResult and indexData, and call setSign last, because sign is computed
 * from the values present at that moment. setSign makes a fresh AES key, RSA-encrypts it into
 * aesKey, AES-encrypts a random salt into salt and MD5-signs all fields plus the plaintext salt.
 */
package com.dortano.multicriteriasdk.entity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.dortano.multicriteriasdk.utils.LogUtils;
import com.frame.compiler.utils.AppContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import ble.device.AesUtils;
import ble.device.AuthInfoUtils;
import ble.device.DeviceInfoUtils;
import ble.device.Md5Util;
import ble.device.ParamUtils;
import ble.device.RsaUtil;
import ble.device.SharedState;

import json.JsonUtils;

public class ResultUploadRequest extends ResultAgencyInfo {
    /**
     * 机构号
     */
    public String orgId;
    /**
     * 设备MAC
     */
    public String deviceMac;
    /**
     * 终端类型
     */
    public final String terminalType = "1";
    /**
     * 系统版本
     */
    public String osVersion;
    /**
     * 手机厂商
     */
    public String mobileManufacturer;
    /**
     * 手机型号
     */
    public String mobileType;
    /**
     * SDK 版本号
     */
    public String sdkVersion;
    public String sn;
    public String timestamp;
    public String sign;
    public String nonce;
    public String salt;
    public String aesKey;
    /**
     * 用餐状态
     */
    public final String foodStatus = "3";
    /**
     * 身高检测结果
     */
    public String heightResult;
    /**
     * 体重检测结果
     */
    public String weightResult;
    /**
     * 检测时间
     */
    public String testTime;
    /**
     * 检测信息
     */
    public DetectionResultInfo indexData;
    /**
     * 检测仪器原始数据
     */
    public String originalResult;
    /**
     * 协议编号
     */
    public String dataProtocolCode;
    /**
     * 校准码
     */
    public String calibrationCode;
    /**
     * 红细胞比容
     */
    public String hematocrit;

    /**
     * The sn argument is replaced by pharmacyInfo's device SN whenever one is configured. If a
     * lookup throws, the message is logged through LogUtils and the later fields stay unset.
     */
    public ResultUploadRequest(String orgId, String deviceMac, String sn, String dataProtocolCode) {
        try {
            this.orgId = orgId;
            this.deviceMac = deviceMac;
            this.sn = sn;
            this.nonce = UUID.randomUUID().toString().replaceAll("-", "");
            this.timestamp = System.currentTimeMillis() + "";
            this.osVersion = DeviceInfoUtils.getOsVersion();
            this.mobileManufacturer = DeviceInfoUtils.getManufacturer();
            this.mobileType = DeviceInfoUtils.getModel();
            // A separate try keeps a missing package from skipping dataProtocolCode and the
            // pharmacy fields below; only sdkVersion is left null.
            try {
                PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
                // sdkVersion holds the versionName of whatever package
                // AuthInfoUtils.getPackageName names.
                PackageInfo packInfo = packageManager.getPackageInfo(AuthInfoUtils.getPackageName(), 0);
                this.sdkVersion = packInfo.versionName;
                Log.d("VERSION_NAME", this.sdkVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            this.dataProtocolCode = dataProtocolCode;
            // pharmacyInfo is copied once here, so later changes to SharedState.pharmacyInfo do
            // not reach an existing request.
            PharmacyInfo pharmacyInfo = SharedState.pharmacyInfo;
            if (pharmacyInfo != null) {
                this.surveyorPhone = pharmacyInfo.getInspectorPhone();
                this.detectOrgName = pharmacyInfo.getPharmacyName();
                this.detectOrgBusLicense = pharmacyInfo.getPharmacyLicenseNumber();
                this.name = pharmacyInfo.getPatientName();
                this.sex = pharmacyInfo.getPatientSex();
                this.birthday = pharmacyInfo.getPatientBirthday();
                this.uid = pharmacyInfo.getPatientPhone();
                this.heightResult = pharmacyInfo.getPatienHeight();
                this.weightResult = pharmacyInfo.getPatienWeight();
                //替换为原有配置的SN
                if (!TextUtils.isEmpty(pharmacyInfo.getDeviceSN())) {
                    this.sn = pharmacyInfo.getDeviceSN();
                }
            }
        } catch (Exception e) {
            LogUtils.info("ResultUploadRequest" + e.getMessage());
        }
    }

    /**
     * 获取签名
     */
    private String getSign(String realSalt) {

        // 结果存储Map
        Map<String, Object> resultMap = new HashMap<>();

        // 公共属性
        resultMap.put("terminalType", terminalType);
        // Every signed field goes into this map. A field sent in the body but left out here, like
        // sign itself, is not covered by the digest, so a new body field needs a matching put to
        // be signed.
        resultMap.put("osVersion", osVersion); // 系统版本
        resultMap.put("mobileManufacturer", mobileManufacturer); // 手机厂商
        resultMap.put("mobileType", mobileType);  // 手机型号
        resultMap.put("sdkVersion", sdkVersion);  // SDK版本号
        resultMap.put("orgId", orgId); // 机构号
        resultMap.put("originalResult", originalResult); // 检测仪器原始数据
        resultMap.put("sn", sn); // 检测仪器序列号
        resultMap.put("deviceMac", deviceMac); // 设备MAC
        resultMap.put("nonce", nonce); // 随机数
        resultMap.put("timestamp", timestamp); // 时间戳
        resultMap.put("aesKey", aesKey);
        resultMap.put("salt", salt);
        resultMap.put("foodStatus", foodStatus); // 用餐状态
        resultMap.put("heightResult", heightResult); // 身高检测结果
        resultMap.put("weightResult", weightResult); // 体重检测结果
        resultMap.put("testTime", testTime); // 检测时间
        resultMap.put("surveyorPhone", surveyorPhone); // 检测员手机号
        resultMap.put("detectOrgName", detectOrgName); // 检测机构名称
        resultMap.put("detectOrgBusLicense", detectOrgBusLicense); // 营业执照号
        resultMap.put("name", name); // 姓名
        resultMap.put("sex", sex); // 性别
        resultMap.put("birthday", birthday); // 出生日期
        resultMap.put("uid", uid); // 手机号
        // 其他属性
        resultMap.put("dataProtocolCode", dataProtocolCode); // 协议编号
        resultMap.put("calibrationCode", calibrationCode); // 校准码
        resultMap.put("hematocrit", hematocrit); // 红细胞比容

        // 处理 indexData
        if (indexData != null) {
            // indexData is signed as its JSON text and only when present. A null indexData adds no
            // key, while the other fields are put even when null.
            String indexDataJson = JsonUtils.toJson(indexData);
            resultMap.put("indexData", indexDataJson);
        }
        String joinParam = ParamUtils.joinParams(resultMap);
        // The plaintext salt is appended after the joined map, which already holds the encrypted
        // salt, so the digest depends on both.
        String sign = Md5Util.md5(joinParam + "&salt=" + realSalt);
        return sign;
    }

    /**
     * Each call generates a new AES key and salt, so calling it twice gives a different aesKey,
     * salt and sign. A helper exception is logged under the "HttpUtils" tag and leaves every field
     * not yet reached with its earlier value.
     */
    public void setSign() {
        try {
            String encodeKey = AesUtils.generateRandomKey();
            // The salt is encrypted with the plaintext AES key, and that key is stored only in its
            // RSA-encrypted form in aesKey.
            this.aesKey = RsaUtil.encrypt(encodeKey, SharedState.secretKey);
            String realSalt = getSalt();
            this.salt = AesUtils.encrypt(realSalt, encodeKey);
            this.sign = getSign(realSalt);
        } catch (Exception e) {
            Log.e("HttpUtils", e.toString());
        }
    }

    /**
     * 获取一个随机大写字母
     */
    private String getRandomNonce() {
        // 生成一个随机大写字母
        String randomString = "" + (char) (new Random().nextInt(26) + 65);
        return randomString;
    }

    /**
     * 获取盐值 随机生成的字母+毫秒值
     *
     * @return
     */
    private String getSalt() {
        // Produces one capital letter followed by the current millisecond count; for example 'Q'
        // and 98765 give "Q98765".
        return getRandomNonce() + System.currentTimeMillis();
    }

    /**
     * calibrationCode  校准码
     */
    public String getCalibrationCode() {
        return calibrationCode;
    }

    /**
     * dataProtocolCode 协议编号
     */
    public String getDataProtocolCode() {
        return dataProtocolCode;
    }

    /**
     * heightResult 身高
     */
    public String getHeightResult() {
        return heightResult;
    }

    /**
     * hematocrit 红细胞比容
     */
    public String getHematocrit() {
        return hematocrit;
    }

    /**
     * originalResult 原始数据
     */
    public String getOriginalResult() {
        return originalResult;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getWeightResult() {
        return weightResult;
    }

    /**
     * Reads the same indexData field that setIndexMap writes and getSign serializes.
     */
    public DetectionResultInfo getndexMap() {
        return indexData;
    }

    public void setCalibrationCode(String calibrationCode) {
        this.calibrationCode = calibrationCode;
    }

    public void setDataProtocolCode(String dataProtocolCode) {
        this.dataProtocolCode = dataProtocolCode;
    }

    public void setHeightResult(String heightResult) {
        this.heightResult = heightResult;
    }

    public void setHematocrit(String hematocrit) {
        this.hematocrit = hematocrit;
    }

    public void setIndexMap(DetectionResultInfo indexMap) {
        this.indexData = indexMap;
    }

    public void setOriginalResult(String originalResult) {
        this.originalResult = originalResult;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public void setWeightResult(String weightResult) {
        this.weightResult = weightResult;
    }

    @Override
    public String toString() {
        // Lists neither the inherited ResultAgencyInfo fields nor calibrationCode and hematocrit,
        // so log output built from it omits them.
        return "ResultUploadRequest{" +
                "orgId='" + orgId + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", mobileManufacturer='" + mobileManufacturer + '\'' +
                ", mobileType='" + mobileType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sn='" + sn + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", nonce='" + nonce + '\'' +
                ", salt='" + salt + '\'' +
                ", aesKey='" + aesKey + '\'' +
                ", foodStatus='" + foodStatus + '\'' +
                ", heightResult='" + heightResult + '\'' +
                ", weightResult='" + weightResult + '\'' +
                ", testTime='" + testTime + '\'' +
                ", indexData=" + indexData +
                ", originalResult='" + originalResult + '\'' +
                ", dataProtocolCode='" + dataProtocolCode + '\'' +
                '}';
    }
}
