package app.sdk.lib.ui.menu;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.meldelia.levelup.ui.R;

import app.common.kit.base.util.helper.AnalyticsHelper;

/**
 * What the home screen's Menu button needs: which menu flow the app uses and how to open its
 * screens. The dependency container builds one per screen (see {@code app.di.ShellModule}).
 */
public final class PaymentSession {

    /**
     * The menu flow of the app: "legacy" (order ahead) or "menu_landing_v2" (the menu landing).
     */
    public interface MenuFlowProvider {

        /**
         * @return the name of the menu flow.
         */
        @NonNull
        String getMenuFlow();
    }

    /**
     * Makes the intents of the app's screens.
     */
    public interface IntentFactory {

        /**
         * @return the intent of the screen whose action the string resource holds.
         */
        @NonNull
        Intent create(@StringRes int actionResId);
    }

    @NonNull
    public final MenuFlowProvider menuFlowProvider;

    @NonNull
    public final IntentFactory intentFactory;

    public PaymentSession(@NonNull final MenuFlowProvider menuFlowProvider,
            @NonNull final IntentFactory intentFactory) {
        this.menuFlowProvider = menuFlowProvider;
        this.intentFactory = intentFactory;
    }

    /**
     * @return a session for the screen: the menu flow configured in the resources
     * ({@code levelup_menu_flow}) and intents made with the screen as context.
     */
    @NonNull
    public static PaymentSession forContext(@NonNull final Context context) {
        return new PaymentSession(
                () -> context.getString(R.string.levelup_menu_flow),
                actionResId -> AnalyticsHelper.createIntent(context, actionResId));
    }
}
