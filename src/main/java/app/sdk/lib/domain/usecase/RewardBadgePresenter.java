package app.sdk.lib.domain.usecase;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Reward;

import java.util.List;

import app.sdk.lib.location.repository.RewardBadgeRepository;
import io.reactivex.SingleTransformer;

/**
 * Turns requests for the home screen's reward badge (a merchant near a location) into results:
 * the rewards found, or the failure.
 */
public final class RewardBadgePresenter {

    /**
     * The badge for the merchant, near the location.
     */
    public static final class Request {
        public final long merchantId;
        @Nullable
        public final Location location;

        public Request(final long merchantId, @Nullable final Location location) {
            this.merchantId = merchantId;
            this.location = location;
        }
    }

    /**
     * A result of a badge request.
     */
    public abstract static class Result {

        private Result() {
        }

        /**
         * The user's rewards at the merchant.
         */
        public static final class Found extends Result {
            @NonNull
            public final List<Reward> response;

            public Found(@NonNull final List<Reward> response) {
                this.response = response;
            }
        }

        /**
         * The rewards could not be loaded.
         */
        public static final class Failed extends Result {
            @NonNull
            public final Throwable error;

            public Failed(@NonNull final Throwable error) {
                this.error = error;
            }
        }
    }

    @NonNull
    public final RewardBadgeRepository repository;

    public RewardBadgePresenter(@NonNull final RewardBadgeRepository repository) {
        this.repository = repository;
    }

    /**
     * @return a transformer loading the rewards of each request; a failure becomes a
     * {@link Result.Failed} rather than an error of the single.
     */
    @NonNull
    public SingleTransformer<Request, Result> getTransformer() {
        return requests -> requests.map(request -> {
            try {
                return (Result) new Result.Found(
                        repository.loadRewards(request.merchantId, request.location));
            } catch (final Exception e) {
                return new Result.Failed(e);
            }
        });
    }
}
