/*
 * Collects a family member's name, ID number and relation, one set of certificate images chosen by
 * a radio group, and a signature image, then sends a binding request. Each upload comes back
 * through onSuccess with the type code given to showSelectDialog. The matching show method
 * displays the image and stores its server path in the view's tag_2 tag. For the ID front, the
 * household register and the birth certificate it also starts an OCR request, and a match with the
 * typed fields sets that certificate's verified flag. Editing a field clears the flags whose
 * checks compared it, and deleting an image clears its tag, so submitFamilyAccount passes only
 * with images and checks that still fit the current input. After the server accepts, it may
 * require face verification, which runs through LifecheckStartCallback and SmrzResultCallback into
 * submitFamilyAccountInfo; both paths end in returnFamilyAccountResult.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.demo.websocket.R;
import com.flyjingfish.openimagelib.OpenImage;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.ui.insured.model.BaiduyunModel;
import com.eldatro.smyb_android.ui.insured.model.FamilyAccountBindModel;
import com.eldatro.smyb_android.ui.insured.model.FamilyMembersModel;
import com.eldatro.smyb_android.ui.insured.model.KVModel;
import com.eldatro.smyb_android.ui.insured.model.LifecheckInitModel;

import com.bumptech.glide.Glide;
import image.ImageLoader;

import permission.CameraPermissionHelper;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.math.BigDecimal;
import java.util.Map;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import picker.TimeWheelPicker;
import picker.WheelPicker;

import network.ApiCallback;
import network.HttpCallback;

import app.core.IdCardParser;
import app.core.ImagePickUploader;
import app.core.InsuredUserDb;

import dialog.ConfirmDialogHelper;

/**
 * 家庭账户绑定页：维护被绑定人基础信息、证件影像识别结果、关系校验与提交流程。
 */
public class FamilyAccountBindActivity extends BaseActivity implements ImagePickUploader.ImageUploadCallback {
    /** 输入框：被绑定人姓名。 */
    public EditText boundNameEdit;
    /** 证件类型显示。 */
    public TextView idTypeLabel;
    /** 输入框：被绑定人证件号码。 */
    public EditText boundIdEdit;
    /** 单击区域：与被绑定人关系。 */
    public TextView relationText;
    /** 单选组：证件类型（身份证/户口本/出生证）。 */
    public RadioGroup certTypeGroup;
    /** 单选按钮：身份证。 */
    public AppCompatRadioButton idCardRadio;
    /** 单选按钮：户口本。 */
    public AppCompatRadioButton hukouRadio;
    /** 单选按钮：出生证明。 */
    public AppCompatRadioButton birthCertRadio;
    /** 身份证上传区域容器。 */
    public LinearLayout idCardSection;
    /** 身份证正面：新增上传按钮。 */
    public ImageView idFrontAddButton;
    /** 身份证正面：图片展示容器。 */
    public FrameLayout idFrontMaskLayout;
    /** 身份证正面：图片预览。 */
    public ImageView idFrontImage;
    /** 身份证正面：删除按钮。 */
    public ImageView idFrontRemoveButton;
    /** 身份证反面：新增上传按钮。 */
    public ImageView idBackAddButton;
    /** 身份证反面：图片展示容器。 */
    public FrameLayout idBackMaskLayout;
    /** 身份证反面：图片预览。 */
    public ImageView idBackImage;
    /** 身份证反面：删除按钮。 */
    public ImageView idBackRemoveButton;
    /** 户口本上传区域容器。 */
    public ShapeFrameLayout hukouSection;
    /** 户口本：新增上传按钮。 */
    public LinearLayout hukouAddLayout;
    /** 户口本：图片展示容器。 */
    public FrameLayout hukouMaskLayout;
    /** 户口本：图片预览。 */
    public ImageView hukouImage;
    /** 户口本：删除按钮。 */
    public ImageView hukouRemoveButton;
    /** 出生证明上传区域容器。 */
    public ShapeFrameLayout birthCertSection;
    /** 出生证明：新增上传按钮。 */
    public LinearLayout birthCertAddLayout;
    /** 出生证明：图片展示容器。 */
    public FrameLayout birthCertMaskLayout;
    /** 出生证明：图片预览。 */
    public ImageView birthCertImage;
    /** 出生证明：删除按钮。 */
    public ImageView birthCertRemoveButton;
    /** 个人承诺书：新增签名按钮。 */
    public ShapeLinearLayout signAddLayout;
    /** 个人承诺书：签名预览区域。 */
    public FrameLayout signPreviewLayout;
    /** 个人承诺书：签名图片预览。 */
    public ImageView signImage;
    /** 个人承诺书：删除签名按钮。 */
    public ImageView signRemoveButton;
    /** 提交按钮。 */
    public ShapeTextView submitButton;

    /**
     * 是否验证身份证
     **/
    public boolean idCardVerified = false;
    /**
     * 是否验证户口本
     **/
    public boolean hukouVerified = false;
    /**
     * 是否验证出生证明
     **/
    public boolean birthCertVerified = false;

    /**
     * Created the first time the relation view is tapped and reused after that; onDestroy
     * dismisses it.
     */
    public WheelPicker relationPicker;
    /**
     * Created in initData with this activity as its upload callback. Finished uploads arrive in
     * onSuccess, and onUploadStart/onUploadFinish drive the wait dialog.
     */
    public ImagePickUploader presenter;
    /**
     * Created on first use in startFaceVerify and kept for later requests.
     */
    public CameraPermissionHelper cameraPermissionHelper;
    /**
     * Dismissed and set back to null in onDestroy when it is set.
     */
    public TimeWheelPicker datePicker;

    /**
     * 点击事件统一分发入口。
     */
    @Override
    public void customClick(View view) {
        // The base handling runs first. The switch below then routes by view id, and ids it does
        // not list do nothing here.
        super.customClick(view);

        switch (view.getId()) {
            case R.id.relationText:
                /* 与绑定人关系选择。*/
                KeyboardUtils.hideKeyboard(this);
                if (relationPicker == null)
                    relationPicker = new WheelPicker<>();
                // Opens at index 0 over the relation list from IdCardParser. The selected item's
                // code goes into the relation view's tag, which the gender check, the age check
                // and the request body read. Its text only serves submit's emptiness check.
                relationPicker.showWheel(this, "与绑定人关系", 0,
                        IdCardParser.getInstance().getKvRelations(), new WheelPicker.OnWheelItemSelectedListener<KVModel>() {
                            @Override
                            public void onItemSelected(int pos, KVModel selected) {
                                relationText.setTag(selected.getCode());
                                relationText.setText(StringUtils.nullToEmpty(selected.getText()));
                                // The boolean result is ignored here; a mismatch only shows a
                                // toast. submitFamilyAccount runs the same check again and stops
                                // on false.
                                isRelationGenderValid();
                            }
                        });
                break;
            case R.id.idFrontAddButton:
                /* 身份证正面：先校验被绑定人姓名与证件号，再打开图片选择。*/
                if (StringUtils.isEmpty(boundNameEdit.getText().toString())) {
                    showShortToast("请输入被绑定人姓名");
                    return;
                }
                if (StringUtils.isEmpty(boundIdEdit.getText().toString())) {
                    showShortToast("请输入被绑定人证件号码");
                    return;
                }

                /* 打开身份证正面图片选择，回调类型为1（身份证正面）。*/
                KeyboardUtils.hideKeyboard(this);
                // The "1" comes back as the type argument of onSuccess, which sends the uploaded
                // path to showIdFrontImage.
                presenter.showSelectDialog("1");
                break;
            case R.id.idBackAddButton:
                /* 身份证反面：直接打开图片选择，回调类型为2（身份证反面）。*/
                KeyboardUtils.hideKeyboard(this);
                // No field checks here, because the back-side upload starts no OCR and sets no
                // flag.
                presenter.showSelectDialog("2");
                break;
            case R.id.hukouAddLayout:
                /* 户口本：先校验被绑定人信息，再打开图片选择，回调类型为3（户口本）。*/
                if (StringUtils.isEmpty(boundNameEdit.getText().toString())) {
                    showShortToast("请输入被绑定人姓名");
                    return;
                }
                if (StringUtils.isEmpty(boundIdEdit.getText().toString())) {
                    showShortToast("请输入被绑定人证件号码");
                    return;
                }

                /* 打开户口本图片选择，回调类型为3（户口本）。*/
                KeyboardUtils.hideKeyboard(this);
                presenter.showSelectDialog("3");
                break;
            case R.id.birthCertAddLayout:
                /* 出生证明：先校验被绑定人姓名，再打开图片选择，回调类型为4（出生证明）。*/
                if (StringUtils.isEmpty(boundNameEdit.getText().toString())) {
                    showShortToast("请输入被绑定人姓名");
                    return;
                }

                /* 打开出生证明图片选择，回调类型为4（出生证明）。*/
                KeyboardUtils.hideKeyboard(this);
                presenter.showSelectDialog("4");
                break;
            case R.id.idFrontImage:
                /* 身份证正面预览：从tag中获取图片服务器路径进行预览。*/
                previewImage(idFrontImage, String.valueOf(idFrontImage.getTag(R.id.tag_2)));
                break;
            case R.id.idBackImage:
                /* 身份证反面预览：从tag中获取图片服务器路径进行预览。*/
                previewImage(idBackImage, String.valueOf(idBackImage.getTag(R.id.tag_2)));
                break;
            case R.id.hukouImage:
                /* 户口本预览：从tag中获取图片服务器路径进行预览。*/
                previewImage(hukouImage, String.valueOf(hukouImage.getTag(R.id.tag_2)));
                break;
            case R.id.birthCertImage:
                /* 出生证明预览：从tag中获取图片服务器路径进行预览。*/
                previewImage(birthCertImage, String.valueOf(birthCertImage.getTag(R.id.tag_2)));
                break;
            case R.id.idFrontRemoveButton:
                /* 身份证正面删除：确认提示 -> 调用服务删除 -> 恢复上传入口状态。*/
                confirmDeleteImage(String.valueOf(idFrontImage.getTag(R.id.tag_2)), new ImageDeleteCallback() {
                    @Override
                    public void onSuccess() {
                        /* 恢复添加入口并清理之前的图片预览与标签。*/
                        idFrontAddButton.setVisibility(View.VISIBLE);
                        idFrontAddButton.setEnabled(true);
                        // Resetting the tag to "" is what makes submitFamilyAccount treat this
                        // image as missing, and the flag must be earned again by the next upload.
                        // This runs only after the server confirms the delete.
                        idFrontImage.setTag(R.id.tag_2, "");
                        idCardVerified = false;
                        idFrontMaskLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.idBackRemoveButton:
                /* 身份证反面删除：确认提示 -> 调用服务删除 -> 恢复上传入口状态。*/
                confirmDeleteImage(String.valueOf(idBackImage.getTag(R.id.tag_2)), new ImageDeleteCallback() {
                    @Override
                    public void onSuccess() {
                        /* 恢复添加入口并清理之前的图片预览与标签。*/
                        idBackAddButton.setVisibility(View.VISIBLE);
                        idBackAddButton.setEnabled(true);
                        // Clearing the tag makes submit ask for the back image again. The back
                        // side has no verified flag of its own to reset.
                        idBackImage.setTag(R.id.tag_2, "");
                        idBackMaskLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.hukouRemoveButton:
                /* 户口本删除：确认提示 -> 调用服务删除 -> 恢复上传入口状态。*/
                confirmDeleteImage(String.valueOf(hukouImage.getTag(R.id.tag_2)), new ImageDeleteCallback() {
                    @Override
                    public void onSuccess() {
                        /* 恢复添加入口并清理之前的图片预览与标签。*/
                        hukouAddLayout.setVisibility(View.VISIBLE);
                        hukouAddLayout.setEnabled(true);
                        hukouImage.setTag(R.id.tag_2, "");
                        // Without this reset, a new household register image could be submitted on
                        // the strength of the deleted one's OCR match.
                        hukouVerified = false;
                        hukouMaskLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.birthCertRemoveButton:
                /* 出生证明删除：确认提示 -> 调用服务删除 -> 恢复上传入口状态。*/
                confirmDeleteImage(String.valueOf(birthCertImage.getTag(R.id.tag_2)), new ImageDeleteCallback() {
                    @Override
                    public void onSuccess() {
                        /* 恢复添加入口并清理之前的图片预览与标签。*/
                        birthCertAddLayout.setVisibility(View.VISIBLE);
                        birthCertAddLayout.setEnabled(true);
                        birthCertImage.setTag(R.id.tag_2, "");
                        // Resetting the flag forces the next birth certificate upload to pass OCR
                        // again before submit.
                        birthCertVerified = false;
                        birthCertMaskLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.signAddLayout:
                /* 个人承诺书：跳转手写签名页（PersonalSignActivity）。*/
                startActivityForResult(PersonalSignActivity.class, new ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_OK) {
                            /* 承接签名页返回的签名图片地址：隐藏添加按钮并展示预览。*/
                            String signImgPath = data.getStringExtra("personalSign_url");
                            signAddLayout.setVisibility(View.GONE);
                            signPreviewLayout.setVisibility(View.VISIBLE);
                            // The returned address is stored and loaded by Glide exactly as
                            // received, without the server prefix used for certificate images.
                            // Submit appends this tag to imgPath.
                            signImage.setTag(R.id.tag_2, signImgPath);
                            Glide.with(FamilyAccountBindActivity.this)
                                    .load(signImgPath)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.color.color_f0f0f0)
                                    .error(R.color.color_f0f0f0)
                                    .transform(new CenterCrop())
                                    .into(signImage);
                        }
                    }
                });
                break;
            case R.id.signImage:
                /* 个人承诺书预览：从tag中获取签名图片服务器路径进行预览。*/
                previewImage(signImage, String.valueOf(signImage.getTag(R.id.tag_2)));
                break;
            case R.id.signRemoveButton:
                /* 个人承诺书删除：确认提示 -> 调用服务删除 -> 恢复上传入口状态。*/
                confirmDeleteImage(String.valueOf(signImage.getTag(R.id.tag_2)), new ImageDeleteCallback() {
                    @Override
                    public void onSuccess() {
                        /* 重置为未签署状态并清理签名图片tag与预览。*/
                        signAddLayout.setVisibility(View.VISIBLE);
                        // Hiding the preview is what makes submit ask for a signature again,
                        // because submit tests this layout's visibility rather than the tag.
                        signPreviewLayout.setVisibility(View.GONE);
                        signImage.setTag(R.id.tag_2, "");
                    }
                });
                break;
            case R.id.submitButton:
                /* 提交家庭账户绑定信息。*/
                submitFamilyAccount();
                break;
        }
    }

    /**
     * 初始化组件数据与默认状态。
     */
    @Override
    public void initData() {
        super.initData();
        /* 初始化图片上传 presenter，默认证件类型设置为身份证。*/
        presenter = new ImagePickUploader();
        // This activity is both the context and the upload callback. Results come back through
        // onSuccess, onUploadStart and onUploadFinish.
        presenter.init(this, true, this);
        idTypeLabel.setTag("1");
        idTypeLabel.setText("身份证");

    }

    /**
     * 初始化事件监听器与交互逻辑。
     */
    @Override
    public void initEvent() {
        super.initEvent();
        // Only afterTextChanged does anything; the other two callbacks are empty.
        boundNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every OCR check matched the name as it was typed then, so a changed name
                // needs the certificate checked again.
                idCardVerified = false;
                hukouVerified = false;
                birthCertVerified = false;
            }
        });
        boundIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The ID card and household register checks matched the number as it was typed
                // then, so a changed number needs them run again.
                idCardVerified = false;
                hukouVerified = false;
                // Only exactly 18 characters trigger parsing. A 15-character number, which submit
                // also accepts, never changes the birth certificate option.
                if (editable.toString().length() == 18) {
                    /* 18位身份证：解析年龄用于判断是否显示出生证明入口。*/
                    Map<String, String> boundData = IdCardParser.getInstance().parseIdCard(editable.toString());
                    if (boundData != null) {
                        // A missing or empty age falls back to "0", which counts as under 16 and
                        // shows the option. For example, age 15 shows it and age 16 hides it.
                        int boundAge = new BigDecimal(StringUtils.defaultIfEmpty(boundData.get("age"), "0")).intValue();
                        if (boundAge < 16) {
                            /* 不满16岁时展示出生证明入口。*/
                            birthCertRadio.setVisibility(View.VISIBLE);
                        } else {
                            /* 满16岁后隐藏出生证明入口并默认选中身份证。*/
                            birthCertRadio.setVisibility(View.GONE);
                            // Checking the ID card radio fires the group listener below, so a
                            // birth certificate section that was showing is hidden together with
                            // its radio.
                            idCardRadio.setChecked(true);
                        }
                    } else {
                        // Only the toast is shown; the number stays in the field and submit still
                        // applies its own length check.
                        showShortToast("身份证不合法");
                    }
                }

            }
        });

        relationText.setOnClickListener(this);
        // Only section visibility changes here. Images and flags of the other types are kept, and
        // submit reads whichever radio is checked at that moment.
        certTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.idCardRadio:
                        /* 切换到身份证分支，展示身份证区并隐藏其他证件区域。*/
                        idCardSection.setVisibility(View.VISIBLE);
                        hukouSection.setVisibility(View.GONE);
                        birthCertSection.setVisibility(View.GONE);
                        break;
                    case R.id.hukouRadio:
                        /* 切换到户口本分支，展示户口本区并隐藏其他证件区域。*/
                        idCardSection.setVisibility(View.GONE);
                        hukouSection.setVisibility(View.VISIBLE);
                        birthCertSection.setVisibility(View.GONE);
                        break;
                    case R.id.birthCertRadio:
                        /* 切换到出生证明分支，展示出生证明区并隐藏其他证件区域。*/
                        idCardSection.setVisibility(View.GONE);
                        hukouSection.setVisibility(View.GONE);
                        birthCertSection.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Every one of these views is handled by customClick through this activity's click
        // listener.
        idFrontAddButton.setOnClickListener(this);
        idFrontImage.setOnClickListener(this);
        idFrontRemoveButton.setOnClickListener(this);

        idBackAddButton.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        idBackRemoveButton.setOnClickListener(this);

        hukouAddLayout.setOnClickListener(this);
        hukouImage.setOnClickListener(this);
        hukouRemoveButton.setOnClickListener(this);

        birthCertAddLayout.setOnClickListener(this);
        birthCertImage.setOnClickListener(this);
        birthCertRemoveButton.setOnClickListener(this);

        signAddLayout.setOnClickListener(this);
        signImage.setOnClickListener(this);
        signRemoveButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);
    }


    /**
     * Sends the full image URL and the access token held by the Baidu OCR SDK to the ID card
     * recognition request. Only an exact match of both the recognized name and number with the
     * typed fields sets idCardVerified. A mismatch, a missing field or a service error leaves the
     * flag unchanged. Both callbacks close the wait dialog that showIdFrontImage opened.
     */
    public final void recognizeIdCard(String idImageUrl) {
        BaiduyunModel.sendCertInfoRequest(TAG, OCR.getInstance(this).getAccessToken().getAccessToken(), idImageUrl, new HttpCallback() {
            @Override
            public void onFailure(String errorKey, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(String model) {
                hideWaitDialog();

                JSONObject jsonObject = JSON.parseObject(model);
                // A response without error_code counts as recognized; a failure carries error_code
                // and error_msg instead.
                if (StringUtils.isEmpty(jsonObject.getString("error_code"))) {
                    try {
                        JSONObject words_result = jsonObject.getJSONObject("words_result");
                        // If either field is missing, getJSONObject returns null and the following
                        // getString throws, which the catch turns into the re-upload toast.
                        String idNumber = words_result.getJSONObject("公民身份号码").getString("words");
                        String name = words_result.getJSONObject("姓名").getString("words");

                        // The comparison is exact string equality, so an extra space in either
                        // field is enough to fail.
                        if (!StringUtils.nullToEmpty(boundNameEdit.getText().toString()).equals(name) ||
                                !StringUtils.nullToEmpty(boundIdEdit.getText().toString()).equals(idNumber)) {
                            showShortToast("上传的身份证信息跟被绑定人信息不一致，请检查");
                            return;
                        }

                        idCardVerified = true;
                    } catch (Exception ex) {
                        showShortToast("图片识别有误，请上传正确图片");
                    }
                } else {
                    String errorMsg = jsonObject.getString("error_msg");
                    showShortToast(errorMsg);
                }
            }
        });
    }

    /**
     * Shows a cancel/confirm dialog and only on confirm sends the delete request for imagePath,
     * the path as stored in the tag. The wait dialog covers the request. callback runs only on
     * success, so a failed delete leaves the page exactly as it was.
     */
    public final void confirmDeleteImage(String imagePath, ImageDeleteCallback callback) {
        if (confirmDialogHelper == null)
            confirmDialogHelper = new ConfirmDialogHelper();
        confirmDialogHelper.show(this, "提示", "是否确认删除图片?", "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                showWaitDialog();
                BaseModel.sendImgDeleteRequest(TAG, imagePath, new ApiCallback<BaseModel>() {
                    @Override
                    public void onFailure(BaseModel model, String statusMsg) {
                        hideWaitDialog();
                        /** 失败时提示服务端返回原因。*/
                        showShortToast(statusMsg);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        hideWaitDialog();
                        /** 成功后提示并执行页面侧的UI回收逻辑。*/
                        showShortToast(StringUtils.nullToEmpty(model.getMsg()));
                        // The server message is shown first, then the caller's callback restores
                        // the upload entry for that image.
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onSuccess(String type, String imagePath, int w, int h) {
        switch (type) {
            case "1":
                /* 身份证正面上传完成，展示图片并触发OCR识别。*/
                showIdFrontImage(imagePath, w, h);
                break;
            case "2":
                /* 身份证反面上传完成，展示图片。*/
                showIdBackImage(imagePath, w, h);
                break;
            case "3":
                /* 户口本上传完成，展示图片并触发OCR识别。*/
                showHukouImage(imagePath, w, h);
                break;
            case "4":
                /* 出生证明上传完成，展示图片并触发OCR识别。*/
                showBirthCertImage(imagePath, w, h);
                break;
        }
    }

    /**
     * Parses the typed ID number for its "sex" value and checks it against the relation code in
     * the relation tag. Codes 1, 2 and 5 reject sex "1"; codes 3, 4 and 8 reject sex "2". Any
     * other code, an empty number or any exception returns true. A null parse result throws on get
     * and lands in the empty catch.
     */
    public final boolean isRelationGenderValid() {
        if (!StringUtils.isEmpty(boundIdEdit.getText().toString())) {
            try {
                Map<String, String> boundData = IdCardParser.getInstance().parseIdCard(boundIdEdit.getText().toString());

                String gender = String.valueOf(boundData.get("sex"));

                // String.valueOf turns a tag that was never set into "null", which matches no case
                // and passes.
                switch (String.valueOf(relationText.getTag())) {
                    case "1":
                    case "2":
                    case "5":
                        if ("1".equals(gender)) {
                            showShortToast("所选关系跟被绑定人的性别不一致");
                            return false;
                        }
                        break;
                    case "3":
                    case "4":
                    case "8":
                        if ("2".equals(gender)) {
                            showShortToast("所选关系跟被绑定人的性别不一致");
                            return false;
                        }
                        break;
                }
            } catch (Exception ex) {

            }
        }

        return true;
    }

    /**
     * Runs its checks in a fixed order, and the first failure shows a toast and returns. The order
     * is name, number, length 15 or 18, relation text, relation against gender, images and
     * verified flag for the checked certificate, signature, then relation against age. Only then
     * does it build the JSON body and send the binding request.
     */
    public final void submitFamilyAccount() {
        if (StringUtils.isEmpty(boundNameEdit.getText().toString())) {
            showShortToast("请输入被绑定人姓名");
            return;
        }
        if (StringUtils.isEmpty(boundIdEdit.getText().toString())) {
            showShortToast("请输入被绑定人证件号码");
            return;
        }

        // Only the length is checked here; the digits themselves are parsed later, and only for
        // relations that need the age check.
        if (boundIdEdit.getText().toString().length() != 18 && boundIdEdit.getText().toString().length() != 15) {
            showShortToast("身份证不合法");
            return;
        }

        if (StringUtils.isEmpty(relationText.getText().toString())) {
            showShortToast("请选择与绑定人关系");
            return;
        }

        if (!isRelationGenderValid())
            return;

        String imgType = "";
        String imgPath = "";

        // getCheckedRadioButtonId returns the id of the currently checked radio, so only that
        // certificate's images and flag are checked and sent.
        switch (certTypeGroup.getCheckedRadioButtonId()) {
            case R.id.idCardRadio:
                /** 校验身份证上传完整性，缺失正反面时直接提示用户补充资料。*/
                if (idFrontImage.getTag(R.id.tag_2) == null ||
                        StringUtils.isEmpty(String.valueOf(idFrontImage.getTag(R.id.tag_2)))) {
                    showShortToast("请上传身份证人像正面照");
                    return;
                }
                if (idBackImage.getTag(R.id.tag_2) == null ||
                        StringUtils.isEmpty(String.valueOf(idBackImage.getTag(R.id.tag_2)))) {
                    showShortToast("请上传身份证人像正面照");
                    return;
                }

                if (!idCardVerified) {
                    showShortToast("上传的身份证信息跟被绑定人信息不一致，请检查");
                    return;
                }

                // imgType and imgPath are parallel ;-separated lists. Here the types are "0;1" and
                // the paths are front;back, which become "0;1;4" and three paths once the
                // signature is appended.
                imgType = "" + "0" + ";" + "1";
                imgPath = idFrontImage.getTag(R.id.tag_2) + ";" + idBackImage.getTag(R.id.tag_2);
                break;
            case R.id.hukouRadio:
                /** 户口本分支校验图片存在性并确保OCR识别结果通过。*/
                if (hukouImage.getTag(R.id.tag_2) == null ||
                        StringUtils.isEmpty(String.valueOf(hukouImage.getTag(R.id.tag_2)))) {
                    showShortToast("请上传户口本");
                    return;
                }

                if (!hukouVerified) {
                    showShortToast("上传的户口簿跟被绑定人信息不一致，请检查");
                    return;
                }

                // For the household register this gives type "2", which becomes "2;4" after the
                // signature is appended.
                imgType = "" + "2";
                imgPath = "" + hukouImage.getTag(R.id.tag_2);
                break;
            case R.id.birthCertRadio:
                /** 出生证明分支校验图片存在性并确保OCR识别结果通过。*/
                if (birthCertImage.getTag(R.id.tag_2) == null ||
                        StringUtils.isEmpty(String.valueOf(birthCertImage.getTag(R.id.tag_2)))) {
                    showShortToast("请上传出生证明");
                    return;
                }

                if (!birthCertVerified) {
                    showShortToast("上传的出生证明跟被绑定人信息不一致，请检查");
                    return;
                }

                imgType = "" + "3";
                imgPath = "" + birthCertImage.getTag(R.id.tag_2);
                break;
        }

        // 8 is View.GONE. The preview becomes visible only after the signature page returns
        // RESULT_OK, and it is hidden again when the signature is deleted.
        if (8 == signPreviewLayout.getVisibility()) {
            showShortToast("请签署个人承诺书");
            return;
        }


        imgType += ";" + "4";
        // The signature path is appended as it is stored, after whichever certificate paths were
        // chosen.
        imgPath += ";" + signImage.getTag(R.id.tag_2);

        /**
         * 校验所选关系与被绑定人年龄匹配。
         */
        switch (String.valueOf(relationText.getTag())) {
            case "2":
            case "3":
                /** 长辈关系校验：被绑定人年龄必须大于登录账号年龄。*/
                Map<String, String> loginData = IdCardParser.getInstance().parseIdCard(InsuredUserDb.getRealIdNumber());
                Map<String, String> boundData = IdCardParser.getInstance().parseIdCard(boundIdEdit.getText().toString());
                if (loginData == null || boundData == null) {
                    showShortToast("绑定人或者被绑定人身份证信息有误");
                    return;
                }
                // An empty age becomes 0. For codes 2 and 3, a login age of 40 and a bound age of
                // 40 fail because equal ages also fail the check.
                int loginAge = new BigDecimal(StringUtils.defaultIfEmpty(loginData.get("age"), "0")).intValue();
                int boundAge = new BigDecimal(StringUtils.defaultIfEmpty(boundData.get("age"), "0")).intValue();
                if (boundAge <= loginAge) {
                    showShortToast("被绑人是长辈，年龄不能低于绑定人");
                    return;
                }
                break;
            case "4":
            case "5":
                /** 晚辈关系校验：被绑定人年龄必须小于登录账号年龄。*/
                loginData = IdCardParser.getInstance().parseIdCard(InsuredUserDb.getRealIdNumber());
                boundData = IdCardParser.getInstance().parseIdCard(boundIdEdit.getText().toString());
                if (loginData == null || boundData == null) {
                    showShortToast("绑定人或者被绑定人身份证信息有误");
                    return;
                }
                // For codes 4 and 5 the comparison is reversed. A bound age of 40 against a login
                // age of 40 fails here too, and other relation codes skip the age check.
                loginAge = new BigDecimal(StringUtils.defaultIfEmpty(loginData.get("age"), "0")).intValue();
                boundAge = new BigDecimal(StringUtils.defaultIfEmpty(boundData.get("age"), "0")).intValue();
                if (boundAge >= loginAge) {
                    showShortToast("被绑人是晚辈，年龄不能高于绑定人");
                    return;
                }
                break;
            default:
                break;
        }

        /**
         * 组装提交参数：登录账号信息与被绑定人信息。
         */
        JSONObject object = new JSONObject();
        // The body pairs the logged-in account fields from InsuredUserDb with the bound member's
        // fields, which go under smFamilyAccount. The same stored username fills both username and
        // nickname.
        object.put("username", InsuredUserDb.getUsername());
        object.put("nickname", InsuredUserDb.getUsername());
        object.put("password", "");
        object.put("isReal", "1");
        object.put("realname", InsuredUserDb.getRealname());
        object.put("realIdNumber", InsuredUserDb.getRealIdNumber());

        JSONObject account = new JSONObject();
        account.put("realname", boundNameEdit.getText().toString());
        account.put("realIdNumber", boundIdEdit.getText().toString());
        // The relation is sent as the code from the tag, not as the displayed text.
        account.put("relation", String.valueOf(relationText.getTag()));
        account.put("imgType", imgType);
        account.put("imgPath", imgPath);

        object.put("smFamilyAccount", account);


        showWaitDialog();

        // The JSON is sent as a string. The wait dialog opened just before is closed in both
        // callbacks.
        FamilyAccountBindModel.sendFamilyAccountRequest(TAG, object.toJSONString(), new ApiCallback<FamilyAccountBindModel>() {
            @Override
            public void onFailure(FamilyAccountBindModel model, String statusMsg) {
                hideWaitDialog();
                /** 失败时展示后端提示信息。*/
                showShortToast(statusMsg);
            }

            @Override
            public void onSuccess(FamilyAccountBindModel model) {
                hideWaitDialog();

                /** 提交成功：提示结果，若后端要求人脸认证则先进行人脸认证，否则直接返回结果。*/
                showShortToast(StringUtils.nullToEmpty(model.getMsg()));

                FamilyAccountBindModel.DataBean data = model.getData();

                // Face verification starts only when isVerifyFace is exactly "Y". A null data
                // object or any other value returns the result straight away.
                if (data != null && "Y".equals(data.getIsVerifyFace())) {
                    startFaceVerify();
                    return;
                }

                returnFamilyAccountResult();
            }
        });
    }

    /**
     * Builds the returned account from the current field values and the relation tag, not from the
     * server response. It is returned under "familyAccountData" with RESULT_OK before finishing.
     * Both the direct submit success and submitFamilyAccountInfo end here.
     */
    public final void returnFamilyAccountResult() {
        FamilyMembersModel.DataBean.SmFamilyAccountBean familyAccount =
                new FamilyMembersModel.DataBean.SmFamilyAccountBean(boundNameEdit.getText().toString(),
                        boundIdEdit.getText().toString(),
                        String.valueOf(relationText.getTag()), true, "1");

        Intent intent = new Intent();
        intent.putExtra("familyAccountData", familyAccount);
        setResult(Activity.RESULT_OK, intent);
        goFinish();
    }

    /**
     * Asks for CAMERA with the rationale text. startLifecheck runs only once the permission is
     * granted, using the field values at that moment. A denial shows a toast, and never-ask-again
     * does nothing.
     */
    public void startFaceVerify() {
        if (cameraPermissionHelper == null)
            cameraPermissionHelper = new CameraPermissionHelper();

        cameraPermissionHelper.requestPermissions(this, new CameraPermissionHelper.PermissionCallback() {

            @Override
            public void onDenied(String s) {
                showShortToast("读取相机权限失败,请开启才能使用人脸认证");
            }

            @Override
            public void onNeverAskAgain(String s) {

            }

            @Override
            public void onGranted() {
                startLifecheck(boundNameEdit.getText().toString(), boundIdEdit.getText().toString());
            }
        }, "相机权限:必须的权限,不然无法使用摄像头完成实名认证", Manifest.permission.CAMERA);
    }

    /**
     * Both values must be non-empty. They are handed to LifecheckStartCallback, so the later face
     * result is submitted with these exact strings even if the fields change meanwhile. The wait
     * dialog opened here is closed by that callback.
     */
    public final void startLifecheck(String name, String idNumber) {
        if (StringUtils.isEmpty(name)) {
            showShortToast("被绑定人姓名有误");
            return;
        }
        if (StringUtils.isEmpty(idNumber)) {
            showShortToast("被绑定人证件号码有误");
            return;
        }

        showWaitDialog();

        LifecheckInitModel.sendLifecheckInitRequest(TAG, new LifecheckStartCallback(this, name, idNumber));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.baidu.ocr.ui.camera.CameraNativeHelper.release();
        if (datePicker != null) {
            datePicker.dismiss();
            datePicker = null;
        }
        if (relationPicker != null) {
            relationPicker.dismiss();
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * 加载布局视图。
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_family_account_bind;
    }

    /**
     * 初始化页面视图。
     */
    @Override
    public void initView() {
        // These lookups must run before initEvent, which attaches listeners to every field set
        // here.
        super.initView();
        boundNameEdit = findViewById(R.id.boundNameEdit);
        idTypeLabel = findViewById(R.id.idTypeLabel);
        boundIdEdit = findViewById(R.id.boundIdEdit);
        relationText = findViewById(R.id.relationText);
        certTypeGroup = findViewById(R.id.certTypeGroup);
        idCardRadio = findViewById(R.id.idCardRadio);
        hukouRadio = findViewById(R.id.hukouRadio);
        birthCertRadio = findViewById(R.id.birthCertRadio);
        idCardSection = findViewById(R.id.idCardSection);
        idFrontAddButton = findViewById(R.id.idFrontAddButton);
        idFrontMaskLayout = findViewById(R.id.idFrontMaskLayout);
        idFrontImage = findViewById(R.id.idFrontImage);
        idFrontRemoveButton = findViewById(R.id.idFrontRemoveButton);
        idBackAddButton = findViewById(R.id.idBackAddButton);
        idBackMaskLayout = findViewById(R.id.idBackMaskLayout);
        idBackImage = findViewById(R.id.idBackImage);
        idBackRemoveButton = findViewById(R.id.idBackRemoveButton);
        hukouSection = findViewById(R.id.hukouSection);
        hukouAddLayout = findViewById(R.id.hukouAddLayout);
        hukouMaskLayout = findViewById(R.id.hukouMaskLayout);
        hukouImage = findViewById(R.id.hukouImage);
        hukouRemoveButton = findViewById(R.id.hukouRemoveButton);
        birthCertSection = findViewById(R.id.birthCertSection);
        birthCertAddLayout = findViewById(R.id.birthCertAddLayout);
        birthCertMaskLayout = findViewById(R.id.birthCertMaskLayout);
        birthCertImage = findViewById(R.id.birthCertImage);
        birthCertRemoveButton = findViewById(R.id.birthCertRemoveButton);
        signAddLayout = findViewById(R.id.signAddLayout);
        signPreviewLayout = findViewById(R.id.signPreviewLayout);
        signImage = findViewById(R.id.signImage);
        signRemoveButton = findViewById(R.id.signRemoveButton);
        submitButton = findViewById(R.id.submitButton);
    }

    /**
     * An empty path means the upload failed and only a toast is shown. Otherwise it sizes the view
     * from the image's aspect ratio and loads the image with the server address prefixed. It hides
     * the add button, keeps the unprefixed path in the tag and starts OCR on the prefixed URL.
     */
    public void showIdFrontImage(String idImagePath, int w, int h) {
        if (!StringUtils.isEmpty(idImagePath)) {
            /** 根据原图宽高比调整展示布局。*/
            double rate = new BigDecimal(w).divide(new BigDecimal(h), 3, BigDecimal.ROUND_HALF_UP).doubleValue();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idFrontImage.getLayoutParams();
            // At 1.425 or wider, the width is fixed to dp_285 and the height is that width divided
            // by rate, rounded to one decimal and then truncated. If dp_285 came to 855 px, 855 /
            // 1.667 = 512.9 gives a height of 512. Narrower images keep the dp_200 height and
            // scale the width by rate.
            if (rate >= 1.425) {
                layoutParams.width = (int) (getResources().getDimension(R.dimen.dp_285));
                layoutParams.height = new BigDecimal((int) getResources().getDimension(R.dimen.dp_285)).divide(new BigDecimal(rate), 1, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                layoutParams.width = (int) ((getResources().getDimension(R.dimen.dp_200)) * rate);
                layoutParams.height = (int) (getResources().getDimension(R.dimen.dp_200));
            }

            idFrontImage.setLayoutParams(layoutParams);

            ImageLoader.load("http://api.insured.example:38858" + idImagePath, idFrontImage);
            idFrontAddButton.setVisibility(View.GONE);
            idFrontAddButton.setEnabled(false);
            idFrontImage.setTag(R.id.tag_2, idImagePath);
            idFrontMaskLayout.setVisibility(View.VISIBLE);

            // The wait dialog stays up until a recognizeIdCard callback closes it.
            showWaitDialog();
            recognizeIdCard("http://api.insured.example:38858" + idImagePath);
        } else {
            showShortToast("图片上传失败，请重新上传");
        }
    }

    /**
     * Uses the same sizing as the front side, but opens no wait dialog and starts no OCR, so the
     * back image never affects idCardVerified.
     */
    public void showIdBackImage(String idImagePath, int w, int h) {
        if (!StringUtils.isEmpty(idImagePath)) {
            /** 根据原图宽高比调整展示布局。*/
            double rate = new BigDecimal(w).divide(new BigDecimal(h), 3, BigDecimal.ROUND_HALF_UP).doubleValue();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idBackImage.getLayoutParams();
            if (rate >= 1.425) {
                layoutParams.width = (int) (getResources().getDimension(R.dimen.dp_285));
                layoutParams.height = new BigDecimal((int) getResources().getDimension(R.dimen.dp_285)).divide(new BigDecimal(rate), 1, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                layoutParams.width = (int) ((getResources().getDimension(R.dimen.dp_200)) * rate);
                layoutParams.height = (int) (getResources().getDimension(R.dimen.dp_200));
            }

            idBackImage.setLayoutParams(layoutParams);

            ImageLoader.load("http://api.insured.example:38858" + idImagePath, idBackImage);
            idBackAddButton.setVisibility(View.GONE);
            idBackAddButton.setEnabled(false);
            idBackImage.setTag(R.id.tag_2, idImagePath);
            idBackMaskLayout.setVisibility(View.VISIBLE);

        } else {
            showShortToast("图片上传失败，请重新上传");
        }
    }

    /**
     * Sizes like the ID images but with a wider breakpoint. For example, a 1000x600 image (rate
     * 1.667) is below 3.15, so the height is dp_200 and the width is dp_200 times 1.667. Only at
     * 3.15 or wider does the width become dp_640. OCR then runs on the prefixed URL.
     */
    public void showHukouImage(String idImagePath, int w, int h) {
        if (!StringUtils.isEmpty(idImagePath)) {
            /** 根据原图宽高比调整展示布局。*/
            double rate = new BigDecimal(w).divide(new BigDecimal(h), 3, BigDecimal.ROUND_HALF_UP).doubleValue();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hukouImage.getLayoutParams();
            if (rate >= 3.15) {
                layoutParams.width = (int) (getResources().getDimension(R.dimen.dp_640));
                layoutParams.height = new BigDecimal((int) getResources().getDimension(R.dimen.dp_640)).divide(new BigDecimal(rate), 1, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                layoutParams.width = (int) ((getResources().getDimension(R.dimen.dp_200)) * rate);
                layoutParams.height = (int) (getResources().getDimension(R.dimen.dp_200));
            }

            hukouImage.setLayoutParams(layoutParams);

            ImageLoader.load("http://api.insured.example:38858" + idImagePath, hukouImage);
            hukouAddLayout.setVisibility(View.GONE);
            hukouAddLayout.setEnabled(false);
            hukouImage.setTag(R.id.tag_2, idImagePath);
            hukouMaskLayout.setVisibility(View.VISIBLE);

            showWaitDialog();
            recognizeHukou("http://api.insured.example:38858" + idImagePath);
        } else {
            showShortToast("图片上传失败，请重新上传");
        }
    }

    public void showBirthCertImage(String idImagePath, int w, int h) {
        if (!StringUtils.isEmpty(idImagePath)) {
            /** 根据原图宽高比调整展示布局。*/
            String fullUrl = "http://api.insured.example:38858" + idImagePath;

            double rate = new BigDecimal(w).divide(new BigDecimal(h), 3, BigDecimal.ROUND_HALF_UP).doubleValue();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) birthCertImage.getLayoutParams();
            if (rate >= 3.15) {
                layoutParams.width = (int) (getResources().getDimension(R.dimen.dp_640));
                layoutParams.height = new BigDecimal((int) getResources().getDimension(R.dimen.dp_640)).divide(new BigDecimal(rate), 1, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                layoutParams.width = (int) ((getResources().getDimension(R.dimen.dp_200)) * rate);
                layoutParams.height = (int) (getResources().getDimension(R.dimen.dp_200));
            }

            birthCertImage.setLayoutParams(layoutParams);

            ImageLoader.load(fullUrl, birthCertImage);
            birthCertAddLayout.setVisibility(View.GONE);
            birthCertAddLayout.setEnabled(false);
            birthCertImage.setTag(R.id.tag_2, idImagePath);
            birthCertMaskLayout.setVisibility(View.VISIBLE);

            showWaitDialog();
            recognizeBirthCert(fullUrl);
        } else {
            showShortToast("图片上传失败，请重新上传");
        }
    }

    /**
     * Reads BabyName, FatherID and MotherID from the recognition result. The baby's name must
     * equal the typed name exactly, and the logged-in user's real ID number must equal one of the
     * two parent IDs. The typed ID number plays no part. Any missing field or parse error shows
     * the exception message and leaves birthCertVerified unchanged.
     */
    public final void recognizeBirthCert(String imagePath) {
        BaiduyunModel.sendBirthcertRequest(TAG, OCR.getInstance(this).getAccessToken().getAccessToken(),
                imagePath, new HttpCallback() {
                    @Override
                    public void onFailure(String errorKey, String errorMsg) {
                        hideWaitDialog();
                        showShortToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(String model) {
                        hideWaitDialog();

                        try {
                            JSONObject object = JSON.parseObject(model);
                            if (StringUtils.isEmpty(object.getString("error_code"))) {
                                JSONObject words_result = object.getJSONObject("words_result");
                                String name = words_result.getJSONObject("BabyName").getString("words");
                                String fatherID = words_result.getJSONObject("FatherID").getString("words");
                                String motherID = words_result.getJSONObject("MotherID").getString("words");

                                if (!StringUtils.nullToEmpty(boundNameEdit.getText().toString()).equals(name)) {
                                    showShortToast("上传的出生证明跟被绑定人信息不一致，请检查");
                                    return;
                                }

                                // The check fails only when the stored ID matches neither parent,
                                // so a match with either one is enough.
                                if (!StringUtils.nullToEmpty(InsuredUserDb.getRealIdNumber()).equals(fatherID) &&
                                        !StringUtils.nullToEmpty(InsuredUserDb.getRealIdNumber()).equals(motherID)) {
                                    showShortToast("材料中的信息跟当前绑定人的信息不一致，请检查");
                                    return;
                                }
                                birthCertVerified = true;
                            } else {
                                String errorMsg = object.getString("error_msg");
                                showShortToast(errorMsg);
                            }
                        }catch (Exception ex) {
                            showShortToast(StringUtils.nullToEmpty(ex.getMessage()));
                        }
                    }
                });
    }

    /**
     * Compares the recognized CardNo and Name with the typed number and name by exact equality.
     * Only a full match sets hukouVerified. Service errors, mismatches and missing fields leave it
     * unchanged.
     */
    public final void recognizeHukou(String idImagePath) {
        BaiduyunModel.sendResidenceInfoRequest(TAG, OCR.getInstance(this).getAccessToken().getAccessToken(), idImagePath, new HttpCallback() {
            @Override
            public void onFailure(String errorKey, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(String model) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = JSON.parseObject(model);
                    if (StringUtils.isEmpty(jsonObject.getString("error_code"))) {
                        JSONObject words_result = jsonObject.getJSONObject("words_result");
                        JSONObject cardNoObj = words_result.getJSONObject("CardNo");
                        JSONObject nameObj = words_result.getJSONObject("Name");

                        String cardNo = cardNoObj.getString("words");
                        String name = nameObj.getString("words");

                        if (!StringUtils.nullToEmpty(boundNameEdit.getText().toString()).equals(name) ||
                                !StringUtils.nullToEmpty(boundIdEdit.getText().toString()).equals(cardNo)) {
                            showShortToast("上传的户口簿跟被绑定人信息不一致，请检查");
                            return;
                        }
                        hukouVerified = true;
                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        showShortToast(errorMsg);
                    }
                } catch (Exception ex) {
                    showShortToast(StringUtils.nullToEmpty(ex.getMessage()));
                }

            }
        });
    }

    /**
     * Implemented inline by each delete branch in customClick. confirmDeleteImage calls it only
     * after the server confirms the delete.
     */
    public interface ImageDeleteCallback {
        void onSuccess();
    }

    /**
     * Opens the image viewer from the tapped view, showing one image at position 0 with the path
     * passed exactly as given.
     */
    public final void previewImage(ImageView imageView, String imagePath) {
        OpenImage.with(this)
                .setClickImageView(imageView)
                .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                .setImageUrl(imagePath, MediaType.IMAGE)
                .setClickPosition(0)
                .show();
    }

    /**
     * Opened when an upload begins and closed in onUploadFinish.
     */
    @Override
    public void onUploadStart() {
        showWaitDialog();
    }

    /**
     * Closes the wait dialog that onUploadStart opened for the upload.
     */
    @Override
    public void onUploadFinish() {
        hideWaitDialog();
    }

    /**
     * Called by SmrzResultCallback after a successful face check. It sends the cardfaceId from the
     * verification page together with the name and number captured when startLifecheck ran.
     * Success hands the result back through returnFamilyAccountResult; failure shows the server
     * message.
     */
    public final void submitFamilyAccountInfo(String cardfaceId, String name, String idNumber) {
        BaseModel.sendFamilyAccountSubmitRequest(TAG, cardfaceId, name, idNumber, new ApiCallback<BaseModel>() {
            @Override
            public void onFailure(BaseModel model, String statusMsg) {
                hideWaitDialog();
                showShortToast(statusMsg);
            }

            @Override
            public void onSuccess(BaseModel model) {
                hideWaitDialog();
                returnFamilyAccountResult();
            }
        });
    }

}
