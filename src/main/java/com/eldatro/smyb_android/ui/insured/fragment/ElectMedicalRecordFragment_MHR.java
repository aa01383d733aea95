/*
 * Lets the user add electronic medical record pictures through FilePickUploader, view or delete
 * them, and submit their ids in one request. The grid starts with a single add entry of item type
 * 2, and returns to that one entry after a successful submit. Each successful upload inserts a
 * type-1 picture just before the last position. Tapping a picture opens it full-screen, and
 * deleting removes it on the server first and then from the list. Submitting joins the ids of all
 * type-1 items; the uploader created in initView is released in onDestroy.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.flyjingfish.openimagelib.OpenImage;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseFragment;
import com.eldatro.smyb_android.ui.insured.activity.ElectMedicalRecordListActivity_MHR;
import com.eldatro.smyb_android.ui.insured.adapter.MyhealthRecordPicAdapter;
import com.eldatro.smyb_android.ui.insured.model.BaseModel_yl;
import com.eldatro.smyb_android.ui.insured.model.FreeBackPicModel;

import java.util.ArrayList;
import java.util.List;

import network.ApiCallback;

import app.core.FilePickUploader;

import dialog.ConfirmDialogHelper;

import com.flyjingfish.openimagelib.enums.MediaType;

//电子病历拍照填写
public class ElectMedicalRecordFragment_MHR extends BaseFragment implements FilePickUploader.FileUploadCallback {
    public RecyclerView recyclerView;
    public ShapeTextView submitButton;
    public ShapeTextView recordListButton;//记录
    public MyhealthRecordPicAdapter picAdapter;
    /**
     * The add entry, with id "-1" and item type 2. The same instance is put back into the list
     * after a successful submit.
     */
    public FreeBackPicModel addPicModel;
    /**
     * Picks and uploads files, and reports back through this fragment's FileUploadCallback
     * methods: onUploadStart, onSuccess and onFinish.
     */
    public FilePickUploader presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_elect_medical_record;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView created the uploader.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The uploader is created with this fragment as its callback, so upload results arrive in
        // onSuccess below.
        presenter = new FilePickUploader();
        presenter.init(getActivity(), true, this);
        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        picAdapter = new MyhealthRecordPicAdapter();
        picAdapter.setHeaderFooterEmpty(true, true);
        recyclerView.setAdapter(picAdapter);
        List<FreeBackPicModel> dataList = new ArrayList<>();
        //末尾的添加图片项
        addPicModel = new FreeBackPicModel("-1", "", 2);
        dataList.add(addPicModel);
        picAdapter.setNewData(dataList);
    }

    @Override
    public void initListener() {
        super.initListener();
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!ClickUtils.isValidClick(500)) {
                    return;
                }
                FreeBackPicModel item = picAdapter.getItem(position);
                // Type 1 is an uploaded picture and type 2 is the add entry; any other type does
                // nothing.
                if (1 == item.getItemType()) {
                    //查看大图
                    ImageView imageView = view.findViewById(R.id.iv_photo);
                    // The viewer gets a single URL, so click position 0 means that one image, not
                    // the tapped grid position.
                    OpenImage.with(getContext()).setClickImageView(imageView).setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                            .setImageUrl(item.getImg(), MediaType.IMAGE).setClickPosition(0).show();

                } else if (2 == item.getItemType()) {
                    //隐藏化键盘
                    KeyboardUtils.hideKeyboard(recyclerView);
                    //上传图片
                    presenter.showSelectDialog("1", "54");
                }

            }
        });
        //子条目中的控件点击事件
        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int positionPic) {
                if (!ClickUtils.isValidClick(500)) {
                    return;
                }
                //删除
                if (view.getId() == R.id.fl_del) {
                    // Deletion goes through a confirmation dialog before any request is sent.
                    confirmDeletePic(picAdapter, positionPic);
                }
            }
        });
        //提交
        submitButton.setOnClickListener(this);
        //病历记录
        recordListButton.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        //recyclerview 图片
        recyclerView = view.findViewById(R.id.recy_pic);
        //提交
        submitButton = view.findViewById(R.id.tv_submit);
        //病历记录
        recordListButton = view.findViewById(R.id.tv_record_list);
    }

    public static ElectMedicalRecordFragment_MHR newInstance() {
        return new ElectMedicalRecordFragment_MHR();
    }

    public void openRecordList() {
        ElectMedicalRecordListActivity_MHR.start(getContext());
    }

    //提交
    public void submit() {
        // Nothing is sent while no picture is uploaded, because the add entry contributes no id
        // and the joined string stays empty.
        String pics = joinPicIds(picAdapter);
        if (StringUtils.isEmpty(pics)) {
            showToast("请上传电子病历");
            return;
        }
        //提交电子病历
        showLoading();
        BaseModel_yl.sendSubmitElectronicMedicalRecordRequest(requestTag, pics, new ApiCallback<BaseModel_yl>() {
            @Override
            public void onFailure(BaseModel_yl data, String error) {
                hideLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(BaseModel_yl data) {
                hideLoading();
                showToast(StringUtils.nullToEmpty(data.getMsg()));
                if (picAdapter != null) {
                    // The adapter's own list is cleared and refilled with only the kept add entry,
                    // which drops every submitted picture.
                    List<FreeBackPicModel> dataList = picAdapter.getData();
                    dataList.clear();
                    dataList.add(addPicModel);
                    picAdapter.setNewData(dataList);
                }
            }
        });
    }

    //确认删除图片
    public final void confirmDeletePic(final MyhealthRecordPicAdapter picAdapter, final int positionPic) {
        // The dialog helper is created lazily and reused for later deletions.
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(getContext(), "提示", "是否确认删除图片?", "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                //删除图片
                showLoading();
                // The id is read at confirm time using the position captured when the user clicked
                // delete.
                String id = picAdapter.getData().get(positionPic).getId();
                BaseModel_yl.sendDelAttachmentUploadRequest(requestTag, id, new ApiCallback<BaseModel_yl>() {
                    @Override
                    public void onFailure(BaseModel_yl data, String error) {
                        hideLoading();
                        showToast(error);
                    }

                    @Override
                    public void onSuccess(BaseModel_yl data) {
                        hideLoading();
                        // The row is removed by index, and only after the server confirms, so
                        // positionPic must still point at the same picture when the reply arrives.
                        picAdapter.getData().remove(positionPic);
                        picAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    public String joinPicIds(MyhealthRecordPicAdapter picAdapter) {
        // Builds a quoted, comma-separated id list: with ids 7 and 9 the loop yields "'7','9',",
        // and the trim below gives "'7','9'". With no pictures the result is "".
        String pics = "";
        for (FreeBackPicModel item : picAdapter.getData()) {
            if (1 == item.getItemType()) {
                pics += "'" + item.getId() + "',";
            }
        }
        if (!StringUtils.isEmpty(pics)) {
            pics = pics.substring(0, pics.length() - 1);
        }
        return pics;
    }

    @Override
    public void onSuccess(String type, String id, String urlPath, int nowIndex, int total) {
        // Only type "1" is handled; uploads of any other type are ignored.
        switch (type) {
            //体检报告图
            case "1":
                addUploadedPic(id, urlPath, nowIndex, total);
                break;
        }
    }

    //体检报告图
    public final void addUploadedPic(String id, String url, int nowIndex, int total) {

        // An empty URL is treated as a failed upload and only shows a toast.
        if (!StringUtils.isEmpty(url)) {
            FreeBackPicModel picModel = new FreeBackPicModel(id, url, 1);
            // Inserting at size-1 places the picture before the last entry. With [pic, add] the
            // new picture goes to index 1, which keeps the add entry last.
            picAdapter.getData().add(picAdapter.getData().size() - 1, picModel);
            picAdapter.notifyDataSetChanged();

        } else {
            showToast("图片上传失败，请重新上传");
        }
    }



    @Override
    public void onUploadStart() {
        // The loading indicator stays up from the start of an upload until onFinish.
        showLoading();
    }

    @Override
    public void onFinish() {
        hideLoading();
    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // Routes clicks by view id: the record list button opens the list screen, and the submit
        // button submits.
        if (id == R.id.tv_record_list) {
            //记录
            openRecordList();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }
}
