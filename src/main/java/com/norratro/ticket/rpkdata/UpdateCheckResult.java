/*
 * Plain holder filled by checkUpdate: which of the APK and RPK on the server is newer, and the
 * APK's URL.
 */
package com.norratro.ticket.rpkdata;

////////////////////////////////
// 更新チェック結果
////////////////////////////////
final class UpdateCheckResult {
	
	boolean hasApkUpdate;
	String apkUrl;
	boolean hasRpkUpdate;
	
}
