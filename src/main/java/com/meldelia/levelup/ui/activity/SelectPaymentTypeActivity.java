/*
 * Hosts a payment-type picker. On first creation it places one SelectPaymentTypeFragmentImpl in
 * the content container, and that fragment drives the rest. The fragment closes the activity when
 * a payment method is removed, or when the add-card screen it launches reports success.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.sdk.lib.ui.util.RequestCode;
public class SelectPaymentTypeActivity extends BaseActivity {

    /**
     * @param savedInstanceState the prior instance state, if any
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_select_payment_type);
        setTitle(StringResourceIds.levelup_title_select_payment_type);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            final SelectPaymentTypeFragmentImpl fragment = new SelectPaymentTypeFragmentImpl();

            // Tagged with the abstract fragment's class name, so lookups by that base name find
            // this subclass.
            transaction.add(IdRes.levelup_activity_content, fragment, AbstractSelectPaymentTypeFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Starts the add card activity and finishes this activity once a payment method was added.
     */
    public static final class SelectPaymentTypeFragmentImpl extends AbstractSelectPaymentTypeFragment {
        @Override
        public void onPaymentMethodRemoved() {
            requireActivity().finish();
        }

        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // Both checks must pass: RESULT_CANCELED from the add-card screen, or a result for any
            // other request code, leaves the picker open.
            boolean addAnotherCardSuccess = requestCode == RequestCode.ADD_PAYMENT_METHOD.code && resultCode == Activity.RESULT_OK;

            if (addAnotherCardSuccess) {
                // A payment method was added, so this activity is done too.
                requireActivity().finish();
            }
        }

        @Override
        public void setUpPaymentTypes() {
            // This request code is the one onActivityResult checks before finishing.
            startActivityForResult(AnalyticsHelper.createIntent(requireContext(), StringResourceIds.levelup_activity_add_card), RequestCode.ADD_PAYMENT_METHOD.code);
        }
    }
}
