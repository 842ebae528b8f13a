/*
 * Builds a form at runtime from the DUI list passed in the launching Intent, then sends the
 * entered values as a UMessage to the server request chosen by the "type" extra. In the "boxbind"
 * case, with no network or with an "isoffline" extra, it instead saves the binding to the local
 * order-detail database, after checking box-number rules stored on the order list row.
 * readIntentData calls addUiViews, which fills the views and buttons maps keyed by DUI name;
 * submitUi reads those maps back, so a field's name is its identity from form building through
 * submission. Photo uploads and server replies return through onSuccessResponse with numeric tags
 * matching those given to each request object, and switchStep swaps the main form, verify-code and
 * image-picking panels.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.NumberUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.ImageGridAdapter;
import com.melnolix.wllinked.activity.adapter.OrderActionListener;
import com.melnolix.wllinked.database.bindbox.BindboxDaoSession;
import com.melnolix.wllinked.database.bindbox.OrderDetailDao;
import com.melnolix.wllinked.database.bindbox.OrderListDao;
import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DUI;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.model.UpdateAttachment;
import com.melnolix.wllinked.util.NetWorkUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.wllinked.widget.gridview.MyGridView;

import app.driver.DriverFeeRequest;
import app.driver.DriverOrderRequest;
import app.driver.MiscDriverBusiness;
import app.driver.OrderExceptionBusiness;
import app.driver.OrderRequest;
import app.driver.TenderRequest;
import app.client.upgrade.util.PathUtils;
import org.apache.commons.lang.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示详单页面
 */
@SuppressLint("HandlerLeak")
public class BindBoxDuiListActivity extends BasicActivity implements OrderActionListener {

    /**
     * Intent extra keys, from here down to arriveConfirmCodeExtraKey, that the launching screen
     * must use; readIntentData and submitUi read extras by these exact strings, so renaming a
     * value breaks every caller still putting extras under the old key.
     */
    public static String titleExtraKey = "SIGN_ORDER_INFO_TITLE_KEY";

    public static String subTitleExtraKey = "SIGN_ORDER_INFO_TITLE_SUB_KEY";

    public static String typeExtraKey = "SIGN_ORDER_INFO_TYPE_KEY";

    public static String orderIdExtraKey = "SIGN_ORDER_INFO_ORDERID_KEY";

    public static String duiListExtraKey = "SIGN_ORDER_INFO_DUI_LIST_KEY";

    public static String unitExtraKey = "SIGN_ORDER_UNIT";

    /**
     * Holds the raw remaining quantity; the companion "show" key below is preferred for display
     * and falls back to this one when it is missing or the literal text "null".
     */
    public static String leaveQuantityExtraKey = "SIGN_ORDER_UNIT_LEAVEQUANTITY";

    public static String leaveQuantityShowExtraKey = "SIGN_ORDER_UNIT_LEAVEQUANTITYSHOW";

    /**
     * Read with getLongExtra and a default of -1, so a launch without this extra submits a message
     * id of -1.
     */
    public static String messageIdExtraKey = "SIGN_ORDER_INFO_MESSAGEID_KEY";

    /**
     * Read only when submitUi handles type "scanExceptionReport", where it replaces the order id
     * as the key sent with the report.
     */
    public static String scanExceptionOperCodeExtraKey = "SCAN_EXCEPTION_OPER_CODE_KEY";

    /**
     * Read only when submitUi handles type "arrivalConfirm", where it is passed to
     * arrivalConfirmOrder as an extra query string.
     */
    public static String arriveConfirmCodeExtraKey = "ARRIVE_CONFIRM_CODE_KEY";

    /**
     * Chooses the submitUi branch; each listed value maps to one request and request tag, and any
     * value not listed falls through to the plain sign request with tag 2.
     */
    String type = "";

    String orderId;

    String unit;

    private String leaveQuantity;

    /**
     * Defaults to 1 when the Intent lacks "waitType"; only the signOrder call in the default
     * submit branch uses it.
     */
    private int waitType;

    /**
     * Tracks which panel switchStep last showed; switchStep's case labels 1, 2 and 3 are the
     * literal values of STEP_MAIN, STEP_VERIFY and STEP_IMAGE, so those constants and the labels
     * must change together.
     */
    private int step = 1;

    /**
     * Holds the DUI list and message id from the Intent; addUiViews builds the form from it and
     * submitUi walks the same list to build the reply.
     */
    private DMessage message = null;

    private static int STEP_MAIN = 1;

    static int STEP_VERIFY = 2;

    static int STEP_IMAGE = 3;

    /**
     * Maps each DUI name to the input view created for it; LinkedHashMap keeps form order, so
     * submitUi adds field values to the UMessage in on-screen order, and a second DUI with the
     * same name replaces the earlier view here.
     */
    Map<String, View> views = new LinkedHashMap<String, View>();

    /**
     * Receives only buttons named "强制签收", "签收", "拒收" or "确认"; other button DUIs are built but not
     * recorded.
     */
    Map<String, View> buttons = new LinkedHashMap<String, View>();

    /**
     * Describes the photo currently being uploaded; onActivityResult replaces it on each capture
     * or pick, and onSuccessResponse inserts it into imageItems once the server returns a path.
     */
    private HashMap<String, Object> imageMap = new HashMap<String, Object>();

    /**
     * Model of the image grid; after the "lpi" field is built the last entry is the add tile (type
     * 1) and photos are inserted before it, so a size of 1 means no photo has been added.
     */
    private List<Map<String, Object>> imageItems = new ArrayList<Map<String, Object>>(); // 表示图片url集

    /**
     * Server paths returned by uploads, appended in upload order; submitUi serialises the whole
     * list as JSON under "images".
     */
    private ArrayList<String> imagePaths = new ArrayList<String>(); // 表示从服务端返回的图片路径值的集合

    /**
     * Sent as the value of the "超围栏签收" and "强制签收" entries in submitUi; nothing in this class
     * changes it from "0".
     */
    String overLimit = "0";

    /**
     * Directory for camera capture files, set in onCreate to the storage path plus "DCIM".
     */
    public String photoDir = null;

    /**
     * Plain file Uri of the latest capture file; the upload in onActivityResult uses it even on
     * Android 7+, where the camera itself was given a FileProvider Uri.
     */
    private Uri captureUri;

    /**
     * Re-enabled after a validation failure, an error response or a completed request; several
     * paths check it for null before use.
     */
    Button confirmButton = null;

    /**
     * The button DUI of the latest submit; onErrorResponse reads its name to decide whether to
     * start the verify countdown.
     */
    DUI currentUi = null;

    /**
     * Cleared by a hidden field named "isChooseGallery" whose required flag is true; switchStep
     * then hides the gallery option in the image panel.
     */
    private boolean galleryEnabled = true;

    /**
     * Set to confirmButton only when the submitted button is "获取校验码"; startVerifyCountdown does
     * nothing while this is null.
     */
    Button verifyButton = null;

    /**
     * Sent by bindOffline as the "定位点" value of the offline record; no method in this class
     * assigns it.
     */
    String location = "";

    private String driverId;

    /**
     * In both offline-mode branches of the box binding, work goes ahead only when this equals
     * "true"; any other value, null included, shows a toast instead.
     */
    private String shipSign = "";

    /**
     * Remembers which field a QR scan was started for, so fillScanResult writes the result into
     * that field's EditText.
     */
    private String scanUiName;

    private TextView titleView;

    private ImageView cancelImage;

    private View titleLayout;

    private View verifyTitleLayout;

    private View scrollLayout;

    private View verifyLayout;

    private View chooseImageLayout;

    private LinearLayout contentLayout;

    public BaseAdapter imageAdapter;

    /**
     * Passed to startGpsLocation in onCreate as the handler that receives location results.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new BindBoxResultHandler(this);

    Handler countdownHandler = new BindBoxCountdownHandler(this);

    /**
     * Replaced on each countdown start; the old timer is cancelled first so only one countdown
     * task runs.
     */
    Timer countdownTimer;

    boolean enableFlag = true;

    /**
     * In the "boxbind" branch, true selects the batch-rule request online or bindOffline offline
     * instead of box-number rule binding.
     */
    boolean offlineMode = false;

    /**
     * When checked, bindByRules stores the box as "无法识别" with quantities cleared instead of
     * checking the typed box number.
     */
    CheckBox boxNoReadCheck;

    /**
     * Filled in bindByRules with each rule's "boxNo2" value and only ever read through
     * Collections.max, so values added by earlier attempts on the same rules do not change the
     * result.
     */
    List<Integer> boxNoLengths = new ArrayList<Integer>();

    /**
     * DAOs created lazily in initViews from the DatabaseManager session; the rule checks query
     * them directly with raw where clauses.
     */
    private OrderListDao orderListDao;
    private OrderDetailDao orderDetailDao;
    /**
     * Last result list from verifyBindRules, reused while setting P1 on each matching detail.
     */
    private List<OrderDetail> orderDetails;

    /*
     * (non-Javadoc)
     * @see com.melnolix.wllinked.activity.BasicActivity#onCreate(android.os.Bundle)
     */@Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class sets up context and other shared members used below, so super.onCreate
        // must come first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_box_sign_detail_activity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 设置窗体宽高
        // Pairs with finish(), which plays the bottom push animations when leaving, so the screen
        // slides in and out from the bottom.
        getWindow().setWindowAnimations(R.style.AnimBottom);
        photoDir = PathUtils.getStoragePath(getApplicationContext()) + File.separator + "DCIM";
        // initViews must run before readIntentData because addUiViews inserts the generated fields
        // into contentLayout, which initViews looks up.
        initViews();
        // Builds the form; the code below then assumes the DUI list contained a field named "箱号",
        // since it casts and uses views.get("箱号") without a null check.
        readIntentData();
        // Location tracking starts here and stops in submitUi, so a position is being collected
        // for the whole time the form is open.
        startGpsLocation(refreshHandler, context);
        boxNoReadCheck.setOnCheckedChangeListener(new BoxNumberCheckListener(this));
        // Prefilling runs when the device is offline or the launcher marked the record with
        // "isoffline"; the box number always comes from the "boxNo" extra in that case.
        if (!NetWorkUtils.isNetworkAvailable(context) || getIntent().getStringExtra("isoffline") != null) {

            ((EditText) views.get("箱号")).setText(getIntent().getStringExtra("boxNo"));
            // Only when "REJECT_QUANTITY" is present are the other saved quantities read; the
            // launcher must then also send the extras for every one of these fields that exists in
            // the form, since each is compared with "0" directly.
            if (getIntent().getStringExtra("REJECT_QUANTITY") != null) {

                // A stored "0" is shown as empty so the field's hint stays visible; any other
                // value is written back as saved.
                if (views.get("拒收数量") != null) {
                    ((EditText) views.get("拒收数量")).setText(getIntent().getStringExtra("REJECT_QUANTITY").equals("0") ? "" : getIntent()
                            .getStringExtra("REJECT_QUANTITY"));
                }

                if (views.get("货损数量") != null) {
                    ((EditText) views.get("货损数量")).setText(getIntent().getStringExtra("CARGO_DAMAGE_QUANTITY").equals("0") ? ""
                            : getIntent().getStringExtra("CARGO_DAMAGE_QUANTITY"));
                }
                if (views.get("货差数量") != null) {
                    ((EditText) views.get("货差数量")).setText(getIntent().getStringExtra("CARGO_POOR_QUANTITY").equals("0") ? ""
                            : getIntent().getStringExtra("CARGO_POOR_QUANTITY"));
                }
                if (views.get("备注") != null) {
                    ((EditText) views.get("备注")).setText(getIntent().getStringExtra("SIGN_DESCRIPTION").equals("0") ? "" : getIntent()
                            .getStringExtra("SIGN_DESCRIPTION"));
                }
            }
        }
        ((EditText) views.get("箱号")).addTextChangedListener(new EmptyInputWatcher(this));
        // An empty box number shows the R.id.nothing layout with 30/40 margins; a filled one hides
        // it.
        if (((EditText) views.get("箱号")).getText().toString().equals("")) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
            llp.topMargin = 30;
            llp.bottomMargin = 30;
            llp.leftMargin = 40;
            llp.rightMargin = 40;
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.nothing);
            layout.setLayoutParams(llp);
            layout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.nothing).setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /*
     * 初始化需要用到的控件和变量.
     */
    private void initViews() {
        // The DAOs are fetched only once per instance; both come from the same session.
        if (orderDetailDao == null) {
            BindboxDaoSession daoSession = DatabaseManager.getDaoSession(context);
            orderDetailDao = daoSession.getOrderDetailDao();
            orderListDao = daoSession.getOrderListDao();
        }

        titleLayout = findViewById(R.id.order_sign_detail_title_layout);
        titleView = (TextView) findViewById(R.id.receiver_list_item_times);
        cancelImage = (ImageView) findViewById(R.id.order_sign_detail_cancel_img);
        verifyTitleLayout = findViewById(R.id.verify_title_layout);
        scrollLayout = findViewById(R.id.ui_scrollLayout); // 获取滚动区域的布局
        verifyLayout = findViewById(R.id.ui_verify_Layout); // 获取校验码的布局
        chooseImageLayout = findViewById(R.id.ui_choose_image_Layout); // 获取选择图片的布局
        contentLayout = (LinearLayout) findViewById(R.id.ui_relativeLayout_page1); // 获取新增加的装载布局/标签的控件
        // Used by onSuccessResponse to send the completion broadcast within the app.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        boxNoReadCheck = (CheckBox) findViewById(R.id.is_read_boxno);

    }

    /*
     * 上一个页面获取数据并设值.
     */
    private void readIntentData() {
        // The order id, type, unit and quantity extras are read before the form is built, because
        // addUiItemView checks unit when it creates the "拒收数量" field.
        orderId = getIntent().getStringExtra(orderIdExtraKey);
        type = getIntent().getStringExtra(typeExtraKey);
        unit = getIntent().getStringExtra(unitExtraKey);
        leaveQuantity = getIntent().getStringExtra(leaveQuantityExtraKey);
        waitType = getIntent().getIntExtra("waitType", 1);
        shipSign = getIntent().getStringExtra("shipSign");
        // Falls back to the raw remaining quantity when the display value is missing or literally
        // "null", so the title can still show a quantity.
        String leaveQuantityStr = getIntent().getStringExtra(leaveQuantityShowExtraKey);
        if (leaveQuantityStr == null || "null".equals(leaveQuantityStr)) {
            leaveQuantityStr = leaveQuantity;
        }
        String title = getIntent().getStringExtra(titleExtraKey);
        String subTitle = getIntent().getStringExtra(subTitleExtraKey);
        driverId = getIntent().getStringExtra("driverId");
        // With a title the two title layouts are shown; the text becomes two lines, the title and
        // "实际发货数量：" plus the quantity, whenever a quantity is available.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            verifyTitleLayout.setVisibility(View.VISIBLE);
            if (leaveQuantityStr == null || "null".equals(leaveQuantityStr)) {
                titleView.setText(title);
            } else {
                if (leaveQuantityStr != null && !"null".equals(leaveQuantityStr)) {
                    titleView.setSingleLine(false);
                    titleView.setText(title + "\n" + "实际发货数量：" + leaveQuantityStr);
                }
            }
        }
        // A subtitle replaces whatever text was set above, so the quantity line is not shown when
        // both a quantity and a subtitle are given.
        if (!TextUtils.isEmpty(subTitle)) {
            titleView.setSingleLine(false);
            titleView.setText(title + "\n" + subTitle);
        }
        @SuppressWarnings("unchecked")
        List<DUI> listObj = (List<DUI>) getIntent().getSerializableExtra(duiListExtraKey);

        message = new DMessage();
        message.setUis(listObj);// 设置详单ui
        // -1 becomes the message id when the launcher sends none.
        message.setMessageId(getIntent().getLongExtra(messageIdExtraKey, -1));

        if (message != null) {
            addUiViews(contentLayout); // 新增ui控件到模板
        }

    }

    /**
     * 方法作用：添加ui控件到模板 * @param targetLinearLayout
     */
    private void addUiViews(LinearLayout targetLinearLayout) {
        // Shared by every button row: full width, wrap height, 20 px side margins.
        LinearLayout.LayoutParams linearLayoutLLP = new LinearLayout.LayoutParams(-1, -2);
        linearLayoutLLP.leftMargin = 20;
        linearLayoutLLP.rightMargin = 20;
        // Position in targetLinearLayout for the next insert; addView with an index places
        // generated rows before any children the layout already had, and each row or field
        // advances it by one.
        int index = 0;
        // Starts at 2 so the very first button opens a row; even counts open a new row. Example
        // with three buttons: 2 opens row one, 3 joins it, 4 opens row two.
        int buttonIndex = 2;
        LinearLayout ButtonLinearLayout = null;
        for (DUI ui : message.getUis()) {
            // Hidden fields get no view; submitUi sends their preset values directly from the DUI
            // list.
            if ("hide".equals(ui.getType())) { // 隐藏域
                if (ui.getName().equals("isChooseGallery") && ui.getRequired()) {
                    galleryEnabled = false;
                }
                continue;
            }
            // Buttons are grouped two per horizontal row, each row being one child of the target
            // layout.
            if (ui.beButtonType()) { // 按钮类型，每行放两个按钮
                if (buttonIndex % 2 == 0) {
                    ButtonLinearLayout = new LinearLayout(this);
                    ButtonLinearLayout.setLayoutParams(linearLayoutLLP);
                    ButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    targetLinearLayout.addView(ButtonLinearLayout, index);
                    index++;
                }
                // The first button placed in a row gets the right-aligned confirm style, the
                // second the left-aligned detail style.
                boolean isRight = false;
                if (buttonIndex % 2 == 0) {
                    isRight = true;
                }

                // 各种按钮控件类型
                addButtonView(ButtonLinearLayout, ui, isRight);
                buttonIndex++;
            } else {
                addUiItemView(ui, index++, targetLinearLayout);
            }
        }
    }

    /**
     * 方法作用：按类型添加输入控件视图 * @param ui * @param index * @param targetLinearLayout
     */
    private void addUiItemView(DUI ui, int index, LinearLayout targetLinearLayout) {
        // Each field gets 30 px margins on every side; the "lpi" branch enlarges the top margin.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
        llp.topMargin = 30;
        llp.bottomMargin = 30;
        llp.leftMargin = 30;
        llp.rightMargin = 30;
        // "i" fields accept digits only and always show the DUI value, even when it is empty.
        if ("i".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_input_text_view_sub, null);
            EditText tv = (EditText) view.findViewById(R.id.input_text);
            tv.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv.setSingleLine(true);
            tv.setText(ui.getValue());
            tv.setHint(ui.getName());
            tv.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, llp);
            views.put(ui.getName(), tv);
        } else if ("d".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_input_text_view_sub, null);
            EditText tv = (EditText) view.findViewById(R.id.input_text);
            // Decimal numeric input; the value is shown only when it is not "0", "0.0" or the text
            // "null" (a null value becomes "null" by the string concatenation), so zero defaults
            // leave the hint visible.
            tv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 8194
            tv.setSingleLine(true);
            tv.setHint(ui.getName());
            if (!(ui.getValue() + "").equals("0") && !(ui.getValue() + "").equals("0.0") && !(ui.getValue() + "").equals("null")) {
                tv.setText(ui.getValue() + "");
            }
            tv.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, llp);
            views.put(ui.getName(), tv);
            // A rejection quantity field gets a QuantityTextWatcher only when the Intent supplied
            // a unit.
            if (ui.getName().equals("拒收数量") && !TextUtils.isEmpty(unit)) {
                tv.addTextChangedListener(new QuantityTextWatcher(this));
            }
        } else if ("s".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_input_text_view_sub, null);
            EditText tv = (EditText) view.findViewById(R.id.input_text);
            tv.setHint(ui.getName());
            // String concatenation turns a null value into "null", which is skipped so the field
            // stays empty.
            if (!(ui.getValue() + "").equals("null")) {
                tv.setText(ui.getValue());
            }
            tv.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, llp);
            views.put(ui.getName(), tv);
        } else if ("st".equals(ui.getType())) {
            // Scan field: tapping its image starts scanning through BindBoxDuiClickListener, which
            // gets this DUI.
            View view = View.inflate(this, R.layout.layout_scan_text_view_sub, null);
            EditText scanEditText = (EditText) view.findViewById(R.id.scan_text);
            scanEditText.setHint(ui.getName());
            if (!TextUtils.isEmpty(ui.getValue())) {
                scanEditText.setText(ui.getValue());
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.scan_text_image);
            imageView.setOnClickListener(new BindBoxDuiClickListener(this, ui));
            scanEditText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, llp);
            views.put(ui.getName(), scanEditText);
        } else if ("vct".equals(ui.getType())) {
            // Verify-code field; its button's click goes through BindBoxDuiListClickListener, and
            // submitUi checks it as required.
            View view = View.inflate(this, R.layout.layout_verify_text_view_sub, null);
            EditText verifyEditText = (EditText) view.findViewById(R.id.verifycode_text);
            verifyEditText.setHint(ui.getName());
            Button buttonView = (Button) view.findViewById(R.id.verifycode_text_button);
            buttonView.setOnClickListener(new BindBoxDuiListClickListener(this));
            verifyEditText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, llp);
            views.put(ui.getName(), verifyEditText);
        } else if ("l".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_spinner_view_sub, null);
            Spinner spinner = (Spinner) view.findViewById(R.id.spinner_view);
            // The DUI value is a comma-separated option list. Example: "A,B,C" gives three options
            // with "A" selected by setSelection(0).
            String[] values = ui.getValue().split(",");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setVisibility(View.VISIBLE);
            spinner.setSelection(0);
            spinner.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, llp);
            views.put(ui.getName(), spinner);
        } else if ("vst".equals(ui.getType())) {
            // Vehicle scan field, same layout role as "st" but with DuiClickListener on the image;
            // it is not prefilled.
            View view = View.inflate(this, R.layout.layout_vehicle_scan_text_view_sub, null);
            EditText scanEditText = (EditText) view.findViewById(R.id.vehicle_scan_text);
            scanEditText.setHint(ui.getName());
            ImageView imageView = (ImageView) view.findViewById(R.id.vehicle_scan_text_image);
            imageView.setOnClickListener(new DuiClickListener(this, ui));
            scanEditText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, llp);
            views.put(ui.getName(), scanEditText);
        } else if ("lpi".equals(ui.getType())) {
            // Image grid: seeds imageItems with the add tile, and passes this activity as the
            // OrderActionListener so removals come back through onCancelOrder. Types not handled
            // by any branch add no view.
            MyGridView gridView = (MyGridView) View.inflate(this, R.layout.layout_gridview_sub, null);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("imageItem", R.mipmap.new_add_icon);
            map.put("type", 1);
            imageItems.add(map);
            imageAdapter = new ImageGridAdapter(imageItems, this, this);
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(createGridItemClickListener());// 图片增加点击事件
            gridView.setPadding(0, 0, 0, 20);
            llp.topMargin = 40;
            llp.bottomMargin = 30;
            targetLinearLayout.addView(gridView, index, llp);
            views.put(ui.getName(), gridView);
        }
    }

    /**
     * 方法作用：添加屏幕下方按钮视图
     * @param linerLayoutSubmit
     * @param ui
     * @param isRight
     */
    private void addButtonView(LinearLayout linerLayoutSubmit, DUI ui, boolean isRight) {
        // The weight given here is replaced below, so the weights 3 and 1 set later are the ones
        // used.
        LinearLayout.LayoutParams buttonLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        Button button = new Button(this);
        if (isRight) {
            buttonLLP.gravity = Gravity.RIGHT;
            buttonLLP.rightMargin = 5;
            buttonLLP.topMargin = 20;
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.item_confirm_btn_corners);
        } else {
            buttonLLP.gravity = Gravity.LEFT;
            buttonLLP.leftMargin = 30;
            buttonLLP.topMargin = 20;
            button.setTextColor(Color.rgb(66, 145, 171));
            button.setBackgroundResource(R.drawable.item_detail_btn_corners);
        }

        // Ordinary buttons get weight 3; "强制签收" gets weight 1, so beside another button it takes a
        // quarter of the row width.
        buttonLLP.weight = 3;
        if (ui.getName().equals("强制签收")) {
            buttonLLP.weight = 1;
            buttons.put(ui.getName(), button);
        }
        if (ui.getName().equals("签收")) {
            buttons.put(ui.getName(), button);
        }

        // The reject button starts hidden with no left margin; some other code must make it
        // visible before it can be pressed.
        if (ui.getName().equals("拒收")) {
            buttonLLP.leftMargin = 0;
            buttons.put(ui.getName(), button);
            button.setVisibility(View.GONE);
        }

        if (ui.getName().equals("确认")) {
            buttons.put(ui.getName(), button);
        }
        button.setText(ui.getName());
        // The listener gets both the DUI and the Button, so a click can submit with this
        // descriptor.
        button.setOnClickListener(new BindBoxDuiButtonClickListener(this, ui, button));
        linerLayoutSubmit.addView(button, buttonLLP);
    }

    /**
     * 方法作用：提交 * @param tui * @param isLocation
     */
    @SuppressWarnings("unchecked")
    void submitUi(DUI tui, boolean isLocation) {
        // The login id comes from shared preferences and falls back to "" when none is stored.
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

        // GPS stops before any request is sent, whether or not validation passes.
        stopGpsLocation(context);
        // Saved before sending so onErrorResponse can tell a verify-code request from other tag-2
        // requests.
        currentUi = tui;
        UMessage umessage = new UMessage();
        umessage.setButton(tui.getName());// 设置提交
        umessage.setMessageId(message.getMessageId());
        // tui.getName() 的值如下：签收、确认、超围栏签收、强制签收、拒收等等值
        Map<String, DUI> uiMap = new LinkedHashMap<String, DUI>();
        for (DUI ui : message.getUis()) {
            uiMap.put(ui.getName(), ui);
            if (ui.getType().equals("hide")) {
                umessage.addUI(new UUI(ui.getType(), ui.getName(), ui.getValue()));// 添加隐藏域信息
            }
        }

        String result = "";
        // Requesting a verify code sends no form fields; only hidden fields, the images entry and
        // any location are included, and confirmButton is remembered for the countdown.
        if (!tui.getName().equals("获取校验码")) {
            // Only views whose name has a DUI are sent, in form order; every such field is added
            // even when it fails validation.
            for (Iterator<Entry<String, View>> ie1 = views.entrySet().iterator(); ie1.hasNext();) {
                Entry<String, View> me = ie1.next();
                String key = me.getKey();
                View view = me.getValue();
                String value = "";
                if (uiMap.containsKey(key)) {
                    DUI ui = uiMap.get(key);
                    // EditText extends TextView, so all text fields land here; spinners and the
                    // image grid take the later branches.
                    if (view instanceof TextView) {
                        value = ((TextView) view).getText().toString();
                        // Decimal fields: empty becomes "0" and "0.0" becomes "0"; anything else
                        // must pass NumberUtils.isPositiveNumber unless the button is "强制签收" or
                        // "拒收". Example: "-3" under "签收" sets the negative-number message.
                        if (ui.getType().equals("d")) {
                            if (((TextView) view).getText().toString().length() == 0) {
                                value = "0";
                            }
                            if ("0.0".equals(value)) {
                                value = "0";
                            } else if (!NumberUtils.isPositiveNumber(value) && !value.equals("0") && !tui.getName().equals("强制签收")
                                    && !tui.getName().equals("拒收")) {
                                // result is overwritten by each failing field, so only the last
                                // failure in form order is shown to the user.
                                result = "不允许输入负数,非数字";
                            }
                        }

                        if (ui.getType().equals("st") || ui.getType().equals("vst")) {
                            value = ((EditText) view).getText().toString();
                            // A required scan field may be empty only for "强制签收" or "拒收"; an
                            // unnamed field gets a generic barcode message.
                            if (value.length() == 0 && ui.getRequired() && !tui.getName().equals("强制签收") && !tui.getName().equals("拒收")) {
                                if (TextUtils.isEmpty(ui.getName())) {
                                    result = "条码号不能为空.";
                                } else {
                                    result = ui.getName() + "不能为空.";
                                }

                            }
                        }

                        if (ui.getType().equals("vct")) {
                            value = ((EditText) view).getText().toString();
                            if (value.length() == 0 && ui.getRequired() && !tui.getName().equals("强制签收") && !tui.getName().equals("拒收")) {
                                result = "验证码不能为空.";
                            }
                        }
                    } else if (view instanceof Spinner) {
                        // Sends the selected option's text, not its position.
                        value = ((Spinner) view).getSelectedItem().toString();
                    } else if (view instanceof MyGridView) { // 图片列
                        // A size of 1 means only the add tile is present, so a required photo
                        // field fails unless forced or rejecting; the field's own value is sent as
                        // "".
                        if (ui.getRequired() && imageItems.size() == 1 && !tui.getName().equals("强制签收") && !tui.getName().equals("拒收")) {

                            result = "请上传照片";
                        }
                    }
                    umessage.addUI(new UUI(ui.getType(), key, value));
                }
            }
        } else {
            verifyButton = confirmButton;

        }

        // Both special sign buttons add an entry under their own name carrying overLimit.
        if (tui.getName() != null && tui.getName().equals("超围栏签收")) {
            umessage.addUI(new UUI(tui.getType(), tui.getName(), overLimit));
        }

        if (tui.getName() != null && tui.getName().equals("强制签收")) {
            umessage.addUI(new UUI(tui.getType(), tui.getName(), overLimit));
        }
        // The button's own value is sent as "定位点" when the caller asks for a location entry.
        if (isLocation) {
            umessage.addUI(new UUI(tui.getType(), "定位点", tui.getValue()));
        }
        // Paths are sent only when the grid holds a photo tile and the server returned at least
        // one path; otherwise "images" is sent as "".
        if (imageItems.size() > 1 && imagePaths.size() > 0) {
            String data = GsonUtils.createJsonStrByObject(imagePaths);
            umessage.addUI(new UUI("im", "images", data));
        } else {
            umessage.addUI(new UUI("im", "images", ""));
        }

        // Each type uses its own request tag, which onSuccessResponse matches: exceptionReport 3,
        // backImage 4, scanExceptionReport 5, orderReport 6, tenderPrice 7, arrivalConfirm 8,
        // driverFeeKpi 9, confirmOrderUi 10, boxbind 12, anything else 2.
        if (TextUtils.isEmpty(result)) { // 校验通过
            if (type.equals("exceptionReport")) { // 订单异常上报
                OrderExceptionBusiness roIB = new OrderExceptionBusiness(context, 3, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                roIB.reportOrderException(mUserId, orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (type.equals("backImage")) { // 回单上传
                DriverOrderRequest roIB = new DriverOrderRequest(context, 4, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                roIB.uploadBackImage(mUserId, orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (type.equals("scanExceptionReport")) { // 扫码异常申报
                String operCode = getIntent().getStringExtra(scanExceptionOperCodeExtraKey);
                OrderExceptionBusiness roIB = new OrderExceptionBusiness(context, 5, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                roIB.reportScanOrderException(mUserId, operCode, umsgJson, getResources().getString(R.string.request_loading));
            } else if (type.equals("driverFeeKpi")) { // 司机费用KPI
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                DriverFeeRequest roIB = new DriverFeeRequest(context, 9, httpLoadListener);
                roIB.getDriverFeeKpi(mUserId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (type.equals("orderReport")) { // 订单上报
                // Order reports reuse uploadBackImage but with tag 6, which onSuccessResponse
                // handles without the location broadcast.
                DriverOrderRequest roIB = new DriverOrderRequest(context, 6, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                roIB.uploadBackImage(mUserId, orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (type.equals("tenderPrice")) { // 订单报价
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                TenderRequest roIB = new TenderRequest(context, 7, this.httpLoadListener);
                roIB.driverTenderFee(mUserId, driverId, orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (type.equals("arrivalConfirm")) { // 到货确认
                String queryStr = getIntent().getStringExtra(arriveConfirmCodeExtraKey);
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                OrderRequest roIB = new OrderRequest(context, 8, this.httpLoadListener);
                roIB.arrivalConfirmOrder(mUserId, orderId, umsgJson, queryStr, getResources().getString(R.string.request_loading));
            } else if (type.equals("confirmOrderUi")) { // 订单确认放弃操作
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                DriverOrderRequest roIB = new DriverOrderRequest(context, 10, this.httpLoadListener);
                // The fixed "refuse" argument makes this branch the refusal path of order
                // confirmation.
                roIB.confirmOrder(mUserId, orderId, "refuse", umsgJson, context.getResources().getString(R.string.request_loading));
            } else if (type.equals("boxbind")) { // 绑定箱子
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                // Online binding needs both a network and no "isoffline" extra; otherwise the
                // binding is done locally below.
                if (NetWorkUtils.isNetworkAvailable(context) && getIntent().getStringExtra("isoffline") == null) {
                    if (offlineMode) {
                        if ("true".equals(this.shipSign)) {
                            // Batch binding passes "0" and the order id read straight from the
                            // Intent instead of the orderId field.
                            DriverOrderRequest roIBoperating = new DriverOrderRequest(context, 12, this.httpLoadListener);
                            roIBoperating.batchScanBoxRule(mUserId, "0", getIntent().getStringExtra(orderIdExtraKey), umsgJson, getResources()
                                    .getString(R.string.request_loading));
                        } else {
                            // Without the ship sign nothing is sent, so the button is enabled
                            // again here for another try.
                            showToast("未发运暂时无法拒收");
                            if (confirmButton != null) {
                                confirmButton.setEnabled(true);
                            }
                        }
                    } else {
                        // Normal online binding sends the trimmed box number plus the "priority"
                        // and "method" extras; the reply comes back as tag 12.
                        DriverOrderRequest roIB = new DriverOrderRequest(context, 12, this.httpLoadListener);
                        roIB.scanBoxRule(mUserId, orderId, ((EditText) views.get("箱号")).getText().toString().trim(), getIntent()
                                .getStringExtra("priority"), umsgJson, getIntent().getStringExtra("method"),
                                context.getResources().getString(R.string.binding_loading));
                    }
                } else {
                    // The offline branches update the OrderDetail passed in the "BindBox" extra
                    // and save it locally instead of contacting the server.
                    OrderDetail od = (OrderDetail) getIntent().getSerializableExtra("BindBox");
                    if (offlineMode) {
                        if ("true".equals(this.shipSign)) {
                            bindOffline(od);
                        } else {
                            showToast("未发运暂时无法拒收");
                        }
                    } else {
                        // An empty local store means the order details needed for rule checks are
                        // gone, so binding is refused with "数据过期".
                        List<OrderDetail> ods = OrderDetailStore.loadOrderDetails(context);
                        if (ods.size() != 0) {
                            bindByRules(od, ((TextView) views.get("箱号")).getText().toString().trim(), umsgJson);

                        } else {
                            showToast("数据过期");
                        }

                    }
                    // Offline binding answers at once, so the button is enabled again for a retry.
                    if (confirmButton != null) {
                        confirmButton.setEnabled(true);
                    }
                }

            } else {
                DriverOrderRequest signIB = new DriverOrderRequest(context, 2, this.httpLoadListener); // 签收
                String umsgJson = GsonUtils.createJsonStrByObject(umessage);
                // A button value of "msSign" selects the alternative sign call; any other value,
                // null included, uses signOrder with waitType.
                if (tui.getValue() != null && tui.getValue().equals("msSign")) {
                    signIB.signOrderByMsrf(mUserId, orderId, umsgJson, type, getResources().getString(R.string.request_loading));
                } else {
                    signIB.signOrder(mUserId, orderId, umsgJson, type, waitType, getResources().getString(R.string.request_loading));
                }
            }
        } else {
            // Validation failure sends nothing; the user sees the last recorded message and can
            // press again.
            showToast(result);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * 图片网格的点击事件
     * 
     * @return 点击监听
     */
    public AdapterView.OnItemClickListener createGridItemClickListener() {
        return new BindBoxItemClickListener(this);
    }

    @Override
    public void onCancelOrder(int position) {
        // -1 means nothing to remove. Item i and path i must describe the same photo, which holds
        // while each successful upload adds one grid entry and one path.
        if (position != -1) {
            imageItems.remove(position);
            imagePaths.remove(position);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfirmOrder(int position) {

    }

    /**
     * 成功回调
     * 
     * @param tag 功能标签
     * @param text 返回body文本
     */
    @Override
    protected void onSuccessResponse(int tag, String text) {
        // Tag 1 is the photo upload started in onActivityResult; a reply with at least one path
        // adds the pending photo to the grid.
        if (tag == 1) {
            UpdateAttachment aa = GsonUtils.createObjectByJsonStr(text, UpdateAttachment.class);
            if (aa != null && aa.getList().size() > 0) {

                // Re-seeds the add tile if the grid became empty, so the insertion below always
                // has a last element to move.
                if (imageItems != null && imageItems.size() == 0) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("imageItem", R.mipmap.add_icon);
                    map.put("type", 1);
                    imageItems.add(map);
                }

                // Takes the add tile off the end, appends the photo, then puts the tile back.
                // Example: [add] becomes [photo, add], then [photo1, photo2, add].
                Map<String, Object> beforeMap = imageItems.get(imageItems.size() - 1);
                imageItems.remove(beforeMap);
                imageItems.add(imageMap);
                imageItems.add(beforeMap);

                // Every path in the reply is appended, even though only one grid entry was added
                // above.
                imagePaths.addAll(aa.getList());

                imageAdapter.notifyDataSetChanged();
            } else {
                showMessage(R.string.do_error_again);
            }

        } else if (tag == 2 || tag == 3 || tag == 4 || tag == 5 || tag == 7 || tag == 8 || tag == 9 || tag == 10) {
            confirmButton.setEnabled(true);
            Intent intent = new Intent(signOrderInfoCompleteAction);

            localBroadcastManager.sendBroadcast(intent);
            Intent intent2 = new Intent("com.melnolix.locationlib.sevice.REPAIR_UP_LOCATION_BROADCAST");
            sendBroadcast(intent2);

            showMessage(R.string.arrive_options_success);
            setResult(RESULT_OK);
            BindBoxDuiListActivity.this.finish();
        } else if (tag == 12) {
            showMessage(R.string.arrive_options_success);
            BindBoxDuiListActivity.this.finish();

        } else if (tag == 6) {
            confirmButton.setEnabled(true);
            Intent intent = new Intent(signOrderInfoCompleteAction);

            localBroadcastManager.sendBroadcast(intent);
            showMessage(R.string.arrive_options_success);
            setResult(RESULT_OK);

            BindBoxDuiListActivity.this.finish();
        }
    }

    /**
     * 消息回调
     * 
     * @param tag
     * @param text
     */
    @Override
    protected void onMessageResponse(int tag, String text) {
        // Text containing both "{" and "}" is treated as JSON and ignored; any other non-empty
        // text is put into a confirm dialog.
        String result = text;

        // 非JSON文本时弹框提示
        if (result.length() > 0 && !(result.contains("{") && result.contains("}"))) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
            cfDialog.setTitleText(R.string.alert_dialog_exception_title);
            cfDialog.setContentText(result);
            cfDialog.setCanceledOnTouchOutside(true);
            cfDialog.setConfirmButtonText(R.string.alert_dialog_confirm);
            cfDialog.setCancelButtonText(R.string.alert_dialog_cancel);
            cfDialog.setConfirmButton(new BindBoxConfirmListener(this, cfDialog));
            cfDialog.setCancelButton(new BindBoxCancelListener(this, cfDialog));
        }
    }

    /**
     * 错误回调
     * 
     * @param tag
     * @param errorResponse
     */
    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        // Every error frees the button, so the user can retry after any failed request.
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
        // A failed verify-code request still starts the countdown on the remembered button;
        // currentUi is set by submitUi before any tag-2 request is sent.
        if (tag == 2 && currentUi.getName().equals("获取校验码")) {
            startVerifyCountdown();
        }
        showToast(errorResponse.getMsg());
    }

    /**
     * 方法作用：当点击左上角取消时
     * 
     * @param view
     */
    public void orderSignDetailCancel(View view) {
        // Only the order report screen hands RESULT_OK back when closed with cancel; every other
        // type closes with the default result.
        if (type.equals("orderReport")) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 方法作用：当点击左上角返回时
     * 
     * @param view 布局
     */
    public void orderSignDetailBack(View view) {
    }

    public void verifyConfirm(View view) {
        // Returns from the verify panel to the main form with its slide-up animation.
        switchStep(STEP_MAIN, true);
    }

    /**
     * 方法作用：获取校验码时点击
     * 
     * @param view
     */
    public void getVerifyCode(View view) {

    }

    /**
     * 方法作用：取消选择图片
     * 
     * @param view
     */
    public void chooseImageCancel(View view) {
        // Returns from the image panel; switchStep restores the title bar because step is
        // STEP_IMAGE.
        switchStep(STEP_MAIN, true);

    }

    /**
     * 方法作用：从图库选择图片
     * 
     * @param view
     */
    public void chooseImagePicture(View view) {
        // Result arrives as request code 1; the panel switches back at once without animation
        // while the picker is open.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
        switchStep(STEP_MAIN, false);
    }

    /**
     * 方法作用：拍照获取照片
     * 
     * @param view
     */
    public void chooseImageCapture(View view) {
        Intent captrueIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // createTempFile also adds random characters, so names look like "SIGN" plus the UUID
            // plus a suffix, ending in ".jpg".
            String fName = UUID.randomUUID().toString();
            File f = new File(photoDir);
            // Creates the DCIM folder on first use so createTempFile has a directory to write
            // into.
            if (!f.exists()) {
                f.mkdirs();
            }
            File tmpFile = File.createTempFile("SIGN" + fName, ".jpg", f);
            captureUri = Uri.fromFile(tmpFile);
            Uri captureFileName;
            // From Android 7 a file Uri can no longer be handed to another app, so a FileProvider
            // Uri is built with the authority kept in shared preferences.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String fileProviderAuthority = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "FileProviderAuthority", "");
                captureFileName = FileProvider.getUriForFile(context.getApplicationContext(), fileProviderAuthority, tmpFile);
            } else { // < 7.0不使用FileProvider
                captureFileName = Uri.fromFile(tmpFile);
            }
            captrueIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureFileName);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("无法创建照片文件");
            return;
        }
        // The result comes back as request code 0, where captureUri is uploaded.
        startActivityForResult(captrueIntent, 0);
        switchStep(STEP_MAIN, false);
    }

    /**
     * 启动扫码二维码
     * 
     * @param scanUIName
     */
    protected void startQrScan(String scanUIName) {
        // The field name is stored before launching so the result from request code 10 can be
        // routed back to it.
        scanUiName = scanUIName;
        Intent intent = new Intent(this, OrderQrCodeCaptureScanActivity.class);
        intent.putExtra(OrderQrCodeCaptureScanActivity.TITLE_KEY, scanUIName);
        startActivityForResult(intent, 10);
    }

    /**
     * 填充扫码结果 / 接收二维码扫描结果
     * 
     * @param scanNo
     */
    public void fillScanResult(String scanNo) {
        // A name with no view, or a scan result without a matching field, is ignored.
        EditText scanEditText = (EditText) views.get(scanUiName);
        if (scanEditText != null) {
            scanEditText.setText(scanNo);
        }

    }

    /**
     * 开始按键倒计时
     */
    private void startVerifyCountdown() {
        // Without a remembered verify button there is nothing to count down on, so no timer is
        // started.
        if (verifyButton == null) {
            return;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        TimerTask timerTask = new BindBoxCountdownTask(this);
        // First tick after one second, then every second, each run by BindBoxCountdownTask.
        countdownTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 跳转模块
     * 
     * @param index
     * @param isNeedAnimation
     */
    void switchStep(int index, boolean isNeedAnimation) {
        // Both animations are loaded on every call, even when no animation is requested.
        Animation slide_right_to_left = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        Animation push_bottom_in = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        switch (index) {
        case 1: // 主界面
            // Coming from the image panel restores the title and hides that panel; from any other
            // step the verify panel is hidden instead.
            if (step == STEP_IMAGE) {
                titleLayout.setVisibility(View.VISIBLE);
                chooseImageLayout.setVisibility(View.GONE);
            } else {
                verifyLayout.setVisibility(View.GONE);
            }
            if (isNeedAnimation) {
                scrollLayout.startAnimation(push_bottom_in);
            }
            scrollLayout.setVisibility(View.VISIBLE);
            step = STEP_MAIN;
            break;
        case 2: // 校验
            // The verify panel shows the cancel image and its own title while hiding the form.
            cancelImage.setVisibility(View.VISIBLE);
            verifyTitleLayout.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.GONE);
            if (isNeedAnimation) {
                verifyLayout.startAnimation(slide_right_to_left);
            }
            verifyLayout.setVisibility(View.VISIBLE);
            step = STEP_VERIFY;
            break;
        case 3: // 选择图片
            titleLayout.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            if (isNeedAnimation) {
                chooseImageLayout.startAnimation(slide_right_to_left);
            }
            chooseImageLayout.setVisibility(View.VISIBLE);
            // The gallery option is hidden each time the image panel opens while galleryEnabled is
            // false.
            if (!galleryEnabled) {
                chooseImageLayout.findViewById(R.id.choose_image_gallery_Layout).setVisibility(View.GONE);
            }
            step = STEP_IMAGE;
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 0 camera, 1 gallery, 2 deleting an image, 10 QR scan, 11 close on
        // success.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) { // 根据传递的参数常量来执行相应逻辑
        case 0: // 拍照返回
            if (resultCode == RESULT_OK) {
                try {
                    // imageMap is prepared before the upload so onSuccessResponse can insert this
                    // exact entry when tag 1 succeeds.
                    imageMap = new HashMap<String, Object>();
                    imageMap.put("IMAGE_FILE", captureUri);
                    imageMap.put("type", 0);
                    String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                    MiscDriverBusiness imageIB = new MiscDriverBusiness(context, 1, this.httpLoadListener);
                    // The capture file is uploaded as tag 1 with the file Uri saved before the
                    // camera started.
                    imageIB.uploadAttachment(mUserId, captureUri, ""); // 上传签收图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        case 1: // 从图库选择返回
            if (resultCode == RESULT_OK) {
                try {
                    // The picked image's content Uri is uploaded as is, under tag 1 like a
                    // capture.
                    Uri uri = data.getData();// 获取图片路径
                    imageMap = new HashMap<String, Object>();
                    imageMap.put("IMAGE_FILE", uri);
                    imageMap.put("type", 0);
                    String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                    MiscDriverBusiness imageIB = new MiscDriverBusiness(context, 1, this.httpLoadListener);
                    imageIB.uploadAttachment(mUserId, uri, ""); // 上传签收图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 2: // 删除图片返回
            if (resultCode == RESULT_OK) {
                try {
                    // A returned position removes the same index from the grid and the path list;
                    // -1 means no deletion.
                    int deletePos = data.getIntExtra("deletePos", -1);
                    if (deletePos != -1) {
                        imageItems.remove(deletePos);
                        imagePaths.remove(deletePos);
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
            break;
        case 10: // 扫码返回
            if (resultCode == RESULT_OK) {
                // Writes the scanned code into the field named when the scan was started.
                fillScanResult(data.getStringExtra(OrderQrCodeCaptureScanActivity.RECEIVER_QR_CODE_KEY));
            }
            break;
        case 11:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        }

    }

    /**
     * Checks whether a slice of the box number equals a detail column for this order and detail
     * id. no1 is a 1-based start and no2 an inclusive end. Example: no1 "3", no2 "6", box
     * "AB1234XY" gives substring(2, 6) = "1234". Both must be integer strings with no2 no larger
     * than the box length, or parsing or substring throws.
     */
    private boolean matchBoxRule(String property, String offlinepriority, String no1, String no2, String boxid, String did) {
        boolean isbind = false;
        int head = Integer.parseInt(no1) - 1;
        int foot = Integer.parseInt(no2);

        // Each branch queries the column named by property, restricted to the "oid" extra and
        // detail id did; any row found counts as a match.
        if (StringUtils.equals(property, "货品名称")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }

        } else if (StringUtils.equals(property, "类型")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        } else if (StringUtils.equals(property, "代码")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }

        else if (StringUtils.equals(property, "箱号")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }

        else if (StringUtils.equals(property, "扩展1")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }

        else if (StringUtils.equals(property, "备注")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }

        else if (StringUtils.equals(property, "流水号")) {
            // 流水号不做校验，直接视为匹配
            isbind = true;
        }

        else if (StringUtils.equals(property, "扩展2")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }

        else if (StringUtils.equals(property, "扩展3")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }

        else if (StringUtils.equals(property, "扩展4")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }

        else if (StringUtils.equals(property, "扩展5")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }
        else if (StringUtils.equals(property, "扩展6")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }
        else if (StringUtils.equals(property, "扩展7")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }
        else if (StringUtils.equals(property, "扩展8")) {
            List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=? AND ORDER_DETAIL_ID=?",
                    boxid.substring(head, foot), getIntent().getStringExtra("oid"), did);
            if (ods.size() != 0) {
                isbind = true;
            } else {
                isbind = false;
            }
        }
        // A property matching none of the branches leaves the result false, which fails the rule.
        return isbind;
    }

    /**
     * Checks whether any detail of the order has checkValue in the column named by "checkName",
     * and sets P1 to "true" on each matching detail and saves it. A missing key ends in the catch
     * and returns false.
     */
    private boolean verifyBindRules(JSONObject jbc) {
        boolean isbind = false;
        try {
            String property = jbc.getString("checkName");
            String checkValue = jbc.getString("checkValue");

            // Each column branch runs the same query up to three times: once for the yes/no
            // result, then again to get the rows it updates.
            if (StringUtils.equals(property, "货品名称")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            } else if (StringUtils.equals(property, "类型")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }
            } else if (StringUtils.equals(property, "代码")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "箱号")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "扩展1")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "备注")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?", checkValue, getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "流水号")) {
                // 流水号不做校验，直接视为匹配
                isbind = true;
            }

            else if (StringUtils.equals(property, "扩展2")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "扩展3")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "扩展4")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "扩展5")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("f");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }

            else if (StringUtils.equals(property, "扩展6")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                } else {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }

            }
            else if (StringUtils.equals(property, "扩展7")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }
            }
            else if (StringUtils.equals(property, "扩展8")) {
                List<OrderDetail> ods = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=?", checkValue,
                        getIntent().getStringExtra("oid"));
                if (ods.size() != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }

                if (isbind) {
                    orderDetails = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=?", checkValue,
                            getIntent().getStringExtra("oid"));
                    for (int i = 0; i < orderDetails.size(); i++) {
                        orderDetails.get(i).setP1("true");
                        OrderDetailStore.saveOrderDetail(context, orderDetails.get(i));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isbind;
    }

    /**
     * Offline arrival for an unshipped-state flow: stores the location, clears the box number,
     * sets IsUpload to "true" and status "OFFLINE_ARRIVED", saves, then leaves the screen.
     */
    private void bindOffline(OrderDetail offinfo) {
        UMessage umessage = new UMessage();
        umessage.addUI(new UUI("lb", "定位点", location));
        String umsgJson = GsonUtils.createJsonStrByObject(umessage);
        offinfo.setBoxNo("");
        offinfo.setIsUpload("true");
        offinfo.setUmessage(umsgJson);
        offinfo.setStatus("OFFLINE_ARRIVED");
        OrderDetailStore.saveOrderDetail(context, offinfo);
        showToast("操作成功");
        onBackPressed();
    }

    /**
     * Offline binding against the rules stored in P3 of the order list row whose ORDER_IDS equals
     * the "oid" extra; that row must exist, since get(0) is called directly. The rules are a JSON
     * array whose first element holds a "boxRules" string with "boxNos" and "checkDetails" arrays.
     */
    private void bindByRules(OrderDetail offinfo, String no, String uijson) {
        String rulejson = orderListDao.queryRaw("where ORDER_IDS=?", getIntent().getStringExtra("oid")).get(0).getP3();
        try {
            JSONArray jbc = new JSONArray(rulejson);
            JSONObject jsonObject = new JSONObject(jbc.getJSONObject(0).getString("boxRules"));
            JSONArray boxno = jsonObject.getJSONArray("boxNos");
            JSONArray checkDetails = jsonObject.getJSONArray("checkDetails");

            // An unreadable box is bound as "无法识别" without any rule check, with all quantity and
            // note fields cleared.
            if (boxNoReadCheck.isChecked()) {
                offinfo.setIsUpload("true");
                offinfo.setScan_type("scan");
                offinfo.setBoxNo("无法识别");
                offinfo.setP2(getIntent().getStringExtra("priority"));
                offinfo.setUmessage(uijson);
                offinfo.setP1("true");
                offinfo.setCargoDamageQuantity("");
                offinfo.setCargoPoorQuantity("");
                offinfo.setRejectQuantity("");
                offinfo.setSignDescription("");
                OrderDetailStore.saveOrderDetail(context, offinfo);
                showToast("绑定成功");
                onBackPressed();
            } else {

                // An empty box number unbinds: scan type "noScan", status "ONROAD", box number and
                // message cleared.
                if (((EditText) views.get("箱号")).getText().toString().equals("")) {
                    offinfo.setIsUpload("");
                    offinfo.setScan_type("noScan");
                    offinfo.setBoxNo("");
                    offinfo.setUmessage("");
                    offinfo.setStatus("ONROAD");
                    OrderDetailStore.saveOrderDetail(context, offinfo);
                    showToast("操作成功");
                    onBackPressed();

                } else {

                    // Keeping the box number that came in the "boxNo" extra skips every rule and
                    // just saves the current quantities; that extra must not be null here.
                    if (getIntent().getStringExtra("boxNo").equals(((EditText) views.get("箱号")).getText().toString())) {
                        offinfo.setP2(getIntent().getStringExtra("priority"));
                        offinfo.setIsUpload("true");
                        offinfo.setScan_type("scan");
                        offinfo.setStatus("ONROAD");
                        offinfo.setBoxNo("" + ((TextView) views.get("箱号")).getText().toString());
                        offinfo.setUmessage(uijson);

                        offinfo.setCargoDamageQuantity((EditText) views.get("货损数量") == null ? "" : ((EditText) views.get("货损数量")).getText()
                                .toString());
                        offinfo.setCargoPoorQuantity((EditText) views.get("货差数量") == null ? "" : ((EditText) views.get("货差数量")).getText()
                                .toString());
                        offinfo.setRejectQuantity((EditText) views.get("拒收数量") == null ? "" : ((EditText) views.get("拒收数量")).getText().toString());
                        offinfo.setSignDescription((EditText) views.get("备注") == null ? "" : ((EditText) views.get("备注")).getText().toString());
                        OrderDetailStore.saveOrderDetail(context, offinfo);
                        showToast("绑定成功");
                        onBackPressed();
                    } else {

                        // The box number must be exactly as long as the largest "boxNo2" value.
                        // Example: rules with boxNo2 8 and 12 need a 12-character box number.
                        // boxNos must not be empty or Collections.max throws.
                        for (int i = 0; i < boxno.length(); i++) {
                            JSONObject json = boxno.getJSONObject(i);
                            boxNoLengths.add(Integer.parseInt(json.getString("boxNo2")));
                        }
                        if (Collections.max(boxNoLengths) == no.length()) { // 箱号满足箱号位数规则
                            // A box number stored on any detail blocks binding; the second query
                            // only picks which message to show, this batch already bound versus
                            // another batch.
                            if (orderDetailDao.queryRaw("where BOX_NO=?", no).size() != 0) {
                                if (orderDetailDao.queryRaw("where ORDERIDS=? AND IS_UPLOAD=? AND BOX_NO=?",
                                        getIntent().getStringExtra("oid"), "true", no).size() != 0) {
                                    showToast("此箱号已被绑定至本批订单，无需重复扫描！");
                                } else {
                                    showToast("此箱号已被绑定至其他批次订单,绑定失败!");
                                }
                            } else {
                                boolean isnext;
                                // Every check detail is evaluated for its effect of setting P1 on
                                // matching details; the returned flags are not combined.
                                for (int i = 0; i < checkDetails.length(); i++) {
                                    verifyBindRules(checkDetails.getJSONObject(i));
                                }

                                for (int i = 0; i < boxno.length(); i++) {
                                    JSONObject date = boxno.getJSONObject(i);

                                    // Only rules with priority "1" are enforced; the first one
                                    // that fails shows a dialog and returns before anything is
                                    // saved.
                                    if (date.getString("priority").equals("1")) {
                                        isnext = matchBoxRule(date.getString("detail"), date.getString("priority"),
                                                date.getString("boxNo1"), date.getString("boxNo2"), no, offinfo.getOrderDetailId());

                                        if (!isnext) {
                                            AlertConfirmDialog cfDialog = new AlertConfirmDialog(context);
                                            cfDialog.setTitleText("提示");
                                            cfDialog.setContentText("此箱号不满足本批订单箱号规则，绑定失败！");
                                            cfDialog.setConfirmButtonText(R.string.confirm);
                                            cfDialog.setConfirmButton(new BindBoxDismissListener(this, cfDialog));
                                            return;
                                        }
                                    }
                                }

                                // All enforced rules passed, so the detail is saved with the box
                                // number, the entered quantities and the submitted message.
                                offinfo.setP2(getIntent().getStringExtra("priority"));
                                offinfo.setIsUpload("true");
                                offinfo.setScan_type("scan");
                                offinfo.setBoxNo("" + ((TextView) views.get("箱号")).getText().toString());
                                offinfo.setUmessage(uijson);

                                offinfo.setCargoDamageQuantity((EditText) views.get("货损数量") == null ? "" : ((EditText) views.get("货损数量")).getText()
                                        .toString());
                                offinfo.setCargoPoorQuantity((EditText) views.get("货差数量") == null ? "" : ((EditText) views.get("货差数量")).getText()
                                        .toString());
                                offinfo.setRejectQuantity((EditText) views.get("拒收数量") == null ? "" : ((EditText) views.get("拒收数量")).getText()
                                        .toString());
                                offinfo.setSignDescription((EditText) views.get("备注") == null ? "" : ((EditText) views.get("备注")).getText()
                                        .toString());
                                OrderDetailStore.saveOrderDetail(context, offinfo);
                                showToast("绑定成功");
                                onBackPressed();
                            }

                        } else // 不满足箱号位数规则
                        {
                            // The length rule failed, so nothing is saved and the screen stays
                            // open.
                            showToast("此箱号不符合箱号位数规则，绑定失败！");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed rule JSON ends binding with only a log entry: nothing is saved and no
            // message is shown.
            e.printStackTrace();
        }
    }
}
