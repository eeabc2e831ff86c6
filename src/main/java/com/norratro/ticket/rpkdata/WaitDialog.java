/*
 * ProgressDialog subtype used while the download runs; the tests recognise it by its type and keep
 * waiting while it is the latest dialog.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

////////////////////////////////
// 通信中ダイアログ (キャンセル不可)
////////////////////////////////
final class WaitDialog extends ProgressDialog {
	
	WaitDialog(final Handler handler, final Context context) {
		super(context);
	}
	
}
