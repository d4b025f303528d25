/*
 * Broadcast receiver whose onReceive only writes a debug log line; it ignores the context and the
 * intent contents.
 */
package com.rennovel.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennovel.framework.util.RennoVelLog;

public class RennoVelReceiver extends BroadcastReceiver {

	private static String sLogTag = "RennoVelReceiver";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		RennoVelLog.d(sLogTag, "RennoVelReceiver:onReceive");
	}

}
