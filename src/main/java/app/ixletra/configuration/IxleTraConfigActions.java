/*
 * Turns each review-screen action into a write against the order-ahead configuration or the cart
 * and returns an rx Observable of the resulting update. onAction picks a path from the action's
 * concrete type: it clears the cart, saves an upsell item through the save-menu-item use case, or
 * builds ContentValues for configuration row 1 and passes them to the repository on the io
 * scheduler. Each path then maps the repository result to an update through a mapper or zipper
 * that belongs to that action. The calendar field is replaced whenever a ready day is chosen and
 * supplies the current time for that check.
 */
package app.ixletra.configuration;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;

import app.levelup.repository.IxleTraRepository;
import app.order.review.IxleTraConfigurationData;
import app.order.review.TipOption;
import app.ixletra.menuitem.usecase.SaveActionRequest;
import app.ixletra.menuitem.usecase.SaveMenuItemUseCase;
import app.ixletra.ui.OptionSelectionState;
import app.provider.IxleTraConfigContract;
import app.rx2.DefaultSchedulers;
import app.rx2.SchedulerProvider;
import app.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Handles the actions that can be taken on the order ahead configuration. */
public class IxleTraConfigActions {

    /**
     * Source of the configuration and the cart; every path in onAction reads or writes through it.
     */
    public final IxleTraRepository repository;

    /**
     * Must be a DefaultSchedulers, because each repository call casts it to that type to get the
     * io scheduler and would otherwise throw ClassCastException.
     */
    public final SchedulerProvider schedulers;

    /**
     * Public and mutable; onAction replaces it with a fresh instance before each ready-day
     * comparison, so its time reflects the most recent such action.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Action class to update the IxleTraConfiguration.
     *
     * @param repository the {@link IxleTraRepository} holding the configuration
     * @param schedulers thread schedulers
     */
    public IxleTraConfigActions(@NonNull final IxleTraRepository repository,
            @NonNull final SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    /**
     * The review screen's name for {@link #onAction}.
     *
     * @param action the action.
     * @return the update the action made.
     */
    @NonNull
    public rx.Observable<IxleTraUpdate> handleAction(@NonNull final IxleTraAction action) {
        return onAction(action);
    }

    /**
     * Runs the first branch whose type matches the action and throws NoWhenBranchMatchedException
     * for any other subtype. The cart-clearing branch calls the repository at once, before
     * anything subscribes, while most other branches only start work when the returned Observable
     * is subscribed.
     */
    @NonNull
    public rx.Observable<IxleTraUpdate> onAction(@NonNull IxleTraAction action) {
        if (action instanceof IxleTraAction.NoOpAction) {
            repository.clearCart();
            return rx.Observable.just(IxleTraUpdate.CartCleared.INSTANCE);
        } else {
            if (action instanceof IxleTraAction.UpsellItem) {
                IxleTraAction.UpsellItem upsellItem = (IxleTraAction.UpsellItem) action;

                SaveMenuItemUseCase updateCartUseCase = new SaveMenuItemUseCase(null, repository);

                OptionSelectionState optionSelectionHelper = new OptionSelectionState(upsellItem.menuItem);
                // An upsell item is always added as a single unit, and its total price is computed
                // by the option selection state for that quantity.
                int quantity = 1;
                long totalPrice = optionSelectionHelper.calculatePrice(quantity);
                String storeSlug = "";
                String storeUuid = upsellItem.menuItem.getDescription();
                if (storeUuid == null) storeUuid = "";
                long menuItemId = upsellItem.menuItem.getId();
                String menuItemName = upsellItem.menuItem.getName();
                Map<Long, Integer> optionIdQuantities = optionSelectionHelper.quantities;
                long upsellId = upsellItem.upsellId;

                SaveActionRequest addToCartRequest = new SaveActionRequest.Save(totalPrice,
                        storeUuid, menuItemId, menuItemName, optionIdQuantities, quantity, storeSlug,
                        storeSlug, upsellId);
                // A new use case instance is built for each upsell action; its result is mapped
                // through TipResetMapper to produce the update.
                rx.Observable<IxleTraUpdate> result = updateCartUseCase.get(addToCartRequest)
                        .map(TipResetMapper.INSTANCE);
                return result;
            } else {
                boolean  isNow= false;
                if (action instanceof IxleTraAction.ReadyDayAction) {
                    Date readyTime = ((IxleTraAction.ReadyDayAction) action).readyDay;
                    // Refreshed so the comparison uses the time of this action rather than the
                    // time the object was created.
                    calendar = Calendar.getInstance();

                    // A ready day before the current time clears the selected ready time.
                    isNow = readyTime.getTime() < calendar.getTimeInMillis();
                    // For example, a ready day at 09:00 chosen when it is already 10:00 gives
                    // isNow true, so selected_ready_time is written as null.
                    final ContentValues contentValues = readyTimeValues(isNow ? null : readyTime);
                    return updateConfiguration(contentValues).map(ReadyTimeResetMapper.INSTANCE);
                }
                if (action instanceof IxleTraAction.ReadyTimeAction) {
                    Date readyTime = ((IxleTraAction.ReadyTimeAction) action).readyTime;
                    final ContentValues contentValues = readyTimeValues(readyTime);
                    // The chosen time is also passed to the mapper so the update it emits can
                    // carry it.
                    return updateConfiguration(contentValues).map(new ReadyTimeUpdateMapper(readyTime));
                }   if (action instanceof IxleTraAction.ConfigurationAction) {
                    IxleTraConfigurationData ixleTraConfigurationData =
                            ((IxleTraAction.ConfigurationAction) action).configuration;
                    TipOption tipOption = ixleTraConfigurationData.tipOption;
                    Date readyTime = ixleTraConfigurationData.readyTime;
                    // A missing ready time is written as a null selected ready time.
                    Long selectedReadyTime = readyTime != null ? Long.valueOf(readyTime.getTime()) : null;

                    IxleTraConfigContract.IxleTraConfigValuesBuilder builder =
                            new IxleTraConfigContract.IxleTraConfigValuesBuilder();
                    builder.setSelectedReadyTime(selectedReadyTime);
                    // Applying a full configuration always clears the special instructions.
                    builder.setSpecialInstructions((String) null);

                    // Only one tip field is kept active: a percent tip writes tip_percent and
                    // clears tip_dollars, and a monetary tip writes tip_dollars and zeroes
                    // tip_percent. Any other tip option type leads to no tip write in this branch.
                    if (tipOption instanceof TipOption.Percent) {
                        int percent = ((TipOption.Percent) tipOption).percent;

                        ContentValues values = builder.mContentValues;
                        // Writes straight into the builder's ContentValues under the tip_percent
                        // column instead of going through a setter.
                        values.put("tip_percent", Integer.valueOf(percent));
                        builder.setTipDollars((MonetaryValue) null);

                    } else if (tipOption instanceof TipOption.Monetary) {
                        long amount = ((TipOption.Monetary) tipOption).amount;
                        updateTipDollars(amount, builder);

                    }
                    ContentValues contentValues = builder.mContentValues;


                    rx.Observable<IxleTraConfiguration> ot = updateConfiguration(
                            contentValues);
                    return ot.map(new ConfigurationUpdateMapper(ixleTraConfigurationData));
                } else if (action instanceof IxleTraAction.InstructionsAction) {
                    String instructions = ((IxleTraAction.InstructionsAction) action).instructions;

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_id", Integer.valueOf(1));
                    contentValues.put("special_instructions", instructions);
                    return updateConfiguration(contentValues).map(new InstructionsMapper(instructions));
                } else if (action instanceof IxleTraAction.MonetaryTipAction) {
                    long amount = ((IxleTraAction.MonetaryTipAction) action).amount;

                    IxleTraConfigContract.IxleTraConfigValuesBuilder ixleTraConfigValuesBuilder =
                            new IxleTraConfigContract.IxleTraConfigValuesBuilder();
                    updateTipDollars(amount, ixleTraConfigValuesBuilder);
                    ContentValues contentValues = ixleTraConfigValuesBuilder.mContentValues;

                    // Reads the current configuration once through first(), then runs
                    // ContentsSaveMapper to save the new values. The RxJava flatMap overload
                    // passes both the configuration read beforehand and the save result to
                    // TipChangeZipper, which builds the update from the two.
                    @NonNull final rx.Observable<IxleTraConfiguration> updateConfiguration =
                            repository.getConfiguration().first().subscribeOn(((DefaultSchedulers) schedulers).io());
                    return updateConfiguration.flatMap(
                            new ContentsSaveMapper(this, contentValues),
                            TipChangeZipper.INSTANCE);


                } else if (action instanceof IxleTraAction.PercentTipAction) {
                    int percent = ((IxleTraAction.PercentTipAction) action).percent;

                    // Addresses configuration row 1, sets the percent and writes a null
                    // tip_dollars, so the percent replaces any monetary tip.
                    ContentValues contentValues= new ContentValues();
                    contentValues.put("_id", Integer.valueOf(1));
                    contentValues.put("tip_percent", Integer.valueOf(percent));
                    AnalyticsHelper.putMonetaryValue(contentValues, "tip_dollars",
                            (MonetaryValue) null);

                    @NonNull final rx.Observable<IxleTraConfiguration> updateConfiguration =
                            repository.getConfiguration().first().subscribeOn(((DefaultSchedulers) schedulers).io());
                    return updateConfiguration.flatMap(new ContentsSaveMapper(this, contentValues),
                        PercentTipChangeZipper.INSTANCE);
                } else if (action instanceof IxleTraAction.DisplayedUpsellIdsAction) {
                    final List<Long> displayedUpsellIds =
                            ((IxleTraAction.DisplayedUpsellIdsAction) action).displayedUpsellIds;

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_id", Integer.valueOf(1));
                    // The ids are copied into a new ArrayList before being stored, so the list
                    // handed to putList is separate from the action's list.
                    AnalyticsHelper.putList(contentValues, "displayed_upsell_ids",
                            new ArrayList<Long>(displayedUpsellIds));
                    return updateConfiguration(contentValues).map(new DisplayedUpsellIdsMapper(displayedUpsellIds));
                } else {
                    // Reached only for an IxleTraAction subtype that none of the branches above
                    // handles.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            }


        }
    }


    /**
     * Builds the values for configuration row 1 with selected_ready_time set to the date in epoch
     * milliseconds, or to null when the date is null, which clears the stored time.
     */
    public ContentValues readyTimeValues(Date date) {
        Long selectedReadyTime = date != null ? Long.valueOf(date.getTime()) : null;

        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", Integer.valueOf(1));
        contentValues.put("selected_ready_time", selectedReadyTime);
        return contentValues;
    }


    /**
     * Only builds the Observable; the repository write runs on the io scheduler once a caller
     * subscribes.
     */
    @NonNull
    public rx.Observable<IxleTraConfiguration> updateConfiguration(ContentValues contentValues) {
        @NonNull final rx.Observable<IxleTraConfiguration> updateConfiguration =
                repository.updateConfiguration(contentValues).subscribeOn(((DefaultSchedulers) schedulers).io());
        return updateConfiguration;
    }
    /**
     * Sets tip_dollars to a MonetaryValue of the amount and tip_percent to 0, so the two tip modes
     * never both hold a value; for an amount of 250 the builder holds tip_dollars 250 and
     * tip_percent 0. It changes the builder it was given and returns that same builder.
     */
    public IxleTraConfigContract.IxleTraConfigValuesBuilder updateTipDollars(long amount,
            IxleTraConfigContract.IxleTraConfigValuesBuilder builder) {
        AnalyticsHelper.putMonetaryValue(builder.mContentValues, "tip_dollars",
                new MonetaryValue(amount));
        builder.setTipPercent(0);
        return builder;
    }


}
