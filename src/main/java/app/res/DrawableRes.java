/*
 * Holds integer ID constants that share the 0x7f05 upper half; the values follow alphabetical name
 * order rather than declaration order.
 */
package app.res;

public final class DrawableRes {
    public static final int custom_progress_draw = 0x7f050015;
    public static final int loading = 0x7f05003e;
    public static final int loading_bg = 0x7f05003f;
    public static final int loading_icon = 0x7f050040;
    public static final int notification_action_background = 0x7f050046;
    public static final int notification_bg = 0x7f050047;
    public static final int notification_bg_low = 0x7f050048;
    public static final int notification_bg_low_normal = 0x7f050049;
    public static final int notification_bg_low_pressed = 0x7f05004a;
    public static final int notification_bg_normal = 0x7f05004b;
    public static final int notification_bg_normal_pressed = 0x7f05004c;
    public static final int notification_icon_background = 0x7f05004d;
    public static final int notification_template_icon_bg = 0x7f05004e;
    public static final int notification_template_icon_low_bg = 0x7f05004f;
    public static final int notification_tile_bg = 0x7f050050;
    public static final int notify_panel_notification_icon_bg = 0x7f050051;
    /**
     * pull_icon_big and pullup_icon_big are separate IDs, 0x7f05005d and 0x7f05005e.
     */
    public static final int pull_icon_big = 0x7f05005d;
    public static final int pullup_icon_big = 0x7f05005e;
    /**
     * The four entries declared after refreshing come earlier in value: load_failed and
     * load_succeed sit just below loading at 0x7f05003e, and refresh_failed and refresh_succeed
     * sit just below refreshing.
     */
    public static final int refreshing = 0x7f050066;
    /** 加载成功 **/
    public static final int load_succeed = 0x7f05003d;
    /** 刷新失败 **/
    public static final int refresh_failed = 0x7f050064;
    /** 加载失败 **/
    public static final int load_failed = 0x7f05003c;
    /** 刷新成功 **/
    public static final int refresh_succeed = 0x7f050065;
}
