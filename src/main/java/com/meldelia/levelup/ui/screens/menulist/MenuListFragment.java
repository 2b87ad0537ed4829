/*
 * Base for menu list screens whose sections come from subclasses. onCreate builds the list adapter
 * and a CartPresenter from the fragment arguments, onResume binds the presenter to this view and
 * subscribes to cart items, and onPause unsubscribes again. The presenter calls back through the
 * CartView methods here to show the cart total, the delivery-minimum banner, an empty cart or an
 * error. All views are found through an id cache that onDestroyView empties, so the getters only
 * return views while the hierarchy exists. Arguments must be set with putMenuListArguments before
 * onCreate, since a missing title throws there.
 */
package com.meldelia.levelup.ui.screens.menulist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;
import app.ixletra.usecase.CartUseCaseFactory;
import com.meldelia.levelup.ui.R;
import app.location.list.GenericListAdapter;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.android.volley.toolbox.ImageLoader;
import com.app.sdk.ui.image.ImageLoaderUtil;
import menulist.cart.CartPresenter;
import menulist.cart.CartSubscriber;
import menulist.cart.CartView;
import menulist.cart.ItemSelectedFunction;
import menulist.cart.MenuListClickListener;
import menulist.cart.adapter.CardViewHolderFactory;
import app.common.kit.base.util.helper.AnalyticsHelper;
import java.util.HashMap;
import java.util.List;

/**
 * Base fragment for displaying the list of menu items.
 */
public abstract class MenuListFragment extends AbstractContentFragment implements CartView {
    /**
     * Required: onCreate throws when this title is absent, and it is passed to the presenter.
     */
    @NonNull
    public static final String ARG_STRING_TITLE = AnalyticsHelper.arg(MenuListFragment.class, "title");

    /**
     * Optional MonetaryValue; when absent the presenter receives null.
     */
    @NonNull
    public static final String ARG_PARCELABLE_LOCATION_DELIVERY_MINIMUM =
            AnalyticsHelper.arg(MenuListFragment.class, "locationDeliveryMinimum");

    /**
     * Set only in onCreate; onResume and onPause dereference it, so both rely on onCreate having
     * completed.
     */
    public CartPresenter presenter;

    public HashMap<Integer, View> findViewCache;

    @Override
    public void setAdapter(@NonNull GenericListAdapter adapter) {
        // A fixed size lets the list skip re-measuring itself when the adapter's contents change.
        getCategoryList().setHasFixedSize(true);
        getCategoryList().setLayoutManager(new LinearLayoutManager(getContext()));
        getCategoryList().setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageLoader loader = ImageLoaderUtil.getImageLoader(requireContext());

        // createSections is called here, before the presenter exists, so subclasses cannot rely on
        // the presenter inside it.
        GenericListAdapter adapter = new GenericListAdapter(
                new CardViewHolderFactory(
                        loader,
                        new ItemSelectedFunction(this)),
                createSections());
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString(ARG_STRING_TITLE);
            if (title != null) {
                // getParcelable returns null when the minimum key was never put or was stored as
                // null.
                Bundle minimumArguments = getArguments();
                MonetaryValue locationDeliveryMinimum = minimumArguments != null
                        ? (MonetaryValue) minimumArguments
                                .getParcelable(ARG_PARCELABLE_LOCATION_DELIVERY_MINIMUM)
                        : null;
                presenter = new CartPresenter(
                        new CartUseCaseFactory(new IxleTraRepository(requireContext()),
                                new LocationSource(requireContext())),
                        adapter,
                        title,
                        locationDeliveryMinimum);
                // Returning here skips the throw below, which is reached when the bundle is null
                // or holds no title.
                return;
            }
        }
        throw new IllegalArgumentException("Missing ARG_STRING_TITLE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_menu_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds the presenter to this view and starts listening for cart changes.
        CartPresenter presenter = this.presenter;
        // The view is reattached on every resume, so presenter callbacks reach this fragment.
        presenter.view = this;
        setActionBarTitle(presenter.actionBarTitle);
        // A new cart-items use case is fetched each resume and kept on the presenter, so onPause
        // unsubscribes the same instance that was subscribed here.
        UseCase<List<IxleTraCartItem>> cartItemsUseCase = presenter.useCaseFactory.cartItems();
        presenter.cartItemsUseCase = cartItemsUseCase;
        ((UseCase) presenter.cartItemsUseCase).subscribe(new CartSubscriber(presenter));
        // Checked right after subscribing: with zero adapter items at this point, showError hides
        // the menu content and shows the error view instead of attaching the adapter.
        if (presenter.adapter.mItems.size() > 0) {
            setAdapter(presenter.adapter);
        } else {
            showError();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        // The review-order button gets its listener once per created view.
        getReviewOrderButton().setOnClickListener(new MenuListClickListener(this));
        setContentShown(true);

    }

    @Override
    public void onPause() {
        ((UseCase) presenter.cartItemsUseCase).unsubscribe();
        super.onPause();
    }

    @Override
    public void setActionBarTitle(@NonNull final String title) {
        requireActivity().setTitle(title);
    }

    @Override
    public void showCartTotal(final long cartTotal) {
        // The raw long total is wrapped so it can be formatted with the currency symbol into the
        // review-order button text, and then the footer is made visible.
        MonetaryValue orderTotal = new MonetaryValue(cartTotal);
        getReviewOrderButton().setText(
                getString(R.string
                        .levelup_order_ahead_cart_review_order_format, orderTotal
                        .getFormattedAmountWithCurrencySymbol(requireContext())));
        getCartFooter().setVisibility(View.VISIBLE);
    }

    @Override
    public void showCheckout() {

        // Checkout hides the delivery-minimum banner, and the null check covers calls made while
        // no view exists.
        LinearLayout orderMessage = (LinearLayout) findCachedView(R.id.levelup_order_ahead_delivery_minimum);
        if (orderMessage != null) {
            orderMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyCart() {
        getCartFooter().setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        getErrorView().setVisibility(View.VISIBLE);
        getMenuContentView().setVisibility(View.GONE);

    }

    @Override
    public void showMinimumAmount(@NonNull final MonetaryValue locationDeliveryMinimum) {
        // Fills the minimum message and then shows its banner; each step is skipped on its own if
        // its view cannot be found.
        TextView orderMinimumMessage =
                (TextView) findCachedView(R.id.levelup_order_ahead_delivery_minimum_message);
        if (orderMinimumMessage != null) {
            orderMinimumMessage.setText(this.getString(
                    R.string.levelup_order_ahead_delivery_minimum_message_format,
                    locationDeliveryMinimum.getFormattedAmountWithCurrencySymbol(requireActivity())));
        }

        LinearLayout orderMessage = (LinearLayout) findCachedView(R.id.levelup_order_ahead_delivery_minimum);
        if (orderMessage != null) {
            orderMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from onCreate to supply the adapter's sections.
     */
    @NonNull
    public abstract List<? extends GenericListAdapter.TypedListItem> createSections();

    public abstract void loadMenu();

    public abstract void onCartTotalChanged(final long cartTotal);

    /**
     * Attaches the bundle as arguments and then writes the title and optional minimum into it;
     * onCreate later reads both keys from getArguments.
     */
    public final void putMenuListArguments(@NonNull final Bundle bundle,
                                           @NonNull final String title,
                                           @Nullable final MonetaryValue
                                                   locationDeliveryMinimum) {
        super.setArguments(bundle);
        bundle.putString(ARG_STRING_TITLE, title);
        bundle.putParcelable(ARG_PARCELABLE_LOCATION_DELIVERY_MINIMUM,
                locationDeliveryMinimum);
    }

    /**
     * This and the following getters go through findCachedView, so they return null unless the
     * view hierarchy exists; call them only between onCreateView and onDestroyView.
     */
    @NonNull
    public final View getCartFooter() {
        return (LinearLayout) findCachedView(R.id.levelup_order_ahead_cart_footer);
    }

    @NonNull
    public final RecyclerView getCategoryList() {
        return (RecyclerView) findCachedView(R.id.levelup_category_list);
    }

    @NonNull
    public final View getErrorView() {
        return (TextView) findCachedView(R.id.levelup_order_ahead_menu_error);
    }

    @NonNull
    public final View getMenuContentView() {
        return (FrameLayout) findCachedView(R.id.levelup_order_ahead_menu_content);
    }

    @NonNull
    public final Button getReviewOrderButton() {
        return (Button) findCachedView(R.id.levelup_order_ahead_cart_review_order);
    }

    /**
     * Looks up a view by id, caching the result until the view is destroyed.
     */
    public View findCachedView(int id) {
        // Created lazily on first lookup.
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                // No view means nothing to search; the miss is not cached, so a later call
                // retries.
                return null;
            }
            view = root.findViewById(id);
            // A null findViewById result is stored as well, but since get returns null for it the
            // next call searches again.
            findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map rather than dropping it, and is called from onDestroyView so that a new view
     * does not receive views of the old one.
     */
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
