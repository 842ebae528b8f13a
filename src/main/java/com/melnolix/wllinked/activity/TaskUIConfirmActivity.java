/*
 * Builds a task confirmation form at runtime from a task message passed in the intent as JSON,
 * then checks the entered values and submits them. onCreate parses the message (only for the
 * "NewNodes" flag), turns each ui entry into an input view or a button laid out two per row, and
 * records input views by name in uiViews. submitUI walks uiViews, checks and collects values, adds
 * hidden fields, location and uploaded image paths, and sends the result as request 23. Photos
 * come back through onActivityResult and are uploaded as request 22. On success each photo is
 * inserted into imageItems ahead of the trailing add tile, and imagePaths receives the server
 * paths.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.FileUtils;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.NumberUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DUI;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.model.UpdateAttachment;
import com.melnolix.wllinked.widget.gridview.MyGridView;
import com.melnolix.wllinked.activity.adapter.TaskUIImageGridAdapter;
import com.melnolix.wllinked.activity.adapter.ImageRemoveListener;
import app.driver.DriverOrderRequest;
import app.driver.MiscDriverBusiness;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 司机端
 */
@SuppressLint("NewApi")
public class TaskUIConfirmActivity extends BasicActivity implements
        ImageRemoveListener {
    /**
     * Form input views keyed by field name in insertion order, so submitUI visits fields in the
     * order they were built; a second field with the same name replaces the earlier view.
     */
    Map<String, View> uiViews = new LinkedHashMap<String, View>();

    public String photoDir = null;

    /**
     * 任务消息
     */
    private DMessage message = null;

    /**
     * 超围栏签收标识
     */
    private String overtimeValue = "0";

    /**
     * 拦截提醒标识
     */
    private String interceptValue = "0";

    /**
     * 确认按钮
     */
    Button confirmButton = null;

    /**
     * 当前用户界面对象
     */
    private DUI currentUI = null;

    /**
     * 图片Map
     */
    private HashMap<String, Object> pendingImageMap = new HashMap<String, Object>();

    /**
     * 图片集合
     */
    private List<Map<String, Object>> imageItems = new ArrayList<Map<String, Object>>();

    /**
     * 图片路径
     **/
    private ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * 适配器
     **/
    public BaseAdapter imageAdapter;

    /**
     * 上传图片路径标识
     **/
    Uri cameraUri;
    static AlertDialog dialog = null;

    /**
     * Request flag copied from the intent; onCreate parses the message only for "NewNodes", and
     * submitUI sends a request only for that flag.
     */
    private String taskFlag = "";
    /**
     * 消息ID
     **/
    Long messageId;

    /**
     * orderId and scanCode come from the intent and are passed unchanged to the node-scan request.
     */
    private String orderId;
    private String scanCode;

    /**
     * Name of the last scan field built, later the field a scan was opened for; the code returned
     * for request 10 is written into the view stored under this name.
     */
    String scanUIName;
    /**
     * Name of the last "s" text field built; it is only assigned in this class.
     */
    String textUIName;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static dialog so it no longer refers to a window of this activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void actionBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_confirm_activity);

        setTimesText("任务信息");
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);

        photoDir = FileUtils.getSysPath(getApplicationContext()) + File.separator + "DCIM";
        uiViews = new LinkedHashMap<String, View>();

        Intent intent = this.getIntent();

        //获取传递过来的信息
        String taskFlag = intent.getStringExtra("TaskFlagKey");
        this.taskFlag = taskFlag;
        orderId = intent.getStringExtra("orderId");
        scanCode = intent.getStringExtra("mCurrentScanCode");

        String result = intent.getStringExtra("DmessageKey");

        // Only the "NewNodes" flag parses the payload; with any other flag, or when parsing
        // returns null, the return below leaves the form empty.
        if ("NewNodes".equals(taskFlag)) {
            message = parseMessage(result);
        }

        if (message == null) {
            return;
        }
        messageId = message.getMessageId();

        //操作命令集
        int index = 0;

        //添加按钮LinearLayout
        LinearLayout.LayoutParams linearLayoutLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of each button row, in pixels as LayoutParams margins are.
        linearLayoutLLP.leftMargin = 20;
        linearLayoutLLP.rightMargin = 20;

        LinearLayout buttonLL = null;

        // uiCount starts at 1, so the first button raises it to 2, which makes isOdd true and
        // opens a new row; the second button (3) joins that row and the third (4) opens another.
        // Buttons 1, 3, 5 start rows and 2, 4 fill them.
        int uiCount = 1;
        for (DUI ui : message.getUis()) {
            //隐藏字段的值作为拦截提醒标识
            if ("hide".equals(ui.getType())) {

                // Each hidden entry overwrites interceptValue, so with several hidden entries the
                // last one's value is what submitUI sends for "拦截提醒".
                interceptValue = ui.getValue();
                continue;
            }

            if (ui.beButtonType()) {//按钮
                uiCount += 1;
                boolean isOdd = uiCount % 2 == 0;//是否按钮为奇数
                if (isOdd) {//奇数按钮另起一排
                    buttonLL = new LinearLayout(this);

                    buttonLL.setLayoutParams(linearLayoutLLP);
                    buttonLL.setOrientation(LinearLayout.HORIZONTAL);
                    // index counts views inserted so far, so generated rows and fields go into
                    // ui_relativeLayout in message order from position 0, ahead of children the
                    // layout already held.
                    addViewAt(buttonLL, index);
                    index += 1;
                }
                addButton(buttonLL, ui, isOdd);
            } else {
                addUIView(ui, index);
                index += 1;
            }
        }
    }

    /**
     * 返回参数
     **/
    @Override
    protected void onSuccessResponse(int which, String object) {
        // Request 23 is the node-scan submission sent by submitUI.
        if (which == 23) {//提交任务
            if (null != confirmButton) {
                // Re-enabled on both success and error so the user can press again.
                confirmButton.setEnabled(true);
            }
            try {
                // The parse only decides whether the success toast appears; both branches return
                // the raw response under "meg" with RESULT_OK and close the screen.
                JSONObject json = new JSONObject(object);
                showToast("操作成功!");
                Intent intent = new Intent(TaskUIConfirmActivity.this, NodeScanCaptureScanActivity.class);
                intent.putExtra("meg", object);
                setResult(RESULT_OK, intent);
                finish();
            } catch (JSONException e) {
                Intent intent = new Intent(TaskUIConfirmActivity.this, NodeScanCaptureScanActivity.class);
                intent.putExtra("meg", object);
                setResult(RESULT_OK, intent);
                finish();
                e.printStackTrace();
            }

        } else if (which == 22) {
            /**
             *上传图片
             */
            UpdateAttachment newAttachment = GsonUtils.createObjectByJsonStr(object, UpdateAttachment.class);

            //判断返回集合大小
            if (newAttachment == null || newAttachment.getList().size() <= 0) {
                // An empty or unparsable attachment list leaves imageItems and imagePaths
                // untouched, so the pending photo never reaches the grid.
                showToast("处理错误，请重试");
                return;
            }

            //判断图片集合
            if (imageItems != null && imageItems.size() == 0) {
                // Guards the get(size - 1) below: the list normally ends with the add tile (type
                // 1) made in addUIView, but if it is empty one is created here.
                HashMap<String, Object> newHashMap = new HashMap<String, Object>();
                newHashMap.put("imageItem", R.mipmap.add_icon);
                newHashMap.put("type", 1);
                imageItems.add(newHashMap);
            }

            // The add tile is taken off the end and put back after the new photo, e.g. [photo1,
            // add] becomes [photo1, pending, add]; pendingImageMap was filled in onActivityResult
            // just before the upload.
            Map<String, Object> beforeMap = imageItems.get(imageItems.size() - 1);

            imageItems.remove(beforeMap);
            imageItems.add(pendingImageMap);
            imageItems.add(beforeMap);
            // The returned server paths are what submitUI later sends as a JSON array under
            // "images".
            imagePaths.addAll(newAttachment.getList());
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onErrorResponse(int which, ErrorResponseBean errorResponse) {
        if (which == 23) {//提交任务
            if (null != confirmButton) {
                confirmButton.setEnabled(true);
            }
            // The server message is shown; after an upload error pendingImageMap is not added to
            // the grid.
            showToast(errorResponse.getMsg());
        } else if (which == 22) {//上传图片
            showToast(errorResponse.getMsg());
        }
    }

    private void addViewAt(View tv, int index) {
        LinearLayout uiRelativeLayout = (LinearLayout) findViewById(R.id.ui_relativeLayout);
        uiRelativeLayout.addView(tv, index);
    }

    private void addButton(LinearLayout ll, DUI ui, boolean isOdd) {

        //设置按钮属性
        LinearLayout.LayoutParams buttonLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (40 * context.getResources().getDisplayMetrics().density), 1.0f);

        // The first button of a row gets a right margin of 5, the second a left margin of 30; both
        // sit 10 px below the row top.
        if (isOdd) {
            buttonLLP.gravity = Gravity.RIGHT;
            buttonLLP.rightMargin = 5;
            buttonLLP.topMargin = 10;
        } else {
            buttonLLP.gravity = Gravity.LEFT;
            buttonLLP.leftMargin = 30;
            buttonLLP.topMargin = 10;
        }

        Button button = new Button(this);
        button.setBackgroundResource(R.drawable.corners_theme_blue);
        button.setText(ui.getName());

        // The listener is given the field definition and its own button.
        button.setOnClickListener(new TaskUIButtonClickListener(this, ui, button));

        if (!isOdd) {//左对齐时左侧内边距10像素
            button.setPadding(10, 0, 0, 0);
        }
        ll.addView(button, buttonLLP);
    }

    /**
     * 收集界面输入并提交任务
     **/
    void submitUI(DUI tui, boolean isLocation) {
        // taskMessage is assigned only for the four listed flags, and onCreate builds message only
        // for "NewNodes".
        DMessage taskMessage = null;
        currentUI = tui;
        if ("NewNodes".equals(taskFlag) || "LoadingComplete".equals(taskFlag) || "SHIPNodes".equals(taskFlag)
                || "RECEIVER_DELIVERY_SCAN".equals(taskFlag)) {
            taskMessage = message;
        }

        UMessage umessage = new UMessage();
        umessage.setButton(tui.getName());
        umessage.setMessageId(messageId);

        //隐藏字段直接提交
        Map<String, DUI> uiMap = new LinkedHashMap<String, DUI>();
        // uiMap lets the view loop below look up each input's definition by name; hidden entries
        // have no view and are added to the message here directly.
        for (DUI ui : taskMessage.getUis()) {
            uiMap.put(ui.getName(), ui);
            // The "拦截提醒" hidden field sends interceptValue from onCreate instead of its own value;
            // other hidden fields send their parsed value.
            if (ui.getType().equals("hide") && ui.getName().equals("拦截提醒")) {
                umessage.addUI(new UUI(ui.getType(), ui.getName(), interceptValue));
                continue;
            }
            if (ui.getType().equals("hide")) {
                umessage.addUI(new UUI(ui.getType(), ui.getName(), ui.getValue()));
            }
        }

        //校验并收集输入控件的值
        String result = "";
        // Each failed check overwrites result, so when several fields fail only the last message
        // in iteration order is shown; values are still added to umessage, but nothing is sent
        // unless result stays empty.
        for (Map.Entry<String, View> me : uiViews.entrySet()) {
            String key = me.getKey();
            View view = me.getValue();
            String value = "";
            if (uiMap.containsKey(key)) {
                DUI ui = uiMap.get(key);
                if (view instanceof TextView) {
                    value = ((TextView) view).getText().toString();
                    // Decimal fields: an empty input becomes "0" and then goes through the same
                    // check; parsing and re-formatting normalises the text, e.g. "12" becomes
                    // "12.0", while "abc" ends in the catch.
                    if (ui.getType().equals("d")) {
                        if (((TextView) view).getText().toString().length() == 0) {
                            value = "0";
                        }
                        try {
                            value = String.valueOf(Double.parseDouble(value));
                            if (!NumberUtils.isPositiveNumber(value)) {
                                result = "不允许输入负数,0和非数字";
                            }
                        } catch (NumberFormatException e) {
                            result = "不允许输入负数,0和非数字";
                        }
                    }
                    if (ui.getType().equals("s")) {
                        // Required text must be non-empty, and any text is limited to 200
                        // characters.
                        if (ui.getRequired() && ((TextView) view).getText().toString().length() == 0) {
                            result = "必须填写";
                        }
                        if (((TextView) view).getText().toString().length() > 200) {
                            result = " 输入过长，最多200字.";
                        }
                        if (value.length() == 0) {
                            value = "";
                        }
                    }
                    if (ui.getType().equals("st") || ui.getType().equals("vst")) {
                        // Scan fields keep their EditText in uiViews, so this cast holds for "st"
                        // and "vst".
                        value = ((EditText) view).getText().toString();
                        if (value.length() == 0 && ui.getRequired()) {
                            result = "条码号不能为空.";
                        }
                    }
                } else if (view instanceof Spinner) {
                    // A spinner submits the text of its selected option; addUIView selects index 0
                    // when building it.
                    value = ((Spinner) view).getSelectedItem().toString();
                } else if (view instanceof MyGridView && ui.getRequired() && imageItems.size() == 1
                        && !tui.getName().equals("强制签收")) {
                    // The photo grid counts as empty when imageItems holds only the add tile (size
                    // 1); a "强制签收" press skips this check. Grid fields submit an empty value, and
                    // the photos go in the "images" entry below.
                    result = "请上传照片";
                }
                umessage.addUI(new UUI(ui.getType(), key, value));
            }
        }

        // overtimeValue defaults to "0" and is sent under the button's own name.
        if (tui.getName() != null && tui.getName().equals("超围栏签收")) {
            umessage.addUI(new UUI(tui.getType(), tui.getName(), overtimeValue));
        }
        if (isLocation) {
            // Adds "定位点" with the value of the passed definition; when addUIView calls this for a
            // list field, that is the list's raw option string.
            umessage.addUI(new UUI(tui.getType(), "定位点", tui.getValue()));
        }

        //图片路径
        if (imageItems.size() > 1 && imagePaths.size() > 0) {
            String data = GsonUtils.createJsonStrByObject(imagePaths);
            umessage.addUI(new UUI("im", "images", data));
        } else {
            umessage.addUI(new UUI("im", "images", ""));
        }

        if (TextUtils.isEmpty(result)) {
            // Only "NewNodes" sends a request; for other flags a valid form sends nothing.
            if ("NewNodes".equals(taskFlag)) {
                //获取用户用户登录的编号
                String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                // Request id 23 routes the reply to branch 23 of onSuccessResponse or
                // onErrorResponse.
                DriverOrderRequest orderRequest = new DriverOrderRequest(context, 23, httpLoadListener);
                orderRequest.driverNodeScan(userId, orderId, scanCode, umsgJson, getResources().getString(R.string.request_loading));
            }
        } else {
            showToast(result);
            if (null != confirmButton) {
                // Re-enabled so the user can correct the input and press again.
                confirmButton.setEnabled(true);
            }
        }
    }

    private void addUIView(DUI ui, int index) {
        //获取该界面的LinearLayout的布局对象
        LinearLayout uiRelativeLayout = (LinearLayout) findViewById(R.id.ui_relativeLayout);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 10;
        llp.leftMargin = 30;
        llp.rightMargin = 20;

        if ("i".equals(ui.getType())) {//文本数字
            EditText tv = new EditText(this);

            // "i" fields accept digits only and get no check in submitUI; their text is sent as
            // typed.
            tv.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv.setSingleLine(true);
            tv.setHint(ui.getName());

            tv.setPadding(10, 0, 0, 0);
            uiRelativeLayout.addView(tv, index, llp);

            uiViews.put(ui.getName(), tv);
        } else if ("d".equals(ui.getType())) {//小数
            EditText tv = new EditText(this);

            tv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            tv.setSingleLine(true);
            tv.setHint(ui.getName());
            tv.setPadding(10, 0, 0, 0);
            uiRelativeLayout.addView(tv, index, llp);

            uiViews.put(ui.getName(), tv);
        } else if ("s".equals(ui.getType())) {//文本字符串
            EditText tv = new EditText(this);

            tv.setHint(ui.getName());

            tv.setPadding(10, 0, 0, 0);
            uiRelativeLayout.addView(tv, index, llp);

            textUIName=ui.getName();

            uiViews.put(ui.getName(), tv);

        } else if ("st".equals(ui.getType())) {//扫码字段
            // A scan field is an inflated row, but uiViews gets its EditText, so submitUI and the
            // scan result read and write the text directly.
            View item = View.inflate(this, R.layout.layout_scan_text_view_sub, null);
            //扫码获得的信息填写的位置
            EditText text = (EditText) item.findViewById(R.id.scan_text);
            //提示内容
            text.setHint(ui.getName());
            //扫码图片
            ImageView image = (ImageView) item.findViewById(R.id.scan_text_image);
            // The scan icon's listener is given the field definition; openScan records the field
            // in scanUIName.
            image.setOnClickListener(new TaskUIItemNameClickListener(this, ui));
            scanUIName=ui.getName();
            item.setPadding(10, 0, 0, 0);

            uiRelativeLayout.addView(item, index, llp);

            uiViews.put(ui.getName(), text);

        } else if ("l".equals(ui.getType())) {//列表(单选框)
            Spinner spinner = new Spinner(this);
            //选中内容
            String[] menuDataStr = ui.getValue().split(",");

            // 建立数据源
            ArrayAdapter<String> adapterd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menuDataStr);

            // 绑定 Adapter到控件
            adapterd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(adapterd);

            spinner.setVisibility(View.VISIBLE);

            //默认选中单选框第一项
            spinner.setSelection(0);

            spinner.setPadding(10, 0, 0, 0);
            uiRelativeLayout.addView(spinner, index, llp);

            uiViews.put(ui.getName(), spinner);

            /**
             *少于2个选项时直接提交
             */
            if (menuDataStr != null && menuDataStr.length < 2) {
                // With fewer than two options there is nothing to choose, e.g. value "A", so the
                // form is submitted at once from within onCreate; only fields built before this
                // one are in uiViews at that point.
                submitUI(ui, true);
            }

        } else if ("lpi".equals(ui.getType())) {//拍照上传图片
            MyGridView gridView = (MyGridView) View.inflate(this, R.layout.gridview, null);

            HashMap<String, Object> newHashMap = new HashMap<String, Object>();
            newHashMap.put("imageItem", R.mipmap.add_icon);
            newHashMap.put("type", 1);
            // Seeds imageItems with the add tile (type 1) that stays last; the adapter is built on
            // this same list, so later inserts and removals appear after notifyDataSetChanged.
            imageItems.add(newHashMap);

            //适配数据源
            imageAdapter = new TaskUIImageGridAdapter(imageItems, this, this);
            gridView.setAdapter(imageAdapter);

            // Taps on grid tiles are handled by ImageGridItemClickListener.
            gridView.setOnItemClickListener(createItemClickListener());

            gridView.setPadding(0, 0, 0, 20);
            uiRelativeLayout.addView(gridView, index, llp);

            uiViews.put(ui.getName(), gridView);
        }else if ("vst".equals(ui.getType())){//扫码整车字段
            View item = View.inflate(this, R.layout.layout_vehicle_scan_text_view_sub, null);
            //扫码获得的信息填写的位置
            EditText text = (EditText) item.findViewById(R.id.vehicle_scan_text);
            //提示内容
            text.setHint(ui.getName());
            //扫码图片
            ImageView image = (ImageView) item.findViewById(R.id.vehicle_scan_text_image);
            // Vehicle scan fields use TaskUIItemNameListener rather than the listener of "st"
            // fields.
            image.setOnClickListener(new TaskUIItemNameListener(this,ui));
            scanUIName=ui.getName();
            item.setPadding(10, 0, 0, 0);

            uiRelativeLayout.addView(item, index, llp);

            uiViews.put(ui.getName(), text);

        }
    }

    /**
     * 显示选择界面
     **/
    public AdapterView.OnItemClickListener createItemClickListener(){
        AdapterView.OnItemClickListener itemClickListener = new ImageGridItemClickListener(this);
        return itemClickListener;
    }

    /**
     * 图片选择框
     **/
    final void showPhotoDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(TaskUIConfirmActivity.this);
        // The dialog listener receives the index of the tapped item in this order.
        String[] addressStr = {"拍照", "从相册选择", "取消"};
        mBuilder.setItems(addressStr, new ImageSourceDialogListener(this));
        // Kept in a static field shared by every instance; onDestroy dismisses and clears it.
        dialog = mBuilder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIn) {
        super.onActivityResult(requestCode, resultCode, dataIn);
        switch (requestCode) {
            // Request 0: cameraUri must already point at the captured photo; the photo is staged
            // in pendingImageMap and uploaded as request 22, and it joins the grid only when that
            // upload succeeds.
            case 0:
                //将本地拍摄好的照片显示出来
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        //获取用户用户登录的编号
                        String opearID = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

                        pendingImageMap = new HashMap<String, Object>();
                        //图片本地地址
                        pendingImageMap.put("IMAGE_FILE", cameraUri);
                        //用于标识显示图片类型
                        pendingImageMap.put("type", 0);

                        MiscDriverBusiness imageRequest = new MiscDriverBusiness(context, 22, httpLoadListener);
                        imageRequest.uploadAttachment(opearID, cameraUri, "");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            // Request 1: the picked image's Uri is staged and uploaded the same way as a camera
            // photo.
            case 1:
                //将本地选择的照片显示出来
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri uri = dataIn.getData();

                        //获取用户用户登录的编号
                        String opearID = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

                        pendingImageMap = new HashMap<String, Object>();
                        //图片本地地址
                        pendingImageMap.put("IMAGE_FILE", uri);
                        //用于标识显示图片类型
                        pendingImageMap.put("type", 0);

                        MiscDriverBusiness imageRequest = new MiscDriverBusiness(context, 22, httpLoadListener);
                        imageRequest.uploadAttachment(opearID, uri, "");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Request 2 returns the tile position to delete in "deletePos"; a missing
                        // extra gives -1 and leaves both lists unchanged, otherwise the same index
                        // is removed from imageItems and imagePaths.
                        int deletePos = dataIn.getIntExtra("deletePos", -1);
                        if (deletePos != -1) {
                            imageItems.remove(deletePos);
                            imagePaths.remove(deletePos);
                            imageAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                    }
                }
                break;
            // Request 10 is started by openScan; the scanned code replaces the text of the field
            // named by scanUIName.
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    ((EditText) uiViews.get(scanUIName)).setText(dataIn.getStringExtra(OrderQrCodeCaptureScanActivity.RECEIVER_QR_CODE_KEY));
                }
                break;
        }
    }

    //打开扫码界面
    protected void openScan(String uiNames) {

        // Records which field the scan is for; the scanned code is written into it on result 10.
        scanUIName=uiNames;
        // The scan screen is titled with the field name.
        Intent intent = new Intent(this, OrderQrCodeCaptureScanActivity.class);
        intent.putExtra(OrderQrCodeCaptureScanActivity.TITLE_KEY, uiNames);
        startActivityForResult(intent, 10);
    }

    private DMessage parseMessage(String msgStr) {
        Date temptDate;
        DMessage msg = null;
        try {
            // Missing keys fall back to the defaults given; a null or malformed msgStr throws, the
            // exception is caught below, and null is returned.
            JSONObject obj = new JSONObject(msgStr);
            Long temptID = 0l;
            Long messageId = obj.optLong("messageId", 0);
            String title = obj.optString("title", "");
            String type = obj.optString("type", "COMMIT");
            String imageName = obj.optString("imageName", "");
            String message = obj.optString("message", "");
            Date validTime;
            // A zero or missing timestamp becomes the current time, e.g. "validTime": 0; any other
            // number is read as epoch milliseconds.
            if (0 != obj.optLong("validTime", 0)) {
                temptDate = new Date(obj.optLong("validTime", 0));
                validTime = temptDate;
            } else {
                validTime = new Date();
            }
            Date createTime;
            if (0 != obj.optLong("createTime", 0)) {
                temptDate = new Date(obj.optLong("createTime", 0));
                createTime = temptDate;
            } else {
                createTime = new Date();
            }
            Date finishTime;
            if (0 != obj.optLong("finishTime", 0)) {
                temptDate = new Date(obj.optLong("finishTime", 0));
                finishTime = temptDate;
            } else {
                finishTime = new Date();
            }

            String status = obj.optString("status", "OPEN");
            // Keeps createTime as its JSON text, e.g. a number comes back as its decimal digits,
            // or "" when missing.
            String createTimeString = obj.optString("createTime", "");
            String transactionName = obj.optString("transactionName", "");
            String transactionUrl = obj.optString("transactionUrl", "");
            msg = new DMessage(temptID, messageId, title, type, imageName, message,
                    validTime, createTime, finishTime,
                    status, createTimeString,
                    transactionName,
                    transactionUrl);
            // Without "uis" the message has no ui entries; each array element is read as a string
            // and parsed again, so elements must be JSON objects.
            String uiStr = obj.optString("uis", null);

            if (uiStr != null) {
                JSONArray array = new JSONArray(uiStr);
                for (int i = 0; i < array.length(); i++) {
                    uiStr = array.getString(i);
                    obj = new JSONObject(uiStr);
                    String uitype = obj.optString("type", "");
                    String name = obj.optString("name", "");
                    Boolean required = obj.optBoolean("required", false);
                    String value = obj.optString("value", "");
                    DUI newUI = new DUI(uitype, name, required, value);
                    msg.addUI(newUI);
                }
            }
        } catch (Exception e) {
            // If a later ui entry fails, msg is still returned with the entries added before it.
            e.printStackTrace();
        }
        return msg;
    }

    protected boolean isVersionNewer(String uuiCode) {
        boolean isnew = false;
        try {
            PackageManager packageManager = getPackageManager();
            String packageName = this.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            // Compares dot-separated parts in order and returns false as soon as a local part is
            // lower, e.g. local "1.2.3" against "1.3.0" stops at 2 < 3; otherwise it returns true
            // once any part was compared, e.g. "1.3.0" against "1.2.0". The number of local parts
            // drives the loop, and a non-numeric part throws NumberFormatException out of the
            // method.
            String[] localcodeStr = packageInfo.versionName.split("\\.");
            String[] uuicodeStr = uuiCode.split("\\.");
            for (int i = 0; i < localcodeStr.length; i++) {
                if (Integer.parseInt(localcodeStr[i]) < Integer.parseInt(uuicodeStr[i])) {
                    return false;
                }
                isnew = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, the result is false.
            e.printStackTrace();
            isnew = false;
        }
        return isnew;
    }

    /**
     * 删除图片
     */
    @Override
    public void removeItem(int position) {
        // -1 is ignored; otherwise the same position is removed from both lists and the grid is
        // refreshed.
        if (position != -1) {
            imageItems.remove(position);
            imagePaths.remove(position);
            imageAdapter.notifyDataSetChanged();
        }
    }
}
