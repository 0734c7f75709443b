/*
 * Tests MergeAppActivity's start-up and the methods the Lua side calls, under Robolectric. Before
 * each test, sInit is reset by reflection so that TTAdSdk.init logs again for that test's
 * activity, and System.out is swapped for a buffer so printed text can be checked. analytics()
 * lists the TalkingDataGA events in order and is shared with DDAdManageTest.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tendcloud.tenddata.TalkingDataGA;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MergeAppActivityTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void freshProcess() {
        // Without this reset, the static flag left by an earlier test would skip TTAdSdk.init and
        // its log line, and the start-up test would fail.
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sInit", false);
        stdout = System.out;
        // Autoflush is on so each println reaches the buffer at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreStdout() {
        System.setOut(stdout);
    }

    // What the analytics stand-in was sent, in order
    static List<String> analytics() {
        return ShadowLog.getLogsForTag("TalkingDataGA").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startAsTaskRootInitialisesAdsAndAnalytics() {
        MergeAppActivity activity = Robolectric.buildActivity(MergeAppActivity.class).setup().get();
        assertSame(activity, MergeAppActivity.mContext);
        assertEquals("init appId=YOUR_APP_ID", ShadowLog.getLogsForTag("TTAdSdk").get(0).msg);
        // The id comes back from the stub's SharedPreferences, so it matches the one the activity
        // used for the profile lines.
        String id = TalkingDataGA.getDeviceId(activity);
        assertEquals(List.of("init appId=YOUR_TALKINGDATA_APP_ID channel=测试", "setProfile " + id,
                "setProfileType " + id + " ANONYMOUS"), analytics());
    }

    @Test
    public void nonRootInstanceOnlySetsContext() {
        ActivityController<MergeAppActivity> controller = Robolectric.buildActivity(MergeAppActivity.class);
        // Marked as not the task root before create, so onCreate takes the non-root path; the test
        // expects it only to set mContext.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertSame(controller.get(), MergeAppActivity.mContext);
        assertTrue(analytics().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("TTAdSdk").isEmpty());
    }

    @Test
    public void luaGetsActivityAndPrintsLog() {
        MergeAppActivity activity = Robolectric.buildActivity(MergeAppActivity.class).setup().get();
        assertSame(activity, MergeAppActivity.rtnActivity());
        MergeAppActivity.printLog("hello from lua");
        assertTrue(out.toString().contains("hello from lua\n"));
    }

    @Test
    public void luaReportsEventAndLevel() {
        MergeAppActivity activity = Robolectric.buildActivity(MergeAppActivity.class).setup().get();
        String id = TalkingDataGA.getDeviceId(activity);
        // Clears the start-up log so only the two calls below are compared.
        ShadowLog.clear();
        activity.luacallTD("stage_clear");
        activity.luacallTD("level 12");
        // "level 12" turns into a setLevel call with 12 for this device's profile instead of an
        // event.
        assertEquals(List.of("onEvent stage_clear {}", "setLevel " + id + " 12"), analytics());
    }

    @Test
    public void malformedLevelsSetAndSendNothing() {
        MergeAppActivity activity = Robolectric.buildActivity(MergeAppActivity.class).setup().get();
        ShadowLog.clear();
        // No number, a number that does not parse, zero, and text that does not start with
        // "level": the test expects none of them to reach analytics, and the printed message to
        // appear.
        for (String event : new String[] {"level", "level x", "level 0", "max level 3"}) {
            activity.luacallTD(event);
        }
        assertTrue(analytics().isEmpty());
        assertTrue(out.toString().contains("关卡参数不足"));
    }
}
