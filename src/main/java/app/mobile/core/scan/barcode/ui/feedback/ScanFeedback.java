package app.mobile.core.scan.barcode.ui.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the scanner gives the user when it read a code: the device's notification sound and a
 * vibration. The scanner plays and vibrates as the ringer mode allows.
 */
public final class ScanFeedback {

    /**
     * Plays the sound, or null when the device has none.
     */
    @Nullable
    public final MediaPlayer mediaPlayer;

    /**
     * Tells the ringer mode, or null.
     */
    @Nullable
    public final AudioManager audioManager;

    /**
     * Vibrates, or null when the device can't.
     */
    @Nullable
    public final Vibrator vibrator;

    /**
     * @param context the context.
     */
    public ScanFeedback(@NonNull final Context context) {
        mediaPlayer = MediaPlayer.create(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        final Vibrator deviceVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator = null != deviceVibrator && deviceVibrator.hasVibrator() ? deviceVibrator : null;
    }
}
