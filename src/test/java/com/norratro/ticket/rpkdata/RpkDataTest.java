/*
 * Robolectric tests for the whole update flow, with a temporary folder acting as the update server
 * through a file: URL. The check tests run the service to completion and count the broadcasts it
 * sends. The notice tests seed a preference, start the activity and send the update broadcast.
 * They then let the main looper settle and read the last dialog.
 */
package com.norratro.ticket.rpkdata;

import android.app.*;
import android.content.Intent;
import android.os.Looper;

import com.norratro.utils.android.PreferenceUtil;
import com.norratro.vividruntime.gg_1574.R;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.norratro.ticket.rpkdata.GameDataRPKUpdateCheckService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RpkDataTest {
	
	@Rule
	public TemporaryFolder server = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final String apk = app.getPackageName() + ".apk";
	private ActivityController<LauncherActivity> activity;
	
	@Before
	public void pointUpdateUrlAtServer() {
		// With a file: URI, URL connections read local files, and Last-Modified comes from each
		// file's modification time.
		System.setProperty("update.url", server.getRoot().toURI().toString());
	}
	
	private String pref(final String key) {
		return app.getSharedPreferences(GAME_ID, 0).getString(key, null);
	}
	
	private int check() throws Exception {
		// The service ignores the intent, so onStartCommand is called directly with null.
		GameDataRPKUpdateCheckService service = Robolectric.setupService(GameDataRPKUpdateCheckService.class);
		service.onStartCommand(null, 0, 1);
		// Waits for the worker to call stopSelf; this loop has no timeout.
		while (!shadowOf(service).isStoppedBySelf()) {
			Thread.sleep(10);
		}
		// Every check, even a failed one, must store today's date as yyyy/MM/dd.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), pref(DATE_KEY));
		// The broadcasts sent count the notices, and Robolectric resets the app between tests.
		return shadowOf(app).getBroadcastIntents().size();
	}
	
	@Test
	public void checkSavesNewerApkAndRpkWithOneNotice() throws Exception {
		// Both server files are fresh and there is no local RPK, so both updates are found, yet
		// only one notice is sent.
		server.newFile(apk);
		server.newFile(RPK_ID + ".rpk");
		assertEquals(1, check());
		assertEquals("true", pref(RPK_KEY));
		assertEquals(server.getRoot().toURI() + apk, pref(APK_KEY));
	}
	
	@Test
	public void checkOfNewerApkAloneSendsNotice() throws Exception {
		server.newFile(apk);
		// A server RPK dated 1000 ms after the epoch is older than the local file created now, so
		// only the APK is newer and the RPK key stays unset.
		server.newFile(RPK_ID + ".rpk").setLastModified(1000);
		new File(app.getFilesDir(), RPK_ID + ".rpk").createNewFile();
		assertEquals(1, check());
		assertNull(pref(RPK_KEY));
	}
	
	@Test
	public void checkOfUnreachableServerSavesDateOnly() throws Exception {
		// The connection fails, so checkUpdate throws; no notice goes out and no APK URL is
		// stored.
		System.setProperty("update.url", "http://localhost:1/");
		assertEquals(0, check());
		assertNull(pref(APK_KEY));
	}
	
	private CharSequence notice(final String key, final String value) throws Exception {
		PreferenceUtil.save(app, key, value, GAME_ID);
		// setup runs onCreate after the preference is saved, so the receiver is registered before
		// the broadcast.
		activity = Robolectric.buildActivity(LauncherActivity.class).setup();
		return notice();
	}
	
	private CharSequence notice() throws Exception {
		// This is the action the app reacts to; the runnable then reads the seeded preferences.
		app.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.1574"));
		return settle(activity.get());
	}
	
	/** Lets the app settle: finish or show a dialog but the spinner. Returns the last dialog's text. */
	static CharSequence settle(final Activity activity) throws Exception {
		AlertDialog dialog = null;
		// Polls up to 300 times at 10 ms, about three seconds, and stops once the activity
		// finishes or a dialog other than the WaitDialog spinner is the latest.
		for (int i = 0; i < 300 && !activity.isFinishing() && (dialog == null || dialog instanceof WaitDialog); i++) {
			Thread.sleep(10);
			// Idling runs the messages that the worker threads posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		return dialog == null ? null : shadowOf(dialog).getMessage();
	}
	
	@Test
	public void apkNoticeOpensStoreAndFinishes() throws Exception {
		// An APK notice shows the APK error text and empties the stored URL rather than removing
		// it.
		assertEquals(app.getString(R.string.ggee_ticket_apk_error), notice(APK_KEY, "url"));
		assertEquals("", pref(APK_KEY));
		// OK starts the market prefix plus the package name as data, and then finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity.get()).getNextStartedActivity().getDataString());
		assertTrue(activity.get().isFinishing());
	}
	
	@Test
	public void rpkNoticeFetchesDataAndFinishes() throws Exception {
		Files.write(server.newFile(RPK_ID + ".rpk").toPath(), "data".getBytes());
		// The server file holds "data"; the download copies it into filesDir, the flag ends as
		// "false" and the activity finishes.
		notice(RPK_KEY, "true");
		assertTrue(activity.get().isFinishing());
		assertEquals("data", Files.readString(new File(app.getFilesDir(), RPK_ID + ".rpk").toPath()));
		assertEquals("false", pref(RPK_KEY));
	}
	
	@Test
	public void failedFetchClosesSpinnerWithNetworkError() throws Exception {
		// With no server file the download fails, so the network error shows and the first dialog
		// shown, the spinner, is closed.
		assertEquals(app.getString(R.string.ggee_ticket_network_error), notice(RPK_KEY, "true"));
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
	}
	
	@Test
	public void noUpdateNoticeReachesAppUntilDestroyed() throws Exception {
		assertEquals(app.getString(R.string.ggee_ticket_noupdate), notice(RPK_KEY, "false"));
		// Destroy unregisters the receiver, so the second broadcast adds no dialog to the one
		// already shown.
		activity.destroy();
		notice();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
	
	@Test
	public void uninstallTextFollowsAllUninstall() {
		RpkDataManager manager = Robolectric.setupActivity(LauncherActivity.class).manager;
		for (boolean all : new boolean[] {true, false}) {
			// The flag chooses between the two completion texts when message 53 is handled.
			manager.allUninstall = all;
			manager.handler.sendEmptyMessage(53);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(app.getString(all ? R.string.ggee_ticket_rpk_all_uninstall_complete : R.string.ggee_ticket_rpk_uninstall_complete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}
	
}
