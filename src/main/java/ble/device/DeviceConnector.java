/*
 * Base class for a classic Bluetooth device protocol, driven by ConnectionTask. It supplies the
 * socket UUID, receives the opened SocketStreams and every incoming byte chunk, and counts failed
 * connection attempts. Subclasses implement onConnected and onDataReceived and may override
 * getUuid and supportsReconnect; buildResult turns a value and a unit into a ResutInfo.
 */
package ble.device;

import android.content.Context;
import android.text.TextUtils;

import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.ResutInfo;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;

import java.util.UUID;

public abstract class DeviceConnector {

    public Context context;
    public SNDevice device;
    
    /**
     * SPP串口协议通用UUID
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Starts at -1 and returns there on resetRetryCount, so onFailure reports state 0 from the
     * fifth failure in a row onward: -1 goes to 0, 1, 2, 3, 4, and 4 > 3.
     */
    public int retryCount = -1;

    public DeviceConnector(Context context, SNDevice device) {
        this.context = context;
        this.device = device;
    }

    /**
     * 当蓝牙设备连接成功后的回调
     */
    public abstract void onConnected(SocketStreams sockets);

    /**
     * 当蓝牙设备读取到数据时的回调
     */
    public abstract void onDataReceived(byte[] data);

    /**
     * 获取连接使用的UUID
     */
    public UUID getUuid() {
        return SPP_UUID;
    }

    /**
     * 为 true 时连接成功后不订阅数据、不上报连接状态
     */
    public Boolean supportsReconnect(){
       return false;
    }

    public ResutInfo buildResult(String result, String unit){
        // Returns null only when the value is null or empty and there is no unit; ("", "kg") still
        // gives a result with an empty value and unit kg.
        if(TextUtils.isEmpty(result) && unit == null){
            return null;
        }
        ResutInfo resutInfo = new ResutInfo();
        resutInfo.setValue(result);
        // A null unit leaves the result's unit unset.
        if(unit != null){
            resutInfo.setUnit(unit);
        }
        return resutInfo;
    }

    /**
     * 连接失败回调，失败次数超过3次后上报断开状态
     */
    public void onFailure() {
        retryCount++;
        if(retryCount > 3){
            SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(0));
        }
    }

    /**
     * 重置失败次数
     */
    public void resetRetryCount(){
        this.retryCount = -1;
    }

}
