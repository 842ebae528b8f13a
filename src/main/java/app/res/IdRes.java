/*
 * Holds integer ID constants that share the 0x7f06 upper half and are declared in no fixed order;
 * across all of them, the value still follows alphabetical name order, and no two constants share
 * a value.
 */
package app.res;

public final class IdRes {

    /** 分页器 **/
    public static final int pager = 0x7f0601ee;

    public static final int launch_product_query = 0x7f060131;
    /** 指示器 **/
    public static final int indicator = 0x7f0600ec;

    /**
     * The failed and succeeded variants differ by one, 0x7f06024d and 0x7f06024e.
     */
    public static final int search_book_contents_failed = 0x7f06024d;

    public static final int search_book_contents_succeeded = 0x7f06024e;

    public static final int quit = 0x7f0601f7;

    public static final int restart_preview = 0x7f060211;

    /**
     * decode, decode_failed and decode_succeeded are consecutive, 0x7f06007a to 0x7f06007c, even
     * though decode_failed is declared last of the three.
     */
    public static final int decode = 0x7f06007a;

    public static final int decode_succeeded = 0x7f06007c;

    public static final int decode_failed = 0x7f06007b;

    public static final int return_scan_result = 0x7f060231;

    public static final int end_padder = 0x7f0600aa;

    /**
     * encode_failed, encode_succeeded, end and end_padder take 0x7f0600a7 to 0x7f0600aa, although
     * end is declared further down and end_padder above.
     */
    public static final int encode_succeeded = 0x7f0600a8;

    public static final int encode_failed = 0x7f0600a7;
    
    public static final int cancel_action = 0x7f06004d;

    public static final int action_container = 0x7f060006;

    public static final int notification_main_column = 0x7f060192;

    public static final int notification_main_column_container = 0x7f060193;

    public static final int right_side = 0x7f06023b;

    public static final int about_version_code = 0x7f060002;

    /**
     * normal, 0x7f06018e, comes one after none, which is declared further down.
     */
    public static final int normal = 0x7f06018e;
    /** 字体风格：斜体 **/
    public static final int italic = 0x7f060115;
    /** 刷新图标 **/
    public static final int refreshing_icon = 0x7f06020f;
    
    /** 状态文本 **/
    public static final int state_tv = 0x7f06026a;
    /** 状态图片 **/
    public static final int state_iv = 0x7f060269;

    /**
     * loading, loading_icon, loadmore_view, loadstate_iv and loadstate_tv run consecutively from
     * 0x7f06013e to 0x7f060142, although loadmore_view is declared in the later block.
     */
    public static final int loading = 0x7f06013e;
    public static final int loading_icon = 0x7f06013f;
    public static final int loadstate_tv = 0x7f060142;
    public static final int loadstate_iv = 0x7f060141;
    public static final int none = 0x7f06018d;
    public static final int notification_background = 0x7f060191;
    public static final int webview = 0x7f0602e0;
    public static final int tv_text = 0x7f0602b9;
    public static final int image = 0x7f0600e9;
    
	/**
	 * pull_icon and pullup_icon are neighbours at 0x7f0601f5 and 0x7f0601f6, with quit next at
	 * 0x7f0601f7.
	 */
	public static final int pull_icon = 0x7f0601f5;
	public static final int pullup_icon = 0x7f0601f6;
	
	public static final int text2 = 0x7f060296;
	
    public static final int  icon= 0x7f0600e5;
    
    public static final int async = 0x7f060031;
    public static final int blocking = 0x7f060044;
    
    public static final int  status_bar_latest_event_content= 0x7f06026c;
    
    public static final int bottom = 0x7f060046;

    public static final int end = 0x7f0600a9;

    public static final int forever = 0x7f0600c8;

    public static final int info = 0x7f0600ed;
    public static final int left = 0x7f060132;
    public static final int line1 = 0x7f060134;
    public static final int line3 = 0x7f060136;
    public static final int right = 0x7f060238;
    public static final int right_icon = 0x7f060239;
    public static final int start = 0x7f060268;
    public static final int text = 0x7f060295;
    public static final int time = 0x7f060297;
    public static final int title = 0x7f060298;
    public static final int top = 0x7f06029b;

    /**
     * action0 through actions fill 0x7f060005 to 0x7f06000a; action_container at 0x7f060006
     * belongs to this run but is declared above it.
     */
    public static final int action0 = 0x7f060005;
    public static final int action_divider = 0x7f060007;
    public static final int action_image = 0x7f060008;
    public static final int action_text = 0x7f060009;
    public static final int actions = 0x7f06000a;
    public static final int auto_focus = 0x7f060032;
    public static final int chronometer = 0x7f060059;
    public static final int gridview = 0x7f0600d2;
    public static final int head_view = 0x7f0600db;
    public static final int icon_group = 0x7f0600e6;
    public static final int loadmore_view = 0x7f060140;
    public static final int media_actions = 0x7f060171;
    public static final int split = 0x7f060267;
    /**
     * The three tag_ entries are consecutive, 0x7f06026e to 0x7f060270.
     */
    public static final int tag_transition_group = 0x7f06026e;
    public static final int tag_unhandled_key_event_manager = 0x7f06026f;
    public static final int tag_unhandled_key_listeners = 0x7f060270;

}
