/*
 * Collects a new payment card's number, CVV, expiration and postal code, checks the fields,
 * encrypts the sensitive values and hands a POST to "credit_cards" to a worker fragment that a
 * subclass supplies. On a fresh start onCreate queues a user refresh through a worker fragment; on
 * a restore it reads the picked month and year back from saved state. onActivityCreated starts a
 * user loader, and its first non-null result reveals the content. The expiration date comes only
 * from a picker that subclasses show and that reports back through onSizeChanged. submitCard reads
 * the view's fields together with those two int fields.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;

import d.k.a.a.f.g.i_2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.ApiRequest;
import network.upload.ApiResponse;
import network.upload.request.factory.ApiRequestConfig;
import network.upload.request.factory.UserRequestBuilder;
import app.provider.UserUris;
import app.client.sdk.crypto.EncryptionKeys;
import app.client.sdk.crypto.KeyParameters;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.location.listeners.dialogs.DialogViewCallback;
import app.resources.strings.LayoutRes;
import app.loader.UserLoader;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;
import app.util.InputValidator;
import app.client.sdk.ui.fragment.CardFieldListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCreditCardAddFragment extends AbstractContentFragment implements View.OnClickListener, DialogViewCallback {

    /**
     * The three fields that submitCard requires to be non-blank; the postal code is checked
     * separately and the nickname is not checked at all.
     */
    public static final int[] cardFieldIds = new int[] { IdRes.levelup_cc_add_expiration_date, IdRes.levelup_cc_add_cvv, IdRes.levelup_cc_add_card_number };

    /**
     * Keys under which onSaveInstanceState stores the picked month and year and under which
     * onCreate reads them back.
     */
    public static final String EXPIRATION_MONTH_KEY = i_2.c(AbstractCreditCardAddFragment.class, "expirationMonth");
    public static final String EXPIRATION_YEAR_KEY = i_2.c(AbstractCreditCardAddFragment.class, "expirationYear");

    /**
     * Static ID taken once from IdGenerator when the class loads, so every instance of this class
     * uses the same loader ID.
     */
    public static final int LOADER_ID = IdGenerator.nextId();
    /**
     * -1 means no value has been picked yet; updateExpirationDateText leaves the field's text
     * alone until both values differ from -1.
     */
    public int expirationMonth = -1;
    public int expirationYear = -1;

    /**
     * Watches the current user; the content area hidden in onViewCreated is shown once a non-null
     * user arrives while the activity is still running.
     */
    protected final class CardLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {
        public CardLoaderCallbacks(CardFieldListener cardFieldListener) {
        }

        @Override
        public void onLoadFinished(Loader<User> loader, User user) {
            // A result delivered while the activity is finishing is ignored, so no view is touched
            // during teardown.
            if (!requireActivity().isFinishing()) {
                Object[] logArgs = new Object[]{user};
                if (user != null) {
                    setContentShown(true);
                }
            }
        }

        @Override
        public Loader<User> onCreateLoader(int id, Bundle args) {
            return new UserLoader(requireContext());
        }

        @Override
        public void onLoaderReset(Loader<User> loader) {
        }
    }

    /**
     * Picker callback: the first argument is stored as the year and the second as the month, and
     * then the date text is refreshed.
     */
    @Override
    public final void onSizeChanged(int i, int month) {
        expirationMonth = month;
        expirationYear = i;
        updateExpirationDateText();
    }

    public final void updateExpirationDateText() {
        if (-1 != expirationMonth && -1 != expirationYear) {
            // The format string receives the month first and the year second.
            getExpirationDateView().setText(getString(StringResourceIds.levelup_cc_add_expiration_date_format, new Object[]{Integer.valueOf(expirationMonth), Integer.valueOf(expirationYear)}));
        }
    }

    /**
     * Subclasses wrap the prepared card request in their own worker fragment; submitCard then adds
     * that fragment to the fragment manager.
     */
    public abstract LevelUpWorkerFragment<?> createCardWorker(ApiResponse apiRequest);

    /**
     * True only when the checkbox exists in the layout, is VISIBLE (see setOneOrderOnlyVisible)
     * and is not checked; a missing or hidden box gives false.
     */
    public boolean isOneOrderOnly() {
        CheckBox oneOrderOnlyCheckBox = getOneOrderOnlyCheckBox();
        return oneOrderOnlyCheckBox != null && oneOrderOnlyCheckBox.getVisibility() == View.VISIBLE && !oneOrderOnlyCheckBox.isChecked();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        requireActivity().setTitle(StringResourceIds.levelup_title_link_card);
        // initLoader reuses an existing loader with this ID after a configuration change instead
        // of creating a new one.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, new CardLoaderCallbacks(null));
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive while the fragment is not resumed are dropped, so no request or
        // picker starts after onPause.
        if (isResumed()) {
            // button2 is the submit button wired in onViewCreated; the expiration field opens the
            // picker with the current values, which are -1 when nothing has been picked.
            if (android.R.id.button2 == view.getId()) {
                submitCard();
            } else if (IdRes.levelup_cc_add_expiration_date == view.getId()) {
                showExpirationPicker(expirationYear, expirationMonth);
            }
        }
    }

    /**
     * Handed to i_2.a together with the CVV field in onViewCreated; when run, it opens the
     * expiration picker with the current values.
     */
    protected final class ExpirationDateRunnable implements Runnable {
        public ExpirationDateRunnable(CardFieldListener cardFieldListener) {
        }

        @Override
        public void run() {
            showExpirationPicker(expirationYear, expirationMonth);
        }
    }

    /**
     * Handed to i_2.a together with the postal-code field in onViewCreated; when run, it submits
     * the card.
     */
    protected final class SubmitRunnable implements Runnable {
        public SubmitRunnable(CardFieldListener cardFieldListener) {
        }

        @Override
        public void run() {
            submitCard();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a fresh start: a user request is built and added as a worker
        // fragment with a refresh callback and the user URI, and nothing is restored.
        if (bundle == null) {
            Context context = requireContext();
            ApiResponse userRequest = new UserRequestBuilder(context, new CacheRetriever()).build();
            UserRefreshCallback userRefreshCallback = new UserRefreshCallback(userRequest, UserRefreshCallback.class.getName());
            Uri userUri = UserUris.getUserUri(context);
            LevelUpWorkerFragment.addFragment(requireFragmentManager(), userRequest, userRefreshCallback, userUri, null, null);
            return;
        }
        // On a restore, the saved month and year replace the -1 defaults; getInt returns 0 for a
        // key that is missing.
        expirationMonth = bundle.getInt(EXPIRATION_MONTH_KEY);
        expirationYear = bundle.getInt(EXPIRATION_YEAR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutRes.levelup_fragment_add_credit_card, viewGroup, false);
    }

    @Override
    public final void onDismissed() {
        // Posting defers the check until the current message has been handled; new Handler() binds
        // to the looper of the calling thread.
        new Handler().post(new Runnable() {
            public void run() {
                // Acts only if the fragment is still resumed and the expiration field already
                // shows some text.
                if (isResumed() && getExpirationDateView().length() > 0) {
                    i_2.a(getZipField());
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The values are saved even when they are still -1, so a restore keeps the "not picked"
        // state.
        bundle.putInt(EXPIRATION_MONTH_KEY, expirationMonth);
        bundle.putInt(EXPIRATION_YEAR_KEY, expirationYear);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        String str;
        // The content stays hidden until the user loader delivers a user.
        setContentShown(false);
        // Strip a leading "the " and a trailing " app" from the app name.
        String string = getString(StringResourceIds.app_name);
        // Example: "The Coffee App" becomes "Coffee App" after the prefix step and "Coffee" after
        // the suffix step; the checks ignore case, but the kept text keeps its case.
        if (string.toLowerCase().startsWith("the ")) {
            str = string.substring(4);
        } else {
            str = string;
        }
        if (str.toLowerCase().endsWith(" app")) {
            str = str.substring(0, str.length() - 4);
        }
        ((TextView) i_2.a(getView(), IdRes.levelup_cc_add_pci_text)).setText(getString(StringResourceIds.levelup_cc_add_pci_text_format, str));
        // The layout may or may not contain button1; when it does, the button is hidden so only
        // the submit button remains.
        Button button = (Button) getView().findViewById(android.R.id.button1);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        ((Button) i_2.a(getView(), android.R.id.button2)).setOnClickListener(this);
        i_2.a((EditText) i_2.a(getView(), IdRes.levelup_cc_add_cvv), new ExpirationDateRunnable(null));
        i_2.a(getZipField(), new SubmitRunnable(null));
        getExpirationDateView().setOnClickListener(this);
        // Refills the field after recreation, once onCreate has restored the month and year.
        updateExpirationDateText();
    }

    /**
     * Each view getter looks the child up in getView() on every call instead of caching it.
     */
    public final TextView getExpirationDateView() {
        return (TextView) i_2.a(getView(), IdRes.levelup_cc_add_expiration_date);
    }

    public final EditText getCvvField() {
        return (EditText) i_2.a(getView(), IdRes.levelup_cc_add_cvv);
    }

    public final EditText getZipField() {
        return (EditText) i_2.a(getView(), IdRes.levelup_cc_add_zip);
    }

    public final CheckBox getOneOrderOnlyCheckBox() {
        // Uses plain findViewById, so the result is null when the layout has no such box, and
        // callers check for that.
        return (CheckBox) getView().findViewById(IdRes.levelup_cc_add_one_order_only);
    }

    public void setOneOrderOnlyVisible(boolean z) {
        // The box is shown only when the boolean resource enables the feature, z is true and the
        // layout has the box; this method never hides the box again.
        if (getResources().getBoolean(BoolRes.levelup_enable_one_order_only_card) && z && getOneOrderOnlyCheckBox() != null) {
            getOneOrderOnlyCheckBox().setVisibility(View.VISIBLE);
        }
    }

    public final void submitCard() {
        View view = getView();
        // Does nothing once the view is gone.
        if (view != null) {
            i_2.b(view);
            boolean areFieldsValid = true;
            // &= evaluates every field, so each one is still checked after an earlier field fails.
            for (int allFields : cardFieldIds) {
                areFieldsValid &= InputValidator.isNotBlank((EditText) i_2.a(getView(), allFields));
            }
            // The postal code must have at least 5 characters, all digits: "1234" and "12a45"
            // fail, and "12345" passes.
            if (!InputValidator.checkMinLength(5, getZipField()) || !TextUtils.isDigitsOnly(getZipField().getText())) {
                areFieldsValid = false;
            }
            if (areFieldsValid) {
                String cardNumber = ((EditText) i_2.a(getView(), IdRes.levelup_cc_add_card_number)).getText().toString();
                String cvv = getCvvField().getText().toString();
                // The month and year are sent as plain decimal strings, so month 4 becomes "4"
                // with no leading zero.
                String monthText = Integer.toString(expirationMonth);
                String yearText = Integer.toString(expirationYear);
                String nickname = ((EditText) i_2.a(getView(), IdRes.levelup_cc_add_nickname)).getText().toString();
                String postalCode = getZipField().getText().toString();
                ApiRequestConfig cardRequestConfig = new ApiRequestConfig(requireContext(), new CacheRetriever());
                boolean isOneOrderOnly = isOneOrderOnly();
                KeyParameters keyParameters = new KeyParameters();
                // The key is built from the request context and a fresh KeyParameters; each
                // sensitive value below is encrypted with it separately.
                com.braintreegateway.encryption.Braintree encryptor = new com.braintreegateway.encryption.Braintree(EncryptionKeys.createKey(cardRequestConfig.context, keyParameters));
                JSONObject requestJson = new JSONObject();
                try {
                    JSONObject cardJson = new JSONObject();
                    cardJson.put("encrypted_cvv", encryptor.encrypt(cvv));
                    cardJson.put("encrypted_expiration_month", encryptor.encrypt(monthText));
                    cardJson.put("encrypted_expiration_year", encryptor.encrypt(yearText));
                    cardJson.put("encrypted_number", encryptor.encrypt(cardNumber));
                    // putOpt skips only a null value, and toString never returns null, so an empty
                    // nickname is sent as an empty string.
                    cardJson.putOpt("nickname", nickname);
                    cardJson.put("one_order_only", isOneOrderOnly);
                    cardJson.put("postal_code", postalCode);
                    requestJson.put("credit_card", cardJson);
                } catch (JSONException e) {
                } catch (com.braintreegateway.encryption.BraintreeEncryptionException e) {
                    // An encryption failure aborts the submission with a RuntimeException before
                    // any request is built.
                    throw new RuntimeException(e);
                }
                // POST to "credit_cards" with version "v15", carrying the JSON body that holds the
                // credit_card object.
                LevelUpWorkerFragment<?> cardWorker = createCardWorker(new ApiRequest(cardRequestConfig.context, HttpMethod.POST, "v15", "credit_cards", null, new JsonRequestBody(requestJson), cardRequestConfig.retriever));
                FragmentManager requireFragmentManager = requireFragmentManager();
                // The worker is added only when no fragment is tagged with the worker's class
                // name; it is added without a container (ID 0) and tagged with
                // LevelUpWorkerFragment's class name.
                if (requireFragmentManager.findFragmentByTag(cardWorker.getClass().getName()) == null) {
                    FragmentManager fragmentManagerImpl = (FragmentManager) requireFragmentManager;
                    FragmentTransaction backStackRecord = fragmentManagerImpl.beginTransaction();
                    backStackRecord.add(0, cardWorker, LevelUpWorkerFragment.class.getName());
                    backStackRecord.commit();
                }
            }
        }
    }

    /**
     * Subclasses show a picker preset with the year and then the month (either may be -1) and
     * report the choice through onSizeChanged.
     */
    public abstract void showExpirationPicker(int i, int i2);
}
