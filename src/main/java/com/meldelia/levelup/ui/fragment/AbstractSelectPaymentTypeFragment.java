/*
 * Builds a screen for choosing how to pay, whose layout depends on a boolean resource: a
 * multi-card layout with one add-card control, or a layout with separate credit-card and
 * debit-card controls. Every option view and the remove control share one click listener. A
 * payment-method loader, started once the view exists, shows the remove container only while a
 * payment method is present. Removing sends a DELETE request through LevelUpWorkerFragment, and
 * its parcelable callback finds the fragment again by its class-name tag to call
 * onPaymentMethodRemoved. onCreateView must run before onViewCreated, because the flag it stores
 * decides which view IDs get bound.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import d.k.a.a.f.g.i_2;
import network.upload.request.factory.ApiRequestConfig;
import network.upload.CacheRetriever;
import network.upload.ApiRequest;
import network.upload.HttpMethod;
import app.resources.strings.IdRes;
import app.location.listeners.PaymentTypeClickListener;
import app.resources.strings.LayoutRes;
import app.loader.PaymentMethodLoader;
import app.resources.strings.BoolRes;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;

/**
 * Selects a certain type of payment for use.
 */
public abstract class AbstractSelectPaymentTypeFragment extends AbstractContentFragment {

    /**
     * Stores whether or not multi-card picking is enabled in the current object's resources.
     */
    public boolean multiCardEnabled;

    /**
     * The ID of the {@link PaymentMethodLoader} used by this Fragment.
     */
    public final int loaderId = IdGenerator.nextId();

    /**
     * The callback for handling option selection.
     */
    public final View.OnClickListener clickListener =
            new PaymentTypeClickListener(this);

    /**
     * Static entry point so code outside this class, such as the shared click listener, can start
     * deactivation on a given fragment.
     */
    public static void deactivatePaymentMethod(final AbstractSelectPaymentTypeFragment fragment) {
        fragment.deactivatePaymentMethod();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Read here rather than in onCreate and kept in a field, so onViewCreated binds controls
        // from the same layout that this method inflated.
        this.multiCardEnabled =
                requireActivity().getResources()
                        .getBoolean(BoolRes.levelup_enable_multi_credit_card_picker);

        if (this.multiCardEnabled) {
            return inflater.inflate(
                    LayoutRes.levelup_fragment_multicard_add_payment_method, container,
                    false);
        } else {
            return inflater.inflate(
                    LayoutRes.levelup_fragment_select_payment_type, container,
                    false);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        final TextView headerView = (TextView) i_2.a(view,
                IdRes.levelup_payment_type_header);
        headerView.setText(getString(StringResourceIds.levelup_payment_type_header_format,
                getString(StringResourceIds.app_name)));

        // Mirrors the layout choice in onCreateView, so each branch binds only the controls of the
        // layout that was actually inflated.
        if (this.multiCardEnabled) {
            View addCard =
                    i_2.a(view, IdRes.levelup_payment_add_payment_card);
            addCard.setOnClickListener(this.clickListener);
        } else {
            View creditCard =
                    i_2.a(view, IdRes.levelup_payment_type_credit_card);
            creditCard.setOnClickListener(this.clickListener);

            View debitCard =
                    i_2.a(view, IdRes.levelup_payment_type_debit_card);
            debitCard.setOnClickListener(this.clickListener);
        }

        // The remove control is bound in both layouts; its container's visibility is set later by
        // the loader callbacks, not here.
        View removeCardButton =
                i_2.a(view, IdRes.levelup_payment_type_remove);
        removeCardButton.setOnClickListener(this.clickListener);

        // The listener argument can be null because that constructor ignores it. Because loaderId
        // is per instance and the LoaderManager is per fragment, a recreated view calling
        // initLoader again reuses the existing loader rather than starting a second one.
        final LoaderManager.LoaderCallbacks<?> loaderCallbacks = new PaymentMethodLoaderCallbacks(null);
        LoaderManager.getInstance(this).initLoader(loaderId, null, loaderCallbacks);
    }

    public abstract void setUpPaymentTypes();

    /**
     * Deactivates a payment method.
     */
    public final void deactivatePaymentMethod() {
        // A new CacheRetriever is created for every deactivation; the config only bundles it with
        // the context for the request below.
        final ApiRequestConfig config =
                new ApiRequestConfig(requireContext(),
                        new CacheRetriever());

        final ApiRequest request =
                new ApiRequest(config.context, HttpMethod.DELETE, "v15", "payment_method",
                        null, null, config.retriever);

        // The callback holds no fragment reference, so it can be parcelled with the worker
        // fragment and rebuilt through CREATOR.
        final DeactivatePaymentMethodWorkerCallback callback = new DeactivatePaymentMethodWorkerCallback();

        LevelUpWorkerFragment.addFragment(requireFragmentManager(), request, callback);
    }

    /**
     * Called when a payment method is removed for this user.
     */
    public void onPaymentMethodRemoved() {
    }

    /**
     * Callback for the request that deactivates the user's payment method.
     */
    private static final class DeactivatePaymentMethodWorkerCallback extends
            AbstractSubmitRequestCallback<Parcelable> {

        /**
         * Parcelable requires this static CREATOR; the shared helper builds it from the class.
         */
        public static final Parcelable.Creator<DeactivatePaymentMethodWorkerCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(DeactivatePaymentMethodWorkerCallback.class);

        /**
         * Construct a new instance.
         */
        public DeactivatePaymentMethodWorkerCallback() {
        }

        /**
         * Reconstruct a {@link DeactivatePaymentMethodWorkerCallback} from a
         * {@link Parcel}.
         *
         * @param in The {@link Parcel} in which this object is stored.
         */
        public DeactivatePaymentMethodWorkerCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(final FragmentActivity fragmentActivity,
                final Parcelable result, final boolean isRetried) {

            // Only a fragment attached under the exact class-name tag is notified; if none is
            // found, the success is dropped silently.
            final AbstractSelectPaymentTypeFragment fragment =
                    (AbstractSelectPaymentTypeFragment) fragmentActivity
                            .getSupportFragmentManager().findFragmentByTag(
                                    AbstractSelectPaymentTypeFragment.class.getName());

            if (fragment != null) {
                // Does nothing by default; subclasses override onPaymentMethodRemoved to react.
                fragment.onPaymentMethodRemoved();
            }
        }
    }

    /**
     * Loader callbacks that show the remove option only while a payment method exists.
     */
    protected final class PaymentMethodLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<AbstractPaymentMethod> {

        /**
         * @param listener Unused.
         */
        public PaymentMethodLoaderCallbacks(final PaymentTypeClickListener listener) {
        }

        @Override
        public void onLoadFinished(final Loader<AbstractPaymentMethod> loader,
                final AbstractPaymentMethod data) {

            // The whole container is toggled, not just the remove button, so any label inside it
            // hides too.
            final View removeCard =
                    i_2.a(getView(), IdRes.levelup_payment_type_remove_container);
            // A null result means the user has no payment method; GONE also frees the space in the
            // layout.
            removeCard.setVisibility(data != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public Loader<AbstractPaymentMethod> onCreateLoader(final int id, final Bundle args) {
            // requireContext throws IllegalStateException if the fragment is not attached when the
            // loader is created.
            return new PaymentMethodLoader(requireContext());
        }

        @Override
        public void onLoaderReset(final Loader<AbstractPaymentMethod> loader) {
            // Nothing to do here.
        }

    }

}
