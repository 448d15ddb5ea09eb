/*
 * Acts as the game's Android activity and the Java side of the native Cocos2d-x code. Native code
 * calls the static methods here for the offer wall, points, sharing and messages. Those methods
 * rely on the static idiom, acty and api references, which are set in onCreate, so onCreate must
 * run before any native call reaches them. Native requests to show the offer wall are posted
 * through handler, and the handler runs showOfferWall. Each nonzero balance change is passed to
 * native code and then spent from the SDK account. Share registers a saved image with MediaStore
 * and opens a send chooser.
 */
package org.Jaldeto.pro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.ArrayList;

import taldatec.messi.AdManager;
import taldatec.messi.offers.OffersManager;
import taldatec.messi.offers.PointsChangeNotify;
import taldatec.messi.offers.PointsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Implements PointsChangeNotify so the points SDK can call onPointBalanceChange on the registered
 * activity.
 */
public class Idiom extends Cocos2dxActivity implements PointsChangeNotify {
	/**
	 * Same object as idiom; the Share thread uses it as the Context for startActivity and the
	 * ContentResolver.
	 */
	static Activity acty;

	private static final String APP_ID = "YOUR_WX_APP_ID";
	// IWXAPI 是第三方app和微信通信的openapi接口
	private static IWXAPI api;

	/**
	 * Null until onCreate runs, and every static points and offer-wall method passes it to the SDK
	 * managers.
	 */
	private static Idiom idiom = null;

	// 文件保存的位置
	private static String destDirStr = "/fengkuangIdiom";

	// Native接口
	private native static void nativeAttainPoints(int result);

	// Handler, 是Native向Java发送消息用的
	static Handler handler = new Handler() {
		// Runs on the Looper thread the handler was created on, so the offer wall dialog opens
		// there rather than on the native caller's thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Id 1 is the only id handled, and other ids are ignored. msg.obj is never read here.
			case 1:
				showOfferWall();
				break;
			}
		}
	};

	static {
		// Loaded in the static initializer so that nativeAttainPoints is bound before any instance
		// or callback exists.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the SDK calls below, because the static helpers they may trigger read idiom.
		idiom = this;
		acty = idiom;

		// 初始化广告
		AdManager.getInstance(this).init("YOUR_AD_APP_ID",
				"YOUR_AD_APP_SECRET", false);
		// 初始化积分
		OffersManager.getInstance(this).onAppLaunch();
		// Paired with unRegisterNotify in onDestroy, which stops balance callbacks to a destroyed
		// activity.
		PointsManager.getInstance(this).registerNotify(this);

		// 注册到微信
		regToWx();
	}

	protected void onDestroy() {
		super.onDestroy();
		PointsManager.getInstance(this).unRegisterNotify(this);
		OffersManager.getInstance(this).onAppExit();
	}

	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
	}

	/**
	 * Needs regToWx to have run first, since api is only assigned there.
	 */
	@SuppressWarnings("unused")
	private static void sendReq() {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = "TestWX";

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = textObj.text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction字段用于唯一标识一个请求
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	// 有Native通过Handler给Java发第一种消息
	public static void showMessageFromNative(String str) {
		// This is the only place a what=1 message is posted, so every native call to this method
		// ends in showOfferWall.
		Message msg = new Message();
		// msg.what是自定义消息id, 之后通过它来区分不同消息.这里随便设了个1.
		msg.what = 1;
		// msg.obj就是Handler发送的字符串数据
		msg.obj = str;
		// handler是上面定义的, 调用handler.sendMessage之后, handleMessage
		// 会被系统调用处理消息.
		handler.sendMessage(msg);
	}

	// 调用积分墙对话框
	public static void showOfferWall() {
		Log.d("devlog", "in show offer wall");
		OffersManager.getInstance(idiom).showOffersWallDialog(idiom, 0.9, 0.9);
	}

	// 积分余额改变，通知回调函数
	@Override
	public void onPointBalanceChange(int pointBalance) {
		Log.d("test", "积分账户余额已变动，当前余额为:" + pointBalance);
		// With a balance of 30, nativeAttainPoints(30) runs and then spendPoints(30) empties the
		// SDK account. A zero balance skips both steps.
		if (pointBalance != 0) {
			// 调用Native接口
			nativeAttainPoints(pointBalance);
			spendPoints(pointBalance);
		}
	}

	// 查询积分余额
	public static int queryPoints() {
		int amount = PointsManager.getInstance(idiom).queryPoints();
		Log.d("test", "已成功奖励50积分");
		return amount;
	}

	// 奖励积分
	public static void awardPoints(int amount) {
		PointsManager.getInstance(idiom).awardPoints(amount);
		Log.d("test", "已成功奖励50积分");
	}

	// 消费积分
	public static void spendPoints(int amount) {
		// A false result is only logged. The balance is left as the SDK keeps it.
		boolean result = PointsManager.getInstance(idiom).spendPoints(amount);
		if (result) {
			Log.d("test", "已消费100积分");
		} else {
			Log.d("text", "消费积分失败(积分余额不足)");
		}
	}

	// 通用分享函数
	public static void Share(final String fpath, final int index) {
		System.out.println(fpath);
		// The intent is built off the calling thread, and startActivity is called from this worker
		// thread.
		new Thread(new Runnable() {

			public void run() {

				String sharedTextPart1 = "我正在玩<疯狂图猜成语>";
				String sharedTextPart2 = "关http://www.myapp.com/downcenter/a/10122735?g_f=990935&isShowPage=true";
				// An index of 5 produces part1 + "5" + part2, so the level number sits between the
				// two text parts.
				String sharedText = sharedTextPart1 + index + sharedTextPart2;

				String shareTargetTitle = "疯狂图猜成语";

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// Starts as an image share and switches to text/plain below when no image URI was
				// obtained.
				shareIntent.setType("image/*");

				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				shareIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
				shareIntent.putExtra(Intent.EXTRA_TITLE,
						shareTargetTitle);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// 获取分享图片的URI
				ArrayList<Uri> imageURIList = getUriListForImages(fpath);
				// If the media insert throws, the list is empty and the text is shared alone.
				if (imageURIList.isEmpty()) {
					shareIntent.setType("text/plain");
				} else {
					// The list holds at most one entry, so only the first URI is attached.
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageURIList.get(0));
				}
				acty.startActivity(Intent.createChooser(shareIntent, "请选择"));
			}
		}).start();
	}

	/**
	 * Inserts a MediaStore row pointing at the given file and returns its content URI in a list.
	 * The list holds that single URI, or is empty if the insert throws.
	 */
	private static ArrayList<Uri> getUriListForImages(String savefilepath) {
		ArrayList<Uri> uriList = new ArrayList<Uri>();
		// This path is used only to derive BUCKET_ID through its hashCode.
		String imageDirectoryPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + destDirStr;
		try {
			ContentValues values = new ContentValues(7);
			values.put(Images.Media.TITLE, "id");
			values.put(Images.Media.DISPLAY_NAME, "id");
			values.put(Images.Media.DATE_TAKEN, 0L);
			values.put(Images.Media.MIME_TYPE, "image/jpeg");
			values.put(Images.ImageColumns.BUCKET_ID,
					imageDirectoryPath.hashCode());
			values.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, "id");
			// The DATA column points the new row at the existing file path.
			values.put(Images.Media.DATA, savefilepath);
			// The application context's resolver is used so that the insert does not depend on the
			// activity instance.
			ContentResolver cr = acty.getApplicationContext()
					.getContentResolver();
			Uri uri = cr.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			uriList.add(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uriList;
	}
}
