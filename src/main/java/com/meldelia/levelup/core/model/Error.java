package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An error the web API reported for a request: a machine-readable code and a message for the
 * user.
 */
public final class Error implements Parcelable {

    public static final Parcelable.Creator<Error> CREATOR = new Parcelable.Creator<Error>() {
        @Override
        public Error createFromParcel(final Parcel in) {
            return new Error(in.readString(), in.readString());
        }

        @Override
        public Error[] newArray(final int size) {
            return new Error[size];
        }
    };

    @Nullable
    private final String code;

    @Nullable
    private final String message;

    public Error(@Nullable final String code, @Nullable final String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * @return the error's code, such as "user_not_linked", or null.
     */
    @Nullable
    public String getCode() {
        return code;
    }

    /**
     * @return the message for the user, or null.
     */
    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(code);
        dest.writeString(message);
    }

    @NonNull
    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + "}";
    }
}
