package network.upload.api;

import android.content.Context;

import androidx.annotation.NonNull;

import network.upload.AbstractRequest;
import network.upload.ApiClient;
import network.upload.ApiResponse2;

import rx.Single;
import rx.functions.Func1;

/**
 * One API request as an RxJava 1 stream: subscribing sends it (on the subscribing thread) and the
 * mapper turns the response, whatever its status, into the stream's value.
 */
public final class ApiCall {

    @NonNull
    private final Context context;

    /**
     * The request sent.
     */
    @NonNull
    public final AbstractRequest request;

    public ApiCall(@NonNull final Context context, @NonNull final AbstractRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /**
     * Sends the request now and waits for the response.
     */
    @NonNull
    public ApiResponse2 send() {
        return ApiClient.getInstance(context).execute(request);
    }

    /**
     * @param mapper turns the response into the stream's value.
     * @return a stream that sends the request when subscribed.
     */
    @NonNull
    public <R> Single<R> execute(@NonNull final Func1<ApiResponse2, R> mapper) {
        return Single.fromCallable(() -> mapper.call(send()));
    }
}
