/*
 * Runs two meters end to end through device.DeviceManager, with Robolectric's Bluetooth shadows
 * acting as the hardware. A classic meter is found by a discovery broadcast and read over an
 * RFCOMM socket; a BLE meter is found by a scan result and written to over GATT. Every callback is
 * appended to one shared event list, which await polls while idling the main looper. setUp grants
 * the Bluetooth permissions and enables the adapter, and stopSdk disconnects and clears the SDK
 * singletons so each test starts with fresh managers.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ble.device.BleScanManager;
import ble.device.ConnectionTask;
import ble.device.HexUtil;

/** Meters reached through device.DeviceManager, with Robolectric's Bluetooth shadows as the meters. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceManagerTest.ShadowRfcommDevice.class)
public class DeviceManagerTest {
    /** Robolectric shadows only the secure RFCOMM socket; the SDK opens the insecure one. */
    @Implements(BluetoothDevice.class)
    public static class ShadowRfcommDevice extends ShadowBluetoothDevice {
        /**
         * Hands back the shadowed secure socket, so the SDK's insecure call gets a socket whose
         * input the test can feed.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    /**
     * Holds state codes, readings and detection statuses in arrival order. It is copy-on-write so
     * the test can search and stream it while callbacks append to it.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();
    final DeviceCallback callback = new DeviceCallback() {
        @Override
        public void onStateChanged(SNDevice device, BoothDeviceConnectState state) {
            events.add(state.getState());
        }

        @Override
        public void onDataReceived(SNDevice device, BaseDetectionData data) {
            events.add(data);
        }

        @Override
        public void onDetectionState(SNDevice device, DeviceDetectionState state) {
            events.add(state.status);
        }
    };
    Application app;
    BluetoothAdapter adapter;
    List<SNDevice> devices;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void stopSdk() {
        // Disconnect comes first, while the managers still exist. The scan timer is reached
        // through getInstance before that holder is cleared; clearing the holder first would leave
        // the running timer out of reach.
        DeviceManager.disconnect(devices);
        BleScanManager.getInstance().timerDisposable.dispose();
        BleScanManager.InstanceHolder.instance = null;
        ble.device.BleDeviceManager.InstanceHolder.instance = null;
        ble.device.DeviceManager.DeviceManagerHolder.instance = null;
    }

    static SNDevice device(String protocol, String mac, String machineCode) {
        SNDevice device = new SNDevice();
        device.setName("meter");
        device.setDataProtocolCode(protocol);
        device.setMac(mac);
        device.setMachineCode(machineCode);
        return device;
    }

    /** Idles the main looper until the condition holds, for at most 30 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The bound is 600 rounds of 50 ms. The assertion after the loop fails the test if the
        // condition never held.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(true, condition.getAsBoolean());
    }

    @Test
    public void classicHbA1cMeterReportsConnectedThenReadingThenWrongTypeWithNoReading() throws Exception {
        SNDevice meter = device("pch_100_ble", "00:11:22:33:44:55", "0102");
        devices = List.of(meter);
        DeviceManager.connect(devices, callback);
        // the repeating scan finds the meter by discovery, then its task opens the socket
        BluetoothDevice found = adapter.getRemoteDevice(meter.getMac());
        shadowOf(found).setName("HbA1c");
        Intent foundIntent = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found);
        // The task is read straight after connect, before any idling, so connect registers it
        // under the MAC at once. A missing task would make the socket wait below throw.
        ConnectionTask task = ble.device.DeviceManager.getInstance().tasksByMac.get(meter.getMac());
        // The broadcast is sent only once a receiver for it is registered, since a broadcast sent
        // earlier would reach no one.
        await(() -> shadowOf(app).hasReceiverForIntent(foundIntent));
        app.sendBroadcast(foundIntent);
        await(() -> task.socketHandler != null);
        // State code 2 is awaited after the socket exists and before any bytes are fed.
        await(() -> events.contains(2));

        // Bytes written to the shadow socket's input feeder are what the SDK reads from the meter.
        OutputStream meterOut = shadowOf(task.socketHandler.socket).getInputStreamFeeder();
        // 534E, length, machine code 0102, command 08, sample 0001, 0000, 2024-03-05 14:30, value 0x0041, temperature, unit 00
        meterOut.write(HexUtil.hexToBytes("534E1201020800010000180305" + "0E1E" + "0041" + "016A" + "00"));
        meterOut.flush();
        await(() -> events.get(events.size() - 1) instanceof BaseDetectionData);
        BaseDetectionData reading = (BaseDetectionData) events.get(events.size() - 1);
        assertEquals("04", reading.getCode());
        JSONObject json = JSON.parseObject(reading.getData());
        assertEquals("2024-03-05 14:30:00", json.getString("testTime"));
        JSONObject hbA1c = json.getJSONObject("result").getJSONObject("HbA1c");
        // The value field 0x0041, which is 65, comes out as "6.5", so the value is read in tenths.
        assertEquals("6.5", hbA1c.getString("value"));
        assertEquals("%", hbA1c.getString("unit"));

        // This is the same frame with machine code 0909 in place of the meter's 0102, which draws
        // the wrong-type status.
        meterOut.write(HexUtil.hexToBytes("534E1209090800010000180305" + "0E1E" + "0041" + "016A" + "00"));
        meterOut.flush();
        await(() -> events.contains(DeviceDetectionState.DetectionState.DEVICE_TEPY_ERROR));
        // A short wait and one more idle give any reading from the second frame time to arrive, so
        // a count of one shows that none came.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.stream().filter(e -> e instanceof BaseDetectionData).count());
    }

    @Test
    public void bleMeterGetsTheHandlersFrameForACommand() throws Exception {
        SNDevice meter = device("sino_standard_ble_01", "C8:11:22:33:44:66", "2000");
        devices = List.of(meter);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The writable FFB2 characteristic inside service FFB0 is where the command frame is
        // checked to land.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothDevice visible = adapter.getRemoteDevice(meter.getMac());
        shadowOf(visible).setName("Sino");
        // The interceptor adds the service to each GATT the SDK opens, so service discovery finds
        // it.
        shadowOf(visible).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        // The scan result is queued before connect so that the first scan already sees the meter.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(visible, null, -50, 0));

        DeviceManager.connect(devices, callback);
        // the repeating scan sees the meter, the reconnect timer then dials it
        await(() -> !shadowOf(visible).getBluetoothGatts().isEmpty());
        // The connection is reported by hand, as a success in the connected state, to the GATT the
        // SDK opened.
        shadowOf(visible).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> events.contains(2));

        DeviceManager.sendCommand(meter, "0001");
        BluetoothGatt gatt = shadowOf(visible).getBluetoothGatts().get(0);
        // The bytes are read with no wait, so sendCommand must write to the GATT before it
        // returns.
        assertEquals("534E08200005010000002E", HexUtil.bytesToHex(shadowOf(gatt).getLatestWrittenBytes()));
    }
}
