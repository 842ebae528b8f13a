/*
 * Holds integer ID constants as compile-time static finals, so code that references them gets the
 * values copied in and must be recompiled if a value here changes.
 */
package app.res;

public final class ColorRes {
    /**
     * Values rise strictly from top to bottom, follow the alphabetical order of the names and all
     * share the 0x7f03 upper half; for example, aqua at 0x7f030001 precedes basic_theme_gray at
     * 0x7f030004.
     */
    public static final int aqua = 0x7f030001;
    public static final int basic_theme_gray = 0x7f030004;
    public static final int basic_theme_green = 0x7f030005;
    public static final int bg_light_gray = 0x7f030007;
    public static final int black = 0x7f03000a;
    public static final int blue = 0x7f03000b;
    public static final int brown = 0x7f03000c;
    public static final int cha = 0x7f03000d;
    public static final int cyan = 0x7f03000f;
    public static final int darkgray = 0x7f030010;
    public static final int darkred = 0x7f030011;
    public static final int font_dark_gray = 0x7f030015;
    public static final int gold = 0x7f030019;
    public static final int gou = 0x7f03001a;
    public static final int gray = 0x7f03001b;
    public static final int green = 0x7f03001c;
    public static final int home_app_bg = 0x7f03001d;
    public static final int home_bg = 0x7f03001e;
    public static final int ivory = 0x7f030022;
    public static final int lawngreen = 0x7f030023;
    public static final int lightgray = 0x7f030025;
    public static final int lightpink = 0x7f030026;
    public static final int lightslategray = 0x7f030027;
    public static final int lightyellow = 0x7f030028;
    public static final int maroon = 0x7f030029;
    /**
     * The three notification_ entries take the consecutive values 0x7f03002a to 0x7f03002c.
     */
    public static final int notification_action_color_filter = 0x7f03002a;
    public static final int notification_icon_bg_color = 0x7f03002b;
    public static final int notification_material_background_media_default_color = 0x7f03002c;
    public static final int olive = 0x7f03002d;
    public static final int orange = 0x7f03002e;
    /**
     * orange1 is its own ID, 0x7f03002f, one above orange, and not an alias of it.
     */
    public static final int orange1 = 0x7f03002f;
    public static final int pink = 0x7f030030;
    public static final int possible_result_points = 0x7f030031;
    public static final int primary_text_default_material_dark = 0x7f030032;
    public static final int purple = 0x7f030034;
    public static final int red = 0x7f030035;
    public static final int result_points = 0x7f030036;
    public static final int result_view = 0x7f030037;
    public static final int ripple_material_light = 0x7f030038;
    public static final int secondary_text_default_material_dark = 0x7f03003a;
    public static final int secondary_text_default_material_light = 0x7f03003b;
    public static final int silver = 0x7f03003c;
    public static final int skyblue = 0x7f03003d;

    /**
     * The blank line sits at a gap in the numbering: no constant here uses 0x7f03003e or
     * 0x7f03003f.
     */
    public static final int transparent = 0x7f030040;
    public static final int turn_item_bg = 0x7f030041;
    public static final int turn_item_head_bg = 0x7f030042;
    public static final int turn_item_textCor = 0x7f030043;
    public static final int turn_item_textGrayCor = 0x7f030044;
    public static final int viewfinder_frame = 0x7f030046;
    public static final int viewfinder_laser = 0x7f030047;
    public static final int viewfinder_mask = 0x7f030048;
    /**
     * viewfinder_masks differs from viewfinder_mask by one letter and by one in value, so the two
     * are not interchangeable.
     */
    public static final int viewfinder_masks = 0x7f030049;
    public static final int white = 0x7f03004a;
    public static final int yellow = 0x7f03004b;
}
