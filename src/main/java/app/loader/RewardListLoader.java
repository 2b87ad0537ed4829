/*
 * Loads the stored rewards as one RewardList: every row of the reward content URI is read, the
 * cursor factory turns the rows into a list of rewards, and that list is wrapped. Unlike the
 * single-model loaders, an empty cursor gives an empty RewardList instead of null.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.cursor.RewardCursorFactory;

import app.provider.RewardContract;

import java.util.List;

/**
 * Loader of the reward list.
 */
public final class RewardListLoader extends CursorLoader<RewardList> {

    /**
     * Create this loader.
     * @param context context to pull default configuration from
     */
    public RewardListLoader(@NonNull final Context context) {
        super(context, RewardContract.getContentUri(context));
    }

    @NonNull
    @Override
    public RewardList parseCursor(@NonNull final Cursor cursor) {
        final List<Reward> rewards =
                new RewardCursorFactory(getContext()).fromList(cursor);
        return new RewardList(rewards);
    }

    @NonNull
    @Override
    public RewardList emptyResult() {
        // Non-null, so QueryTask adds it to the results and the loader returns it.
        return new RewardList();
    }
}
