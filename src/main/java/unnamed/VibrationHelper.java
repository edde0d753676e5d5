/*
 * Builds one-shot vibration effects at full amplitude, either a fixed 111 ms pulse or a
 * caller-given length in milliseconds.
 */
package unnamed;

import android.os.VibrationEffect;

public abstract class VibrationHelper {
    public static VibrationEffect shortVibration() {
        return VibrationEffect.createOneShot(111L, VibrationEffect.MAX_AMPLITUDE);
    }

    public static VibrationEffect vibrateFor(long duration) {
        return VibrationEffect.createOneShot(duration, VibrationEffect.MAX_AMPLITUDE);
    }
}
