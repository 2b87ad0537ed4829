package app.mobile.sdk.ui.activity;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function2;

/**
 * Orders the app's sorting-question keys ({@code sorting_question_<n>} and
 * {@code sorting_question_<n>_destination}) by their number, so question 2 comes before
 * question 10; keys with the same number (a question and its destination) are ordered by their
 * text, so no two different keys are equal.
 */
public final class SortingKeyComparator implements Function2<String, String, Integer> {

    /** What every sorting-question key starts with. */
    private static final String PREFIX = "sorting_question_";

    @NonNull
    @Override
    public Integer invoke(@NonNull final String first, @NonNull final String second) {
        final int byNumber = Long.compare(number(first), number(second));
        return byNumber != 0 ? byNumber : first.compareTo(second);
    }

    /**
     * @param key a sorting-question key.
     * @return the number after the prefix, or {@link Long#MAX_VALUE} (last) when it has none.
     */
    private static long number(@NonNull final String key) {
        final int start = key.startsWith(PREFIX) ? PREFIX.length() : 0;
        int end = start;
        while (end < key.length() && end - start < 18 && Character.isDigit(key.charAt(end))) {
            end++;
        }
        return end == start ? Long.MAX_VALUE : Long.parseLong(key.substring(start, end));
    }
}
