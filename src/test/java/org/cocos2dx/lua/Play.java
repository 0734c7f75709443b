/*
 * Drives the launched activity by reflection. Each -Dcalls entry is split at its first space into
 * a method name and an optional single String argument, and the public MergeAppActivity method of
 * that shape is invoked. After each call, the main looper is idled so posted work runs, and then
 * the toasts shown since the last call are printed. The index shown tracks how many toasts have
 * been printed.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches MergeAppActivity as the launcher does, then plays the game's Lua side, making the
 * calls in -Dcalls ("name argument;name;...") in order. Prints what the app prints and logs, and each
 * toast it shows. Not one of the tests: run it with
 * mvn -q test -Dtest=Play -Dcalls="luacallTD stage_clear;luacallAd" [-Dexpress=true]
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        // Echoes every android.util.Log call to stdout, which is how the stub classes' log lines
        // appear in a run.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("is_express", Boolean.getBoolean("express"));
        MergeAppActivity activity = Robolectric.buildActivity(MergeAppActivity.class, launch).setup().get();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        int shown = 0;
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            // Skips the empty entries that come from ";;", a trailing ";", or no -Dcalls at all,
            // whose default "" splits to one empty string.
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split(" ", 2);
            System.out.println("> " + call);
            // getMethod finds public methods only; a name or argument shape that does not match
            // throws NoSuchMethodException and ends the run.
            Object result = parts.length == 1
                    ? MergeAppActivity.class.getMethod(parts[0]).invoke(activity)
                    : MergeAppActivity.class.getMethod(parts[0], String.class).invoke(activity, parts[1]);
            if (result != null) {
                System.out.println("returned " + result);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (; shown < toasts.size(); shown++) {
                // Toast text is read from the shadow's "text" field by reflection.
                System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(shown)), "text"));
            }
        }
    }
}
