package app.ixletra.review.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meldelia.levelup.core.model.ixletra.ReadyTimes;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import app.order.review.IxleTraItem;
import app.order.review.ReviewOrderEvents;
import app.ixletra.review.spinner.SpinnerItemSelectedListener;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * ViewHolder for an {@link IxleTraItem.ReadyTimeSelectorItem}.
 */
public final class ReadyTimePickerViewHolder extends ViewHolderBase {

    /**
     * {@link Spinner} for ready days.
     */
    public Spinner daySpinner;

    /**
     * {@link Spinner} for ready times.
     */
    public Spinner timeSpinner;

    /**
     * {@link View} for the spinner selectors.
     */
    public View dayTimeFrame;

    /**
     * {@link TextView} for when no times are available.
     */
    public TextView noTimesLabel;

    /**
     * {@link View} for the new ready time picker.
     */
    public View newReadyTimeFrame;

    /**
     * {@link EditText} for the time selection input.
     */
    public EditText readyTimeInput;

    /**
     * Whether the ready time is still available (not conflicted).
     */
    public boolean isTimeAvailable;

    /**
     * An {@link ArrayAdapter} for use with {@link #timeSpinner}.
     */
    public final ReadyTimeAdapter timeAdapter;

    /**
     * An {@link ArrayAdapter} for use with {@link #daySpinner}.
     */
    public final DateOptionAdapter dayAdapter;

    public ReadyTimePickerViewHolder(ViewGroup viewGroup,
            Function1<? super ReviewOrderEvents, Unit> eventSender) {
        super(viewGroup, LayoutRes.levelup_review_order_ready_time_day_time_picker, eventSender);
        // The adapters are created once per holder and refilled on every bind.
        timeAdapter = new ReadyTimeAdapter(itemView.getContext());
        dayAdapter = new DateOptionAdapter(itemView.getContext());
    }

    @Override
    public void bind(Object boundItem) {
        IxleTraItem.ReadyTimeSelectorItem item = (IxleTraItem.ReadyTimeSelectorItem) boundItem;

        // This lookup and the two for the new picker may yield null, and are null-checked below.
        // The spinners and label use required lookups.
        dayTimeFrame = itemView.findViewById(IdRes.levelup_review_order_day_time_spinner_frame);

        daySpinner = (Spinner) AnalyticsHelper.findRequiredViewById(itemView, IdRes.levelup_review_order_day_spinner);
        timeSpinner = (Spinner) AnalyticsHelper.findRequiredViewById(itemView, IdRes.levelup_review_order_time_spinner);
        noTimesLabel = (TextView) AnalyticsHelper.findRequiredViewById(itemView,
                IdRes.levelup_review_order_no_times_available_label);

        newReadyTimeFrame = itemView.findViewById(IdRes.levelup_review_order_new_ready_time_picker_frame);
        readyTimeInput = (EditText) itemView.findViewById(
                IdRes.levelup_review_order_ready_date_time_bottom_sheet_picker_label);

        Date selectedReadyTime = item.selectedReadyTime;
        // A null selection counts as available. A selection missing from the current times is
        // treated as a conflict.
        if (selectedReadyTime != null && !item.readyTimes.contains(selectedReadyTime)) {
            // Show a popup informing time was cleared due to conflict.
            isTimeAvailable = false;
            // This clears the selection on the bound item itself, so the next bind of the same
            // item does not report the conflict again.
            item.selectedReadyTime = null;

            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setMessage(itemView.getResources()
                    .getString(StringResourceIds.levelup_order_ahead_review_order_ready_time_unavailable_message));
            builder.setTitle(itemView.getResources()
                    .getString(StringResourceIds.levelup_order_ahead_review_order_ready_time_unavailable_title));
            builder.setPositiveButton(itemView.getResources().getString(StringResourceIds.levelup_generic_ok),
                    DialogDismissListener.INSTANCE);
            builder.show();
        } else {
            isTimeAvailable = true;
        }

        // A resource flag chooses between the single input field and the day and time spinners.
        boolean useNewUi = itemView.getResources().getBoolean(
                BoolRes.levelup_is_review_order_new_ready_time_picker_enabled);
        if (useNewUi) {
            // The new UI is applied only if both its views exist. Otherwise neither frame's
            // visibility changes and no hint or listener is set.
            if (newReadyTimeFrame != null && readyTimeInput != null) {
                if (dayTimeFrame != null) {
                    dayTimeFrame.setVisibility(View.GONE);
                }
                if (newReadyTimeFrame != null) {
                    newReadyTimeFrame.setVisibility(View.VISIBLE);
                }

                if (readyTimeInput != null) {
                    // Clicking the input submits every ready time except the first.
                    readyTimeInput.setOnClickListener(new ReadyTimeClickListener(this, item));
                }

                if (readyTimeInput != null) {
                    // Keep the selected time if it's still available
                    boolean keepSelectedTime = item.readyTimeIndex == 0
                            && CollectionsKt.contains(item.readyTimes, item.selectedReadyTime);

                    String hint;
                    // The ASAP hint is used when the item is flagged ASAP, when slot 0 is selected
                    // with nothing chosen, or after a conflict. It formats readyTimes.get(0), so
                    // an empty list uses the no-times label's text instead.
                    if (item.readyTimes.isEmpty()) {
                        hint = noTimesLabel.getText().toString();
                    } else if (item.isAsapTime || (item.readyTimeIndex == 0 && item.selectedReadyTime == null)
                            || !isTimeAvailable) {
                        // Show as the initial time selection if a conflict
                        SimpleDateFormat format = new SimpleDateFormat(itemView.getResources()
                                .getString(StringResourceIds.levelup_ready_time_picker_time_format));
                        // The time is formatted in item.timeZone. TimeZone.getTimeZone falls back
                        // to GMT for an unrecognised ID.
                        format.setTimeZone(TimeZone.getTimeZone(item.timeZone));

                        // Show ASAP with the first time in the list
                        hint = itemView.getResources()
                                .getString(StringResourceIds.levelup_order_ahead_review_order_ready_time_asap_wrapper,
                                        itemView.getResources()
                                                .getString(StringResourceIds.levelup_order_ahead_review_order_ready_time_today,
                                                        format.format(item.readyTimes.get(0))));
                    } else {
                        // Format the day string; otherwise use the time at the selected index
                        switch (AnalyticsHelper.daysFromToday(keepSelectedTime
                                ? item.readyTimes.get(CollectionsKt.indexOf(item.readyTimes, item.selectedReadyTime))
                                : item.readyTimes.get(item.readyTimeIndex))) {
                            // daysFromToday of the shown time picks the wording: 0 is "today", 1
                            // is "tomorrow", anything else uses the full format. The shown time is
                            // the selected one when keepSelectedTime holds, e.g. index 0 with
                            // selectedReadyTime equal to readyTimes[3] shows readyTimes[3].
                            // Otherwise it is readyTimes[readyTimeIndex].
                            case 0: {
                                SimpleDateFormat format = new SimpleDateFormat(itemView.getResources()
                                        .getString(StringResourceIds.levelup_ready_time_picker_time_format));
                                format.setTimeZone(TimeZone.getTimeZone(item.timeZone));

                                hint = itemView.getResources()
                                        .getString(StringResourceIds.levelup_ready_time_picker_today_with_time,
                                                format.format(keepSelectedTime
                                                        ? item.readyTimes.get(CollectionsKt.indexOf(item.readyTimes, item.selectedReadyTime))
                                                        : item.readyTimes.get(item.readyTimeIndex)));
                                break;
                            }

                            case 1: {
                                SimpleDateFormat format = new SimpleDateFormat(itemView.getResources()
                                        .getString(StringResourceIds.levelup_ready_time_picker_time_format));
                                format.setTimeZone(TimeZone.getTimeZone(item.timeZone));

                                hint = itemView.getResources()
                                        .getString(StringResourceIds.levelup_ready_time_picker_tomorrow_with_time,
                                                format.format(keepSelectedTime
                                                        ? item.readyTimes.get(CollectionsKt.indexOf(item.readyTimes, item.selectedReadyTime))
                                                        : item.readyTimes.get(item.readyTimeIndex)));
                                break;
                            }

                            // This includes negative results as well as two or more days ahead.
                            default: {
                                SimpleDateFormat format = new SimpleDateFormat(itemView.getResources()
                                        .getString(StringResourceIds.levelup_review_order_ready_time_format));
                                format.setTimeZone(TimeZone.getTimeZone(item.timeZone));

                                hint = format.format(keepSelectedTime
                                        ? item.readyTimes.get(CollectionsKt.indexOf(item.readyTimes, item.selectedReadyTime))
                                        : item.readyTimes.get(item.readyTimeIndex));
                                break;
                            }
                        }
                    }

                    // Only the hint changes; the input's text is never set here.
                    readyTimeInput.setHint(hint);
                }
            }
        } else {
            if (newReadyTimeFrame != null) {
                newReadyTimeFrame.setVisibility(View.GONE);
            }
            if (dayTimeFrame != null) {
                dayTimeFrame.setVisibility(View.VISIBLE);
            }

            // Bind the day options
            dayAdapter.clear();
            dayAdapter.addAll(item.readyDays);

            // Bind the time options
            if (item.readyTimes.isEmpty()) {
                // With no times, the label replaces the spinner. setDates below still clears the
                // time adapter.
                noTimesLabel.setVisibility(View.VISIBLE);
                timeSpinner.setVisibility(View.GONE);
            } else {
                noTimesLabel.setVisibility(View.GONE);
                timeSpinner.setVisibility(View.VISIBLE);

                timeAdapter.clear();

                List<Date> times = CollectionsKt.toMutableList(item.readyTimes);
                // The ASAP label appears only when the first day is selected. Other days show
                // plain times in every row, row 0 included.
                timeAdapter.isAsapEnabled = (item.readyDayIndex == 0);

                timeAdapter.addAll(times);
            }

            setDates(dayAdapter, item.readyDays);
            setDates(timeAdapter, item.readyTimes);

            // Set content before setting listeners to prevent firing
            // anything.
            setAdapterAndSelection(daySpinner, dayAdapter, item.readyDayIndex);
            // Selections are set before listeners are attached. Each new
            // SpinnerItemSelectedListener also swallows its first event, so the selection made
            // during setup sends nothing.
            setAdapterAndSelection(timeSpinner, timeAdapter, item.readyTimeIndex);

            // Listen for user interactions
            setItemSelectedListener(daySpinner, new DaySelectedFunction(this));
            // With no times the spinner is hidden and its listener ignores positions, so
            // selectTime never indexes an empty adapter.
            Function1<? super Integer, Unit> timeSelected = item.readyTimes.isEmpty()
                    // Use a no-op function if no time items exist
                    ? NoOpIntFunction.INSTANCE
                    : new TimeSelectedFunction(this);
            setItemSelectedListener(timeSpinner, timeSelected);
        }
    }

    /**
     * Sets an item selected function on this spinner.
     *
     * @param spinner {@link Spinner} instance to set the item selected listener on.
     * @param itemSelected a function that will be fired when the selection changes.
     */
    public final void setItemSelectedListener(Spinner spinner, Function1<? super Integer, Unit> itemSelected) {
        // A new wrapper is created on each bind, so every rebind skips its first selection event
        // again.
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(itemSelected));
    }

    /**
     * Replaces the list contents of an {@link ArrayAdapter} with the specified dates.
     *
     * @param adapter {@link ArrayAdapter} to modify.
     * @param dates {@link List} of {@link Date}s to add as items.
     */
    public final void setDates(ArrayAdapter<Date> adapter, List<? extends Date> dates) {
        adapter.clear();
        adapter.addAll(dates);
    }

    /**
     * Sets the {@link android.widget.SpinnerAdapter} and selects an item by position.
     *
     * @param spinner {@link Spinner} to populate options on.
     * @param adapter the {@link android.widget.SpinnerAdapter} to use for the spinner's options.
     * @param selectedPosition a 0-indexed position to select.
     */
    public final void setAdapterAndSelection(Spinner spinner, ArrayAdapter<Date> adapter, int selectedPosition) {
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedPosition);
    }

    /**
     * Sends the ready times and their time zone as a changed event.
     */
    public final void submitReadyTimes(ReadyTimes readyTimes, String timeZone) {
        // The time zone ID string is passed through unchanged alongside the times.
        eventSender.invoke(new ReviewOrderEvents.ReadyTimesChangedEvent(readyTimes, timeZone));
    }

    /**
     * Sends the day at the given spinner position as a selected event.
     *
     * @param itemPosition spinner position (index) to resolve to a {@link Date}
     */
    public final void daySelectedEvent(int itemPosition) {
        // The position is resolved through the day adapter. An index outside its current items
        // throws.
        Date selectedDate = dayAdapter.getItem(itemPosition);
        eventSender.invoke(new ReviewOrderEvents.DaySelectedEvent(selectedDate));
    }

    /**
     * Sends a selected {@link Date} (via position) as a selected event.
     *
     * @param itemPosition spinner position (index) to resolve to a {@link Date}
     */
    public final void selectTime(int itemPosition) {
        Date selectedDate = timeAdapter.getItem(itemPosition);
        eventSender.invoke(new ReviewOrderEvents.ReadyTimeSelectedEvent(selectedDate, false));
    }
}
