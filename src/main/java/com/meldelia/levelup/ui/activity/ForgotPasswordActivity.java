/*
 * Hosts the forgot-password fragment and passes it the email from the launching intent. The
 * fragment's password-reset worker reports to ForgotPasswordSubmitCallback. On success that
 * callback shows a toast and finishes the activity.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import network.upload.ApiResponse;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractForgotPasswordFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;

public class ForgotPasswordActivity extends BaseActivity {
    public static final String emailExtraKey = i_2.b(ForgotPasswordActivity.class, "email");

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(LayoutRes.levelup_activity_forgot_password);
        setTitle(StringResourceIds.levelup_title_forgot_password);

        ForgotPasswordFragment forgotPasswordFragment;
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment under the same tag, so adding it again would stack a
        // duplicate.
        if (bundle == null) {
            forgotPasswordFragment = new ForgotPasswordFragment();
            // If the intent has no email extra, a null email is passed on.
            forgotPasswordFragment.putEmailArgument(new Bundle(), getIntent().getStringExtra(emailExtraKey));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int contentId = IdRes.levelup_activity_content;
            String name = ForgotPasswordFragment.class.getName();
            FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
            backStackRecord.add(contentId, forgotPasswordFragment, name);
            backStackRecord.commit();
        }
    }

    public static final class ForgotPasswordFragment extends AbstractForgotPasswordFragment {
        @Override
        public LevelUpWorkerFragment<?> createPasswordResetWorker(ApiResponse apiResponse) {
            // Each reset request gets its own worker fragment, paired with a new success callback.
            return LevelUpWorkerFragment.newInstance(apiResponse, new ForgotPasswordSubmitCallback());
        }
    }

    public static final class ForgotPasswordSubmitCallback extends AbstractSubmitRequestCallback<Parcelable> {
        /**
         * Parcelable types need a public static CREATOR field. Here a shared helper builds it for
         * this class.
         */
        public static final Parcelable.Creator<ForgotPasswordSubmitCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(ForgotPasswordSubmitCallback.class);

        @Override
        public void onSuccess(FragmentActivity fragmentActivity, Parcelable parcelable, boolean isFinal) {
            // Uses the application context so the toast is not tied to the activity that finishes
            // on the next line.
            Toast.makeText(fragmentActivity.getApplicationContext(), fragmentActivity.getString(StringResourceIds.levelup_reset_password_success), Toast.LENGTH_LONG).show();
            fragmentActivity.finish();
        }

        public ForgotPasswordSubmitCallback() {
        }

        public ForgotPasswordSubmitCallback(Parcel parcel) {
            super(parcel);
        }
    }
}
