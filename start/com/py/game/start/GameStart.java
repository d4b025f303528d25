/*
 * Drives the game activity under Robolectric and replays a text script against it, one command a
 * line. start installs a static UnityPlayer listener, builds and resumes the activity, then for
 * each line calls play, drains the main looper with idle so posted callbacks run, and prints the
 * Flutter channel invocations recorded since the previous command. play maps the first word to an
 * activity request, a click on a dialog item, a NativeAPIForUnity call or a JSON reply delivered
 * on the Flutter channel.
 */
package com.py.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.py.game.MainActivity;
import com.unity3d.player.UnityPlayer;

import game.nativeCore.NativeAPIForUnity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

/**
 * The program's start: Robolectric (the Android host) creates the Application from the manifest
 * and drives MainActivity through onCreate, onStart and onResume, with the stand-ins from stubs/.
 * Every UnitySendMessage is printed as it happens. Then the example file (-Dexample=FILE,
 * start/example.txt by default) plays Unity's part, one command a line.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private MainActivity activity;

    @Test
    public void start() throws IOException {
        // Set before the activity is built so that messages sent during onCreate are printed too;
        // the field is static, which is why start clears it at the end.
        UnityPlayer.listener = sent -> System.out.println("UnitySendMessage(" + sent[0] + ", " + sent[1] + ", " + sent[2] + ")");
        // setup() runs create, start, postCreate, resume and visible, in that order.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that the activity's start-up posted to the main looper before the script
        // begins.
        idle();
        System.out.println("MainActivity resumed");
        String example = System.getProperty("example", "start/example.txt");
        if (!example.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(example), StandardCharsets.UTF_8)) {
                // Blank lines and lines whose first character is # are skipped; the # test uses
                // the untrimmed line, so an indented # line is played.
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    // Splits off only the first word: "pay p1 9.99 5" gives the command "pay" and
                    // the argument "p1 9.99 5".
                    play(line.trim().split(" ", 2));
                    idle();
                    printFlutterCalls();
                }
            }
        }
        UnityPlayer.listener = null;
    }

    private void play(String[] command) {
        // With no argument, arg is empty and args holds one empty string, so pay, role and flutter
        // then fail with an index error.
        String arg = command.length > 1 ? command[1] : "";
        String[] args = arg.split(" ");
        switch (command[0]) {
            case "name":
                activity.setUnityGameObjectName(arg);
                break;
            case "login":
                activity.requestLogin();
                break;
            case "logout":
                activity.requestLogout();
                break;
            case "exit":
                activity.requestExit();
                break;
            case "pay":
                // Needs three words: for "p1 9.99 5", p1 fills the first three places, 9.99 the
                // fifth, and 5 four others.
                activity.requestPay(args[0], args[0], args[0], "", args[1], "{}", args[2], "1", "USD", args[2],
                        args[2], "", "S1", "s1", "hero", "r1", "0", "0", "1", "", "0");
                break;
            case "role":
                activity.requestUpdateRole(args[0], args[0], args[1], args[2], "0", "0", "1", "", "0", "", "0", "",
                        "", "", "", "", "", args[3]);
                break;
            case "funcs":
                System.out.println("callFunc(" + arg + ") = " + activity.callFunc(Integer.parseInt(arg)));
                break;
            case "dialog":
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                System.out.println("dialog \"" + shadowOf(dialog).getTitle() + "\": item " + arg);
                shadowOf(dialog).clickOnItem(Integer.parseInt(arg));
                break;
            case "sdkInit":
                NativeAPIForUnity.sdkInit();
                break;
            case "sdkLogin":
                // The argument goes into the JSON text as it is, so it must hold no double quote.
                NativeAPIForUnity.sdkLogin("[{\"key\":\"accountType\",\"value\":\"" + arg + "\"}]");
                break;
            case "flutter":
                // Content keeps its spaces: "flutter login 0 a b" gives type login, code 0 and
                // content "a b"; at least two words are needed.
                String[] reply = arg.split(" ", 3);
                JSONObject msg = new JSONObject();
                try {
                    msg.put("type", reply[0]).put("code", reply[1]).put("content", reply.length > 2 ? reply[2] : "");
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(arg, e);
                }
                MethodChannel.deliver("com.galmetec.flutter", "call", msg.toString());
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + command[0]);
        }
    }

    private int flutterCallsShown;

    private void printFlutterCalls() {
        List<MethodChannel.Invocation> calls = MethodChannel.invocations;
        // Invocations pile up across commands; advancing this cursor makes each one print only
        // once.
        for (; flutterCallsShown < calls.size(); flutterCallsShown++) {
            MethodChannel.Invocation call = calls.get(flutterCallsShown);
            System.out.println("to Flutter: " + call.method + " " + call.arguments);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
