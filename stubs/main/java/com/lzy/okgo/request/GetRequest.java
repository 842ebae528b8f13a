// Stand-in for the okgo HTTP library (com.lzy.okgo): a GET; params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    /** No cache is kept, so the key is not used. */
    public GetRequest cacheKey(String cacheKey) {
        return this;
    }

    public GetRequest cacheMode(CacheMode cacheMode) {
        return this;
    }

    @Override
    protected Request buildRequest(AbsCallback<?> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).headers(buildHeaders()).tag(tag).get().build();
    }
}
