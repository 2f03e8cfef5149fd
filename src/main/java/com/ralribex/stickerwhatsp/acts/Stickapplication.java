/*
 * Process-wide startup that runs before any activity. Umeng analytics is initialized for phones in
 * normal scenario mode. The Facebook SDK then gets its application id, Audience Network and the
 * core SDK are initialized, and app events are activated.
 */
package com.ralribex.stickerwhatsp.acts;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Stickapplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
