// Stand-in for Google's Mobile Ads SDK (not served here): a request, and the answer an ad
// server gives it, later on the main thread: an ad when the device is online, else a network error.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	void load(Context context, final AdListener listener, final Runnable onLoaded) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (online) {
				onLoaded.run();
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public static final class Builder {

		private final AdRequest request = new AdRequest();

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
