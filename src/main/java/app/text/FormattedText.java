package app.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Arrays;

/**
 * Text for a view that is either given as it is or taken from a string resource with format
 * arguments; view models hold it without a {@link Context}, views resolve it.
 */
public abstract class FormattedText {

    private FormattedText() {
    }

    /** @return the text as shown with {@code context}'s resources. */
    @NonNull
    public abstract CharSequence resolve(@NonNull Context context);

    /** @return text shown as it is; null shows as empty. */
    @NonNull
    public static FormattedText of(@Nullable final CharSequence text) {
        return new Literal(text != null ? text : "");
    }

    /** @return the string resource {@code resId} formatted with {@code args}. */
    @NonNull
    public static FormattedText of(@StringRes final int resId, @NonNull final Object... args) {
        return new Resource(resId, args);
    }

    /** Same as {@link #of(int, Object...)}. */
    @NonNull
    public static FormattedText fromResource(@StringRes final int resId, @NonNull final Object... args) {
        return of(resId, args);
    }

    /** Text given as it is. */
    public static final class Literal extends FormattedText {

        @NonNull
        public final CharSequence text;

        Literal(@NonNull final CharSequence text) {
            this.text = text;
        }

        @NonNull
        @Override
        public CharSequence resolve(@NonNull final Context context) {
            return text;
        }

        @Override
        public boolean equals(final Object other) {
            return other instanceof Literal && text.toString().equals(((Literal) other).text.toString());
        }

        @Override
        public int hashCode() {
            return text.toString().hashCode();
        }

        @Override
        public String toString() {
            return "FormattedText(" + text + ")";
        }
    }

    /** A string resource with its format arguments. */
    public static final class Resource extends FormattedText {

        @StringRes
        public final int resId;

        @NonNull
        public final Object[] args;

        Resource(@StringRes final int resId, @NonNull final Object[] args) {
            this.resId = resId;
            this.args = args.clone();
        }

        @NonNull
        @Override
        public CharSequence resolve(@NonNull final Context context) {
            return args.length == 0 ? context.getText(resId) : context.getString(resId, args);
        }

        @Override
        public boolean equals(final Object other) {
            return other instanceof Resource && resId == ((Resource) other).resId
                    && Arrays.equals(args, ((Resource) other).args);
        }

        @Override
        public int hashCode() {
            return resId * 31 + Arrays.hashCode(args);
        }

        @Override
        public String toString() {
            return "FormattedText(resId=" + resId + ", args=" + Arrays.toString(args) + ")";
        }
    }
}
