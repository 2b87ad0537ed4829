/*
 * Shows the user the progress of placing an order and sends them on to the next screen when it
 * succeeds or fails. onCreate starts a loader with PresenterLoaderCallbacks, and the static
 * createPresenter and setPresenter helpers build a ProcessOrderPresenter from the launch intent
 * and store it in the presenter field. onResume, onPause and showProcessingFragment use that field
 * without a null check, so it must be set before they run. The presenter then calls back through
 * the ProcessOrderView methods to show, pause, resume or update the messages in a
 * ProcessingOrderFragment found by fragmentTag, to reset the cart and config rows, or to leave the
 * screen.
 */
package com.meldelia.levelup.ui.activity;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.service.ContentProviderService;
import com.meldelia.levelup.ui.fragment.ixletra.ProcessingOrderFragment;
import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderActivity;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;

import d.k.a.a.f.g.i_2;
import app.provider.IxleTraCartItemsContract;
import app.provider.IxleTraConfigContract;
import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;
import app.ixletra.usecase.CartUseCaseFactory;
import app.resources.strings.AnimRes;
import app.resources.strings.ArrayRes;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.mobile.android.ui.activity.PresenterLoaderCallbacks;
import app.ixletra.destination.Destination;
import app.mobile.android.ui.processorder.presenter.ProcessOrderPresenter;
import com.meldelia.levelup.ui.workflow.ProcessOrderStep;
import app.mobile.android.ui.processorder.view.ProcessOrderView;
import app.util.IdGenerator;

import java.util.ArrayList;

/**
 * This activity is responsible for processing an Order ahead order and displaying the
 * progress to the user.
 */
public class ProcessOrderActivity extends BaseActivity implements ProcessOrderView {
    /**
     * The id of our data loader.
     */
    public static final int loaderId = IdGenerator.nextId();
    /**
     * Our {@link ProcessingOrderFragment} tag.
     */
    public static final String fragmentTag = ProcessingOrderFragment.class.getName();
    /**
     * Extra keys read in createPresenter; a launching caller must put the launch step and phone
     * number under these keys, or the presenter receives null for them.
     */
    public static final String launchSourceExtra =
            i_2.b(ProcessOrderActivity.class, "launchSource");
    public static final String phoneNumberExtra =
            i_2.b(ProcessOrderActivity.class, "phoneNumber");
    /**
     * This class' presenter.
     */
    public ProcessOrderPresenter presenter;
    /**
     * The {@link ProcessOrderStep} this activity was launched with.
     */
    public ProcessOrderStep launchSource;

    /**
     * Static entry point that forwards to the instance createPresenter, so code holding only an
     * activity reference can build the presenter.
     */
    public static ProcessOrderPresenter createPresenter(ProcessOrderActivity activity) {
        return activity.createPresenter();
    }

    /**
     * Stores the presenter on the activity and hands back the same instance, so a caller can
     * assign and use it in one expression.
     */
    public static ProcessOrderPresenter setPresenter(ProcessOrderActivity activity,
            ProcessOrderPresenter presenter) {
        activity.presenter = presenter;
        return presenter;
    }

    /**
     * Builds the dependency chain repository and location source, then the cart use case factory,
     * then the presenter. It also writes launchSource as a side effect, and that field stays null
     * when the intent has no such extra.
     */
    public final ProcessOrderPresenter createPresenter() {
        IxleTraRepository ixleTraRepository = new IxleTraRepository(this);
        LocationSource locationSource = new LocationSource(this);
        CartUseCaseFactory cartUseCaseFactory = new CartUseCaseFactory(ixleTraRepository, locationSource);
        launchSource = (ProcessOrderStep) getIntent().getSerializableExtra(launchSourceExtra);
        String phoneNumber = getIntent().getStringExtra(phoneNumberExtra);

        return new ProcessOrderPresenter(
                cartUseCaseFactory,
                phoneNumber,
                launchSource
        );
    }

    /**
     * @return the attached processing fragment, or {@code null} if one is not attached.
     */
    public final ProcessingOrderFragment getProcessingFragment() {
        // Returns null until showProcessingFragment has added a fragment under fragmentTag, which
        // is why every caller below checks for null.
        return (ProcessingOrderFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    /**
     * Returns RESULT_CANCELED with an error to the caller, and a null message falls back to the
     * generic error string. The boolean resource picks the extra layout: ReviewOrderActivity's own
     * format, or the IxleTraActivity message extra plus a has-error flag set to true.
     */
    @Override
    public void finishWithResult(String errorMessage) {
        Intent intent = new Intent();
        String errMsg = errorMessage != null ? errorMessage :
                getString(StringResourceIds.levelup_generic_error);
        if (getResources().getBoolean(BoolRes.levelup_enable_review_order_activity)) {
            ReviewOrderActivity.putErrorMessage(intent, errMsg);
        } else {
            if (errMsg != null) {
                intent.putExtra(IxleTraActivity.REVIEW_ORDER_ERROR_MESSAGE_EXTRA, errMsg);
            }
            intent.putExtra(IxleTraActivity.REVIEW_ORDER_HAS_ERROR_EXTRA, true);
        }
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Leaves out the call to super, so back only shows a toast and never leaves while the order is
     * processing.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(),
                StringResourceIds.levelup_order_ahead_processing_order_back_button_toast,
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The loader uses loaderId with no arguments. LoaderManager keeps loaders across configuration
     * changes, so the presenter the callbacks hand over can outlive a single activity instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_process_order);
        androidx.loader.app.LoaderManager.getInstance(this)
                .initLoader(
                    loaderId,
                    null,
                    new PresenterLoaderCallbacks(this, this));
    }

    /**
     * Undoes onResume: it drops the state subscription and unsubscribes both the order and status
     * use cases. onResume subscribes again to pick the flow back up.
     */
    @Override
    public void onPause() {
        super.onPause();
        ProcessOrderPresenter presenter = this.presenter;
        // Stop listening for state changes and cancel the running work.
        rx.Subscription disposable = presenter.disposable;
        if (disposable != null) {
            disposable.unsubscribe();
        }
        ((UseCase) presenter.orderUseCase).unsubscribe();
        ((UseCase) presenter.statusUseCase).unsubscribe();
    }

    /**
     * Reattaches this activity as the view, since it may be a new instance after recreation.
     * first() delivers only the first state the store emits to onStateChanged on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProcessOrderPresenter presenter = this.presenter;
        presenter.view = this;
        presenter.disposable = presenter.stateStore.observeState().first().subscribe(state -> {
            presenter.onStateChanged(state);
        });
    }

    @Override
    public void pauseProcessingMessages() {
        ProcessingOrderFragment orderFragment = getProcessingFragment();
        if (orderFragment != null) {
            orderFragment.pauseMessages();
        }
    }

    /**
     * Clears the cart in two steps. It queues a delete of every cart item row at the cart URI's
     * authority, then writes a reset config row with the IxleTraConfigContract id column as key.
     */
    @Override
    public void resetOrder() {
        Uri uri = IxleTraCartItemsContract.getContentUri(this);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newDelete(uri).build());

        ContentProviderService.enqueueOperations(this, uri.getAuthority(), operations, null);

        ContentValues configValues = new ContentValues();
        // The config is a single row with _id 1. Its time, ready time and instruction fields are
        // set to null and the tip goes back to the default percent resource.
        configValues.put("_id", 1);
        configValues.put("last_cart_add_at", (Long) null);
        configValues.put("tip_percent", getResources().getInteger(
                IntegerRes.levelup_order_ahead_default_tip_percent));
        configValues.put("selected_ready_time", (Long) null);
        configValues.put("special_instructions", (String) null);

        i_2.a(
                this,
                IxleTraConfigContract.getContentUri(this),
                configValues,
                IxleTraConfigContract.getIdColumn());
    }

    /**
     * Wraps the completed order in a CachedOrder extra on the completed-order intent.
     * addNextIntentWithParentStack also starts that screen's declared parents, so navigating up
     * from it lands on them.
     */
    @Override
    public void onOrderCompleted(CompletedOrder completedOrder) {
        Intent upIntent =
                i_2.a(this, getString(StringResourceIds.levelup_activity_completed_order));

        Destination.CachedOrder cachedOrder = new Destination.CachedOrder(completedOrder);

        CompletedOrderActivity.Companion.createIntent(upIntent, cachedOrder);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntentWithParentStack(upIntent);
        taskStackBuilder.startActivities((Bundle) null);
    }

    /**
     * Picks the destination with the same boolean resource as finishWithResult. The review path
     * replaces a null message with a fixed text, and the order-ahead path sets the has-error flag.
     * finish runs after either start, so the processing screen leaves the back stack.
     */
    @Override
    public void onOrderFailed(String errorMessage) {
        final Intent upIntent;
        if (getResources().getBoolean(BoolRes.levelup_enable_review_order_activity)) {
            upIntent = i_2
                    .a(this, getString(StringResourceIds.levelup_activity_review_order));
            String errMsg = errorMessage != null
                    ? errorMessage : "Something went wrong";
            ReviewOrderActivity.putErrorMessage(upIntent, errMsg);
            startActivity(upIntent);
        } else {
            upIntent = i_2
                    .a(this, getString(StringResourceIds.levelup_activity_order_ahead));
            if (errorMessage != null) {
                upIntent.putExtra(IxleTraActivity.REVIEW_ORDER_ERROR_MESSAGE_EXTRA, errorMessage);
            }
            upIntent.putExtra(IxleTraActivity.REVIEW_ORDER_HAS_ERROR_EXTRA, true);
            startActivity(upIntent);
        }
        finish();
    }

    /**
     * Uses addNextIntent without the parent stack, so the task builder starts only the main
     * activity.
     */
    @Override
    public void dismiss() {
        // Return to the main activity.
        Intent upIntent =
                i_2.a(this, getString(StringResourceIds.levelup_activity_main));

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(upIntent);
        taskStackBuilder.startActivities((Bundle) null);
    }

    @Override
    public boolean isProcessingFragmentShown() {
        return getProcessingFragment() != null;
    }

    @Override
    public void resumeProcessingMessages() {
        ProcessingOrderFragment orderFragment = getProcessingFragment();
        if (orderFragment != null) {
            orderFragment.resumeMessages();
        }
    }

    /**
     * Uses the order-ahead message and duration arrays; showPayProcessingMessages passes the
     * pay-screen arrays instead.
     */
    @Override
    public void showIxleTraProcessingMessages() {
        showProcessingFragment(ArrayRes.levelup_order_ahead_processing_order_messages,
                ArrayRes.levelup_order_ahead_processing_order_message_durations);
    }

    /**
     * This method shows a processing fragment that was constructed with the given message array ID
     * and duration array.
     *
     * @param messageResId the processing string message resource.
     * @param messageDurationResId the processing message durations resource.
     */
    public final void showProcessingFragment(int messageResId, int messageDurationResId) {
        // Slides the fragment up on entry and down on exit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                AnimRes.levelup_window_slide_up,
                AnimRes.levelup_window_slide_down);

        ProcessingOrderFragment orderFragment = new ProcessingOrderFragment();
        // Passes the presenter as the fragment's callbacks, so the presenter must already be set
        // when this runs.
        orderFragment.setCallbacks(presenter);

        Bundle args = new Bundle();
        args.putInt(ProcessingOrderFragment.messageArrayIdKey,
                messageResId);
        args.putInt(ProcessingOrderFragment.messageDurationArrayIdKey,
                messageDurationResId);
        // The loop mode comes from an integer resource and goes to the fragment next to the two
        // array ids.
        int loopingMode = getResources()
                .getInteger(IntegerRes.levelup_processing_order_message_loop_type);
        args.putInt(ProcessingOrderFragment.messageLoopTypeKey, loopingMode);
        orderFragment.setArguments(args);

        ((androidx.fragment.app.FragmentTransaction) ft).add(IdRes.levelup_activity_content, orderFragment, fragmentTag);
        ft.commit();
    }

    @Override
    public void showPayProcessingMessages() {
        showProcessingFragment(ArrayRes.levelup_pay_screen_processing_order_messages,
                ArrayRes.levelup_pay_screen_processing_order_message_durations);
    }

    /**
     * Does nothing when no processing fragment is attached.
     */
    @Override
    public void updateProcessingMessage(String message) {
        ProcessingOrderFragment orderFragment = getProcessingFragment();
        if (orderFragment != null) {
            orderFragment.updateMessage(message);
        }
    }

}
