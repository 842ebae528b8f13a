package app.upgrade.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP access of the upgrade client. Requests run in the background; the answer is handed to the
 * listener on the main thread together with the caller's tag.
 */
public class HttpLoader {

	public interface OnLoadListener {

		void onLoadSuccess(int tag, String body);

		void onLoadFailed(int tag, String error);
	}

	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.build();

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void get(String url, final int tag, final OnLoadListener listener) {
		Request request;
		try {
			request = new Request.Builder().url(url).build();
		} catch (IllegalArgumentException e) {
			deliver(listener, tag, null, "bad url: " + url);
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(listener, tag, null, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String body = response.body() == null ? "" : response.body().string();
					if (response.isSuccessful()) {
						deliver(listener, tag, body, null);
					} else {
						deliver(listener, tag, null, "HTTP " + response.code());
					}
				} finally {
					response.close();
				}
			}
		});
	}

	/** Runs a GET on the calling thread (used by the APK download thread). */
	public static Response execute(String url) throws IOException {
		return client.newCall(new Request.Builder().url(url).build()).execute();
	}

	private static void deliver(final OnLoadListener listener, final int tag, final String body, final String error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					listener.onLoadSuccess(tag, body);
				} else {
					listener.onLoadFailed(tag, error);
				}
			}
		});
	}
}
