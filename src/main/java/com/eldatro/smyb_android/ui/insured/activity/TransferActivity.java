/*
 * Shows a paged list of transfer records for one insured person, under a header card with their
 * name, masked ID number, masked phone and address. initData reads four Intent extras, adds a
 * "时间筛选" title action and the header, then triggers a refresh. The title action opens a date range
 * picker whose choice is stored in startDate and endDate, followed by another refresh. loadData
 * sends the ID number, the inherited pageIndex, a page size of "10" and the date range. It
 * replaces the list on page 1 and appends on later pages.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.demo.websocket.R;
import com.frame.compiler.utils.MaskUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.TransferAdapter;
import com.eldatro.smyb_android.ui.insured.model.TransferModel;

import java.util.List;

import picker.TimeWheelPicker;

import network.ApiCallback;

public class TransferActivity extends BaseRecyclerViewActivity {
    /**
     * Filled from the "name", "idNumber", "phone" and "addr" extras in initData, and may be null.
     */
    private String insuredName,idNumber,phone,address;
    private String startDate = "";
    private String endDate = "";
    private TimeWheelPicker dateDialog;

    /**
     * The address goes under the key "addr", not "address", and initData reads the same key.
     */
    public static void start(Context context,String name,String idNumber, String phone,String address) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        intent.putExtra("phone", phone);
        intent.putExtra("addr", address);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        super.loadData();
        TransferModel.sendTransferRequest(TAG,
                StringUtils.nullToEmpty(idNumber),
                String.valueOf(pageIndex), "10",
                startDate, endDate, new ApiCallback<TransferModel>() {
                    @Override
                    public void onSuccess(TransferModel data) {
                        // A single request feeds this screen, so loading ends on the first reply,
                        // with no counting.
                        finishLoading();
                        TransferModel.DataBean dataBean=data.getData();
                        if (dataBean!=null){
                            List<TransferModel.DataBean.TransferListBean> listBeans=dataBean.getTransferList();
                            if (adapter != null) {
                                // A null list leaves the adapter and the load-more state
                                // unchanged.
                                if (listBeans != null) {
                                    if (pageIndex == 1) {
                                        adapter.setNewData(listBeans);
                                        if (listBeans.size() <= 0)
                                            adapter.isUseEmpty(true);
                                    } else {
                                        adapter.addData(listBeans);
                                        adapter.loadMoreComplete();
                                    }
                                    // Load-more ends only when a page comes back empty, not when
                                    // it is short. A page of 4 is appended, and the next request
                                    // returning nothing then ends it.
                                    if (listBeans.isEmpty()) {
                                        if (adapter.getData().size() < 6) adapter.loadMoreEnd(true);
                                        else adapter.loadMoreEnd();
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(TransferModel data, String errorMessage) {
                        finishLoading();
                        showShortToast(errorMessage);
                    }
                });
    }

    @Override
    public void createAdapter() {
        adapter = new TransferAdapter();
        // Set when the adapter is created, before addTransferHeader attaches the header.
        adapter.setHeaderAndEmpty(true);
    }

    public final void addTransferHeader(){
        // Inflated against recyclerView without attaching, so the layout parameters fit the list
        // while the adapter owns the view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_transfer, recyclerView, false);
        TextView name=headerView.findViewById(R.id.tv_name);
        TextView idCard=headerView.findViewById(R.id.tv_idCard);
        TextView phoneView=headerView.findViewById(R.id.tv_phone);
        TextView addr=headerView.findViewById(R.id.tv_addr);

        name.setText(StringUtils.nullToEmpty(insuredName));
        // The ID number and phone go through MaskUtils before display, and the name and address
        // only through nullToEmpty.
        idCard.setText(MaskUtils.maskIdCard(idNumber));
        phoneView.setText(MaskUtils.maskPhone(phone));
        addr.setText(StringUtils.nullToEmpty(address));
        // 添加到容器
        adapter.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        insuredName=getIntent().getStringExtra("name");
        idNumber=getIntent().getStringExtra("idNumber");
        phone=getIntent().getStringExtra("phone");
        address=getIntent().getStringExtra("addr");

        super.initData();

        setRightTitleView("时间筛选");

        // Runs after super.initData and the extra reads, because it calls adapter.addHeaderView
        // and displays the four fields read above.
        addTransferHeader();

        showWaitDialog();
        onRefresh(refreshLayout);


    }

    @Override
    public void initEvent() {
        super.initEvent();
        setupRefreshListener();
        setupLoadMore();
    }

    @Override
    public void setUseEmpty() {
        // This override always turns the adapter's empty view off.
        adapter.isUseEmpty(false);
    }

    @Override
    public void rightTitleViewClick() {
        // The picker opens after a 500 ms delay posted on the title bar. It is created and
        // configured only on first use and reused afterwards.
        mTitleBar.postDelayed(() -> {
            if (dateDialog == null) {
                dateDialog = new TimeWheelPicker();
                dateDialog.setWheelOptions(true, false, false, false, false, false);
            }
            dateDialog.showRangePicker(TransferActivity.this, "开始时间 — — 结束时间", startDate, endDate, new TimeWheelPicker.OnRangeSelectedListener() {
                @Override
                public void onRangeSelected(String startTime, String endTime) {
                    Log.e("66666","startDate="+startTime+"    endDate="+endTime);
                    startDate = startTime;
                    // Both ends are stored before refreshing so that loadData sends the new range.
                    endDate=endTime;
                    showWaitDialog();
                    onRefresh(refreshLayout);
                }
            });
        }, 500L);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the picker keeps its window from outliving the activity, and setting it to
        // null lets it be recreated if needed.
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }
    }
}
