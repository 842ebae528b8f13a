/*
 * Holds integer ID constants that share the 0x7f0b upper half; their values follow alphabetical
 * name order, not the order of declaration.
 */
package app.res;

public final class StringRes {

    public static final int app_name = 0x7f0b0023;

    /**
     * The three datawedge_intent_key_ entries are consecutive, 0x7f0b0061 to 0x7f0b0063.
     */
    public static final int datawedge_intent_key_data = 0x7f0b0061;
    public static final int datawedge_intent_key_label_type = 0x7f0b0062;
    public static final int datawedge_intent_key_source = 0x7f0b0063;

    public static final int mainlinked_protocol = 0x7f0b00de;
    public static final int mainlinked_protocol_exit = 0x7f0b00df;

    public static final int title_activity_main = 0x7f0b01a1;

    public static final int viewpager_indicator = 0x7f0b01a6;

    /**
     * The pull and release entries pair up by value: pull_to_refresh and pullup_to_load are
     * 0x7f0b0136 and 0x7f0b0137, and release_to_load and release_to_refresh are 0x7f0b014c and
     * 0x7f0b014d.
     */
    public static final int pull_to_refresh = 0x7f0b0136;
    public static final int pullup_to_load = 0x7f0b0137;
    public static final int release_to_load = 0x7f0b014c;
    public static final int release_to_refresh = 0x7f0b014d;
    public static final int refreshing = 0x7f0b0149;
    /** 加载中… **/
    public static final int loading = 0x7f0b00c5;
    /** 刷新失败 **/
    public static final int refresh_fail = 0x7f0b0147;
    /** 加载失败 **/
    public static final int load_fail = 0x7f0b00c3;
    /** 刷新成功 **/
    public static final int refresh_succeed = 0x7f0b0148;
    /** 加载成功 **/
    public static final int load_succeed = 0x7f0b00c4;
    
    /** 系统提示 **/
    public static final int system_tips = 0x7f0b018b;

    public static final int location_errors = 0x7f0b00c7;
	
    public static final int status_bar_notification_info_overflow = 0x7f0b0189;


}
