/*
 * Shows a message with a single OK button; the click starts the given intent, if there is one, and
 * then finishes the given activity when asked.
 */
package com.norratro.utils.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

////////////////////////////////
// ダイアログ表示
////////////////////////////////
public final class DialogUtil {
	
	public static void showMessage(final Activity activity, final Context context, final String message, final boolean finish, final Intent intent) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			if (intent != null) {
				context.startActivity(intent);
			}
			// The intent is started before finishing, so a store link still opens while the
			// activity closes.
			if (finish) {
				activity.finish();
			}
		}).show();
	}
	
}
