package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment that shows a list of items in a RecyclerView with an optional title.
 *
 * @param <T> The item type.
 */
public abstract class AbstractRecyclerViewFragment<T extends Parcelable> extends Fragment {

    /**
     * Argument key for the list of items.
     */
    public static final String itemsArgument =
            AnalyticsHelper.getArgumentKey(AbstractRecyclerViewFragment.class, "items");

    /**
     * Argument key for the title.
     */
    public static final String titleArgument =
            AnalyticsHelper.getArgumentKey(AbstractRecyclerViewFragment.class, "title");

    /**
     * The items to display.
     */
    public List<T> items;

    /**
     * The title to display, if any.
     */
    public String title;

    /**
     * Set list arguments for a fragment.
     *
     * @param arguments The {@link Bundle} to append to.
     * @param items The {@link List} of items.
     */
    public void setItems(final Bundle arguments, final List<T> items) {
        // A null title hides the title view in onViewCreated.
        setItemsAndTitle(arguments, items, null);
    }

    /**
     * Set list arguments for a fragment.
     *
     * @param arguments The {@link Bundle} to append to.
     * @param items The {@link List} of items.
     * @param title The title if any.
     */
    public void setItemsAndTitle(final Bundle arguments,
                                 final List<T> items, final String title) {
        // items must be non-null; it is copied into an ArrayList because the bundle stores lists
        // as ArrayList. Call this before onCreate, which reads both keys.
        super.setArguments(arguments);
        arguments.putParcelableArrayList(itemsArgument, new ArrayList<T>(items));
        arguments.putString(titleArgument, title);
    }

    /**
     * @return The adapter to use.
     */
    public abstract RecyclerView.Adapter<?> createAdapter(List<T> items);

    /**
     * @return The layout manager to use.
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Arguments must already be set through setItems or setItemsAndTitle, otherwise
        // getArguments() is null here.
        items = arguments.getParcelableArrayList(itemsArgument);
        title = arguments.getString(titleArgument);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) AnalyticsHelper
                .findView(view, IdRes.levelup_recycler_view);
        recyclerView.setAdapter(createAdapter(items));
        // With a fixed size, changes to the adapter's content do not resize the RecyclerView
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createLayoutManager());

        final TextView recyclerViewTitle = (TextView) AnalyticsHelper
                .findView(view, IdRes.levelup_recycler_view_title);
        recyclerViewTitle.setText(title);
        // A null or empty title hides the view entirely instead of leaving an empty line.
        recyclerViewTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
