package network.upload;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

/**
 * The body an API request sends: its content type and its text. Parcelable, so a request keeps
 * its body when it is saved with a fragment's state.
 */
public abstract class RequestBody implements Parcelable {

    /**
     * The MIME type of the content, for the Content-Type header.
     */
    @NonNull
    public final String contentType;

    /**
     * The content, as text.
     */
    @NonNull
    public final String content;

    protected RequestBody(@NonNull final String contentType, @NonNull final String content) {
        this.contentType = contentType;
        this.content = content;
    }

    protected RequestBody(@NonNull final Parcel in) {
        contentType = in.readString();
        content = in.readString();
    }

    /**
     * @return the content as UTF-8 bytes, as it goes on the wire.
     */
    @NonNull
    public byte[] toBytes() {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(contentType);
        dest.writeString(content);
    }

    @NonNull
    @Override
    public String toString() {
        return contentType + ": " + content;
    }
}
