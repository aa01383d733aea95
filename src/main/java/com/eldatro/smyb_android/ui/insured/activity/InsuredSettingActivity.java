/*
 * Shows and edits the insured user's settings: avatar, masked phone number, password, cache,
 * account cancellation, quick login and update checks. The values are read from InsuredUserDb at
 * start, and the phone text is read again whenever SmrzTokenStore's refresh event delivers "1".
 * Avatar changes go through ImagePickUploader, whose callbacks this activity implements. The
 * uploaded url is submitted to the server; on success it is shown, saved to InsuredUserDb and
 * passed to SmrzTokenStore as "2". The cache size is summed over seven cache directories on a
 * background thread and is recomputed after clearing and on every resume.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.ImagePickUploader;
import app.core.InsuredUserDb;

import androidx.lifecycle.Observer;

import com.demo.websocket.R;
import com.frame.compiler.utils.AppContextHolder;
import com.frame.compiler.utils.AsyncHelper;
import com.frame.compiler.utils.CacheUtils;
import com.frame.compiler.utils.MaskUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.ui.insured.model.CheckVersionUpdateModel;

import image.ImageLoader;

import storage.CacheDirs;

import store.SmrzTokenStore;

import network.ApiCallback;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import dialog.ConfirmDialogHelper;

public class InsuredSettingActivity extends BaseActivity implements ImagePickUploader.ImageUploadCallback {
    public LinearLayout avatarLayout;
    public ImageView avatarView;
    /**
     * Created on the first avatar tap, reused after that, and released in onDestroy.
     */
    public ImagePickUploader imagePicker;
    public LinearLayout phoneLayout;
    public TextView phoneText;
    public LinearLayout passwordLayout;
    public LinearLayout cacheLayout;
    public TextView cacheSizeText;
    public LinearLayout logoutLayout;
    public LinearLayout quickLoginLayout;
    public LinearLayout updateLayout;
    public TextView versionText;

    /**
     * Only the value "1" refreshes the phone text; any other value is ignored.
     */
    public Observer<String> phoneObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String refreshToken) {
            switch (refreshToken) {
                case "1":
                    phoneText.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, InsuredSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_setting;
    }

    @Override
    public void initView() {
        super.initView();

        avatarLayout = findViewById(R.id.layout_avatar);
        avatarView = findViewById(R.id.avatar);
        phoneLayout = findViewById(R.id.layout_phone);
        phoneText = findViewById(R.id.phone);
        passwordLayout = findViewById(R.id.layout_password_manager);
        cacheLayout = findViewById(R.id.layout_cache);
        cacheSizeText = findViewById(R.id.cache_size);
        logoutLayout = findViewById(R.id.layout_logout);
        quickLoginLayout = findViewById(R.id.layout_quick_login);
        updateLayout = findViewById(R.id.layout_update);
        versionText = findViewById(R.id.version);

    }

    @Override
    public void initEvent() {
        super.initEvent();

        avatarLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        quickLoginLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        SmrzTokenStore.getRefreshEvent().observe(this, phoneObserver);

        phoneText.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));

        // The stored avatar path is appended to the fixed server prefix and cropped to a circle,
        // and ic_default_head is passed along as the default image. The same prefix is used again
        // after a new upload.
        ImageLoader.load("http://api.host.example:38858" + InsuredUserDb.getAvatarPath(), avatarView, R.drawable.ic_default_head, new CircleCrop());

        loadCacheSize();

        // The version label joins the installed version name with a fixed build suffix in
        // parentheses.
        versionText.setText(AppContextHolder.getVersionName(this) + "(" +
                "20260930正式版)");
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);

        switch (v.getId()) {
            case R.id.layout_avatar:
                // The picker is built once with this activity as its upload callback, and later
                // taps only show its select dialog again.
                if (imagePicker == null) {
                    imagePicker = new ImagePickUploader();
                    imagePicker.init(this, true, InsuredSettingActivity.this);
                }
                imagePicker.showSelectDialog("1");
                break;
            case R.id.layout_phone:
                InsuredUpdatePhoneActivity.launch(this);
                break;
            case R.id.layout_password_manager:
                InsuredUpdatePwdActivity.launch(this);
                break;
            case R.id.layout_cache:
                if (confirmDialogHelper == null) {
                    confirmDialogHelper = new ConfirmDialogHelper();
                }
                // Clearing only starts after the user confirms; cancelling does nothing.
                confirmDialogHelper.show(this, "提示", "确定要清除缓存么？", 2, "取消", "确定",
                        R.color.txt_color_666, R.color.color_4970e0, new ConfirmDialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                clearCache();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.layout_logout:
                cancelAccount();
                break;
            case R.id.layout_quick_login:
                InsuredQuickLoginActivity.start(this);
                break;
            case R.id.layout_update:
                checkVersion();
                break;
        }

    }

    //上传成功回调
    @Override
    public void onSuccess(String path, String url, int width, int height) {
        // An empty url from the uploader means the upload failed, so nothing is sent to the server
        // and the user is asked to upload again.
        if (!StringUtils.isEmpty(url)) {
            showWaitDialog();
            BaseModel.sendAvatarImgSbtRequest(TAG, url, new ApiCallback<BaseModel>() {
                @Override
                public void onFailure(BaseModel data, String msg) {
                    hideWaitDialog();
                    showShortToast(msg);
                }

                @Override
                public void onSuccess(BaseModel data) {
                    hideWaitDialog();
                    // Local state only changes after the server accepts the new avatar: the view
                    // reloads, InsuredUserDb stores the url, and SmrzTokenStore's update receives
                    // "2", a value phoneObserver does not act on.
                    ImageLoader.load("http://api.host.example:38858" + url, avatarView, R.drawable.ic_default_head, new CircleCrop());
                    InsuredUserDb.setAvatarPath(url);
                    SmrzTokenStore.getInstance().update("2");
                }
            });
        } else {
            showShortToast("图片上传失败，请重新上传");
        }
    }

    //上传开始回调
    @Override
    public void onUploadStart() {
        // The wait dialog covers the upload itself and is hidden in onUploadFinish, while
        // onSuccess opens its own dialog for the submit request.
        showWaitDialog();
    }

    //上传结束回调
    @Override
    public void onUploadFinish() {
        hideWaitDialog();
    }

    /*
    清除缓存
     */

    public final void clearCache() {
        showWaitDialog();
        // The seven directories are deleted off the main thread. onResult then hides the dialog
        // and recomputes the size, so the label shows what is left.
        AsyncHelper.execute(new AsyncHelper.AsyncCallback<Void>() {
            @Nullable
            @Override
            public Void doInBackground() throws Throwable {
                CacheUtils.deleteFile(CacheDirs.getAppCacheDir());
                CacheUtils.deleteFile(CacheDirs.getDownloadDir());
                CacheUtils.deleteFile(CacheDirs.getImageDir());
                CacheUtils.deleteFile(CacheDirs.getVideoDir());
                CacheUtils.deleteFile(CacheDirs.getAudioDir());
                CacheUtils.deleteFile(CacheDirs.getFileDir());
                CacheUtils.deleteFile(CacheDirs.getLogDir());
                return null;
            }

            @Override
            public void onResult(@Nullable Void data) {
                hideWaitDialog();
                loadCacheSize();
            }
        });
    }

    public final void openBrowser(String url) {
        // resolveActivity returns null when no installed app can handle the VIEW intent, so a
        // toast is shown instead of starting the chooser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            showShortToast("链接错误或无浏览器");
        }
    }

    public final void cancelAccount() {
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", "账户注销后,绑定的亲情账号会同步解绑,是否确认继续注销账户?",
                "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        showWaitDialog();
                        // Cancellation is requested for the phone number stored in InsuredUserDb.
                        // On success the login screen is launched with the argument 1, and this
                        // method does not finish the current activity.
                        BaseModel.sendAppCancelRequest(TAG, InsuredUserDb.getPhoneNumber(), new ApiCallback<BaseModel>() {
                            @Override
                            public void onFailure(BaseModel data, String msg) {
                                hideWaitDialog();
                                showShortToast(msg);
                            }

                            @Override
                            public void onSuccess(BaseModel data) {
                                hideWaitDialog();
                                showShortToast("注销成功");
                                InsuredLoginActivity.launch(InsuredSettingActivity.this, 1);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /*
   升级
    */

    public final void checkVersion() {
        CheckVersionUpdateModel.sendCheckVersionUpdateRequest(TAG, new ApiCallback<CheckVersionUpdateModel>() {
            @Override
            public void onFailure(CheckVersionUpdateModel data, String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(CheckVersionUpdateModel data) {
                CheckVersionUpdateModel.DataBean versionBean = data.getData();
                // An update is offered only if the data is present and the server's internal
                // version number is greater than the installed version code. For example,
                // installed 12 against server 13 opens the dialog, while 13 against 13, or a null
                // data bean, shows "already latest".
                if (versionBean != null && AppContextHolder.getVersionCode(InsuredSettingActivity.this) < versionBean.getInteriorVersionNum()) {
                    showUpdateDialog(versionBean.getUrl());
                } else {
                    showShortToast("已是最新版本");
                }
            }
        });
    }

    /*
    升级dialog
     */
    public final void showUpdateDialog(String url) {
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", "发现新版本，是否更新？", 2, "取消", "确定",
                R.color.txt_color_666, R.color.color_4970e0, new ConfirmDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The update url is handed to an external browser through openBrowser.
                        openBrowser(url);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh while cacheSizeText has not been looked up yet.
        if (cacheSizeText != null) {
            loadCacheSize();
        }
    }

    /*
    计算缓存大小
     */
    public final void loadCacheSize() {
        AsyncHelper.execute(new AsyncHelper.AsyncCallback<String>() {
            @Nullable
            @Override
            public String doInBackground() throws Throwable {
                // Sums the same seven directories that clearCache deletes, and
                // CacheUtils.formatSize turns the long total into the display string.
                long cacheSize = CacheUtils.getCacheSize(CacheDirs.getAppCacheDir())
                        + CacheUtils.getCacheSize(CacheDirs.getDownloadDir())
                        + CacheUtils.getCacheSize(CacheDirs.getImageDir())
                        + CacheUtils.getCacheSize(CacheDirs.getVideoDir())
                        + CacheUtils.getCacheSize(CacheDirs.getAudioDir())
                        + CacheUtils.getCacheSize(CacheDirs.getFileDir())
                        + CacheUtils.getCacheSize(CacheDirs.getLogDir());

                return CacheUtils.formatSize(cacheSize);
            }

            @Override
            public void onResult(@Nullable String formattedSize) {
                // A null result is shown as empty text.
                cacheSizeText.setText(StringUtils.nullToEmpty(formattedSize));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker only exists if the avatar row was ever tapped, so it is released only in that
        // case.
        if (imagePicker != null) {
            imagePicker.release();
        }
    }
}
