/*
 * Turns the flags that the check process saved into exactly one handler message. A pending APK
 * outranks a pending RPK, and the APK entry is cleared once it has been read.
 */
package com.norratro.ticket.rpkdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.norratro.utils.android.PreferenceUtil;

import static com.norratro.ticket.rpkdata.GameDataRPKUpdateCheckService.*;

////////////////////////////////
// 更新通知の処理 Runnable
////////////////////////////////
final class UpdateRunnable implements Runnable {
	
	private final RpkDataManager owner;
	
	UpdateRunnable(final UpdateReceiver receiver) {
		this.owner = receiver.owner;
	}
	
	@Override
	public final void run() {
		// チェックは別プロセスで保存するので読み直す
		SharedPreferences preferences = owner.activity.getSharedPreferences(GAME_ID, Context.MODE_MULTI_PROCESS);
		// Only the exact string "true" selects 56; "false", empty or missing all give 43.
		int what = "true".equals(preferences.getString(RPK_KEY, "")) ? 56 : 43;
		if (preferences.getString(APK_KEY, "").length() > 0) {
			// Cleared before the message is sent, so the next broadcast does not repeat the APK
			// notice.
			PreferenceUtil.save(owner.activity, APK_KEY, "", GAME_ID);
			what = 41;
		}
		owner.handler.sendEmptyMessage(what);
	}
	
}
