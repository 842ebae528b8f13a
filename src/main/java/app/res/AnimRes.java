/*
 * Two integer ID constants; as static finals, they are inlined into calling code at compile time.
 */
package app.res;

public final class AnimRes {
    public static final int reverse_anim = 0x7f010004;
    public static final int rotating = 0x7f010005;
}
