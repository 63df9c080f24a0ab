/*
 * Static helpers that drive the device vibrator from Unity: raw one-shot, waveform and predefined
 * effects, plus three haptic strengths. Each vibrating call first runs CheckVibrator, which caches
 * the Vibrator obtained from Unity's current activity. API-level checks choose VibrationEffect on
 * O and later, or the older vibrate overloads below it. HapticFeedback tries an amplitude or
 * timing pattern and falls back to the decor view's long-press haptic when that returns false.
 */
package com.unity3d.vibration;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class VibrateClient {
    private static final String TAG = "VibrateClient";
    private static Vibrator sVibrator;

    /**
     * Timing-only patterns for devices without amplitude control, alternating off and on durations
     * in ms that start with a delay: light is 50 ms off then 50 ms on, and heavy is 50 then 120.
     */
    private static final long[] PATTERN_LIGHT = new long[]{50, 50};
    private static final long[] PATTERN_MEDIUM = new long[]{50, 100};
    private static final long[] PATTERN_HEAVY = new long[]{50, 120};

    //delay: 0,vibration: 10
    private static final long[] AmplitudePattern = new long[]{0, 10};
    /**
     * One amplitude per step of AmplitudePattern; the first step lasts 0 ms, so only the second,
     * 10 ms step at 30, 40 or 70 is felt.
     */
    private static final int[] amplitudesLight = new int[]{1, 30};
    private static final int[] amplitudesMedium = new int[]{1, 40};
    private static final int[] amplitudesHeavy = new int[]{1, 70};

    /**
     * These must match the hapticMode ints callers pass to HapticFeedback; any other value takes
     * the default branch and returns false.
     */
    private static final int HapticModeLight = 0;
    private static final int  HapticModeMedium= 1;
    private static final int  HapticModeHeavy= 2;

    /**
     * A service with a vibrator is looked up once and then reused by every later call.
     */
    private static boolean CheckVibrator() {
        // Only success is cached, so a failed lookup is retried on the next call, e.g. once
        // Unity's activity exists.
        if (sVibrator != null) {
            return true;
        }

        Context context = UnityPlayer.currentActivity;
        if (context == null) {
            Log.e(TAG, "PlayerActivity is null.");
            return false;
        }

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            Log.e(TAG, "The device does not have vibrator service.");
            return false;
        }
        if (!vibrator.hasVibrator()) {
            Log.e(TAG, "The device does not have a vibrator.");
            return false;
        }
        sVibrator = vibrator;

        return true;
    }

    public static boolean hasAmplitudeControl() {
        if (!CheckVibrator() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        return sVibrator.hasAmplitudeControl();
    }

    public static void Cancel() {
        // Before any successful CheckVibrator, sVibrator is null and Cancel does nothing.
        Vibrator v = sVibrator;
        if(v == null) {
            return;
        }
        v.cancel();
    }

    /**
     * Unlike the other calls, this one does not cancel a running vibration first.
     */
    public static boolean Vibrate(long milliseconds) {
        if (!CheckVibrator()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
            sVibrator.vibrate(vibrationEffect);
        } else {
            sVibrator.vibrate(milliseconds);
        }
        return true;
    }

    public static boolean VibratePattern(long[] patterns, int repeat) {
        if (!CheckVibrator()) {
            return false;
        }

        // -1 plays the pattern once, and a value of 0 or more is the index where repetition
        // restarts; anything below -1 is rejected before the running vibration is cancelled.
        if (repeat < -1) {
            return false;
        }

        sVibrator.cancel();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(patterns, repeat);
            sVibrator.vibrate(vibrationEffect);
        } else {
            sVibrator.vibrate(patterns, repeat);
        }
        return true;
    }

    public static boolean VibratePattern(long[] patterns, int[] amplitudes, int repeat) {
        if (!CheckVibrator()) {
            return false;
        }

        if (repeat < -1) {
            return false;
        }

        sVibrator.cancel();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(patterns, amplitudes, repeat);
            sVibrator.vibrate(vibrationEffect);
        } else {
            // Below O the amplitudes are ignored and only the timings play.
            sVibrator.vibrate(patterns, repeat);
        }
        return true;
    }

    public static boolean VibratePredefined(int effectId) {
        if (!CheckVibrator()) {
            return false;
        }

        sVibrator.cancel();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VibrationEffect vibrationEffect = VibrationEffect.createPredefined(effectId);
            sVibrator.vibrate(vibrationEffect);
        } else {
            // Below API 29 this returns false, but the running vibration was already cancelled
            // above.
            return false;
        }

        return true;
    }

    public static boolean VibrateOneShot(long milliseconds, int amplitude) {
        if (!CheckVibrator()) {
            return false;
        }

        sVibrator.cancel();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, amplitude);
            sVibrator.vibrate(vibrationEffect);
        } else {
            sVibrator.vibrate(milliseconds);
        }
        return true;
    }

    private static boolean VibrateMode(int hapticMode) {

        if (!CheckVibrator()) {
            return false;
        }

        // Amplitude patterns need both API O and hardware amplitude control; otherwise timing-only
        // patterns are used. Both paths pass repeat -1, so each plays once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sVibrator.hasAmplitudeControl()) {
            switch (hapticMode) {
                case HapticModeLight:
                    return VibratePattern(AmplitudePattern, amplitudesLight, -1);
                case HapticModeMedium:
                    return VibratePattern(AmplitudePattern, amplitudesMedium, -1);
                case HapticModeHeavy:
                    return VibratePattern(AmplitudePattern, amplitudesHeavy, -1);
                default:
                    return false;
            }
        } else {
            switch (hapticMode) {
                case HapticModeLight:
                    return VibratePattern(PATTERN_LIGHT, -1);
                case HapticModeMedium:
                    return VibratePattern(PATTERN_MEDIUM, -1);
                case HapticModeHeavy:
                    return VibratePattern(PATTERN_HEAVY, -1);
                default:
                    return false;
            }
        }
    }

    public static boolean HapticFeedback(int hapticMode) {
        Activity context = UnityPlayer.currentActivity;
        if (context == null) {
            Log.e(TAG, "PlayerActivity is null.");
            return false;
        }

        // Any false from VibrateMode, whether there is no vibrator or the mode is unknown,
        // triggers the view fallback, and the method then returns true.
        if (!VibrateMode(hapticMode)) {
            View view = context.getWindow().getDecorView();
            if (view == null) {
                Log.e(TAG, "PlayerActivity decorView is null.");
                return false;
            }
            // These flags make the haptic play even when view or system settings have haptic
            // feedback turned off.
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return true;
    }
}
