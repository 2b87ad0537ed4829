/*
 * Base screen for reward details. onCreate inflates the layout and gives the NetworkImageView a
 * placeholder, and loadImage later points that view at a URL. Views are found through
 * findViewCached, which keeps an id-to-View map for the activity. The merchant id comes from the
 * intent extras under merchantIdKey. The nested dialog fragment explains that a gift card is not
 * payment eligible. Its positive button goes to PaymentTypeClickListener, and cancelling it
 * finishes the host activity.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.NetworkImageView;

import app.resources.strings.DrawableResourceIds;
import app.resources.strings.IdResourceIds;
import app.resources.strings.LayoutResourceIds;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import d.client.sdk.ui.activity.PaymentTypeClickListener;
import app.loader.ImageLoaderFactory;
import d.k.a.a.f.g.i_2;

import java.util.HashMap;

/**
 * An activity that displays reward details.
 */
public abstract class AbstractRewardDetailsActivity extends BaseActivity {

    /*
     * Loads the image at the given URL into the reward image view.
     */
    public void loadImage(final String url) {
        // A null url makes checkNotNullParameter throw before any view is touched.
        if (url == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }

        // A NetworkImageView shows its default image, the placeholder set in onCreate, until the
        // image at this URL loads.
        getImageView().setImageUrl(url, ImageLoaderFactory
                        .createImageLoader(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResourceIds.levelup_activity_reward_details);
        // This must follow setContentView. Before it, the lookup finds no view and getImageView
        // throws from its not-null check.
        getImageView().setDefaultImageResId(DrawableResourceIds.levelup_generic_placeholder);
    }

    /*
     * Get the NetworkImageView from the view. This is always non null
     */
    public final NetworkImageView getImageView() {
        // A missing view fails the not-null check here instead of returning null to callers.
        final NetworkImageView view = (NetworkImageView) findViewCached(IdResourceIds.levelup_reward_details_image);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "levelup_reward_details_image");
        return view;
    }

    /*
     * Get the details fragment container. This is always non null
     */
    public final View getDetailsContainer() {
        // The same cached lookup as getImageView, but for the container that holds the details
        // fragment.
        final FrameLayout layout = (FrameLayout) findViewCached(IdResourceIds.levelup_reward_details_fragment_container);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(layout, "levelup_reward_details_fragment_container");
        return layout;
    }

    /**
     * Created lazily by findViewCached and keyed by the boxed view id.
     */
    public HashMap viewCache;

    /**
     * This dialog appears if the gift card is not payment eligible.
     */

    public static final class NotPaymentEligibleDialogFragment extends DialogFragment {

        public static final String javaClassKey;

        public HashMap fragmentViewCache;

        public static final String getJavaClassKey() {
            return javaClassKey;
        }

        /**
         * Finishes the host activity when the dialog is cancelled.
         */
        @Override
        public void onCancel(final DialogInterface dialog) {
            // Any cancel, such as back or a touch outside the dialog, finishes the host activity
            // as well as closing the dialog.
            requireActivity().finish();
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            builder.setTitle(StringResourceIds.levelup_gift_card_not_payment_eligible_dialog_title);

            builder.setMessage(StringResourceIds.levelup_gift_card_not_payment_eligible_dialog_message);

            // The listener receives this fragment when the positive button is clicked.
            builder
                    .setPositiveButton(StringResourceIds.levelup_gift_card_not_payment_eligible_dialog_positive_button,
                            new PaymentTypeClickListener(this));

            final AlertDialog dialog = builder.create();

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");

            return dialog;
        }

        /*
         * Opens the payment type selection screen.
         */
        public static final void openSelectPaymentType(final NotPaymentEligibleDialogFragment fragment) {
            // requireContext throws if the fragment is not attached. The started intent is built
            // from the select-payment-type resource id.
            fragment.startActivity(i_2.a(fragment.requireContext(),
                    StringResourceIds.levelup_activity_select_payment_type));
        }


        /**
         * Does nothing while the map is null. Otherwise it drops every cached entry.
         */
        public void clearViewCache() {
            HashMap cache = this.fragmentViewCache;
            if (cache != null) {
                cache.clear();
            }
        }

        /**
         * Clears the cache once the view hierarchy is gone, so no destroyed views are held.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            this.clearViewCache();
        }


        static {
            javaClassKey = "javaClass";
        }
    }

    /**
     * Get the merchant id from the intent extras.
     *
     * @return the merchant id
     */
    public final long getMerchantId() {
        final Intent intent = getIntent();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(intent, "intent");

        // An intent with no extras at all throws. Extras that lack the key make getLong return 0.
        final Bundle bundle = intent.getExtras();

        if (bundle != null) {
            return bundle.getLong(merchantIdKey);
        } else {
            throw new IllegalArgumentException("Intent is missing "
                    + "EXTRA_LONG_MERCHANT_ID");
        }
    }

    /**
     * Example: the first call for an id runs findViewById and stores the result, and later calls
     * return the stored view. A null result is stored, but get then returns null again, so the
     * next call repeats the lookup.
     */
    public View findViewCached(int cachedId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(cachedId);

        if (cachedView == null) {
            cachedView = findViewById(cachedId);
            this.viewCache.put(cachedId, cachedView);
        }
        return cachedView;
    }

    public static final String getMerchantIdKey() {
        return merchantIdKey;
    }

    public final static AbstractRewardDetailsActivity Companion;
    public final static String merchantIdKey;

    static {

        Companion = null;

        String key;
        // Computed once at class load from this class and "merchantID". getMerchantId reads the
        // extra under this same key.
        key = i_2.b(AbstractRewardDetailsActivity.class, "merchantID");
        kotlin.jvm.internal.Intrinsics.areEqual(key, "Key.extra(AbstractReward\u2026class.java, \"merchantID\")");

        merchantIdKey = key;
    }

}
