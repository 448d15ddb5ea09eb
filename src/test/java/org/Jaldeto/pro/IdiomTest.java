/*
 * Robolectric tests for the Idiom activity, run against the stub ad, WeChat and Cocos2d-x classes.
 * Points and WeChat effects are read back from ShadowLog under the tags game, text and WXAPI.
 * Shares are checked through the chooser intents the activity starts and the media-store inserts
 * recorded by the shadow resolver.
 */
package org.Jaldeto.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IdiomTest {
	/**
	 * Keeps only the message texts logged under tag, in logging order, so a test can count them
	 * and match their endings.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static Intent awaitChooser(Idiom idiom) throws InterruptedException {
		Intent chooser = null;
		// The chooser may be started after Share returns, so this polls up to 500 times at 10 ms,
		// about 5 s, and fails the test if none arrives.
		for (int tries = 0; chooser == null && tries < 500; tries++) {
			Thread.sleep(10);
			chooser = shadowOf(idiom).getNextStartedActivity();
		}
		assertNotNull(chooser);
		return chooser;
	}

	@Test
	public void launchRegistersPointsThatReachTheGame() {
		ActivityController<Idiom> controller = Robolectric.buildActivity(Idiom.class).setup();
		assertEquals("org.Jaldeto.pro", controller.get().getPackageName());

		// Each award is expected to reach the game once and in order, and the balance is expected
		// to be back at 0 afterwards.
		Idiom.awardPoints(50);
		Idiom.awardPoints(30);
		assertEquals(0, Idiom.queryPoints());
		List<String> game = logs("game");
		assertEquals(2, game.size());
		assertTrue(game.get(0).endsWith(" 50"));
		assertTrue(game.get(1).endsWith(" 30"));
		controller.pause().stop().destroy();
	}

	@Test
	public void spendingMoreThanTheBalanceFailsAndKeepsIt() {
		Robolectric.setupActivity(Idiom.class);
		// The balance is 0 here, so spending 10 must fail: the balance stays 0, one entry is
		// logged under text and nothing is logged under game.
		Idiom.spendPoints(10);
		assertEquals(0, Idiom.queryPoints());
		assertEquals(1, logs("text").size());
		assertTrue(logs("game").isEmpty());
	}

	@Test
	public void messageFromNativeShowsTheOfferWall() {
		Robolectric.setupActivity(Idiom.class);
		Idiom.showMessageFromNative("offers");
		// The dialog is expected only after the main looper's queued work has run, so the looper
		// is idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sendReqDeliversTextWithTheRegisteredApp() throws Exception {
		Robolectric.setupActivity(Idiom.class);
		// sendReq is not public and is static, so reflection reaches it and invoke takes null as
		// the receiver.
		Method sendReq = Idiom.class.getDeclaredMethod("sendReq");
		sendReq.setAccessible(true);
		sendReq.invoke(null);
		List<String> sent = logs("WXAPI");
		assertEquals(1, sent.size());
		// The WXAPI stub logs app id, transaction and description separated by spaces; only the
		// first and last fields are checked.
		assertTrue(sent.get(0).startsWith("YOUR_WX_APP_ID "));
		assertTrue(sent.get(0).endsWith(" TestWX"));
	}

	@Test
	public void shareInsertsEachImageAndStartsAChooser() throws Exception {
		Idiom idiom = Robolectric.setupActivity(Idiom.class);
		Idiom.Share("/sdcard/fengkuangIdiom/a.jpg", 12);
		Idiom.Share("/sdcard/fengkuangIdiom/b.jpg", 13);

		List<String> texts = new ArrayList<String>();
		// The two choosers may arrive in either order, so the texts are collected and matched with
		// contains rather than by position.
		while (texts.size() < 2) {
			Intent chooser = awaitChooser(idiom);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("image/*", send.getType());
			assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
			texts.add(send.getStringExtra(Intent.EXTRA_TEXT));
		}
		assertEquals(2, texts.size());
		assertTrue(texts.toString().contains(">12关"));
		assertTrue(texts.toString().contains(">13关"));

		// The shadow resolver records every insert, and the _data column of each one should hold
		// the shared file's path.
		ShadowContentResolver resolver = Shadow.extract(idiom.getContentResolver());
		List<String> paths = new ArrayList<String>();
		for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
			ContentValues values = insert.getContentValues();
			paths.add(values.getAsString("_data"));
		}
		assertTrue(paths.contains("/sdcard/fengkuangIdiom/a.jpg"));
		assertTrue(paths.contains("/sdcard/fengkuangIdiom/b.jpg"));
	}

	@Test
	public void shareStartsAChooserWhenTheMediaStoreRefusesTheImage() throws Exception {
		// Registered before the activity starts, this provider takes the media authority and
		// throws on insert, which forces Share onto its text-only fallback.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { throw new SecurityException("no storage permission"); }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Idiom idiom = Robolectric.setupActivity(Idiom.class);
		Idiom.Share("/sdcard/fengkuangIdiom/a.jpg", 12);

		Intent send = awaitChooser(idiom).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(">12关"));
	}
}
