/*
 * Holds process-wide runtime settings in one eagerly created singleton: a fixed store link prefix
 * and the update server base URL.
 */
package com.norratro.core;

////////////////////////////////
// ランタイム設定
////////////////////////////////
public final class RuntimeConfig {
	
	private static final RuntimeConfig INSTANCE = new RuntimeConfig();
	
	public static RuntimeConfig getInstance() {
		return INSTANCE;
	}
	
	public String getMarketUrlPrefix() {
		return "market://details?id=";
	}
	
	/** 更新サーバー. system property "update.url" で変更可 */
	public String getUpdateUrl() {
		// Read on every call, so setting the property changes the server for all later requests.
		return System.getProperty("update.url", "http://localhost:8080/");
	}
	
}
