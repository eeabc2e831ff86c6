/*
 * Drives the update screens of a RpkDataManager: each message first dismisses the owner's current
 * wait dialog, then its code shows a spinner, shows a result dialog, or calls back into the
 * owner's update steps. The handler shares the owner's waitDialog, activity and allUninstall
 * fields, so they must be set before messages arrive.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norratro.core.RuntimeConfig;
import com.norratro.utils.android.DialogUtil;
import com.norratro.utils.android.LogUtil;
import com.norratro.vividruntime.gg_1574.R;

////////////////////////////////
// RPKアップデート Handler
////////////////////////////////
final class RpkUpdateHandler extends Handler {
	
	
	
	/**
	 * Supplies the activity for dialogs and strings, the shared waitDialog slot, the allUninstall
	 * flag and the update-step methods.
	 */
	private final RpkDataManager owner;
	
	
	
    /**
     * コンストラクタ.
     * @param owner  所有者
     */
    RpkUpdateHandler(final RpkDataManager owner) {
    	super();
    	this.owner = owner;
    }
	
	
	
    @Override
    public final void handleMessage(final Message msg) {
    	
    	LogUtil.debug("handleMessage what:" + msg.what);
    	//表示消去
		try {
			// Runs for every message, including code 1, so any new message replaces the spinner;
			// failures here are swallowed so the switch below still runs.
			if (owner.waitDialog != null) {
				owner.waitDialog.dismiss();
				// Cleared so a later message does not dismiss the same dialog again.
				owner.waitDialog = null;
			}
    	} catch (Exception e) {
    		
    	}
    	
    	try {
    		
        	switch (msg.what) {
        	
        	// Non-cancelable spinner that stays until the next message of any code arrives.
        	case 1:
        		//通信中表示
				owner.waitDialog = new WaitDialog(this, owner.activity);
				owner.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				owner.waitDialog.setMessage(owner.activity.getString(R.string.ggee_ticket_wait_message));
				owner.waitDialog.setCancelable(false);
				owner.waitDialog.show();
        		break;
        		
        	// The store address is the RuntimeConfig market prefix followed by this app's package
        	// name, handed to the dialog as a view Intent.
        	case 41:
        		//APKアップデート
				DialogUtil.showMessage(owner.activity, owner.activity, owner.activity.getString(R.string.ggee_ticket_apk_error), true, new Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeConfig.getInstance().getMarketUrlPrefix() + owner.activity.getPackageName())));
	        	break;
	        	
        	case 42:
        		//通信エラー
        		DialogUtil.showMessage(null, owner.activity, owner.activity.getString(R.string.ggee_ticket_network_error), false, null);
        		break;
        		
        	case 43:
        		//アップデート不要
        		DialogUtil.showMessage(null, owner.activity, owner.activity.getString(R.string.ggee_ticket_noupdate), false, null);
        		break;
        		
        	case 50:
        		owner.handleUpdateEnd();
        		break;
        		
        	case 53:
        		//アンインストール完了メッセージ
        		String message;
        		// allUninstall picks between the all-packages and single-package completion text.
        		if (owner.allUninstall) {
        			message = owner.activity.getString(R.string.ggee_ticket_rpk_all_uninstall_complete);
        		} else {
        			message = owner.activity.getString(R.string.ggee_ticket_rpk_uninstall_complete);
        		}
        		DialogUtil.showMessage(owner.activity, owner.activity, message, true, null);
        		break;
        	case 56:
        		owner.handleUpdateStart();
        		break;
        	case 70:
        		owner.finishUpdate();
        		break;
				
			// Unknown codes do nothing, though any wait dialog has already been dismissed.
			default:
				break;
				
        	}
        	
    	} catch (Exception e) {
    		// Logged and not rethrown, so one failed message leaves the handler usable.
    		LogUtil.error("handler error e:" + e.toString());
    	}
    	
    }
    
}
