/*
 * Snapshots one Loyalty, and optionally the previous one, into plain fields for showing reward
 * progress. Money amounts become longs, the progress percentage becomes a fraction, and the reward
 * thresholds come from an int array resource. thresholdIndex maps an amount to a position in such
 * an array.
 */
package app.rewards;

import android.content.Context;

import com.meldelia.levelup.core.model.Loyalty;

import app.resources.strings.ArrayRes;

public final class LoyaltyProgress {
    public final Context context;
    public final String currencySymbol;
    public final Loyalty loyalty;
    public final float previousProgress;
    public final long previousTotalVolume;
    public final float progress;
    public final long potentialCredit;
    public final long shouldSpend;
    public final long spendRemaining;
    public final long totalVolume;
    public final int[] thresholds;
    public final long willEarn;

    public LoyaltyProgress(Context context, Loyalty loyalty, Loyalty previousLoyalty) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        this.context = context.getApplicationContext();
        this.loyalty = loyalty;
        this.thresholds = this.context.getResources().getIntArray(ArrayRes.rewards_reward_thresholds);
        this.currencySymbol = this.loyalty.getPotentialCredit().getCurrencySymbol();
        this.spendRemaining = this.loyalty.getSpendRemaining().getAmount();
        this.potentialCredit = this.loyalty.getPotentialCredit().getAmount();
        this.shouldSpend = this.loyalty.getShouldSpend().getAmount();
        this.willEarn = this.loyalty.getWillEarn().getAmount();
        // A percentage of 45 becomes 0.45f.
        this.progress = this.loyalty.getProgressPercentage() / 100.0f;
        this.totalVolume = this.loyalty.getTotalVolume().getAmount();
        // With no previous loyalty, previous progress and volume are 0.
        if (previousLoyalty != null) {
            this.previousProgress = previousLoyalty.getProgressPercentage() / 100.0f;
            this.previousTotalVolume = previousLoyalty.getTotalVolume().getAmount();
            return;
        }
        this.previousProgress = 0.0f;
        this.previousTotalVolume = 0;
    }

    /**
     * Scans the whole array and returns the last index whose threshold is at most amount. With
     * {500, 1000, 2500}, 1200 gives 1 and 100 gives 0. An empty array also gives 0.
     */
    public static final int thresholdIndex(long amount, int[] thresholds) {
        int length = thresholds.length;
        int i = 0;
        for (int index = 0; index < length; index++) {
            if (amount >= ((long) thresholds[index])) {
                i = index;
            }
        }
        return i;
    }
}
