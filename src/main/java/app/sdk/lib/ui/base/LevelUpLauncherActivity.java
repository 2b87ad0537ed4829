package app.sdk.lib.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The activity Android starts from the launcher: it shows nothing, starts the app's first screen
 * and finishes.
 */
public abstract class LevelUpLauncherActivity extends Activity {

    /**
     * @return the intent of the app's first screen.
     */
    @NonNull
    public abstract Intent getLaunchIntent();

    /**
     * @return the options to start the first screen with, or null.
     */
    @Nullable
    public abstract Bundle getLaunchOptions();

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(getLaunchIntent(), getLaunchOptions());
        finish();
    }
}
