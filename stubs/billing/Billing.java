// Stand-in for the store's billing SDK, which is not rebuilt here: it answers at once, unpaid.
package billing;

import org.cocos2dx.utils.Cocos2dxCaller;

public class Billing {
	/** Only a test sets this. */
	public static boolean paid = false;

	public static void pay(String id, Cocos2dxCaller.billCallback callback) {
		if (paid) {
			callback.success();
		} else {
			callback.fail();
		}
	}
}
