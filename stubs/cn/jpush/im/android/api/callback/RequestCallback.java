// Stand-in for JMessage's RequestCallback (cn.jpush.im.android.api.callback), which no registry
// serves: the answer to a request, 0 for success, with the result it brought back.
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
