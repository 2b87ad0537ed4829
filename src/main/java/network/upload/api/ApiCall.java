package network.upload.api;

import android.content.Context;

import androidx.annotation.NonNull;

import network.upload.AbstractRequest;
import network.upload.ApiClient;
import network.upload.ApiResponse2;

import java.util.Collections;

import app.mobile.core.data.api.ResponseWrapper;
import app.mobile.core.platform.http.response.parser.ResponseParser;
import network.upload.ResponseStatus;
import rx.Observable;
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

    /**
     * @param parser reads the model from a successful response's body.
     * @return a stream that sends the request when subscribed and emits its response, with the
     * model when the server answered OK.
     */
    @NonNull
    public <T> Observable<ResponseWrapper<T>> execute(@NonNull final ResponseParser<T> parser) {
        return Observable.create(new ApiCallSource<>(this, parser,
                Collections.singletonList(ResponseStatus.OK)));
    }
}
