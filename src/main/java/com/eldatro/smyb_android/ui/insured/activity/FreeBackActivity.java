/*
 * Collects a feedback report and sends it with BaseModel.sendAddFeedbackRequest: a type chosen by
 * radio button, a description, a phone number and any uploaded pictures. The picture grid is a
 * four-column RecyclerView whose adapter also carries the form: the radio group and description
 * sit in its header and the phone field in its footer. Those fields therefore exist only after
 * initData has built the adapter. Picture items of type 1 hold uploaded URLs and open a viewer,
 * while the type-2 item is the add button that starts ImagePickUploader. Each upload result
 * arrives in onSuccess and is inserted ahead of the add button.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ImagePickUploader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.flyjingfish.openimagelib.OpenImage;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.CustomeRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.layout.ShapeRadioGroup;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.ui.insured.adapter.FreeBackPicAdapter;
import com.eldatro.smyb_android.ui.insured.model.FreeBackPicModel;

import java.util.ArrayList;
import java.util.List;

import network.ApiCallback;

public class FreeBackActivity  extends BaseActivity implements ImagePickUploader.ImageUploadCallback {
    public CustomeRecyclerView picRecyclerView;
    public FreeBackPicAdapter picAdapter;
    public ImagePickUploader presenter;
    public ShapeRadioGroup radioGroup;
    public AppCompatRadioButton functionErrorRadio;//功能异常
    public AppCompatRadioButton otherIssueRadio;//其他问题
    public ShapeEditText descriptionEdit;
    public ShapeEditText phoneEdit;
    public ShapeTextView submitButton;
    /**
     * Color markup rendered through Html.fromHtml in addHeaderView, giving each radio a dark label
     * followed by a grey hint.
     */
    public String functionErrorHtml = "<font color=\"#333333\">功能异常</font><font color=\"#808080\">（不能使用现有功能）</font>";
    public String otherIssueHtml =    "<font color=\"#333333\">其他问题</font><font color=\"#808080\">（用的不爽，意见建议提过来吧）</font>";

    public static void start(Context context) {
        Intent intent = new Intent(context, FreeBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_back;
    }

    @Override
    public void rightTitleViewClick() {
        // The title-bar right action opens the list of earlier feedback replies.
        FreeBackResultActivity.start(FreeBackActivity.this);
    }

    public final void addHeaderView() {
        // Inflated against the RecyclerView without attaching, so layout params come from it while
        // the adapter owns the header; picAdapter must already exist when this runs.
        View headerView = LayoutInflater.from(FreeBackActivity.this).inflate(R.layout.view_free_back_header, picRecyclerView, false);
        radioGroup = headerView.findViewById(R.id.radio_group);
        functionErrorRadio = headerView.findViewById(R.id.function_error_radio);
        otherIssueRadio = headerView.findViewById(R.id.other_issue_radio);
        descriptionEdit = headerView.findViewById(R.id.description_edit);
        functionErrorRadio.setText(Html.fromHtml(functionErrorHtml));
        otherIssueRadio.setText(Html.fromHtml(otherIssueHtml));
        picAdapter.addHeaderView(headerView);
    }

    public final void addFooterView() {
        View footView = LayoutInflater.from(FreeBackActivity.this).inflate(R.layout.view_free_back_footer, picRecyclerView, false);
        phoneEdit = footView.findViewById(R.id.phone_edit);

        picAdapter.addFooterView(footView);
    }

    public final void submitFeedback() {
        // Validation stops at the first failing field and shows a single toast.
        if (StringUtils.isEmpty(descriptionEdit.getText().toString())) {
            showShortToast("请输入问题和意见描述");
            return;
        }

        // Only length is checked: any phone text of 11 or more characters passes, while a
        // 7-character entry is rejected.
        if (StringUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length()<11) {
            showShortToast("请输入正确的手机号码");
            return;
        }

        // Builds a semicolon-separated list of uploaded picture URLs, skipping the type-2 add
        // button; with pictures a and b the loop yields "a;b;" and the trailing separator is cut
        // to give "a;b". With no pictures it stays empty and is sent as is.
        String picUrl = "";
        List<FreeBackPicModel> dataList = picAdapter.getData();
        for (FreeBackPicModel dataBean : dataList) {
            if (1 == dataBean.getItemType()) {
                picUrl += dataBean.getImg() + ";";
            }
        }

        if (!StringUtils.isEmpty(picUrl)) {
            picUrl = picUrl.substring(0, picUrl.length() - 1);
        }

        // Type "1" is also the default when neither radio is checked.
        String feedbackType = "1";
        if (radioGroup.getCheckedRadioButtonId() == R.id.other_issue_radio) {
            feedbackType = "2";
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.function_error_radio) {
            feedbackType = "1";
        }
        // The wait dialog is closed in both callbacks, and on success the screen finishes.
        showWaitDialog();
        BaseModel.sendAddFeedbackRequest(TAG, feedbackType, descriptionEdit.getText().toString(), picUrl, phoneEdit.getText().toString(), new ApiCallback<BaseModel>() {
            @Override
            public void onFailure(BaseModel model, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseModel model) {
                hideWaitDialog();
                showShortToast("提交成功");
                goFinish();
            }
        });

    }

    @Override
    public void initEvent() {
        super.initEvent();

        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps rejected by ClickUtils.isValidClick(500) are dropped, so a quick repeat tap
                // does not open the viewer or picker twice.
                if (!ClickUtils.isValidClick(500)) {
                    return;
                }
                FreeBackPicModel dataBean = picAdapter.getItem(position);
                if (1 == dataBean.getItemType()) {
                    // The tapped cell's image view is handed to the viewer as its source view, and
                    // only this one URL is shown, hence click position 0.
                    ImageView imageView = view.findViewById(R.id.iv_photo);
                    OpenImage.with(FreeBackActivity.this)
                            .setClickImageView(imageView)
                            .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                            .setImageUrl(dataBean.getImg(), com.flyjingfish.openimagelib.enums.MediaType.IMAGE)
                            .setClickPosition(0).show();
                } else if (2 == dataBean.getItemType()) {
                    //添加图片
                    KeyboardUtils.hideKeyboard(FreeBackActivity.this);
                    // Path type "1" is echoed back to onSuccess, which handles only that value.
                    presenter.showSelectDialog("1");
                }
            }
        });

        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isValidClick(500)) {
                    return;
                }
                if (view.getId() == R.id.fl_del) {//删除
                    // Removes the tapped picture from the adapter's backing list directly, so
                    // notifyDataSetChanged is needed to redraw the grid.
                    picAdapter.getData().remove(position);
                    picAdapter.notifyDataSetChanged();
                }
            }
        });

        // Clicks route through the base class to customClick.
        submitButton.setOnClickListener(this);

    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        if (v.getId() == R.id.submit_button) {//提交
            submitFeedback();
        }
    }

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .titleBar(mTitleBar)
                .keyboardEnable(true);
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
        picRecyclerView = findViewById(R.id.pic_recycler_view);
        submitButton = findViewById(R.id.submit_button);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in initData, so it can still be null if the screen is destroyed
        // before that runs.
        if (presenter != null) {
            presenter.release();//释放资源
        }
    }

    @Override
    public void initData() {
        super.initData();
        setRightTitleView("反馈结果");
        presenter = new ImagePickUploader();
        // Registers this activity as the upload callback, so it receives start, finish and success
        // events.
        presenter.init(this, true, this);//上传图片模块处理


        picRecyclerView.setHasFixedSize(true);
        picRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        picAdapter = new FreeBackPicAdapter();
        // Keeps the header and footer shown even when the picture list is empty.
        picAdapter.setHeaderFooterEmpty(true, true);
        // The adapter must exist before addHeaderView and addFooterView, which attach their views
        // to it.
        addHeaderView();
        addFooterView();
        picRecyclerView.setAdapter(picAdapter);

        List<FreeBackPicModel> datas = new ArrayList<>();
        // Seeds the grid with the add button (type 2, empty URL); it stays last because uploads
        // are inserted at index 0.
        datas.add(new FreeBackPicModel("", 2));
        picAdapter.setNewData(datas);
    }

    @Override
    public void onUploadStart() {
        // The wait dialog spans the whole upload and is closed in onUploadFinish.
        showWaitDialog();
    }

    @Override
    public void onUploadFinish() {
        hideWaitDialog();
    }

    @Override
    public void onSuccess(String pathType, String url, int width, int height) {
        // Upload results for any other path type are ignored.
        switch (pathType) {
            case "1":
                //上传成功
                addPic(url, width, height);
                break;
        }
    }

    public final void addPic(String url, int width, int height) {
        // An empty URL from the uploader is treated as a failed upload.
        if (!StringUtils.isEmpty(url)) {
            FreeBackPicModel dataBean = new FreeBackPicModel(url, 1);
            // Index 0 puts the newest picture first and keeps the add button at the end; after
            // uploads a then b, the data is [b, a, add].
            picAdapter.addData(0, dataBean);
        } else {
            showShortToast("图片上传失败，请重新上传");

        }
    }
}
