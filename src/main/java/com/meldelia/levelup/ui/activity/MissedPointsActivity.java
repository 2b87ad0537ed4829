/*
 * Shows the missed-points screen and wires the points field and the next button to their
 * listeners. When the result check in FaqLandingActivity accepts a returned result, the activity
 * passes that result code back to its own caller and finishes. Views are fetched through a lazily
 * created id-to-view map.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import app.main.core.ui.R;
import app.main.core.ui.activity.BaseActivity;
import app.main.core.ui.activity.NextClickListener;
import app.main.core.ui.activity.PointsClickListener;

import java.util.HashMap;

/**
 * Displays information about missed hybrid points.
 */
public class MissedPointsActivity extends BaseActivity {

    private HashMap _$_findViewCache;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the check passes, this activity's own launching intent is returned as the data,
        // with the received result code.
        if (FaqLandingActivity.isMissedPointsResultOk(requestCode, resultCode)) {
            setResult(resultCode, getIntent());
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_faq_missed_points);
        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle((CharSequence) null);
            // Elevation is set only on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                actionBar.setElevation(0f);
            }
        }

        final EditText numberInput = findPointsEditText();
        numberInput.setOnClickListener(new PointsClickListener(this));

        final Button missedPointsNextButton =
                (Button)findCachedViewById(R.id.levelup_faq_missed_points_next_button);
        missedPointsNextButton.setOnClickListener(new NextClickListener(this));
    }

    public final EditText findPointsEditText() {
        final EditText numberInput = (EditText)findCachedViewById(R.id.levelup_faq_missed_points_text);
        return numberInput;
    }

    /**
     * Lazily creates the map, then returns the cached view or looks it up and stores it. A null
     * lookup is stored too, but reads back as null, so a missing view is looked up again on every
     * call.
     */
    public View findCachedViewById(final int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
        }

        return view;
    }
}
