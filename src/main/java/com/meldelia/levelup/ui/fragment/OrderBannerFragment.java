package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;
import com.meldelia.levelup.ui.activity.ProcessOrderActivity;
import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderActivity;

import app.rx2.ObservableAdapter;
import app.client.common.ui.R;
import app.client.common.ui.fragment.BannerCombiner;
import app.client.common.ui.fragment.BannerLoadSubscriber;
import app.client.common.ui.fragment.OrderAheadConfigMapper;
import app.client.common.ui.fragment.RecentOrderMapper;
import app.loader.IxleTraConfigurationLoader;
import app.loader.RecentlyCompletedOrderLoader;
import com.meldelia.levelup.ui.workflow.ProcessOrderStep;
import app.ixletra.destination.Destination;
import app.analytics.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class OrderBannerFragment extends Fragment {

    public HashMap viewCache;

    public final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public IxleTraConfiguration ixleTraConfig;
    public RecentlyCompletedOrder recentOrder;
    public String pendingOrderUrl;

    /**
     * Tracks the current contents of the banner.
     */
    public SpannableString bannerText = new SpannableString("");

    /**
     * Describe the type of banner message to show.
     */
    public enum OrderBannerState {
        /**
         * A message indicating the status of a recently completed order.
         */
        RECENT_ORDER,

        /**
         * A message indicating that the user can view order details if they have a pending orderId.
         */
        PENDING_ORDER
    }

    /**
     * Animation listener that ignores start and repeat events.
     */
    public abstract static class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    }

    /**
     * Listen for the banner to slide up.
     */
    private static class SlideUpAnimationListener extends EmptyAnimationListener {
        private final OrderBannerFragment fragment;

        private SlideUpAnimationListener(OrderBannerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The text is cleared when the slide-up ends, so the next updateBannerMessage sees
            // empty text and will not slide the banner up again.
            fragment.bannerText = new SpannableString("");
            View messageView = fragment.getMessageView();
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives access to the message view of the given fragment.
     */
    public static final TextView messageViewOf(OrderBannerFragment fragment) {
        return fragment.getMessageView();
    }

    /**
     * Updates the recent order of the given fragment.
     */
    public static final void updateRecentOrder(OrderBannerFragment fragment, RecentlyCompletedOrder order) {
        fragment.setRecentOrder(order);
    }

    /**
     * Stores the loaded order ahead configuration and shows the pending order banner if needed.
     */
    public static final void updateIxleTraConfiguration(OrderBannerFragment fragment,
            IxleTraConfiguration config) {
        fragment.ixleTraConfig = config;

        // A pending-order banner is shown only when no recent order is set, so a recent order
        // always takes precedence. The tag set here decides where a click goes in onMessageClick.
        if ((config != null ? config.getOrderCompletionUrl() : null) != null && fragment.recentOrder == null) {
            fragment.pendingOrderUrl = config.getOrderCompletionUrl();
            fragment.getMessageView().setTag(OrderBannerState.PENDING_ORDER);

            fragment.bannerText =
                    new SpannableString(fragment.getString(R.string.levelup_code_screen_recent_order_top_for_details));

            fragment.getMessageView().setText(fragment.bannerText);
            fragment.showBanner();
        }
    }

    /**
     * Updates the fragment's underlying recent order.
     *
     * @param newOrder A new recently completed order
     */
    public final void setRecentOrder(RecentlyCompletedOrder newOrder) {
        // Orders that are not recent or have an empty URL are ignored, and any previously accepted
        // recentOrder stays in place. The tag is only ever set to RECENT_ORDER here.
        if (newOrder != null && newOrder.isRecent() && newOrder.getOrderUrl().length() > 0) {
            recentOrder = newOrder;
            getMessageView().setTag(OrderBannerState.RECENT_ORDER);
        }
    }

    /**
     * Show the order banner with animation.
     */
    public final void showBanner() {
        Context context = getContext();
        Animation slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.levelup_payment_message_slide_down);

        // The view is made visible before the animation starts so that the slide-down can be seen.
        getMessageView().setVisibility(View.VISIBLE);
        getMessageView().startAnimation(slideDownAnim);
    }

    /**
     * Display a short message if the consumer has a recently completed order.
     */
    public final void updateBannerMessage() {
        // Both the recent order and the configuration must be present before any text is built.
        if (recentOrder != null && ixleTraConfig != null) {
            final Date readyDate = new Date(recentOrder.getReadyTime());
            String timeZoneId = ixleTraConfig.getTimeZone();

            if (timeZoneId != null) {
                SpannableString newText;

                switch (ixleTraConfig.getFulfillmentType()) {
                    case DELIVERY: {
                        final boolean tzIsReadyToday = isReadyToday(readyDate);

                        final String orderMessage1 =
                                getString(R.string.levelup_order_banner_delivery_message_prefix);
                        final String readyTimeString = formatReadyTime(readyDate, timeZoneId);
                        final String orderMessage2 =
                                getString(R.string.levelup_order_banner_delivery_message_location_prefix);
                        final String locationName =
                                (recentOrder == null ? null : recentOrder.getLocationTitle()) + ", ";
                        String locationAddress =
                                String.valueOf(recentOrder == null ? null : recentOrder.getLocationSubtitle());

                        // Keeps all but the last six characters of the location subtitle, so a
                        // 20-character subtitle becomes its first 14, and one of six characters
                        // or fewer becomes empty.
                        final String formattedAddress = locationAddress.substring(0,
                                Math.max(0, locationAddress.length() - 6));
                        final String orderNumberPrefix =
                                getString(R.string.levelup_order_banner_message_order_number_prefix)
                                        + (recentOrder == null ? null : recentOrder.getOrderNumber());
                        final String datePrefix = tzIsReadyToday ? "" : (
                                getString(R.string.levelup_order_banner_message_date_prefix));
                        final String formattedDate =
                                tzIsReadyToday ? "" : (formatReadyDate(readyDate, timeZoneId));
                        // Delivery layout: prefix, time, then the date prefix and date only when
                        // the order is not ready today, then the location prefix, "title, " and
                        // the trimmed address, and finally the order-number text.
                        final String newTextString =
                                orderMessage1 + readyTimeString + datePrefix + formattedDate + orderMessage2
                                        + locationName + formattedAddress + orderNumberPrefix;

                        newText = new SpannableString(newTextString);

                        applyBoldSpan(newText, newTextString, readyTimeString);
                        if (!tzIsReadyToday) {
                            applyBoldSpan(newText, newTextString, formattedDate);
                        }
                        applyBoldSpan(newText, newTextString, locationName);
                        applyBoldSpan(newText, newTextString, formattedAddress);
                        break;
                    }

                    case PICKUP: {
                        final boolean tzIsReadyToday = isReadyToday(readyDate);

                        final String orderMessage1 =
                                getString(R.string.levelup_order_banner_pickup_message_prefix);
                        final String readyTimeString = formatReadyTime(readyDate, timeZoneId);
                        final String orderMessage2 =
                                getString(R.string.levelup_order_banner_pickup_message_location_prefix);
                        String locationName = recentOrder == null ? null : recentOrder.getLocationTitle();
                        if (locationName == null) {
                            locationName = "";
                        }
                        final String orderNumberPrefix =
                                getString(R.string.levelup_order_banner_message_order_number_prefix)
                                        + (recentOrder == null ? null : recentOrder.getOrderNumber());
                        final String datePrefix = tzIsReadyToday ? "" : (
                                getString(R.string.levelup_order_banner_message_date_prefix));
                        final String formattedDate =
                                tzIsReadyToday ? "" : (formatReadyDate(readyDate, timeZoneId));
                        final String newTextString =
                                orderMessage1 + readyTimeString + datePrefix + formattedDate + orderMessage2
                                        + locationName + orderNumberPrefix;

                        newText = new SpannableString(newTextString);

                        applyBoldSpan(newText, newTextString, readyTimeString);
                        if (!tzIsReadyToday) {
                            applyBoldSpan(newText, newTextString, formattedDate);
                        }
                        applyBoldSpan(newText, newTextString, locationName);
                        break;
                    }

                    default: {
                        // Fulfillment types other than DELIVERY and PICKUP get only a formatted
                        // ready date, with no bold spans.
                        newText = new SpannableString(AnalyticsHelper.formatDefault(getResources(), readyDate));
                        break;
                    }
                }

                bannerText = newText;
                getMessageView().setText(bannerText, TextView.BufferType.SPANNABLE);
            }
        }

        updateArrowDrawable();

        // Show/hide the readyTimeMessage if there is text to show and we're not
        // already showing the banner.
        boolean textIsEmpty = TextUtils.isEmpty(bannerText);
        boolean bannerIsVisible = getMessageView().getVisibility() == View.VISIBLE;

        // This only animates on a change of state. A visible banner with text, or a hidden banner
        // without text, is left as it is.
        if (textIsEmpty && bannerIsVisible) {
            slideUpMessage();
        } else if (!textIsEmpty && !bannerIsVisible) {
            showBanner();
        }
    }

    /**
     * Set the arrow drawable next to the banner message.
     */
    public final void updateArrowDrawable() {
        // The arrow appears only when a click has somewhere to go: a recent order, or a pending
        // order URL that has not been consumed.
        boolean shouldClick = getMessageView().getTag() == OrderBannerState.RECENT_ORDER || pendingOrderUrl != null;

        if (shouldClick) {
            Drawable arrowDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(requireActivity(), R.drawable.btn_recent_order_arrow);
            getMessageView().setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        } else {
            getMessageView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Return the TextView displaying the "ready time" message.
     *
     * @return The TextView displaying the "ready time" message.
     */
    public final TextView getMessageView() {
        // Returns null before onCreateView or after onDestroyView, and callers dereference the
        // result directly.
        TextView view = (TextView) findCachedView(R.id.levelup_order_banner_message);
        return view;
    }

    /**
     * Bolds a specific substring within the banner's text.
     *
     * @param textSpannable The text to be decorated
     * @param orderMessage The string to search for the substring.
     * @param substringToStyle The substring that will be styled.
     */
    public final void applyBoldSpan(SpannableString textSpannable, String
            orderMessage, String substringToStyle) {
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // Only the first occurrence is found, so if the same text also appears earlier in the
        // message, that earlier copy is bolded instead. If the substring is absent, start is -1
        // and setSpan throws.
        final int start = orderMessage.indexOf(substringToStyle);
        final int end =
                orderMessage.indexOf(substringToStyle);
        // The end is the start index plus the substring length. For "abc 5:30 xyz" and "5:30", the
        // span covers 4 to 8.
        textSpannable.setSpan(span, start, end + substringToStyle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Formats an order's "ready date" message using the date format from the resources.
     *
     * @param readyDate Order "ready date"
     * @param timeZoneId Timezone ID for the merchant
     * @return Formatted string to show in order banner message
     */
    public final String formatReadyDate(Date readyDate, String timeZoneId) {
        Resources resources = getResources();
        SimpleDateFormat formatter =
                new SimpleDateFormat(resources.getString(R.string.levelup_order_banner_ready_date_format), Locale.US);

        // An unknown zone ID makes TimeZone.getTimeZone fall back to GMT rather than failing.
        formatter.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        String formattedReadyDate = formatter.format(readyDate);

        return formattedReadyDate;
    }

    /**
     * Formats an order's "ready time" message using the time format from the resources.
     *
     * @param readyTime Order "ready time"
     * @param timeZoneId Merchant's timezone identifier
     * @return Formatted string to show in order banner message
     */
    public final String formatReadyTime(Date readyTime, String timeZoneId) {
        Resources resources = getResources();
        SimpleDateFormat formatter =
                new SimpleDateFormat(resources.getString(R.string.levelup_order_banner_ready_time_format), Locale.US);

        formatter.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        String formattedReadyTime = formatter.format(readyTime);

        return formattedReadyTime;
    }

    /**
     * Checks if the readyDate is today.
     *
     * @param readyDate Order "ready date"
     * @return True if readyDate is the current date
     */
    public final boolean isReadyToday(Date readyDate) {
        return AnalyticsHelper.daysFromToday(readyDate, null) == 0;
    }

    /**
     * Opens the recent order, or the process order screen for a pending order, when the banner is clicked.
     *
     * @param view Message view
     */
    public final void onMessageClick(View view) {
        // Any tag other than RECENT_ORDER, including no tag at all, is treated as a pending order.
        if (view.getTag() == OrderBannerState.RECENT_ORDER) {
            openRecentOrder();
        } else {
            // Clearing the URL makes updateArrowDrawable drop the arrow on the next update, unless
            // the tag is RECENT_ORDER.
            pendingOrderUrl = null;
            Intent startOrderIntent =
                    AnalyticsHelper.getActivityIntent(requireContext(), R.string.levelup_activity_process_order);

            startOrderIntent.putExtra(ProcessOrderActivity.launchSourceExtra,
                    ProcessOrderStep.PAY_SCREEN);

            getMessageView().setVisibility(View.GONE);
            startActivity(startOrderIntent);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_banner_message, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so views from a destroyed hierarchy are never returned after the view
        // is recreated.
        clearViewCache();
    }

    /**
     * Opens the completed order screen for the recent order.
     */
    public final void openRecentOrder() {
        if (recentOrder != null) {
            Intent completedOrderIntent =
                    AnalyticsHelper.getActivityIntent(requireContext(), R.string.levelup_activity_completed_order);

            CompletedOrderActivity.Companion.createIntent(completedOrderIntent, new Destination.Url(
                    recentOrder.getOrderUrl()));
            startActivity(completedOrderIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean bannerEnabled = getResources().getBoolean(R.bool.levelup_is_order_ahead_enabled);

        // The recent order and the configuration are loaded together on every resume, and only
        // when order ahead is enabled in resources. Their combined result goes to
        // BannerLoadSubscriber.
        if (bannerEnabled) {
            subscriptions.add(rx.Observable.zip(
                    ObservableAdapter.toObservable(new RecentlyCompletedOrderLoader(requireContext())).map(RecentOrderMapper.INSTANCE),
                    ObservableAdapter.toObservable(new IxleTraConfigurationLoader(requireContext())).map(OrderAheadConfigMapper.INSTANCE),
                    BannerCombiner.INSTANCE).subscribe(new BannerLoadSubscriber(
                    this)));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getMessageView().setOnClickListener(new MessageClickListener(this));
    }

    private class MessageClickListener implements View.OnClickListener {
        private final OrderBannerFragment fragment;

        private MessageClickListener(OrderBannerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.onMessageClick(view);
        }
    }

    /**
     * Close the order message with animation.
     */
    public final void slideUpMessage() {
        Animation slideUpAnim =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.levelup_payment_message_slide_up);

        slideUpAnim.setAnimationListener(new SlideUpAnimationListener(this));
        getMessageView().startAnimation(slideUpAnim);
    }

    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Caches one lookup per ID. Before the view exists this returns null without caching
        // anything. A null lookup result is stored, but because get returns null, it is looked up
        // again on the next call.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }


}
