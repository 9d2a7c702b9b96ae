// Stand-in for the channel's billing SDK (China Mobile MM, Unicom and Alipay in the original game),
// which cannot be had here. It takes no money and so answers every payment unpaid; only a test's own
// call to answerPaidInTests(true) makes it answer paid.
package channelbilling;

import android.app.Activity;
import android.util.Log;

public final class ChannelBilling {

	public interface PayCallback {
		void onResult(boolean paid, String message);
	}

	private static boolean answerPaid;

	private ChannelBilling() {
	}

	/** For tests only. */
	public static void answerPaidInTests(boolean paid) {
		answerPaid = paid;
	}

	public static void pay(Activity activity, String payCode, int priceFen, PayCallback callback) {
		Log.d("ChannelBilling", "pay " + payCode + ", " + priceFen + " fen: " + (answerPaid ? "paid" : "unpaid"));
		if (answerPaid) {
			callback.onResult(true, null);
		} else {
			callback.onResult(false, "未付费");
		}
	}
}
