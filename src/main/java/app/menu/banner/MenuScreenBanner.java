/*
 * Holds the show flag, message and optional warning for one menu screen banner, with value
 * equality and Android Parcel support. Instances never change; copy and copy$default build altered
 * versions, and the masked constructor fills in defaults. writeToParcel and
 * MenuScreenBannerCreator.createFromParcel must keep the same field order: show as an int, then
 * the message string, then a 0/1 presence flag followed by the warning only when it is present.
 */
package app.menu.banner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class MenuScreenBanner implements Parcelable {
    /**
     * Raw Creator type, so createFromParcel returns Object while newArray still builds a
     * MenuScreenBanner array.
     */
    public static final Parcelable.Creator CREATOR = new MenuScreenBannerCreator();

    public final String message;
    /**
     * Nullable; null means no warning, and the parcel encodes that as a lone 0 with no value after
     * it.
     */
    public final Integer warning;
    public final boolean show;

    public MenuScreenBanner copy(boolean show, String message, Integer warning) {
        return new MenuScreenBanner(show, message, warning);
    }

    @Override
    public String toString() {
        return "MenuScreenBanner(show=" + this.show + ", message=" + this.message + ", warning=" + this.warning + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MenuScreenBanner) {
                MenuScreenBanner banner = (MenuScreenBanner) other;
                if (this.show == banner.show && Objects.equals(this.message, banner.message) && Objects.equals(this.warning, banner.warning)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: show true with message and warning null gives 1*31 = 31, then (31+0)*31 = 961,
        // and 961 is returned.
        int result = (this.show ? 1 : 0) * 31;
        result = (result + (this.message != null ? this.message.hashCode() : 0)) * 31;
        return result + (this.warning != null ? this.warning.hashCode() : 0);
    }

    public MenuScreenBanner(boolean show, String message, Integer warning) {
        this.show = show;
        this.message = message;
        this.warning = warning;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public MenuScreenBanner(boolean show, String message, Integer warning, int mask) {
        // Example: mask 5 sets bits 1 and 4, so show becomes false and warning null while the
        // given message is kept.
        this((mask & 1) != 0 ? false : show, (mask & 2) != 0 ? "" : message, (mask & 4) != 0 ? null : warning);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.show ? 1 : 0);
        parcel.writeString(this.message);
        Integer warning = this.warning;
        if (warning != null) {
            // The flag lets createFromParcel tell a missing warning from a stored zero.
            parcel.writeInt(1);
            parcel.writeInt(warning);
        } else {
            parcel.writeInt(0);
        }
    }

    public MenuScreenBanner() {
        // Mask 7 sets all three bits, so the banner is hidden with message "" and warning null
        // whatever values are passed.
        this(false, null, null, 7);
    }


    public static final class MenuScreenBannerCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            boolean show = in.readInt() != 0;
            String message = in.readString();
            Integer warning = in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null;

            return new MenuScreenBanner(show, message, warning);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MenuScreenBanner[size];
        }

    }

    /**
     * A set bit here keeps the banner's current field instead of a fixed default; e.g. mask 6
     * keeps message and warning and takes only the new show.
     */
    public static MenuScreenBanner copy$default(MenuScreenBanner banner, boolean show, String message, Integer warning, int mask) {
        if ((mask & 1) != 0) {
            show = banner.show;
        }

        if ((mask & 2) != 0) {
            message = banner.message;
        }

        if ((mask & 4) != 0) {
            warning = banner.warning;
        }

        return banner.copy(show, message, warning);
    }
}
