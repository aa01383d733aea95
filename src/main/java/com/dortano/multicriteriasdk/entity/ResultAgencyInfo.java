/*
 * Fields only, all public and with no accessors. Code writes and reads them directly, and any left
 * unset stay null.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * Who tested and who was tested, sent with every upload.
 */
public class ResultAgencyInfo implements JsonInterface {
    public String surveyorPhone;
    public String detectOrgName;
    public String detectOrgBusLicense;
    public String name;
    public String sex;
    public String birthday;
    public String uid;
}
