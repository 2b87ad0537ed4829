package app.net.credit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

import network.upload.ApiResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * An {@link JsonObjectRequest} that uses custom headers from {@link ApiResponse}.
 */
public class AuthenticatedJsonRequest extends JsonObjectRequest {

    /**
     * The provider of header names and values.
     */
    @NonNull
    public final ApiResponse headerProvider;
    /**
     * Passed to the header provider each time headers are requested.
     */
    @NonNull
    public final Context context;

    /**
     * Constructor.
     *
     * @param creditConstants marker argument, not used.
     * @param url the URL to request.
     * @param jsonRequest the JSON body of the request.
     * @param listener receives the {@link JSONObject} response.
     * @param errorListener received the error response.
     * @param headerProvider the provider of header names and values.
     * @param context the application context.
     */
    public AuthenticatedJsonRequest(
            @NonNull final CreditConstants creditConstants,
            @NonNull final String url,
            @Nullable final JSONObject jsonRequest,
            @Nullable final Response.Listener listener,
            @Nullable final Response.ErrorListener errorListener,
            @NonNull final ApiResponse headerProvider,
            @NonNull final Context context) {
        // creditConstants is neither passed on nor stored.
        super(url, jsonRequest, listener, errorListener);
        this.headerProvider = headerProvider;
        this.context = context;
    }

    @NonNull
    @Override
    public Map<String, String> getHeaders() {
        // Asks the provider on every call, and nothing is cached here.
        return headerProvider.getHeaders(this.context);
    }
}
