/*
 * Describes where a presentation should go: either a URL to open or a completed order already held
 * in memory, and lets either form travel inside an Android Parcel. Each subclass rejects a null
 * value in its constructor and writes its single field in writeToParcel. The matching Creator
 * reads that field back and rebuilds the object through the same constructor. The read and write
 * sides must agree field by field and in order, so a change to one needs the same change in the
 * other. Equality, hashing and toString look only at the one wrapped value.
 */
package app.ixletra.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Models a presentation destination. */
public abstract class Destination implements Parcelable {
    /**
     * A destination to navigate to a URL.
     */
    public static final class Url extends Destination {
        /**
         * Android finds this Creator through the static field named CREATOR when unparcelling a
         * Url, and the raw Creator type means createFromParcel returns Object.
         */
        public static final Parcelable.Creator CREATOR = new UrlCreator();
        public final String url;

        /**
         * A null url is rejected with an exception naming the parameter, so the final field holds
         * a non-null string on every constructed Url.
         */
        public Url(String url) {
            super(null);
            if (url == null) {
                Intrinsics.checkNotNullParameter(url, "url");
                throw null;
            } else {
                this.url = url;
            }
        }

        // region overrides/implements Parcelable

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            } else {
                // Only the url string is written, and UrlCreator reads exactly one string back, so
                // any added field must be read there in the same position.
                parcel.writeString(this.url);
            }
        }
        // endregion

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Url) {
                    Url other = (Url) o;
                    // areEqual handles nulls and then uses equals, so two Url objects with the
                    // same text are equal even when their strings are separate instances.
                    if (Intrinsics.areEqual((Object) url, (Object) other.url)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String url = this.url;
            return url != null ? url.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Url(url=" + url + ")";
        }

        /**
         * A parcel holding a null string passes null to the Url constructor, which throws rather
         * than building an empty destination.
         */
        public static final class UrlCreator implements Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                if (in == null) {
                    Intrinsics.checkNotNullParameter(in, "in");
                    throw null;
                } else {
                    return new Url(in.readString());
                }
            }

            @Override
            public final Object[] newArray(int size) {
                return new Url[size];
            }
        }
    }

    public Destination() {}

    // Default constructor marker for sealed class.
    public Destination(DefaultConstructorMarker marker) {}

    /** A destination holding a cached {@link CompletedOrder}. */
    public static final class CachedOrder extends Destination {
        public static final Parcelable.Creator CREATOR = new CachedOrderCreator();
        public final CompletedOrder completedOrder;

        public CachedOrder(CompletedOrder completedOrder) {
            // Passing null selects the marker constructor of Destination rather than the
            // no-argument one.
            super(null);
            if (completedOrder == null) {
                Intrinsics.checkNotNullParameter(completedOrder, "completedOrder");
                throw null;
            } else {
                this.completedOrder = completedOrder;
            }
        }

        // region overrides/implements Parcelable

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                throw null;
            } else {
                // The flags are forwarded to the nested write, and CachedOrderCreator must read
                // the order back with readParcelable to match this call.
                parcel.writeParcelable(this.completedOrder, flags);
            }
        }
        // endregion

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof CachedOrder) {
                    CachedOrder other = (CachedOrder) o;
                    if (Intrinsics.areEqual(completedOrder, other.completedOrder)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            CompletedOrder completedOrder = this.completedOrder;
            return completedOrder != null ? completedOrder.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "CachedOrder(completedOrder=" + completedOrder + ")";
        }

        public static final class CachedOrderCreator implements Creator {

            @Override
            public final Object createFromParcel(Parcel in) {
                if (in == null) {
                    Intrinsics.checkNotNullParameter(in, "in");
                    throw null;
                } else {
                    // The class loader of CachedOrder lets readParcelable find the CompletedOrder
                    // class, and a null result reaches the constructor and is rejected there.
                    return new CachedOrder((CompletedOrder) in.readParcelable(CachedOrder.class.getClassLoader()));
                }
            }

            @Override
            public final Object[] newArray(int size) {
                return new CachedOrder[size];
            }
        }
    }
}
