package d.m.a.s.a;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.shared.android.app.helper.util.AnalyticsHelper;

import app.resources.strings.R;

/**
 * Opens the support screen from the fragment whose button was clicked.
 */
public final class SupportClickListener implements View.OnClickListener {

    @NonNull
    private final Fragment fragment;

    /**
     * @param fragment the fragment showing the support button.
     */
    public SupportClickListener(@NonNull final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.startActivity(AnalyticsHelper.createIntent(fragment.requireContext(),
                fragment.getString(R.string.levelup_activity_support)));
    }
}
