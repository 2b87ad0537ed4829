package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.PreferenceLoader;
import app.main.core.ui.R;
import app.util.IdGenerator;
import app.util.Key;

/**
 * The keypad of the app's lock: the user types a password of {@link #PASSWORD_LENGTH} digits
 * (on the keys tagged with {@code levelup_lock_key_names}, or the hardware keys), shown as filled
 * indicators; a full entry goes to {@link #onPasswordEntered(String)}. The stored lock password is
 * loaded first and handed to {@link #onPasswordRequired(String)}; until then the keys are off.
 */
public abstract class AbstractLockFragment extends Fragment {

    /** The number of digits of a lock password. */
    public static final int PASSWORD_LENGTH = 4;

    /** The preference holding the lock password; empty or missing when there is no lock. */
    public static final String PASSWORD_PREFERENCE_KEY =
            "com.meldelia.levelup.ui.storage.preference.string_security_password";

    /** Saved state keys of the message, the digits entered so far and the stored password. */
    public static final String KEY_MESSAGE = Key.state(AbstractLockFragment.class, "message");
    public static final String KEY_ENTERED_PASSWORD = Key.state(AbstractLockFragment.class, "enteredPassword");
    public static final String KEY_STORED_PASSWORD = Key.state(AbstractLockFragment.class, "storedPassword");

    private static final int STORED_PASSWORD_LOADER_ID = IdGenerator.nextId();

    /** The indicator of an entered digit, and of one still to type. */
    private static final char FILLED = '\u25CF';
    private static final char EMPTY = '\u25CB';

    /** The prompt or error shown above the keypad. */
    @Nullable
    public CharSequence message;

    /** The text shown in {@link #titleView}: the latest message. */
    @Nullable
    public CharSequence title;

    /** The digits typed so far. */
    @NonNull
    public String enteredPassword = "";

    /** The stored lock password, once loaded ("" for none). */
    @Nullable
    public String storedPassword;

    /** The password the entry is checked against, once known. */
    @Nullable
    public String password;

    @Nullable
    public TextView titleView;

    @Nullable
    public TextView indicatorsView;

    /** The tags of the digit keys, and the digit of each. */
    @Nullable
    public String[] keyNames;

    @Nullable
    public int[] keyValues;

    private boolean inputEnabled;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            message = savedInstanceState.getCharSequence(KEY_MESSAGE);
            title = message;
            final String entered = savedInstanceState.getString(KEY_ENTERED_PASSWORD);
            enteredPassword = entered != null ? entered : "";
            storedPassword = savedInstanceState.getString(KEY_STORED_PASSWORD);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_lock, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(android.R.id.text1);
        indicatorsView = view.findViewById(R.id.levelup_lock_indicators);
        keyNames = getResources().getStringArray(R.array.levelup_lock_key_names);
        keyValues = getResources().getIntArray(R.array.levelup_lock_key_values);
        if (titleView != null) {
            titleView.setText(title);
        }
        setInputEnabled(false);
        showProgress(false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager.getInstance(this).initLoader(STORED_PASSWORD_LOADER_ID, null,
                new StoredPasswordCallbacks());
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(KEY_MESSAGE, message);
        outState.putString(KEY_ENTERED_PASSWORD, enteredPassword);
        outState.putString(KEY_STORED_PASSWORD, storedPassword);
    }

    /**
     * Called with each full entry of {@link #PASSWORD_LENGTH} digits; the entry is cleared after.
     *
     * @param password the digits entered.
     */
    public abstract void onPasswordEntered(String password);

    /**
     * Called once the stored lock password is known: the keys are turned on.
     *
     * @param passwordLock the stored lock password, "" if there is none.
     */
    public void onPasswordRequired(@NonNull final String passwordLock) {
        password = passwordLock;
        final View view = getView();
        if (view != null && keyNames != null) {
            final KeyClickListener listener = new KeyClickListener();
            for (final String key : keyNames) {
                final View keyView = view.findViewWithTag(key);
                if (keyView != null) {
                    keyView.setOnClickListener(listener);
                }
            }
            final View backspace = view.findViewById(R.id.levelup_lock_key_backspace);
            if (backspace != null) {
                backspace.setOnClickListener(listener);
            }
        }
        updateIndicators();
        setInputEnabled(true);
    }

    /** @return the stored lock password ("" for none), or null before it is loaded. */
    @Nullable
    public String getStoredPassword() {
        return storedPassword;
    }

    /** @return the digits typed so far. */
    @NonNull
    public String getInput() {
        return enteredPassword;
    }

    /** @return the prompt or error shown. */
    @Nullable
    public CharSequence getMessage() {
        return message;
    }

    /** Shows a prompt or error above the keypad. */
    public void setMessage(@Nullable final CharSequence text) {
        message = text;
        title = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /** Same as {@link #setMessage(CharSequence)}. */
    public void showMessage(@Nullable final CharSequence text) {
        setMessage(text);
    }

    /**
     * Shows the keypad ({@code contentShown}) or the progress indicator in its place.
     */
    public void showProgress(final boolean contentShown) {
        final View view = getView();
        if (view == null) {
            return;
        }
        final View content = view.findViewById(R.id.levelup_fragment_content);
        final View progress = view.findViewById(android.R.id.progress);
        if (content != null) {
            content.setVisibility(contentShown ? View.VISIBLE : View.GONE);
        }
        if (progress != null) {
            progress.setVisibility(contentShown ? View.GONE : View.VISIBLE);
        }
    }

    /** Turns the keys on or off. */
    public void setInputEnabled(final boolean enabled) {
        inputEnabled = enabled;
        final View view = getView();
        if (view == null || keyNames == null) {
            return;
        }
        for (final String key : keyNames) {
            final View keyView = view.findViewWithTag(key);
            if (keyView != null) {
                keyView.setEnabled(enabled);
            }
        }
        final View backspace = view.findViewById(R.id.levelup_lock_key_backspace);
        if (backspace != null) {
            backspace.setEnabled(enabled);
        }
    }

    /** Shows one filled indicator per digit entered. */
    public void updateIndicators() {
        if (indicatorsView == null) {
            return;
        }
        final StringBuilder indicators = new StringBuilder(PASSWORD_LENGTH * 2);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                indicators.append(' ');
            }
            indicators.append(i < enteredPassword.length() ? FILLED : EMPTY);
        }
        indicatorsView.setText(indicators);
    }

    /**
     * Takes the hardware digit and delete keys.
     *
     * @return true if the key was used.
     */
    public boolean onKeyUp(final int keyCode, @Nullable final KeyEvent event) {
        if (!inputEnabled) {
            return false;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            appendDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteDigit();
            return true;
        }
        return false;
    }

    /** Adds a digit; a full entry is handed to {@link #onPasswordEntered(String)}. */
    void appendDigit(final int digit) {
        if (!inputEnabled || enteredPassword.length() >= PASSWORD_LENGTH) {
            return;
        }
        enteredPassword = enteredPassword + digit;
        updateIndicators();
        if (enteredPassword.length() == PASSWORD_LENGTH) {
            final String entry = enteredPassword;
            enteredPassword = "";
            updateIndicators();
            onPasswordEntered(entry);
        }
    }

    /** Removes the last digit entered. */
    void deleteDigit() {
        if (inputEnabled && !TextUtils.isEmpty(enteredPassword)) {
            enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
            updateIndicators();
        }
    }

    /** The keypad's keys: a digit key adds its digit, the backspace key removes one. */
    public class KeyClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            if (view.getId() == R.id.levelup_lock_key_backspace) {
                deleteDigit();
                return;
            }
            final Object tag = view.getTag();
            if (keyNames == null || keyValues == null || tag == null) {
                return;
            }
            for (int i = 0; i < keyNames.length && i < keyValues.length; i++) {
                if (keyNames[i].equals(tag)) {
                    appendDigit(keyValues[i]);
                    return;
                }
            }
        }
    }

    /** Loads the stored lock password, then shows the keypad. */
    private final class StoredPasswordCallbacks implements LoaderManager.LoaderCallbacks<String> {

        @NonNull
        @Override
        public Loader<String> onCreateLoader(final int id, @Nullable final Bundle args) {
            return new PreferenceLoader<>(PASSWORD_PREFERENCE_KEY, String.class, requireContext());
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<String> loader, final String data) {
            storedPassword = data != null ? data : "";
            if (getView() != null) {
                showProgress(true);
                onPasswordRequired(storedPassword);
            }
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<String> loader) {
        }
    }
}
