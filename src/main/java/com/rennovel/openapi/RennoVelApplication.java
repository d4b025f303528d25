/*
 * Ties the manager to process startup: it turns logging on, lets the manager attach to the base
 * context and handle application creation with the application context, then turns logging off
 * again.
 */
package com.rennovel.openapi;

import android.app.Application;
import android.content.Context;

import com.rennovel.framework.RennoVelManager;
import com.rennovel.framework.util.RennoVelLog;

public class RennoVelApplication extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        RennoVelManager.getInstance().isOpenLog(true);
        RennoVelLog.d("RennoVel: MainApplication", "onCreate");
        RennoVelManager.getInstance().attachBaseContext(context);
        // The manager's attach runs before the superclass's.
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        RennoVelLog.e("RennoVel: MainApplication", "onCreate");
        RennoVelManager.getInstance().applicationOnCreate(this.getApplicationContext());
        RennoVelManager.getInstance().isOpenLog(false);
        super.onCreate();
    }
}
