/*
 * Reuses the record-upload screen of ElectMedicalRecordFragment_MHR for physical examination
 * reports. initView sets up a three-column picture grid whose only starting entry is addPicModel.
 * A FilePickUploader presenter, bound to the host activity with this fragment, handles the files.
 * submit joins the ids of the uploaded pictures, posts them as one report, and on success empties
 * the grid back to that single entry. The history button opens PhysExamReportListActivity_MHR.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.activity.PhysExamReportListActivity_MHR;
import com.eldatro.smyb_android.ui.insured.adapter.MyhealthRecordPicAdapter;
import com.eldatro.smyb_android.ui.insured.model.BaseModel_yl;
import com.eldatro.smyb_android.ui.insured.model.FreeBackPicModel;

import java.util.ArrayList;
import java.util.List;

import network.ApiCallback;

import app.core.FilePickUploader;

public class PhysExamReportFragment_MHR extends ElectMedicalRecordFragment_MHR {

    public static PhysExamReportFragment_MHR createFragment() {
        return new PhysExamReportFragment_MHR();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void initView() {
        recordListButton.setText("历史报告");
        // presenter is replaced with a FilePickUploader that is bound to the host activity, with
        // this fragment passed as its third argument.
        presenter = new FilePickUploader();
        presenter.init(getActivity(), true, this);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        picAdapter = new MyhealthRecordPicAdapter();
        picAdapter.setHeaderFooterEmpty(true, true);
        recyclerView.setAdapter(picAdapter);

        List<FreeBackPicModel> strings = new ArrayList<>();
        // addPicModel is kept in a field because submit puts this same object back as the only
        // entry after a successful upload.
        addPicModel = new FreeBackPicModel("-2", "", 2);
        strings.add(addPicModel);
        picAdapter.setNewData(strings);
    }

    @Override
    public void openRecordList() {
        PhysExamReportListActivity_MHR.start(getContext());
    }

    @Override
    public void submit() {
        // joinPicIds builds one id string from the adapter's items. An empty result means nothing
        // was uploaded, so only a toast is shown and no request is sent.
        String accessoryId = joinPicIds(picAdapter);

        if (StringUtils.isEmpty(accessoryId)) {
            showToast("请上传体检报告");
            return;
        }
        showLoading();
        BaseModel_yl.sendSubmitPhysicalExaminationReportRequest(requestTag, accessoryId, new ApiCallback<BaseModel_yl>() {
            @Override
            public void onFailure(BaseModel_yl model, String error) {
                hideLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(BaseModel_yl model) {
                hideLoading();
                showToast(StringUtils.nullToEmpty(model.getMsg()));

                if (picAdapter != null) {
                    List<FreeBackPicModel> data = picAdapter.getData();
                    // The adapter's own list is cleared and refilled with only addPicModel, so the
                    // grid returns to its starting state for the next report.
                    data.clear();
                    data.add(addPicModel);
                    picAdapter.setNewData(data);
                }
            }
        });
    }
}
