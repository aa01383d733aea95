/*
 * Binds, connects, unbinds and reads a blood pressure meter through the screens, using
 * Robolectric's Bluetooth shadows as the meter. Setup enables the adapter, grants the Bluetooth
 * permissions, names the remote device and adds it as a scan result. It also makes a GATT service
 * with one writable characteristic discoverable on every connection. A binding is stored as an
 * SNDevice in JSON under XY_DEVICE_DATA for pressure and XT_DEVICE_DATA for sugar. Readings enter
 * through SnDeviceReceiver.sendDetectionData. The device-manager singletons are reset after each
 * test, so the next test builds them against its own shadows.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.HealthScreens.await;
import static com.eldatro.smyb_android.ui.insured.HealthScreens.confirmAlert;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.open;
import static com.eldatro.smyb_android.ui.insured.HealthScreens.returnResult;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.eldatro.smyb_android.ui.insured.HealthScreens;
import com.eldatro.smyb_android.ui.insured.model.BloodPressureDetailModel;
import com.frame.compiler.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import app.core.KvStore;
import ble.device.BleScanManager;
import network.ApiCallback;

/** A blood pressure meter bound and read through the screens, with Robolectric's Bluetooth shadows as the meter. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMeterTest {
    /**
     * The one device address used throughout: it is the scanned device, and the stored binding
     * must carry the same MAC.
     */
    static final String MAC = "C8:11:22:33:44:66";
    /**
     * The shadowed remote device whose GATT connections the tests inspect and drive.
     */
    BluetoothDevice meter;

    @Before
    public void begin() throws Exception {
        HealthScreens.begin();
        Application app = RuntimeEnvironment.getApplication();
        // The screens scan and connect only with these runtime permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        meter = adapter.getRemoteDevice(MAC);
        shadowOf(meter).setName("Sino");
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The interceptor runs on each new GATT connection, so the service is discoverable however
        // often the app connects.
        shadowOf(meter).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        // A single scan result, so a scan lists exactly this device.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(meter, null, -50, 0));
    }

    @After
    public void stopSdk() {
        // The timer is disposed so it cannot fire into a later test; the null checks cover tests
        // that never create the scan manager.
        if (BleScanManager.InstanceHolder.instance != null && BleScanManager.getInstance().timerDisposable != null) {
            BleScanManager.getInstance().timerDisposable.dispose();
        }
        // Clearing the holders makes the next test create fresh managers instead of reusing ones
        // bound to the old adapter and device.
        BleScanManager.InstanceHolder.instance = null;
        ble.device.BleDeviceManager.InstanceHolder.instance = null;
        ble.device.DeviceManager.DeviceManagerHolder.instance = null;
    }

    @Test
    public void bindPicksModelAndScannedMeterThenConnectsAndUnbindClearsIt() {
        BloodPressureActivity day = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        tap(day.searchDeviceLayout);
        await(() -> shadowOf(day).peekNextStartedActivity() != null);
        SelectBloodSugarDeviceListActivity models = open(day, SelectBloodSugarDeviceListActivity.class);
        // The model list shows 18 meter models; the first one is bound below.
        assertEquals(18, models.adapter.getData().size());
        tap(models.recyclerView.getChildAt(0));
        ScanDeviceActivity scan = open(models, ScanDeviceActivity.class);
        await(() -> scan.adapter.getData().size() == 1);
        tap(scan.recyclerView.getChildAt(0));
        // Confirms the alert shown before binding; returnResult then passes results back from the
        // scan screen to the model list, and from the model list to the day screen.
        confirmAlert();
        returnResult(models, scan);
        returnResult(day, models);

        assertEquals(View.VISIBLE, day.boundLayout.getVisibility());
        assertEquals("设备名称:蓝牙设备 sino_standard_ble_01", day.deviceNameText.getText().toString());
        // The binding is saved as JSON with the scanned MAC and the first model's protocol code.
        SNDevice stored = JSON.parseObject(KvStore.getStringOrEmpty("XY_DEVICE_DATA"), SNDevice.class);
        assertEquals(MAC, stored.getMac());
        assertEquals("sino_standard_ble_01", stored.getDataProtocolCode());
        // After binding, the day screen opens a GATT connection by itself; the test waits for it
        // and then reports it as connected.
        await(() -> !shadowOf(meter).getBluetoothGatts().isEmpty());
        shadowOf(meter).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> "设备已连接".contentEquals(day.connectStatusText.getText()));

        tap(day.unbindLayout);
        confirmAlert();
        // Unbinding stores an empty string, shows the unbound layout and empties the list of bound
        // devices.
        assertEquals("", KvStore.getStringOrEmpty("XY_DEVICE_DATA"));
        assertEquals(View.VISIBLE, day.unboundLayout.getVisibility());
        assertTrue(day.boundDevices.isEmpty());
    }

    @Test
    public void sugarSyncAfterAnUnbindSaysNoDeviceIsConnected() {
        // A binding for the first model with the meter's MAC, stored under XT_DEVICE_DATA, so the
        // sugar screen connects to it as it starts.
        SNDevice bound = JSON.parseObject(JSON.parseArray(
                "[{\"name\":\"meter\",\"dataProtocolCode\":\"sino_standard_ble_01\",\"machineCode\":\"2000\"}]").getString(0), SNDevice.class);
        bound.setMac(MAC);
        KvStore.putString("XT_DEVICE_DATA", JSON.toJSONString(bound));
        BloodSugarActivity day = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        await(() -> !shadowOf(meter).getBluetoothGatts().isEmpty());
        shadowOf(meter).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> "设备已连接".contentEquals(day.connectStatusView.getText()));

        tap(day.unbindButton);
        confirmAlert();
        // With no device left, the title bar's right view reports that no device is connected.
        tap(day.mTitleBar.getRightView());
        assertEquals("设备未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindWithBluetoothOffAsksToEnableItThenOpensTheModels() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the bind tap starts a request to enable it instead of the model
        // list.
        shadowOf(adapter).setEnabled(false);
        BloodSugarActivity day = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        tap(day.bindButton);
        Intent enable = shadowOf(day).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Bluetooth is turned on before the OK result arrives, so the screen's check passes and it
        // opens the model list.
        shadowOf(adapter).setEnabled(true);
        shadowOf(day).receiveResult(enable, Activity.RESULT_OK, null);
        await(() -> shadowOf(day).peekNextStartedActivity() != null);
        assertEquals(18, open(day, SelectBloodSugarDeviceListActivity.class).adapter.getData().size());
    }

    @Test
    public void readingIsSubmittedAtOnceAndHistoryInOneBatchAfterTheQuietTime() {
        SNDevice bound = JSON.parseObject(JSON.parseArray(
                "[{\"name\":\"meter\",\"dataProtocolCode\":\"sino_standard_ble_01\",\"machineCode\":\"2000\"}]").getString(0), SNDevice.class);
        bound.setMac(MAC);
        KvStore.putString("XY_DEVICE_DATA", JSON.toJSONString(bound));
        BloodPressureActivity day = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        await(() -> !shadowOf(meter).getBluetoothGatts().isEmpty());

        String today = DateUtils.formatNow("yyyy-MM-dd");
        // Code 04 is treated as a live reading: it is sent at once and shows on today's day
        // screen.
        deliver(day, bound, "04", today + " 23:50", "133", "87", "66");
        await(() -> BloodPressureTest.shown(day).contains("133/87 " + today + " 23:50"));

        // Code 05 readings are held back: after 4 s neither is stored, and by 6 s both are stored
        // together, so the quiet time ends between 4 and 6 seconds after the last one.
        deliver(day, bound, "05", "2025-04-01 08:00", "121", "81", "61");
        deliver(day, bound, "05", "2025-04-02 08:00", "122", "82", "62");
        HealthScreens.wait(Duration.ofSeconds(4));
        assertEquals(0, history("2025-04-01", "2025-04-02").size());
        HealthScreens.wait(Duration.ofSeconds(2));
        await(() -> history("2025-04-01", "2025-04-02").size() == 2);
    }

    /**
     * Builds the detection payload the SDK would deliver: a type, the test time, and high, low and
     * pulse values with their units, tagged with the given code.
     */
    static void deliver(BloodPressureActivity day, SNDevice device, String code, String time, String high, String low, String pulse) {
        BaseDetectionData data = new BaseDetectionData();
        data.setCode(code);
        data.setData("{\"type\":\"bloodPressure\",\"testTime\":\"" + time + "\",\"result\":{"
                + "\"BloodMeasureHigh\":{\"value\":\"" + high + "\",\"unit\":\"mmHg\"},"
                + "\"BloodMeasureLow\":{\"value\":\"" + low + "\",\"unit\":\"mmHg\"},"
                + "\"P\":{\"value\":\"" + pulse + "\",\"unit\":\"bpm\"}}}");
        SnDeviceReceiver.sendDetectionData(day, device, "", data);
        // A zero wait adds no time, so the 4 s and 2 s waits in the test are the only time that
        // passes.
        HealthScreens.wait(Duration.ZERO);
    }

    /** What the stand-in holds for the range, read through the history screen's model. */
    static List<BloodPressureDetailModel.DataBean> history(String start, String end) {
        // An array holds the result because the anonymous callback cannot assign a local variable.
        final Object[] got = new Object[1];
        // Asks for page 0 with size 10, more than the two readings the test expects.
        BloodPressureDetailModel.sendBloodPressureDetailRequest("test", "0", "10", start, end, new ApiCallback<BloodPressureDetailModel>() {
            @Override
            public void onSuccess(BloodPressureDetailModel data) {
                got[0] = data.getData();
            }

            @Override
            public void onFailure(BloodPressureDetailModel data, String msg) {
                // A failed request fails the test instead of leaving await to run out.
                throw new AssertionError(msg);
            }
        });
        await(() -> got[0] != null);
        @SuppressWarnings("unchecked") List<BloodPressureDetailModel.DataBean> list = (List<BloodPressureDetailModel.DataBean>) got[0];
        return list;
    }
}
