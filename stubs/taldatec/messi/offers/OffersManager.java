// Stand-in for the ad SDK's offer wall: the offers come from the ad server, which cannot be had
// here, so the wall is a plain empty dialog sized as asked.
package taldatec.messi.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

public class OffersManager {
	private static final OffersManager INSTANCE = new OffersManager();

	public static OffersManager getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void showOffersWallDialog(Activity activity, double widthPart, double heightPart) {
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		Dialog dialog = new Dialog(activity);
		dialog.setTitle("Offers");
		dialog.show();
		dialog.getWindow().setLayout((int) (screen.widthPixels * widthPart),
				(int) (screen.heightPixels * heightPart));
	}
}
