/*
 * Sets up the process at startup. Endpoint URLs and keys are read from shared preferences and,
 * when empty, taken from manifest meta-data and stored. Values from the androidpn properties
 * resource are copied in, and the upgrade checker, cloud push, two further push registrations and
 * the map SDK are initialised. These steps share one try block, so an exception skips the rest of
 * them, while the image loader and gallery picker set up afterwards run either way. Static fields
 * hold the instance and shared data for the rest of the app.
 */
package com.melnolix.wllinked.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import app.upgrade.net.UpgradeConfig;
import app.update.AppUpdater;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.melnolix.android.common.application.MelnoLixAndroidApplication;
import com.melnolix.android.common.utils.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MelnolixWLDriverApplication extends MelnoLixAndroidApplication {
	
	/**
	 * Set first in onCreate, so getInstance returns null only before the application has been
	 * created.
	 */
	private static MelnolixWLDriverApplication instance;
	/**
	 *网络状态判断
	 */
	public static int netType;
	public static NetworkInfo.State cacheState;
	/**
	 * 全国省市二级联动数据
	 */
	public static Map<String, String[]> mAppCitisDatasMap = new HashMap<String, String[]>();
	public static String[] mAppProvinceDatas;
	/**
	 * 阿里推送
	 */
	private CloudPushService pushService = null;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			instance = this;
			// Each setting is read from the shared preferences file with an empty default; an
			// empty value falls back to manifest meta-data below.
			String appId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "WLLINKED_DRIVER_APPID_VALUE",
					"");
			String webUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "webUrl", "");
			String lbsUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "lbsUrl", "");
			String ehubLbsUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "ehubURL", "");
			String webDna = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "webDna", "");
			String lbsDna = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "lbsDna", "");
			String htmlUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "khstestUrl", "");
            String inviteDriverUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "InviteDriverIMGUrl", "");
            String fileProviderAuthority = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "FileProviderAuthority", "");
			// GET_META_DATA is what fills appInfo.metaData. With no meta-data in the manifest it
			// is null, the next line throws, and the catch skips every remaining step of this
			// block, push and map setup included.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Taken from meta-data on every start and never stored in preferences.
            String appUpgradeUrl = appInfo.metaData.getString("appUpgradeUrl");
			// Example: a stored appId of "" reads the meta-data value and writes it back, so the
			// next start uses the stored one. From then on, a non-empty stored value wins over a
			// changed manifest value.
			if(TextUtils.isEmpty(appId)){
				appId =  appInfo.metaData.getString("WLLINKED_DRIVER_APPID_VALUE");
				SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "WLLINKED_DRIVER_APPID_VALUE", appId);
			}
			if(TextUtils.isEmpty(webUrl)){
				webUrl = appInfo.metaData.getString("webUrl");
				SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "webUrl", webUrl);
			}
			if(TextUtils.isEmpty(lbsUrl)){
				lbsUrl = appInfo.metaData.getString("lbsUrl");
				SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "lbsUrl",lbsUrl);
			}
			if(TextUtils.isEmpty(ehubLbsUrl)){
				ehubLbsUrl = appInfo.metaData.getString("ehubURL");
				SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "ehubURL",ehubLbsUrl);
			}
			if(TextUtils.isEmpty(webDna)){
				webDna = appInfo.metaData.getString("webDna");
				SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "webDna",webDna);
			}
			if(TextUtils.isEmpty(lbsDna)){
				lbsDna = appInfo.metaData.getString("lbsDna");
				SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "lbsDna",lbsDna);
			}
			if(TextUtils.isEmpty(htmlUrl)){
				htmlUrl = appInfo.metaData.getString("khstestUrl");
				SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "khstestUrl",htmlUrl);
			}
            if(TextUtils.isEmpty(inviteDriverUrl)){
                inviteDriverUrl = appInfo.metaData.getString("InviteDriverIMGUrl");
                SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "InviteDriverIMGUrl",inviteDriverUrl);
            }
            if(TextUtils.isEmpty(fileProviderAuthority)){
                fileProviderAuthority = appInfo.metaData.getString("FileProviderAuthority");
                SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "FileProviderAuthority",fileProviderAuthority);
            }
			// Unlike the values above, these three are overwritten in preferences on every start;
			// a key absent from the properties is stored as "".
			String bizType = getAndroidpnProperties("bizType", "");
			String orgId = getAndroidpnProperties("lbs_org_id", "");
			String authKey = getAndroidpnProperties("lbs_auth_key","");
			SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "bizType",bizType);
			SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "lbs_org_id",orgId);
			SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "lbs_auth_key",authKey);
	    	//初始化参数用于版本更新
			String upgradeOrgid = getAndroidpnProperties("upgradeOrgid","");
			String upgradeKey = getAndroidpnProperties("upgradeKey","");
			String appType = getAndroidpnProperties("appType","");
	    	UpgradeConfig.setKey(upgradeKey);
	    	UpgradeConfig.setOrgId(upgradeOrgid);
			// Uses the FileProviderAuthority resolved above, whether stored or from meta-data.
			MelnoLixAndroidApplication.appVersionManager = AppUpdater.create(appType, appUpgradeUrl, fileProviderAuthority);
			// 初始化阿里推送
			initCloudChannel(this);
			// 应用启动时调用华为平台接口初始化通道
			HuaWeiRegister.register(this);
			// 小米推送初始化
			MiPushRegister.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			/***
			 * 使用百度地图SDK之前的初始化操作
			 */
			SDKInitializer.initialize(this);
			// 设置百度地图SDK使用的坐标类型为BD09LL
			SDKInitializer.setCoordType(CoordType.BD09LL);
		}catch (Exception e) {
			// Failures are only logged; the image loader and gallery setup after this block still
			// run.
			Log.e("MelnolixWLDriverApplication", "Application setup failed", e);
		}
		
		// Universal Image Loader, used by GalleryImageLoader and the invite screen
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		// 配置GalleryFinal主题样式
        final ThemeConfig.Builder themeBuilder = new ThemeConfig.Builder();
        // Seven colour settings go into the theme, which CoreConfig takes below.
        themeBuilder.f(Color.WHITE);
        themeBuilder.h(Color.BLACK);
        themeBuilder.g(Color.BLACK);
        themeBuilder.d(Color.RED);
        themeBuilder.e(Color.BLUE);
        themeBuilder.a(Color.WHITE);
        themeBuilder.b(Color.RED);
        final ThemeConfig theme = themeBuilder.build();

        // 配置GalleryFinal功能样式
        FunctionConfig.Builder b = new FunctionConfig.Builder();
        // Six boolean options, all enabled, make up the function config applied through
        // CoreConfig.
        b.b(true);
        b.d(true);
        b.c(true);
        b.f(true);
        b.a(true);
        b.e(true);
        final FunctionConfig functionConfig = b.build();

		// 配置ImageLoader
        ImageLoader imageloader = new GalleryImageLoader();
		// 配置通用参数
        CoreConfig.Builder c = new CoreConfig.Builder(getApplicationContext(), imageloader, theme);
        c.a(functionConfig);	//配置功能
        // This config, carrying GalleryImageLoader and the theme, is what GalleryFinal.init
        // receives.
        CoreConfig coreConfig = c.build(); 
		// 初始化组件
        GalleryFinal.init(coreConfig);
	}

	public static MelnolixWLDriverApplication getInstance() {
		return instance;
	}

	/**
	 * Reloads and parses the properties resource on each call, so the six lookups in onCreate read
	 * it six times; a missing key yields defaultValue.
	 */
	public String getAndroidpnProperties(String key, String defaultValue) {
		Properties properties = loadProperties();
		if (properties == null)
			return defaultValue;
		else
			return properties.getProperty(key, defaultValue);
	}

	/**
	 * Loads androidpn.properties as a Properties instance.
	 * 
	 * @return a Properties instance
	 */
	protected Properties loadProperties() {
		// Returned even when loading fails, so callers get an empty or partly filled set, never
		// null.
		Properties properties = new Properties();
		InputStream in = null;
		try {
			// getIdentifier returns 0 when res/raw/androidpn is absent. openRawResource then
			// throws, the empty catch absorbs it, and every lookup falls back to its default.
			int id = getApplicationContext().getResources().getIdentifier(
					"androidpn", "raw", getApplicationContext().getPackageName());
					
			in = getApplicationContext().getResources()
					.openRawResource(id);
			properties.load(in);
		} catch (Exception e) {
		} finally {
			// Closes the stream whether or not load succeeded.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return properties;
	}
	
	private void initCloudChannel(Context applicationContext) {
		// Initialises the factory before the service is taken from it.
		PushServiceFactory.init(applicationContext);
		pushService = PushServiceFactory.getCloudPushService();
		// Registration completes asynchronously, and only success writes anything.
		pushService.register(applicationContext, new CommonCallback() {

			@Override
			public void onSuccess(String response) {
				// Read when registration succeeds and stored under pushDeviceId for later use.
				final String deviceId = pushService.getDeviceId();
				SPUtils.putValueToSP(MelnolixWLDriverApplication.this, "melnoLix_Driver_Client_SP", "pushDeviceId", deviceId);
			}

			// Failure stores nothing, so pushDeviceId keeps any value from an earlier start.
			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
	}
}
