package app.mobile.core.ui.activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.meldelia.levelup.ui.activity.RewardsActivityV2;

/**
 * Keeps the rewards screen's action bar tabs on the page the user swiped to, and marks the
 * rewards as viewed when the rewards tab comes up.
 */
public final class RewardsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    @NonNull
    private final RewardsActivityV2 activity;

    @NonNull
    private final ActionBar actionBar;

    /**
     * @param activity the rewards screen.
     * @param actionBar its action bar, showing one tab per page.
     */
    public RewardsPageChangeListener(@NonNull final RewardsActivityV2 activity,
            @NonNull final ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(final int position) {
        actionBar.setSelectedNavigationItem(position);
        RewardsActivityV2.selectTabIfCurrent(activity, position);
    }
}
