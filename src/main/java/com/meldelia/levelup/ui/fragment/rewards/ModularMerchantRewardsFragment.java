package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;

import app.loader.RewardListLoader;

/**
 * The rewards sheet of the modular loyalty screen: lists the titles of the user's stored
 * rewards, and follows the store as it changes.
 */
public class ModularMerchantRewardsFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<RewardList> {

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_1));
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Loader<RewardList> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new RewardListLoader(requireContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(@NonNull final Loader<RewardList> loader, final RewardList data) {
        final ArrayAdapter<String> adapter = (ArrayAdapter<String>) getListAdapter();
        adapter.clear();
        for (final Reward reward : data) {
            adapter.add(reward.getTitle());
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<RewardList> loader) {
        ((ArrayAdapter<?>) getListAdapter()).clear();
    }
}
