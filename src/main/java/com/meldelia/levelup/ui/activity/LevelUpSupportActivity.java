package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.core.model.Ticket;
import com.meldelia.levelup.core.model.factory.json.TicketJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.resources.strings.ArrayRes;
import app.resources.strings.DimenRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.resources.strings.activity.CategorySelectedListener;
import app.resources.strings.activity.HoursUseCase;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.resources.strings.activity.SubmitClickListener;
import app.util.InputValidator;
import kotlin.collections.ArraysKt;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.RequestUtils;
import network.upload.request.factory.ApiRequestConfig;
import app.common.kit.base.util.helper.AnalyticsHelper;
import com.base.di.util.StringFormatter;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for showing individual FAQs and submitting support tickets for those
 * FAQs.
 */
public class LevelUpSupportActivity extends LevelUpActivity {

    public static final LevelUpSupportActivity noActivity = null;

    /**
     * Built with this activity so that spinner selections can be reported back to it, through
     * setSelectedCategoryIndex.
     */
    public final AdapterView.OnItemSelectedListener mCategorySelectedListener =
            new CategorySelectedListener(this);

    public BottomSheetDialog mBottomConfirmationDialog;

    /**
     * Spinner position of the chosen category. 0 is the prompt row and means no category has been
     * picked, which is also the value before any selection.
     */
    public int mSelectedCategoryIndex;

    /**
     * Views already looked up by {@link #findCachedView(int)}, keyed by ID.
     */
    public HashMap<Integer, View> mViewCache;

    /**
     * @return a String array of category keys that matches the key values. This
     *         should be in the same order as the selected index.
     */
    public final String[] getCategoryKeyNames() {
        // This array is indexed by spinner position in submitTicket, so it must have the same
        // length and order as levelup_ticket_category_key_values, prompt row included.
        final String[] categories = getResources().getStringArray(
                ArrayRes.levelup_ticket_category_key_names);
        return categories;
    }

    /**
     * @return the category spinner.
     */
    public final Spinner getCategorySpinner() {
        final Spinner spinner = (Spinner) findCachedView(IdRes.levelup_category_spinner);
        return spinner;
    }

    /**
     * @return the {@link EditText} containing the ticket's feedback.
     */
    public final EditText getFeedbackText() {
        final EditText text = (EditText) findCachedView(IdRes.levelup_faq_support_feedback_text);
        return text;
    }

    /**
     * @return the {@link TextView} containing the header's contents.
     */
    public final TextView getHeaderText() {
        final TextView textView = (TextView) findCachedView(IdRes.levelup_faq_header_text);
        return textView;
    }

    /**
     * @return the {@link TextView} containing the question's contents.
     */
    public final TextView getHeaderTitle() {
        final TextView textView = (TextView) findCachedView(IdRes.levelup_faq_header_title);
        return textView;
    }

    /**
     * @return the support ticket submit button.
     */
    public final Button getSubmitButton() {
        final Button button = (Button) findCachedView(IdRes.levelup_faq_support_submit_button);
        return button;
    }

    /**
     * @return the {@link SupportFaq} from the intent extras, if present,
     *         otherwise {@code null}.
     */
    public final SupportFaq getFaqFromIntent() {
        Intent intent = getIntent();

        // getIntent() can return null here, so both the intent and its extras are checked before
        // reading the FAQ.
        if (null == intent) {
            return null;
        } else {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                return extras.getParcelable(EXTRA_FAQ);
            } else {
                return null;
            }
        }
    }

    /**
     * @return {@code true} iff the "category" spinner for this ticket is
     *         present, but not selected.
     */
    public boolean isCategorySelectionMissing() {
        // A hidden spinner never counts as missing, so a ticket can then be submitted with index
        // 0.
        return View.VISIBLE == getCategorySpinner().getVisibility() && 0 == mSelectedCategoryIndex;
    }

    /**
     * Validate the feedback EditText.
     *
     * @return {@code true} if validation succeeded, {@code false} if it did
     *         not.
     */
    public boolean validateFeedback() {
        final TextView textView;
        final boolean ticketCategorySelected;
        // Blank feedback fails at once, so the category error is only shown once the feedback has
        // text.
        final boolean valid = InputValidator.isNotBlank(getFeedbackText());

        if (!valid) {
            return false;
        }

        ticketCategorySelected = !isCategorySelectionMissing();

        if (ticketCategorySelected) {
            return true;
        }

        // The error is set on the category_text row inside the spinner, and that row takes focus.
        // This is the same view ID the adapter fills with each category's text.
        textView = (TextView) AnalyticsHelper.getRequiredView(getCategorySpinner(),
                IdRes.category_text);

        textView.setError(getString(StringResourceIds.levelup_global_error_field_cannot_be_blank));

        textView.requestFocus();

        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view has to be set before the setup steps below, because they all look views
        // up by ID.
        setContentView(LayoutRes.levelup_activity_levelup_support);

        setupActionBar();
        showFaq();
        setupCategorySpinner();
        setupConfirmationDialog();
    }

    /**
     * Set up the support action bar.
     */
    public void setupActionBar() {
        final ActionBar supportActionBar = getSupportActionBar();

        if (null != supportActionBar) {
            supportActionBar.setTitle(StringResourceIds.levelup_title_faq_levelup_support);

            // Elevation is only applied on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportActionBar.setElevation(getResources().getDimension(
                        DimenRes.levelup_support_actionbar_elevation));
            }
        }
    }

    /**
     * Show the FAQ content if given.
     */
    public void showFaq() {
        final SupportFaq faq = getFaqFromIntent();

        if (null != faq) {
            getHeaderTitle().setText(faq.getQuestion());
            // When there is no FAQ, the header keeps whatever text the layout gives it.
            getHeaderText().setText(StringResourceIds.levelup_faq_support_header_text);
        }
    }

    /**
     * Set up the category {@link Spinner} for this ticket.
     */
    public void setupCategorySpinner() {
        final String[] categories;
        final List<String> mCategories;
        final ArrayAdapter<CharSequence> supportCategoryAdapter;

        // The spinner shows the key values, and row 0 acts as the prompt. The same positions index
        // getCategoryKeyNames() when a ticket is sent.
        categories = getResources().getStringArray(ArrayRes.levelup_ticket_category_key_values);

        mCategories = ArraysKt.asList(categories);

        supportCategoryAdapter = new SupportCategoryAdapter(this, mCategories,
                LayoutRes.levelup_ticket_category_item);
        supportCategoryAdapter.setDropDownViewResource(LayoutRes.levelup_ticket_category_item);

        getCategorySpinner().setAdapter(supportCategoryAdapter);
        // The listener is attached after the adapter, so selections are read against the adapter
        // that was just set.
        getCategorySpinner().setOnItemSelectedListener(mCategorySelectedListener);
    }

    /**
     * Set the click listener for the submit button and build the confirmation
     * dialog.
     */
    public void setupConfirmationDialog() {
        final View bottomSheetLayout;
        Button closeButton;

        getSubmitButton().setOnClickListener(getSubmitClickListener());

        // A theme of 0 lets the dialog take its theme from the context.
        mBottomConfirmationDialog = new BottomSheetDialog(this, 0);

        // The layout is inflated without a parent because the dialog becomes its parent in
        // setContentView.
        bottomSheetLayout = getLayoutInflater().inflate(
                LayoutRes.levelup_faq_support_bottom_dialog_confirmation, null);

        closeButton = (Button) bottomSheetLayout.findViewById(IdRes.levelup_faq_confirmation_button);

        closeButton.setOnClickListener(new HoursUseCase(this));

        getBottomConfirmationDialog().setContentView(bottomSheetLayout);
        // Back presses and outside taps do not close the sheet, so the confirmation button's
        // listener is the only way out.
        getBottomConfirmationDialog().setCancelable(false);
    }

    /**
     * @return submit click listener object
     */
    public View.OnClickListener getSubmitClickListener() {
        return new SubmitClickListener(this);
    }

    /**
     * Show the confirmation dialog.
     */
    public void showConfirmationDialog() {
        getBottomConfirmationDialog().show();
    }

    /**
     * Submit a support request with the given feedback, the selected category
     * and information about the device.
     */
    public void submitTicket() {
        // Get the visible portions of the data model based on what the user
        // said.
        final Ticket ticket;
        final ApiRequestConfig api;
        final ApiRequest request;
        final String feedbackText = getFeedbackText().getText().toString();
        final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Each field goes on its own line and the text starts with a newline. The result looks
        // like "\nBrand:x\nDevice:y...\nMobile Network (MCC+MNC):<operator>".
        final StringBuilder sb = new StringBuilder("\nBrand:").append(android.os.Build.BRAND)
                .append("\nDevice:").append(android.os.Build.DEVICE).append("\nDisplay:")
                .append(android.os.Build.DISPLAY).append("\nFingerprint:")
                .append(android.os.Build.FINGERPRINT).append("\nHardware:")
                .append(android.os.Build.HARDWARE).append("\nID:").append(android.os.Build.ID)
                .append("\nManufacturer:").append(android.os.Build.MANUFACTURER).append("\nModel:")
                .append(android.os.Build.MODEL).append("\nProduct:")
                .append(android.os.Build.PRODUCT).append("\nTags:").append(android.os.Build.TAGS)
                .append("\nType:").append(android.os.Build.TYPE).append("\nUser:")
                .append(android.os.Build.USER).append("\nVersion.Release:")
                .append(android.os.Build.VERSION.RELEASE).append("\nMobile Network (MCC+MNC):")
                .append(tm.getNetworkOperator());

        // For feedback "Hi" the body becomes "Hi\n\n---\n<app info>\nAcme UISDK
        // Version:1.0\nAndroid Build Info\n---\nBrand:...", so the user's text always comes first.
        final String ticketBodyWithBuildInfo = feedbackText + StringFormatter.format(
                "\n\n---\n%s\nAcme UISDK Version:%s\nAndroid Build Info\n---%s",
                RequestUtils.getAppInfoText(getApplicationContext()), "1.0", sb.toString());

        // The spinner position is mapped to the key name at the same index, so the two resource
        // arrays must stay aligned.
        final String selectedCategory = getCategoryKeyNames()[mSelectedCategoryIndex];

        ticket = new Ticket(ticketBodyWithBuildInfo, selectedCategory);

        api = new ApiRequestConfig(this, new CacheRetriever());

        // This is a POST to the v14 "tickets" endpoint, with the ticket serialized as JSON for the
        // body.
        request = new ApiRequest(api.context, HttpMethod.POST, "v14", "tickets", null,
                new TicketJsonFactory().toRequestSerializer(ticket), api.retriever);

        // The request runs in a worker fragment. SupportTicketSubmitCallback shows the
        // confirmation dialog once the request succeeds.
        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), request,
                new SupportTicketSubmitCallback());
    }

    public final void setSelectedCategoryIndex(final int selectedCategoryIndex) {
        mSelectedCategoryIndex = selectedCategoryIndex;
    }

    /**
     * Finds a view by ID, remembering it for later lookups.
     *
     * @param resId the view's ID.
     * @return the view, or {@code null} if there is none.
     */
    public View findCachedView(final int resId) {
        // The cache is created on the first lookup.
        if (mViewCache == null) {
            mViewCache = new HashMap<>();
        }

        View view = mViewCache.get(resId);

        // A null result is stored but looked up again on every call, because get() then returns
        // null. An ID that is not found is never cached as found.
        if (view == null) {
            view = findViewById(resId);
            mViewCache.put(resId, view);
        }

        return view;
    }

    public final BottomSheetDialog getBottomConfirmationDialog() {
        return mBottomConfirmationDialog;
    }

    /**
     * The {@link ArrayAdapter} implementation for the category spinner.
     */
    protected static class SupportCategoryAdapter extends ArrayAdapter<CharSequence> {

        /**
         * Constructor.
         *
         * @param context the parent context.
         * @param objects a list of objects to set as the content on the {@link Spinner}.
         * @param textViewResourceId the layout resource ID of a list item.
         */
        @SuppressWarnings("unchecked")
        public SupportCategoryAdapter(final Context context,
                final List<? extends CharSequence> objects, final int textViewResourceId) {

            // Each row's text is placed in the category_text view of the given layout.
            super(context, textViewResourceId, IdRes.category_text, (List<CharSequence>) objects);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getDropDownView(final int position, final View v,
                final ViewGroup parent) {

            // Row 0 is replaced by an empty View so the prompt cannot be picked from the list.
            if (0 == position) {
                // The first row is the category prompt, which is not shown in
                // the drop-down list.
                return new View(getContext());

            } else {
                // Always build a new view instead of reusing the given one.
                View view = super.getDropDownView(position, null, parent);
                return view;
            }
        }
    }

    /**
     * A {@link AbstractSubmitRequestCallback} that shows the confirmation dialog
     * when the request is successful.
     */
    protected static class SupportTicketSubmitCallback extends
            AbstractSubmitRequestCallback<Parcelable> {

        /**
         * Parcelable requires a CREATOR; this one rebuilds the callback from the marker written in
         * writeToParcel.
         */
        public static final Parcelable.Creator CREATOR = new ParcelCreator();

        public SupportTicketSubmitCallback() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onSuccess(final FragmentActivity activity,
                final Parcelable resultData, final boolean ticketsExist) {

            // The cast means this callback may only be used with a LevelUpSupportActivity. With
            // any other activity it throws ClassCastException.
            final LevelUpSupportActivity supportActivity = (LevelUpSupportActivity) activity;

            supportActivity.showConfirmationDialog();
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {

            // The callback has no state. This value is only a presence marker that
            // createFromParcel checks.
            parcel.writeInt(1);
        }

        /**
         * Parcel object creator.
         */
        public static final class ParcelCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(final Parcel parcel) {
                // A nonzero marker gives a new callback and 0 gives null.
                if (0 != parcel.readInt()) {
                    return new SupportTicketSubmitCallback();
                } else {
                    return null;
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public final Object[] newArray(final int size) {
                return new SupportTicketSubmitCallback[size];
            }
        }
    }

    /**
     * Extra for a {@link SupportFaq} result.
     */
    public static final String EXTRA_FAQ;

    static {
        // putFaq and getFaqFromIntent both use this key, so they always agree on it.
        EXTRA_FAQ = AnalyticsHelper.extra(LevelUpSupportActivity.class, "faq");
    }

    /**
     * Adds the faq to the intent.
     *
     * @param intent The intent to add the faq to
     * @param supportFaq The {@link SupportFaq} to add.
     */
    public static final void putFaq(final Intent intent, final SupportFaq supportFaq) {
        intent.putExtra(EXTRA_FAQ, supportFaq);
    }
}
