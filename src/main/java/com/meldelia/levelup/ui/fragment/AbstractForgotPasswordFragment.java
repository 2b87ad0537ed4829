/*
 * Sends a password-reset request for the email typed into the text1 field. submitPasswordReset
 * runs from a button1 click or from the runnable tied to the email field. It checks that the field
 * is not blank and hands a form POST to "passwords" to a worker fragment that a subclass creates.
 * The field is prefilled from the email argument only on first creation.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import d.k.a.a.f.g.i_2;
import com.google.gson.JsonObject;
import network.upload.HttpMethod;
import network.upload.FormRequestBody;
import network.upload.ApiRequest;
import network.upload.ApiResponse;
import network.upload.request.factory.ApiRequestConfig;
import app.client.sdk.ui.fragment.ResetListener;
import app.resources.strings.LayoutRes;
import app.util.InputValidator;

public abstract class AbstractForgotPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Handed to i_2.a together with the email field in onViewCreated; when run, it submits the
     * reset.
     */
    private final class ResetRunnable implements Runnable {
        public ResetRunnable(ResetListener resetListener) {
        }

        @Override
        public void run() {
            submitPasswordReset();
        }
    }

    /**
     * Argument key for the email that onViewCreated prefills; putEmailArgument writes it.
     */
    public static final String EMAIL_ARG_KEY = i_2.a(AbstractForgotPasswordFragment.class, "email");

    public final void submitPasswordReset() {
        View view = getView();
        if (view != null) {
            i_2.b(view);
        }
        // A blank field turns the whole call into a no-op.
        if (InputValidator.isNotBlank((EditText) i_2.a(view, android.R.id.text1))) {
            // Leading and trailing whitespace is trimmed before the email is sent.
            String email = ((EditText) i_2.a(view, android.R.id.text1)).getText().toString().trim();
            ApiRequestConfig apiRequestConfig = new ApiRequestConfig(requireContext(), null);
            JsonObject body = new JsonObject();
            body.addProperty("email", email);
            // Form body with a single "email" property, sent as a POST to "passwords" with version
            // "v14"; the config gets no cache retriever.
            LevelUpWorkerFragment<?> createPasswordResetWorker = createPasswordResetWorker(new ApiRequest(apiRequestConfig.context, HttpMethod.POST, "v14", "passwords", null, new FormRequestBody(body)));
            // Added without a container, tagged with LevelUpWorkerFragment's class name, only when
            // no fragment is tagged with the worker's class name.
            if (requireFragmentManager().findFragmentByTag(createPasswordResetWorker.getClass().getName()) == null) {
                FragmentTransaction transaction = requireFragmentManager().beginTransaction();
                String name = LevelUpWorkerFragment.class.getName();
                FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
                backStackRecord.add(0, createPasswordResetWorker, name);
                backStackRecord.commit();
            }
        }
    }

    public abstract LevelUpWorkerFragment<?> createPasswordResetWorker(ApiResponse apiRequest);

    @Override
    public void onClick(View view) {
        if (view.getId() == android.R.id.button1) {
            submitPasswordReset();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutRes.levelup_fragment_forgot_password, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        view.findViewById(android.R.id.button1).setOnClickListener(this);
        EditText editText = (EditText) i_2.a(view, android.R.id.text1);
        // Prefill and focus happen only on first creation; after recreation the restored text and
        // focus are kept.
        if (bundle == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                editText.setText(arguments.getString(EMAIL_ARG_KEY));
            }
        }
        i_2.a(editText, new ResetRunnable(null));
        if (bundle == null) {
            view.findViewById(android.R.id.text1).requestFocus();
        }
    }

    /**
     * Attaches the bundle as the arguments and then stores the email in it; onViewCreated reads it
     * back.
     */
    public void putEmailArgument(Bundle bundle, String str) {
        super.setArguments(bundle);
        bundle.putString(EMAIL_ARG_KEY, str);
    }
}
