package app.loader.callback;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * requireActivity supplies both the finishing check and the loader's context.
 */
public interface LoyaltyListener {

    /**
     * @return The {@link FragmentActivity} to which this fragment is attached.
     * @throws IllegalStateException if the fragment is not currently attached to a
     *         {@link FragmentActivity}.
     */
    @NonNull
    FragmentActivity requireActivity();

    /**
     * This is called when the {@link Loyalty} has been loaded.
     *
     * @param loyalty The user's {@link Loyalty}.
     */
    void onLoyalty(@NonNull Loyalty loyalty);

}
