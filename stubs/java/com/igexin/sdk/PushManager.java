// Stand-in for the Getui push SDK's entry point. The push service it would start is what
// broadcasts messages and the client id to receiver/PushStandardReceiver; here none is started.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Would register this device and start the push service; the stand-in does nothing. */
	public void initialize(Context context) {
	}
}
