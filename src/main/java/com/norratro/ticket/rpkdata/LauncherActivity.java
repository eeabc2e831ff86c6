/*
 * Entry activity: it creates the update manager, which registers a receiver and starts the check
 * service, and it unregisters that receiver on destroy.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.os.Bundle;

////////////////////////////////
// 起動 Activity
////////////////////////////////
public final class LauncherActivity extends Activity {
	
	RpkDataManager manager;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new RpkDataManager(this);
	}
	
	@Override
	protected void onDestroy() {
		// Without this, notices would still be handled after destroy; a test expects no new dialog
		// then.
		manager.receiver.unregister();
		super.onDestroy();
	}
	
}
