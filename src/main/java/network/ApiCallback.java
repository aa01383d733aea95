package network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a backend request: the reply is parsed into the type argument T of the subclass
 * (new ApiCallback&lt;SendMessageModel&gt;() {...}), then onSuccess or onFailure runs on the main thread.
 */
public abstract class ApiCallback<T> {

    /** The reply type, read from the subclass's type argument. */
    public final Type replyType;

    protected ApiCallback() {
        Class<?> c = getClass();
        while (c.getSuperclass() != ApiCallback.class) {
            c = c.getSuperclass();
        }
        replyType = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T data);

    /** data is the parsed reply when the server answered with an error code, else null. */
    public abstract void onFailure(T data, String msg);
}
