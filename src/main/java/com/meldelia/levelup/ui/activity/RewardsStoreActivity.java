/*
 * Hosts the rewards store on one screen: on first creation it sets the layout and adds a single
 * RewardsStoreFragment to the content container, tagged with the fragment's class name.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.rewards.RewardsStoreFragment;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.main.core.ui.activity.BaseActivity;

/** Single-fragment activity to show the rewards store. */
public final class RewardsStoreActivity extends BaseActivity {
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.levelup_activity_reward_store);

    // On recreation the fragment manager restores the fragment added earlier, so adding another
    // here would put a second copy in the container.
    if (savedInstanceState != null) {
      return;
    }

    final RewardsStoreFragment fragment = new RewardsStoreFragment();
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransaction supportFragmentTransaction = supportFragmentManager
        .beginTransaction();
    androidx.fragment.app.FragmentTransaction backStackRecord = (androidx.fragment.app.FragmentTransaction) supportFragmentTransaction;
    // Operation 1 adds the fragment.
    backStackRecord.add(IdRes.levelup_activity_content, fragment,
        RewardsStoreFragment.class.getName());
    // commit schedules the add rather than running it at once, so the fragment appears only when
    // the transaction executes.
    backStackRecord.commit();
  }
}
