package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.factory.json.PaymentOptionsSummaryJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceDetailsFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.PaymentPreferenceRequestFactory;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import lib.mobile.android.ui.activity.PaymentOptionPageChangeListener;
import lib.mobile.android.ui.adapter.BasePagerAdapter;
import app.ui.widget.MissingViewException;

import java.util.List;

/**
 * Allows the user to select from the payment preference types retrieved from the server.
 */
public class SelectPaymentPreferenceAutoReloadActivity extends BaseActivity {

	/**
	 * A string extra holding the name of the initially selected {@link PaymentPreferenceType}.
	 * @see #putSelectedPaymentPreferenceType(Intent,
	 *      com.meldelia.levelup.core.model.PaymentPreferenceType)
	 */
	@NonNull
	public static final String EXTRA_SELECTED_PAYMENT_PREFERENCE_TYPE = AnalyticsHelper.createExtraKey(
			SelectPaymentPreferenceAutoReloadActivity.class, "selectedPaymentPreferenceType"); //$NON-NLS-1$

	/**
	 * The payment options summary state key.
	 */
	@NonNull
	private static final String STATE_PAYMENT_OPTIONS_SUMMARY = AnalyticsHelper.createStateKey(
			SelectPaymentPreferenceAutoReloadActivity.class, "paymentOptionsSummary"); //$NON-NLS-1$

	/**
	 * The selected payment preference type state key.
	 */
	@NonNull
	private static final String STATE_SELECTED_PAYMENT_PREFERENCE_TYPE = AnalyticsHelper.createStateKey(
			SelectPaymentPreferenceAutoReloadActivity.class, "selectedPaymentPreferenceType"); //$NON-NLS-1$

	/**
	 * Loads the payment options summary and populates the activity with it.
	 */
	private static final class PaymentOptionsSummaryWorkerCallback extends
			AbstractRetryingRefreshCallback<PaymentOptionsSummary> {

		/**
		 * The parcel creator.
		 */
		@NonNull
		public static final Parcelable.Creator<PaymentOptionsSummaryWorkerCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(PaymentOptionsSummaryWorkerCallback.class);

		/**
		 * @param request the request to run
		 */
		PaymentOptionsSummaryWorkerCallback(@NonNull final ApiRequest request) {
			// The class name is the name for every instance of this callback.
			super(request, PaymentOptionsSummaryWorkerCallback.class.getName());
		}

		/**
		 * Unparceling constructor, needed to include this as part of the instance state.
		 * 
		 * @param in the parcel
		 */
		public PaymentOptionsSummaryWorkerCallback(@NonNull final Parcel in) {
			super(in);
		}

		@NonNull
		@Override
		public PaymentOptionsSummary parseBody(@NonNull final Context context, @NonNull final ApiResponse2 response) throws LevelUpWorkerFragment.ResponseException, org.json.JSONException {
			// A response with no body cannot be parsed, so it fails as a ResponseException instead
			// of reaching the JSON factory.
			final String body = response.body;

			if (body == null) {
				throw new LevelUpWorkerFragment.ResponseException(response, null);
			}

			return new PaymentOptionsSummaryJsonFactory().from(body);
		}

		@Override
		public void onSuccess(@NonNull final FragmentActivity activity, @NonNull final PaymentOptionsSummary value, final boolean isStaleData) {
			// The cast holds only while this callback is added by this activity; any other host
			// activity throws ClassCastException.
			SelectPaymentPreferenceAutoReloadActivity typedActivity = (SelectPaymentPreferenceAutoReloadActivity) activity;

			// The summary must be stored before populateOptions, which does nothing while the
			// field is null.
			typedActivity.paymentOptionsSummary = value;
			typedActivity.populateOptions();
		}
	}

	/**
	 * Pager adapter over the options of the payment options summary.
	 */
	public class PaymentOptionPagerAdapter extends BasePagerAdapter {

		/**
		 * <code>true</code> if selection of preload payment options is enabled by the
		 * {@code levelup_enable_payment_preference_selection_auto_reload} resource boolean,
		 * <code>false</code> otherwise.
		 */
		private final boolean preloadSelectionEnabled;

		/**
		 * @param fragmentManager used by the parent class
		 */
		public PaymentOptionPagerAdapter(@NonNull final FragmentManager fragmentManager) {

			super(fragmentManager);

			Resources resources = SelectPaymentPreferenceAutoReloadActivity.this.getResources();
			// The flag is read once per adapter. A new adapter is built on every populateOptions
			// call, so each binding picks up the current resource value.
			this.preloadSelectionEnabled = resources.getBoolean(BoolRes.levelup_enable_payment_preference_selection_auto_reload);
		}

		@Override
		public int getCount() {

			final PaymentOptionsSummary paymentOptionsSummary = SelectPaymentPreferenceAutoReloadActivity.this.paymentOptionsSummary;

			// The adapter is installed only by populateOptions after a null check, and the field
			// is never set back to null, so the summary is non-null here.
			return paymentOptionsSummary.getOptions().size();
		}

		/**
		 * @param position the page, one option of the summary.
		 * @return the auto reload page for a selectable preload option, else the option's details.
		 */
		@NonNull
		@Override
		public androidx.fragment.app.Fragment getItem(final int position) {
			final PaymentPreferenceType type = getOptionAt(position);
			if (isPreloadSelectable(type)) {
				return new SelectPaymentPreferenceAutoReloadImpl();
			}
			final SelectPaymentPreferenceDetailsFragmentImpl details = new SelectPaymentPreferenceDetailsFragmentImpl();
			details.putArguments(new Bundle(), SelectPaymentPreferenceAutoReloadActivity.this.paymentOptionsSummary, type);
			return details;
		}

		/**
		 * @param position the position in this adapter ({@link #getCount() above}), which
		 *        corresponds to the {@link SelectPaymentPreferenceAutoReloadActivity
		 *        SelectPaymentPreferenceAutoReloadActivity}'s
		 *        {@link com.meldelia.levelup.core.model.PaymentOptionsSummary#getOptions() payment
		 *        options summary options}
		 * @return the option
		 */
		@NonNull
		private PaymentPreferenceType getOptionAt(final int position) {

			final PaymentOptionsSummary paymentOptionsSummary = SelectPaymentPreferenceAutoReloadActivity.this.paymentOptionsSummary;

			// The position must be in [0, getCount()), or List.get throws
			// IndexOutOfBoundsException.
			return paymentOptionsSummary.getOptions().get(position);
		}

		/**
		 * @param preferenceType the option to test for preload selection
		 * @return <code>true</code> if the given option is enabled, <code>false</code> otherwise
		 */
		private boolean isPreloadSelectable(@NonNull final PaymentPreferenceType preferenceType) {
			// Both the resource flag and the PRELOAD type are required; every other type is never
			// preload-selectable.
			return this.preloadSelectionEnabled && (preferenceType == PaymentPreferenceType.PRELOAD);
		}
	}

	/**
	 * Finishes the activity with {@link Activity#RESULT_OK}.
	 */
	public static final class SelectPaymentPreferenceAutoReloadImpl extends SelectPaymentPreferenceAutoReloadFragment {

		/**
		 * Creates an instance.
		 */
		public SelectPaymentPreferenceAutoReloadImpl() {
			super();
		}

		@Override
		public void refresh() {
			// The cast holds only while this fragment is hosted by
			// SelectPaymentPreferenceAutoReloadActivity.
			final SelectPaymentPreferenceAutoReloadActivity parentActivity = (SelectPaymentPreferenceAutoReloadActivity) this.requireActivity();
			finishWithResultOk(parentActivity);
		}
	}

	/**
	 * Finishes the activity with {@link Activity#RESULT_OK}.
	 */
	public static final class SelectPaymentPreferenceDetailsFragmentImpl extends SelectPaymentPreferenceDetailsFragment {

		/**
		 * Creates an instance.
		 */
		public SelectPaymentPreferenceDetailsFragmentImpl() {
			super();
		}

		@Override
		public void onSubmitSuccess() {
			// The cast holds only while this fragment is hosted by
			// SelectPaymentPreferenceAutoReloadActivity.
			final SelectPaymentPreferenceAutoReloadActivity parentActivity = (SelectPaymentPreferenceAutoReloadActivity) this.requireActivity();
			finishWithResultOk(parentActivity);
		}
	}

	/**
	 * The payment options summary.
	 * 
	 * @see #populateOptions()
	 */
	@Nullable
	private PaymentOptionsSummary paymentOptionsSummary;

	/**
	 * The button for the first option.
	 */
	private Button firstOptionButton;

	/**
	 * The button for the second option.
	 */
	private Button secondOptionButton;

	/**
	 * The currently selected option, or {@code null} if none is selected yet.
	 * 
	 * @see #selectOption(int)
	 */
	@Nullable
	private PaymentPreferenceType selectedPaymentPreferenceType;

	/**
	 * @see #updateButtonStates()
	 * @see #selectOption(int)
	 */
	private ViewPager viewPager;

	/**
	 * @param intent the intent to modify
	 * @param paymentPreferenceType the type to put, or {@code null} to put nothing
	 */
	public static void putSelectedPaymentPreferenceType(@NonNull final Intent intent, @Nullable final PaymentPreferenceType paymentPreferenceType) {
		// A null type adds no extra, so onCreate starts with no selection. The enum name is stored
		// because onCreate restores it with valueOf.
		if (paymentPreferenceType != null) {
			intent.putExtra(EXTRA_SELECTED_PAYMENT_PREFERENCE_TYPE, paymentPreferenceType.name());
		}
	}

	/**
	 * Adds the given option to the given button.
	 * 
	 * @param type the option
	 * @param button the button to fill
	 */
	private void bindOptionButton(@NonNull final PaymentPreferenceType type, @NonNull final Button button) {
		// 0 means "no title found". The cases below rely on the declaration order of
		// PaymentPreferenceType, so reordering its constants would mislabel the buttons.
		int titleId = 0;

		// Cases are the ordinals of the payment preference types.
		switch (type.ordinal()) {
			case 0: {
				titleId = StringResourceIds.levelup_select_payment_preference_instant_billing_option_text;
				break;
			}
			case 1: {
				titleId = StringResourceIds.levelup_select_payment_preference_monthly_billing_option_text;
				break;
			}
			case 2: {
				titleId = StringResourceIds.levelup_select_payment_preference_preload_option_text;
				break;
			}
			default: {
				// Unknown option type; the button text is left unchanged.
				(new Object[1])[0] = type;
			}
		}

		// The type is kept as the tag so updateButtonStates and populateOptions can compare it by
		// identity with the selection.
		button.setTag(type);

		// An unknown type leaves titleId at 0, and the button keeps the text it already has.
		if (titleId != 0) {
			button.setText(titleId);
		}

		button.setVisibility(View.VISIBLE);

		// With no type from the intent or saved state, the first bound option becomes the
		// selection. For example, options [MONTHLY, PRELOAD] with no extra select MONTHLY.
		if (this.selectedPaymentPreferenceType == null) {
			this.selectedPaymentPreferenceType = type;
		}
	}

	/**
	 * @param parent the parent activity
	 */
	private static void finishWithResultOk(@NonNull final SelectPaymentPreferenceAutoReloadActivity parent) {
		// The result must be set before finish so it reaches the caller.
		parent.setResult(Activity.RESULT_OK);
		parent.finish();
	}

	/**
	 * Binds the loaded options to the buttons and the view pager.
	 */
	private void populateOptions() {
		// Runs from onCreate and from onSuccess; it does nothing until the summary has been loaded
		// or restored.
		if (this.paymentOptionsSummary != null) {
			viewPager.setAdapter(new PaymentOptionPagerAdapter(getSupportFragmentManager()));

			final List<PaymentPreferenceType> options = this.paymentOptionsSummary.getOptions();
			final int optionsCount = options.size();

			// Only the first two options get buttons. With a single option, the second button
			// keeps its layout visibility and a null tag.
			if (optionsCount > 0) {
				bindOptionButton(options.get(0), this.firstOptionButton);
			}

			if (optionsCount > 1) {
				bindOptionButton(options.get(1), this.secondOptionButton);
			}

			// Runs after binding, because button states are derived from the tags set there.
			updateButtonStates();

			// The tag and the selection are enum constants, so an identity comparison is enough.
			if (this.secondOptionButton.getTag() == this.selectedPaymentPreferenceType) {

				// Show the second page if it is selected. Otherwise, the first one is shown by
				// default.
				this.viewPager.setCurrentItem(1);
			}
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.levelup_activity_select_payment_preference_auto_reload);
		setTitle(StringResourceIds.levelup_title_select_payment_preference_auto_reload);

		// The extra is read only on first creation; afterwards the saved state wins. valueOf
		// throws IllegalArgumentException for a name that matches no constant.
		if (savedInstanceState == null) {
			final String selectedPaymentPreferenceIntentExtra = this.getIntent().getStringExtra(EXTRA_SELECTED_PAYMENT_PREFERENCE_TYPE);

			this.selectedPaymentPreferenceType = selectedPaymentPreferenceIntentExtra != null ? PaymentPreferenceType.valueOf(selectedPaymentPreferenceIntentExtra) : null;

			// Load the payment options summary; its options are bound to the buttons once it
			// arrives.
			final ApiRequest request = new PaymentPreferenceRequestFactory(this, new CacheRetriever()).buildGetRequest();

			// The load is started only on first creation; a recreated activity takes the summary
			// from saved state.
			LevelUpWorkerFragment.addFragment(this.getSupportFragmentManager(), request, new PaymentOptionsSummaryWorkerCallback(request));
		} else {
			final String selectedPaymentPreferenceSavedInstanceStateValue = savedInstanceState.getString(STATE_SELECTED_PAYMENT_PREFERENCE_TYPE);

			this.selectedPaymentPreferenceType = selectedPaymentPreferenceSavedInstanceStateValue != null ? PaymentPreferenceType.valueOf(selectedPaymentPreferenceSavedInstanceStateValue)
					: null;
			// The restored summary is null if the load had not finished when the state was saved.
			this.paymentOptionsSummary = savedInstanceState.getParcelable(STATE_PAYMENT_OPTIONS_SUMMARY);
		}

		// The buttons and the pager must be looked up before populateOptions, which uses all
		// three.
		final View button1 = this.findViewById(android.R.id.button1);
		if (button1 == null) {
			throw new MissingViewException(this, android.R.id.button1);
		}
		this.firstOptionButton = (Button) button1;
		// A button's index is the option index it selects, matching the pager page.
		this.firstOptionButton.setOnClickListener(view -> selectOption(0));

		final View button2 = this.findViewById(android.R.id.button2);
		if (button2 == null) {
			throw new MissingViewException(this, android.R.id.button2);
		}
		this.secondOptionButton = (Button) button2;
		this.secondOptionButton.setOnClickListener(view -> selectOption(1));

		final View viewPager = this.findViewById(IdRes.levelup_select_payment_preference_auto_reload_viewpager);
		if (viewPager == null) {
			throw new MissingViewException(this, IdRes.levelup_select_payment_preference_auto_reload_viewpager);
		}
		this.viewPager = (ViewPager) viewPager;
		this.viewPager.addOnPageChangeListener(new PaymentOptionPageChangeListener(this));

		// On first creation the summary is still null, so this is a no-op until onSuccess.
		populateOptions();
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);

		// A null summary is saved as null, and onCreate restores it as such.
		outState.putParcelable(STATE_PAYMENT_OPTIONS_SUMMARY, this.paymentOptionsSummary);

		// A null selection is omitted, and restores to null.
		if (this.selectedPaymentPreferenceType != null) {
			outState.putString(STATE_SELECTED_PAYMENT_PREFERENCE_TYPE, this.selectedPaymentPreferenceType.name());
		}
	}

	/**
	 * @param position the user's selection; must be within the range of the payment options summary
	 *        data set; no effect if the payment options summary is {@code null}
	 */
	private void selectOption(final int position) {
		// The payment options summary may not have been loaded yet.
		if (this.paymentOptionsSummary != null) {
			final List<PaymentPreferenceType> paymentOptions = this.paymentOptionsSummary.getOptions();

			// The position must be below the number of options. The selection is set before
			// updateButtonStates, which reads it.
			this.selectedPaymentPreferenceType = paymentOptions.get(position);
			this.viewPager.setCurrentItem(position);
			updateButtonStates();
		}
	}

	/**
	 * Enables or disables each button based on the user's selection. The disabled button indicates
	 * the currently-selected option.
	 */
	private void updateButtonStates() {
		// A button whose tag equals the selection is disabled, which marks the chosen option.
		this.firstOptionButton.setEnabled(this.firstOptionButton.getTag() != selectedPaymentPreferenceType);
		this.secondOptionButton.setEnabled(this.secondOptionButton.getTag() != selectedPaymentPreferenceType);
	}
}
