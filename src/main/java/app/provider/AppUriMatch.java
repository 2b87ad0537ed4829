package app.provider;

import android.net.Uri;

import com.base.di.util.StringFormatter;

/**
 * Small structure for containing table names, MIME types, and whether the path is an ID enabled
 * path for a particular table.
 */
public final class AppUriMatch {
    public final Uri mBaseUri;
    public final boolean mIsIdUri;
    public final String mMimeType;
    public final String mTableName;

    /**
     * Nulls are not rejected here. However, equals and hashCode dereference mBaseUri, mMimeType
     * and mTableName, so a null in any of them throws when the object is compared or hashed.
     */
    public AppUriMatch(final Uri baseUri,
                       final String tableName,
                       final String mimeType, final boolean isIdUri) {
        // Nulls are not checked.
        mBaseUri = baseUri;
        mIsIdUri = isIdUri;
        mMimeType = mimeType;
        mTableName = tableName;
    }

    /**
     * @return true if this is an ID Uri (contains ../table/id). False if
     * this uri is only for the table part (eg. .../table).
     */
    public boolean isIdUri() {
        return mIsIdUri;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AppUriMatch.class != o.getClass()) {
            return false;
        }
        // Class already matches above.
        final AppUriMatch appUriMatch = (AppUriMatch) o;

        if (mIsIdUri != appUriMatch.mIsIdUri) {
            return false;
        }
        if (!mBaseUri.equals(appUriMatch.mBaseUri)) {
            return false;
        }
        if (!mMimeType.equals(appUriMatch.mMimeType)) {
            return false;
        }
        if (!mTableName.equals(appUriMatch.mTableName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, so the two methods must change
        // together. Example: with a base hash of 2 and an id URI, the result is 31*2+1 = 63, which
        // is then multiplied by 31 and added to the MIME type hash.
        int result = mBaseUri.hashCode();
        result = 31 * result + (mIsIdUri ? 1 : 0);
        result = 31 * result + mMimeType.hashCode();
        result = 31 * result + mTableName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return StringFormatter
                .format("AppUriMatch [mBaseUri=%s, mIsIdUri=%s, mMimeType=%s, mTableName=%s]",
                        this.mBaseUri, this.mIsIdUri, this.mMimeType, this.mTableName);
    }
}
