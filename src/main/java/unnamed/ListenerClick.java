/*
 * Forwards a gift card click to the listener of a RewardStoreAdapter.GiftCardViewHolder. Ids 0 and
 * 1 run the same code, and other ids throw NullPointerException.
 */
package unnamed;

import android.view.View;

import app.location.list.RewardStoreAdapter;

public final class ListenerClick implements View.OnClickListener {

    public final int id;

    public final Object target;

    public ListenerClick(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                RewardStoreAdapter.RewardStoreListener rewardStoreListener = ((RewardStoreAdapter.GiftCardViewHolder) this.target).listener;
                if (rewardStoreListener != null) {
                    rewardStoreListener.onGiftCardClicked();
                } else {
                    // An unset listener raises UninitializedPropertyAccessException naming
                    // listener. That call always throws, so the throw null below it is never
                    // reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            // Same path as id 1: a missing listener fails the click rather than being skipped.
            RewardStoreAdapter.RewardStoreListener rewardStoreListener2 = ((RewardStoreAdapter.GiftCardViewHolder) this.target).listener;
            if (rewardStoreListener2 != null) {
                rewardStoreListener2.onGiftCardClicked();
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
        }
    }
}
