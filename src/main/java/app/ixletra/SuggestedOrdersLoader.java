/*
 * Exposes suggested-order loading as a reactive transformer. Callers send Action values holding a
 * location id and receive Result values: Loading first, then Success or Error for each action.
 * Each action first loads an access token, then SuggestedOrdersForLocation handles the request for
 * that location. Action, Success and Error compare by value.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList;

import app.levelup.repository.AccessTokenRepository;
import app.mobile.core.platform.repository.SuggestedOrderApiHolder;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;

public class SuggestedOrdersLoader {
    @Deprecated
    public static final Companion Companion = new Companion();
    /**
     * Default suggested-order type, returned by the deprecated Companion accessor.
     */
    public static final SuggestedOrder.Type DEFAULT_TYPE = SuggestedOrder.Type.PAST;
    public final AccessTokenRepository accessTokenRepository;
    public final SuggestedOrderApiHolder suggestedOrderRepository;

    static final class Companion {
        private Companion() {
        }

        public final SuggestedOrder.Type getDefaultType() {
            return SuggestedOrdersLoader.DEFAULT_TYPE;
        }
    }

    /**
     * Request for suggestions at one location. Equality and hash depend only on locationId.
     */
    public static final class Action {
        public final long locationId;

        public Action(long locationId) {
            this.locationId = locationId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof Action) && this.locationId == ((Action) obj).locationId;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int by XOR-ing its high and low halves, the same as
            // Long.hashCode. For example, 4294967297 (2^32+1) XORs to 2^32, whose low 32 bits are
            // 0, so the hash is 0.
            long locationId = this.locationId;
            return (int) (locationId ^ (locationId >>> 32));
        }

        @Override
        public String toString() {
            return "Action(locationId=" + this.locationId + ")";
        }
    }

    public static abstract class Result {

        public static final class Error extends Result {
            public final Throwable exception;

            public Error(Throwable exception) {
                this.exception = exception;
            }

            /**
             * Two Errors are equal when Intrinsics.areEqual finds their exceptions equal, which
             * also treats two nulls as equal. hashCode returns 0 for a null exception.
             */
            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    return (obj instanceof Error) && Intrinsics.areEqual(this.exception, ((Error) obj).exception);
                }
                return true;
            }

            @Override
            public int hashCode() {
                Throwable th = this.exception;
                if (th != null) {
                    return th.hashCode();
                }
                return 0;
            }

            @Override
            public String toString() {
                return "Error(exception=" + this.exception + ")";
            }
        }

        /**
         * Loading has no equals override, so only identity matches. ActionTransformer emits
         * INSTANCE, and a separately constructed Loading is not equal to it.
         */
        public static final class Loading extends Result {
            public static final Loading INSTANCE = new Loading();

            public Loading() {
            }
        }

        public static final class Success extends Result {
            public final SuggestedOrderList suggestedOrderList;

            public Success(SuggestedOrderList suggestedOrderList) {
                this.suggestedOrderList = suggestedOrderList;
            }

            /**
             * Uses the same null-safe equality as Error, applied to the suggested-order list.
             */
            @Override
            public boolean equals(Object obj) {
                if (this != obj) {
                    return (obj instanceof Success) && Intrinsics.areEqual(this.suggestedOrderList, ((Success) obj).suggestedOrderList);
                }
                return true;
            }

            @Override
            public int hashCode() {
                SuggestedOrderList suggestedOrderList = this.suggestedOrderList;
                if (suggestedOrderList != null) {
                    return suggestedOrderList.hashCode();
                }
                return 0;
            }

            @Override
            public String toString() {
                return "Success(suggestedOrderList=" + this.suggestedOrderList + ")";
            }
        }

        public Result() {
        }
    }

    public SuggestedOrdersLoader(AccessTokenRepository accessTokenRepository, SuggestedOrderApiHolder suggestedOrderRepository) {
        this.accessTokenRepository = accessTokenRepository;
        this.suggestedOrderRepository = suggestedOrderRepository;
    }

    /**
     * Each call returns a new ActionTransformer bound to this loader. Because flatMap merges the
     * inner streams, results from overlapping actions can arrive in any order.
     */
    public Observable.Transformer<SuggestedOrdersLoader.Action, SuggestedOrdersLoader.Result> actionTransformer() {
        return new ActionTransformer<>(this);
    }

    /**
     * Each access-token emission is flat-mapped by a SuggestedOrdersForLocation built with this
     * loader and locationId.
     */
    public static final Observable loadSuggestedOrders(SuggestedOrdersLoader loader, long locationId) {
        return loader.accessTokenRepository.loadAccessToken().flatMap(new SuggestedOrdersForLocation(loader, locationId));
    }
}
