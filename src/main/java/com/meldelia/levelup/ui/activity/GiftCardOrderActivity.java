/*
 * Runs the gift card purchase flow in one content container: order form, then confirmation, then
 * success. On first creation a worker fragment refreshes the app constants, and on every creation
 * a loader is joined with callbacks that receive this activity. showGiftCardOrderFragment adds the
 * order form using the merchant id, order token and order note stored on the activity. The form
 * pushes the confirmation onto the back stack. A finished order clears the back stack and shows
 * the success screen, while an order error pops back to the form and shows a dialog. A missing
 * payment token opens a dialog, and cancelling it finishes the activity.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import network.upload.ApiResponse2;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.AppConstantsRequestFactory;
import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.mobile.sdk.ui.activity.GiftCardOrderLoaderCallbacks;
import app.mobile.sdk.ui.activity.NotEligibleClickListener;
import app.util.IdGenerator;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderConfirmationFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderSuccessFragment;

import d.k.a.a.f.g.i_2;

public class GiftCardOrderActivity extends BaseActivity {
    /**
     * Fixed for the life of the process, so initLoader finds the same loader after recreation.
     */
    public static final int loaderId = IdGenerator.nextId();
    /**
     * merchantId is 0 and orderToken is null until the static setters assign them. The order form
     * and the confirmation's order read these fields.
     */
    public long merchantId;
    public String orderNote;
    public String orderToken;

    public static final class GiftCardOrderErrorDialogFragment extends DialogFragment {
        public static final String messageKey = i_2.a(GiftCardOrderErrorDialogFragment.class, "message");
        public static final String titleKey = i_2.a(GiftCardOrderErrorDialogFragment.class, "title");

        // Dialog factory method of DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            // Assumes arguments were set, as showOrderError does. An instance made without
            // arguments would throw NullPointerException here.
            Bundle arguments = getArguments();
            CharSequence charSequence = arguments.getCharSequence(titleKey);
            builder.setTitle(charSequence);
            CharSequence charSequence2 = arguments.getCharSequence(messageKey);
            builder.setMessage(charSequence2);
            // A null listener makes the button only dismiss the dialog.
            builder.setPositiveButton(StringResourceIds.levelup_generic_ok, null);
            return builder.create();
        }
    }

    public static final class GiftCardOrderConfirmationFragmentImpl extends AbstractGiftCardOrderConfirmationFragment {
        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            requireActivity().setTitle(StringResourceIds.levelup_title_gift_card_order_confirmation);
        }

        @Override
        public void onOrderReady(GiftCardValueOrder giftCardValueOrder, String details) {
            AbstractGiftCardOrderSuccessFragment abstractGiftCardOrderSuccessFragment = new GiftCardOrderSuccessFragmentImpl();
            abstractGiftCardOrderSuccessFragment.putArguments(new Bundle(), giftCardValueOrder, details);
            // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every back-stack entry,
            // which leaves the order form. The success screen then replaces it on a new entry, so
            // Back from success returns to the form, not to the confirmation.
            requireFragmentManager().popBackStack((String) null, 1);
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            transaction.addToBackStack((String) null);
            // Slide-up enter animation only; 0 means no exit animation.
            transaction.setCustomAnimations(AnimRes.levelup_window_slide_up, 0);
            transaction.replace(IdRes.levelup_activity_content, abstractGiftCardOrderSuccessFragment, AbstractGiftCardOrderSuccessFragment.class.getName());
            transaction.commit();
        }

        @Override
        public void showOrderError(ApiResponse2 apiError) {
            FragmentManager fragmentManager = requireFragmentManager();
            // Pops the confirmation entry pushed by onOrderDetailsReady, which returns to the
            // order form.
            fragmentManager.popBackStack();
            String name = GiftCardOrderErrorDialogFragment.class.getName();
            // The tag check stops a second error dialog from opening while one is already shown.
            if (requireFragmentManager().findFragmentByTag(name) == null) {
                CharSequence title = i_2.b(requireContext(), apiError);
                CharSequence message = i_2.a(requireContext(), apiError);
                GiftCardOrderErrorDialogFragment giftCardOrderErrorDialogFragment = new GiftCardOrderErrorDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putCharSequence(GiftCardOrderErrorDialogFragment.titleKey, title);
                bundle.putCharSequence(GiftCardOrderErrorDialogFragment.messageKey, message);
                giftCardOrderErrorDialogFragment.setArguments(bundle);
                giftCardOrderErrorDialogFragment.show(requireFragmentManager(), name);
            }
        }
    }

    public static final class GiftCardOrderFragmentImpl extends AbstractGiftCardOrderFragment {
        public static final String notEligibleDialogTag = NotPaymentEligibleDialogFragment.class.getName();

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            requireActivity().setTitle(StringResourceIds.levelup_title_gift_card_order);
        }

        @Override
        public void onOrderDetailsReady(MonetaryValue monetaryValue, String giftMessage, String recipientName, String recipientEmail) {
            // The cast assumes this fragment sits in GiftCardOrderActivity. The merchant id and
            // order token come from that activity's fields.
            GiftCardOrderActivity giftCardOrderActivity = (GiftCardOrderActivity) requireActivity();
            AbstractGiftCardOrderConfirmationFragment abstractGiftCardOrderConfirmationFragment = new GiftCardOrderConfirmationFragmentImpl();
            abstractGiftCardOrderConfirmationFragment.putArguments(new Bundle(),
                    new GiftCardValueOrder(null, GiftCardOrderActivity.getMerchantId(giftCardOrderActivity), null, recipientEmail, recipientName, giftMessage, monetaryValue),
                    GiftCardOrderActivity.getOrderToken(giftCardOrderActivity));
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            // Added to the back stack so Back from the confirmation returns to this form, and so
            // showOrderError can pop it.
            transaction.addToBackStack((String) null);
            FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
            // Fragment open transition.
            backStackRecord.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            backStackRecord.replace(IdRes.levelup_activity_content, abstractGiftCardOrderConfirmationFragment, AbstractGiftCardOrderConfirmationFragment.class.getName());
            backStackRecord.commit();
        }

        @Override
        public void onPaymentTokenNotFound() {
            FragmentManager fragmentManager = requireFragmentManager();
            // The dialog is shown only if none with this tag exists, so at most one is open at a
            // time.
            if (fragmentManager.findFragmentByTag(notEligibleDialogTag) == null) {
                new NotPaymentEligibleDialogFragment().show(fragmentManager, notEligibleDialogTag);
            }
        }

        @Override
        public void onRefreshRequired() {
            // Dismisses the not-eligible dialog if it is showing and does nothing otherwise.
            Fragment dialogFragment = requireFragmentManager().findFragmentByTag(notEligibleDialogTag);
            if (dialogFragment != null) {
                ((DialogFragment) dialogFragment).dismiss();
            }
        }
    }

    public static final class GiftCardOrderSuccessFragmentImpl extends AbstractGiftCardOrderSuccessFragment {
        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            requireActivity().setTitle(StringResourceIds.levelup_title_gift_card_order_success);
        }

        @Override
        public void onSupportClicked() {
            startActivity(i_2.a(requireContext(), StringResourceIds.levelup_activity_support));
        }
    }

    public static final class NotPaymentEligibleDialogFragment extends DialogFragment {
        // Dialog factory method of DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(StringResourceIds.levelup_gift_card_not_payment_eligible_dialog_title);
            builder.setMessage(StringResourceIds.levelup_gift_card_not_payment_eligible_dialog_message);
            builder.setPositiveButton(StringResourceIds.levelup_gift_card_not_payment_eligible_dialog_positive_button, new NotEligibleClickListener(this));
            return builder.create();
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Cancelling the dialog, by Back or by touching outside it, ends the whole gift card
            // flow.
            requireActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(LayoutRes.levelup_activity_gift_card_order);
        // The worker fragment starts only on first creation; after recreation the fragment
        // manager keeps the existing worker fragment. The loader is joined on every creation, so
        // a recreated screen gets the merchant too.
        if (bundle == null) {
            AppConstantsRequestFactory giftCardOrderDataSourceBuilder = new AppConstantsRequestFactory(this, new CacheRetriever());
            String apiKey = RequestUtils.getApiKey(this);
            long appId = i_2.a(this);
            // The app id is cast to int, so an id above Integer.MAX_VALUE wraps: 2147483648
            // becomes -2147483648.
            ApiResponse request = giftCardOrderDataSourceBuilder.build(apiKey, (int) appId);
            AppConstantsRefreshCallback appConstantsRefreshCallback = new AppConstantsRefreshCallback(request, AppConstantsRefreshCallback.class.getName());
            LevelUpWorkerFragment.addFragmentNow(getSupportFragmentManager(), request, appConstantsRefreshCallback);
        }
        // initLoader reuses an existing loader with this id instead of starting a fresh one.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null, new GiftCardOrderLoaderCallbacks(this, this));
    }

    public static String getOrderToken(GiftCardOrderActivity activity) {
        return activity.orderToken;
    }

    /**
     * Each of these setters returns the value it stored.
     */
    public static String setOrderNote(GiftCardOrderActivity activity, String orderNote) {
        activity.orderNote = orderNote;
        return orderNote;
    }

    public static long getMerchantId(GiftCardOrderActivity activity) {
        return activity.merchantId;
    }

    public static String setOrderToken(GiftCardOrderActivity activity, String orderToken) {
        activity.orderToken = orderToken;
        return orderToken;
    }

    public static long setMerchantId(GiftCardOrderActivity activity, long merchantId) {
        activity.merchantId = merchantId;
        return merchantId;
    }

    public static void showGiftCardOrderFragment(GiftCardOrderActivity giftCardOrderActivity) {
        // The tag check stops a second order form from being added if this is called again.
        if (giftCardOrderActivity.getSupportFragmentManager().findFragmentByTag(AbstractGiftCardOrderFragment.class.getName()) == null) {
            GiftCardOrderFragmentImpl giftCardOrderFragmentImpl = new GiftCardOrderFragmentImpl();
            giftCardOrderFragmentImpl.putArguments(new Bundle(), giftCardOrderActivity.merchantId, giftCardOrderActivity.orderToken, giftCardOrderActivity.orderNote);
            FragmentTransaction transaction = giftCardOrderActivity.getSupportFragmentManager().beginTransaction();
            int contentId = IdRes.levelup_activity_content;
            String name = AbstractGiftCardOrderFragment.class.getName();
            FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
            backStackRecord.add(contentId, giftCardOrderFragmentImpl, name);
            // commitAllowingStateLoss does not throw when the activity state is already saved.
            // Such a transaction can be lost when the activity is restored.
            backStackRecord.commitAllowingStateLoss();
        }
    }
}
