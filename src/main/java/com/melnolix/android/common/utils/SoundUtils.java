package com.melnolix.android.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import app.res.SoundRes;

/**
 * 扫码提示音：SoundRes 中的声音载入 SoundPool，按资源 id 播放
 */
public class SoundUtils {

	private static SoundUtils instance;

	private SoundPool soundPool;
	private final SparseIntArray soundIds = new SparseIntArray();

	private SoundUtils() {
	}

	public static synchronized SoundUtils getInstance() {
		if (instance == null) {
			instance = new SoundUtils();
		}
		return instance;
	}

	/**
	 * 载入全部提示音，已载入时不重复载入
	 */
	public synchronized void init(Context context) {
		if (soundPool != null) {
			return;
		}
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int[] sounds = {SoundRes.beep, SoundRes.query, SoundRes.success, SoundRes.waring, SoundRes.warning};
		for (int sound : sounds) {
			soundIds.put(sound, soundPool.load(context.getApplicationContext(), sound, 1));
		}
	}

	/**
	 * 播放提示音
	 *
	 * @param sound SoundRes 中的资源 id
	 */
	public synchronized void play(int sound) {
		if (soundPool == null || soundIds.indexOfKey(sound) < 0) {
			return;
		}
		soundPool.play(soundIds.get(sound), 1f, 1f, 1, 0, 1f);
	}

	public synchronized void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
			soundIds.clear();
		}
	}
}
