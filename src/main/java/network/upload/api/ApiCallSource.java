package network.upload.api;

import androidx.annotation.NonNull;

import network.upload.ApiResponse2;
import network.upload.ResponseStatus;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

import java.util.List;

/**
 * The source of an RxJava 1 {@link Single} that sends an {@link ApiCall}: a response with one of
 * the expected statuses is parsed into the stream's value; any other response ends the stream
 * with an {@link ApiException}.
 */
public final class ApiCallSource<R> implements Single.OnSubscribe<R> {

    @NonNull
    private final ApiCall call;

    @NonNull
    private final Func1<ApiResponse2, R> parser;

    @NonNull
    private final List<ResponseStatus> expectedStatuses;

    /**
     * @param call the call to send.
     * @param parser turns an expected response into the value.
     * @param expectedStatuses the statuses that count as an answer, such as OK and PROCESSING.
     */
    public ApiCallSource(@NonNull final ApiCall call, @NonNull final Func1<ApiResponse2, R> parser,
            @NonNull final List<ResponseStatus> expectedStatuses) {
        this.call = call;
        this.parser = parser;
        this.expectedStatuses = expectedStatuses;
    }

    @Override
    public void call(final SingleSubscriber<? super R> subscriber) {
        try {
            final ApiResponse2 response = call.send();
            if (expectedStatuses.contains(response.status)) {
                subscriber.onSuccess(parser.call(response));
            } else {
                subscriber.onError(new ApiException(response));
            }
        } catch (final RuntimeException e) {
            subscriber.onError(e);
        }
    }
}
