/*
 * Performs one update check for the service on its own thread, storing the result in preferences
 * scoped by gameId before announcing it with the ticket loader update broadcast. The last-check
 * date is then saved whether or not the check succeeded, after which the service stops and its
 * process is killed, so nothing may follow this runnable in that process.
 */
package com.norratro.ticket.rpkdata;

import android.content.Intent;
import android.os.Process;

import com.norratro.utils.android.LogUtil;
import com.norratro.utils.android.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

////////////////////////////////
// 更新チェックRunnable
////////////////////////////////
final class UpdateCheckRunnable implements Runnable {
	
	
	
	private final GameDataRPKUpdateCheckService service;
	private final String rpkId;
	/**
	 * apkKey, rpkKey and dateKey are preference keys, each saved under gameId.
	 */
	private final String apkKey;
	private final String gameId;
	private final String rpkKey;
	private final String dateKey;
	
	
	
	UpdateCheckRunnable(final GameDataRPKUpdateCheckService owner, final String rpkId, final String apkKey, final String gameId, final String rpkKey, final String dateKey) {
		this.service = owner;
		this.rpkId = rpkId;
		this.apkKey = apkKey;
		this.gameId = gameId;
		this.rpkKey = rpkKey;
		this.dateKey = dateKey;
	}
	
	
	
	@Override
	public final void run() {
		
		//アップデートのチェック
		try {
			
			LogUtil.debug("TicketLoaderUpdateCheckService isUpdateCheck");
			
			//チェック実行
			UpdateCheckResult result = service.checkUpdate(rpkId);
			
			if (result.hasApkUpdate) {
				
				//アップデートお知らせの送信
				LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
				//アップデートあり状態を保存
				PreferenceUtil.save(service.context, apkKey, result.apkUrl, gameId);
				// When both updates exist the RPK branch sends the broadcast, so one check sends
				// at most one.
				if (!result.hasRpkUpdate) {
					//アップデートお知らせBroadCastの送信
					service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.1574"));
				}
				
			}
			if (result.hasRpkUpdate) {
				//アップデートありの状態保存
				LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
				// Saved before broadcasting so a receiver reading preferences sees the flag.
				PreferenceUtil.save(service.context, rpkKey, "true", gameId);
				//UpdateReceiverへ送信
				service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.1574"));
			}
			
		} catch (Exception e) {
			
		}
		
		//最終チェック日の記録
		String date = "";
		// If formatting fails the date stays empty and that empty value is still saved.
		try {
			date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		} catch (Exception ex) {
			
		}
		// Reached even when the check threw, so the last-check date advances on failure too.
		PreferenceUtil.save(service.context, dateKey, date, gameId);
		
		//Service終了
		LogUtil.debug("TicketLoaderUpdateCheckService stopSelf");
		// stopSelf comes before the kill so the service is asked to stop before its process ends.
		service.stopSelf();
		// プロセスをKill
        Process.killProcess(Process.myPid());
		
	}
	
}
