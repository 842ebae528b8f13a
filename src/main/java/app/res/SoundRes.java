/*
 * Holds integer ID constants; waring (0x7f0a0005) and warning (0x7f0a0006) are distinct values
 * despite their similar names.
 */
package app.res;

public final class SoundRes {
    public static final int beep = 0x7f0a0001;
    public static final int query = 0x7f0a0002;
    public static final int success = 0x7f0a0004;
    public static final int waring = 0x7f0a0005;
    public static final int warning = 0x7f0a0006;
}
