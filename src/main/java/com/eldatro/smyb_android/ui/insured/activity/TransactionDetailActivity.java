/*
 * Shows one insured person's transactions as a paged list, grouped under month headings, with
 * filters for transaction type, date range and search keyword, and an optional ad banner above the
 * list. initData reads the person's name and ID number from the Intent, sets the type filter to
 * "0", then starts both a list refresh and loadAdData. Each filter change stores its value in a
 * field or in the type label's tag and calls onRefresh again. loadData reads those values and the
 * inherited pageIndex. Both request callbacks report to onDataLoaded, which counts replies and
 * calls finishLoading from the second one on.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.demo.websocket.R;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.banner.widget.BannerLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.TransactionDetailsAdapter_user;
import com.eldatro.smyb_android.ui.insured.model.AdDataModel;
import com.eldatro.smyb_android.ui.insured.model.KVModel;
import com.eldatro.smyb_android.ui.insured.model.TransactionDetailsModel_user;

import java.util.ArrayList;
import java.util.List;

import app.core.IdCardParser;
import app.core.WeChatLauncher;
import picker.TimeWheelPicker;
import picker.WheelPicker;

import listener.BannerItemClickListener;
import network.ApiCallback;

import holder.ViewHolderCreator;

import dialog.ConfirmDialogHelper;

/**
 * Implements BannerItemClickListener so that loadAdData can pass this activity to the banner as
 * its click listener.
 */
public class TransactionDetailActivity extends BaseRecyclerViewActivity implements BannerItemClickListener {

    private ShapeLinearLayout typeLayout, dateLayout;
    private TextView typeText, dateText,includeTotalText,payTotalText;
    private FrameLayout searchLayout,adLayout,closeAdView;
    private BannerLayout banner;

    /**
     * Empty until a range is picked. The same values go to the request and become the picker's
     * initial range when it reopens.
     */
    private String startDate = "";
    private String endDate = "";
    private WheelPicker kvDialog;
    private TimeWheelPicker dateDialog;

    /**
     * Holds the "searchData" extra returned by the search screen. It stays empty until a search
     * comes back with RESULT_OK.
     */
    private String searchKeyword="";

    /**
     * Read from the "name" and "idNumber" extras in initData. They can be null and are passed
     * through nullToEmpty before each request.
     */
    private String insuredName,idNumber;
    /**
     * Counts finished transaction and ad requests, successes and failures alike. It only grows, so
     * once both first requests have answered, every later reply also reaches finishLoading.
     */
    private int loadCount = 0; // 并发请求计数

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void start(Context context, String name, String idNumber) {
        Intent intent = new Intent(context, TransactionDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The type filter is String.valueOf(typeText.getTag()): "0" by default or the code chosen
        // in the picker. The page size "10" must match the short-page check further down.
        TransactionDetailsModel_user.sendInsuredTransactionDetailsRequest(TAG,
                StringUtils.nullToEmpty(insuredName),
                StringUtils.nullToEmpty(idNumber),
                startDate, endDate,
                String.valueOf(typeText.getTag()),searchKeyword,String.valueOf(pageIndex), "10", new ApiCallback<TransactionDetailsModel_user>() {
            @Override
            public void onSuccess(TransactionDetailsModel_user data) {
                // Called before the body is examined, so a reply with no data still counts toward
                // finishing the loading state.
                onDataLoaded();
                TransactionDetailsModel_user.DataBean dataBean=data.getData();
                if (dataBean!=null){
                    includeTotalText.setText("¥"+dataBean.getIncludeTotal()+"元");
                    payTotalText.setText("¥"+dataBean.getPayTotal()+"元");
                    List<TransactionDetailsModel_user.DataBean.SetlInfoBean> setlInfoBeans=dataBean.getSetlInfo();
                    // Collects this page's rows only: synthetic title rows plus the returned
                    // beans, each tagged with its item type for the multi-type adapter.
                    List<TransactionDetailsModel_user.DataBean.SetlInfoBean> totalItems = new ArrayList<>();
                    if (adapter != null) {
                        if (setlInfoBeans != null && !setlInfoBeans.isEmpty()) {
                            // On the first page, a title always goes before the first item, and
                            // another is inserted whenever getBelongMon changes between
                            // neighbours. For example, months A, A, B become [title A, A1, A2,
                            // title B, B1].
                            if (pageIndex==1){
                                //请求的是第一页数据
                                TransactionDetailsModel_user.DataBean.SetlInfoBean firstBean =setlInfoBeans.get(0);
                                String firstDate = firstBean.getBelongMon();
                                // A bean built from a month string and TITLE_TAG serves as a
                                // section header row and carries no transaction data.
                                TransactionDetailsModel_user.DataBean.SetlInfoBean trList = new TransactionDetailsModel_user.DataBean.SetlInfoBean(firstDate, TransactionDetailsModel_user.TITLE_TAG);
                                totalItems.add(trList);//添加分类标题item的数据到list
                                firstBean.setItemType(TransactionDetailsModel_user.CONTENT_TAG);
                                totalItems.add(firstBean);
                                for (int i = 1; i < setlInfoBeans.size(); i++) {
                                    TransactionDetailsModel_user.DataBean.SetlInfoBean previousData =setlInfoBeans.get(i - 1);
                                    TransactionDetailsModel_user.DataBean.SetlInfoBean currentData=setlInfoBeans.get(i);

                                    String lastItemDate =  previousData.getBelongMon();
                                    String currentDate = currentData.getBelongMon();
                                    if (!lastItemDate.equals(currentDate)) {
                                        TransactionDetailsModel_user.DataBean.SetlInfoBean list = new TransactionDetailsModel_user.DataBean.SetlInfoBean(currentDate, TransactionDetailsModel_user.TITLE_TAG);
                                        totalItems.add(list);//添加分类标题item的数据到list
                                    }
                                    currentData.setItemType(TransactionDetailsModel_user.CONTENT_TAG);
                                    totalItems.add(currentData);
                                }
                                // setNewData replaces whatever an earlier filter or page left in
                                // the adapter.
                                adapter.setNewData(totalItems);
                                if (totalItems.size() <=0)
                                    adapter.isUseEmpty(true);
                            }else {
                                //请求的不是第一页数据
                                TransactionDetailsModel_user.DataBean.SetlInfoBean lastData = ((TransactionDetailsAdapter_user) adapter).getItem(adapter.getData().size() - 1);
                                TransactionDetailsModel_user.DataBean.SetlInfoBean firstBean =setlInfoBeans.get(0);

                                String lastItemDate = lastData.getBelongMon();
                                String currentDate = firstBean.getBelongMon();

                                if (!lastItemDate.equals(currentDate)) {
                                    TransactionDetailsModel_user.DataBean.SetlInfoBean list = new TransactionDetailsModel_user.DataBean.SetlInfoBean(currentDate, TransactionDetailsModel_user.TITLE_TAG);
                                    totalItems.add(list);//添加分类标题item的数据到list
                                }
                                firstBean.setItemType(TransactionDetailsModel_user.CONTENT_TAG);
                                totalItems.add(firstBean);
                                for (int i = 1; i < setlInfoBeans.size(); i++) {
                                    TransactionDetailsModel_user.DataBean.SetlInfoBean previousData =setlInfoBeans.get(i - 1);
                                    TransactionDetailsModel_user.DataBean.SetlInfoBean currentData=setlInfoBeans.get(i);

                                    String previousItemDate =  previousData.getBelongMon();
                                    String currentItemDate = currentData.getBelongMon();
                                    if (!previousItemDate.equals(currentItemDate)) {
                                        TransactionDetailsModel_user.DataBean.SetlInfoBean list = new TransactionDetailsModel_user.DataBean.SetlInfoBean(currentItemDate, TransactionDetailsModel_user.TITLE_TAG);
                                        totalItems.add(list);//添加分类标题item的数据到list
                                    }
                                    currentData.setItemType(TransactionDetailsModel_user.CONTENT_TAG);
                                    totalItems.add(currentData);
                                }
                                // Appended rows continue the existing grouping because the first
                                // comparison above used the adapter's last row.
                                adapter.addData(totalItems);
                                adapter.loadMoreComplete();
                            }
                            // 根据是否还有更多数据设置加载更多状态：不满一页（10条）即为最后一页
                            if (setlInfoBeans.size() < 10) {
                                if (adapter.getData().size() < 6) adapter.loadMoreEnd(true);
                                else adapter.loadMoreEnd();
                            }
                        } else {
                            // An empty first page clears the old list by setting an empty list.
                            // Any empty page ends load-more.
                            if (pageIndex == 1) {
                                adapter.setNewData(totalItems);
                            }
                            adapter.loadMoreComplete();
                            adapter.loadMoreEnd();
                        }
                    }
                }else {
                    // With no data bean, load-more is closed, but the list and the totals keep
                    // their previous contents.
                    if (adapter != null) {
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd();
                    }
                }
            }
            @Override
            public void onFailure(TransactionDetailsModel_user data, String errorMessage) {
                // Failures also count toward onDataLoaded, so the loading state still ends when a
                // request fails.
                onDataLoaded();
                showShortToast(errorMessage);
            }
        });
    }

    /**
     * 设置刷新样式
     */
    @Override
    public void setupRefreshStyle() {
        // Colours come from resources, and the classic footer is used for pull-up loading.
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.txt_color_666);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterMaxDragRate(5.0F);
    }


    @Override
    public void onBannerItemClick(View view, int index, Object model) {
        // A click that ClickUtils.isValidClick(500) rejects is dropped, which limits repeated taps
        // on an ad within that interval.
        if (!ClickUtils.isValidClick(500)) {
            return;
        }
        if (model instanceof AdDataModel.DataBean.AdImgListBean){
            AdDataModel.DataBean.AdImgListBean dataBean=(AdDataModel.DataBean.AdImgListBean) model;

            if (dataBean!=null){
                // Jump types "1" and "2" both open the ad's path in MyWebViewActivity with the ad
                // name as title. "3" launches a mini program with the ad's appId and path. Any
                // other value does nothing.
                switch (dataBean.getJumpType()){
                    case "1":
                        MyWebViewActivity.newInstance(this,dataBean.getAdName(), dataBean.getJumpPath(),true,false);
                        break;
                    case "2":
                        MyWebViewActivity.newInstance(this, dataBean.getAdName(),dataBean.getJumpPath(),true,false);
                        break;
                    case "3":
                        //小程序
                        WeChatLauncher.launchMiniProgram(this,dataBean.getAppId(),dataBean.getJumpPath());
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void customClick(View view) {
        super.customClick(view);
        // These ids are the views given this activity as their click listener in initEvent.
        switch (view.getId()){
            case R.id.fl_close:
                showCloseAdDialog();
                break;
            case R.id.ll_search:
                // The keyword only changes when the search screen returns RESULT_OK. Cancelling
                // keeps the previous keyword and does not reload.
                startActivityForResult(SearchActivity_transaction.class, new BaseActivity.ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_OK) {
                            searchKeyword = data.getStringExtra("searchData");
                            showWaitDialog();
                            onRefresh(refreshLayout);
                        }
                    }
                });
                break;
            case R.id.ll_type:
                KeyboardUtils.hideKeyboard(this);
                // The picker is created once and reused. It always opens at index 0, with the list
                // of types from IdCardParser.getSettlementTypes.
                if (kvDialog==null)kvDialog=new WheelPicker<>();
                kvDialog.showWheel(this, "交易类型", 0,  IdCardParser.getInstance().getSettlementTypes(), new WheelPicker.OnWheelItemSelectedListener<KVModel>() {
                    @Override
                    public void onItemSelected(int selectedIndex, KVModel selectedItem) {
                        // The tag holds the code that loadData sends, and the text holds the
                        // visible label. Both must be updated together.
                        typeText.setTag(selectedItem.getCode());
                        typeText.setText(StringUtils.nullToEmpty(selectedItem.getText()));
                        showWaitDialog();
                        onRefresh(refreshLayout);
                    }
                });
                break;
            case R.id.ll_date:
                KeyboardUtils.hideKeyboard(this);
                if (dateDialog == null) {
                    dateDialog = new TimeWheelPicker();
                    // The picker is configured once, when it is first created, and keeps that
                    // configuration for later openings.
                    dateDialog.setWheelOptions(true, false, true, false, true, false);
                }
                dateDialog.showRangePicker(this, "开始时间 — — 结束时间", startDate, endDate, new TimeWheelPicker.OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(String startTime, String endTime) {
                        Log.e("66666","startDate="+startTime+"    endDate="+endTime);
                        // Both ends are stored before refreshing so that loadData sends the new
                        // range.
                        startDate = startTime;
                        endDate=endTime;
                        showWaitDialog();
                        onRefresh(refreshLayout);
                    }
                });
                break;
        }
    }

    @Override
    public void initData() {
        // These extras feed loadData, which runs from the onRefresh call below.
        insuredName=getIntent().getStringExtra("name");
        idNumber=getIntent().getStringExtra("idNumber");

        super.initData();
        // Must be set before the first onRefresh, because loadData sends String.valueOf(getTag()).
        // An unset tag would be sent as the text "null".
        typeText.setTag("0");
        typeText.setText(StringUtils.nullToEmpty("全部"));

        // Both requests start here, and each adds one to loadCount, so finishLoading runs when the
        // second of them answers.
        showWaitDialog();
        onRefresh(refreshLayout);
        loadAdData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // All four views use this activity as listener, and their ids are the cases handled in
        // customClick.
        searchLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        closeAdView.setOnClickListener(this);
        // 设置下拉刷新监听
        setupRefreshListener();
        // 设置上拉加载更多
        setupLoadMore();
    }

    @Override
    public void initView() {
        super.initView();
        // Binds every view used later. loadData, the ad callbacks and the close dialog assume
        // these fields are non-null.
        typeLayout = findViewById(R.id.ll_type);
        typeText = findViewById(R.id.tv_type);
        dateLayout = findViewById(R.id.ll_date);
        dateText = findViewById(R.id.tv_date);

        searchLayout = findViewById(R.id.ll_search);
        includeTotalText=findViewById(R.id.tv_IncludeTotal);
        payTotalText=findViewById(R.id.tv_PayTotal);

        adLayout=findViewById(R.id.fl_ad);
        banner = findViewById(R.id.banner);
        closeAdView=findViewById(R.id.fl_close);

    }

    /**
     * 数据加载完成回调
     */
    public void onDataLoaded() {
        // Called once per request reply. The count reaches 2 only after both the list and the ad
        // request have answered, and any reply after that calls finishLoading again.
        loadCount++;
        if (loadCount >= 2) {
            finishLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_transaction;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both pickers are dismissed so that no picker window outlives the activity. The banner is
        // released and set to null, so the null checks in onStart and onStop skip it.
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }
        if (kvDialog != null) {
            kvDialog.dismiss();
        }
        if (banner!=null){
            banner.release();
            banner=null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 开始轮播
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止轮播
        if (banner != null) {
            // Pauses scrolling while the activity is not visible. onStart resumes it.
            banner.stopAutoPlay();
        }
    }

    public final void showCloseAdDialog(){
        // The dialog helper is created lazily and reused. Cancelling does nothing.
        if (confirmDialogHelper==null)confirmDialogHelper=new ConfirmDialogHelper();
        confirmDialogHelper.show(this, "提示", "是否关闭该广告?", "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Closing hides the ad area and releases the banner. Setting banner to null stops
                // onStart and onStop from touching a released view.
                adLayout.setVisibility(View.GONE);
                if (banner!=null){
                    banner.release();
                    banner=null;
                }
            }
            @Override
            public void onCancel() {

            }
        });
    }

    public final void loadAdData(){
        // Both callbacks call onDataLoaded, so this request is one of the two that loadCount waits
        // for.
        AdDataModel.sendAdDataRequest(TAG, "2", new ApiCallback<AdDataModel>() {
            @Override
            public void onSuccess(AdDataModel data) {
                onDataLoaded();
                AdDataModel.DataBean dataBean=data.getData();
                if (dataBean!=null){
                    List<AdDataModel.DataBean.AdImgListBean> adImgListBeans=dataBean.getAdImgList();
                    // A null or empty ad list, or a missing data bean, hides the ad area.
                    if (adImgListBeans!=null&&!adImgListBeans.isEmpty()){
                        adLayout.setVisibility(View.VISIBLE);
                        // A single ad shows as one fixed item without auto-play. Two or more ads
                        // auto-play and enable the second display option.
                        if (adImgListBeans.size()==1){
                            banner.setDisplayOptions(false,false,false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12)
                                    .setSingleItem(true)
                                    .setData(adImgListBeans)
                                    .setAutoPlay(false)
                                    .setOnBannerItemClickListener(TransactionDetailActivity.this);
                        }else {
                            banner.setDisplayOptions(false,true,false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12)
                                    .setSingleItem(false)
                                    .setData(adImgListBeans)
                                    .setAutoPlay(true)
                                    .setOnBannerItemClickListener(TransactionDetailActivity.this);
                        }
                    }else adLayout.setVisibility(View.GONE);
                }else adLayout.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(AdDataModel data, String errorMessage) {
                onDataLoaded();
                showShortToast(errorMessage);
            }
        });
    }

    @Override
    public void createAdapter() {
        // The adapter must handle both TITLE_TAG and CONTENT_TAG rows built in loadData.
        adapter = new TransactionDetailsAdapter_user();
    }

}
