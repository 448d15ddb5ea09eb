// Stand-in for the ad SDK's AdManager, whose ad server cannot be had here: init does nothing.
package taldatec.messi;

import android.content.Context;

public class AdManager {
	private static final AdManager INSTANCE = new AdManager();

	public static AdManager getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
