/*
 * Drives the app from a tab-separated script inside a Robolectric test, with a fixed order per
 * line: reflectively call one static NativeInteraction method, idle, then report what changed. The
 * fields logs, toasts and dialog record what has already been printed, so each activity, toast,
 * dialog and analytics line appears once. Activities that were started are built and their view
 * trees described; dialogs are dismissed so that the script can carry on.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.analytics.report.AnalyticsUtils;
import com.melnodex.child.story.thirdparty.cocos.NativeInteraction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the game script's part. Starts App and AppActivity as Android would, then runs
 * the script file named by -Dscript, one call a line: a NativeInteraction method name and its
 * arguments, tab-separated. Not matched by Surefire's test patterns; run it with the README's start
 * command.
 */
public class ScriptHost extends AppStartedTest {
    /**
     * Number of AnalyticsUtils log lines already printed; report prints only the lines beyond it.
     */
    private int logs;
    /**
     * Toast count already seen, so a toast is printed only when the count grows.
     */
    private int toasts;
    /**
     * Last dialog reported, compared by identity so the same dialog is not reported or dismissed
     * twice.
     */
    private AlertDialog dialog;

    @Test
    public void run() throws Exception {
        start();
        System.out.println("started: " + AppActivity.Instance.getClass().getName());
        // Reports what startup itself triggered before any script line runs.
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            // A comment must begin at the first character; an indented # line is treated as a
            // call.
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            // For example, "f\t1\ttrue" gives name f with arguments ["1", "true"]; split drops
            // trailing empty strings, so a trailing tab adds no argument.
            String[] words = line.split("\t");
            Object result = call(words[0], Arrays.copyOfRange(words, 1, words.length));
            System.out.println("\n> " + line.replace('\t', ' ') + "\n  = " + result);
            // Idling first lets work posted by the call run before report inspects its effects.
            idle();
            report();
            // Only this call prints the current activity's whole view tree, so views added to the
            // game screen itself show up.
            if (words[0].equals("showADBanner"))
                describe(AppActivity.Instance.getWindow().getDecorView());
        }
    }

    /** The first method of that name and argument count whose arguments all parse, int before float. */
    private static Object call(String name, String[] args) throws Exception {
        // Pass 0 tries methods with no float parameter and pass 1 tries the rest, so with
        // overloads f(int) and f(float), "3" picks f(int), while "3.5" fails Integer.valueOf and
        // falls through to f(float).
        for (int pass = 0; pass < 2; pass++) {
            for (Method method : NativeInteraction.class.getMethods()) {
                List<Class<?>> types = Arrays.asList(method.getParameterTypes());
                if (!method.getName().equals(name) || types.size() != args.length || types.contains(float.class) != (pass == 1))
                    continue;
                Object[] values = new Object[args.length];
                try {
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = types.get(i);
                        // Boolean.valueOf never throws: any text other than "true" (ignoring case)
                        // becomes false, and parameters of other types get the raw string.
                        values[i] = type == int.class ? Integer.valueOf(args[i])
                                : type == float.class ? Float.valueOf(args[i])
                                : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                    }
                } catch (NumberFormatException e) {
                    // A failed parse moves on to the next candidate instead of failing the line.
                    continue;
                }
                // The receiver is null, so only static methods can be invoked.
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Prints what the last call started and opens it, the newest toast and dialog, and the stand-ins' logs. */
    private void report() throws Exception {
        Intent intent;
        // Drains every intent queued on the application since the last report.
        while ((intent = shadowOf(App.getInstance()).getNextStartedActivity()) != null) {
            System.out.println("  started: " + Uri.decode(intent.toUri(0)));
            // Only explicit intents name a class to build; implicit ones, such as a view intent
            // for a URI, are only printed.
            if (intent.getComponent() != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // An activity that finished itself during setup is marked closed.
                System.out.println("  opened: " + activity.getTitle() + (activity.isFinishing() ? " (closed)" : ""));
                describe(activity.getWindow().getDecorView());
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        if (latest != null && latest != dialog) {
            dialog = latest;
            System.out.println("  dialog: " + shadowOf(latest).getTitle() + " / " + shadowOf(latest).getMessage() + " (dismissed)");
            // Dismissing and then idling the main looper and each looper that glLoopers returns
            // lets callbacks posted by the dismissal run before the next line.
            latest.dismiss();
            idle();
            for (Looper gl : glLoopers())
                shadowOf(gl).idle();
        }
        List<String> events = logged(AnalyticsUtils.class);
        for (; logs < events.size(); logs++) {
            System.out.println("  analytics: " + events.get(logs));
        }
    }

    /** Prints what a screen shows: its texts, its list, and what it plays or loads. */
    private static void describe(View view) {
        // Checks run in order: WebView and ListView are ViewGroups, so they are matched before the
        // generic ViewGroup branch, and their own children are not walked.
        if (view instanceof VideoView) {
            System.out.println("  plays: " + shadowOf((VideoView) view).getVideoURIString());
        } else if (view instanceof WebView) {
            System.out.println("  loads: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  item: " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            ViewGroup.LayoutParams params = text.getLayoutParams();
            // The position is printed only for margin layout params, and "(hidden)" appears when
            // isShown is false for the view or an ancestor.
            System.out.println("  text: " + text.getText() + (text.getHint() == null ? "" : " hint: " + text.getHint())
                    + (params instanceof ViewGroup.MarginLayoutParams ? " at " + ((ViewGroup.MarginLayoutParams) params).leftMargin
                    + "," + ((ViewGroup.MarginLayoutParams) params).topMargin : "") + (text.isShown() ? "" : " (hidden)"));
        } else if (view instanceof ViewGroup) {
            // Recurses depth-first in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
