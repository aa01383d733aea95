package com.frame.compiler.utils;

import android.content.Context;
import android.util.Log;

import com.frame.compiler.widget.customPop.BottomListPop;
import com.luck.picture.lib.entity.LocalMedia;

import i4.b0_2;

import java.util.ArrayList;

public class PictureSelectHelper {
    public static final String TAG = "k";

    public Context context;
    /**
     * init never sets this; it stays 0 unless assigned directly before openGallery.
     */
    public int maxSelect = 0;
    public boolean singleMode;
    public boolean compressEnabled;

    public ResultCallback resultCallback;
    public BottomListPop bottomPop;

    public o1.b_2 imageEngine;
    public o1.c_2 compressor;
    public q4.a_2 cropEngine;


    /**
     * 操作菜单数据
     */
    public ArrayList<String> getMenuItems() {
        // Item order is tied to the positions in showChooser: 0 camera, 1 gallery, 2 video.
        // Reordering here requires changing that switch.
        ArrayList<String> mMenuItems = new ArrayList<>();
        mMenuItems.add("拍照");
        mMenuItems.add("从相册选择");
        mMenuItems.add("摄像");
        return mMenuItems;
    }

    /**
     * 进入相册
     */
    public void openGallery(Context context, b0_2 resultListener) {
        // Uses the context passed in, while openCamera and openVideoCamera use the field set by
        // init.
        c4.j_2.a(context)
                .d(d4.e_2.c())
                .l(o1.a_2.g())
                .r(o1.f_2.a(cropEngine))
                .m(maxSelect)
                .k(imageEngine)
                .p(new o1.e_2())
                .g(true)
                .c(true)
                .h(true)
                .q(1)
                .j(false)
                .i(true)
                .f(false)
                .e(true)
                .b(true)
                .d(true)
                .s(d4.d_2.r(), d4.d_2.t())
                .a(resultListener);
    }

    public void openCamera() {
        c4.j_2.a(context)
                .c(d4.e_2.c())
                .b(imageEngine)
                .e(new o1.e_2())
                .c(o1.d_2.b())
                .a(new ResultListener());
    }

    public void openVideoCamera() {
        c4.j_2.a(context)
                .c(d4.e_2.d())
                .e(new o1.e_2())
                .c(o1.d_2.b())
                .a(new ResultListener());
    }

    /**
     * Must run before showChooser, openCamera, openVideoCamera or any result delivery, which read
     * context, imageEngine and resultCallback. compressor is created only when compressEnabled is
     * true and otherwise stays null.
     */
    public void init(Context context, boolean singleMode, boolean compressEnabled, ResultCallback callback) {
        this.context = context;
        this.singleMode = singleMode;
        this.compressEnabled = compressEnabled;
        this.resultCallback = callback;

        this.imageEngine = new o1.b_2();
        this.cropEngine = new q4.a_2();
        if (compressEnabled) {
            this.compressor = new o1.c_2( cropEngine);
        }
    }

    /**
     * Always disables compression.
     */
    public void initSimple(Context context, boolean singleMode, ResultCallback callback) {
        init(context, singleMode, false, callback);
    }


    /**
     * Every returned item is logged, but only the first one reaches handleMedia; the rest are
     * dropped. An empty list delivers no callback at all.
     */
    public class ResultListener implements b0_2<LocalMedia> {
        @Override
        public void a(ArrayList<LocalMedia> items) {
            for (LocalMedia media : items) {
                // 宽高缺失时根据媒体类型重新读取
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    if (d4.d_2.i(media.E())) {
                        g4.b_2 bx = s4.j_2.f(context, media.I());
                        media.H0(bx.c());
                        media.s0(bx.b());
                    } else if (d4.d_2.j(media.E())) {
                        g4.b_2 bx = s4.j_2.l(context, media.I());
                        media.H0(bx.c());
                        media.s0(bx.b());
                    }
                }

                Log.i(TAG, "文件名: " + media.o());
                Log.i(TAG, "是否压缩:" + media.Q());
                Log.i(TAG, "压缩:" + media.h());
                Log.i(TAG, "初始路径:" + media.I());
                Log.i(TAG, "绝对路径:" + media.K());
                Log.i(TAG, "是否裁剪:" + media.R());
                Log.i(TAG, "裁剪:" + media.l());
                Log.i(TAG, "是否开启原图:" + media.V());
                Log.i(TAG, "原图路径:" + media.G());
                Log.i(TAG, "沙盒路径:" + media.L());
                Log.i(TAG, "水印路径:" + media.O());
                Log.i(TAG, "视频缩略图:" + media.N());
                Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "裁剪宽高: " + media.j() + "x" + media.i());
                Log.i(TAG, "文件大小: " + media.M());
                Log.i(TAG, "media.getAvailablePath()====" + media.e());
            }
            if(items.size()>0){
                LocalMedia localMedia = items.get(0);
                handleMedia(localMedia);
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    /**
     * resultCallback must be set by init, or this throws. The type argument is always "".
     */
    public final void handleMedia(LocalMedia media) {
        String url;
        url = media.e();
        if (!StringUtils.isEmpty(url)) {
            resultCallback.onMediaProcessed("", url, media.getWidth(), media.getHeight());
        } else {
            logging.Logger.show("上传失败");
            resultCallback.onMediaProcessed("", "", 1, 1);
        }
    }

    /**
     * 拍照或选择
     */
    public void showChooser() {
        // The popup is built once and reused, so it keeps the context and listener from the first
        // call.
        if (bottomPop == null) {
            bottomPop = new BottomListPop(context, "", getMenuItems(), null, 0, new BottomListPop.ItemClickListener() {
                @Override
                public void onItemSelected(String content, int position, Object obj) {
                    // Positions follow getMenuItems; any other position does nothing.
                    switch (position) {
                        case 0:
                            openCamera();
                            break;
                        case 1:
                            openGallery(context, new ResultListener());
                            break;
                        case 2:
                            openVideoCamera();
                            break;
                    }
                }
            });
        }
        bottomPop.show();
    }


    public interface ResultCallback {
        void onMediaProcessed(String type, String url, int width, int height);
    }


}
