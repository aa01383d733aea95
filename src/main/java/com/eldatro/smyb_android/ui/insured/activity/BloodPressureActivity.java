/*
 * Shows one day's blood pressure readings fetched from the server and links one Bluetooth
 * measuring device whose readings are uploaded. A device saved as JSON under XY_DEVICE_DATA
 * decides whether the bound or the unbound panel is shown. Binding goes through a permission
 * request whose callback, DeviceActionListener, either connects through registerDeviceListener or
 * opens a device selection screen. Incoming readings are either submitted one at a time or queued
 * in uploadTimer for batch upload, and each successful upload reloads the day being shown. That
 * day is kept as a yyyy-MM-dd string in dateText's tag, and every query reads it from there.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.eldatro.smyb_android.ui.insured.model.BloodPressureModel;
import com.eldatro.smyb_android.ui.insured.model.TimeoutDataModel;

import java.util.ArrayList;
import java.util.List;

import network.ApiCallback;
import device.DeviceCallback;
import device.DeviceManager;
import dialog.ConfirmDialogHelper;
import image.ImageLoader;
import json.JsonUtils;
import app.core.BatchCollector;
import app.core.BluetoothPermissionHelper;
import app.core.KvStore;

public class BloodPressureActivity extends BaseActivity {
    public ShapeLinearLayout unboundLayout;
    public ShapeLinearLayout searchDeviceLayout;
    public ShapeLinearLayout boundLayout;
    public ImageView deviceImage;
    public TextView connectStatusText;
    public TextView deviceNameText;
    public ShapeLinearLayout unbindLayout;
    public FrameLayout previousDayButton;
    public TextView dateText;
    public FrameLayout nextDayButton;
    public TextView bloodPressureValue1;
    public TextView bloodPressureTime1;
    public TextView bloodPressureValue2;
    public TextView bloodPressureTime2;
    public TextView bloodPressureValue3;
    public TextView bloodPressureTime3;
    public TextView bloodPressureValue4;
    public TextView bloodPressureTime4;
    public ShapeLinearLayout historyButton;
    public ShapeTextView manualInputButton;

    public BluetoothPermissionHelper deviceScanner;
    /**
     * Holds at most one device, because every path that fills it clears it first. This same list
     * is connected, disconnected and used as the target of the delayed device command.
     */
    public List<SNDevice> boundDevices=new ArrayList<>();
    /**
     * Created when the field is initialised, so it already exists when initData and the search
     * click pass it to the scanner; it keeps a reference back to this activity.
     */
    public BluetoothPermissionHelper.Callback deviceCallback=new DeviceActionListener(this);
    /**
     * Built in initData. Readings added here reach uploadBatchBloodPressure through onBatch as one
     * JSON array.
     */
    public BatchCollector<TimeoutDataModel.BloodPressureDataBean> uploadTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_pressure;
    }

    @Override
    public void initView() {
        super.initView();
        unboundLayout = findViewById(R.id.unbound_layout);
        searchDeviceLayout = findViewById(R.id.search_button);
        boundLayout = findViewById(R.id.bound_layout);
        deviceImage = findViewById(R.id.image);
        connectStatusText = findViewById(R.id.connect_status);
        deviceNameText = findViewById(R.id.device_name);
        unbindLayout = findViewById(R.id.unbind_button);
        previousDayButton = findViewById(R.id.pre_day);
        dateText = findViewById(R.id.date);
        nextDayButton = findViewById(R.id.next_day);
        bloodPressureValue1 = findViewById(R.id.blood_pressure_value1);
        bloodPressureTime1 = findViewById(R.id.blood_pressure_time1);
        bloodPressureValue2 = findViewById(R.id.blood_pressure_value2);
        bloodPressureTime2 = findViewById(R.id.blood_pressure_time2);
        bloodPressureValue3 = findViewById(R.id.blood_pressure_value3);
        bloodPressureTime3 = findViewById(R.id.blood_pressure_time3);
        bloodPressureValue4 = findViewById(R.id.blood_pressure_value4);
        bloodPressureTime4 = findViewById(R.id.blood_pressure_time4);
        historyButton = findViewById(R.id.history_button);
        manualInputButton = findViewById(R.id.manual_input);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        searchDeviceLayout.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
        previousDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        manualInputButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The value 5000L is handed to the collector, and how it groups items is decided inside
        // BatchCollector. Errors it reports are shown as a toast, with a null message turned into
        // an empty one.
        uploadTimer=new BatchCollector<>(5000L, new BatchCollector.BatchListener<TimeoutDataModel.BloodPressureDataBean>() {
            @Override
            public void onBatch(List<TimeoutDataModel.BloodPressureDataBean> list) {
                uploadBatchBloodPressure(JSON.toJSONString(list));
            }

            @Override
            public void onError(String message) {
                showShortToast(StringUtils.nullToEmpty(message));
            }
        });

        // An empty value means no device is bound. Otherwise the stored JSON is turned back into
        // an SNDevice, made the only bound device, and connection starts at once through a
        // permission request with code "1".
        String xyString= KvStore.getStringOrEmpty("XY_DEVICE_DATA");
        if (StringUtils.isEmpty(xyString)){
            unboundLayout.setVisibility(View.VISIBLE);
            boundLayout.setVisibility(View.GONE);
        }else{
            unboundLayout.setVisibility(View.GONE);
            boundLayout.setVisibility(View.VISIBLE);
            SNDevice snDevice=JSON.parseObject(xyString,SNDevice.class);
            ImageLoader.load(snDevice.imageUrl,deviceImage);
            deviceNameText.setText("设备名称:"+snDevice.getName());
            boundDevices.clear();
            boundDevices.add(snDevice);
            deviceScanner=new BluetoothPermissionHelper();
            deviceScanner.request(this,"1",deviceCallback);
        }
        // The tag keeps the real date for queries while the visible text can read 今天 ("today").
        // The tag must be set before requestBloodPressureData, because the request and both
        // day-step buttons read it.
        dateText.setTag(DateUtils.formatNow("yyyy-MM-dd"));
        dateText.setText("今天");
        showWaitDialog();
        requestBloodPressureData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers can be null: the scanner exists only after a saved device is found or
        // search is clicked, and release is skipped when it was never made.
        if (deviceScanner!=null){
            deviceScanner.release();
        }
        if (uploadTimer!=null){
            uploadTimer.release();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Devices are disconnected in finish, ahead of onDestroy, so leaving the screen drops the
        // Bluetooth link as soon as the activity starts closing.
        releaseDevices();
    }

    @Override
    public void customClick(View view) {
        super.customClick(view);
        switch (view.getId()){
            case R.id.manual_input:
                startActivityForResult(BPManuInputActivity.class, (resultCode,data)->{
                    // When manual entry returns OK, the day is reloaded and OK is also set as this
                    // screen's own result.
                    if (resultCode== RESULT_OK){
                        showWaitDialog();
                        requestBloodPressureData();
                        setResult(RESULT_OK);
                    }
                });
                break;
            case R.id.pre_day:
                // Only the current month can be queried, so stepping back stops at day 1. From the
                // 2nd, one press shows the 1st, and the next press only shows a toast.
                if (DateUtils.isFirstDayOfMonth(String.valueOf(dateText.getTag()),"yyyy-MM-dd")) {
                    showShortToast("当前只能查询当月数据,日期已经是1号");
                } else {
                    String preDay= DateUtils.subtractOneDay(String.valueOf(dateText.getTag()),"yyyy-MM-dd","yyyy-MM-dd");
                    dateText.setTag(preDay);
                    dateText.setText(preDay);
                    showWaitDialog();
                    requestBloodPressureData();
                }
                break;
            case R.id.next_day:
                // Today is the upper limit. A step that lands on today shows 今天 instead of the
                // date, which matches the label set in initData.
                if (DateUtils.formatNow("yyyy-MM-dd").equals(String.valueOf(dateText.getTag()))){
                    showShortToast("最晚只能查询当天的数据");
                } else {
                    String nextDay=DateUtils.addOneDay(String.valueOf(dateText.getTag()),"yyyy-MM-dd","yyyy-MM-dd");
                    if (nextDay.equals(DateUtils.formatNow("yyyy-MM-dd"))){
                        dateText.setTag(nextDay);
                        dateText.setText("今天");
                    }else{
                        dateText.setTag(nextDay);
                        dateText.setText(nextDay);
                    }
                    showWaitDialog();
                    requestBloodPressureData();
                }
                break;
            case R.id.history_button:
                BloodPressureDetailActivity.start(this);
                break;
            case R.id.search_button:
                // Search reuses an existing scanner and requests with code "2". The same callback
                // handles both the "1" and "2" requests.
                if (deviceScanner==null){
                    deviceScanner=new BluetoothPermissionHelper();
                }
                deviceScanner.request(this,"2",deviceCallback);
                break;
            case R.id.unbind_button:
                showUnbindDialog();
                break;
        }
    }

    public final void showUnbindDialog() {
        // The dialog helper is created on first use and then reused for later unbind prompts.
        if (confirmDialogHelper==null){
            confirmDialogHelper=new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this
                , "提示"
                , "您确认解除已绑定的设备码？"
                , 2
                , "关闭"
                , "解绑"
                , R.color.txt_color_666
                , R.color.color_4970e0
                , new ConfirmDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Storing an empty value makes the next initData show the unbound panel.
                        // releaseDevices then disconnects the device and empties boundDevices.
                        unboundLayout.setVisibility(View.VISIBLE);
                        boundLayout.setVisibility(View.GONE);
                        KvStore.putString("XY_DEVICE_DATA","");
                        showShortToast("解绑成功");
                        releaseDevices();
                    }
                    @Override
                    public void onCancel() {

                    }
                });
    }

    public final void uploadBatchBloodPressure(String jsonString) {
        // On success the current day is reloaded so the uploaded readings appear. No wait dialog
        // is shown on this path.
        BaseModel_yl.sendBatchSubmitBloodPressureRequest(TAG, jsonString, new ApiCallback<BaseModel_yl>() {
            @Override
            public void onFailure(BaseModel_yl data, String errMsg) {
                showShortToast(errMsg);
            }

            @Override
            public void onSuccess(BaseModel_yl data) {
                requestBloodPressureData();
            }
        });
    }

    public final void requestBloodPressureData() {
        // The tagged date is passed as both bounds, so only that single day is fetched. Both
        // callbacks hide the wait dialog, which callers show beforehand, except the batch-upload
        // path.
        BloodPressureModel.sendBloodPressureRequest(TAG, String.valueOf(dateText.getTag())
               , String.valueOf(dateText.getTag()), new ApiCallback<BloodPressureModel>() {
                   @Override
                   public void onFailure(BloodPressureModel data, String errMsg) {
                       hideWaitDialog();
                       showShortToast(errMsg);
                   }

                   @Override
                   public void onSuccess(BloodPressureModel data) {
                       hideWaitDialog();
                       BloodPressureModel.DataBean bean = data.getData();
                       // Each of the four slots shows -- when its value or time is empty. A null
                       // data object leaves whatever was shown before on screen.
                       if (bean != null) {
                           bloodPressureValue1.setText(StringUtils.defaultIfEmpty(bean.getBloodPressure1(), "--"));
                           bloodPressureTime1.setText(StringUtils.defaultIfEmpty(bean.getBloodPressureMTime1(), "--"));
                           bloodPressureValue2.setText(StringUtils.defaultIfEmpty(bean.getBloodPressure2(), "--"));
                           bloodPressureTime2.setText(StringUtils.defaultIfEmpty(bean.getBloodPressureMTime2(), "--"));
                           bloodPressureValue3.setText(StringUtils.defaultIfEmpty(bean.getBloodPressure3(), "--"));
                           bloodPressureTime3.setText(StringUtils.defaultIfEmpty(bean.getBloodPressureMTime3(), "--"));
                           bloodPressureValue4.setText(StringUtils.defaultIfEmpty(bean.getBloodPressure4(), "--"));
                           bloodPressureTime4.setText(StringUtils.defaultIfEmpty(bean.getBloodPressureMTime4(), "--"));
                       }
                   }
               });
    }

    public final void registerDeviceListener() {
        // Connects every device in boundDevices. It is called from DeviceActionListener once
        // permission is granted or after a device is chosen on the selection screen.
        DeviceManager.connect(boundDevices, new DeviceCallback() {
            @Override
            public void onStateChanged(SNDevice snDevice, BoothDeviceConnectState deviceConnectState) {
                Log.e(TAG, "onDeviceStateChange: -----snDevice----"+snDevice.toString()+"===state==="+snDevice.getName()+"("+deviceConnectState.toString()+")");
                // Only states 0 and 2 change the label, to "not connected" and "connected"; every
                // other state is only logged.
                switch (deviceConnectState.getState()){
                    case 0:
                        if (connectStatusText!=null) {
                            connectStatusText.setText(StringUtils.nullToEmpty("设备未连接"));
                        }
                        break;
                    case 2:
                        if (connectStatusText!=null) {
                            connectStatusText.setText(StringUtils.nullToEmpty("设备已连接"));
                        }
                        // The command goes to the first bound device two seconds after the
                        // connected state. It is posted on the title bar view, so it runs on the
                        // main thread.
                        mTitleBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // the device may have been unbound or released in the meantime
                                if (!boundDevices.isEmpty()) {
                                    DeviceManager.sendCommand(boundDevices.get(0),"9999");
                                }
                            }
                        },2000);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDataReceived(SNDevice snDevice, BaseDetectionData baseDetectionData) {
                // Any data callback marks this screen's result as OK, even when the payload then
                // turns out to be null or unusable.
                setResult(RESULT_OK);
                Log.e(TAG, "收到数据:"+JsonUtils.toJson(baseDetectionData));
                String deviceName=snDevice.getName();
                String transferData=JsonUtils.toJson(baseDetectionData);
                // A null payload is dropped after logging. Codes other than 04 and 05 pass through
                // the switch with no action.
                if (baseDetectionData==null){
                    return;
                }
                // "04" is submitted right away, "05" is collected and uploaded in batches
                switch (baseDetectionData.code){
                    case "04":
                        try {
                            // Expects type bloodPressure with testTime and a result object holding
                            // BloodMeasureHigh, BloodMeasureLow and P, each with a value. If any
                            // of these objects is missing, the null dereference throws and the
                            // catch drops the reading.
                            JSONObject jsonObject = JSON.parseObject(baseDetectionData.getData());
                            if ("bloodPressure".equals(jsonObject.getString("type"))) {
                                String testTime = jsonObject.getString("testTime");
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONObject bloodMeasureHigh = result.getJSONObject("BloodMeasureHigh");//收缩压 高压
                                String highValue = bloodMeasureHigh.getString("value");
                                String unit = bloodMeasureHigh.getString("unit");
                                JSONObject bloodMeasureLow = result.getJSONObject("BloodMeasureLow");//舒张压 低压
                                String lowValue = bloodMeasureLow.getString("value");
                                String lowUnit = bloodMeasureLow.getString("unit");
                                String pulseValue = result.getJSONObject("P").getString("value");
                                submitBloodPressure( highValue,  lowValue,  pulseValue,  testTime);
                            }
                        } catch (Exception e) {
                        }

                        break;
                    case "05":
                        try {
                            JSONObject jsonObject = JSON.parseObject(baseDetectionData.getData());
                            if ("bloodPressure".equals(jsonObject.getString("type"))) {
                                String testTime = jsonObject.getString("testTime");
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONObject bloodMeasureHigh = result.getJSONObject("BloodMeasureHigh");//收缩压 高压
                                String highValue = bloodMeasureHigh.getString("value");
                                String unit = bloodMeasureHigh.getString("unit");
                                JSONObject bloodMeasureLow = result.getJSONObject("BloodMeasureLow");//舒张压 低压
                                String lowValue = bloodMeasureLow.getString("value");
                                String lowUnit = bloodMeasureLow.getString("unit");
                                String pulseValue = result.getJSONObject("P").getString("value");
                                // Queued readings appear on screen only after the collector hands
                                // over a batch and that batch upload succeeds.
                                uploadTimer.addItem(new TimeoutDataModel.BloodPressureDataBean(highValue,lowValue,pulseValue,testTime));
                            }
                        } catch (Exception e) {
                        }
                        break;
                }

            }

            @Override
            public void onDetectionState(SNDevice snDevice, DeviceDetectionState detectionState) {
                Log.e(TAG, "收到数据status:"+detectionState.status);
            }
        });
    }

    /**
     * Null values are sent as empty strings, but testTime is passed as given. On success the wait
     * dialog stays open until requestBloodPressureData hides it.
     */
    public final void submitBloodPressure(String highValue, String lowValue, String pulseValue, String testTime) {
        showWaitDialog();
        BaseModel_yl.sendSubmitBloodPressureRequest(TAG, StringUtils.nullToEmpty(highValue)
               , StringUtils.nullToEmpty(lowValue)
               , StringUtils.nullToEmpty(pulseValue)
               , testTime
               , new ApiCallback<BaseModel_yl>() {
                   @Override
                   public void onFailure(BaseModel_yl data, String errMsg) {
                       hideWaitDialog();
                       showShortToast(errMsg);
                   }

                   @Override
                   public void onSuccess(BaseModel_yl data) {
                   requestBloodPressureData();
                   }
               });
    }

    public final void releaseDevices() {
        // Disconnect runs before clear, so the device manager still receives the devices it must
        // drop. Afterwards the list is empty, which the delayed command checks for.
        DeviceManager.disconnect(boundDevices);
        boundDevices.clear();
    }
}
