/*
 * Reads and writes the signed-in insured user's profile, which is stored as a LitePal row. Every
 * call looks up the first stored InsuredUserInfoModel again, so a user counts as logged in exactly
 * when such a row exists. clearUserInfo ends that state by deleting the rows. Getters turn a
 * missing row or a null field into an empty string. Setters change one field and write it back by
 * row id, or only show a message when no row exists.
 */
package app.core;

import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.frame.compiler.utils.StringUtils;

import org.litepal.LitePal;

import logging.Logger;
import store.SmrzTokenStore;

public class InsuredUserDb {
    /**
     * Nothing is cached: each call queries the database, so the result reflects the latest login
     * or clearUserInfo.
     */
    public static boolean isLoggedIn(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        return  model!=null;
    }

    /**
     * Returns null when no user row is stored, so callers must check for it.
     */
    public static InsuredUserInfoModel getUserModel(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return model;
        }else{
            return null;
        }
    }

    public static String getUserId(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return StringUtils.nullToEmpty(model.getUserId());
        }else{
            return "";
        }
    }


    /**
     * Returns "" both when no one is logged in and when the flag is unset, so a caller comparing
     * with "0" treats both cases as not "0".
     */
    public static String getIsReal(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return StringUtils.nullToEmpty(model.getIsReal());
        }else{
            return "";
        }
    }
    public static void setIsReal(String isreal){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            model.setIsReal(isreal);
            // Persists the change to the same row that was read, matched by its id.
            model.update(model.getId());
        }else{
            // No row means no logged-in user, so the value is dropped and only a message is shown.
            Logger.show("数据有误，请重新登录app");
        }
    }

    public static String getRealname(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return StringUtils.nullToEmpty(model.getRealname());
        }else{
            return "";
        }
    }
    public static void setRealname(String realname){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            model.setRealname(realname);
            model.update(model.getId());
        }else{
            Logger.show("数据有误，请重新登录app");
        }
    }

    public static String getRealIdNumber(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return StringUtils.nullToEmpty(model.getRealIdNumber());
        }else{
            return "";
        }
    }
    public static void setRealIdNumber(String realIdNumber){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            model.setRealIdNumber(realIdNumber);
            model.update(model.getId());
        }else{
            Logger.show("数据有误，请重新登录app");
        }
    }

    public static String getPhoneNumber(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return StringUtils.nullToEmpty(model.getPhoneNumber());
        }else{
            return "";
        }
    }
    public static void setPhoneNumber(String phoneNumber){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            model.setPhoneNumber(phoneNumber);
            model.update(model.getId());
        }else{
            Logger.show("数据有误，请重新登录app");
        }
    }

    public static String getAvatarPath(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return StringUtils.nullToEmpty(model.getAvatarPath());
        }else{
            return "";
        }
    }
    public static void setAvatarPath(String path){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            model.setAvatarPath(path);
            model.update(model.getId());
        }else{
            Logger.show("数据有误，请重新登录app");
        }
    }

    /**
     * 获取当前用户名
     */
    public static String getUsername(){
        InsuredUserInfoModel model= LitePal.findFirst(InsuredUserInfoModel.class);
        if(model!=null){
            return StringUtils.nullToEmpty(model.getUsername());
        }else{
            return "";
        }
    }

    /**
     * 清除保存的用户信息
     */
    public static void clearUserInfo(boolean clearTokenStore) {
        // Removes every user row, so isLoggedIn returns false afterwards even if several rows
        // existed.
        LitePal.deleteAll(InsuredUserInfoModel.class);
        if (clearTokenStore) {
            // Login state 0 is set only on request; otherwise the token store's state is left as
            // it was.
            SmrzTokenStore.getInstance().setLoginState(0);
        }
    }
}
