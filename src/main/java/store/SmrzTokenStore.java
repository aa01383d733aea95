/*
 * One eager singleton holds three LiveData channels: writers call the instance setters, and
 * observers get the channels through the static getters, typed as read-only LiveData. post lets
 * any thread write, using setValue on the main thread and postValue elsewhere.
 */
package store;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import thread.ThreadUtils;

/**
 * The app's event hub: login state (1 in, 0 out), profile refresh ("1" phone, "2" avatar, "3"
 * name, "4" ID) and the real-name result ("SUCCESS"/"FAIL"), each kept as lifecycle-aware data
 * that screens observe.
 */
public class SmrzTokenStore {
    private static final SmrzTokenStore INSTANCE = new SmrzTokenStore();
    private final MutableLiveData<Integer> loginState = new MutableLiveData<>();
    private final MutableLiveData<String> refreshEvent = new MutableLiveData<>();
    private final MutableLiveData<String> resultEvent = new MutableLiveData<>();

    public static SmrzTokenStore getInstance() {
        return INSTANCE;
    }

    public static LiveData<Integer> getLoginState() {
        return INSTANCE.loginState;
    }

    public static LiveData<String> getRefreshEvent() {
        return INSTANCE.refreshEvent;
    }

    public static LiveData<String> getResultEvent() {
        return INSTANCE.resultEvent;
    }

    public void setLoginState(int state) {
        post(loginState, state);
    }

    public void update(String type) {
        post(refreshEvent, type);
    }

    public void setResult(String result) {
        post(resultEvent, result);
    }

    private static <T> void post(MutableLiveData<T> data, T value) {
        if (ThreadUtils.isMainThread()) {
            // setValue notifies observers at once; a new observer also receives the last value, so
            // screens that start observing late still see the current login state.
            data.setValue(value);
        } else {
            // postValue hands the value to the main thread; several posts made before it runs keep
            // only the last, so quick background events can merge.
            data.postValue(value);
        }
    }
}
