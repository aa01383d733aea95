// Stand-in for FastBle's BleWriteCallback (not served by any registry): the result of a characteristic write.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    /**
     * Concrete with an empty body in this stub, so a subclass need not override it; in FastBle it
     * is abstract.
     */
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
    }

    public abstract void onWriteFailure(BleException exception);
}
