/*
 * Calls hidden BluetoothDevice pairing methods through reflection, looking each one up by name on
 * the class passed in.
 */
package ble.device;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothReflect {

    /**
     * getDeclaredMethod only finds methods declared on btClass itself, not inherited ones. Unlike
     * setPin, lookup and invocation errors propagate to the caller.
     */
    public static void setPairingConfirmation(Class<?> btClass,BluetoothDevice bluetoothDevice,boolean isConfirm) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method setPairingConfirmationMethod = btClass.getDeclaredMethod("setPairingConfirmation",boolean.class);
        setPairingConfirmationMethod.invoke(bluetoothDevice,isConfirm);
    }

    /**
     * Returns the invoked method's result, which is also logged. Every exception is printed and
     * swallowed, and gives false.
     */
    public static boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice, String str) {
        try {
            Method setPinMethod = btClass.getDeclaredMethod("setPin", new Class[]{byte[].class});
            // The PIN string is converted with the platform default charset. A method that returns
            // null yields false.
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Object[]{str.getBytes()});
            Log.e("returnValue", "" + returnValue);
            return Boolean.TRUE.equals(returnValue);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
