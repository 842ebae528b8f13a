// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): multi-photo picking. There is no gallery UI
// of its own: a(...) (openGalleryMuti) opens PhotoSelectActivity, which asks the system picker
// (ACTION_GET_CONTENT, image/*) for photos and hands their file paths to the callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    private static CoreConfig coreConfig;
    static FunctionConfig currentConfig;
    static OnHanlderResultCallback currentCallback;
    static int currentRequestCode;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Opens the picker for up to config's count of photos; the result goes to callback. */
    public static void a(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal not initialized");
            }
            return;
        }
        currentRequestCode = requestCode;
        currentConfig = config != null ? config : coreConfig.functionConfig;
        currentCallback = callback;
        Intent intent = new Intent(coreConfig.context, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
