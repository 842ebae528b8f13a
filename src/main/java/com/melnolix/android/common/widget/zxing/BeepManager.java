package com.melnolix.android.common.widget.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import app.res.SoundRes;

import com.melnolix.android.common.utils.SoundUtils;

/**
 * 扫码结果提示：提示音（静音模式下不响）和震动
 */
public class BeepManager {

	private static final long VIBRATE_DURATION = 200L;

	private final Context context;

	public BeepManager(Activity activity) {
		this.context = activity.getApplicationContext();
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		SoundUtils.getInstance().init(context);
	}

	/**
	 * 扫到码：提示音加震动
	 */
	public void playBeepSoundAndVibrate() {
		play(SoundRes.beep);
		vibrate();
	}

	/**
	 * 提交成功
	 */
	public void playSuccess() {
		play(SoundRes.success);
	}

	/**
	 * 提交失败：警告音加震动
	 */
	public void playError() {
		play(SoundRes.warning);
		vibrate();
	}

	private void play(int sound) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		SoundUtils soundUtils = SoundUtils.getInstance();
		soundUtils.init(context);
		soundUtils.play(sound);
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
