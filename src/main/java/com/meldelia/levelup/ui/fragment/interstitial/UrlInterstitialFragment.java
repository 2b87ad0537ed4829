package com.meldelia.levelup.ui.fragment.interstitial;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.fragment.DeepLinkFragment;

import app.resources.strings.StringResourceIds;
import app.ui.interstitial.listeners.UrlInterstitialClickListener;

/**
 * An interstitial with a link ("url": a web page; "navigation": a screen of the app): a button
 * opens it.
 */
public class UrlInterstitialFragment extends AbstractInterstitialFragment {

    /**
     * @return true if the interstitial has a link, and a "navigation" link names a screen the app
     * opens (see {@link DeepLinkFragment#isSupportedHost}).
     */
    public static boolean canOpen(@NonNull final Context context, @NonNull final Interstitial interstitial) {
        final Interstitial.Action action = interstitial.getAction();
        if (!(action instanceof Interstitial.UrlAction)) {
            return false;
        }
        final String url = ((Interstitial.UrlAction) action).getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return !"navigation".equals(interstitial.getType())
                || DeepLinkFragment.isSupportedHost(context, Uri.parse(url));
    }

    @Override
    public int getTitleRes() {
        return StringResourceIds.levelup_title_url_interstitial;
    }

    @Override
    public int getCalloutRes() {
        return StringResourceIds.levelup_callout_url_interstitial;
    }

    @Override
    public void onCreateContent(@NonNull final LinearLayout content) {
        final Button open = new Button(requireContext());
        open.setText(StringResourceIds.levelup_url_interstitial_button_text);
        open.setOnClickListener(new UrlInterstitialClickListener(this));
        content.addView(open);
    }
}
