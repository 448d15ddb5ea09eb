// Stand-in for the ad SDK's listener of the points balance.
package taldatec.messi.offers;

public interface PointsChangeNotify {
	void onPointBalanceChange(int pointBalance);
}
