/*
 * Listens on the owner's activity for the ticket loader update broadcast and, on receipt, posts an
 * UpdateRunnable to the owner's handler so the follow-up runs on that handler's thread. register
 * and unregister are meant to be called as a pair.
 */
package com.norratro.ticket.rpkdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norratro.utils.android.LogUtil;

////////////////////////////////
// チケットローダー更新通知受信用 BroadcastReceiver
////////////////////////////////
final class UpdateReceiver extends BroadcastReceiver {
	
	
	
	/**
	 * Provides the activity to register with, the receiver instance to register and the handler to
	 * post to.
	 */
	final RpkDataManager owner;
	
	
	
    /**
     * コンストラクタ.
     * @param owner  所有者
     */
    UpdateReceiver(final RpkDataManager owner) {
    	super();
    	this.owner = owner;
    }
	
	
	
	/**
	 * Registers owner.receiver, not this object, so the owner's receiver field must be set first.
	 */
	public final void register() {
		
		try {
			//IntentFilter
			IntentFilter filter = new IntentFilter("android.intent.action.ggee.ticketloader.update.1574");
			
			//BroadcastReceiver登録
			owner.activity.registerReceiver(owner.receiver, filter);
			
		} catch (Exception e) {
			LogUtil.error("ApplicationsIntentReceiver init e:" + e.toString());
		}
		
	}
	
	
	
	public final void unregister() {
		try {
			owner.activity.unregisterReceiver(owner.receiver);
		} catch (Exception e) {
			LogUtil.error("ApplicationsIntentReceiver destroy e:" + e.toString());
		}
	}
	
	
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		LogUtil.debug("ApplicationsIntentReceiver:" + intent);
		
		// Only the ticket loader update action posts work; other actions are ignored.
		if (intent.getAction().equals("android.intent.action.ggee.ticketloader.update.1574")) {
			//更新通知の intent だった場合
			owner.handler.post(new UpdateRunnable(this));
		}
		
	}
	
}
