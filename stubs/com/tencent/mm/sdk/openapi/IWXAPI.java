// Stand-in for the WeChat SDK's API, which hands messages to the WeChat app (not here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
