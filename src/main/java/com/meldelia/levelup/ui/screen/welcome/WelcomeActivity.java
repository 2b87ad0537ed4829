/*
 * Activity for the welcome screen that sets the welcome layout after the base activity's creation,
 * with its @Injectable annotation naming WelcomeModuleList as the source of its dependency
 * modules.
 */
package com.meldelia.levelup.ui.screen.welcome;

import android.os.Bundle;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.R;
import app.sdk.lib.ui.base.LevelUpActivity;
import com.meldelia.levelup.ui.screen.welcome.di.WelcomeModuleList;

@Injectable(moduleListClass = WelcomeModuleList.class)
public final class WelcomeActivity extends LevelUpActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.levelup_activity_welcome);
  }
}
