/* Stand-in for the AdMob, Millennial Media and MobFox interstitials that the helpers drive (ad services,
   not part of this project): a request fills at once while the device has a network connection and fails
   without one; a shown ad opens and closes at once, as if the player closed it. */
package standin;

import android.content.Context;
import android.util.Log;

public class Interstitial {
	public interface Listener {
		void onAdStatus(boolean isAdReady);
		void onAdClosed();
	}

	private final Context context;
	private final String network;
	private final String unitId;
	private final Listener listener;
	private boolean ready = false;

	public Interstitial(Context context, String network, String unitId, Listener listener) {
		this.context = context;
		this.network = network;
		this.unitId = unitId;
		this.listener = listener;
	}

	public void request() {
		ready = Device.online(context);
		Log.d(network, "request " + unitId + (ready ? ": filled" : ": failed"));
		listener.onAdStatus(ready);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		Log.d(network, "show " + unitId + ", closed");
		ready = false;
		listener.onAdClosed();
	}

	public void destroy() {
		Log.d(network, "destroy " + unitId);
		ready = false;
	}
}
