/*
 * Turns the cursor's current row of the user_states table into a UserState by reading six columns
 * by name.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.UserState;

/**
 * Reads UserState rows of the `user_states` table.
 */
public final class UserStateCursorFactory extends CursorModelFactory<UserState> {

    public UserStateCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected UserState createFrom(@NonNull final Cursor cursor) {
        // The arguments are positional and must keep UserState's constructor order.
        // current_cycle_percent_complete is read as a double, and the other counts as int.
        return new UserState(
                CursorUtils.getLong(cursor, "campaign_id"),
                CursorUtils.getDouble(cursor, "current_cycle_percent_complete"),
                CursorUtils.getInt(cursor, "current_cycle_visit_number"),
                CursorUtils.getInt(cursor, "num_qualified_visits"),
                CursorUtils.getInt(cursor, "num_visits_from_next_reward"),
                CursorUtils.getInt(cursor, "visit_number_of_next_reward"));
    }
}
