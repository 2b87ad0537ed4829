/*
 * Shows a user's loyalty progress, or a prompt to place a first order when there is none. A caller
 * starts it with loadLoyalty: a null user id shows the no-orders section at once, and any other id
 * is stored in mUserId before a LoyaltyLoader is started. A non-null result goes through
 * deliverLoyalty to showLoyalty, which builds a LoyaltyProgress from the new and the previous
 * loyalty and then keeps the new one in mLoyalty. On recreation, onViewCreated uses the saved
 * loyalty in the bundle to choose which section to show.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.Loyalty;

import app.loader.LoyaltyLoader;
import app.location.listeners.MenuLandingLocationUseCase;
import app.location.listeners2.LoyaltyProgressView;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.rewards.LoyaltyProgress;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

public class CafeteriaModeRewardsProgressFragment
        extends AbstractContentFragment
{
    /**
     * {@link Bundle} key for {@link #mLoyalty}.
     */
    public static final String LOYALTY_KEY = i_2.c(CafeteriaModeRewardsProgressFragment.class, "mLoyalty");

    /**
     * The loader id associated with the {@link LoyaltyLoader}.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * The loyalty status to display.
     */
    public Loyalty mLoyalty;

    /**
     * Looked up in onViewCreated; showLoyalty checks it for null before use.
     */
    public LoyaltyProgressView mProgressView;

    /**
     * Set only by loadLoyalty with a non-null id, before the loader starts, and read when the
     * loader is created.
     */
    public Long mUserId;

    public static Long getUserId(final CafeteriaModeRewardsProgressFragment fragment)
    {
        return fragment.mUserId;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutRes.levelup_fragment_cafeteria_mode_rewards, container,
                false);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState)
    {
        // Only the loyalty is saved. A null value here makes onViewCreated show the no-orders
        // section on restore.
        outState.putParcelable(LOYALTY_KEY, mLoyalty);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        mProgressView =  view.findViewById(IdRes.levelup_loyalty_progress_view);

        final TextView noOrdersText = (TextView) i_2.a(view, IdRes.levelup_rewards_no_order_text);
        noOrdersText.setText(getString(StringResourceIds.levelup_cafeteria_mode_rewards_no_order_text_format,
                        getString(StringResourceIds.app_name)));

        final Button noOrdersButton = (Button) i_2.a(view, IdRes.levelup_rewards_no_order_button);
        noOrdersButton.setText(getString(StringResourceIds.levelup_cafeteria_mode_no_order_button_text,
                getString(StringResourceIds.app_name)));
        noOrdersButton.setOnClickListener(new MenuLandingLocationUseCase(this));

        // On a fresh start the content stays hidden until loadLoyalty shows one of the two
        // sections.
        if (savedInstanceState == null)
        {
            setContentShown(false);
        }
        else
        {
            Loyalty loyaltySavedInBundle = savedInstanceState.getParcelable(LOYALTY_KEY);

            if (loyaltySavedInBundle != null)
            {
                // The previous loyalty given to LoyaltyProgress is whatever mLoyalty holds on this
                // instance at this point.
                showLoyalty(loyaltySavedInBundle);
            }
            else {
                showNoOrders();
            }
        }
    }

    /**
     * A helper class to deal with the various load states.
     */
    private final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty>
    {
        @Override
        public Loader<Loyalty> onCreateLoader(final int id, final Bundle args)
        {
            return new LoyaltyLoader(requireContext(),
                    getUserId(CafeteriaModeRewardsProgressFragment.this));
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Loyalty> loader,
                final Loyalty loyalty)
        {
            Object[] objArr = {
                    loader.getId(), loyalty,
            };

            // A null result is ignored, so the view keeps its current state, which is hidden
            // content on a first load.
            if (null != loyalty)
            {
                deliverLoyalty(CafeteriaModeRewardsProgressFragment.this, loyalty);
            }
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Loyalty> loader)
        {
        }
    }

    /**
     * Needs the view to exist, since both sections are looked up on getView().
     */
    public final void showNoOrders()
    {
        setContentShown(true);

        final View content = getView();

        final View noOrderSection = i_2.a(content, IdRes.levelup_cafeteria_mode_rewards_no_orders);
        noOrderSection.setVisibility(View.VISIBLE);

        final View rewardsSection = i_2.a(content, IdRes.levelup_cafeteria_mode_rewards_view);
        rewardsSection.setVisibility(View.GONE);
    }

    public final void showLoyalty(@NonNull final Loyalty loyalty)
    {
        setContentShown(true);

        final View content = getView();

        final View haveOrdersSection = i_2.a(content, IdRes.levelup_cafeteria_mode_rewards_no_orders);
        haveOrdersSection.setVisibility(View.GONE);

        final View noOrdersSection = i_2.a(content, IdRes.levelup_cafeteria_mode_rewards_view);
        noOrdersSection.setVisibility(View.VISIBLE);

        final LoyaltyProgress progress = new LoyaltyProgress(requireContext(), loyalty, mLoyalty);
        if (null != mProgressView)
        {
            mProgressView.setLoyaltyProgress(progress);
        }

        mLoyalty = loyalty;
    }

    /**
     * Deliver a {@link Loyalty} to the UI thread.
     *
     * @param fragment the fragment to deliver data to.
     * @param loyalty the {@link Loyalty} to deliver.
     */
    public static void deliverLoyalty(@NonNull final CafeteriaModeRewardsProgressFragment fragment,
            @NonNull final Loyalty loyalty)
    {
        fragment.showLoyalty(loyalty);
    }

    public void loadLoyalty(final Long userId)
    {
        if (userId == null)
        {
            showNoOrders();
        }
        else
        {
            mUserId = userId;
            // initLoader reuses a loader that already exists for loaderId and does not call
            // onCreateLoader again, so a later call with a different id updates mUserId but not
            // the running loader.
            LoaderManager.getInstance(this).initLoader(loaderId, null, new LoyaltyLoaderCallbacks());
        }
    }

}
