/*
 * Requests the family account list filtered by a keyword and describes the reply, whose data holds
 * an address and the member list. Each member is Parcelable so it can be passed between screens.
 * The tag field also lets one list hold real members and a placeholder row built with the
 * one-argument constructor. The choose flag is not read from the reply; it holds a selection made
 * in the app.
 */
package com.eldatro.smyb_android.ui.insured.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 家庭账户列表; relation 1001为本人, tag 1为成员, 2为添加按钮
 */
public class FamilyMembersModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * Only the keyword is sent; it goes out as given, and a null keyword is still put into the
     * body.
     */
    public static void sendFamilyMembersRequest(final String tag, String keyword, final ApiCallback<FamilyMembersModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", keyword);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/familyAccountList", jsonObject.toJSONString(), callback);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        private String addr;
        /**
         * The members, in the order the reply gives them; it stays null if the reply carries no
         * list.
         */
        private List<SmFamilyAccountBean> smFamilyAccount;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public List<SmFamilyAccountBean> getSmFamilyAccount() {
            return smFamilyAccount;
        }

        public void setSmFamilyAccount(List<SmFamilyAccountBean> smFamilyAccount) {
            this.smFamilyAccount = smFamilyAccount;
        }

        /**
         * Parcel order is a contract: writeToParcel and the Parcel constructor must handle the
         * same fields in the same order. For example, realname, realIdNumber, relation, addr,
         * createTime, tag, then choose as one byte. Adding a field means adding it at the same
         * position in both methods, or every later field is read shifted by one.
         */
        public static class SmFamilyAccountBean implements Parcelable {
            private String realname;
            private String realIdNumber;
            private String relation;
            private String addr;
            private String createTime;
            private String tag;
            /**
             * Not read from the reply; it holds a selection made in the app and survives
             * parcelling as a byte.
             */
            private boolean choose;

            /**
             * The no-argument constructor lets a parser build an instance before filling its
             * fields through the setters.
             */
            public SmFamilyAccountBean() {
            }

            /**
             * Builds a member on the client side. addr and createTime are left null, so they cross
             * a parcel as null strings.
             */
            public SmFamilyAccountBean(String realname, String realIdNumber, String relation, boolean choose, String tag) {
                this.realname = realname;
                this.realIdNumber = realIdNumber;
                this.relation = relation;
                this.choose = choose;
                this.tag = tag;
            }

            /**
             * Builds a row that holds only a tag, with every other text field null and choose
             * false.
             */
            public SmFamilyAccountBean(String tag) {
                this.tag = tag;
            }

            protected SmFamilyAccountBean(Parcel in) {
                realname = in.readString();
                realIdNumber = in.readString();
                relation = in.readString();
                addr = in.readString();
                createTime = in.readString();
                tag = in.readString();
                // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
                choose = in.readByte() != 0;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getRealIdNumber() {
                return realIdNumber;
            }

            public void setRealIdNumber(String realIdNumber) {
                this.realIdNumber = realIdNumber;
            }

            public String getRelation() {
                return relation;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }

            @Override
            public int describeContents() {
                // 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(realname);
                dest.writeString(realIdNumber);
                dest.writeString(relation);
                dest.writeString(addr);
                dest.writeString(createTime);
                dest.writeString(tag);
                // Written as one byte because this code sends the flag as a byte rather than as a
                // boolean; it is read back with readByte in the Parcel constructor.
                dest.writeByte((byte) (choose ? 1 : 0));
            }

            /**
             * Android finds this field by the name CREATOR to rebuild instances, so it must stay
             * public static and keep that name.
             */
            public static final Creator<SmFamilyAccountBean> CREATOR = new Creator<SmFamilyAccountBean>() {
                @Override
                public SmFamilyAccountBean createFromParcel(Parcel in) {
                    return new SmFamilyAccountBean(in);
                }

                @Override
                public SmFamilyAccountBean[] newArray(int size) {
                    return new SmFamilyAccountBean[size];
                }
            };
        }
    }
}
