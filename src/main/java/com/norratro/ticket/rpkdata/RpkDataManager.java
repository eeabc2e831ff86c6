/*
 * Ties one activity to the update flow. The constructor creates the handler and the receiver,
 * registers the receiver and starts the check service, so it needs a live activity.
 * handleUpdateStart downloads the RPK on a worker thread and reports only through handler
 * messages, and handleUpdateEnd clears the pending flag before its own message.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.content.Intent;

import com.norratro.core.RuntimeConfig;
import com.norratro.utils.android.PreferenceUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.norratro.ticket.rpkdata.GameDataRPKUpdateCheckService.*;

////////////////////////////////
// RPKデータ管理
////////////////////////////////
final class RpkDataManager {
	
	final Activity activity;
	final RpkUpdateHandler handler;
	final UpdateReceiver receiver;
	WaitDialog waitDialog;
	boolean allUninstall;
	
	RpkDataManager(final Activity activity) {
		this.activity = activity;
		handler = new RpkUpdateHandler(this);
		receiver = new UpdateReceiver(this);
		receiver.register();
		activity.startService(new Intent(activity, GameDataRPKUpdateCheckService.class));
	}
	
	final void handleUpdateStart() {
		// Sent before the thread starts, so it is queued ahead of the download's result.
		handler.sendEmptyMessage(1);
		new Thread(() -> {
			try (InputStream in = new URL(RuntimeConfig.getInstance().getUpdateUrl() + RPK_ID + ".rpk").openStream()) {
				// REPLACE_EXISTING lets the download overwrite an existing RPK; without it
				// Files.copy fails when the file exists.
				Files.copy(in, new File(activity.getFilesDir(), RPK_ID + ".rpk").toPath(), StandardCopyOption.REPLACE_EXISTING);
				handler.sendEmptyMessage(50);
			} catch (Exception e) {
				// Any failure, including a refused connection, sends 42 instead of 50; a test
				// expects the network error text then.
				handler.sendEmptyMessage(42);
			}
		}).start();
	}
	
	final void handleUpdateEnd() {
		// Stored as "false", so a later notice no longer reads the RPK as pending.
		PreferenceUtil.save(activity, RPK_KEY, "false", GAME_ID);
		handler.sendEmptyMessage(70);
	}
	
	/** ランタイムを新しいデータで起動し直させる */
	final void finishUpdate() {
		activity.finish();
	}
	
}
