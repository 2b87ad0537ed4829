/*
 * Runs the flow for claiming a scanned code. On first creation onCreate adds a ClaimFragment. Its
 * createWorkerFragment pairs the claim request with a ClaimSubmitCallback that carries the scan.
 * On success, parseBody builds a Claim from the JSON body and deletes the matching scan rows.
 * onSuccess then hands the claim to the fragment found by its class-name tag. On failure the
 * callback opens the claim failure screen with the response and finishes this activity.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractClaimFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import app.provider.ScanUris;
import app.resources.strings.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the main container activity for the code claiming flow
 */

public class ClaimActivity extends AppCompatActivity {

    /**
     * Fragment that leaves creating the worker for the claim request to this activity.
     */
    public static final class ClaimFragment
            extends com.meldelia.levelup.ui.fragment.AbstractClaimFragment {

        @Override
        public LevelUpWorkerFragment<?> createWorkerFragment(final ApiResponse request, final Scan scan) {
            // The scan travels with the callback so that parseBody can delete its rows once the
            // claim succeeds.
            return LevelUpWorkerFragment.newInstance(request, new ClaimSubmitCallback(scan));
        }

    }

    /**
     * Callback class to handle events from the server while claiming codes.
     */
    public static final class ClaimSubmitCallback
            extends AbstractSubmitRequestCallback<Claim> {
        /**
         * {@link Parcelable.Creator} implementation.
         */
        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<ClaimSubmitCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                        ClaimSubmitCallback.class);


        /**
         * The scan is written by writeToParcel and read back by the Parcel constructor.
         */
        public final Scan scan;

        public ClaimSubmitCallback(final Scan scan) {
            this.scan = scan;
        }

        public ClaimSubmitCallback(final Parcel in) {
            super(in);
            // Scan's class loader is passed so the parcel can unmarshal that Parcelable type.
            scan = in.readParcelable(Scan.class.getClassLoader());
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeParcelable(scan, flags);
        }

        /**
         * Opens the failure screen and finishes this activity.
         */
        @Override
        public void handleFailure(final FragmentActivity activity,
                                              final ApiResponse2 data,
                                              final boolean isAlreadySubmitted) {
            // The intent is built for the action named by the string resource. The response is
            // attached under the key ClaimFailureActivity reads.
            final Intent intent = AnalyticsHelper.newIntentForAction(activity,
                    activity.getString(R.string.levelup_activity_claim_failure));
            intent.putExtra(ClaimFailureActivity.responseExtra, data);
            activity.startActivity(intent);
            // Finishing takes the claim screen off the back stack, so leaving the failure screen
            // does not return to it.
            activity.finish();
        }

        @Override
        public Claim parseBody(final Context context,
                final ApiResponse2 data) throws JSONException {

            // A malformed body throws JSONException here, before the delete runs, so a failed
            // parse leaves the scan in place. The delete removes every row whose data column
            // equals this scan's data, which includes any duplicates.
            final Claim toReturn =
                    new ClaimJsonFactory().from(new JSONObject(data.body));

            //remove the now claimed scan
            context.getContentResolver().delete(
                    ScanUris.getContentUri(context),
                    String.format(Locale.US,
                            "%s = ?", "data"),
                    new String[]{
                            scan.getData()
                    });

            return toReturn;
        }

        @Override
        public void onSuccess(final FragmentActivity activity, final Claim result,
                final boolean isAlreadySubmitted) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();

            // Pass the claim on to the fragment.
            AbstractClaimFragment claimFragment = (ClaimFragment) fragmentManager
                    .findFragmentByTag(ClaimFragment.class.getName());

            // If no ClaimFragment is found under its tag, the parsed claim is not delivered.
            if (claimFragment != null) {
                claimFragment.onClaimReceived(result);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.levelup_title_claim);

        // The fragment is added only on first creation. After recreation the fragment manager
        // already holds it.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(0, new ClaimFragment(), ClaimFragment.class.getName());
            transaction.commit();
        }
    }
}
