// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): the process-wide setup of the picker
// (context, image loader, theme, default functions). a(FunctionConfig) sets the default functions.
// The stand-in keeps the context and the default functions; the system picker needs no loader or theme.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final FunctionConfig functionConfig;

    private CoreConfig(Builder b) {
        context = b.context;
        functionConfig = b.functionConfig;
    }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context.getApplicationContext();
        }

        public Builder a(FunctionConfig config) { functionConfig = config; return this; }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
