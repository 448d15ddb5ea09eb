// Stand-in for the WeChat SDK's factory: its API remembers the registered app id and, with no
// WeChat app here, hands each message on by logging it with tag "WXAPI".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	/**
	 * All three arguments go unused in this stub, unlike the SDK, whose API keeps appId and
	 * checkSignature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId;

			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", registeredAppId + " " + req.transaction + " " + req.message.description);
				return registeredAppId != null;
			}
		};
	}
}
