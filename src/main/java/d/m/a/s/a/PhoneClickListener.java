package d.m.a.s.a;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.ContactSupportFaqActivity;

/**
 * Opens the dialer on the phone number of the user's last order's location.
 */
public final class PhoneClickListener implements View.OnClickListener {

    @NonNull
    private final ContactSupportFaqActivity activity;

    @NonNull
    private final String phoneNumber;

    /**
     * @param activity the contact screen.
     * @param phoneNumber the number to dial.
     */
    public PhoneClickListener(@NonNull final ContactSupportFaqActivity activity,
            @NonNull final String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(final View view) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(phoneNumber))));
    }
}
