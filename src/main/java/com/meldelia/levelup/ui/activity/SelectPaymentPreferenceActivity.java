/*
 * Lets the user pick a payment preference on one screen. On first creation it queues an
 * app-constants request through LevelUpWorkerFragment, then adds
 * SelectPaymentPreferenceFragmentImpl with the type named in the intent extra, if any. The
 * fragment finishes the activity once the preference is saved. On recreation only the layout and
 * title are set.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.AppConstantsRequestFactory;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;

import d.k.a.a.f.g.i_2;

/** Single-fragment activity to select a user's payment preference. */
public class SelectPaymentPreferenceActivity extends BaseActivity {

  /** Intent extra for the selected payment preference type. */
  public static final String SELECTED_PAYMENT_PREFERENCE_TYPE_EXTRA =
      i_2.b(AbstractSelectPaymentPreferenceFragment.class,
          "selectedPaymentPreferenceType");

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.levelup_activity_select_payment_preference);
    setTitle(StringResourceIds.levelup_title_select_payment_preference);

    // Returning early on recreation avoids adding a second worker and a second fragment, since the
    // fragment manager restores fragments already added.
    if (savedInstanceState != null) {
      return;
    }
    // The request is built from the app's API key and an int value from i_2.a.
    final ApiResponse appConstantsResponse = new AppConstantsRequestFactory(
        this, new CacheRetriever()).build(
        RequestUtils.getApiKey(this),
        (int) i_2.a(this));
    final AppConstantsRefreshCallback appConstantsCallback =
        new AppConstantsRefreshCallback(appConstantsResponse,
            AppConstantsRefreshCallback.class.getName());

    LevelUpWorkerFragment.addFragment(getSupportFragmentManager(),
        appConstantsResponse, appConstantsCallback);

    final SelectPaymentPreferenceFragmentImpl fragment =
        new SelectPaymentPreferenceFragmentImpl();

    final Bundle typeArguments = new Bundle();
    PaymentPreferenceType selectedPaymentPreferenceType = null;
    String selectedPaymentPreferenceTypeExtra =
        getIntent().getStringExtra(
            SELECTED_PAYMENT_PREFERENCE_TYPE_EXTRA);
    // A missing extra leaves the type null. A present extra must exactly match a
    // PaymentPreferenceType constant name, or valueOf throws IllegalArgumentException.
    if (selectedPaymentPreferenceTypeExtra != null) {
      selectedPaymentPreferenceType = PaymentPreferenceType
          .valueOf(selectedPaymentPreferenceTypeExtra);
    }

    // typeArguments is a new, empty bundle; setTypeArguments receives it together with the type,
    // which may be null.
    fragment.setTypeArguments(typeArguments, selectedPaymentPreferenceType);
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransaction supportFragmentTransaction = supportFragmentManager
        .beginTransaction();
    androidx.fragment.app.FragmentTransaction backStackRecord = (androidx.fragment.app.FragmentTransaction) supportFragmentTransaction;
    // Operation 1 adds the fragment.
    backStackRecord.add(IdRes.levelup_activity_content, fragment,
        AbstractSelectPaymentPreferenceFragment.class.getName());
    // The tag is the abstract parent's class name, not the subclass's.
    backStackRecord.commit();
  }

  /** Payment preference fragment that finishes its activity. */
  public static final class SelectPaymentPreferenceFragmentImpl extends
      AbstractSelectPaymentPreferenceFragment {

    @Override
    public void onPreferenceSaved() {
      // The screen closes as soon as the fragment reports that the preference was saved.
      requireActivity().finish();

    }
  }
}
