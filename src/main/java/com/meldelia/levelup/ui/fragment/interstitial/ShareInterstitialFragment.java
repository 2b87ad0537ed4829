/*
 * Builds the share interstitial: one button under the base title and callout calls share. share
 * joins the action's message and url into one plain-text string and sends it through the system
 * chooser. actionString pulls a named primitive value out of the action JSON.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.Interstitial;

import app.resources.strings.StringResourceIds;

/**
 * An interstitial that asks the user to share (the action's {@code message} and {@code url}): a
 * button opens the system share sheet.
 */
public class ShareInterstitialFragment extends AbstractInterstitialFragment {

    @Override
    public int getTitleRes() {
        return StringResourceIds.levelup_title_share_interstitial;
    }

    @Override
    public int getCalloutRes() {
        return StringResourceIds.levelup_callout_share_interstitial;
    }

    @Override
    public void onCreateContent(@NonNull final LinearLayout content) {
        final Button share = new Button(requireContext());
        // The button reuses the title string as its label.
        share.setText(StringResourceIds.levelup_title_share_interstitial);
        share.setOnClickListener(view -> share());
        content.addView(share);
    }

    /** Opens the share sheet with the interstitial's message and link. */
    void share() {
        final Interstitial interstitial = getInterstitial();
        final String message = actionString(interstitial, "message");
        final String url = actionString(interstitial, "url");
        final StringBuilder text = new StringBuilder();
        // An empty or missing message falls back to the interstitial's callout text.
        text.append(TextUtils.isEmpty(message) ? interstitial.getCalloutText() : message);
        if (!TextUtils.isEmpty(url)) {
            // The space is added only when some text precedes the url. For example, message "Try
            // this" and url u give "Try this u", while an empty start gives just u.
            text.append(text.length() > 0 ? " " : "").append(url);
        }
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // createChooser shows the system sheet each time, titled with the same string as the
        // button.
        startActivity(Intent.createChooser(send, getString(StringResourceIds.levelup_title_share_interstitial)));
    }

    @Nullable
    private static String actionString(@NonNull final Interstitial interstitial, @NonNull final String name) {
        final JsonObject action = interstitial.getActionJson();
        // An interstitial with no action JSON yields null for every name.
        if (action == null) {
            return null;
        }
        final JsonElement value = action.get(name);
        // Returns null when the key is absent or its value is an object, array or JSON null. A
        // number or boolean comes back as its string form.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
