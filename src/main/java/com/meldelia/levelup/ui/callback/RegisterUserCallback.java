package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;
import network.upload.AbstractRequest;

/**
 * Callback of the sign-up request. Once the user is created, it sends the log-in request with the
 * same credentials, whose callback then stores the access token.
 */
public final class RegisterUserCallback extends AbstractSubmitRequestCallback<Parcelable> {

    public static final Parcelable.Creator<RegisterUserCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(RegisterUserCallback.class);

    /**
     * The log-in request sent after the user is created.
     */
    @NonNull
    public final AbstractRequest loginRequest;

    /**
     * The callback of the log-in request.
     */
    @NonNull
    public final LevelUpWorkerCallback<?> loginCallback;

    /**
     * @param loginRequest the log-in request to send once the user is created.
     * @param loginCallback its callback.
     */
    public RegisterUserCallback(@NonNull final AbstractRequest loginRequest,
            @NonNull final LevelUpWorkerCallback<?> loginCallback) {
        this.loginRequest = loginRequest;
        this.loginCallback = loginCallback;
    }

    public RegisterUserCallback(@NonNull final Parcel in) {
        super(in);
        loginRequest = in.readParcelable(AbstractRequest.class.getClassLoader());
        loginCallback = in.readParcelable(LevelUpWorkerCallback.class.getClassLoader());
    }

    @Override
    public void onSuccess(@NonNull final FragmentActivity activity, @Nullable final Parcelable result,
            final boolean isTransient) {
        LevelUpWorkerFragment.addFragment(activity.getSupportFragmentManager(), loginRequest,
                loginCallback);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(loginRequest, flags);
        dest.writeParcelable(loginCallback, flags);
    }
}
