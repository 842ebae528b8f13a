// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): the colours of the picker. The callers use
// the short builder names: f = title bar background, h = title bar text, g = title bar icons,
// d = action button, e = action button pressed, a = check mark, b = check mark selected.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    final int titleBarBgColor;
    final int titleBarTextColor;
    final int titleBarIconColor;
    final int fabNormalColor;
    final int fabPressedColor;
    final int checkNormalColor;
    final int checkSelectedColor;

    private ThemeConfig(Builder b) {
        titleBarBgColor = b.titleBarBgColor;
        titleBarTextColor = b.titleBarTextColor;
        titleBarIconColor = b.titleBarIconColor;
        fabNormalColor = b.fabNormalColor;
        fabPressedColor = b.fabPressedColor;
        checkNormalColor = b.checkNormalColor;
        checkSelectedColor = b.checkSelectedColor;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int titleBarTextColor;
        private int titleBarIconColor;
        private int fabNormalColor;
        private int fabPressedColor;
        private int checkNormalColor;
        private int checkSelectedColor;

        public Builder f(int color) { titleBarBgColor = color; return this; }

        public Builder h(int color) { titleBarTextColor = color; return this; }

        public Builder g(int color) { titleBarIconColor = color; return this; }

        public Builder d(int color) { fabNormalColor = color; return this; }

        public Builder e(int color) { fabPressedColor = color; return this; }

        public Builder a(int color) { checkNormalColor = color; return this; }

        public Builder b(int color) { checkSelectedColor = color; return this; }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
