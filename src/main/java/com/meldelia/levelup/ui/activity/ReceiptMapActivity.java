package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.model.Location;

import d.k.a.a.f.g.i_2;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;

/**
 * Show the user the locations on a map. When a user selects a location on the map, allow them
 * to scan a receipt for points at that location.
 */
public class ReceiptMapActivity extends LocationsMapActivity {
    /**
     * A request code to scan receipts to submit as loyalty.
     */
    public static final int scanReceiptRequestCode = IdGenerator.nextId();
    /**
     * Key that represents the text to display on the "You Missed" message in the details
     * fragment.
     */
    public static final String missedPointsExtra
            = i_2.b(
            LevelUpSupportActivity.class, "missed_points");

    /**
     * Put extras for a new {@link ReceiptMapActivity} Intent.
     * @param missedPointText The text to display on the "You Missed" message in the details
     *        fragment.
     * @param intent The Intent to put the extras onto
     */
    public static final void putMissedPoints(Intent intent,
            String missedPointText) {
        intent.putExtra(missedPointsExtra, missedPointText);
    }

    /**
     * Only results from the scan receipt request are handled, and other result codes are ignored.
     * A successful scan passes RESULT_OK up and closes the map. A cancel clears the selected
     * location.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == scanReceiptRequestCode) {
            switch (resultCode) {
                case RESULT_OK:
                    setResult(resultCode);
                    finish();
                    break;
                case RESULT_CANCELED:
                    mLocationsDisplayPresenter.selectedLocation = null;
                    break;
            }
        }
    }

    /**
     * Selecting a location opens the receipt scanner for it. The launch intent must carry
     * missedPointsExtra. Without it, this throws instead of opening the scanner.
     */
    @Override
    public void showLocationDetails(Location location, float distance) {
        Intent intent = i_2.a(
                this,
                getString(StringResourceIds.levelup_activity_scan_receipt));

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Bundle extras = launchIntent.getExtras();
            if (extras != null) {
                String missedPointText = extras.getString(missedPointsExtra);
                if (missedPointText != null) {
                    ScanReceiptActivity.Companion.putReceiptExtras(intent, location, missedPointText);
                    startActivityForResult(intent, scanReceiptRequestCode);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("Intent is missing EXTRA_MISSED_POINTS_TEXT");
    }
}
