package com.meldelia.levelup.ui.fragment.interstitial;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.util.Key;
import network.upload.ApiRequest;

/**
 * A screen shown after an order (an {@link Interstitial}, e.g. a feedback question or a link):
 * its title and callout text, then what the subclass adds ({@link #onCreateContent}). The
 * interstitial and the order's uuid come in the arguments ({@link #initArguments}).
 */
public abstract class AbstractInterstitialFragment extends Fragment {

    public static final String interstitialKey = Key.arg(AbstractInterstitialFragment.class, "interstitial");

    public static final String orderIdKey = Key.arg(AbstractInterstitialFragment.class, "orderId");

    /** The uuid of the order the interstitial follows. */
    @Nullable
    public String orderId;

    /**
     * @param args the arguments to fill and set.
     * @param interstitial the interstitial to show.
     * @param orderUuid the uuid of the order it follows.
     */
    public void initArguments(@NonNull final Bundle args, @NonNull final Interstitial interstitial,
                              @Nullable final String orderUuid) {
        args.putParcelable(interstitialKey, interstitial);
        args.putString(orderIdKey, orderUuid);
        setArguments(args);
    }

    /** @return the interstitial shown. */
    @NonNull
    public Interstitial getInterstitial() {
        final Bundle args = requireArguments();
        final Interstitial interstitial = args.getParcelable(interstitialKey);
        if (interstitial == null) {
            throw new IllegalStateException("Missing interstitial argument");
        }
        return interstitial;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = requireArguments().getString(orderIdKey);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        final int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        final TextView title = new TextView(requireContext());
        title.setText(getTitleRes());
        title.setTextAppearance(android.R.style.TextAppearance_Large);
        content.addView(title);

        final TextView callout = new TextView(requireContext());
        final String calloutText = getInterstitial().getCalloutText();
        if (TextUtils.isEmpty(calloutText)) {
            callout.setText(getCalloutRes());
        } else {
            callout.setText(calloutText);
        }
        content.addView(callout);

        onCreateContent(content);
        return content;
    }

    /** @return the title of this kind of interstitial. */
    @StringRes
    public abstract int getTitleRes();

    /** @return the callout shown when the interstitial has no callout text of its own. */
    @StringRes
    public abstract int getCalloutRes();

    /**
     * Adds the subclass's views under the title and callout.
     *
     * @param content the vertical layout of the screen.
     */
    public void onCreateContent(@NonNull final LinearLayout content) {
    }

    /**
     * @param request a request that answers the interstitial (e.g. the feedback).
     * @return a worker fragment that sends it and closes the screen once it succeeded.
     */
    @NonNull
    public LevelUpWorkerFragment<Parcelable> createWorkerFragment(@NonNull final ApiRequest request) {
        return LevelUpWorkerFragment.newInstance(request, new InterstitialSubmitCallback());
    }

    /** Closes the interstitial screen once its answer was sent. */
    public static final class InterstitialSubmitCallback extends AbstractSubmitRequestCallback<Parcelable> {

        public static final Parcelable.Creator<InterstitialSubmitCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(InterstitialSubmitCallback.class);

        public InterstitialSubmitCallback() {
        }

        public InterstitialSubmitCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(final FragmentActivity activity, final Parcelable result, final boolean isRetried) {
            activity.finish();
        }
    }
}
