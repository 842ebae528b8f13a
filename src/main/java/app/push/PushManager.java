package app.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melnolix.android.common.utils.SPUtils;

/**
 * 推送通道管理：注册阿里云推送，成功后保存设备Id（登录时作为 serialNo 上报）。
 * 推送来的消息由 com.melnolix.wllinked.receiver.PushMessageReceiver 转成本地广播。
 */
public class PushManager {

    private static PushManager instance;
    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void register() {
        PushServiceFactory.init(context);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                SPUtils.putValueToSP(context, "melnoLix_Driver_Client_SP", "pushDeviceId", pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("PushManager", "push register failed: " + errorCode + " " + errorMessage);
            }
        });
    }
}
