// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): what one pick may do. The callers use the
// short builder names: a(int) = most photos per pick, b = camera, d = edit, c = crop, f = rotate,
// a(boolean) = square crop, e = preview. This stand-in does no editing; it honours the count.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    final int maxSize;
    final boolean enableCamera;
    final boolean enableEdit;
    final boolean enableCrop;
    final boolean enableRotate;
    final boolean cropSquare;
    final boolean enablePreview;

    private FunctionConfig(Builder b) {
        maxSize = b.maxSize;
        enableCamera = b.enableCamera;
        enableEdit = b.enableEdit;
        enableCrop = b.enableCrop;
        enableRotate = b.enableRotate;
        cropSquare = b.cropSquare;
        enablePreview = b.enablePreview;
    }

    public static class Builder {
        private int maxSize = 1;
        private boolean enableCamera;
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableRotate;
        private boolean cropSquare;
        private boolean enablePreview;

        public Builder a(int size) { maxSize = size; return this; }

        public Builder b(boolean enable) { enableCamera = enable; return this; }

        public Builder d(boolean enable) { enableEdit = enable; return this; }

        public Builder c(boolean enable) { enableCrop = enable; return this; }

        public Builder f(boolean enable) { enableRotate = enable; return this; }

        public Builder a(boolean square) { cropSquare = square; return this; }

        public Builder e(boolean enable) { enablePreview = enable; return this; }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
