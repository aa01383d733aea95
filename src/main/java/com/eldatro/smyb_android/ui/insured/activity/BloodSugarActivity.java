/*
 * Shows one day's three blood sugar readings and manages a single bound glucose meter over
 * Bluetooth. The bound device is saved as JSON under XT_DEVICE_DATA and mirrored in deviceList,
 * which the connect, command and disconnect calls all use. dateView's tag holds the queried day as
 * yyyy-MM-dd, while its text may read 今天. Binding goes through BluetoothPermissionHelper and
 * DeviceBindListener: onGranted starts startDeviceMonitor, and onDenied opens the device selection
 * screen, whose result BindResultListener handles. Readings from the meter are submitted one at a
 * time or batched through timeoutTimer, and each successful submit reloads the day through
 * loadData.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import network.ApiCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.demo.websocket.R;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.model.BaseModel_yl;
import com.eldatro.smyb_android.ui.insured.model.BloodSugarModel;
import com.eldatro.smyb_android.ui.insured.model.TimeoutDataModel;

import app.core.BatchCollector;
import app.core.BluetoothPermissionHelper;
import app.core.KvStore;

import device.DeviceManager;
import device.DeviceCallback;

import dialog.ConfirmDialogHelper;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

public class BloodSugarActivity extends BaseActivity {

    public ShapeLinearLayout unboundLayout;
    public ShapeLinearLayout bindButton;
    public ShapeLinearLayout boundLayout;
    public ImageView deviceImage;
    public TextView connectStatusView;
    public TextView deviceNameView;
    public ShapeLinearLayout unbindButton;
    public FrameLayout prevDayButton;
    public TextView dateView;
    public FrameLayout nextDayButton;
    public TextView bloodSugarValue1View;
    public TextView bloodSugarValue2View;
    public TextView bloodSugarValue3View;
    public ShapeLinearLayout detailLayout;
    public ShapeTextView manualInputButton;

    public BluetoothPermissionHelper deviceScanner;
    /**
     * This list holds at most one device, because every add in this class is preceded by a clear.
     * The same list is handed to connect, sendCommand and disconnect.
     */
    public List<SNDevice> deviceList = new ArrayList<>();
    /**
     * Collects the readings from code "05" packets and hands them to batchSubmit as one list. It
     * is created in initData and released in onDestroy.
     */
    public BatchCollector<TimeoutDataModel.BloodSugarDataBean> timeoutTimer;
    /**
     * Built when the activity is constructed, with a reference to it, so the same callback serves
     * both the startup reconnect and the bind button.
     */
    public BluetoothPermissionHelper.Callback deviceListener = new DeviceBindListener(BloodSugarActivity.this);

    /**
     * Queries a single day: the tag is sent as both the start and the end date. Both callbacks
     * hide the wait dialog, including the one that submitBloodSugar leaves open. A null data block
     * keeps the previously shown values.
     */
    public final void loadData() {
        BloodSugarModel.sendBloodSugarRequest(
                TAG,
                String.valueOf(dateView.getTag()),
                String.valueOf(dateView.getTag()),
                new ApiCallback<BloodSugarModel>() {
                    @Override
                    public void onFailure(BloodSugarModel data, String errorMsg) {
                        hideWaitDialog();
                        showShortToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(BloodSugarModel result) {
                        hideWaitDialog();
                        BloodSugarModel.DataBean data = result.getData();
                        if (data != null) {
                            // Empty readings fall back to "--".
                            bloodSugarValue1View.setText(StringUtils.defaultIfEmpty(data.getBloodSugar1(), "--"));
                            bloodSugarValue2View.setText(StringUtils.defaultIfEmpty(data.getBloodSugar2(), "--"));
                            bloodSugarValue3View.setText(StringUtils.defaultIfEmpty(data.getBloodSugar3(), "--"));
                        }
                    }
                }
        );
    }

    @Override
    public void finish() {
        super.finish();
        // Disconnects the bound device when the screen closes; this runs after super.finish().
        clearDevices();
    }

    public final void clearDevices() {
        // The devices are disconnected before the list is emptied, because DeviceManager.disconnect
        // receives this same list.
        DeviceManager.disconnect(deviceList);
        deviceList.clear();
    }

    public final void submitBloodSugar(String bloodSugar, String testTime) {
        // An empty value is dropped before any dialog is shown or request is sent.
        if (StringUtils.isEmpty(bloodSugar)) {
            return;
        }
        showWaitDialog();
        BaseModel_yl.sendSubmitBloodSugarRequest(TAG, bloodSugar, testTime, "", new ApiCallback<BaseModel_yl>() {
            @Override
            public void onFailure(BaseModel_yl data, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseModel_yl result) {
                // The wait dialog opened above stays up until loadData's callback hides it, and
                // that same call refreshes the three values.
                loadData();
            }
        });
    }

    public final void showUnbindDialog() {
        // The confirmation helper is built once. Only the confirm action unbinds; cancel does
        // nothing.
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(
                this,
                "提示",
                "您确认解除已绑定的设备码？",
                2,
                "关闭",
                "解绑",
                R.color.txt_color_666,
                R.color.color_4970e0,
                new ConfirmDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        unboundLayout.setVisibility(View.VISIBLE);
                        boundLayout.setVisibility(View.GONE);
                        // Overwrites the saved device with an empty string, which is the value
                        // initData's isEmpty check tests on the next visit.
                        KvStore.putString("XT_DEVICE_DATA", "");
                        showShortToast("解绑成功");
                        clearDevices();
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        switch (v.getId()) {
            case R.id.mBindButton:
                // The helper is created once and reused. "2" is passed here, while the startup
                // reconnect in initData passes "1".
                if (deviceScanner == null) {
                    deviceScanner = new BluetoothPermissionHelper();
                }
                deviceScanner.request(this, "2", deviceListener);
                break;

            case R.id.mUnbindButton:
                showUnbindDialog();
                break;

            case R.id.prevDayButton:
                // Starting from today, the step back stops at the 1st, so only days of the shown
                // month down to the 1st can be reached.
                if (DateUtils.isFirstDayOfMonth(String.valueOf(dateView.getTag()), "yyyy-MM-dd")) {
                    showShortToast("当前只能查询当月数据,日期已经是1号");
                } else {
                    String tempDate = DateUtils.subtractOneDay(String.valueOf(dateView.getTag()), "yyyy-MM-dd", "yyyy-MM-dd");
                    dateView.setTag(tempDate);
                    dateView.setText(tempDate);
                    showWaitDialog();
                    loadData();
                }
                break;
            case R.id.nextDayButton:
                // Compares against the tag, not the text, because the text reads 今天 for the
                // current day.
                if (DateUtils.formatNow("yyyy-MM-dd").equals(String.valueOf(dateView.getTag()))) {
                    showShortToast("最晚只能查询当天的数据");
                } else {
                    String tempDate = DateUtils.addOneDay(String.valueOf(dateView.getTag()), "yyyy-MM-dd", "yyyy-MM-dd");
                    // Example: if the tag holds yesterday, addOneDay yields today's string, so the
                    // tag gets that date and the text shows 今天 again.
                    if (tempDate.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
                        dateView.setTag(tempDate);
                        dateView.setText("今天");
                    } else {
                        dateView.setTag(tempDate);
                        dateView.setText(tempDate);
                    }
                    showWaitDialog();
                    loadData();
                }
                break;


            case R.id.mManualInputButton:
                startActivityForResult(BSManuInputActivity.class, new ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            showWaitDialog();
                            loadData();
                            // Marks this screen's own result as RESULT_OK, so the screen that
                            // opened it receives a changed result.
                            BloodSugarActivity.this.setResult(Activity.RESULT_OK);
                        }
                    }
                });
                break;


            case R.id.mDetailLayout:
                BloodSugarDetailActivity.start(BloodSugarActivity.this);
                break;
            default:
                break;

        }
    }

    @Override
    public void initData() {
        super.initData();
        // Items added with addItem arrive together in onBatch, where fastjson serializes them into
        // one JSON array for batchSubmit.
        timeoutTimer = new BatchCollector<>(5000L, new BatchCollector.BatchListener<TimeoutDataModel.BloodSugarDataBean>() {
            @Override
            public void onBatch(List<TimeoutDataModel.BloodSugarDataBean> items) {
                batchSubmit(JSON.toJSONString(items));
            }

            @Override
            public void onError(String msg) {
                showShortToast(StringUtils.nullToEmpty(msg));
            }
        });

        // A saved device restores the bound layout and starts a reconnect straight away; when
        // nothing is saved, the bind prompt is shown.
        String deviceJson = KvStore.getStringOrEmpty("XT_DEVICE_DATA");
        if (StringUtils.isEmpty(deviceJson)) {
            unboundLayout.setVisibility(View.VISIBLE);
            boundLayout.setVisibility(View.GONE);
        } else {
            unboundLayout.setVisibility(View.GONE);
            boundLayout.setVisibility(View.VISIBLE);
            SNDevice snDevice = JSON.parseObject(deviceJson, SNDevice.class);
            ImageLoader.load(snDevice.imageUrl, deviceImage);
            deviceNameView.setText("设备名称:" + snDevice.getName());
            // Cleared first so that deviceList holds only this restored device.
            deviceList.clear();
            deviceList.add(snDevice);
            deviceScanner = new BluetoothPermissionHelper();
            deviceScanner.request(BloodSugarActivity.this, "1", deviceListener);
        }
        // The tag carries the yyyy-MM-dd date that loadData and the day buttons read; the text is
        // only the label.
        dateView.setTag(DateUtils.formatNow("yyyy-MM-dd"));
        dateView.setText("今天");
        showWaitDialog();
        loadData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        bindButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        prevDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        manualInputButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        unboundLayout = findViewById(R.id.mUnboundLayout);
        bindButton = findViewById(R.id.mBindButton);
        boundLayout = findViewById(R.id.mBoundLayout);
        deviceImage = findViewById(R.id.image);
        connectStatusView = findViewById(R.id.mConnectStatusView);
        deviceNameView = findViewById(R.id.mDeviceNameView);
        unbindButton = findViewById(R.id.mUnbindButton);
        prevDayButton = findViewById(R.id.prevDayButton);
        dateView = findViewById(R.id.dateView);
        nextDayButton = findViewById(R.id.nextDayButton);
        bloodSugarValue1View = findViewById(R.id.mBloodSugarValue1View);
        bloodSugarValue2View = findViewById(R.id.mBloodSugarValue2View);
        bloodSugarValue3View = findViewById(R.id.mBloodSugarValue3View);
        detailLayout = findViewById(R.id.mDetailLayout);
        manualInputButton = findViewById(R.id.mManualInputButton);
        // the title bar's right text starts the history sync (rightTitleViewClick)
        setRightTitleView("同步数据");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the helpers are released here. Disconnecting is done by clearDevices, which finish
        // and the unbind dialog call.
        if (null != deviceScanner) {
            deviceScanner.release();
        }
        if (timeoutTimer != null) {
            timeoutTimer.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_sugar;
    }

    @Override
    public void rightTitleViewClick() {
        // The connection label doubles as state. Its exact "设备未连接" text blocks the sync, as
        // does an empty deviceList (an unbind clears it but leaves the label as it was).
        if (deviceList.isEmpty() || "设备未连接".equals(connectStatusView.getText().toString())) {
            showShortToast("设备未连接");
        } else {
            showWaitDialog("同步历史数据中...");
            mTitleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sends only while a device is bound; the same 2000 ms delay as the
                    // request made after connecting.
                    if (!deviceList.isEmpty()) DeviceManager.sendCommand(deviceList.get(0), "0001");
                }
            }, 2000);

        }
    }

    /**
     * Takes the device selection screen's result and completes a bind. On RESULT_OK it reads the
     * SNDevice from the sNDevice_data extra, saves it as JSON and shows its image and name. It
     * then makes the device the only entry of deviceList and calls the listener's onGranted, so
     * monitoring starts at once. Any other result code changes nothing.
     */
    public class BindResultListener implements ActivityResultCallback {

        private final DeviceBindListener listener;

        public BindResultListener(DeviceBindListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(int resultCode, @Nullable Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                unboundLayout.setVisibility(View.GONE);
                boundLayout.setVisibility(View.VISIBLE);
                SNDevice sNDevice = (SNDevice) data.getSerializableExtra("sNDevice_data");
                KvStore.putString("XT_DEVICE_DATA", JSON.toJSONString(sNDevice));
                ImageLoader.load(sNDevice.imageUrl, deviceImage);
                deviceNameView.setText("设备名称:" + sNDevice.getName());
                // listener.activity is this same BloodSugarActivity, so this clears and fills the
                // outer deviceList.
                listener.activity.deviceList.clear();
                listener.activity.deviceList.add(sNDevice);
                listener.onGranted();
            }
        }
    }

    /**
     * Links BluetoothPermissionHelper to this screen. A granted request connects to deviceList; a
     * denied one opens SelectBloodSugarDeviceListActivity and routes its result to
     * BindResultListener.
     */
    public class DeviceBindListener implements BluetoothPermissionHelper.Callback {
        private final BloodSugarActivity activity;

        public DeviceBindListener(BloodSugarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            startDeviceMonitor();
        }

        @Override
        public void onDenied() {
            activity.startActivityForResult(SelectBloodSugarDeviceListActivity.class, new BindResultListener(this));
        }
    }

    /**
     * Sends the collected readings without a wait dialog. Success reloads the shown day; failure
     * only shows the message.
     */
    public final void batchSubmit(String json) {
        BaseModel_yl.sendBatchSubmitBloodSugarRequest(TAG, json, new ApiCallback<BaseModel_yl>() {
            @Override
            public void onFailure(BaseModel_yl data, String errorMsg) {
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseModel_yl result) {
                loadData();
            }
        });
    }

    /**
     * Connects every device in deviceList and reacts to its callbacks. The status label text set
     * here is what rightTitleViewClick reads.
     */
    public final void startDeviceMonitor() {
        DeviceManager.connect(deviceList, new DeviceCallback() {
            @Override
            public void onStateChanged(SNDevice snDevice, BoothDeviceConnectState state) {
                Log.e(TAG, "onDeviceStateChange: -----snDevice----" + snDevice.toString() + "===state===" + snDevice.getName() + "(" + state.toString() + ")");

                // 2: connected, 0: disconnected
                switch (state.getState()) {
                    case 2:

                        if (connectStatusView != null) {
                            connectStatusView.setText(StringUtils.nullToEmpty("设备已连接"));
                        }
                        // Waits 2000 ms after connecting before sending "0001" to the first
                        // device, and skips the send if deviceList was emptied in the meantime.
                        mTitleBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!deviceList.isEmpty()) DeviceManager.sendCommand(deviceList.get(0), "0001");
                            }
                        }, 2000);


                        break;
                    case 0:
                        if (connectStatusView != null) {
                            connectStatusView.setText(StringUtils.nullToEmpty("设备未连接"));
                        }

                        break;
                    default:

                        break;
                }

            }

            @Override
            public void onDataReceived(SNDevice snDevice, BaseDetectionData data) {
                Log.e(TAG, "收到数据:" + JsonUtils.toJson(data));
                // Any packet, including one that is ignored below, marks this screen's result as
                // RESULT_OK.
                setResult(Activity.RESULT_OK);
                String name = snDevice.getName();
                String json = JsonUtils.toJson(data);
                // A null packet is only logged.
                if (data != null) {
                    switch (data.code) {
                        // Code "04" readings are submitted one by one as they arrive. The payload
                        // is read as type bloodGlucose, testTime, and result.GLU.value.
                        case "04":
                            // A payload that fails to parse, or that lacks the result or GLU
                            // object, throws inside this try, and the catch drops that packet.
                            try {
                                JSONObject jsonObject = JSON.parseObject(data.getData());
                                String type = jsonObject.getString("type");
                                if ("bloodGlucose".equals(type)) {
                                    String testTime = jsonObject.getString("testTime");
                                    JSONObject resultJson = jsonObject.getJSONObject("result");
                                    JSONObject gluJson = resultJson.getJSONObject("GLU");
                                    String value = gluJson.getString("value");
                                    String unit = gluJson.getString("unit");
                                    submitBloodSugar(value, testTime);
                                }
                            } catch (Exception e) {

                            }

                            break;
                        // Code "05" readings are parsed the same way but queued in timeoutTimer,
                        // so several of them go out together in one batchSubmit.
                        case "05":
                            try {
                                JSONObject jsonObject = JSON.parseObject(data.getData());
                                String type = jsonObject.getString("type");
                                if ("bloodGlucose".equals(type)) {
                                    String testTime = jsonObject.getString("testTime");
                                    JSONObject resultJson = jsonObject.getJSONObject("result");
                                    JSONObject gluJson = resultJson.getJSONObject("GLU");
                                    String value = gluJson.getString("value");
                                    String unit = gluJson.getString("unit");

                                    Log.e("666666", "===value===" + value + "===unit===" + unit);
                                    timeoutTimer.addItem(new TimeoutDataModel.BloodSugarDataBean(value, testTime));
                                }
                            } catch (Exception e) {

                            }
                            break;
                        default:

                            break;
                    }
                }

            }

            @Override
            public void onDetectionState(SNDevice snDevice, DeviceDetectionState state) {
                // Detection states are only logged.
                Log.e(TAG, "收到数据status:" + state.status);
            }
        });
    }
}
