/*
 * Scans barcodes with the camera and stores the first scan's text before moving on to the claim
 * screen. onCreate sets the layout and, on Android 6.0 and up, requests the camera permission if
 * it is missing; the answer arrives in onRequestPermissionsResult, matched by
 * CAMERA_PERMISSION_REQUEST. ScanFragment gives sound or vibration feedback, parses the scan,
 * inserts the text through the content resolver, starts the claim activity and finishes its
 * activity. If the camera cannot be used, it shows CameraBasicDialogFragment, and dismissing that
 * dialog also finishes the activity. The feedback object lives from onViewCreated to
 * onDestroyView.
 */
package com.meldelia.levelup.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

import com.meldelia.levelup.app.scan.ui.fragment.AbstractScanFragment;

import app.provider.ScanUris;
import app.mobile.core.scan.barcode.ui.feedback.ScanFeedback;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.util.IdGenerator;

import d.k.a.a.f.g.i_2;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.Result;

/**
 * Activity that scans codes with the camera.
 */
public class ScanActivity extends BaseActivity {

    /**
     * Dialog shown when the camera cannot be used.
     */
    public static final class CameraBasicDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            Context context = requireActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
            // The OK button has no listener, so pressing it only dismisses the dialog, and the
            // dismissal triggers onDismiss below.
            builder.setTitle(StringResourceIds.app_name);
            int string = StringResourceIds.levelup_error_dialog_msg_camera_framework_bug;
            builder.setMessage(string);
            builder.setPositiveButton(StringResourceIds.levelup_generic_ok, null);
            return builder.create();
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            super.onDismiss(dialog);

            final Activity activity = getActivity();
            // The fragment may already be detached when the dialog is dismissed; in that case
            // there is no activity to finish.
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * Fragment to handle camera.
     */

    public static class ScanFragment extends AbstractScanFragment {
        /**
         * Created in onViewCreated and cleared in onDestroyView, so it is null whenever the
         * fragment has no view.
         */
        public ScanFeedback feedback;
        /**
         * Set on the first result and never reset, so any later result reaching this fragment
         * instance is ignored.
         */
        public boolean resultHandled;

        @Override
        public void handleResult(final Result scanResult) {
            // The flag is checked and set before any other work, so a second result delivered
            // afterwards does nothing.
            if (!resultHandled) {
                resultHandled = true;

                // Play a sound and vibrate, depending on the ringer mode.
                if (null != feedback) {
                    if (null != feedback.mediaPlayer) {
                        final AudioManager audioManager = feedback.audioManager;
                        // Sound plays only in normal ringer mode; silent and vibrate modes stay
                        // quiet.
                        if (audioManager != null
                                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            feedback.mediaPlayer.start();
                        }
                    }

                    if (null != feedback.vibrator) {
                        final AudioManager audioManager = feedback.audioManager;
                        if (audioManager != null) {
                            final int ringerMode = audioManager.getRingerMode();
                            // Vibration runs for 200 ms in normal or vibrate mode but not in
                            // silent mode; a null audio manager skips both sound and vibration.
                            if (ringerMode == AudioManager.RINGER_MODE_NORMAL
                                    || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                                feedback.vibrator.vibrate(200L);
                            }
                        }
                    }
                }

                // Begin parsing the scanned barcode.
                // Parsers are tried in their listed order, and the first non-null result wins. If
                // no parser accepts the scan, a plain text result is built, so a code is still
                // recorded.
                final ParsedResult parseResult = ResultParser.parseResult(scanResult);

                /*
                 * Update the cache and show the claim screen.
                 */

                final String checkinCodeString = parseResult.getDisplayResult();

                // The parsed result's display text is inserted at the scan content URI before the
                // claim activity starts.
                requireContext().getContentResolver().insert(ScanUris.getContentUri(requireContext()),
                        ScanUris.toContentValues(checkinCodeString));

                // startActivity takes an Intent, so i_2.a must yield one here; it is given the
                // context and the claim activity string resource.
                startActivity(i_2.a(requireContext(),
                        StringResourceIds.levelup_activity_claim));
                // Finishing removes the scan screen from the back stack, so pressing back on the
                // claim screen does not return to the camera.
                requireActivity().finish();

            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            // The layout is inflated without attaching it to the container; the fragment manager
            // attaches the returned view.
            return inflater.inflate(LayoutRes.levelup_fragment_scan, container, false);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // Releasing the media player frees it, and nulling feedback makes handleResult skip
            // sound and vibration until onViewCreated builds a new one.
            if (null != feedback) {
                if (null != feedback.mediaPlayer) {
                    feedback.mediaPlayer.release();
                }

                feedback = null;
            }
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A new ScanFeedback is built for each view, matching the release in onDestroyView.
            feedback = new ScanFeedback(requireContext());
        }

        @Override
        public FrameLayout getPreviewContainer() {
            // Whatever i_2.a returns for the view and levelup_fragment_content is cast to
            // FrameLayout, so anything else throws ClassCastException.
            return (FrameLayout) i_2.a(getView(),
                    IdRes.levelup_fragment_content);
        }

        @Override
        public void onCameraUnavailable() {
            // Show the dialog unless it is already shown.
            if (null == requireFragmentManager()
                    .findFragmentByTag(CameraBasicDialogFragment.class.getName())) {
                final CameraBasicDialogFragment newDialogFragment = new CameraBasicDialogFragment();
                newDialogFragment.show(requireFragmentManager(),
                        CameraBasicDialogFragment.class.getName());
            }
        }
    }

    /**
     * Request ID for CAMERA permission (in 23+).
     */
    public static final int CAMERA_PERMISSION_REQUEST =
            IdGenerator.nextId();

    @Override
    public void onCreate(final Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(LayoutRes.levelup_activity_scan);
        setTitle(StringResourceIds.levelup_title_scan);

        // On 23 and above, request the camera permission if it has not been granted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
            final String[] permissions, final int[] grantResults) {
        if (CAMERA_PERMISSION_REQUEST == requestCode) {
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, is handled like a denial.
            if (grantResults.length <= 0
                    || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        // Show a Toast to tell the user what happened.
                       Toast.makeText(getApplicationContext(),
                               StringResourceIds.levelup_camera_permission_prompt,
                               Toast.LENGTH_LONG).show();
                    } else {
                       finish();
                    }
                }
            }
        }
    }
}
