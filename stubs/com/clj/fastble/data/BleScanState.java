// Stand-in for FastBle's BleScanState (not served by any registry).
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
