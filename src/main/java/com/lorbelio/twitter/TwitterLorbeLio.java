/*
 * Connects the Twitter Android SDK's OAuth login to the BaseLorbeLio plugin interface. init reads
 * the consumer key and secret, initializes Twitter, creates the auth client and reports success to
 * the listener. login starts authorization, and its callback reports either the token pair or a
 * LOGIN_FAIL error through the same listener. The client is null until init runs and after
 * destroy, so login, logout and onActivityResult need init first.
 */
package com.lorbelio.twitter;

import android.content.Intent;

import com.selvaren.core.result.ErrorMsg;
import com.selvaren.core.utils.GUtils;
import com.selvaren.lorbelio.BaseLorbeLio;
import com.selvaren.lorbelio.UniteResultCode;
import com.selvaren.lorbelio.LorbeLioType;
import com.selvaren.lorbelio.login.UniteLoginParams;
import com.selvaren.lorbelio.login.UniteLoginResult;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.List;

/**
 * Twitter login SDK.
 */
public class TwitterLorbeLio extends BaseLorbeLio {
    /**
     * Set in init and cleared in destroy; each of login, logout and onActivityResult dereferences
     * it without a null check.
     */
    private TwitterAuthClient client;

    public TwitterLorbeLio(LorbeLioType sdkType) {
        super(sdkType);
    }

    @Override
    public void init() {
        String consumerKey = GUtils.getStringsValue(activity, "twitter_consumer_key");
        String consumerSecret = GUtils.getStringsValue(activity, "twitter_consumer_secret");
        TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);
        TwitterConfig config = new TwitterConfig.Builder(activity)
                .twitterAuthConfig(authConfig)
                .build();
        // Twitter must be initialized before a TwitterAuthClient is built, so the client is
        // created only after this call.
        Twitter.initialize(config);
        client = new TwitterAuthClient();
        // Reported unconditionally once the client exists; nothing in init signals failure.
        listener.initSucceed();
    }

    @Override
    public void destroy() {
        client = null;
    }

    @Override
    public void login(UniteLoginParams params) {
        client.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Only the OAuth token and secret are forwarded; other session data such as the
                // user id is not put into the result.
                TwitterSession session = result.data;
                TwitterAuthToken authToken = session.getAuthToken();
                UniteLoginResult loginResult = new UniteLoginResult(getSDKType());
                loginResult.addAuthParam("oauthToken", authToken.token);
                loginResult.addAuthParam("oauthTokenSecret", authToken.secret);
                listener.loginSucceed(loginResult);
            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
                // The exception's message becomes the error text, paired with the generic
                // LOGIN_FAIL code.
                listener.loginFail(new ErrorMsg(UniteResultCode.LOGIN_FAIL, exception.getMessage()));
            }
        });
    }

    /**
     * No-op, as is refreshSDKPayPlans below: this plugin handles no purchases.
     */
    @Override
    public void sdkConsume(String order) {

    }

    @Override
    public void refreshSDKPayPlans(List<String> payPlans) {

    }

    @Override
    public void logout() {
        // Cancels any authorization in progress; this code does not clear a session the Twitter
        // SDK may already hold.
        client.cancelAuthorize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The authorize flow in login finishes only when this result reaches the client, which
        // then fires the success or failure callback.
        client.onActivityResult(requestCode, resultCode, data);
    }
}
