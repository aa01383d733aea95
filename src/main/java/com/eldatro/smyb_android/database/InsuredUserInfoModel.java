/*
 * LitePal entity holding one insured user's profile as eight String fields plus the library's id.
 * Values enter through the eight-argument constructor or the setters and leave through getters
 * whose names differ from the fields, so the accessor pairs are the only map between the two.
 */
package com.eldatro.smyb_android.database;

import org.litepal.annotation.Encrypt;
import org.litepal.crud.LitePalSupport;

public class InsuredUserInfoModel extends LitePalSupport {
    /**
     * No setter is declared; LitePal fills this primary key when the row is saved or read.
     */
    private int id;
    /**
     * LitePal AES-encrypts each annotated value when the row is stored and decrypts it when it is
     * read. All eight String fields carry the annotation; id does not.
     */
    @Encrypt(algorithm = "AES")
    private String hfjdkjkie;

    @Encrypt(algorithm = "AES")
    private String jdkfjhssas;
    @Encrypt(algorithm = "AES")
    private String uritooww;
    @Encrypt(algorithm = "AES")
    private String jjcnmjff;
    @Encrypt(algorithm = "AES")
    private String lmnhahja;
    @Encrypt(algorithm = "AES")
    private String pllkjuhwuu;
    @Encrypt(algorithm = "AES")
    private String zmjdjkdk;
    @Encrypt(algorithm = "AES")
    private String kfdlfore;

    public InsuredUserInfoModel() {

    }

    /**
     * Arguments are stored in declaration order, from userId into hfjdkjkie through avatarPath
     * into kfdlfore. All of them are Strings, so swapped arguments still compile but end up behind
     * the wrong getters.
     */
    public InsuredUserInfoModel(String userId, String username, String isReal, String realname, String realIdNumber, String phoneNumber, String addr, String avatarPath) {
        this.hfjdkjkie = userId;
        this.jdkfjhssas = username;
        this.uritooww = isReal;
        this.jjcnmjff = realname;
        this.lmnhahja = realIdNumber;
        this.pllkjuhwuu = phoneNumber;
        this.zmjdjkdk = addr;
        this.kfdlfore = avatarPath;
    }

    public String getAddr() {
        return zmjdjkdk;
    }

    public String getAvatarPath() {
        return kfdlfore;
    }

    public int getId() {
        return id;
    }


    public String getIsReal() {
        return uritooww;
    }

    public String getPhoneNumber() {
        return pllkjuhwuu;
    }

    public String getRealIdNumber() {
        return lmnhahja;
    }

    public String getRealname() {
        return jjcnmjff;
    }

    public String getUserId() {
        return hfjdkjkie;
    }

    public String getUsername() {
        return jdkfjhssas;
    }

    public void setAddr(String addr) {
        this.zmjdjkdk = addr;
    }

    public void setAvatarPath(String avatarPath) {
        this.kfdlfore = avatarPath;
    }


    public void setIsReal(String isReal) {
        this.uritooww = isReal;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.pllkjuhwuu = phoneNumber;
    }

    public void setRealIdNumber(String realIdNumber) {
        this.lmnhahja = realIdNumber;
    }

    public void setRealname(String realname) {
        this.jjcnmjff = realname;
    }

    public void setUserId(String userId) {
        this.hfjdkjkie = userId;
    }

    public void setUsername(String username) {
        this.jdkfjhssas = username;
    }
}
