/*
 * Shows the menu landing screen from the states that a Koin-supplied view model publishes, and
 * turns taps into view model events or navigation. onCreate has to run first. It gets the view
 * model and the past-order router, wires the buttons, then observes view states and navigation
 * labels. Each state is drawn by render and kept in viewState, and each label goes to navigate.
 * The change and fulfillment buttons read that last state, so they do nothing until a state has
 * arrived. A delivery address returned from its screen is written to the repository configuration
 * on an io thread, and nothing here waits for the write to finish.
 */
package com.meldelia.levelup.ui.screen.menulanding.view;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.example.app.ui.event.handler.EventHandler;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menulanding.action.MenuPastOrderActionRouter;
import com.meldelia.levelup.ui.screen.menulanding.di.MenuLandingModuleList;

import org.koin.core.parameter.DefinitionParametersKt;
import org.koin.java.KoinJavaComponent;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.levelup.repository.IxleTraRepository;
import app.menu.landing.LandingViewState;
import app.menu.landing.MenuLandingViewEvent;
import app.menu.landing.MenuLandingViewModel;
import app.menu.navigation.FulfillmentLabel;
import app.mobile.client.ui.menu.landing.orders.IxleTraTitles;
import app.mobile.client.ui.menu.landing.orders.SuggestedOrderItem2;
import app.mobile.client.ui.text.FormattedText;
import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ListItem;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.util.IdGenerator;
import rx.schedulers.Schedulers;

/**
 * The menu landing: where the order goes (the pickup store or the delivery address), the store's
 * open hours, distance or delivery minimum, the ready time, and the user's past orders there. The
 * view menu button goes on to the store's menu once the cart may go on to checkout; a past order
 * is put in the cart again and reviewed.
 */
@Injectable(moduleListClass = MenuLandingModuleList.class)
public final class MenuLandingActivity extends LevelUpActivity
        implements EventHandler<FulfillmentLabel> {

    /** The request code of the delivery address screen, which returns the address chosen. */
    private static final int REQUEST_DELIVERY_ADDRESS = IdGenerator.next();

    /**
     * Comes from this activity's ViewModelProvider, so a recreated activity gets the same instance
     * back while the activity's view model store lives.
     */
    private MenuLandingViewModel viewModel;

    /**
     * Handles taps on the past-order rows that render builds; Koin makes it with this activity
     * passed as both definition parameters, built lazily when the router is resolved.
     */
    private MenuPastOrderActionRouter pastOrderRouter;

    /** The state shown last. */
    @Nullable
    private LandingViewState viewState;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_menu_landing);

        // The factory runs only when the activity's store has no MenuLandingViewModel yet; it
        // ignores modelClass and always asks Koin, so it can serve this one class only.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
                return (T) KoinJavaComponent.get(MenuLandingViewModel.class);
            }
        }).get(MenuLandingViewModel.class);
        pastOrderRouter = KoinJavaComponent.get(MenuPastOrderActionRouter.class, null,
                () -> DefinitionParametersKt.parametersOf(this, this));

        // The view menu button does not navigate by itself: it sends Checkout, and any screen
        // change comes back as a label on the navigation stream observed below.
        findViewById(R.id.levelup_menu_landing_view_menu).setOnClickListener(
                view -> viewModel.dispatch(MenuLandingViewEvent.Checkout.INSTANCE));
        // This button and the fulfillment button act only after render has stored a state with the
        // needed label; a tap before the first state, or with that label null, is ignored.
        findViewById(R.id.levelup_menu_landing_change).setOnClickListener(view -> {
            if (viewState != null && viewState.fulfillmentLabel != null) {
                navigate(viewState.fulfillmentLabel);
            }
        });
        findViewById(R.id.levelup_menu_landing_fulfillment).setOnClickListener(view -> {
            if (viewState != null && viewState.availableLabel != null) {
                navigate(viewState.availableLabel);
            }
        });
        // Retry recreates the activity, which runs onCreate again and observes the view model
        // anew; the ViewModelProvider keeps the same view model across recreate.
        findViewById(R.id.levelup_menu_landing_retry).setOnClickListener(view -> recreate());

        // Both streams are observed with this activity as lifecycle owner, so values arrive only
        // while it is at least started and the observers are removed when it is destroyed.
        viewModel.getViewStates().observe(this, this::render);
        viewModel.getNavigationStates().observe(this, this::navigate);
    }

    /**
     * Opens the screen the label leads to; a choice made unavailable by the cart's items says so.
     */
    @Override
    public void navigate(@NonNull final FulfillmentLabel label) {
        // The labels are tested in this order; any FulfillmentLabel that matches none of these
        // branches falls through to the final branch and opens the order ahead screen.
        if (label instanceof FulfillmentLabel.IxleTra) {
            startActivity(AnalyticsHelper.createIntent(this,
                    R.string.levelup_activity_order_ahead_menu));
        } else if (label instanceof FulfillmentLabel.ReviewOrder) {
            startActivity(AnalyticsHelper.createIntent(this,
                    R.string.levelup_activity_review_order));
        } else if (label instanceof FulfillmentLabel.Delivery) {
            // Started for a result so that onActivityResult can pick up the chosen address under
            // REQUEST_DELIVERY_ADDRESS.
            startActivityForResult(AnalyticsHelper.createIntent(this,
                    R.string.levelup_activity_delivery_address), REQUEST_DELIVERY_ADDRESS);
        } else if (label instanceof FulfillmentLabel.Unlabelled) {
            // The dialog is tagged with its class name in the fragment manager.
            new FulfillmentPickerDialogFragment().show(getSupportFragmentManager(),
                    FulfillmentPickerDialogFragment.class.getName());
        } else if (label instanceof FulfillmentLabel.Unavailable) {
            Toast.makeText(this, R.string.levelup_menu_landing_clear_cart_error,
                    Toast.LENGTH_LONG).show();
        } else {
            // The pickup store is chosen in order ahead.
            startActivity(AnalyticsHelper.createIntent(this,
                    R.string.levelup_activity_order_ahead));
        }
    }

    /**
     * Stores the delivery address chosen, which loads the landing again with the store that
     * delivers to it.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address screen that carries data is handled; a cancel,
        // or another request code, leaves the configuration as it is.
        if (requestCode == REQUEST_DELIVERY_ADDRESS && resultCode == RESULT_OK && data != null) {
            final UserAddress address =
                    data.getParcelableExtra("com.meldelia.levelup.menulanding.extra.ADDRESS");
            final ContentValues values = new ContentValues();
            // The current and the last delivery address ids are both set to the chosen address's
            // id.
            values.put("delivery_address_id", address.getId());
            values.put("last_delivery_address_id", address.getId());
            // subscribe gets no callbacks, so nothing on this screen reacts to how the
            // configuration update ends.
            new IxleTraRepository(this).updateConfiguration(values)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * The state is stored first so the click handlers in onCreate see the latest one. Each
     * optional part then becomes a shown or hidden view through show, which hides a view whose
     * text is null or empty.
     */
    private void render(@NonNull final LandingViewState state) {
        viewState = state;
        findViewById(R.id.levelup_menu_landing_progress)
                .setVisibility(state.loading ? View.VISIBLE : View.GONE);
        show(R.id.levelup_menu_landing_notice,
                state.notice != null && state.notice.visible ? state.notice.text : null);
        show(R.id.levelup_menu_landing_message,
                state.message != null && state.message.showMessage
                        ? state.message.messageText : null);
        show(R.id.levelup_menu_landing_retry,
                state.message != null && state.message.showButton
                        ? state.message.buttonText : null);
        show(R.id.levelup_menu_landing_fulfillment,
                state.fulfillmentIcon != null && !state.fulfillmentIcon.hidden
                        ? state.fulfillmentIcon.label : null);

        final LandingViewState.LandingHeader header = state.header;
        show(R.id.levelup_menu_landing_title, header != null ? header.title : null);
        show(R.id.levelup_menu_landing_description, header != null ? header.description : null);
        // An icon id of 0 clears the start drawable when there is no header; the other three sides
        // are always empty.
        show(R.id.levelup_menu_landing_open_status, header != null ? header.openStatus : null);
        ((TextView) findViewById(R.id.levelup_menu_landing_open_status))
                .setCompoundDrawablesWithIntrinsicBounds(
                        header != null ? header.availabilityIcon : 0, 0, 0, 0);
        show(R.id.levelup_menu_landing_detail, header != null ? header.detail : null);
        show(R.id.levelup_menu_landing_change, header != null ? header.changeText : null);
        show(R.id.levelup_menu_landing_ready_time,
                state.readyTime != null ? state.readyTime.label : null);
        // The view menu button is shown only when a header exists and asks for store details.
        findViewById(R.id.levelup_menu_landing_view_menu).setVisibility(
                header != null && header.showStoreDetails ? View.VISIBLE : View.GONE);

        final LinearLayout pastOrders = findViewById(R.id.levelup_menu_landing_past_orders);
        // Rows are rebuilt on every state, so past orders from an earlier state never stay on
        // screen.
        pastOrders.removeAllViews();
        if (state.suggestedOrders != null && state.suggestedOrders.visible
                && state.suggestedOrders.items != null) {
            // A title item gets the fixed heading, a suggested order gets its description, and any
            // other item gets a row with no text. Every row, the title included, casts its item to
            // ListItem when tapped, so each item here must be a ListItem.
            for (final Object item : state.suggestedOrders.items) {
                final TextView row = new TextView(this);
                // setPadding takes pixels: 16 px above and below each row.
                row.setPadding(0, 16, 0, 16);
                if (item instanceof IxleTraTitles) {
                    row.setText(R.string.levelup_menu_landing_my_orders);
                } else if (item instanceof SuggestedOrderItem2) {
                    row.setText(((SuggestedOrderItem2) item).description.resolve(this));
                }
                row.setOnClickListener(view ->
                        pastOrderRouter.handleItemAction(new ActionEvent((ListItem) item)));
                pastOrders.addView(row);
            }
        }
    }

    /**
     * Shows the text in the view, or hides the view when there is no text to show.
     */
    private void show(final int viewId, @Nullable final FormattedText text) {
        final TextView view = findViewById(viewId);
        // An empty FormattedText counts as no text, so an empty label hides its view instead of
        // leaving a blank line.
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text.resolve(this));
            view.setVisibility(View.VISIBLE);
        }
    }
}
