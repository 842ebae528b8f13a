/*
 * Sends one HTTP request at a time through OkGo and reports the result to an OnHttpLoadListener. A
 * caller builds an instance with a context, a numeric tag and a listener, then sets the URL with
 * setmUrlAddress (relative to hostWebUrl) or setAllUrlAddress. It then fills mParamsMap,
 * mHeaderParamsMap and optionally imageUris, and calls one start method. The POST and upload paths
 * first check isLoginSuccess, add a "sign" entry when a "ticket" parameter is present, copy both
 * maps into the request, and show a LoadingDialog when given a non-empty tip. Text responses reach
 * requestFinished with the body, and failures reach it with "LocalConnectError"; the image-stream
 * method instead posts a Drawable or null to a Handler.
 */
package com.melnolix.android.common.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import app.client.upgrade.util.PathUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.imageload.AsyncImageLoader;
import com.melnolix.android.common.utils.DecodeUtils;
import com.melnolix.android.common.utils.ticket.SignHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * BaseBusiness.java
 *
 * 商务处理的基类,集成了okGo方式请求接口带参数和请求图片流的方法
 *
 */
public class BaseBusiness {

    public static final int BUFFER_SIZE = 5 * 1024; // 5k的流缓冲
    /**
     * 请求接口的地址
     */
    public String mUrlAddress;

    /**
     * Used to build the LoadingDialog, to reach the cache directory and raw resources, and as the
     * OkGo tag of the plain POST request.
     */
    public Context mContext;

    /**
     * Echoed back unchanged as the first argument of onObjLoaded, so one listener can tell apart
     * several BaseBusiness instances that share it.
     */
    public int mTag = 0;

    /**
     * Set to null by the dismiss listener of the dialog in the plain POST and GET paths;
     * requestFinished checks it for null, so after that no result is delivered.
     */
    public OnHttpLoadListener mLoadListener;
    /*
     * 请求参数集合
     */
    public  Map<String, String> mParamsMap;

    /**
     * Every entry becomes an HTTP header in each request path; it holds only headers, and nothing
     * here ever moves them into the body.
     */
    public  Map<String, String> mHeaderParamsMap;//请求参数头集合
    /*
     * 上传图片集合
     */
    public  ArrayList<Uri> imageUris;
    /**
     * 进度框
     */
    public LoadingDialog loadingDialog;
    /**
     * 请求服务器的地址
     */
    public String hostWebUrl, khstestUrl;
    /**
     * 判断token是否过期
     */
    public String isLoginSuccess = "true";

    /**
     * 构造函数
     *
     * @param context
     * @param tag          请求id
     * @param loadListener 观察者监听
     * @param webUrl       请求服务器地址
     * @param loginSuccess
     */
    public BaseBusiness(Context context, int tag, OnHttpLoadListener loadListener,
                        String webUrl, String loginSuccess) {
        // The URL is not set here; setmUrlAddress or setAllUrlAddress must be called before any
        // start method, otherwise OkGo is given a null URL.
        mTag = tag;
        mContext = context;
        mLoadListener = loadListener;

        // Both maps and the image list start empty, so the loops in the start methods run without
        // null checks when the caller adds nothing.
        mParamsMap = new HashMap<String, String>();
        mHeaderParamsMap = new HashMap<String, String>();
        imageUris = new ArrayList<>();
        hostWebUrl = webUrl;
        // Compared only against the exact string "false"; any other value, such as "true" or "",
        // lets requests go out.
        isLoginSuccess = loginSuccess;
    }


    /**
     * 构造函数
     *
     * @param context
     * @param tag          请求id
     * @param loadListener 观察者监听
     * @param webUrl       请求服务器地址
     * @param loginSuccess
     * @param khstesturl
     */
    public BaseBusiness(Context context, int tag, OnHttpLoadListener loadListener,
                        String webUrl, String loginSuccess, String khstesturl) {
        // Same setup as the five-argument constructor, except that it also stores khstestUrl,
        // which the other constructor leaves null.
        mTag = tag;
        mContext = context;
        mLoadListener = loadListener;
        mParamsMap = new HashMap<String, String>();
        mHeaderParamsMap = new HashMap<String, String>();
        imageUris = new ArrayList<>();
        hostWebUrl = webUrl;
        khstestUrl = khstesturl;
        isLoginSuccess = loginSuccess;


    }

    /**
     * Returns the full URL as stored, already joined with hostWebUrl when setmUrlAddress was used.
     */
    public String getmUrlAddress() {
        return mUrlAddress;
    }

    public void setmUrlAddress(String mUrlAddress) {
        // Plain string concatenation with no separator added: hostWebUrl "H/api" and path "/login"
        // give "H/api/login", and a null hostWebUrl yields "null/login".
        this.mUrlAddress = hostWebUrl + mUrlAddress;
    }

    public void setAllUrlAddress(String mUrlAddress) {
        // Stores an absolute URL as given, bypassing hostWebUrl.
        this.mUrlAddress = mUrlAddress;
    }

    /**
     * 发送请求
     */

    public void startRequest(String loadTips) {
        // Alias for the form-encoded POST; the sign, the parameters and the headers are added in
        // the onBefore callback of that request.
        startOkGoRequest(loadTips);
    }

    //okgo请求post参数
    public void startOkGoRequest(String loadTips) {
        try {
            // When the token is marked expired, no network call is made: a relogin broadcast goes
            // out through AbstractActivity.localBroadcastManager and the listener gets
            // "LocalConnectError". A null isLoginSuccess throws here instead, and the outer catch
            // reports the same error string.
            if (isLoginSuccess.equals("false")) {
                Intent localIntent = new Intent(
                        AbstractActivity.reloginAction);
                AbstractActivity.localBroadcastManager.sendBroadcast(localIntent);
                requestFinished("LocalConnectError");
                return;
            }
            // The dialog appears only for a non-null, non-empty tip; otherwise loadingDialog keeps
            // whatever value it had, and the callbacks still check it before dismissing.
            if (loadTips != null && !"".equals(loadTips)) {
                loadingDialog = new LoadingDialog(mContext);
                loadingDialog.setMessage(loadTips);
                loadingDialog.show();
                // Dismissing the dialog, by the user or by the callbacks below, clears
                // mLoadListener, so a request the user abandons reports nothing to the caller.
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLoadListener = null;//进度框消失时，取消回调
                    }
                });
            }
            PostRequest postRequest = OkGo.<String>post(mUrlAddress);   //请求方式和请求url
            // Tagging with the Context lets all requests started from one screen be cancelled
            // together through OkGo's tag cancellation; the other paths tag with this instance
            // instead.
            postRequest.tag(mContext);
            postRequest.execute(new StringCallback() {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);

                    String userId = mParamsMap.get("userId");

                    String apiPubKey = getAndroidpnProperties("apiPubKey", "");

                    String ticket = mParamsMap.get("ticket");

                    // The sign is computed from the current mParamsMap and stored back into it
                    // before the copy loop below, so it is sent as a normal parameter. It also
                    // stays in the map for any later request made by this instance.
                    if (!TextUtils.isEmpty(ticket)) {
                        String sign = SignHelper.buildRequestMysign1("ticket", ticket, mParamsMap);
                        // 向mParamsMap中添加sign参数
                        mParamsMap.put("sign", sign);
                    }


                    // Headers and parameters are copied inside onBefore, so entries added to the
                    // maps after execute is called but before the request starts are still
                    // included.
                    Set<String> headkeys = mHeaderParamsMap.keySet();
                    for (Iterator<?> it1 = headkeys.iterator(); it1.hasNext(); ) {
                        String key1 = it1.next().toString();
                        String value1 = mHeaderParamsMap.get(key1);
                        request.headers(key1, value1);

                    }

                    // 向请求中加入请求参数
                    Set<String> keys = mParamsMap.keySet();
                    for (Iterator<?> it = keys.iterator(); it.hasNext(); ) {
                        String key = it.next().toString();
                        String value = mParamsMap.get(key);
                        request.params(key, value);


                    }


                }

                @Override
                public void onSuccess(String s, Call call, Response response) {

                    // The success and error callbacks both close a dialog that is still showing
                    // before reporting, so the dialog never stays open once a response or failure
                    // arrives.
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    requestFinished(s);

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    // Every network or HTTP failure collapses into the single string
                    // "LocalConnectError"; the exception and the response are not passed on to the
                    // listener.
                    requestFinished("LocalConnectError");
                }
            });
        } catch (Exception e) {
            // Catches failures raised while building or starting the request, such as a null
            // isLoginSuccess or an invalid URL, and reports them like a network error.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            requestFinished("LocalConnectError");
        }

    }

    //okgo get请求参数
    public void starOkGoRequestForGet(String loadTips) {
        // Same dialog handling as the POST path, including clearing mLoadListener on dismiss; this
        // method does no login check and has no surrounding try.
        if (loadTips != null && !"".equals(loadTips)) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setMessage(loadTips);
            loadingDialog.show();
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadListener = null;//进度框消失时，取消回调
                }
            });
        }
        // Only mUrlAddress is requested, so any query values must already be in the URL.
        // mParamsMap, mHeaderParamsMap and isLoginSuccess are not used here, and every GET made
        // this way is cached under its own URL.
        GetRequest request = OkGo.<String>get(mUrlAddress);
        request.tag(this);
        request.cacheKey(mUrlAddress)
                .cacheMode(CacheMode.DEFAULT);
        // The body string, which may come from the cache, goes straight to requestFinished; errors
        // give "LocalConnectError".
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                requestFinished(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                requestFinished("LocalConnectError");
            }
        });
    }

    /**
     * 发送带图片的请求
     */

    public void startRequestUpImage(String loadTips) {
        startOkGoRequestUpImage(loadTips);
    }

    /**
     * Unlike the plain POST path, the sign and the maps are added to the request before execute.
     * The dialog here has no dismiss listener, so dismissing it does not stop the result from
     * being reported.
     */
    public void startOkGoRequestUpImage(String loadTips) {
        try {
            if (isLoginSuccess.equals("false")) {
                Intent localIntent = new Intent(
                        AbstractActivity.reloginAction);
                AbstractActivity.localBroadcastManager.sendBroadcast(localIntent);
                requestFinished("LocalConnectError");
                return;
            }
            if (loadTips != null && !"".equals(loadTips)) {
                loadingDialog = new LoadingDialog(mContext);
                loadingDialog.setMessage(loadTips);
                loadingDialog.show();

            }
            // Tagged with this instance, so cancelling by tag targets this one request object
            // rather than every request of the Context.
            PostRequest request = OkGo.<String>post(mUrlAddress);
            request.tag(this);


            String ticket = mParamsMap.get("ticket");

            // The sign is added before the parameter loop below so that it is sent with the other
            // fields; an empty or missing "ticket" sends no sign.
            if (!TextUtils.isEmpty(ticket)) {

                String sign = SignHelper.buildRequestMysign1("ticket", ticket, mParamsMap);

                // 向mParamsMap中添加sign参数
                mParamsMap.put("sign", sign);
            }


            // Failures while copying parameters or headers are only logged, and the request still
            // goes out with whatever was added before the failure.
            try {

                Set<String> keys = mParamsMap.keySet();
                for (Iterator<?> it = keys.iterator(); it.hasNext(); ) {
                    String key = it.next().toString();
                    String value = mParamsMap.get(key);
                    request.params(key, value);
                }
                Set<String> headkeys = mHeaderParamsMap.keySet();
                for (Iterator<?> it1 = headkeys.iterator(); it1.hasNext(); ) {
                    String key1 = it1.next().toString();
                    String value1 = mHeaderParamsMap.get(key1);
                    request.headers(key1, value1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs only when imageUris has entries; with an empty list the request carries just
            // the parameters and headers added above.
            try {

                // 将图片转换为文件放入到后续的file参数中
                if (imageUris != null && imageUris.size() > 0) {

                    // Counts only images that were written; it feeds the file name, so a failed
                    // image does not advance it.
                    int picIndex = 0;
                    List<String> imagePaths = new ArrayList<String>();
                    // Each Uri is decoded with the application context and the bounds 1080 and
                    // 1920, then re-encoded to its own JPEG file before being attached.
                    for (Uri imageUri : imageUris) {
                        FileOutputStream fos = null;
                        // 解码图片
                        Bitmap squareBitmap = DecodeUtils.decode(
                                mContext.getApplicationContext(), imageUri, 1080, 1920);

                        // A null Bitmap from decode makes compress throw a NullPointerException;
                        // the catch below logs it and that image is left out of imagePaths.
                        try {
                            // 将图片写到文件中
                            String imagePath = System
                                    .currentTimeMillis()
                                    + picIndex
                                    + ".jpg";
                            File dir = mContext.getApplicationContext()
                                    .getCacheDir();
                            // The name is computed left to right as a long plus an int, then
                            // ".jpg": at 1700000000000 ms with picIndex 2 it is
                            // "1700000000002.jpg", not the two numbers joined as text.
                            String filePath = dir.getPath() + File.separator
                                    + imagePath;
                            if (!dir.exists()) {
                                dir.mkdirs();// 如果不存在该文件夹则创建
                            }
                            File imageFile = new File(filePath);
                            // If the file cannot be created in the cache directory, the same name
                            // is used under a "DCIM" folder below PathUtils.getRootPath; filePath
                            // is reassigned so the later list entry points at the file that was
                            // actually written.
                            try {
                                if (!imageFile.exists()) {
                                    imageFile.createNewFile();
                                }
                            } catch (Exception ex) {
                                // 缓存目录下创建文件失败时改用DCIM目录
                                String fileSubCacheDir = "DCIM";
                                String fileFullPath = PathUtils.getRootPath(mContext.getApplicationContext()) + File.separator + fileSubCacheDir;
                                File dir1 = new File(fileFullPath);
                                if (!dir1.exists()) {
                                    dir1.mkdirs();
                                }
                                // 将图片写入到该目录下
                                filePath = dir1.getPath() + File.separator
                                        + imagePath;
                                imageFile = new File(filePath);
                                if (!imageFile.exists()) {
                                    imageFile.createNewFile();
                                }
                            }

                            fos = new FileOutputStream(imageFile);
                            // JPEG quality 45 keeps the upload small; the path is recorded only
                            // after compress returns, so a failure here leaves the image out.
                            squareBitmap.compress(Bitmap.CompressFormat.JPEG, 45,
                                    fos);
                            imagePaths.add(filePath);
                            // 计数器自动+1
                            picIndex++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // 回收图片对象所占有的内存
                            if (squareBitmap != null
                                    && !squareBitmap.isRecycled()) {
                                // The finally block recycles each decoded Bitmap right after it is
                                // written and closes the stream, so only one decoded image is held
                                // at a time.
                                squareBitmap.recycle();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }
                    // 遍历添加所有图片的路径到file参数中
                    int keyIndex = 0;
                    // Keys run "image0", "image1", … over the written files only, so they stay
                    // contiguous even when some Uris failed, e.g. three Uris with the middle one
                    // failing give image0 and image1.
                    for (String imagePath : imagePaths) {
                        request.params("image" + keyIndex, new File(imagePath));
                        keyIndex++;
                    }
                    // 将请求参数作为header加入请求
                    Set<String> keys1 = mParamsMap.keySet();
                    // In this non-multipart variant, when images are present every body parameter
                    // is also copied into the headers, after the files have been attached.
                    for (Iterator<?> it1 = keys1.iterator(); it1.hasNext(); ) {
                        String key1 = it1.next().toString();
                        String value1 = mParamsMap.get(key1);
                        request.headers(key1, value1);

                    }
                    Set<String> headkeys = mHeaderParamsMap.keySet();
                    for (Iterator<?> it1 = headkeys.iterator(); it1.hasNext(); ) {
                        String key1 = it1.next().toString();
                        String value1 = mHeaderParamsMap.get(key1);
                        request.headers(key1, value1);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is reported the same way as in the plain POST; the progress callback is
            // left empty, so no upload progress reaches the caller.
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    requestFinished(s);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    requestFinished("LocalConnectError");
                }

                @Override
                public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                }
            });
        } catch (Exception e) {
            // Dismisses without checking isShowing, then reports the failure as
            // "LocalConnectError" like the other paths.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            requestFinished("LocalConnectError");
        }

    }

    /**
     * 以multipart方式发送带图片的请求
     */

    public void startRequestUpImageForMultipart(String loadTips) {

        startOkGoRequestUpImageForMultipart(loadTips);
    }

    /**
     * Same flow as startOkGoRequestUpImage, with the body forced to multipart encoding; when
     * images are present the parameters are added again as form fields rather than as headers.
     */
    public void startOkGoRequestUpImageForMultipart(String loadTips) {
        try {
            if (isLoginSuccess.equals("false")) {
                Intent localIntent = new Intent(
                        AbstractActivity.reloginAction);
                AbstractActivity.localBroadcastManager.sendBroadcast(localIntent);
                requestFinished("LocalConnectError");
                return;
            }
            if (loadTips != null && !"".equals(loadTips)) {
                loadingDialog = new LoadingDialog(mContext);
                loadingDialog.setMessage(loadTips);
                loadingDialog.show();

            }
            PostRequest request = OkGo.<String>post(mUrlAddress);
            request.tag(this);
            // Forces multipart/form-data even when no file is attached, so the server always gets
            // a multipart body from this method.
            request.isMultipart(true);


            // As in the other upload, the sign is computed and stored before the parameters are
            // copied, so it goes out as a form field.
            String ticket = mParamsMap.get("ticket");

            if (!TextUtils.isEmpty(ticket)) {
                String sign = SignHelper.buildRequestMysign1("ticket", ticket, mParamsMap);

                // 向mParamsMap中添加sign参数
                mParamsMap.put("sign", sign);
            }


            try {
                Set<String> keys = mParamsMap.keySet();
                for (Iterator<?> it = keys.iterator(); it.hasNext(); ) {
                    String key = it.next().toString();
                    String value = mParamsMap.get(key);
                    request.params(key, value);
                }

                Set<String> headkeys = mHeaderParamsMap.keySet();
                for (Iterator<?> it1 = headkeys.iterator(); it1.hasNext(); ) {
                    String key1 = it1.next().toString();
                    String value1 = mHeaderParamsMap.get(key1);
                    request.headers(key1, value1);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // 将图片转换为文件放入到后续的file参数中
                if (imageUris != null && imageUris.size() > 0) {
                    // Image handling matches the non-multipart upload: each Uri is decoded,
                    // written as a quality-45 JPEG into the cache directory or the DCIM fallback,
                    // and recycled.
                    int picIndex = 0;
                    List<String> imagePaths = new ArrayList<String>();
                    for (Uri imageUri : imageUris) {
                        FileOutputStream fos = null;
                        // 解码图片
                        Bitmap squareBitmap = DecodeUtils.decode(
                                mContext.getApplicationContext(), imageUri, 1080, 1920);
                        try {
                            // 将图片写到文件中
                            String imagePath = System
                                    .currentTimeMillis()
                                    + picIndex
                                    + ".jpg";
                            File dir = mContext.getApplicationContext()
                                    .getCacheDir();
                            String filePath = dir.getPath() + File.separator
                                    + imagePath;
                            if (!dir.exists()) {
                                dir.mkdirs();// 如果不存在该文件夹则创建
                            }
                            File imageFile = new File(filePath);
                            try {
                                if (!imageFile.exists()) {
                                    imageFile.createNewFile();
                                }
                            } catch (Exception ex) {
                                // 缓存目录下创建文件失败时改用DCIM目录
                                String fileSubCacheDir = "DCIM";
                                String fileFullPath = PathUtils.getRootPath(mContext.getApplicationContext()) + File.separator + fileSubCacheDir;
                                File dir1 = new File(fileFullPath);
                                if (!dir1.exists()) {
                                    dir1.mkdirs();
                                }
                                // 将图片写入到该目录下
                                filePath = dir1.getPath() + File.separator
                                        + imagePath;
                                imageFile = new File(filePath);
                                if (!imageFile.exists()) {
                                    imageFile.createNewFile();
                                }
                            }
                            fos = new FileOutputStream(imageFile);
                            squareBitmap.compress(Bitmap.CompressFormat.JPEG, 45,
                                    fos);
                            imagePaths.add(filePath);
                            // 计数器自动+1
                            picIndex++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // 回收图片对象所占有的内存
                            if (squareBitmap != null
                                    && !squareBitmap.isRecycled()) {
                                squareBitmap.recycle();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }
                    // 遍历添加所有图片的路径到file参数中
                    int keyIndex = 0;
                    // Files are attached under "image0", "image1", … in the order they were
                    // successfully written.
                    for (String imagePath : imagePaths) {
                        request.params("image" + keyIndex, new File(imagePath));
                        keyIndex++;
                    }
                    // 向请求中加入请求参数
                    Set<String> keys1 = mParamsMap.keySet();
                    // When images exist, every text parameter is put into the request a second
                    // time; nothing new is added to mParamsMap here.
                    for (Iterator<?> it1 = keys1.iterator(); it1.hasNext(); ) {
                        String key1 = it1.next().toString();
                        String value1 = mParamsMap.get(key1);
                        request.params(key1, value1);

                    }
                    Set<String> headkeys = mHeaderParamsMap.keySet();
                    for (Iterator<?> it1 = headkeys.iterator(); it1.hasNext(); ) {
                        String key1 = it1.next().toString();
                        String value1 = mHeaderParamsMap.get(key1);
                        request.headers(key1, value1);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    requestFinished(s);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    requestFinished("LocalConnectError");
                }

                @Override
                public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                }
            });
        } catch (Exception e) {
            // Any failure outside the inner try blocks, including a null isLoginSuccess, ends as
            // "LocalConnectError" with the dialog closed.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            requestFinished("LocalConnectError");
        }

    }


    /**
     * 请求流
     *
     * @param handler
     * @param imageName 图片名
     * @param type      图片处理方式，0 或 1
     * @param file      图片保存的文件
     */
    public void startOkGoRequestImageStream(final Handler handler,
                                            final String imageName, final int type, final File file) {
        // Downloads a Bitmap with a GET to mUrlAddress; the parameters and headers are copied in
        // onBefore, and no login check, sign or dialog is used.
        GetRequest getRequest = OkGo.<Bitmap>get(mUrlAddress);
        getRequest.tag(this);
        getRequest.execute(new BitmapCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                Set<String> keys = mParamsMap.keySet();
                for (Iterator<?> it = keys.iterator(); it.hasNext(); ) {
                    String key = it.next().toString();
                    String value = mParamsMap.get(key);
                    request.params(key, value);

                }
                Set<String> headkeys = mHeaderParamsMap.keySet();
                for (Iterator<?> it = headkeys.iterator(); it.hasNext(); ) {
                    String key = it.next().toString();
                    String value = mHeaderParamsMap.get(key);
                    request.headers(key, value);

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure, type 0 and type 1 both send what=0 with a null obj; any other type
                // sends no message, so the Handler must not wait on one.
                Message m = null;
                if (type == 0) {
                    m = handler.obtainMessage(0, null);
                    handler.sendMessage(m);
                } else if (type == 1) {
                    m = handler.obtainMessage(0, null);
                    handler.sendMessage(m);
                }
            }

            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {

                Message m = null;
                // For type 0, the Drawable is wrapped from the downloaded Bitmap and sent with
                // what=0, after the file steps and the move of imageName+"_temp.png" to
                // imageName+".png" inside AsyncImageLoader.CACHE_FILE.
                if (type == 0) {
                    File tempFile = new File(AsyncImageLoader.CACHE_FILE, imageName
                            + "_temp.png");
                    if (bitmap != null) {
                        saveBitmap(file, bitmap);
                        Drawable drawable = new BitmapDrawable(bitmap);
                        file.delete();
                        copyFile(tempFile.getPath(), AsyncImageLoader.CACHE_FILE + File.separator
                                + imageName + ".png");

                        m = handler.obtainMessage(0, drawable);
                        handler.sendMessage(m);
                    } else {
                        m = handler.obtainMessage(0, null);
                        handler.sendMessage(m);
                    }

                } else if (type == 1) {
                    // For type 1, the Bitmap is saved to the given file and the Drawable is sent
                    // with what=0; a null Bitmap sends a null obj instead.
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        saveBitmap(file, bitmap);
                        m = handler.obtainMessage(0, drawable);
                        handler.sendMessage(m);
                    } else {
                        m = handler.obtainMessage(0, null);
                        handler.sendMessage(m);
                    }
                }
            }
        });
    }

    /**
     * 请求完成
     *
     * @param content
     */
    public void requestFinished(String content) {
        // The single exit point for text results; when the listener is null, for example after the
        // dialog was dismissed, the result is dropped without notice.
        if (mLoadListener != null) {
            mLoadListener.onObjLoaded(mTag, mUrlAddress, content);
        }
    }

    /**
     * @Title: getAndroidpnProperties
     * @Description: 从androidpn配置文件中读取指定key的值，读取不到时返回默认值
     * returns: String
     */
    public String getAndroidpnProperties(String key, String defaultValue) {
        // loadProperties never returns null and swallows its errors, so a missing resource or key
        // yields defaultValue through getProperty; each call reads the resource again.
        if (loadProperties() == null)
            return defaultValue;
        return loadProperties().getProperty(key, defaultValue);
    }

    /**
     * 加载raw目录下的androidpn配置文件到properties对象中
     *
     * @Title: loadProperties
     * @Description:
     * @return: Properties
     */
    protected Properties loadProperties() {
        Properties apiKeyProperties = new Properties();
        try {
            // getIdentifier returns 0 when there is no raw resource named "androidpn";
            // openRawResource then throws, the catch swallows it, and an empty Properties is
            // returned.
            int id = mContext.getResources().getIdentifier("androidpn", "raw",
                    mContext.getPackageName());
            InputStream in = mContext.getResources().openRawResource(id);
            try {
                apiKeyProperties.load(in);
            } finally {
                // The inner finally closes the stream even when load fails, before the outer catch
                // discards the error.
                in.close();
            }
        } catch (Exception e) {
        }
        return apiKeyProperties;
    }


    private void copyFile(final String oldPath,
                          final String newPath) {
        try {
            // Moves a file: it copies in 1444-byte chunks and then deletes the source. Nothing
            // happens when oldPath does not exist, and errors are only logged.
            int byteread = 0;
            final File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream;
                inStream = new FileInputStream(oldPath);
                try {
                    final FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        final byte[] buffer = new byte[1444];

                        while ((byteread = inStream.read(buffer)) != -1) {

                            fs.write(buffer, 0, byteread);


                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                // The source is deleted only after both streams are closed without an exception,
                // since an exception skips straight to the catch.
                oldfile.delete();
            }
        } catch (final Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * @param mBitmap
     */
    private void saveBitmap(final File f, final Bitmap mBitmap) {

        try {
            // A failure to create the file is ignored here; if the stream below also cannot open,
            // the method returns without writing anything.
            f.createNewFile();
        } catch (final IOException e) {

        }
        FileOutputStream fOut = null;
        try {

            fOut = new FileOutputStream(f);
        } catch (final Exception e1) {
            e1.printStackTrace();
        }
        if (fOut == null) {
            return;
        }

        // PNG is lossless, so Android ignores the quality value of 100; the stream is then flushed
        // and closed, and errors are only logged.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (final IOException e1) {
            e1.printStackTrace();
        }
        try {
            fOut.close();
        } catch (final IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 请求结果回调
     */
    public interface OnHttpLoadListener {

        /**
         * content is the response body or "LocalConnectError", and url is the full request URL
         * held in mUrlAddress when the result is reported.
         */
        void onObjLoaded(int tag, String url, String content);
    }
}
