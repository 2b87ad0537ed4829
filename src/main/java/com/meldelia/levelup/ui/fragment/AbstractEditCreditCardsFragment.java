/*
 * Lists the user's stored cards: a tap makes a card the promoted one, and a long press deletes a
 * card after confirmation. A loader started in onCreate fills a CreditCardAdapter, which is
 * created on the first result together with the click listeners; later results only replace its
 * items. The tap handler and the confirmation both build an ApiRequest and pass it to an abstract
 * factory for a worker fragment. runCardRequest or runDeleteRequest then adds that worker to the
 * fragment manager. The confirmation dialog is a child fragment that carries the card in its
 * arguments and reaches back through getParentFragment.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.CreditCard;

import java.util.Locale;
import d.k.a.a.f.g.i_2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.ApiRequest;
import network.upload.ApiResponse;
import network.upload.request.factory.ApiRequestConfig;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;
import app.loader.CreditCardListLoader;
import app.client.sdk.ui.adapter.BaseListAdapter;
import app.client.sdk.ui.adapter.CreditCardAdapter;
import app.client.sdk.ui.fragment.CardButtonListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class AbstractEditCreditCardsFragment extends AbstractContentFragment {

    private class CardLongClickListener implements AdapterView.OnItemLongClickListener {

        public CardLongClickListener(CardButtonListener cardButtonListener) {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
            DeleteCardConfirmationFragment deleteCardConfirmationFragment = new DeleteCardConfirmationFragment();
            Bundle bundle = new Bundle();
            // The card goes into the dialog's argument bundle, and the dialog's onAttach reads it
            // back from there.
            deleteCardConfirmationFragment.putCardArgument(bundle, (CreditCard) adapterView.getItemAtPosition(i));
            // Shown through the child fragment manager, so getParentFragment inside the dialog
            // returns this fragment.
            deleteCardConfirmationFragment.show(getChildFragmentManager(), DeleteCardConfirmationFragment.class.getName());
            return true;
        }
    }

    private class CardClickListener implements AdapterView.OnItemClickListener {

        public CardClickListener(CardButtonListener cardButtonListener) {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            CreditCard creditCard = (CreditCard) adapterView.getItemAtPosition(i);
            // A card that is already promoted is not sent again; the user gets a toast instead.
            if (creditCard.isPromoted()) {
                Toast.makeText(requireContext(), StringResourceIds.levelup_cc_edit_already_promoted_toast, Toast.LENGTH_LONG).show();
                return;
            }
            ApiRequestConfig cardRequestConfig = new ApiRequestConfig(requireContext(), new CacheRetriever());
            JSONObject requestJson = new JSONObject();
            try {
                JSONObject cardJson = new JSONObject();
                // The body is {"credit_card":{"activate":true}}.
                cardJson.put("activate", true);
                requestJson.put("credit_card", cardJson);
            } catch (JSONException e) {
            }
            // PUT to "credit_cards/<id>" with version "v14"; Locale.US formats the id as ASCII
            // digits, so id 42 gives "credit_cards/42".
            ApiRequest apiRequest = new ApiRequest(cardRequestConfig.context, HttpMethod.PUT, "v14", String.format(Locale.US, "%s/%d", "credit_cards", Long.valueOf(creditCard.getId())), null, new JsonRequestBody(requestJson), cardRequestConfig.retriever);
            AbstractEditCreditCardsFragment.runCardRequest(AbstractEditCreditCardsFragment.this, apiRequest, creditCard);
        }
    }

    private final class CardsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<CreditCard>> {
        public CardsLoaderCallbacks(CardButtonListener cardButtonListener) {
        }

        @Override
        public void onLoadFinished(Loader<List<CreditCard>> loader, List<CreditCard> list) {
            // Results that arrive while the activity is finishing are dropped.
            if (!requireActivity().isFinishing()) {
                Object[] logArgs = new Object[]{list};
                ListView listView = (ListView) i_2.a(getView(), android.R.id.list);
                BaseListAdapter creditCardAdapter = (CreditCardAdapter) listView.getAdapter();
                // The adapter and both listeners are set once, on the first result; later loads
                // reuse that adapter and only swap its items.
                if (listView.getAdapter() == null) {
                    creditCardAdapter = new CreditCardAdapter();
                    listView.setAdapter(creditCardAdapter);
                    listView.setOnItemClickListener(new CardClickListener(null));
                    listView.setOnItemLongClickListener(new CardLongClickListener(null));
                }
                creditCardAdapter.setItems(list);
                // Reveals the list that onViewCreated hid.
                setContentShown(true);
            }
        }

        @Override
        public Loader<List<CreditCard>> onCreateLoader(int id, Bundle args) {
            return new CreditCardListLoader(requireContext(), null, null);
        }

        @Override
        public void onLoaderReset(Loader<List<CreditCard>> loader) {
        }
    }

    /**
     * Confirmation dialog for deleting one card; putCardArgument must place the card in its
     * arguments before the dialog is shown.
     */
    public static final class DeleteCardConfirmationFragment extends DialogFragment implements DialogInterface.OnClickListener {
        public static final String CARD_ARG_KEY = i_2.a(DeleteCardConfirmationFragment.class, "mCardToDelete");
        public CreditCard card;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Reads the card that putCardArgument stored; a missing card fails at once with
            // IllegalStateException.
            this.card = (CreditCard) getArguments().getParcelable(CARD_ARG_KEY);
            if (this.card == null) {
                throw new IllegalStateException("card cannot be null");
            }
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only the positive button (-1, DialogInterface.BUTTON_POSITIVE) deletes; the negative
            // button (-2) and any other value do nothing.
            if (i != -2 && i == -1) {
                // The cast assumes the parent is an AbstractEditCreditCardsFragment, which holds
                // when CardLongClickListener shows the dialog through the child fragment manager.
                AbstractEditCreditCardsFragment abstractEditCreditCardsFragment = (AbstractEditCreditCardsFragment) getParentFragment();
                ApiRequestConfig cardRequestConfig = new ApiRequestConfig(requireContext(), new CacheRetriever());
                // DELETE to "credit_cards/<id>" with version "v15" and no body.
                AbstractEditCreditCardsFragment.runDeleteRequest(abstractEditCreditCardsFragment, new ApiRequest(cardRequestConfig.context, HttpMethod.DELETE, "v15", String.format(Locale.US, "%s/%d", "credit_cards", Long.valueOf(card.getId())), null, null, cardRequestConfig.retriever), card);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setMessage(StringResourceIds.levelup_cc_edit_remove_confirm_dialog_message);
            builder.setPositiveButton(android.R.string.ok, this);
            builder.setNegativeButton(android.R.string.cancel, this);
            return builder.create();
        }

        public void putCardArgument(Bundle bundle, CreditCard creditCard) {
            // Attaches the bundle as the arguments and then stores the card in it under
            // CARD_ARG_KEY.
            super.setArguments(bundle);
            bundle.putParcelable(CARD_ARG_KEY, creditCard);
        }
    }

    /**
     * Static ID drawn once when the class loads and shared by all instances.
     */
    public static final int LOADER_ID = IdGenerator.nextId();

    public abstract LevelUpWorkerFragment<?> createActivateWorker(ApiResponse apiRequest, CreditCard creditCard);

    public abstract LevelUpWorkerFragment<?> createDeleteWorker(ApiResponse apiRequest, CreditCard creditCard);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Started in onCreate; initLoader reuses the loader with this ID after a configuration
        // change.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, new CardsLoaderCallbacks(null));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutRes.levelup_fragment_edit_credit_cards, viewGroup, false);
    }

    public static void runCardRequest(AbstractEditCreditCardsFragment abstractEditCreditCardsFragment, ApiResponse apiRequest, CreditCard creditCard) {
        // Asks the subclass for an activation worker and adds it without a container, tagged with
        // LevelUpWorkerFragment's class name, only when no fragment is tagged with the worker's
        // own class name.
        LevelUpWorkerFragment createActivateWorker = abstractEditCreditCardsFragment.createActivateWorker(apiRequest, creditCard);
        FragmentManager requireFragmentManager = abstractEditCreditCardsFragment.requireFragmentManager();
        if (requireFragmentManager.findFragmentByTag(createActivateWorker.getClass().getName()) == null) {
            FragmentManager fragmentManagerImpl = (FragmentManager) requireFragmentManager;
            FragmentTransaction backStackRecord = fragmentManagerImpl.beginTransaction();
            backStackRecord.add(0, createActivateWorker, LevelUpWorkerFragment.class.getName());
            backStackRecord.commit();
        }
    }

    public static void runDeleteRequest(AbstractEditCreditCardsFragment abstractEditCreditCardsFragment, ApiResponse apiRequest, CreditCard creditCard) {
        // Same steps as runCardRequest, applied to the delete worker.
        LevelUpWorkerFragment createDeleteWorker = abstractEditCreditCardsFragment.createDeleteWorker(apiRequest, creditCard);
        FragmentManager requireFragmentManager = abstractEditCreditCardsFragment.requireFragmentManager();
        if (requireFragmentManager.findFragmentByTag(createDeleteWorker.getClass().getName()) == null) {
            FragmentManager fragmentManagerImpl = (FragmentManager) requireFragmentManager;
            FragmentTransaction backStackRecord = fragmentManagerImpl.beginTransaction();
            backStackRecord.add(0, createDeleteWorker, LevelUpWorkerFragment.class.getName());
            backStackRecord.commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The list stays hidden until the loader's first result.
        setContentShown(false);
        // button1 gets a CardButtonListener bound to this fragment, and the next line gives it the
        // add-card label.
        i_2.a(view, android.R.id.button1).setOnClickListener(new CardButtonListener(this));
        ((Button) i_2.a(getView(), android.R.id.button1)).setText(StringResourceIds.levelup_cc_edit_add_card_button_text);
    }
}
