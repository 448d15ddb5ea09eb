// Stand-in for the ad SDK's points account, which the ad server keeps: here the balance is kept
// in memory, one account per application.
package taldatec.messi.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
	private static PointsManager instance;

	private final Context application;
	private final List<PointsChangeNotify> notifies = new ArrayList<PointsChangeNotify>();
	private int balance;

	private PointsManager(Context application) {
		this.application = application;
	}

	public static synchronized PointsManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A new application context, such as the one Robolectric creates for each test, starts a
		// fresh account with balance 0 and no listeners.
		if (instance == null || instance.application != application) {
			instance = new PointsManager(application);
		}
		return instance;
	}

	public synchronized int queryPoints() {
		return balance;
	}

	public synchronized void registerNotify(PointsChangeNotify notify) {
		notifies.add(notify);
	}

	public synchronized void unRegisterNotify(PointsChangeNotify notify) {
		notifies.remove(notify);
	}

	public synchronized void awardPoints(int amount) {
		change(amount);
	}

	public synchronized boolean spendPoints(int amount) {
		if (amount > balance) {
			return false;
		}
		change(-amount);
		return true;
	}

	private void change(int amount) {
		balance += amount;
		int now = balance;
		// Listeners are called on a copy of the list, so a listener may unregister during its own
		// callback.
		for (PointsChangeNotify notify : new ArrayList<PointsChangeNotify>(notifies)) {
			notify.onPointBalanceChange(now);
		}
	}
}
