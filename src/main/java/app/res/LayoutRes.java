/*
 * Holds integer ID constants that share the 0x7f08 upper half, declared in ascending value order,
 * which is also alphabetical name order.
 */
package app.res;

public final class LayoutRes {
    public static final int image_detail_fragment = 0x7f08000c;
    public static final int image_detail_pager = 0x7f08000d;
    /**
     * load_more, load_more_normal and loading_dialog are consecutive, and the next value is
     * 0x7f08008a, so 0x7f080087 to 0x7f080089 have no constant here.
     */
    public static final int load_more = 0x7f080084;
    public static final int load_more_normal = 0x7f080085;
    public static final int loading_dialog = 0x7f080086;
    /**
     * From notification_action to refresh_head_normal, the values run without gaps from 0x7f08008a
     * to 0x7f08009a.
     */
    public static final int notification_action = 0x7f08008a;
    public static final int notification_action_tombstone = 0x7f08008b;
    public static final int notification_media_action = 0x7f08008c;
    public static final int notification_media_cancel_action = 0x7f08008d;
    public static final int notification_template_big_media = 0x7f08008e;
    public static final int notification_template_big_media_custom = 0x7f08008f;
    public static final int notification_template_big_media_narrow = 0x7f080090;
    public static final int notification_template_big_media_narrow_custom = 0x7f080091;
    public static final int notification_template_custom_big = 0x7f080092;
    public static final int notification_template_icon_group = 0x7f080093;
    public static final int notification_template_lines_media = 0x7f080094;
    public static final int notification_template_media = 0x7f080095;
    public static final int notification_template_media_custom = 0x7f080096;
    public static final int notification_template_part_chronometer = 0x7f080097;
    public static final int notification_template_part_time = 0x7f080098;
    public static final int refresh_head = 0x7f080099;
    public static final int refresh_head_normal = 0x7f08009a;
}
