package d.client.sdk.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import network.upload.AbstractRequest;
import network.upload.ApiClient;
import network.upload.ApiResponse2;

/**
 * A {@link JobIntentService} that sends the request its work intent carries, away from the main
 * thread, and hands the response to {@link #shouldHandleResponse}.
 */
public abstract class BaseRequestService extends JobIntentService {

    /**
     * Whether the service takes the response as the end of its request. A response it does not
     * take, and that failed, is sent once more.
     *
     * @param context the service.
     * @param response the server's answer.
     * @return true when the response ends the request.
     */
    public abstract boolean shouldHandleResponse(Context context, ApiResponse2 response);

    @Override
    public void onHandleWork(@NonNull final Intent intent) {
        final AbstractRequest request = Companion.getRequest(intent);

        if (request != null) {
            final ApiResponse2 response = ApiClient.getInstance(this).execute(request);

            if (!shouldHandleResponse(this, response) && !response.isSuccessful()
                    && !intent.getBooleanExtra(Companion.EXTRA_RETRIED, false)) {
                final Intent retry = new Intent(intent);
                retry.putExtra(Companion.EXTRA_RETRIED, true);
                onHandleWork(retry);
            }
        }
    }

    /**
     * Helpers that put a request into a work intent and take it out again.
     */
    public static final class Companion {

        /** The extra holding the marshalled request. */
        static final String EXTRA_REQUEST = "d.client.sdk.core.service.extra.REQUEST";

        /** The extra set once a request has been sent again. */
        static final String EXTRA_RETRIED = "d.client.sdk.core.service.extra.RETRIED";

        private Companion() {
        }

        /**
         * The request is kept marshalled, as work intents leave the process and the system cannot
         * read the app's own parcelables.
         *
         * @param intent the work intent.
         * @param request the request to send.
         * @param flags the flags passed to {@link AbstractRequest#writeToParcel}.
         */
        public static void putRequest(@NonNull final Intent intent,
                @NonNull final AbstractRequest request, final int flags) {
            final Parcel parcel = Parcel.obtain();
            try {
                parcel.writeParcelable(request, flags);
                intent.putExtra(EXTRA_REQUEST, parcel.marshall());
            } finally {
                parcel.recycle();
            }
        }

        /**
         * @return the flags requests are written with.
         */
        public static int requestFlags() {
            return 0;
        }

        /**
         * @param intent a work intent made by {@link #putRequest}.
         * @return the request it carries, or null.
         */
        static AbstractRequest getRequest(@NonNull final Intent intent) {
            final byte[] bytes = intent.getByteArrayExtra(EXTRA_REQUEST);
            if (bytes == null) {
                return null;
            }
            final Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                return parcel.readParcelable(AbstractRequest.class.getClassLoader());
            } finally {
                parcel.recycle();
            }
        }
    }
}
