package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractTransactionHistoryRefreshCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;
import com.meldelia.levelup.ui.fragment.AbstractTransactionHistoryFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.provider.OrderContract;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.HttpMethod;
import network.upload.CacheRetriever;
import network.upload.request.factory.OrdersRequestFactory;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides a drop-in UI for displaying a list of transaction history, and refreshing that data.
 */
public class TransactionHistoryActivity extends AbstractSecureLevelUpActivity {

	/**
	 * A cursor adapter that shows a single order in an
	 * {@link LayoutRes#levelup_list_item_order order list item}.
	 */
	static final class TransactionHistoryCursorAdapter extends CursorAdapter {

		@NonNull
		private final DateFormat mDateFormat;

		/**
		 * <code>true</code> if the white-label is aggregating multiple merchants, <code>false</code>
		 * otherwise.
		 */
		private final boolean mIsMultiMerchant;

		/**
		 * @param context for resource lookups and instantiating views for this adapter
		 */
		public TransactionHistoryCursorAdapter(@NonNull final Context context) {
			// Starts with no cursor; flag 0 turns off auto-requery and content observing.
			super(context, null, 0);
			// Uses the device's locale date format, created once per adapter.
			mDateFormat = android.text.format.DateFormat.getDateFormat(context);
			Resources resources = context.getResources();
			// Read once; it decides which name the second row shows.
			mIsMultiMerchant = resources.getBoolean(BoolRes.levelup_is_multi_merchant_whitelabel);
		}

		@Override
		public void bindView(@NonNull final View view, @NonNull final Context context, @NonNull final Cursor cursor) {
			bindOrderView(context, view, cursor);
		}

		@NonNull
		@Override
		public View newView(@NonNull final Context context, @NonNull final Cursor cursor, @NonNull final ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(LayoutRes.levelup_list_item_order, parent, false);
			bindOrderView(context, view, cursor);

			return view;
		}

		/**
		 * @param my_context any non-null context (for formatting the amount)
		 * @param my_view the view to modify (the item view)
		 * @param my_cursor the data source, which must contain the columns
		 *        {@code created_at}, {@code merchant_name} and {@code refunded_at} (to determine
		 *        whether this order has been refunded), and may contain {@code location_name},
		 *        {@code location_street_address} and {@code requested_total_amount}
		 */
		private void bindOrderView(@NonNull final Context my_context, @NonNull final View my_view, @NonNull final Cursor my_cursor) {
			// The item layout must contain all four views; a missing one makes the setters below
			// throw NullPointerException.
			final TextView text1 = (TextView) my_view.findViewById(android.R.id.text1);
			final TextView text2 = (TextView) my_view.findViewById(android.R.id.text2);
			final TextView text3 = (TextView) my_view.findViewById(IdRes.levelup_list_item_order_text3);
			final ImageView refundMark = (ImageView) my_view.findViewById(IdRes.levelup_list_item_order_refunded_mark);

			final String orderCreatedAt = CursorUtils.getString(my_cursor, "created_at"); //$NON-NLS-1$
			final String orderMerchantName = CursorUtils.getString(my_cursor, "merchant_name"); //$NON-NLS-1$
			String orderLocationName = CursorUtils.optString(my_cursor, "location_name"); //$NON-NLS-1$
			String orderLocationStreetAddress = CursorUtils.optString(my_cursor, "location_street_address"); //$NON-NLS-1$

			MonetaryValue orderRequestedTotalAmount = CursorUtils.optMonetaryValue(my_cursor, "requested_total_amount"); //$NON-NLS-1$

			// Treat null as unknown or zero.
			if (null == orderRequestedTotalAmount) {
				// A missing amount is shown as a formatted zero.
				orderRequestedTotalAmount = new MonetaryValue(0L);
			}

			final int refundedAtColumnIndex = my_cursor.getColumnIndex("refunded_at"); //$NON-NLS-1$
			// An order counts as refunded whenever refunded_at is non-null.
			final boolean refunded = !my_cursor.isNull(refundedAtColumnIndex);

			try {
				// First text row contains the date.
				text1.setText(mDateFormat.format(AnalyticsHelper.parseDate(orderCreatedAt, TimeZone.getDefault())));
			} catch (final ParseException e) {
				// If the date can't be parsed, leave the text unchanged.
			}

			// Second text row is a summary of location.
			final String text2Val;

			// A single-merchant app shows the location name, or the street address when the name
			// is null or empty. A multi-merchant app shows the merchant name instead.
			if (!mIsMultiMerchant) {
				if (!TextUtils.isEmpty(orderLocationName)) {
					text2Val = orderLocationName;
				} else {
					text2Val = orderLocationStreetAddress;
				}
			} else {
				text2Val = orderMerchantName;
			}

			text2.setText(text2Val);
			text3.setText(orderRequestedTotalAmount.getFormattedAmountWithCurrencySymbol(my_context));
			// INVISIBLE rather than GONE keeps the mark's space, so unrefunded rows keep the same
			// layout.
			refundMark.setVisibility(refunded ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * @see AbstractTransactionHistoryFragment
	 */
	public static final class LevelUpTransactionHistoryFragment extends AbstractTransactionHistoryFragment {

		/**
		 * Creates an instance.
		 */
		public LevelUpTransactionHistoryFragment() {
			super();
		}

		@NonNull
		@Override
		public CursorAdapter createAdapter() {
			return new TransactionHistoryCursorAdapter(this.requireContext());
		}

		@Override
		public void reloadTransactions() {
			// The cast holds only while this fragment is hosted by TransactionHistoryActivity.
			TransactionHistoryActivity.reloadTransactions((TransactionHistoryActivity) this.requireActivity());
		}
	}

	/**
	 * Worker callback that implements a paging worker wrapper callback.
	 * 
	 * @see AbstractTransactionHistoryRefreshCallback
	 */
	public static final class TransactionHistoryPagingRefreshCallback extends PagingLevelUpWorkerWrapperCallback<OrdersList> {

		/**
		 * The parcel creator.
		 */
		@NonNull
		public static final Parcelable.Creator<TransactionHistoryPagingRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(TransactionHistoryPagingRefreshCallback.class);

		/**
		 * @param callback the callback that will implement request and result handling.
		 */
		public TransactionHistoryPagingRefreshCallback(@NonNull final LevelUpWorkerCallback<OrdersList> callback) {
			super(callback);
		}

		/**
		 * Unparceling constructor, needed to include this as part of the instance state.
		 * 
		 * @param in the parcel
		 */
		public TransactionHistoryPagingRefreshCallback(@NonNull final Parcel in) {
			super(in);
		}

		@Override
		public void onResponse(@NonNull final FragmentActivity parentActivity, @NonNull final ApiResponse2 response, @NonNull final OrdersList value, final boolean isStaleData) {
			// The wrapped callback handles the response first; then this callback becomes the
			// current one, which reloadTransactions and onSaveInstanceState use.
			wrappedCallback.onResponse(parentActivity, response, value, isStaleData);
			((TransactionHistoryActivity) parentActivity).pagingCallback = this;
		}

		@Override
		public void onFinish(@NonNull final FragmentActivity activity) {
			wrappedCallback.onFinish(activity);

			// The lookup finds only a fragment tagged with LevelUpTransactionHistoryFragment's
			// class name; if there is none, nothing is shown.
			final AbstractTransactionHistoryFragment transactionHistoryFragment = (LevelUpTransactionHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag(LevelUpTransactionHistoryFragment.class.getName());
			if (transactionHistoryFragment != null) {
				transactionHistoryFragment.showContent();
			}
		}
	}

	/**
	 * Provides a creator for the specific subclass of
	 * {@link AbstractTransactionHistoryRefreshCallback}.
	 * 
	 * @see AbstractTransactionHistoryRefreshCallback
	 */
	public static final class TransactionHistoryRefreshCallbackImpl extends AbstractTransactionHistoryRefreshCallback {

		/**
		 * The parcel creator.
		 */
		@NonNull
		public static final Parcelable.Creator<TransactionHistoryRefreshCallbackImpl> CREATOR = AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(TransactionHistoryRefreshCallbackImpl.class);

		/**
		 * Provide access to super constructor.
		 * 
		 * @param request the request
		 * @param friendlyName a friendlyName to use for logging
		 * @param retryOnUnauthorized passed on to the super constructor
		 */
		public TransactionHistoryRefreshCallbackImpl(@NonNull final ApiRequest request, @NonNull final String friendlyName, final boolean retryOnUnauthorized) {
			super(request, friendlyName, retryOnUnauthorized);
		}

		/**
		 * Unparceling constructor, needed to include this as part of the instance state.
		 * 
		 * @param in the parcel
		 */
		public TransactionHistoryRefreshCallbackImpl(@NonNull final Parcel in) {
			super(in);
		}

		@Override
		public void onOrdersLoaded(@NonNull final FragmentActivity activity) {
			final TransactionHistoryActivity typedActivity = (TransactionHistoryActivity) activity;
			// Once set, later loads pass true as retryOnUnauthorized. For example, the first load
			// passes false, and reloads after a successful load pass true.
			typedActivity.mHaveRefreshed.set(true);
		}
	}

	/**
	 * Key for the activity's callback during activity rotation.
	 */
	@NonNull
	private static final String CALLBACK_STATE_KEY = AnalyticsHelper.createStateKey(TransactionHistoryActivity.class, "mCallback"); //$NON-NLS-1$

	/**
	 * Key for the hasRefreshed value during activity rotation.
	 */
	@NonNull
	private static final String HAVE_REFRESHED_STATE_KEY = AnalyticsHelper.createStateKey(TransactionHistoryActivity.class, "mHaveRefreshed"); //$NON-NLS-1$

	/**
	 * @param context any non-{@code null} context
	 * @param fragmentManager any non-{@code null} fragment manager
	 * @param uri if {@code null}, show the first page of results; otherwise, use this URI to
	 *        retrieve the content
	 */
	private void loadTransactions(@NonNull final Context context, @NonNull final FragmentManager fragmentManager, @Nullable final Uri uri) {

		final ApiRequest request;

		// A given URI fetches that page as is; without one, OrdersRequestFactory builds page 1.
		if (uri != null) {
			// Fetch the page at the given URI.
			request = new ApiRequest(context, HttpMethod.GET, uri, null, new CacheRetriever());
		} else {
			// Start with the first page.
			request = new OrdersRequestFactory(context, new CacheRetriever()).buildRequest(1);
		}

		// The flag is read when the request is built, not when it runs.
		final TransactionHistoryRefreshCallbackImpl callback = new TransactionHistoryRefreshCallbackImpl(request, TransactionHistoryRefreshCallbackImpl.class.getName(), mHaveRefreshed.get());

		// The current callback is replaced before the worker starts, so a state save during the
		// load keeps the new callback.
		this.pagingCallback = new TransactionHistoryPagingRefreshCallback(callback);

		// Results are stored under the OrderContract content URI.
		LevelUpWorkerFragment.addFragment(fragmentManager, request, pagingCallback, OrderContract.getContentUri(context), null, null);
	}

	/**
	 * Callback for the current {@link OrdersList}.
	 */
	@Nullable
	private TransactionHistoryPagingRefreshCallback pagingCallback;

	/**
	 * <code>true</code> once the orders have been loaded.
	 */
	@NonNull
	private final AtomicBoolean mHaveRefreshed = new AtomicBoolean(false);

	/**
	 * @param savedInstanceState {@code null} unless the system is recreating the activity after an
	 *        earlier call to {@link #onSaveInstanceState(Bundle)}
	 */
	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.levelup_activity_transaction_history);
		setTitle(StringResourceIds.levelup_title_transaction_history);

		// Loading starts only on first creation; a recreated activity keeps its callback and flag
		// from saved state.
		if (savedInstanceState == null) {
			loadTransactions(getApplicationContext(), getSupportFragmentManager(), null);
		} else {
			// This is null if the state was saved while no callback existed.
			this.pagingCallback = savedInstanceState.getParcelable(CALLBACK_STATE_KEY);
			this.mHaveRefreshed.set(savedInstanceState.getBoolean(HAVE_REFRESHED_STATE_KEY));
		}
	}

	/**
	 * Allows saving of the callback so that we don't have to create a new one on re-creates.
	 * 
	 * @param outState the state
	 */
	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null callback is saved as null.
		outState.putParcelable(CALLBACK_STATE_KEY, this.pagingCallback);
		outState.putBoolean(HAVE_REFRESHED_STATE_KEY, this.mHaveRefreshed.get());
	}

	/**
	 * Stub.
	 */
	@Override
	public void setLocked(final boolean isLocked) {
		/* No-op. */
	}

	/**
	 * @param activity any non-{@code null} activity
	 */
	private static void reloadTransactions(@NonNull final TransactionHistoryActivity activity) {
		Context context = activity.getBaseContext();
		Uri firstPageUri = null;
		// With no current callback there is no first-page URI.
		if (activity.pagingCallback != null) {
			firstPageUri = activity.pagingCallback.getFirstPageUri();
		}
		(new Object[1])[0] = firstPageUri;
		// A reload happens only when the first-page URI is known; otherwise the list stays as it
		// is.
		if (null != firstPageUri) {
			activity.loadTransactions(context, activity.getSupportFragmentManager(), firstPageUri);
		}
	}
}
