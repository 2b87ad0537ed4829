package com.meldelia.levelup.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.meldelia.levelup.ui.R;

import java.util.HashMap;

/**
 * A loading view that displays either one of Android's native {@link ProgressBar} styles or a
 * {@link LottieAnimationView}.
 *
 * The {@code loadingAnimationType} property dictates the type of animation displayed.
 *
 * A {@link LottieAnimationView} is configured with the {@code lottieAnimation} property, which
 * names the animation resource, and the {@code lottieRepeatMode} property, whose default value is
 * restart.
 *
 * The default implementation uses Android's {@link ProgressBar}.
 */
public final class LoadingView extends FrameLayout {

    /**
     * Created lazily on the first findCachedView call.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * True only for the Lottie type, even in test mode where the animation is not set up.
     */
    public boolean usesLottie = false;

    /**
     * The loading animation types.
     */
    public static abstract class LoadingAnimationType {

        /**
         * A Lottie animated view.
         */
        public static final class LottieAnimationType extends LoadingAnimationType {
            /**
             * Instance of the sealed class.
             */
            public static final LottieAnimationType INSTANCE = new LottieAnimationType();

            /**
             * Public constructors allow extra instances, so callers compare types with instanceof
             * rather than with INSTANCE.
             */
            public LottieAnimationType() {
                super();
            }
        }

        /**
         * A progress bar animated view.
         */
        public static final class ProgressAnimationType extends LoadingAnimationType {
            /**
             * Instance of the sealed class.
             */
            public static final ProgressAnimationType INSTANCE = new ProgressAnimationType();

            public ProgressAnimationType() {
                super();
            }
        }

        /**
         * A progress bar animated view, large-sized.
         */
        public static final class LargeProgressAnimationType extends LoadingAnimationType {
            /**
             * Instance of the sealed class.
             */
            public static final LargeProgressAnimationType INSTANCE = new LargeProgressAnimationType();

            public LargeProgressAnimationType() {
                super();
            }
        }

        /**
         * Constructor. Only the nested subclasses can extend this class.
         */
        private LoadingAnimationType() {
        }

        @NonNull
        public static LoadingAnimationType fromType(int type) {
            // The accepted values are 1, 2 and 3; any other value throws.
            switch (type) {
                case 1:
                    return LottieAnimationType.INSTANCE;

                case 2:
                    return ProgressAnimationType.INSTANCE;

                case 3:
                    return LargeProgressAnimationType.INSTANCE;

                default:
                    throw new IllegalArgumentException("Unknown animation type");
            }
        }
    }

    /**
     * Lottie animation repeat mode.
     */
    public static abstract class RepeatMode {

        /**
         * This is the default value. Every round of animation will restart itself as if it is
         * starting over in a loop. This is like how an animation looks in a .gif file.
         */
        public static final class RestartRepeatMode extends RepeatMode {
            /**
             * Instance of the sealed class.
             */
            public static final RestartRepeatMode INSTANCE = new RestartRepeatMode();

            public RestartRepeatMode() {
                super();
            }
        }

        /**
         * After a round of animation finishes, the animation will start again but in a reverse play
         * mode - i.e. moving backwards through the timeline.
         */
        public static final class ReverseRepeatMode extends RepeatMode {
            /**
             * Instance of the sealed class.
             */
            public static final ReverseRepeatMode INSTANCE = new ReverseRepeatMode();

            public ReverseRepeatMode() {
                super();
            }
        }

        /**
         * Constructor. Only the nested subclasses can extend this class.
         */
        private RepeatMode() {
        }

        @NonNull
        public static RepeatMode fromType(int type) {
            // The accepted values are 1 and 2; any other value throws.
            switch (type) {
                case 1:
                    return RestartRepeatMode.INSTANCE;

                case 2:
                    return ReverseRepeatMode.INSTANCE;

                default:
                    throw new IllegalArgumentException("Unknown repeat mode");
            }
        }
    }

    /**
     * Constructor.
     */
    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     */
    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     */
    public LoadingView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.levelup_loading_view, this);

        // If this is a test build, we don't integrate the Lottie animation.
        boolean isTestMode = context.getResources().getBoolean(R.bool.levelup_test);

        // defStyleAttr is not passed here, so only the element's attributes and the theme apply.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        LoadingAnimationType type = LoadingAnimationType.fromType(
                attributes.getInt(
                        R.styleable.LoadingView_loadingAnimationType,
                        2
                )
        );
        if (type instanceof LoadingAnimationType.LottieAnimationType) {
            usesLottie = true;

        } else if (type instanceof LoadingAnimationType.ProgressAnimationType) {
            getProgress().setVisibility(View.VISIBLE);

        } else if (type instanceof LoadingAnimationType.LargeProgressAnimationType) {
            getProgressLarge().setVisibility(View.VISIBLE);

        }

        if (usesLottie && !isTestMode) {
            // Must run before recycle below, because setup reads from these attributes.
            setupLottieAnimation(attributes);
        }

        attributes.recycle();
    }

    @NonNull
    private LottieAnimationView getLottie() {
        return (LottieAnimationView) findCachedView(R.id.levelup_loading_view_lottie_animation);
    }

    @NonNull
    private ProgressBar getProgress() {
        return (ProgressBar) findCachedView(R.id.levelup_loading_view_progress_bar);
    }

    @NonNull
    private ProgressBar getProgressLarge() {
        return (ProgressBar) findCachedView(R.id.levelup_loading_view_progress_bar_large);
    }

    public final void setupLottieAnimation(@NonNull TypedArray attributes) {
        // 0 means no resource was given.
        int animationRes = attributes.getResourceId(R.styleable.LoadingView_lottieAnimation, 0);

        if (animationRes == 0) {
            throw new IllegalArgumentException("No lottie animation file specified.");
        }

        RepeatMode repeatMode = RepeatMode.fromType(
                attributes.getInt(R.styleable.LoadingView_lottieRepeatMode, 1)
        );

        if (repeatMode instanceof RepeatMode.RestartRepeatMode) {
            getLottie().setRepeatMode(ValueAnimator.RESTART);
        } else if (repeatMode instanceof RepeatMode.ReverseRepeatMode) {
            getLottie().setRepeatMode(ValueAnimator.REVERSE);
        }

        getLottie().setAnimation(animationRes);
        getLottie().setRepeatCount(ValueAnimator.INFINITE);
        getLottie().playAnimation();
        // Made visible only after the animation and repeat settings are applied.
        getLottie().setVisibility(View.VISIBLE);
    }

    /**
     * Finds a child view by id, caching the result.
     * @param id The id of the view.
     * @return The view, or null if there is none with that id.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing id stores null, so it is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
