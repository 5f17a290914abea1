/*
 * Robolectric tests of DisplayLaunchChecker.checkDisplay, run against Robolectric's own answers
 * per display, against a scripted shadow that returns, refuses and then fails, and with an SDK
 * level below 29. Each check wraps the test application in a fresh checker. assertAnswers compares
 * all three fields at once as a list, so an expected null matches only a null answer.
 */
package ru.fp.sdk.corext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DisplayLaunchCheckerTest {

    /** Answers the probes in turn: allowed, refused with a SecurityException, then fails otherwise. */
    @Implements(ActivityManager.class)
    public static class ScriptedActivityManager extends ShadowActivityManager {
        /**
         * The counter is static and outlives each test, so any test that uses this shadow must
         * reset it first.
         */
        static int calls;

        @Implementation
        @Override
        protected boolean isActivityStartAllowedOnDisplay(Context context, int displayId, Intent intent) {
            // The counter moves on at every probe, so the first probe gets true, the second a
            // SecurityException and every later one an IllegalStateException.
            switch (calls++) {
                case 0: return true;
                case 1: throw new SecurityException("refused");
                default: throw new IllegalStateException("broken");
            }
        }
    }

    private static DisplayCheckResult check(int displayId) {
        return new DisplayLaunchChecker(new ContextWrapperHolder(RuntimeEnvironment.getApplication()))
                .checkDisplay(displayId);
    }

    private static void assertAnswers(DisplayCheckResult result, Boolean... expected) {
        assertEquals(Arrays.asList(expected), Arrays.asList(result.first, result.second, result.third));
    }

    @Test
    public void answersWhatTheSystemSaysPerDisplay() {
        assertAnswers(check(0), true, true, true);
        // Under the default shadow, display 0 is expected to allow all three probes and display 5
        // to allow none.
        assertAnswers(check(5), false, false, false);
    }

    @Test
    @Config(shadows = ScriptedActivityManager.class)
    public void mapsRefusalToFalseAndOtherFailuresToNull() {
        // The counter is reset here because a static value can be left over from an earlier run.
        ScriptedActivityManager.calls = 0;
        // Tracing the script: probe 0 returns true, probe 1 is refused and must read as false, and
        // probe 2 fails in another way and must read as null.
        assertAnswers(check(0), true, false, null);
    }

    @Test
    public void belowApi29TheResultIsNull() {
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to P (28) puts the level below Q, where checkDisplay is expected to
        // return no result at all.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertNull(check(0));
        } finally {
            // The real level is restored in finally, so a failed assertion cannot leave SDK_INT
            // lowered for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
