/*
 * Runs the update check off the main thread each time the service is started, with a worker built
 * from the shared key constants. checkUpdate compares the server's Last-Modified times for the APK
 * and RPK with the installed package and the local RPK file. The other classes import the static
 * constants, so they name the shared preference file and its keys.
 */
package com.norratro.ticket.rpkdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norratro.core.RuntimeConfig;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

////////////////////////////////
// 更新チェック Service (専用プロセスで動く)
////////////////////////////////
public final class GameDataRPKUpdateCheckService extends Service {
	
	static final String RPK_ID = "gg_1574";
	static final String GAME_ID = "gg_1574";
	static final String APK_KEY = "apk_update_url";
	static final String RPK_KEY = "rpk_update";
	static final String DATE_KEY = "last_check_date";
	
	final Context context = this;
	
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Each start gets its own thread; the service returns at once and the system will not
		// restart it if it is killed.
		new Thread(new UpdateCheckRunnable(this, RPK_ID, APK_KEY, GAME_ID, RPK_KEY, DATE_KEY)).start();
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(final Intent intent) {
		// Only started, never bound.
		return null;
	}
	
	/** サーバーに繋がらなければ例外 */
	final UpdateCheckResult checkUpdate(final String rpkId) throws Exception {
		String url = RuntimeConfig.getInstance().getUpdateUrl();
		UpdateCheckResult result = new UpdateCheckResult();
		result.apkUrl = url + getPackageName() + ".apk";
		// The comparison is strictly greater, so a server time equal to the install time counts as
		// no update; getLastModified gives 0 without the header, which never wins.
		result.hasApkUpdate = lastModified(result.apkUrl) > getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
		// A missing local file reports 0, so any dated server RPK counts as newer, as the first
		// check test expects.
		result.hasRpkUpdate = lastModified(url + rpkId + ".rpk") > new File(getFilesDir(), rpkId + ".rpk").lastModified();
		return result;
	}
	
	private static long lastModified(final String url) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		connection.connect();
		return connection.getLastModified();
	}
	
}
