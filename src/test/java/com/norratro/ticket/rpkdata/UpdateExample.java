/*
 * Plays the host's part in a normal start. It launches the activity, then builds and starts the
 * service from the intent the activity issued. Finally it prints the settled dialog text and
 * whether the activity finished.
 */
package com.norratro.ticket.rpkdata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The start (README): plays the host's part and prints what the app shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {
	
	@Test
	public void run() throws Exception {
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
		// Reusing the activity's started intent gives the service the same intent the manager
		// sent; startCommand passes flags 0 and start id 1.
		Robolectric.buildService(GameDataRPKUpdateCheckService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
		System.out.println("dialog: " + RpkDataTest.settle(activity) + "; finished: " + activity.isFinishing());
	}
	
}
