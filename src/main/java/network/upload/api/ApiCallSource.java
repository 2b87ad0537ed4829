package network.upload.api;

import androidx.annotation.NonNull;

import app.mobile.core.data.api.ResponseWrapper;
import app.mobile.core.platform.http.response.parser.ResponseParser;

import network.upload.ApiResponse2;
import network.upload.ResponseStatus;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

/**
 * The source of an RxJava 1 {@link Observable} that sends an {@link ApiCall} and emits its
 * response in a {@link ResponseWrapper}: a response with one of the expected statuses carries the
 * model its parser reads from the body; any other response is emitted without a model, for the
 * caller to turn into an error. A body that is not the model's JSON ends the stream with the
 * {@link JSONException}.
 *
 * @param <T> the model the endpoint returns.
 */
public final class ApiCallSource<T> implements Observable.OnSubscribe<ResponseWrapper<T>> {

    @NonNull
    private final ApiCall call;

    @NonNull
    private final ResponseParser<T> parser;

    @NonNull
    private final List<ResponseStatus> expectedStatuses;

    /**
     * @param call the call to send.
     * @param parser reads the model from an expected response's body.
     * @param expectedStatuses the statuses that count as an answer, such as OK and PROCESSING.
     */
    public ApiCallSource(@NonNull final ApiCall call, @NonNull final ResponseParser<T> parser,
            @NonNull final List<ResponseStatus> expectedStatuses) {
        this.call = call;
        this.parser = parser;
        this.expectedStatuses = expectedStatuses;
    }

    @Override
    public void call(final Subscriber<? super ResponseWrapper<T>> subscriber) {
        try {
            final ApiResponse2 response = call.send();
            T data = null;
            if (expectedStatuses.contains(response.status) && response.body != null
                    && !response.body.isEmpty()) {
                data = parser.parse(response.body);
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(new ResponseWrapper<>(response, data));
                subscriber.onCompleted();
            }
        } catch (final JSONException | RuntimeException e) {
            subscriber.onError(e);
        }
    }
}
