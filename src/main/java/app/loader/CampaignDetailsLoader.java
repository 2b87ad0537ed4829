package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.cursor.CampaignDetailsCursorFactory;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import app.provider.CampaignDetailsKeys;

import java.lang.reflect.Field;

/**
 * Loads the details of one representation type for a campaign.
 *
 * @param <T> the type of details that we're going to pull out of the campaign
 */
public final class CampaignDetailsLoader<T> extends CursorLoader<T> {
    /** Selection to use for matching the appropriate details from the table. */
    public static final String SELECTION =
            String.format(java.util.Locale.US, "%s = ? AND %s = ?",
                    "campaign_id",
                    "representation_type");

    /**
     * Built once per loader and shared by every parseCursor call.
     */
    public final GsonModelFactory<T> mFactory;

    /**
     * Create a new campaign details cursor loader.
     *  @param context
     *         The {@link Context} to use during the query.
     * @param modelClass the class of the model for the details to be held in.
     * @param campaignId the campaign ID to match
     */
    @SuppressWarnings("unchecked")
    public CampaignDetailsLoader(@NonNull final Context context, @NonNull final Class<T> modelClass,
                                 final long campaignId) {
        // SELECTION's two placeholders are bound in order to the campaign id and the model's
        // representation key. That key is read by reflection before super runs, so a class without
        // a readable REPRESENTATION_KEY fails here with IllegalArgumentException.
        super(context, CampaignDetailsKeys.getContentUri(context), null, SELECTION,
                new String[] {Long.toString(campaignId), getRepresentationKey(modelClass)},
                null);
        mFactory = new GsonModelFactory<>("campaign", modelClass, true);
    }

    /**
     * Extract the static {@code REPRESENTATION_KEY} field from a model class using reflection.
     *
     * @param modelClass the class to winnow
     * @return the value of the static {@code REPRESENTATION_KEY} field
     * @throws IllegalArgumentException if the field is missing or not accessible
     */
    @NonNull
    @SuppressWarnings("resource")
    private static String getRepresentationKey(@NonNull final Class<?> modelClass) {
        try {
            // getDeclaredField finds only fields declared on modelClass itself, not inherited
            // ones.
            final Field field = modelClass.getDeclaredField("REPRESENTATION_KEY");
            // get(null) requires a static field; an instance field throws NullPointerException. A
            // non-String value throws ClassCastException. Neither exception is caught below.
            final String representationKey = (String) field.get(null);
            return representationKey;
        } catch (final NoSuchFieldException e) {
            throw new IllegalArgumentException(
                    String.format(
                            "Missing representation key on a campaign details model class (%s).",
                            modelClass.getName()), e);
        } catch (final IllegalAccessException e) {
            throw new IllegalArgumentException(
                    String.format(
                            "The representation key for %s isn't visible in the loader scope.",
                            modelClass), e);
        }
    }

    @Nullable
    @Override
    public T parseCursor(@NonNull final Cursor cursor) {
        @SuppressWarnings("unchecked")
        final CampaignDetailsCursorFactory<T> factory =
                new CampaignDetailsCursorFactory<T>(getContext(), mFactory);
        return factory.from(cursor);
    }
}
