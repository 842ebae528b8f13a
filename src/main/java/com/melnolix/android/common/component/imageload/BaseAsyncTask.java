package com.melnolix.android.common.component.imageload;

import android.os.AsyncTask;

/**
 * 图片加载用的异步任务基类
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
