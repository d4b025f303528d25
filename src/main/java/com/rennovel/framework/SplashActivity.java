package com.rennovel.framework;

import android.content.Intent;

import com.rennovel.framework.splash.IndraSplashActivity;
import com.rennovel.openapi.RennoVelOpenApi;

public class SplashActivity extends IndraSplashActivity {
    @Override
    public int getBackgroundColor() {
    	int defaultValue = -1;
    	// Falls back to -1 when the manifest entry is absent.
    	int color = RennoVelOpenApi.getInstance().getIntMetaData(this, RennoVelPublicVariables.PROXY_SPLASH_COLOR, defaultValue);

		try
		{
	    	return Integer.valueOf(color);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		return defaultValue;
    }

    @Override
    public void onSplashStop() {
        // The intent opens this app's launcher activity, and finish() removes the splash so Back
        // does not return to it.
        Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        startActivity(intent);
        finish();
    }
}
