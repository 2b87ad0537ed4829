/*
 * Sends requests synchronously through HttpURLConnection on one process-wide client. execute
 * builds the URL from the request, copies its method, headers and body onto the connection, reads
 * the success or error body up to a size limit, and wraps the outcome in an ApiResponse2. Failures
 * come back as error statuses, not exceptions: an unbuildable URL gives ERROR_UNKNOWN, an I/O
 * failure gives ERROR_NETWORK, and an oversized body gives ERROR_RESPONSE_TOO_LARGE. The
 * connection is disconnected on every path once opened.
 */
package network.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends {@link AbstractRequest}s to the web API over HTTP and reads their responses.
 */
public final class ApiClient {

    /** Largest body read; a larger one gives {@link ResponseStatus#ERROR_RESPONSE_TOO_LARGE}. */
    public static final int MAX_RESPONSE_BYTES = 4 * 1024 * 1024;

    /** Connect and read timeout. */
    public static final int TIMEOUT_MILLIS = 30_000;

    /**
     * Volatile, so the double-checked locking in getInstance sees a fully constructed client.
     */
    private static volatile ApiClient instance;

    @NonNull
    private final Context context;

    private ApiClient(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @return the client of the application.
     */
    @NonNull
    public static ApiClient getInstance(@NonNull final Context context) {
        // Reads the field once into a local; the second read under the lock stops two threads that
        // both saw null from each building a client. Only the first caller's context is used;
        // later contexts are ignored.
        ApiClient client = instance;
        if (client == null) {
            synchronized (ApiClient.class) {
                client = instance;
                if (client == null) {
                    // Keeps the application context, so the shared client does not hold on to an
                    // activity.
                    client = new ApiClient(context.getApplicationContext());
                    instance = client;
                }
            }
        }
        return client;
    }

    /**
     * Sends the request and waits for its response. Never throws: a request that cannot be sent
     * or answered gives a response with an error status.
     *
     * @param request the request.
     * @return the response.
     */
    @NonNull
    @WorkerThread
    public ApiResponse2 execute(@NonNull final AbstractRequest request) {
        final URL url;
        try {
            // A request whose URL cannot be built is answered here, before any connection is
            // opened.
            url = request.getUrl(context);
        } catch (final AbstractRequest.CampaignRequestException e) {
            return new ApiResponse2(ResponseStatus.ERROR_UNKNOWN, e);
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod(request.method.name());
            // getHeaders may read the access token from the content provider, which is one reason
            // this method runs on a worker thread.
            for (final Map.Entry<String, String> header : request.getHeaders(context).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            final RequestBody body = request.body;
            if (body != null) {
                final byte[] content = body.toBytes();
                connection.setRequestProperty("Content-Type", body.contentType);
                connection.setDoOutput(true);
                // Fixed-length streaming sends a Content-Length of the byte count and streams the
                // body instead of buffering it again.
                connection.setFixedLengthStreamingMode(content.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(content);
                }
            } else if (request.method == HttpMethod.POST || request.method == HttpMethod.PUT) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }

            final int code = connection.getResponseCode();
            // Codes of 400 and up carry their body on the error stream, which can be null; then
            // text stays null and the response has no body.
            final InputStream stream = code >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            String text = null;
            if (stream != null) {
                try (InputStream in = stream) {
                    text = read(in);
                }
                // read returns null only when the limit is passed, so a null here means too large,
                // not empty.
                if (text == null) {
                    return new ApiResponse2(ResponseStatus.ERROR_RESPONSE_TOO_LARGE,
                            new IOException("Response of " + url + " is larger than "
                                    + MAX_RESPONSE_BYTES + " bytes"));
                }
            }
            // ApiResponse2 derives the status from the code and, for a failure, reads errors from
            // the text.
            return new ApiResponse2(code, text, headersOf(connection));
        } catch (final IOException e) {
            // Covers timeouts, since SocketTimeoutException is an IOException, as well as refused
            // connections and failed writes.
            return new ApiResponse2(ResponseStatus.ERROR_NETWORK, e);
        } catch (final RuntimeException e) {
            // Catches unchecked failures, such as the cast failing when the URL does not open an
            // HTTP connection.
            return new ApiResponse2(ResponseStatus.ERROR_UNKNOWN, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @return the stream's text, or null if it is longer than {@link #MAX_RESPONSE_BYTES}.
     */
    private static String read(@NonNull final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            // Checks before writing, so a body of exactly 4,194,304 bytes passes; with 4,194,300
            // bytes held, a further 8,192-byte chunk gives 4,202,492 and returns null.
            if (out.size() + count > MAX_RESPONSE_BYTES) {
                return null;
            }
            out.write(buffer, 0, count);
        }
        // Decoded as UTF-8 whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @NonNull
    private static Map<String, String> headersOf(@NonNull final HttpURLConnection connection) {
        final Map<String, String> headers = new LinkedHashMap<>();
        // getHeaderFields lists the status line under a null key, which is skipped; a repeated
        // header's values are joined with a comma.
        for (final Map.Entry<String, List<String>> header
                : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                headers.put(header.getKey(), String.join(", ", header.getValue()));
            }
        }
        return headers;
    }
}
