/*
 * Records when rewards were last viewed and counts the rewards created after that moment.
 * markRewardsViewed stores the current time as a string under a settings key, and
 * countRewardsSinceLastViewed reads that string back with i_2.d and compares each reward's
 * creation date against it. Both methods depend on the same key string and on i_2.b and i_2.d
 * using matching formats. Until markRewardsViewed has run once, every reward counts as new.
 */
package app.util;

import android.content.Context;

import com.meldelia.levelup.core.model.Reward;

import app.main.core.sdk.storage.SettingsStore;
import common.time.DateFactory;
import d.k.a.a.f.g.i_2;
import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class LastViewedRewards {
    public static final void markRewardsViewed(Context context) {
        if (context != null) {
            Date now = DateFactory.now();
            SettingsStore.putString(context, true, "com.meldelia.levelup.ui.storage.preference.LAST_VIEWED_DATE", i_2.b(now));
            return;
        }
        // A null context ends in the exception thrown by checkNotNullParameter.
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    public static final int countRewardsSinceLastViewed(Context context, List<Reward> rewards) {
        int size;
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (rewards == null) {
            Intrinsics.checkNotNullParameter(rewards, "rewards");
            throw null;
        } else {
            // The null default marks that rewards were never viewed.
            String lastViewed = SettingsStore.getString(context, "com.meldelia.levelup.ui.storage.preference.LAST_VIEWED_DATE", null);
            if (lastViewed != null) {
                size = 0;
                try {
                    Date lastViewedDate = i_2.d(lastViewed);
                    Intrinsics.checkExpressionValueIsNotNull(lastViewedDate, "IsoDateUtils.parseIsoDatetime(it)");
                    ArrayList createdDates = new ArrayList(i_2.a(rewards, 10));
                    Iterator<Reward> it = rewards.iterator();
                    while (it.hasNext()) {
                        // Every creation date is parsed before any counting starts, so one
                        // unparseable date in the list discards the whole count.
                        createdDates.add(i_2.d(it.next().getCreatedAt()));
                    }
                    int count = 0;
                    Iterator dates = createdDates.iterator();
                    while (dates.hasNext()) {
                        // after is strict, so a reward created at the exact stored instant is not
                        // counted. Example: stored noon, rewards at 11:00, 12:00 and 13:00 give 1.
                        count += ((Date) dates.next()).after(lastViewedDate) ? 1 : 0;
                    }
                    size = count;
                } catch (ParseException ignored) {
                    // An unparseable date counts as no new rewards.
                }
                return size;
            }
            // With no stored time every reward counts; an empty list gives 0.
            size = rewards.size();
            return size;
        }
    }
}
