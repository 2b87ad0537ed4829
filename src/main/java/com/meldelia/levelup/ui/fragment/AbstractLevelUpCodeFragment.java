/*
 * Shows a payment QR code built from the first stored payment token and the selected tip, and
 * keeps the screen on and bright while the fragment is resumed. onResume adds a child fragment
 * that holds FLAG_KEEP_SCREEN_ON until its idle timeout, and starts a cursor loader whose result
 * sets paymentToken. setTip and onVisibilityChanged change the tip and the lock flag. Each of
 * these paths ends in refreshCodeView, which encodes and shows the code only when the app is
 * unlocked and both token and tip are present, and hides the content otherwise. onPause removes
 * the child and releases the brightness override.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.cursor.PaymentTokenCursorFactory;
import com.meldelia.levelup.core.model.qr.LevelUpCode;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.core.ui.view.LevelUpCodeView;

import app.data.Crypto;
import app.provider.PaymentTokenContract;
import app.client.sdk.ui.ArrayResources;
import app.client.sdk.ui.BoolResources;
import app.client.sdk.ui.IdResources;
import app.client.sdk.ui.IntegerResources;
import app.client.sdk.ui.LayoutResources;
import app.client.sdk.ui.listener.AppLockListener;
import app.ui.fragment.UserInteractionHandler;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

/**
 * The fragment that manages the QR payment code and keeping the screen on.
 */
public abstract class AbstractLevelUpCodeFragment extends AbstractQrCodeFragment
        implements UserInteractionHandler, AppLockListener {

    /**
     * The current payment token.
     */
    public PaymentToken paymentToken;
    /**
     * The currently selected tip.
     */
    public Tip<?> tip;

    /**
     * Fragment used to keep the screen on.
     */
    public static final class KeepScreenOnFragment extends AbstractIdleTimeoutFragment {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onResume() {
            // The idle timer is restarted before the flag is added, so the flag set here is
            // cleared again by onIdleTimeout once that timeout passes.
            super.onResume();
            restartIdleTimer();
            requireActivity().getWindow().addFlags(WindowManager
                                                           .LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onIdleTimeout() {
            // Only the window flag is cleared; the brightness override applied by setKeepScreenOn
            // stays until setKeepScreenOn(false) runs.
            requireActivity().getWindow().clearFlags(WindowManager
                                                             .LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Loader id for the loader that gets payment tokens.
     */
    public static final int sLoaderId = IdGenerator.nextId();
    /**
     * Key to save and restore whether or not the app is locked.
     */
    public static final String sAppLockedStateKey;
    /**
     * Key to save and restore the currently selected tip from the
     * {@link AbstractLevelUpCodeFragment}.
     */
    public static final String sTipStateKey;
    /**
     * Starts as true, so isCodeReady is false and no code is shown until onVisibilityChanged
     * reports an unlocked app or a saved state restores false.
     */
    public boolean mIsAppLocked = true;

    /**
     * The embedded color to use for the QR code image. It is set from {@link
     * IntegerResources#levelup_qr_code_embedded_color_default}
     */
    public int mEmbeddedColor = -1;
    /**
     * Loader callbacks for the loader that updates the current payment token.
     */
    public final PaymentTokenLoaderCallbacks mLoaderCallbacks = new PaymentTokenLoaderCallbacks();

    static {
        // Both state keys are built once, by i_2.c from this class and a field name;
        // onSaveInstanceState writes them and onCreate reads them back.
        final Class<?> clazz = AbstractLevelUpCodeFragment.class;
        sAppLockedStateKey = i_2.c(clazz, "mIsAppLocked");
        sTipStateKey = i_2.c(clazz, "mTip");
    }

    /**
     * Reached after any change to token, tip or lock state. Before onCreateView has produced a
     * view it returns at once; after that it shows freshly encoded content when isCodeReady holds
     * and hides the content otherwise.
     */
    public final void refreshCodeView() {
        if (getView() == null) {
            return;
        }

        if (isCodeReady()) {
            updateCodeAndTips();
            setContentShown(true);
        } else {
            setContentShown(false);
        }
    }

    /**
     * Refreshes the keep screen on timer.
     * <p>
     *
     * Should be called when the client intends to keep the activity alive.
     */
    @Override
    public final void refreshKeepScreenOn() {
        // Acts only while resumed, because the keep-screen-on child is added in onResume and
        // removed in onPause.
        if (!isResumed()) {
            return;
        }

        final KeepScreenOnFragment keepScreenOnFragment =
                (KeepScreenOnFragment) getChildFragmentManager().findFragmentByTag(KeepScreenOnFragment.class
                        .getName());
        if (keepScreenOnFragment != null) {
            // If no child is found, for example before setKeepScreenOn(true) has run, the
            // interaction is dropped.
            keepScreenOnFragment.onUserInteraction();
        }
    }

    /**
     * Either adds or removes the {@link KeepScreenOnFragment} that keeps the screen on.
     *
     * @param aKeepAlive {@code true} if the activity should be kept alive, {@code false} if not.
     */
    public final void setKeepScreenOn(final boolean aKeepAlive) {
        final KeepScreenOnFragment fragment =
                (KeepScreenOnFragment) getChildFragmentManager().findFragmentByTag(KeepScreenOnFragment.class.getName());

        if (aKeepAlive) {
            //noinspection VariableNotUsedInsideIf
            if (null == fragment) {
                final Bundle extras = new Bundle();
                final KeepScreenOnFragment notUsedFragment = new KeepScreenOnFragment();

                /*
                 * Keep the screen on for ten minutes.
                 */
                notUsedFragment.putIdleTimeout(extras, DateUtils.MINUTE_IN_MILLIS * 10);

                final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                final androidx.fragment.app.FragmentTransaction backStackRecord = (androidx.fragment.app.FragmentTransaction) fragmentTransaction;
                // Container id 0 adds the fragment without a view, and the class-name tag is how
                // this method and refreshKeepScreenOn find it again. commitAllowingStateLoss lets
                // the commit go through even if state has already been saved.
                backStackRecord.add(0, notUsedFragment, KeepScreenOnFragment.class.getName());
                backStackRecord.commitAllowingStateLoss();
            }

            // Check current brightness
            boolean isAutomaticBrightness = false;
            boolean isAdaptiveBrightness;
            float convertedBrightness;

            try {
                final int screenBrightnessMode =
                        Settings.System.getInt(requireContext().getContentResolver(),
                                               Settings.System.SCREEN_BRIGHTNESS_MODE);
                isAutomaticBrightness =
                        (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == screenBrightnessMode);
                // Adaptive means automatic mode on API 21 or later. Automatic mode on older
                // releases counts as neither adaptive nor manual, so no override is applied there.
                isAdaptiveBrightness = isAutomaticBrightness
                        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

                try {
                    final int brightness = Settings.System
                            .getInt(requireContext().getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS);

                    // The system setting uses a 0 to 255 scale while the window attribute uses 0
                    // to 1; for example 128 becomes about 0.50.
                    convertedBrightness = brightness / 255.0f;
                } catch (final Settings.SettingNotFoundException ignored) {
                    convertedBrightness = 0.0f;
                }
            } catch (final Settings.SettingNotFoundException ignored) {
                isAdaptiveBrightness = false;
                // Without a mode setting the device is treated as manual at brightness 0, which
                // forces the override below.
                convertedBrightness = 0.0f;
            }

            // Set brightness to what is required
            final boolean brightnessTooLow = (0.75f > convertedBrightness);
            // The override is applied when brightness is adaptive, or when it is manual and below
            // 0.75. For example, manual 128 (0.50) is raised to 0.75, manual 230 (about 0.90) is
            // left alone, and adaptive is always pinned at 0.75.
            final boolean shouldSetBrightness =
                    (isAdaptiveBrightness || (!isAutomaticBrightness && brightnessTooLow));

            if (shouldSetBrightness) {
                final WindowManager.LayoutParams params =
                        requireActivity().getWindow().getAttributes();
                params.screenBrightness = 0.75f;
                requireActivity().getWindow().setAttributes(params);
            }

        } else {
            if (null != fragment) {
                final FragmentTransaction fragmentTransaction3 = getChildFragmentManager().beginTransaction();
                fragmentTransaction3.remove(fragment);
                fragmentTransaction3.commitAllowingStateLoss();
            }

            // Releasing lock on backlight
            final WindowManager.LayoutParams params = requireActivity().getWindow().getAttributes();
            // BRIGHTNESS_OVERRIDE_NONE returns the window to the system brightness, undoing the
            // 0.75 override.
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            requireActivity().getWindow().setAttributes(params);
        }
    }

    /**
     * Sets the current {@link Tip} for mobile payments.
     * <p>
     *
     * @param aTip the tip to set.
     */
    public void setTip(final Tip<?> aTip) {
        // Before the fragment is attached, the tip is dropped and not stored.
        if (getActivity() == null) {
            return;
        }

        // aTip must not be null, because equals is called on it. An equal tip causes no refresh,
        // so choosing the current tip again does not encode the code again.
        if (!aTip.equals(tip)) {
            this.tip = aTip;
            refreshCodeView();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        // A fresh start builds a zero tip whose kind, percentage or US cents, comes from a boolean
        // resource. That kind later decides which tip array updateCodeAndTips reads.
        if (aSavedInstanceState == null) {
            final boolean isPercentTippingEnabled =
                    getResources().getBoolean(BoolResources.levelup_is_percent_tipping_enabled);
            tip = isPercentTippingEnabled ? new PercentageTip(0) : new USCentTip(0);
        } else {
            // A missing lock entry falls back to locked.
            mIsAppLocked = aSavedInstanceState.getBoolean(sAppLockedStateKey, true);
            tip = aSavedInstanceState.getParcelable(sTipStateKey);
        }

        // Set the embedded color
        mEmbeddedColor =
                requireContext().getResources().getInteger(IntegerResources
                        .levelup_qr_code_embedded_color_default);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater aInflater, final ViewGroup aContainer,
                             final Bundle aSavedInstanceState) {
        return aInflater.inflate(LayoutResources.levelup_fragment_code, aContainer, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();

        setKeepScreenOn(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        setKeepScreenOn(true);

        final androidx.loader.app.LoaderManager loaderManager = androidx.loader.app.LoaderManager.getInstance(this);
        // initLoader reuses the loader under sLoaderId if one already exists, so resuming again
        // does not start a second query.
        loaderManager.initLoader(sLoaderId, null, mLoaderCallbacks);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(final Bundle aSavedInstanceState) {
        aSavedInstanceState.putBoolean(sAppLockedStateKey, mIsAppLocked);
        aSavedInstanceState.putParcelable(sTipStateKey, tip);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(
            final View aView,
            final Bundle aSavedInstanceState) {
        codeView =
                (LevelUpCodeView) i_2.a(aView, IdResources.levelup_code);

        codeView.setOnCodeLoadListener(codeLoadListener);

        // Content stays hidden until refreshCodeView finds the code ready.
        setContentShown(false);
    }

    /**
     * Updates the current QR code and the alternative QR codes for each tip percentage or value.
     */
    public void updateCodeAndTips() {
        // Be careful not to overwrite paymentToken and tip.
        final Tip<?> currentTip = tip;
        // Local copies give the encode and preload calls one consistent token and tip, even if the
        // fields are reassigned while this method runs.
        final PaymentToken currentToken = this.paymentToken;
        if (currentToken == null || currentTip == null) {
            return;
        }

        final int embeddedResourceId = mEmbeddedColor;

        // Every encode in this method uses the same token data and embedded color; only the tip
        // value changes.
        final String current = LevelUpCode.encodeLevelUpCode(currentToken.getData(), embeddedResourceId, currentTip);

        codeView.setLevelUpCode(current, codeWriter);

        // Update the alternate tips, if necessary
        final Context fragmentContext = requireContext();
        // A percentage tip reads the percentage array, and any other tip reads the dollar array.
        final int[] tipValues =
                currentTip instanceof PercentageTip ? fragmentContext.getResources()
                        .getIntArray(ArrayResources
                                .levelup_tip_percentages) : fragmentContext
                        .getResources()
                        .getIntArray(ArrayResources.levelup_tip_dollars);

        for (final int item : tipValues) {
            // Skips the value already shown. For example, with an array of 0, 10 and 15 and a
            // current tip of 10, the codes for 0 and 15 are passed to codeWriter.preload.
            if (currentTip.getValue() != item) {
                codeWriter.preload(LevelUpCode.encodeLevelUpCode(currentToken.getData(), embeddedResourceId, currentTip
                        .withValue(item)));
            }
        }
    }

    /**
     * @return whether the code can be shown.
     */
    public boolean isCodeReady() {
        // Shown only when unlocked and both the token and the tip are non-null.
        return !mIsAppLocked && (null != paymentToken) && (null != tip);
    }

    /**
     * Handle changes in visibility.
     *
     * @param aIsAppLocked whether the app is locked.
     */
    @Override
    public void onVisibilityChanged(final boolean aIsAppLocked) {
        i_2.c();

        // Reporting the same lock state twice does nothing; only a change leads to a refresh.
        if (mIsAppLocked == aIsAppLocked) {
            return;
        }
        mIsAppLocked = aIsAppLocked;

        refreshCodeView();
    }

    /**
     * Loader callbacks for loading the current {@link PaymentToken}.
     */
    private final class PaymentTokenLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {

        /**
         * @return a cursor loader for the {@link PaymentToken}s.
         */
        @Override
        public androidx.loader.content.Loader<Cursor> onCreateLoader(final int aId, final Bundle aArgs) {
            Context context = requireContext();
            final Context applicationContext = context.getApplicationContext();

            final Uri paymentTokensUri = PaymentTokenContract
                    .getContentUri(applicationContext);

            // The loader uses the application context and asks for every column with no selection
            // and no sort order.
            return new androidx.loader.content.CursorLoader(applicationContext,
                                                  paymentTokensUri, null, null, null, null);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onLoaderReset(final androidx.loader.content.Loader aLoader) {
        }

        /**
         * Update the current payment token.
         */
        @Override
        public void onLoadFinished(final androidx.loader.content.Loader aLoader, final Object aCursor) {
            final Cursor cursor = (Cursor) aCursor;

            final Activity activity = requireActivity();

            // Results that arrive while the activity is finishing are ignored.
            if (activity.isFinishing()) {
                return;
            }

            final Object[] loadInfo = {aLoader.getId(), null};

            PaymentToken paymentToken = null;

            // Only the first row is read; a null or empty cursor leaves the token null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                try {
                    paymentToken =
                            new PaymentTokenCursorFactory(activity)
                                    .from(cursor);
                } catch (RuntimeException e) {
                    // A token that can't be read is treated as missing.
                    if (!(e.getCause() instanceof Crypto.DecryptionException)) {
                        // Only failures caused by Crypto.DecryptionException are swallowed, which
                        // leaves the token null; any other runtime failure propagates.
                        throw e;
                    }
                }
            }

            // The field is replaced and the view refreshed when the field was null or differs from
            // the loaded token. A null field with a null result still refreshes, which hides the
            // content, while an equal token skips the refresh.
            if (null == AbstractLevelUpCodeFragment.this.paymentToken
                    || !AbstractLevelUpCodeFragment.this.paymentToken
                    .equals(paymentToken)) {
                AbstractLevelUpCodeFragment.this.paymentToken = paymentToken;
                refreshCodeView();
            }
        }
    }
}
