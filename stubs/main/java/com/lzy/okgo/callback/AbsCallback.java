// Stand-in for the okgo HTTP library (com.lzy.okgo): the callback of a request. onBefore runs on
// the calling thread before the request is built; the others run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Turns the response body into the result; runs on the network thread. */
    public abstract T convertSuccess(Response response) throws Exception;
}
