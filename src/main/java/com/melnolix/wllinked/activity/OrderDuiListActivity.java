/*
 * Builds a dynamic order form from a list of DUI descriptors passed in the launching Intent,
 * collects the driver's typed values, scans, spinner choices and photos, and sends them as a
 * UMessage to one of several order endpoints chosen by the sign type extra. onCreate reads the
 * extras in initData, which lays out input rows and button rows through addUiItems. Button clicks
 * reach submitUi through listener classes; submitUi validates every registered input, assembles
 * the reply and starts a request under a numeric tag. Replies come back through onSuccessResponse,
 * onMessageResponse and onErrorResponse keyed by that tag. Photos live in two lists that must stay
 * aligned, imageItems for the grid and imageUrls for uploaded server paths, and three panels
 * (main, verify, choose image) share the window and are swapped by switchPage.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.NumberUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.ImageGridAdapter;
import com.melnolix.wllinked.activity.adapter.OrderActionListener;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DUI;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.model.UpdateAttachment;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.wllinked.widget.gridview.MyGridView;

import app.driver.DriverFeeRequest;
import app.driver.DriverOrderRequest;
import app.driver.InventoryBusiness;
import app.driver.MiscDriverBusiness;
import app.driver.OrderExceptionBusiness;
import app.driver.OrderRequest;
import app.driver.TenderRequest;
import app.client.upgrade.util.PathUtils;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * HandlerLeak is suppressed because the activity holds a Handler instance in a field (handler,
 * built from VerifyCodeCountdownHandler).
 */
@SuppressLint({"HandlerLeak"})
public class OrderDuiListActivity extends BasicActivity implements OrderActionListener {
    // Public Intent extra keys that callers use to pass the title, sign type, order id, serialized
    // DUI list, unit and quantities; initData reads each one once at startup.
    public static String titleExtraKey = "SIGN_ORDER_INFO_TITLE_KEY";
    public static String subTitleExtraKey = "SIGN_ORDER_INFO_TITLE_SUB_KEY";
    public static String typeExtraKey = "SIGN_ORDER_INFO_TYPE_KEY";
    public static String orderIdExtraKey = "SIGN_ORDER_INFO_ORDERID_KEY";
    public static String duiListExtraKey = "SIGN_ORDER_INFO_DUI_LIST_KEY";
    public static String unitExtraKey = "SIGN_ORDER_UNIT";
    public static String unitLeaveQuantityExtraKey = "SIGN_ORDER_UNIT_LEAVEQUANTITY";
    public static String unitLeaveQuantityShowExtraKey = "SIGN_ORDER_UNIT_LEAVEQUANTITYSHOW";
    public static String signQuantityExtraKey = "SIGN_QUANTITY";
    public static String rejectQuantityExtraKey = "REJECT_QUANTITY";

    public static String messageIdExtraKey = "SIGN_ORDER_INFO_MESSAGEID_KEY";
    public static String scanExceptionOperCodeExtraKey = "SCAN_EXCEPTION_OPER_CODE_KEY";
    public static String arriveConfirmCodeExtraKey = "ARRIVE_CONFIRM_CODE_KEY";
    // Panel ids passed to switchPage, which stores the current one in contentIndex; the switch
    // there matches on the literal values 1, 2 and 3, so these ids must keep those values.
    private static int PAGE_MAIN = 1;
    static int PAGE_VERIFY = 2;
    static int PAGE_CHOOSE_IMAGE = 3;
    private final int galleryRequestCode = 1001;
    // Chooses which endpoint submitUi calls and whether "d" and "s" fields are prefilled from DUI
    // values; it is read from the Intent, and the equals calls on it need it to be non-null.
    String signType = "";

    String unit;
    private String leaveQuantity;
    // Passed to signOrder on the default sign path; the Intent's "waitType" extra is used, or 1 if
    // it is absent.
    int waitType;
    private String driverId;
    private String quantityText;
    String signQuantityText;
    String rejectQuantityText;

    // Starts at PAGE_MAIN; switchPage reads it to know which panel to hide when returning to the
    // main page.
    private int contentIndex = 1;

    private LinearLayout pageLayout;
    private View titleLayout;
    private View scrollLayout;
    private TextView titleTextView;
    private View verifyLayout;
    private ImageView cancelImage;
    private View chooseImageLayout;
    // File URI of the temp file handed to the camera; onActivityResult request 0 uploads this
    // file, so it must be set before the capture result arrives.
    private Uri cameraImageUri;

    private View verifyTitleLayout;
    // Built in initData from the Intent's DUI list and message id; submitUi reads both its UI list
    // and its message id when building the reply.
    private DMessage dMessage = null;

    // Maps each input DUI's name to its widget in insertion order, which is the order submitUi
    // appends values to the reply; a second DUI with the same name replaces the earlier widget in
    // the map.
    private Map<String, View> inputViews = new LinkedHashMap();
    // Holds only the buttons named "强制签收", "签收" and "拒收", keyed by name, so other code can reach
    // them after layout.
    Map<String, View> buttonViews = new LinkedHashMap();

    Double signedQuantity;
    Double rejectedQuantity;
    // Name of the scan field that started the scanner; fillScanResult uses it to find which
    // EditText receives the scanned code.
    private String currentScanUIName;
    // Grid entry for the photo currently being uploaded, with the image URI under "IMAGE_FILE" and
    // type 0; onSuccessResponse tag 1 inserts it into imageItems once the upload succeeds.
    private HashMap<String, Object> imageMap = new HashMap();
    // Backing list of the photo grid; photo entries have "type" 0 and the add-icon entry has
    // "type" 1, kept last while fewer than nine entries exist.
    private List<Map<String, Object>> imageItems = new ArrayList();
    // Server paths returned by uploads, appended in the same order as photo entries in imageItems,
    // so a grid position also indexes this list.
    private ArrayList<String> imageUrls = new ArrayList();
    // Sent as the value of the "超围栏签收" or "强制签收" entry in the reply; it stays "0" unless other
    // code changes it.
    String overtimeFlag = "0";
    public BaseAdapter imageAdapter;
    public String imageDir = null;
    Button submitButton = null;
    // Button DUI of the last submitUi call; onErrorResponse compares its name to tell a
    // verification-code request from a sign request.
    DUI currentUi = null;
    // Cleared by a hidden "isChooseGallery" DUI marked required; switchPage then hides the gallery
    // option on the choose-image panel.
    private boolean allowGallery = true;

    // Button disabled during the verify-code countdown; submitUi copies submitButton into it only
    // for the "获取校验码" button, and startCountdown returns early while it is null.
    Button verifyCodeButton = null;
    Timer countdownTimer;

    // While false, the default sign path in submitUi builds a confirmation dialog instead of
    // sending the request.
    boolean confirmed = false;

    // Photos picked from the gallery, uploaded one after another; photoIndex counts how many of
    // them have been placed in the grid.
    List<PhotoInfo> selectedPhotos = new ArrayList();
    int photoIndex = 0;

    Handler handler = new VerifyCodeCountdownHandler(this);
    boolean enabled = true;

    String orderId;
    // Receives GalleryFinal's picked photos; chooseImagePicture passes it with request code 1001.
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new OrderDuiPhotoResultListener(this);
    // Reply built by the most recent submitUi call and serialized to JSON for every request it
    // sends.
    UMessage replyMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_sign_detail_activity);

        // Sets the window to MATCH_PARENT in both directions (-1) so the panel fills the screen,
        // and gives it the bottom slide animation style.
        getWindow().setLayout(-1, -1);
        getWindow().setWindowAnimations(R.style.AnimBottom);

        // Folder where chooseImageCapture creates camera temp files; it must be set before any
        // capture runs.
        this.imageDir = (PathUtils.getRootPath(getApplicationContext()) + File.separator + "DCIM");

        initViews();
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the bottom slide-out transition on every close, including the finish calls after
        // successful responses.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    private void initViews() {
        this.titleLayout = findViewById(R.id.order_sign_detail_title_layout);
        this.titleTextView = ((TextView) findViewById(R.id.receiver_list_item_times));
        this.cancelImage = ((ImageView) findViewById(R.id.order_sign_detail_cancel_img));

        this.verifyTitleLayout = findViewById(R.id.verify_title_layout);
        this.scrollLayout = findViewById(R.id.ui_scrollLayout);
        this.verifyLayout = findViewById(R.id.ui_verify_Layout);
        this.chooseImageLayout = findViewById(R.id.ui_choose_image_Layout);
        this.pageLayout = ((LinearLayout) findViewById(R.id.ui_relativeLayout_page1));

        // Stores the manager in a static field of AbstractActivity; onSuccessResponse sends the
        // completion broadcast through it.
        AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    // Reads every extra, composes the title text, then builds the form; it must run after
    // initViews because it writes to the views found there.
    private void initData() {
        this.orderId = getIntent().getStringExtra(orderIdExtraKey);
        this.signType = getIntent().getStringExtra(typeExtraKey);
        this.unit = getIntent().getStringExtra(unitExtraKey);
        this.leaveQuantity = getIntent().getStringExtra(unitLeaveQuantityExtraKey);
        // A missing "waitType" extra defaults to 1; a missing message id becomes -1 a few lines
        // below.
        this.waitType = getIntent().getIntExtra("waitType", 1);

        // Quantity lines are built only when the sign-quantity extra exists; an empty or literal
        // "null" value gives no line, otherwise a line such as "\n已签收数量：5" is added, and the
        // reject line follows the same rule.
        if (getIntent().getStringExtra(signQuantityExtraKey) != null) {
            this.signQuantityText = ((getIntent().getStringExtra(signQuantityExtraKey).equals("")) || (getIntent().getStringExtra(signQuantityExtraKey).equals("null")) || (getIntent().getStringExtra(signQuantityExtraKey) == null) ? "" : "\n已签收数量：" + getIntent().getStringExtra(signQuantityExtraKey));
            this.rejectQuantityText = ((getIntent().getStringExtra(rejectQuantityExtraKey).equals("")) || (getIntent().getStringExtra(rejectQuantityExtraKey).equals("null")) || (getIntent().getStringExtra(rejectQuantityExtraKey) == null) ? "" : "\n拒收数量：" + getIntent().getStringExtra(rejectQuantityExtraKey));
            this.quantityText = (this.signQuantityText + this.rejectQuantityText);
        }

        // The display quantity falls back to the raw leave quantity when its own extra is absent
        // or the string "null".
        String leaveQuantityStr = getIntent().getStringExtra(unitLeaveQuantityShowExtraKey);
        if ((leaveQuantityStr == null) || ("null".equals(leaveQuantityStr))) {
            leaveQuantityStr = this.leaveQuantity;
        }

        String title = getIntent().getStringExtra(titleExtraKey);
        String subTitle = getIntent().getStringExtra(subTitleExtraKey);
        this.driverId = getIntent().getStringExtra("driverId");

        // With a title, the header shows it alone or, when a usable quantity exists, as
        // "title\n实际发货数量：qty" on several lines; without a title the header stays in its layout
        // default.
        if (!TextUtils.isEmpty(title)) {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.verifyTitleLayout.setVisibility(View.VISIBLE);
            if ((leaveQuantityStr != null) && (!"null".equals(leaveQuantityStr))) {
                if ((leaveQuantityStr != null) && (!"null".equals(leaveQuantityStr))) {
                    this.titleTextView.setSingleLine(false);
                    this.titleTextView.setText(title + "\n实际发货数量：" + leaveQuantityStr);
                }
            } else {
                this.titleTextView.setText(title);
            }
        }

        // A subtitle replaces the header text with "title\nsubtitle", dropping any
        // shipped-quantity line written just above.
        if (!TextUtils.isEmpty(subTitle)) {
            this.titleTextView.setSingleLine(false);
            this.titleTextView.setText(title + "\n" + subTitle);
        }

        // Quantity text is appended to whatever the header already shows; for title "A", subtitle
        // "B" and sign quantity 5 the header reads "A\nB\n已签收数量：5" plus any reject line.
        if (!TextUtils.isEmpty(this.quantityText)) {
            this.titleTextView.setSingleLine(false);
            this.titleTextView.setText(this.titleTextView.getText().toString() + this.quantityText);
        }

        // The DUI list arrives as a Serializable extra and is wrapped in a fresh DMessage together
        // with the message id.
        List<DUI> listObj = (List) getIntent().getSerializableExtra(duiListExtraKey);
        this.dMessage = new DMessage();
        this.dMessage.setUis(listObj);
        this.dMessage.setMessageId(getIntent().getLongExtra(messageIdExtraKey, -1L));

        if (this.dMessage != null)
            addUiItems(this.pageLayout);
    }

    // Walks the DUIs in order: hidden entries add no view, buttons go into horizontal rows of two,
    // and every other type goes to addInputView. One shared index inserts rows and inputs in DUI
    // order ahead of any children the layout already has.
    private void addUiItems(LinearLayout targetLinearLayout) {
        LinearLayout buttonLayout = null;
        int index = 0;
        // Starting at 2 makes the first button open a new row; for three buttons the counts are 2,
        // 3 and 4, giving rows [b1, b2] and [b3].
        int buttonCount = 2;

        LinearLayout.LayoutParams linearLayoutLLP = new LinearLayout.LayoutParams(-1, -2);
        linearLayoutLLP.leftMargin = 20;
        linearLayoutLLP.rightMargin = 20;

        for (DUI ui : this.dMessage.getUis()) {
            // Hidden DUIs produce no view, but submitUi still sends their values; only a required
            // "isChooseGallery" entry changes local behaviour here.
            if ("hide".equals(ui.getType())) {
                if ((ui.getName().equals("isChooseGallery")) && (ui.getRequired()))
                    this.allowGallery = false;
            } else if (ui.beButtonType()) {
                // Buttons are laid out two per row
                if (buttonCount % 2 == 0) {
                    // A new row is MATCH_PARENT wide with 20px side margins and horizontal
                    // orientation (0), inserted at the next shared index.
                    buttonLayout = new LinearLayout(this);
                    buttonLayout.setLayoutParams(linearLayoutLLP);
                    buttonLayout.setOrientation(0);
                    targetLinearLayout.addView(buttonLayout, index++);
                }

                // The first button of each row is passed true and gets the confirm styling; the
                // second gets the detail styling.
                addButtonView(buttonLayout, ui, buttonCount % 2 == 0);
                buttonCount++;
            } else {
                // Inputs take one index slot each, so a row created later is placed after them.
                addInputView(ui, index++, targetLinearLayout);
            }
        }
    }

    // Inflates one widget per known DUI type, adds it at the given index with 30px margins, and
    // registers it in inputViews under the DUI name; a type not matched here adds no widget and is
    // never sent by submitUi.
    private void addInputView(DUI ui, int index, LinearLayout targetLinearLayout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 30;
        layoutParams.leftMargin = 30;
        layoutParams.rightMargin = 30;

        // "i" is a single-line numeric field (InputType 2 is TYPE_CLASS_NUMBER) with the DUI name
        // as hint.
        if ("i".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_input_text_view_sub, null);
            EditText inputText = (EditText) view.findViewById(R.id.input_text);
            inputText.setInputType(2);
            inputText.setSingleLine(true);
            inputText.setHint(ui.getName());
            inputText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, layoutParams);
            this.inputViews.put(ui.getName(), inputText);
        } else if ("d".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_input_text_view_sub, null);
            EditText inputText = (EditText) view.findViewById(R.id.input_text);
            // 8194 is TYPE_CLASS_NUMBER with the decimal flag, so the keyboard allows a decimal
            // point.
            inputText.setInputType(8194);
            inputText.setSingleLine(true);
            inputText.setHint(ui.getName());
            // For sign and reject types the DUI value prefills the field unless it reads "0",
            // "0.0" or "null", so a zero quantity shows only the hint.
            if (((this.signType.equals("orderSign")) || (this.signType.equals("batchSign")) || (this.signType.equals("detailSign")) || (this.signType.equals("BATCH_REJECTED_ORDER")) || (this.signType.equals("REJECTED_ORDER"))) && (!("" + ui.getValue()).equals("0")) && (!("" + ui.getValue()).equals("0.0")) && (!("" + ui.getValue()).equals("null"))) {
                inputText.setText("" + ui.getValue());
            }

            inputText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, layoutParams);
            this.inputViews.put(ui.getName(), inputText);
            // Only a "拒收数量" field gets PriceInputWatcher, and only when a unit extra was given.
            if ((ui.getName().equals("拒收数量")) && (!TextUtils.isEmpty(this.unit)))
                inputText.addTextChangedListener(new PriceInputWatcher(this));
        } else if ("s".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_input_text_view_sub, null);
            EditText inputText = (EditText) view.findViewById(R.id.input_text);
            inputText.setHint(ui.getName());
            // "s" is free text; for the same sign and reject types any value except "null" is
            // prefilled, including an empty one.
            if (((this.signType.equals("orderSign")) || (this.signType.equals("batchSign")) || (this.signType.equals("detailSign")) || (this.signType.equals("BATCH_REJECTED_ORDER")) || (this.signType.equals("REJECTED_ORDER"))) && (!("" + ui.getValue()).equals("null"))) {
                inputText.setText("" + ui.getValue());
            }
            inputText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, layoutParams);
            this.inputViews.put(ui.getName(), inputText);
        } else if ("st".equals(ui.getType())) {
            // "st" is a scan field: the value prefills it when non-empty, and the icon's listener
            // receives the DUI so the scan can target this field.
            View view = View.inflate(this, R.layout.layout_scan_text_view_sub, null);
            EditText scanEditText = (EditText) view.findViewById(R.id.scan_text);
            scanEditText.setHint(ui.getName());
            if (!TextUtils.isEmpty(ui.getValue())) {
                scanEditText.setText(ui.getValue());
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.scan_text_image);
            imageView.setOnClickListener(new DuiItemSelectClickListener(this, ui));

            scanEditText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, layoutParams);
            this.inputViews.put(ui.getName(), scanEditText);
        } else if ("vct".equals(ui.getType())) {
            // "vct" pairs a code field with a button that uses OrderDuiToggleClickListener; only
            // the field is registered for submission.
            View view = View.inflate(this, R.layout.layout_verify_text_view_sub, null);
            EditText verifyEditText = (EditText) view.findViewById(R.id.verifycode_text);
            verifyEditText.setHint(ui.getName());

            Button buttonView = (Button) view.findViewById(R.id.verifycode_text_button);
            buttonView.setOnClickListener(new OrderDuiToggleClickListener(this));

            verifyEditText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, layoutParams);
            this.inputViews.put(ui.getName(), verifyEditText);
        } else if ("l".equals(ui.getType())) {
            // "l" builds a spinner from the comma-separated value; "A,B,C" gives three choices
            // with "A" selected, and an empty value gives no choices.
            View view = View.inflate(this, R.layout.layout_spinner_view_sub, null);
            Spinner spinner = (Spinner) view.findViewById(R.id.spinner_view);
            String[] values;
            if (TextUtils.isEmpty(ui.getValue()))
                values = new String[0];
            else {
                values = ui.getValue().split(",");
            }
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(adapter);
            spinner.setVisibility(View.VISIBLE);
            spinner.setSelection(0);
            spinner.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, layoutParams);
            this.inputViews.put(ui.getName(), spinner);
        } else if ("vst".equals(ui.getType())) {
            View view = View.inflate(this, R.layout.layout_vehicle_scan_text_view_sub, null);
            EditText scanEditText = (EditText) view.findViewById(R.id.vehicle_scan_text);
            scanEditText.setHint(ui.getName());

            ImageView imageView = (ImageView) view.findViewById(R.id.vehicle_scan_text_image);
            imageView.setOnClickListener(new DuiItemClickListener(this, ui));

            scanEditText.setPadding(40, 0, 0, 0);
            targetLinearLayout.addView(view, index, layoutParams);
            this.inputViews.put(ui.getName(), scanEditText);
        } else if ("lpi".equals(ui.getType())) {
            MyGridView gridView = (MyGridView) View.inflate(this, R.layout.layout_gridview_sub, null);
            HashMap<String, Object> map = new HashMap();
            map.put("imageItem", Integer.valueOf(R.mipmap.new_add_icon));
            map.put("type", Integer.valueOf(1));
            this.imageItems.add(map);
            this.imageAdapter = new ImageGridAdapter(this.imageItems, this, this);
            gridView.setAdapter(this.imageAdapter);
            gridView.setOnItemClickListener(getGridItemClickListener());

            gridView.setPadding(0, 0, 0, 20);
            layoutParams.topMargin = 40;
            layoutParams.bottomMargin = 30;
            targetLinearLayout.addView(gridView, index, layoutParams);
            this.inputViews.put(ui.getName(), gridView);
        }
    }

    // Creates one weighted button; the DUI name decides its width share and whether it is kept in
    // buttonViews, and clicks go to OrderDuiClickListener with both the DUI and the button.
    private void addButtonView(LinearLayout linearLayout, DUI ui, boolean isRightAligned) {
        LinearLayout.LayoutParams buttonLLP = new LinearLayout.LayoutParams(-2, -2, 1.0F);
        Button button = new Button(this);

        // Gravity 5 is RIGHT and 3 is LEFT; the first button of a row gets white text (-1) on the
        // confirm background, the second a blue-grey text on the detail background.
        if (isRightAligned) {
            buttonLLP.gravity = 5;
            buttonLLP.rightMargin = 5;
            buttonLLP.topMargin = 20;
            button.setTextColor(-1);
            button.setBackgroundResource(R.drawable.item_confirm_btn_corners);
        } else {
            buttonLLP.gravity = 3;
            buttonLLP.leftMargin = 30;
            buttonLLP.topMargin = 20;
            button.setTextColor(Color.rgb(66, 145, 171));
            button.setBackgroundResource(R.drawable.item_detail_btn_corners);
        }

        // The usual weight is 3, while "强制签收" gets 1, so beside a weight-3 button it takes a
        // quarter of the row.
        buttonLLP.weight = 3.0F;
        if (ui.getName().equals("强制签收")) {
            buttonLLP.weight = 1.0F;
            this.buttonViews.put(ui.getName(), button);
        }
        if (ui.getName().equals("签收"))
            this.buttonViews.put(ui.getName(), button);
        // "拒收" starts GONE with no left margin, so it takes no row space until other code shows
        // it.
        if (ui.getName().equals("拒收")) {
            buttonLLP.leftMargin = 0;
            this.buttonViews.put(ui.getName(), button);
            button.setVisibility(View.GONE);
        }
        button.setText(ui.getName());
        button.setOnClickListener(new OrderDuiClickListener(this, ui, button));

        linearLayout.addView(button, buttonLLP);
    }

    // Builds the reply for a tapped button and sends it. Hidden DUIs are copied first; then,
    // unless the button is "获取校验码", each registered input is read and checked. Extra entries
    // follow for the named buttons, the location and the images. A failed check stops the send,
    // toasts the message and enables submitButton again. The "强制签收" and "拒收" buttons skip every
    // input check.
    void submitUi(DUI tappedUi, boolean isLocation) {
        String mUserId = (String) SPUtils.getValueFromSP(this.context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

        // Location updates are stopped before submitting; when isLocation is true the tapped DUI's
        // own value is sent as the "定位点" entry.
        stopGpsLocation(this.context);
        this.currentUi = tappedUi;
        this.replyMessage = new UMessage();
        this.replyMessage.setButton(tappedUi.getName());
        this.replyMessage.setMessageId(this.dMessage.getMessageId());
        // Indexes DUIs by name so each widget in inputViews can find its descriptor; hidden
        // entries are added to the reply at once, ahead of all input values.
        Map<String, DUI> uiMap = new LinkedHashMap();
        for (DUI ui : this.dMessage.getUis()) {
            uiMap.put(ui.getName(), ui);
            if (ui.getType().equals("hide")) {
                this.replyMessage.addUI(new UUI(ui.getType(), ui.getName(), ui.getValue()));
            }
        }

        String result = "";
        // "获取校验码" sends no input values; it only records submitButton as the button that
        // startCountdown will disable.
        if (!tappedUi.getName().equals("获取校验码")) {
            for (Map.Entry<String, View> entry : this.inputViews.entrySet()) {
                String key = entry.getKey();
                View view = entry.getValue();
                String value = "";

                if (uiMap.containsKey(key)) {
                    DUI ui = uiMap.get(key);
                    // Checks write into result, so when several fields fail, the message shown is
                    // from the last failing check in inputViews order.
                    if ((view instanceof TextView)) {
                        value = ((TextView) view).getText().toString();
                        if (ui.getType().equals("d")) {
                            // An empty decimal field is sent as "0", and "0.0" is also sent as
                            // "0"; any other value must pass isPositiveNumber, so "-3" or "abc"
                            // sets the non-number message.
                            if (((TextView) view).getText().toString().length() == 0)
                                value = "0";
                            if ("0.0".equals(value))
                                value = "0";
                            else if ((!NumberUtils.isPositiveNumber(value)) && (!value.equals("0")) && (!tappedUi.getName().equals("强制签收")) && (!tappedUi.getName().equals("拒收")))
                                result = "不允许输入负数,非数字";
                            // The required check looks at the raw text, so an empty required
                            // decimal field fails here even though its value was changed to "0".
                            if ((ui.getRequired()) && (((TextView) view).getText().toString().length() == 0) && (!tappedUi.getName().equals("强制签收")) && (!tappedUi.getName().equals("拒收")))
                                result = ui.getName() + "必须填写";
                        }
                        if (ui.getType().equals("s")) {
                            if ((ui.getRequired()) && (((TextView) view).getText().toString().length() == 0) && (!tappedUi.getName().equals("强制签收")) && (!tappedUi.getName().equals("拒收")))
                                result = ui.getName() + "必须填写";
                            // Text longer than 200 characters fails; 200 characters exactly pass.
                            if ((((TextView) view).getText().toString().length() > 200) && (!tappedUi.getName().equals("强制签收")) && (!tappedUi.getName().equals("拒收")))
                                result = ui.getName() + " 输入过长，最多200字.";
                            if (value.length() == 0)
                                value = "";
                        }
                        // For scan fields an empty required value fails with the DUI name, or with
                        // a generic barcode message when the name is empty.
                        if ((ui.getType().equals("st")) || (ui.getType().equals("vst"))) {
                            value = ((EditText) view).getText().toString();
                            if ((value.length() == 0) && (ui.getRequired()) && (!tappedUi.getName().equals("强制签收")) && (!tappedUi.getName().equals("拒收"))) {
                                if (TextUtils.isEmpty(ui.getName()))
                                    result = "条码号不能为空.";
                                else
                                    result = ui.getName() + "不能为空.";
                            }
                        }
                        if (ui.getType().equals("vct")) {
                            value = ((EditText) view).getText().toString();
                            if ((value.length() == 0) && (ui.getRequired()) && (!tappedUi.getName().equals("强制签收")) && (!tappedUi.getName().equals("拒收")))
                                result = "验证码不能为空.";
                        }
                    } else if ((view instanceof Spinner)) {
                        if (((Spinner) view).getSelectedItem() != null)
                            value = ((Spinner) view).getSelectedItem().toString();
                    } else if (((view instanceof MyGridView)) &&
                            (ui.getRequired()) && (this.imageItems.size() == 1) && (!tappedUi.getName().equals("强制签收")) && (!tappedUi.getName().equals("拒收"))) {
                        result = "请上传照片";
                    }

                    // Every registered input whose name matches a DUI is sent with its type, name
                    // and value, including values that failed a check.
                    this.replyMessage.addUI(new UUI(ui.getType(), key, value));
                }
            }

        } else {
            this.verifyCodeButton = this.submitButton;
        }

        // The overtime flag goes out under the button's own type and name for both "超围栏签收" and
        // "强制签收".
        if ((tappedUi.getName() != null) && (tappedUi.getName().equals("超围栏签收"))) {
            this.replyMessage.addUI(new UUI(tappedUi.getType(), tappedUi.getName(), this.overtimeFlag));
        }

        if ((tappedUi.getName() != null) && (tappedUi.getName().equals("强制签收"))) {
            this.replyMessage.addUI(new UUI(tappedUi.getType(), tappedUi.getName(), this.overtimeFlag));
        }
        if (isLocation) {
            this.replyMessage.addUI(new UUI(tappedUi.getType(), "定位点", tappedUi.getValue()));
        }
        // Images go out as a JSON array of the uploaded server paths, or an empty string when the
        // grid holds only the add icon or nothing was uploaded; the "images" entry is added in
        // both cases.
        if ((this.imageItems.size() > 1) && (this.imageUrls.size() > 0)) {
            String data = GsonUtils.createJsonStrByObject(this.imageUrls);
            this.replyMessage.addUI(new UUI("im", "images", data));
        } else {
            this.replyMessage.addUI(new UUI("im", "images", ""));
        }

        // The sign type chooses the request class, endpoint and tag (3 to 12 here);
        // onSuccessResponse uses the tag to decide what happens after a reply.
        if (TextUtils.isEmpty(result)) {
            if (this.signType.equals("exceptionReport")) {
                OrderExceptionBusiness businessRequest = new OrderExceptionBusiness(this.context, 3, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                businessRequest.reportOrderException(mUserId, this.orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("backImage")) {
                DriverOrderRequest businessRequest = new DriverOrderRequest(this.context, 4, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                businessRequest.uploadBackImage(mUserId, this.orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("scanExceptionReport")) {
                String operCode = getIntent().getStringExtra(scanExceptionOperCodeExtraKey);
                OrderExceptionBusiness businessRequest = new OrderExceptionBusiness(this.context, 5, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                businessRequest.reportScanOrderException(mUserId, operCode, umsgJson, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("driverFeeKpi")) {
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                DriverFeeRequest businessRequest = new DriverFeeRequest(this.context, 9, this.httpLoadListener);
                businessRequest.getDriverFeeKpi(mUserId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("orderReport")) {
                DriverOrderRequest businessRequest = new DriverOrderRequest(this.context, 6, this.httpLoadListener);
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                businessRequest.uploadBackImage(mUserId, this.orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("tenderPrice")) {
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                TenderRequest businessRequest = new TenderRequest(this.context, 7, this.httpLoadListener);
                businessRequest.driverTenderFee(mUserId, this.driverId, this.orderId, umsgJson, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("arrivalConfirm")) {
                String queryStr = getIntent().getStringExtra(arriveConfirmCodeExtraKey);
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                OrderRequest businessRequest = new OrderRequest(this.context, 8, this.httpLoadListener);
                businessRequest.arrivalConfirmOrder(mUserId, this.orderId, umsgJson, queryStr, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("sealConfirm")) {
                String queryStr = getIntent().getStringExtra(arriveConfirmCodeExtraKey);
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                OrderRequest businessRequest = new OrderRequest(this.context, 12, this.httpLoadListener);
                businessRequest.sealConfirmOrder(mUserId, this.orderId, umsgJson, queryStr, getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("confirmOrderUi")) {
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                DriverOrderRequest businessRequest = new DriverOrderRequest(this.context, 10, this.httpLoadListener);
                businessRequest.confirmOrder(mUserId, this.orderId, "refuse", umsgJson, this.context.getResources().getString(R.string.request_loading));
            } else if (this.signType.equals("orderInventory")) {
                String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                InventoryBusiness inventoryRequest = new InventoryBusiness(this.context, 11, this.httpLoadListener);
                inventoryRequest.finishInventoryBill(mUserId, "", "true", this.orderId, umsgJson, context.getResources().getString(R.string.request_loading));
            } else {
                // Any sign type not listed above is a sign action; the first pass builds a
                // confirmation dialog whose confirm listener gets the tapped DUI and user id, and
                // the cancel listener gets the dialog.
                if (!this.confirmed) {
                    AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
                    cfDialog.setTitleText("提示");
                    cfDialog.setContentText("确认后将不可更改，是否继续？");
                    cfDialog.setCanceledOnTouchOutside(false);
                    cfDialog.setConfirmButtonText(R.string.alert_dialog_confirm);
                    cfDialog.setCancelButtonText(R.string.alert_dialog_cancel);
                    cfDialog.setConfirmButton(new OrderDuiSignClickListener(this, cfDialog, tappedUi, mUserId));
                    cfDialog.setCancelButton(new OrderDuiEnableListener(this, cfDialog));
                } else {
                    // Once confirmed, the sign goes out under tag 2, the tag onErrorResponse
                    // checks for the verify-code countdown and the error-code-2 dialog.
                    DriverOrderRequest signRequest = new DriverOrderRequest(this.context, 2, this.httpLoadListener);
                    String umsgJson = GsonUtils.createJsonStrByObject(this.replyMessage);
                    // A tapped button whose value is "msSign" uses signOrderByMsrf. Every other sign
                    // button uses signOrder together with waitType.
                    if ((tappedUi.getValue() != null) && (tappedUi.getValue().equals("msSign")))
                        signRequest.signOrderByMsrf(mUserId, this.orderId, umsgJson, this.signType, getResources().getString(R.string.request_loading));
                    else {
                        signRequest.signOrder(mUserId, this.orderId, umsgJson, this.signType, this.waitType, getResources().getString(R.string.request_loading));
                    }
                }
            }

        } else {
            // The button is enabled again so the driver can correct the input and retry.
            showToast(result);
            this.submitButton.setEnabled(true);
        }
    }

    public AdapterView.OnItemClickListener getGridItemClickListener()
    {
        return new OrderDuiItemClickListener(this);
    }

    @Override
    public void onCancelOrder(int position)
    {
        // Deleting at a position removes the same index from imageItems and imageUrls; when the
        // grid was full (last entry a photo), the add-icon entry is appended again, so removing
        // one of nine photos leaves eight photos plus the icon.
        if (position != -1) {
            this.imageItems.remove(position);
            this.imageUrls.remove(position);

            if (Integer.parseInt(((Map) this.imageItems.get(this.imageItems.size() - 1)).get("type").toString()) == 0) {
                HashMap map = new HashMap();
                map.put("imageItem", Integer.valueOf(R.mipmap.new_add_icon));
                map.put("type", Integer.valueOf(1));
                this.imageItems.add(map);
            }

            this.imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfirmOrder(int position) {
    }

    // Looks up the MediaStore row whose _data column equals the decoded path and returns its
    // content URI, or null when nothing matches. The path is bound as a selection argument, and if
    // several rows match, the last one's _id is used.
    final Uri getImageUri(String photoPath) {
        Uri uri = null;
        String path = Uri.decode(photoPath);
        ContentResolver cr = getContentResolver();
        StringBuffer buff = new StringBuffer();
        // Builds the selection "(_data=?)", so the path is passed as an argument rather than
        // placed in the SQL text.
        buff.append("(").append("_data").append("=").append("?").append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, buff.toString(), new String[]{path}, null);

        int index = 0;
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            index = cur.getColumnIndex("_id");

            index = cur.getInt(index);
        }
        cur.close();
        // An id of 0 doubles as "no row found", since index keeps its starting value when the
        // cursor is empty.
        if (index != 0) {
            Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
            if (uri_temp != null) {
                uri = uri_temp;
            }
        }
        return uri;
    }

    // Opens the gallery allowing only as many picks as remain of nine; it then switches back to
    // the main page without animation.
    public void chooseImagePicture(View view)
    {
        int size = 0;
        if ((this.imageItems != null) && (this.imageItems.size() > 0)) {
            // One entry is subtracted for the add icon; with three photos plus the icon, size is
            // 3, so up to six more can be picked.
            size = this.imageItems.size() - 1;
        }
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();

        functionConfigBuilder.a(9 - size);
        FunctionConfig functionConfig = functionConfigBuilder.build();

        GalleryFinal.a(1001, functionConfig, galleryCallback);
        switchPage(PAGE_MAIN, false);
    }

    // Tag 1 is a finished photo upload; the sign and report tags re-enable submitButton, broadcast
    // completion, report success, return RESULT_OK and close.
    @Override
    protected void onSuccessResponse(int tag, String text)
    {
        if (tag == 1) {
            UpdateAttachment updateAttachment = (UpdateAttachment) GsonUtils.createObjectByJsonStr(text, UpdateAttachment.class);

            // A null reply or an empty path list means the upload failed; a retry dialog is built
            // and the grid is left unchanged.
            if ((updateAttachment == null) || (updateAttachment.getList().size() <= 0)) {
                AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
                cfDialog.setTitleText(R.string.alert_dialog_exception_title);
                cfDialog.setContentText("上传图片服务器失败, 请重试!");
                cfDialog.setCanceledOnTouchOutside(true);
                cfDialog.setConfirmButtonText(R.string.alert_dialog_confirm);
                cfDialog.setConfirmButton(new OrderDuiCloseClickListener(this, cfDialog));
                return;
            }
            // The add-icon entry is restored if the grid list was emptied, so the swap below
            // always has a last entry to take out.
            if ((this.imageItems != null) && (this.imageItems.size() == 0)) {
                HashMap map = new HashMap();
                map.put("imageItem", Integer.valueOf(R.mipmap.new_add_icon));
                map.put("type", Integer.valueOf(1));
                this.imageItems.add(map);
            }

            // Gallery photos are uploaded one after another
            if (this.photoIndex < this.selectedPhotos.size()) {
                // Gallery mode: the entry for the photo just uploaded is prepared, photoIndex
                // moves past it, and if more picked photos remain, the next upload starts under
                // tag 1, which brings control back here.
                Uri uri = getImageUri(this.selectedPhotos.get(this.photoIndex).getPhotoPath());
                this.imageMap = new HashMap();
                this.imageMap.put("IMAGE_FILE", uri);
                this.imageMap.put("type", Integer.valueOf(0));
                this.photoIndex += 1;

                if (this.photoIndex < this.selectedPhotos.size()) {
                    uri = getImageUri(this.selectedPhotos.get(this.photoIndex).getPhotoPath());
                    String mUserId = (String) SPUtils.getValueFromSP(this.context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                    MiscDriverBusiness imageRequest = new MiscDriverBusiness(this.context, 1, this.httpLoadListener);
                    imageRequest.uploadAttachment(mUserId, uri, "");
                }
            }
            // The last entry, normally the add icon, is taken out, the new photo entry appended,
            // and the icon put back only while fewer than nine entries remain; at eight photos the
            // ninth fills the grid and the icon is dropped.
            Map beforeMap = (Map) this.imageItems.get(this.imageItems.size() - 1);

            this.imageItems.remove(beforeMap);
            this.imageItems.add(this.imageMap);

            if (this.imageItems.size() < 9)
                this.imageItems.add(beforeMap);
            // Returned server paths are appended in upload order, keeping imageUrls aligned with
            // the photo entries in imageItems.
            this.imageUrls.addAll(updateAttachment.getList());
            this.imageAdapter.notifyDataSetChanged();
        } else if ((tag == 2) || (tag == 3) || (tag == 4) || (tag == 5) || (tag == 7) || (tag == 8) || (tag == 9) || (tag == 10) || (tag == 11) || (tag == 12)) {
            this.submitButton.setEnabled(true);

            Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
            AbstractActivity.localBroadcastManager.sendBroadcast(intent);
            // Besides the local completion broadcast, a system-wide broadcast with this action is
            // sent; tag 6 below skips it.
            Intent intent2 = new Intent("com.melnolix.locationlib.sevice.REPAIR_UP_LOCATION_BROADCAST");
            sendBroadcast(intent2);

            showMessage(R.string.arrive_options_success);
            setResult(-1);
            finish();
        } else if (tag == 6) {
            this.submitButton.setEnabled(true);
            Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
            AbstractActivity.localBroadcastManager.sendBroadcast(intent);
            showMessage(R.string.arrive_options_success);
            setResult(-1);
            finish();
        }
    }

    @Override
    protected void onMessageResponse(int tag, String text) {
        String s = text;
        // Only text that is non-empty and lacks a "{" or a "}" is treated as a plain message and
        // put in a dialog; anything that looks like JSON is ignored here.
        if ((s.length() > 0) && ((!s.contains("{")) || (!s.contains("}")))) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
            cfDialog.setTitleText(R.string.alert_dialog_exception_title);
            cfDialog.setContentText(s);
            cfDialog.setCanceledOnTouchOutside(true);
            cfDialog.setConfirmButtonText(R.string.alert_dialog_confirm);
            cfDialog.setCancelButtonText(R.string.alert_dialog_cancel);
            cfDialog.setConfirmButton(new OrderDuiSelectClickListener(this, cfDialog));
            cfDialog.setCancelButton(new OrderDuiCancelSelectClickListener(this, cfDialog));
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse)
    {
        if (this.submitButton != null) {
            this.submitButton.setEnabled(true);
        }
        // A tag-2 error after "获取校验码" still starts the countdown on verifyCodeButton before the
        // message is shown.
        if ((tag == 2) && (this.currentUi.getName().equals("获取校验码"))) {
            startCountdown();
            showToast(errorResponse.getMsg());
        } else if (tag == 2) {
            // Error code "2" on a sign request opens a confirm dialog handled by
            // OrderDuiSubmitClickListener. Other codes only show a toast.
            if ("2".equals(errorResponse.getCode()))
            {
                AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
                cfDialog.setTitleText(R.string.alert_dialog_exception_title);
                cfDialog.setContentText(errorResponse.getMsg());
                cfDialog.setCanceledOnTouchOutside(true);
                cfDialog.setConfirmButtonText(R.string.alert_dialog_confirm);
                cfDialog.setCancelButtonText(R.string.alert_dialog_cancel);
                cfDialog.setConfirmButton(new OrderDuiSubmitClickListener(this, cfDialog, errorResponse));
                cfDialog.setCancelButton(new OrderDuiDismissListener(this, cfDialog));
            }
            else {
                showToast(errorResponse.getMsg());
            }
        }
        else
            showToast(errorResponse.getMsg());
    }

    public void orderSignDetailCancel(View view)
    {
        // Only the "orderReport" type returns RESULT_OK when closed by cancel; other types finish
        // without setting a result here.
        if (this.signType.equals("orderReport")) {
            setResult(-1);
            finish();
        } else {
            finish();
        }
    }

    public void orderSignDetailBack(View view)
    {
    }

    public void verifyConfirm(View view)
    {
        switchPage(PAGE_MAIN, true);
    }

    public void getVerifyCode(View view)
    {
    }

    public void chooseImageCancel(View view)
    {
        switchPage(PAGE_MAIN, true);
    }

    public void chooseImageCapture(View view)
    {
        Intent captrueIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri captureFileName;
        try {
            // A random UUID gives a unique temp file name prefixed with "SIGN" and suffixed ".jpg"
            // inside imageDir, which is created if missing.
            String fName = UUID.randomUUID().toString();
            File dir = new File(this.imageDir);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            File tmpFile = File.createTempFile("SIGN" + fName, ".jpg", dir);
            this.cameraImageUri = Uri.fromFile(tmpFile);
            if (Build.VERSION.SDK_INT >= 24) {
                String fileProviderAuthority = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "FileProviderAuthority", "");
                captureFileName = FileProvider.getUriForFile(this.context.getApplicationContext(), fileProviderAuthority, tmpFile);
            } else {
                captureFileName = Uri.fromFile(tmpFile);
            }
            // A failure to create the file ends with a toast and no camera launch, so
            // cameraImageUri is not used after a failed creation.
            captrueIntent.putExtra("output", captureFileName);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("拍照文件创建失败");
            return;
        }

        // Request code 0 brings the capture back to onActivityResult, which uploads cameraImageUri
        // under tag 1.
        startActivityForResult(captrueIntent, 0);
        switchPage(PAGE_MAIN, false);
    }

    // Remembers which scan field asked, then opens the QR scanner titled with that name under
    // request code 10.
    protected void startScanCapture(String scanUIName) {
        this.currentScanUIName = scanUIName;
        Intent intent = new Intent(this, OrderQrCodeCaptureScanActivity.class);
        intent.putExtra(OrderQrCodeCaptureScanActivity.TITLE_KEY, scanUIName);
        startActivityForResult(intent, 10);
    }

    // Writes the scanned text into the field registered under currentScanUIName; a name not
    // present in inputViews is ignored.
    public void fillScanResult(String s) {
        EditText editText = (EditText) this.inputViews.get(this.currentScanUIName);
        if (editText != null)
            editText.setText(s);
    }

    // Disables the verify-code button and runs VerifyCodeCountdownTask every second after a
    // one-second delay, on a new Timer each call.
    private void startCountdown() {
        if (this.verifyCodeButton == null)
            return;
        this.verifyCodeButton.setEnabled(false);
        this.countdownTimer = new Timer();

        TimerTask timerTask = new VerifyCodeCountdownTask(this);
        this.countdownTimer.schedule(timerTask, 1000L, 1000L);
    }

    // Shows one of the three panels and records it in contentIndex; the requested id is matched on
    // the literal values 1, 2 and 3, and any other value changes nothing.
    void switchPage(int contentIndex, boolean isNeedAnimation)
    {
        Animation slide_right_to_left = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        Animation push_bottom_in = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        switch (contentIndex) {
            case 1:
                // Returning to the main page hides whichever overlay was open: the choose-image
                // panel (restoring the title) or else the verify panel.
                if (this.contentIndex == PAGE_CHOOSE_IMAGE) {
                    this.titleLayout.setVisibility(View.VISIBLE);
                    this.chooseImageLayout.setVisibility(View.GONE);
                } else {
                    this.verifyLayout.setVisibility(View.GONE);
                }

                if (isNeedAnimation) {
                    this.scrollLayout.startAnimation(push_bottom_in);
                }
                this.scrollLayout.setVisibility(View.VISIBLE);
                this.contentIndex = PAGE_MAIN;
                break;
            case 2:
                this.cancelImage.setVisibility(View.VISIBLE);
                this.verifyTitleLayout.setVisibility(View.VISIBLE);
                this.scrollLayout.setVisibility(View.GONE);
                if (isNeedAnimation) {
                    this.verifyLayout.startAnimation(slide_right_to_left);
                }
                this.verifyLayout.setVisibility(View.VISIBLE);
                this.contentIndex = PAGE_VERIFY;
                break;
            case 3:
                this.titleLayout.setVisibility(View.GONE);
                this.scrollLayout.setVisibility(View.GONE);
                if (isNeedAnimation) {
                    this.chooseImageLayout.startAnimation(slide_right_to_left);
                }
                this.chooseImageLayout.setVisibility(View.VISIBLE);

                // When a hidden required "isChooseGallery" DUI was seen, the gallery option is
                // hidden so only the camera remains.
                if (!this.allowGallery) {
                    this.chooseImageLayout.findViewById(R.id.choose_image_gallery_Layout).setVisibility(View.GONE);
                }
                this.contentIndex = PAGE_CHOOSE_IMAGE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 0 is the camera capture, 1 an image picked through the returned Intent
        // data, 2 a deletion reported through "deletePos", 10 a scan result and 11 a request to
        // close; -1 is RESULT_OK.
        switch (requestCode) {
            case 0:
                // The camera photo is queued as the pending grid entry and uploaded under tag 1;
                // the entry joins the grid only in onSuccessResponse.
                if (resultCode == -1) try {
                    this.imageMap = new HashMap();
                    this.imageMap.put("IMAGE_FILE", this.cameraImageUri);
                    this.imageMap.put("type", Integer.valueOf(0));
                    String mUserId = (String) SPUtils.getValueFromSP(this.context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                    MiscDriverBusiness imageRequest = new MiscDriverBusiness(this.context, 1, this.httpLoadListener);
                    imageRequest.uploadAttachment(mUserId, this.cameraImageUri, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // A picked image's URI is queued and uploaded the same way as a camera photo.
                if (resultCode == -1) {
                    try {
                        Uri uri = data.getData();
                        this.imageMap = new HashMap();
                        this.imageMap.put("IMAGE_FILE", uri);
                        this.imageMap.put("type", Integer.valueOf(0));
                        String mUserId = (String) SPUtils.getValueFromSP(this.context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                        MiscDriverBusiness imageRequest = new MiscDriverBusiness(this.context, 1, this.httpLoadListener);
                        imageRequest.uploadAttachment(mUserId, uri, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == -1)
                    try {
                        // Removes the same index from imageItems and imageUrls and re-adds the add
                        // icon if the grid was full, the same steps as onCancelOrder; any
                        // exception leaves the lists as they are.
                        int deletePos = data.getIntExtra("deletePos", -1);
                        if (deletePos != -1) {
                            this.imageItems.remove(deletePos);
                            this.imageUrls.remove(deletePos);
                            if (Integer.parseInt(((Map) this.imageItems.get(this.imageItems.size() - 1)).get("type").toString()) == 0) {
                                HashMap map = new HashMap();
                                map.put("imageItem", Integer.valueOf(R.mipmap.new_add_icon));
                                map.put("type", Integer.valueOf(1));
                                this.imageItems.add(map);
                            }

                            this.imageAdapter.notifyDataSetChanged();
                        }
                    }
                    catch (Exception localException1)
                    {
                    }
                break;
            // The scan result text is written into the field that started the scan.
            case 10:
                if (resultCode == -1) {
                    fillScanResult(data.getStringExtra(OrderQrCodeCaptureScanActivity.RECEIVER_QR_CODE_KEY));
                }
                break;
            // A RESULT_OK from request 11 closes this screen as well.
            case 11:
                if (resultCode == -1)
                    finish();
                break;
        }
    }

    // Keeps only digits and the decimal point
    String readText(String str)
    {
        // Characters are matched one at a time against "0123456789.", so "12a.5kg" becomes "12.5";
        // several points are kept, so "1.2.3" stays "1.2.3", and an empty input gives "".
        char[] achar = str.toCharArray();
        String result = "";
        for (int i = 0; i < achar.length; i++)
            if ("0123456789.".indexOf("" + achar[i]) != -1) {
                result = result + achar[i];
            }
        return result;
    }
}
