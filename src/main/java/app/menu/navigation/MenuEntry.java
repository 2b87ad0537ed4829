/*
 * Models the destinations of a menu navigation flow as immutable values that can travel between
 * Android components inside a Parcel. An abstract base exposes the URL, layout, title, banner and
 * an optional ready time. Five final subclasses add their own identifiers or flags. Each subclass
 * writes its fields to a Parcel in a fixed order, and its nested creator reads them back in
 * exactly that order, so both sides must change together or later fields will be misread. Each
 * subclass also gets value-based equality, hashing and a readable string form built from the same
 * fields.
 */
package app.menu.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import app.menu.banner.MenuScreenBanner;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callers can treat any variant uniformly through the abstract getters. Each subclass keeps its
 * own final copies of the shared values rather than storing them here.
 */
public abstract class MenuEntry implements Parcelable {
    /**
     * No shown code assigns this field, so the base getter returns null unless a subclass
     * overrides it. Four subclasses declare their own selectedReadyTime field that hides this one
     * and override the getter to read theirs.
     */
    public Long selectedReadyTime;

    public MenuEntry() {
    }

    /**
     * Every subclass constructor calls this overload with null. It does nothing, just like the
     * no-argument constructor.
     */
    public MenuEntry(DefaultConstructorMarker defaultConstructorMarker) {
    }

    /**
     * PastOrder does not override this getter, so calls on a PastOrder land here and read the base
     * field.
     */
    public Long getSelectedReadyTime() {
        return this.selectedReadyTime;
    }

    /**
     * Every subclass constructor rejects a null banner, so implementations return a non-null
     * value.
     */
    public abstract MenuScreenBanner getBanner();

    /**
     * Subclasses write the layout to a Parcel by its enum constant name and rebuild it with
     * valueOf. Renaming a constant therefore breaks reading of Parcels that were written before
     * the rename.
     */
    public abstract MenuLayout getLayout();

    public abstract String getMenuUrl();

    public abstract String getTitle();

    /**
     * A menu entry with an optional group id. The Parcel form writes a presence int before each
     * nullable Long, so a null id costs one int and a present id costs an int plus a long.
     */
    public static final class Category extends MenuEntry {
        /**
         * Android finds this creator by the field name CREATOR when it unparcels a Category, so
         * the name and static modifier must stay.
         */
        public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();
        public final MenuScreenBanner banner;
        /**
         * This is nullable, unlike the primitive ids in CategoryItem and PastOrder, which is why
         * it needs a presence flag in the Parcel.
         */
        public final Long categoryGroupId;
        public final boolean isTimescopingEnabled;
        public final MenuLayout layout;
        public final String menuUrl;
        /**
         * This final field hides the base field of the same name. Only the overriding getter below
         * sees it.
         */
        public final Long selectedReadyTime;
        public final String title;

        @Override
        public MenuLayout getLayout() {
            return this.layout;
        }

        @Override
        public String getMenuUrl() {
            return this.menuUrl;
        }

        @Override
        public Long getSelectedReadyTime() {
            return this.selectedReadyTime;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public MenuScreenBanner getBanner() {
            return this.banner;
        }

        /**
         * Zero means the Parcel form holds no file descriptors.
         */
        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        // Each set bit of defaultsMask replaces the matching argument with its default value.
        public Category(String menuUrl, MenuLayout layout, Long categoryGroupId, String title, boolean isTimescopingEnabled, Long selectedReadyTime, MenuScreenBanner banner, int defaultsMask) {
            // Only bits 4 through 64 are tested, so menuUrl and layout always come from the
            // caller. For example, mask 40 (32 + 8) keeps the given id, flag and banner but
            // replaces title with "" and selectedReadyTime with null. Mask 64 swaps the banner for
            // a freshly built MenuScreenBanner. The defaults are passed into the full constructor,
            // so its null checks still apply.
            this(menuUrl, layout, (defaultsMask & 4) != 0 ? null : categoryGroupId, (defaultsMask & 8) != 0 ? "" : title, (defaultsMask & 16) != 0 ? false : isTimescopingEnabled, (defaultsMask & 32) != 0 ? null : selectedReadyTime, (defaultsMask & 64) != 0 ? new MenuScreenBanner(false, null, null, 7) : banner);
        }

        /**
         * The checks run in parameter order: menuUrl, then layout, then title, then banner. The
         * first null one aborts construction, so no field is assigned on failure. categoryGroupId
         * and selectedReadyTime may be null.
         */
        public Category(String menuUrl, MenuLayout layout, Long categoryGroupId, String title, boolean isTimescopingEnabled, Long selectedReadyTime, MenuScreenBanner banner) {
            super(null);
            if (menuUrl == null) {
                // checkNotNullParameter throws for the null argument and reports the given
                // parameter name. The throw on the next line is never reached.
                Intrinsics.checkNotNullParameter(menuUrl, "menuUrl");
                throw null;
            } else if (layout == null) {
                Intrinsics.checkNotNullParameter(layout, "layout");
                throw null;
            } else if (title == null) {
                Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            } else if (banner != null) {
                // Fields are assigned only on the branch where all four required arguments are
                // non-null.
                this.menuUrl = menuUrl;
                this.layout = layout;
                this.categoryGroupId = categoryGroupId;
                this.title = title;
                this.isTimescopingEnabled = isTimescopingEnabled;
                this.selectedReadyTime = selectedReadyTime;
                this.banner = banner;
            } else {
                Intrinsics.checkNotNullParameter(banner, "banner");
                throw null;
            }
        }

        /**
         * Reads fields in the same order that writeToParcel writes them: url, layout name,
         * optional group id, title, flag, optional ready time, banner.
         */
        public static final class CategoryCreator implements Parcelable.Creator<Category> {
            @Override // android.os.Parcelable.Creator
            public Category createFromParcel(Parcel parcel) {
                Long categoryGroupId;
                // Starts as null, so a zero presence flag leaves it null without needing an else
                // branch.
                Long selectedReadyTime = null;
                if (parcel != null) {
                    String menuUrl = parcel.readString();
                    // valueOf throws if the stored name matches no MenuLayout constant, and throws
                    // NullPointerException if the string read back is null.
                    MenuLayout layout = MenuLayout.valueOf(parcel.readString());
                    // A non-zero presence int means a long follows. A zero means no long was
                    // written, so nothing more is read for this field.
                    if (parcel.readInt() != 0) {
                        categoryGroupId = Long.valueOf(parcel.readLong());
                    } else {
                        categoryGroupId = null;
                    }
                    String title = parcel.readString();
                    // Any non-zero int reads as true. writeToParcel only ever writes 1 or 0.
                    boolean isTimescopingEnabled = parcel.readInt() != 0;
                    if (parcel.readInt() != 0) {
                        selectedReadyTime = Long.valueOf(parcel.readLong());
                    }
                    // The banner's own creator reads from the current Parcel position, so it must
                    // run after the ready time has been consumed. A null url or title read back
                    // makes the constructor throw.
                    Category category = new Category(menuUrl, layout, categoryGroupId, title, isTimescopingEnabled, selectedReadyTime, (MenuScreenBanner) MenuScreenBanner.CREATOR.createFromParcel(parcel));
                    return category;
                }
                // Reached only when the parcel is null. The check throws and names the parameter
                // "in".
                Intrinsics.checkNotNullParameter(parcel, "in");
                throw null;
            }

            @Override // android.os.Parcelable.Creator
            public Category[] newArray(int size) {
                return new Category[size];
            }
        }

        /**
         * Two Categories are equal when all seven fields match. areEqual compares two nulls as
         * equal and otherwise uses equals, so a null id matches only another null id.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Category)) {
                return false;
            }
            Category that = (Category) other;
            // The checks short-circuit at the first differing field, starting with menuUrl.
            if (!Intrinsics.areEqual(this.menuUrl, that.menuUrl) || !Intrinsics.areEqual(this.layout, that.layout) || !Intrinsics.areEqual(this.categoryGroupId, that.categoryGroupId) || !Intrinsics.areEqual(this.title, that.title) || this.isTimescopingEnabled != that.isTimescopingEnabled || !Intrinsics.areEqual(this.selectedReadyTime, that.selectedReadyTime) || !Intrinsics.areEqual(this.banner, that.banner)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            String menuUrl = this.menuUrl;
            int bannerHash = 0;
            // The constructor rejects a null menuUrl, so the zero fallback is taken only for the
            // nullable fields further down.
            int hashCode = (menuUrl != null ? menuUrl.hashCode() : 0) * 31;
            MenuLayout layout = this.layout;
            int hashCode2 = (hashCode + (layout != null ? layout.hashCode() : 0)) * 31;
            Long categoryGroupId = this.categoryGroupId;
            int hashCode3 = (hashCode2 + (categoryGroupId != null ? categoryGroupId.hashCode() : 0)) * 31;
            String title = this.title;
            int hashCode4 = (hashCode3 + (title != null ? title.hashCode() : 0)) * 31;
            // The flag contributes 1 or 0, not Boolean.hashCode, so true adds exactly 1 before the
            // next multiply by 31.
            int timescopingHash = this.isTimescopingEnabled ? 1 : 0;
            int hashCode5 = (hashCode4 + timescopingHash) * 31;
            Long selectedReadyTime = this.selectedReadyTime;
            int hashCode6 = (hashCode5 + (selectedReadyTime != null ? selectedReadyTime.hashCode() : 0)) * 31;
            MenuScreenBanner banner = this.banner;
            if (banner != null) {
                bannerHash = banner.hashCode();
            }
            // The banner is the last term, so it is added without a trailing multiply.
            return hashCode6 + bannerHash;
        }

        @Override // java.lang.Object
        public String toString() {
            StringBuilder builder = new StringBuilder("Category(menuUrl=");
            builder.append(this.menuUrl);
            builder.append(", layout=");
            builder.append(this.layout);
            builder.append(", categoryGroupId=");
            builder.append(this.categoryGroupId);
            builder.append(", title=");
            builder.append(this.title);
            builder.append(", isTimescopingEnabled=");
            builder.append(this.isTimescopingEnabled);
            builder.append(", selectedReadyTime=");
            builder.append(this.selectedReadyTime);
            builder.append(", banner=");
            builder.append(this.banner);
            builder.append(")");
            return builder.toString();
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                parcel.writeString(this.menuUrl);
                // Writes the constant name rather than the ordinal, so reordering MenuLayout
                // constants does not change what is read back.
                parcel.writeString(this.layout.name());
                Long categoryGroupId = this.categoryGroupId;
                // A null id writes only the 0 flag. For example, id 42 writes 1 and then 42, which
                // is two values on the wire.
                if (categoryGroupId != null) {
                    parcel.writeInt(1);
                    parcel.writeLong(categoryGroupId.longValue());
                } else {
                    parcel.writeInt(0);
                }
                parcel.writeString(this.title);
                parcel.writeInt(this.isTimescopingEnabled ? 1 : 0);
                Long selectedReadyTime = this.selectedReadyTime;
                if (selectedReadyTime != null) {
                    parcel.writeInt(1);
                    parcel.writeLong(selectedReadyTime.longValue());
                } else {
                    parcel.writeInt(0);
                }
                // The banner writes its own fields last, and the creator hands the Parcel to
                // MenuScreenBanner.CREATOR at that same point.
                this.banner.writeToParcel(parcel, 0);
                return;
            }
            // Reached only when the parcel is null. The check throws and names the parameter
            // "parcel".
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
    }

    /**
     * A single category entry. It carries a primitive id and an extra trailing flag that the other
     * variants lack. Its string form is labelled Item rather than CategoryItem.
     */
    public static final class CategoryItem extends MenuEntry {
        public static final Parcelable.Creator<CategoryItem> CREATOR = new CategoryItemCreator();
        public final MenuScreenBanner banner;
        /**
         * A primitive long, so it is never null and is written without a presence flag.
         */
        public final long categoryId;
        /**
         * Written after the banner in the Parcel form, so it is the final value read back.
         */
        public final boolean isParentCategoryAvailable;
        public final boolean isTimescopingEnabled;
        public final MenuLayout layout;
        public final String menuUrl;
        public final Long selectedReadyTime;
        public final String title;

        @Override
        public MenuLayout getLayout() {
            return this.layout;
        }

        @Override
        public String getMenuUrl() {
            return this.menuUrl;
        }

        @Override
        public Long getSelectedReadyTime() {
            return this.selectedReadyTime;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public MenuScreenBanner getBanner() {
            return this.banner;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Same required-argument checks and order as Category. categoryId and
         * isParentCategoryAvailable are primitives and need no check.
         */
        public CategoryItem(String menuUrl, MenuLayout layout, long categoryId, String title, boolean isTimescopingEnabled, Long selectedReadyTime, MenuScreenBanner banner, boolean isParentCategoryAvailable) {
            super(null);
            if (menuUrl == null) {
                Intrinsics.checkNotNullParameter(menuUrl, "menuUrl");
                throw null;
            } else if (layout == null) {
                Intrinsics.checkNotNullParameter(layout, "layout");
                throw null;
            } else if (title == null) {
                Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            } else if (banner != null) {
                this.menuUrl = menuUrl;
                this.layout = layout;
                this.categoryId = categoryId;
                this.title = title;
                this.isTimescopingEnabled = isTimescopingEnabled;
                this.selectedReadyTime = selectedReadyTime;
                this.banner = banner;
                this.isParentCategoryAvailable = isParentCategoryAvailable;
            } else {
                Intrinsics.checkNotNullParameter(banner, "banner");
                throw null;
            }
        }

        /**
         * Mirrors CategoryItem.writeToParcel field by field. The only branch is the presence flag
         * of selectedReadyTime.
         */
        public static final class CategoryItemCreator implements Parcelable.Creator<CategoryItem> {
            @Override // android.os.Parcelable.Creator
            public CategoryItem createFromParcel(Parcel parcel) {
                Long selectedReadyTime;
                if (parcel != null) {
                    String menuUrl = parcel.readString();
                    MenuLayout layout = MenuLayout.valueOf(parcel.readString());
                    // Read directly as a long because writeToParcel writes it with no presence
                    // flag.
                    long categoryId = parcel.readLong();
                    String title = parcel.readString();
                    boolean isTimescopingEnabled = parcel.readInt() != 0;
                    if (parcel.readInt() != 0) {
                        selectedReadyTime = Long.valueOf(parcel.readLong());
                    } else {
                        selectedReadyTime = null;
                    }
                    // Java evaluates arguments left to right, so the banner is read from the
                    // Parcel before the final readInt. That matches the write order, where
                    // isParentCategoryAvailable comes after the banner.
                    CategoryItem categoryItem = new CategoryItem(menuUrl, layout, categoryId, title, isTimescopingEnabled, selectedReadyTime, (MenuScreenBanner) MenuScreenBanner.CREATOR.createFromParcel(parcel), parcel.readInt() != 0);
                    return categoryItem;
                }
                Intrinsics.checkNotNullParameter(parcel, "in");
                throw null;
            }

            @Override // android.os.Parcelable.Creator
            public CategoryItem[] newArray(int size) {
                return new CategoryItem[size];
            }
        }

        /**
         * Compares all eight fields. The primitive id and the two booleans use ==, and the rest
         * use null-tolerant areEqual.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CategoryItem)) {
                return false;
            }
            CategoryItem that = (CategoryItem) other;
            // isParentCategoryAvailable is compared last, so two items differing only in that flag
            // are not equal.
            if (!Intrinsics.areEqual(this.menuUrl, that.menuUrl) || !Intrinsics.areEqual(this.layout, that.layout) || this.categoryId != that.categoryId || !Intrinsics.areEqual(this.title, that.title) || this.isTimescopingEnabled != that.isTimescopingEnabled || !Intrinsics.areEqual(this.selectedReadyTime, that.selectedReadyTime) || !Intrinsics.areEqual(this.banner, that.banner) || this.isParentCategoryAvailable != that.isParentCategoryAvailable) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            String menuUrl = this.menuUrl;
            int hashCode = (menuUrl != null ? menuUrl.hashCode() : 0) * 31;
            MenuLayout layout = this.layout;
            int hashCode2 = (hashCode + (layout != null ? layout.hashCode() : 0)) * 31;
            long categoryId = this.categoryId;
            // Folds the long into an int by XORing its high half into its low half, which gives
            // the same value as Long.hashCode. For example, id 5 gives 5, and id -1 gives 0
            // because both halves are all ones.
            int hashCode3 = (hashCode2 + ((int) (categoryId ^ (categoryId >>> 32)))) * 31;
            String title = this.title;
            int hashCode4 = (hashCode3 + (title != null ? title.hashCode() : 0)) * 31;
            int timescopingHash = this.isTimescopingEnabled ? 1 : 0;
            int hashCode5 = (hashCode4 + timescopingHash) * 31;
            Long selectedReadyTime = this.selectedReadyTime;
            int hashCode6 = (hashCode5 + (selectedReadyTime != null ? selectedReadyTime.hashCode() : 0)) * 31;
            MenuScreenBanner banner = this.banner;
            int hashCode7 = (hashCode6 + (banner != null ? banner.hashCode() : 0)) * 31;
            // The parent flag is the final term and adds 1 when true.
            return hashCode7 + (this.isParentCategoryAvailable ? 1 : 0);
        }

        @Override // java.lang.Object
        public String toString() {
            StringBuilder builder = new StringBuilder("Item(menuUrl=");
            builder.append(this.menuUrl);
            builder.append(", layout=");
            builder.append(this.layout);
            builder.append(", categoryId=");
            builder.append(this.categoryId);
            builder.append(", title=");
            builder.append(this.title);
            builder.append(", isTimescopingEnabled=");
            builder.append(this.isTimescopingEnabled);
            builder.append(", selectedReadyTime=");
            builder.append(this.selectedReadyTime);
            builder.append(", banner=");
            builder.append(this.banner);
            builder.append(", isParentCategoryAvailable=");
            builder.append(this.isParentCategoryAvailable);
            builder.append(")");
            return builder.toString();
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                parcel.writeString(this.menuUrl);
                parcel.writeString(this.layout.name());
                // Written as a raw long because the field cannot be null.
                parcel.writeLong(this.categoryId);
                parcel.writeString(this.title);
                parcel.writeInt(this.isTimescopingEnabled ? 1 : 0);
                Long selectedReadyTime = this.selectedReadyTime;
                if (selectedReadyTime != null) {
                    parcel.writeInt(1);
                    parcel.writeLong(selectedReadyTime.longValue());
                } else {
                    parcel.writeInt(0);
                }
                this.banner.writeToParcel(parcel, 0);
                // Comes after the banner's own fields, so the banner's Parcel layout must be fully
                // written first.
                parcel.writeInt(this.isParentCategoryAvailable ? 1 : 0);
                return;
            }
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
    }

    /**
     * A menu entry with only the shared fields and no id of its own. Its Parcel form is the
     * Category form without the group id.
     */
    public static final class CategoryGroup extends MenuEntry {
        public static final Parcelable.Creator<CategoryGroup> CREATOR = new CategoryGroupCreator();
        public final MenuScreenBanner banner;
        public final boolean isTimescopingEnabled;
        public final MenuLayout layout;
        public final String menuUrl;
        public final Long selectedReadyTime;
        public final String title;

        /**
         * Rejects a null menuUrl, layout, title or banner, in that order, before assigning
         * anything.
         */
        public CategoryGroup(String menuUrl, MenuLayout layout, String title, boolean isTimescopingEnabled, Long selectedReadyTime, MenuScreenBanner banner) {
            super(null);
            if (menuUrl == null) {
                Intrinsics.checkNotNullParameter(menuUrl, "menuUrl");
                throw null;
            } else if (layout == null) {
                Intrinsics.checkNotNullParameter(layout, "layout");
                throw null;
            } else if (title == null) {
                Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            } else if (banner != null) {
                this.menuUrl = menuUrl;
                this.layout = layout;
                this.title = title;
                this.isTimescopingEnabled = isTimescopingEnabled;
                this.selectedReadyTime = selectedReadyTime;
                this.banner = banner;
            } else {
                Intrinsics.checkNotNullParameter(banner, "banner");
                throw null;
            }
        }

        /**
         * Reads the six fields in writeToParcel order: url, layout name, title, flag, optional
         * ready time, banner.
         */
        public static final class CategoryGroupCreator implements Parcelable.Creator<CategoryGroup> {
            @Override // android.os.Parcelable.Creator
            public CategoryGroup createFromParcel(Parcel parcel) {
                Long selectedReadyTime = null;
                if (parcel != null) {
                    String menuUrl = parcel.readString();
                    MenuLayout layout = MenuLayout.valueOf(parcel.readString());
                    String title = parcel.readString();
                    boolean isTimescopingEnabled = parcel.readInt() != 0;
                    if (parcel.readInt() != 0) {
                        selectedReadyTime = Long.valueOf(parcel.readLong());
                    }
                    // The banner is read last, after the ready time's presence flag and any long
                    // have been consumed.
                    CategoryGroup categoryGroup = new CategoryGroup(menuUrl, layout, title, isTimescopingEnabled, selectedReadyTime, (MenuScreenBanner) MenuScreenBanner.CREATOR.createFromParcel(parcel));
                    return categoryGroup;
                }
                Intrinsics.checkNotNullParameter(parcel, "in");
                throw null;
            }

            @Override // android.os.Parcelable.Creator
            public CategoryGroup[] newArray(int size) {
                return new CategoryGroup[size];
            }
        }

        @Override
        public MenuLayout getLayout() {
            return this.layout;
        }

        @Override
        public String getMenuUrl() {
            return this.menuUrl;
        }

        @Override
        public Long getSelectedReadyTime() {
            return this.selectedReadyTime;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public MenuScreenBanner getBanner() {
            return this.banner;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Equality covers all six fields, so two groups with the same URL but different titles are
         * not equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CategoryGroup)) {
                return false;
            }
            CategoryGroup that = (CategoryGroup) other;
            if (!Intrinsics.areEqual(this.menuUrl, that.menuUrl) || !Intrinsics.areEqual(this.layout, that.layout) || !Intrinsics.areEqual(this.title, that.title) || this.isTimescopingEnabled != that.isTimescopingEnabled || !Intrinsics.areEqual(this.selectedReadyTime, that.selectedReadyTime) || !Intrinsics.areEqual(this.banner, that.banner)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            String menuUrl = this.menuUrl;
            int bannerHash = 0;
            int hashCode = (menuUrl != null ? menuUrl.hashCode() : 0) * 31;
            MenuLayout layout = this.layout;
            int hashCode2 = (hashCode + (layout != null ? layout.hashCode() : 0)) * 31;
            String title = this.title;
            int hashCode3 = (hashCode2 + (title != null ? title.hashCode() : 0)) * 31;
            int timescopingHash = this.isTimescopingEnabled ? 1 : 0;
            int hashCode4 = (hashCode3 + timescopingHash) * 31;
            Long selectedReadyTime = this.selectedReadyTime;
            int hashCode5 = (hashCode4 + (selectedReadyTime != null ? selectedReadyTime.hashCode() : 0)) * 31;
            MenuScreenBanner banner = this.banner;
            if (banner != null) {
                bannerHash = banner.hashCode();
            }
            return hashCode5 + bannerHash;
        }

        @Override // java.lang.Object
        public String toString() {
            StringBuilder builder = new StringBuilder("CategoryGroup(menuUrl=");
            builder.append(this.menuUrl);
            builder.append(", layout=");
            builder.append(this.layout);
            builder.append(", title=");
            builder.append(this.title);
            builder.append(", isTimescopingEnabled=");
            builder.append(this.isTimescopingEnabled);
            builder.append(", selectedReadyTime=");
            builder.append(this.selectedReadyTime);
            builder.append(", banner=");
            builder.append(this.banner);
            builder.append(")");
            return builder.toString();
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                parcel.writeString(this.menuUrl);
                parcel.writeString(this.layout.name());
                parcel.writeString(this.title);
                parcel.writeInt(this.isTimescopingEnabled ? 1 : 0);
                Long selectedReadyTime = this.selectedReadyTime;
                if (selectedReadyTime != null) {
                    parcel.writeInt(1);
                    parcel.writeLong(selectedReadyTime.longValue());
                } else {
                    parcel.writeInt(0);
                }
                this.banner.writeToParcel(parcel, 0);
                return;
            }
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
    }

    /**
     * A menu entry that holds both kinds of listing. It adds a single boolean that sets which kind
     * comes first.
     */
    public static final class MixedCategoryAndGroup extends MenuEntry {
        public static final Parcelable.Creator<MixedCategoryAndGroup> CREATOR = new MixedCategoryAndGroupCreator();
        public final MenuScreenBanner banner;
        /**
         * Written as 1 or 0 right after the layout name, before the title.
         */
        public final boolean groupsFirst;
        public final boolean isTimescopingEnabled;
        public final MenuLayout layout;
        public final String menuUrl;
        public final Long selectedReadyTime;
        public final String title;

        @Override
        public MenuLayout getLayout() {
            return this.layout;
        }

        @Override
        public String getMenuUrl() {
            return this.menuUrl;
        }

        @Override
        public Long getSelectedReadyTime() {
            return this.selectedReadyTime;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public MenuScreenBanner getBanner() {
            return this.banner;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Rejects a null menuUrl, layout, title or banner before assigning anything. groupsFirst
         * is a primitive and needs no check.
         */
        public MixedCategoryAndGroup(String menuUrl, MenuLayout layout, boolean groupsFirst, String title, boolean isTimescopingEnabled, Long selectedReadyTime, MenuScreenBanner banner) {
            super(null);
            if (menuUrl == null) {
                Intrinsics.checkNotNullParameter(menuUrl, "menuUrl");
                throw null;
            } else if (layout == null) {
                Intrinsics.checkNotNullParameter(layout, "layout");
                throw null;
            } else if (title == null) {
                Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            } else if (banner != null) {
                this.menuUrl = menuUrl;
                this.layout = layout;
                this.groupsFirst = groupsFirst;
                this.title = title;
                this.isTimescopingEnabled = isTimescopingEnabled;
                this.selectedReadyTime = selectedReadyTime;
                this.banner = banner;
            } else {
                Intrinsics.checkNotNullParameter(banner, "banner");
                throw null;
            }
        }

        /**
         * Reads url, layout name, groupsFirst, title, timescoping flag, optional ready time and
         * banner, in that order.
         */
        public static final class MixedCategoryAndGroupCreator implements Parcelable.Creator<MixedCategoryAndGroup> {
            @Override // android.os.Parcelable.Creator
            public MixedCategoryAndGroup createFromParcel(Parcel parcel) {
                Long selectedReadyTime = null;
                if (parcel != null) {
                    String menuUrl = parcel.readString();
                    MenuLayout layout = MenuLayout.valueOf(parcel.readString());
                    // Must be read between the layout and the title to match writeToParcel. Moving
                    // it would shift every later read by one value.
                    boolean groupsFirst = parcel.readInt() != 0;
                    String title = parcel.readString();
                    boolean isTimescopingEnabled = parcel.readInt() != 0;
                    if (parcel.readInt() != 0) {
                        selectedReadyTime = Long.valueOf(parcel.readLong());
                    }
                    MixedCategoryAndGroup mixedCategoryAndGroup = new MixedCategoryAndGroup(menuUrl, layout, groupsFirst, title, isTimescopingEnabled, selectedReadyTime, (MenuScreenBanner) MenuScreenBanner.CREATOR.createFromParcel(parcel));
                    return mixedCategoryAndGroup;
                }
                Intrinsics.checkNotNullParameter(parcel, "in");
                throw null;
            }

            @Override // android.os.Parcelable.Creator
            public MixedCategoryAndGroup[] newArray(int size) {
                return new MixedCategoryAndGroup[size];
            }
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MixedCategoryAndGroup)) {
                return false;
            }
            MixedCategoryAndGroup that = (MixedCategoryAndGroup) other;
            // groupsFirst is compared third, which matches its place in the constructor and the
            // Parcel.
            if (!Intrinsics.areEqual(this.menuUrl, that.menuUrl) || !Intrinsics.areEqual(this.layout, that.layout) || this.groupsFirst != that.groupsFirst || !Intrinsics.areEqual(this.title, that.title) || this.isTimescopingEnabled != that.isTimescopingEnabled || !Intrinsics.areEqual(this.selectedReadyTime, that.selectedReadyTime) || !Intrinsics.areEqual(this.banner, that.banner)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            String menuUrl = this.menuUrl;
            int bannerHash = 0;
            int hashCode = (menuUrl != null ? menuUrl.hashCode() : 0) * 31;
            MenuLayout layout = this.layout;
            int hashCode2 = (hashCode + (layout != null ? layout.hashCode() : 0)) * 31;
            // Contributes 1 or 0, so flipping only groupsFirst changes the hash by 31 raised to
            // the number of later terms, modulo int overflow.
            int groupsFirstHash = this.groupsFirst ? 1 : 0;
            int hashCode3 = (hashCode2 + groupsFirstHash) * 31;
            String title = this.title;
            int hashCode4 = (hashCode3 + (title != null ? title.hashCode() : 0)) * 31;
            int hashCode5 = (hashCode4 + (this.isTimescopingEnabled ? 1 : 0)) * 31;
            Long selectedReadyTime = this.selectedReadyTime;
            int hashCode6 = (hashCode5 + (selectedReadyTime != null ? selectedReadyTime.hashCode() : 0)) * 31;
            MenuScreenBanner banner = this.banner;
            if (banner != null) {
                bannerHash = banner.hashCode();
            }
            return hashCode6 + bannerHash;
        }

        @Override // java.lang.Object
        public String toString() {
            StringBuilder builder = new StringBuilder("MixedCategoryAndGroup(menuUrl=");
            builder.append(this.menuUrl);
            builder.append(", layout=");
            builder.append(this.layout);
            builder.append(", groupsFirst=");
            builder.append(this.groupsFirst);
            builder.append(", title=");
            builder.append(this.title);
            builder.append(", isTimescopingEnabled=");
            builder.append(this.isTimescopingEnabled);
            builder.append(", selectedReadyTime=");
            builder.append(this.selectedReadyTime);
            builder.append(", banner=");
            builder.append(this.banner);
            builder.append(")");
            return builder.toString();
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                parcel.writeString(this.menuUrl);
                parcel.writeString(this.layout.name());
                // The boolean is encoded as an int, because the creator reads it with readInt.
                parcel.writeInt(this.groupsFirst ? 1 : 0);
                parcel.writeString(this.title);
                parcel.writeInt(this.isTimescopingEnabled ? 1 : 0);
                Long selectedReadyTime = this.selectedReadyTime;
                if (selectedReadyTime != null) {
                    parcel.writeInt(1);
                    parcel.writeLong(selectedReadyTime.longValue());
                } else {
                    parcel.writeInt(0);
                }
                this.banner.writeToParcel(parcel, 0);
                return;
            }
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
    }

    /**
     * An entry keyed by a location id. It has no ready time field and does not override
     * getSelectedReadyTime, so that getter returns the base field. Its Parcel form starts with the
     * id and ends with the timescoping flag.
     */
    public static final class PastOrder extends MenuEntry {
        public static final Parcelable.Creator<PastOrder> CREATOR = new PastOrderCreator();
        public final MenuScreenBanner banner;
        public final boolean isTimescopingEnabled;
        /**
         * A primitive written first in the Parcel and read first by the creator.
         */
        public final long locationId;
        public final MenuLayout layout;
        public final String menuUrl;
        public final String title;

        @Override
        public MenuScreenBanner getBanner() {
            return this.banner;
        }

        @Override
        public MenuLayout getLayout() {
            return this.layout;
        }

        @Override
        public String getMenuUrl() {
            return this.menuUrl;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        /**
         * Compares the primitive id before the reference fields, so differing ids are rejected
         * without calling any equals.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PastOrder)) {
                return false;
            }
            PastOrder that = (PastOrder) other;
            // A single short-circuit expression. The timescoping flag is checked last.
            return this.locationId == that.locationId && Intrinsics.areEqual(this.menuUrl, that.menuUrl) && Intrinsics.areEqual(this.layout, that.layout) && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.banner, that.banner) && this.isTimescopingEnabled == that.isTimescopingEnabled;
        }

        @Override // java.lang.Object
        public int hashCode() {
            long locationId = this.locationId;
            int hashCode = ((int) (locationId ^ (locationId >>> 32))) * 31;
            String menuUrl = this.menuUrl;
            int bannerHash = 0;
            int hashCode2 = (hashCode + (menuUrl != null ? menuUrl.hashCode() : 0)) * 31;
            MenuLayout layout = this.layout;
            int hashCode3 = (hashCode2 + (layout != null ? layout.hashCode() : 0)) * 31;
            String title = this.title;
            int hashCode4 = (hashCode3 + (title != null ? title.hashCode() : 0)) * 31;
            MenuScreenBanner banner = this.banner;
            if (banner != null) {
                bannerHash = banner.hashCode();
            }
            // The banner term is multiplied by 31 here because the timescoping flag still follows
            // it.
            int hashCode5 = (hashCode4 + bannerHash) * 31;
            int timescopingHash = this.isTimescopingEnabled ? 1 : 0;
            return hashCode5 + timescopingHash;
        }

        @Override // java.lang.Object
        public String toString() {
            StringBuilder builder = new StringBuilder("PastOrder(locationId=");
            builder.append(this.locationId);
            builder.append(", menuUrl=");
            builder.append(this.menuUrl);
            builder.append(", layout=");
            builder.append(this.layout);
            builder.append(", title=");
            builder.append(this.title);
            builder.append(", banner=");
            builder.append(this.banner);
            builder.append(", isTimescopingEnabled=");
            builder.append(this.isTimescopingEnabled);
            builder.append(")");
            return builder.toString();
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is id, url, layout name, title, banner, flag. It differs from the other
         * variants, and PastOrderCreator reads it back in the same order.
         */
        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                parcel.writeLong(this.locationId);
                // Goes through the getters, which return this class's own fields, so the written
                // values are the same as the fields.
                parcel.writeString(getMenuUrl());
                parcel.writeString(getLayout().name());
                parcel.writeString(getTitle());
                // The banner writes its own fields before the final flag. The creator therefore
                // reads the flag only after MenuScreenBanner.CREATOR has consumed them.
                getBanner().writeToParcel(parcel, 0);
                parcel.writeInt(this.isTimescopingEnabled ? 1 : 0);
                return;
            }
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }

        /**
         * Takes the id first, matching the Parcel order. The four reference arguments are checked
         * for null before any field is set.
         */
        public PastOrder(long locationId, String menuUrl, MenuLayout layout, String title, MenuScreenBanner banner, boolean isTimescopingEnabled) {
            super(null);
            if (menuUrl == null) {
                Intrinsics.checkNotNullParameter(menuUrl, "menuUrl");
                throw null;
            } else if (layout == null) {
                Intrinsics.checkNotNullParameter(layout, "layout");
                throw null;
            } else if (title == null) {
                Intrinsics.checkNotNullParameter(title, "title");
                throw null;
            } else if (banner != null) {
                this.locationId = locationId;
                this.menuUrl = menuUrl;
                this.layout = layout;
                this.title = title;
                this.banner = banner;
                this.isTimescopingEnabled = isTimescopingEnabled;
            } else {
                Intrinsics.checkNotNullParameter(banner, "banner");
                throw null;
            }
        }

        /**
         * Builds the entry in a single constructor call whose arguments read the Parcel in order.
         */
        public static final class PastOrderCreator implements Parcelable.Creator<PastOrder> {
            @Override // android.os.Parcelable.Creator
            public PastOrder createFromParcel(Parcel parcel) {
                if (parcel != null) {
                    // Relies on Java's left-to-right argument evaluation: the long, url, layout
                    // name, title, banner and then the flag are read in exactly the order
                    // writeToParcel wrote them.
                    PastOrder pastOrder = new PastOrder(parcel.readLong(), parcel.readString(), MenuLayout.valueOf(parcel.readString()), parcel.readString(), (MenuScreenBanner) MenuScreenBanner.CREATOR.createFromParcel(parcel), parcel.readInt() != 0);
                    return pastOrder;
                }
                Intrinsics.checkNotNullParameter(parcel, "in");
                throw null;
            }

            @Override // android.os.Parcelable.Creator
            public PastOrder[] newArray(int size) {
                return new PastOrder[size];
            }
        }
    }
}
