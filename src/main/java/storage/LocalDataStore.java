/*
 * A single shared map from device MAC to its last BoothDeviceConnectState; as a ConcurrentHashMap
 * it takes updates from several threads without outside locking, and it rejects null keys and
 * values.
 */
package storage;

import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the SDK keeps while it runs: the last connect state of each device by MAC.
 */
public class LocalDataStore {
    public static final LocalDataStore INSTANCE = new LocalDataStore();
    public final Map<String, BoothDeviceConnectState> connectStates = new ConcurrentHashMap<>();

    public static LocalDataStore getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
        connectStates.clear();
    }
}
