/*
 * Exercises the static VibrateClient against Robolectric's ShadowVibrator, which records the last
 * duration, pattern, repeat index, effect id and cancellation. VibrateClient finds the vibrator
 * through UnityPlayer.currentActivity and keeps it in the static sVibrator, so setUp clears that
 * field and sets a new activity before each test. The tests cover the plain, one-shot, waveform
 * and predefined calls, the rejection of repeat indexes below -1, and HapticFeedback.
 * HapticFeedback plays amplitudes or plain timings depending on amplitude control, and an unknown
 * mode falls back to the decor view's performHapticFeedback.
 */
package com.unity3d.vibration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VibrateClientTest {
    /** An activity whose decor view keeps each haptic that it performs. */
    public static class HapticActivity extends Activity {
        /**
         * The feedback constants the decor view was asked for, in call order.
         */
        final List<Integer> mHaptics = new ArrayList<>();

        @Override
        public Window getWindow() {
            // A mocked window whose decor view records each haptic request instead of acting on
            // it.
            Window window = mock(Window.class);
            when(window.getDecorView()).thenReturn(new View(this) {
                @Override
                public boolean performHapticFeedback(int feedbackConstant, int flags) {
                    // add returns true, so the view reports the feedback as performed.
                    return mHaptics.add(feedbackConstant);
                }
            });
            return window;
        }
    }

    private Activity mActivity;
    private ShadowVibrator mVibrator;

    @Before
    public void setUp() {
        // Each test starts as a new process does, before any vibrator was looked up.
        ReflectionHelpers.setStaticField(VibrateClient.class, "sVibrator", null);
        mActivity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = mActivity;
        // The shadow of the same vibrator service that VibrateClient is expected to look up from
        // this activity.
        mVibrator = shadowOf((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void vibratesOnceInPatternsAndEffectsAndCancels() {
        assertTrue(VibrateClient.Vibrate(200));
        assertEquals(200, mVibrator.getMilliseconds());
        // 300 ms at amplitude 128; the shadow records only the duration.
        assertTrue(VibrateClient.VibrateOneShot(300, 128));
        assertEquals(300, mVibrator.getMilliseconds());
        // Repeat -1 plays once: wait 0 ms, buzz 30, pause 40, buzz 50.
        assertTrue(VibrateClient.VibratePattern(new long[]{0, 30, 40, 50}, -1));
        assertArrayEquals(new long[]{0, 30, 40, 50}, mVibrator.getPattern());
        // Timings with matching amplitudes; a repeat index of 0 loops from the first entry.
        assertTrue(VibrateClient.VibratePattern(new long[]{0, 60}, new int[]{0, 128}, 0));
        assertEquals(0, mVibrator.getRepeat());
        assertTrue(VibrateClient.VibratePredefined(VibrationEffect.EFFECT_CLICK));
        assertEquals(VibrationEffect.EFFECT_CLICK, mVibrator.getEffectId());
        // hasAmplitudeControl is expected to report the vibrator's own capability.
        mVibrator.setHasAmplitudeControl(true);
        assertTrue(VibrateClient.hasAmplitudeControl());
        VibrateClient.Cancel();
        assertTrue(mVibrator.isCancelled());
    }

    @Test
    public void refusesARepeatBelowMinusOne() {
        // -1 is the lowest valid repeat index, so -2 must give false for both the timing-only and
        // the amplitude forms.
        assertFalse(VibrateClient.VibratePattern(new long[]{0, 30}, -2));
        assertFalse(VibrateClient.VibratePattern(new long[]{0, 30}, new int[]{0, 50}, -2));
    }

    @Test
    public void hapticFeedbackPlaysAmplitudesWhereItCanElseTimings() {
        mVibrator.setHasAmplitudeControl(true);
        // Mode 2 with amplitude control is expected to play the pattern {0, 10}.
        assertTrue(VibrateClient.HapticFeedback(2));
        assertArrayEquals(new long[]{0, 10}, mVibrator.getPattern());
        mVibrator.setHasAmplitudeControl(false);
        // Mode 1 without amplitude control falls back to the timings {50, 100}.
        assertTrue(VibrateClient.HapticFeedback(1));
        assertArrayEquals(new long[]{50, 100}, mVibrator.getPattern());
    }

    @Test
    public void hapticFeedbackOfAnUnknownModeFallsBackToTheDecorView() {
        // get() returns the activity without running its lifecycle; getWindow is overridden, so
        // its window is the mock.
        HapticActivity activity = Robolectric.buildActivity(HapticActivity.class).get();
        UnityPlayer.currentActivity = activity;
        // Mode 7 maps to no pattern, so HapticFeedback asks the decor view for LONG_PRESS and
        // returns the view's true.
        assertTrue(VibrateClient.HapticFeedback(7));
        assertEquals(Collections.singletonList(HapticFeedbackConstants.LONG_PRESS), activity.mHaptics);
    }

    @Test
    public void findsNoVibratorOnEveryCallOfADeviceWithout() {
        mVibrator.setHasVibrator(false);
        assertFalse(VibrateClient.Vibrate(100));
        // The second call must also give false, whatever the first call left in sVibrator.
        assertFalse(VibrateClient.Vibrate(100));
    }
}
