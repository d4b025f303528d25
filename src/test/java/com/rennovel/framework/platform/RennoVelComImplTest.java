/*
 * Checks RennoVelComImpl and RennoVelHttpApi against a local PlatformServer under Robolectric.
 * setUp points the login and pay URLs kept in LoginSdk at that server, installs a built activity
 * on RennoVelManager and sets the app id. Each test fires an asynchronous call whose callback
 * appends one formatted string to results. await then pumps the main looper until enough strings
 * have arrived, so the assertions read results in call order. tearDown stops the server and resets
 * shared singleton state through TestState, so one test's URLs and ids never leak into the next.
 */
package com.rennovel.framework.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.py.game.TestState;
import com.rennovel.framework.IHttpRequestJsonCallBack;
import com.rennovel.framework.RennoVelHttpApi;
import com.rennovel.framework.RennoVelManager;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.RennoVelUserInfo;
import com.rennovel.framework.data.AppConfig;
import com.rennovel.framework.data.GameRoleInfo;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.util.StringUtil;
import com.rennovel.platformstub.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RennoVelComImplTest {
    private PlatformServer server;
    /**
     * Synchronized because callbacks may append from a worker thread while await polls size() on
     * the test thread.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer(0);
        // The URLs are read back from server.url() rather than built from a port number, because
        // the server is created with 0.
        LoginSdk.getInstance().setData("indra_login_url", server.url());
        LoginSdk.getInstance().setData("indra_pay_url", server.url() + "/pay");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RennoVelManager.getInstance().setActivity(activity);
        AppConfig.getInstance().setData("rennovel_appid", "100001");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestState.reset();
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper on each pass, so callbacks
     * posted to the main thread can run. The final assertion prints the collected results if too
     * few arrived.
     */
    private void await(int count) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(results.toString(), count, results.size());
    }

    @Test
    public void loginAgainstThePlatformFillsTheUserAndARefusalKeepsItsCode() throws Exception {
        RennoVelComImpl.login("google", "mark-1", "{}", "{}", (code, msg) -> results.add(code + " " + msg));
        await(1);
        assertTrue(results.get(0).startsWith("0 "));
        // substring(2) drops the leading "0 " written by the callback, leaving the JSON body whose
        // data object must match what RennoVelUserInfo now holds.
        JSONObject data = new JSONObject(results.get(0).substring(2)).getJSONObject("data");
        assertEquals(data.getString("accountId"), RennoVelUserInfo.getInstance().getUserId());
        assertEquals(data.getString("pfToken"), RennoVelUserInfo.getInstance().getPfToken());
        assertEquals("google", RennoVelUserInfo.getInstance().getPlatform());

        // An empty mark makes the platform refuse. substring(5) assumes a four-character code and
        // a space before the JSON, as in "1001 {...}", and the body's ret must keep that code.
        RennoVelComImpl.login("google", "", "{}", "{}", (code, msg) -> results.add(code + " " + msg));
        await(2);
        assertEquals(1001, new JSONObject(results.get(1).substring(5)).getInt("ret"));
    }

    @Test
    public void getOrderIdGivesTheOrderIdInItsPlace() throws Exception {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setServerID("s1");
        RennoVelPayInfo pay = new RennoVelPayInfo();
        pay.setGameGoodsID("gems60");
        pay.setExtrasParams("{\"shelfId\":3}");
        RennoVelComImpl.getOrderId("demo", "android", "c1", "ext", pay, role,
                (code, orderId, msg) -> results.add(code + "|" + orderId + "|" + msg));
        await(1);
        // The pipe is escaped because split takes a regular expression, where a bare "|" would
        // match the empty string.
        String[] parts = results.get(0).split("\\|");
        assertEquals("0", parts[0]);
        assertTrue(parts[1], parts[1].startsWith("CP"));
        assertEquals("ok", parts[2]);
    }

    @Test
    public void anUnreachableServerAnswersStatusMinusTwo() throws Exception {
        // Stopping the server before the request makes the connection fail, and the callback JSON
        // is expected to carry status "-2".
        server.stop();
        new RennoVelHttpApi().send(RennoVelHttpApi.RennoVelHttpMethod.POST, server.url() + "/login",
                new TreeMap<String, String>(), (IHttpRequestJsonCallBack) json -> results.add(json.optString("status")));
        await(1);
        assertEquals("-2", results.get(0));
    }

    @Test
    public void tokenAndSignCanBeRecomputed() throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // The TreeMap orders the keys a, b, so the values join as "1" then "2", and "xxxx"
        // follows: the sign must be MD5("12xxxx").
        RennoVelComImpl.addSignParam(params);
        assertEquals(StringUtil.MD5("12xxxx"), params.get("sign"));

        // A fresh RSA pair replaces the static PUBLIC_KEY so the test holds the private key needed
        // to decrypt the token. The finally block puts the old key back for later tests.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        String old = RennoVelPlatformCode.PUBLIC_KEY;
        RennoVelPlatformCode.PUBLIC_KEY = publicKey;
        try {
            // The token is Base64 text of three "&"-separated fields: RSA ciphertext of the input,
            // the app id set in setUp, and "1001".
            String token = new String(Base64.decode(RennoVelComImpl.generateToken("secret"), Base64.DEFAULT), "UTF-8");
            String[] parts = token.split("&");
            assertEquals("100001", parts[1]);
            assertEquals("1001", parts[2]);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            assertEquals("secret", new String(cipher.doFinal(Base64.decode(parts[0], Base64.DEFAULT)), "UTF-8"));
        } finally {
            RennoVelPlatformCode.PUBLIC_KEY = old;
        }
        // With the original key restored, generateToken must still return a non-empty string.
        assertTrue(RennoVelComImpl.generateToken("x").length() > 0);
    }
}
