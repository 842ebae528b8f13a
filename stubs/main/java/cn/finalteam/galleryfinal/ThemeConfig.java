// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): the colours of the picker. The callers use
// the short builder names: f = title bar background, h = title bar text, g = title bar icons,
// d = action button, e = action button pressed, a = check mark, b = check mark selected. The
// stand-in's picker is the system one, so no colour is kept.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static class Builder {

        public Builder f(int color) { return this; }

        public Builder h(int color) { return this; }

        public Builder g(int color) { return this; }

        public Builder d(int color) { return this; }

        public Builder e(int color) { return this; }

        public Builder a(int color) { return this; }

        public Builder b(int color) { return this; }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
