// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): what one pick may do. The callers use the
// short builder names: a(int) = most photos per pick, b = camera, d = edit, c = crop, f = rotate,
// a(boolean) = square crop, e = preview. This stand-in does no editing; it keeps only the count.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    final int maxSize;

    private FunctionConfig(Builder b) {
        maxSize = b.maxSize;
    }

    public static class Builder {
        private int maxSize = 1;

        public Builder a(int size) { maxSize = size; return this; }

        public Builder b(boolean enable) { return this; }

        public Builder d(boolean enable) { return this; }

        public Builder c(boolean enable) { return this; }

        public Builder f(boolean enable) { return this; }

        public Builder a(boolean square) { return this; }

        public Builder e(boolean enable) { return this; }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
