/*
 * Inflates the subscriptions screen and, once its view exists, connects three collaborators: a
 * view binding that observes the fragment lifecycle, a snackbar message binding, and a view model
 * whose view-state and error-state streams are observed by callbacks on this fragment. The
 * navigation router, both bindings and the view model are held as Lazy values, so none is built
 * until its first getValue call. View lookups go through an id cache that onDestroyView empties.
 * The list, progress and container views handed to the bindings come from that cache, so they only
 * resolve while the view hierarchy exists.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.di.UiModuleList;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.arch.navigation.NavigationRouter;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import app.message.view.SnackbarMessageViews;
import com.meldelia.levelup.ui.screen.subscriptions.di.SubscriptionModuleList;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.SubscriptionViewModel;
import app.common.kit.base.util.helper.AnalyticsHelper;
import java.util.HashMap;

import kotlin.Lazy;

import unnamed.SubscriptionArgs;

@Injectable(moduleListClass = SubscriptionModuleList.class)
public final class SubscriptionFragment extends Fragment {

  /**
   * Bundle key for the useDefaultState flag; accessUseDefaultState reads it and gets Bundle's
   * default of false when the key was never put.
   */
  public static final String useDefaultStateKey =
      AnalyticsHelper.arg(SubscriptionFragment.class, "useDefaultState");

  /**
   * Maps view ids to found views; it is created on first lookup and emptied, not discarded, when
   * the view is destroyed.
   */
  public HashMap<Integer, View> findViewCache;
  public final Lazy snackbarViewBinding;
  public final Lazy navigationRouter;
  public final Lazy viewBinding;
  public final Lazy viewModel;

  public SubscriptionFragment() {
    // Each Lazy gets an initializer holding this fragment, so its value is built on first access
    // rather than here, when no view exists yet.
    snackbarViewBinding = AnalyticsHelper.lazy(new SnackbarViewBindingInitializer(
        this, UiModuleList.Companion.getScope(), new SubscriptionArgs(1, this)));
    navigationRouter = AnalyticsHelper.lazy(new NavigationRouterInitializer(
        this, SubscriptionModuleList.Companion.activityNavigationRouterKey(), new SubscriptionArgs(0, this)));
    viewBinding = AnalyticsHelper.lazy(new ViewBindingInitializer(
        this, SubscriptionModuleList.Companion.viewBindingKey(), new SubscriptionArgs(2, this)));
    viewModel = AnalyticsHelper.lazy(new ViewModelInitializer(
        this, null, new SubscriptionArgs(3, this)));
  }

  // Accessors used by the lazily created bindings and callbacks of this fragment.

  public static final NavigationRouter accessNavigationRouter(SubscriptionFragment fragment) {
    return (NavigationRouter) fragment.navigationRouter.getValue();
  }

  public static final MessageViewBinding accessSnackbarViewBinding(SubscriptionFragment fragment) {
    return (MessageViewBinding) fragment.snackbarViewBinding.getValue();
  }

  public static final SnackbarMessageViews accessContainerViews(SubscriptionFragment fragment) {
    return fragment.createContainerViews();
  }

  public static final SubscriptionViews accessListViews(SubscriptionFragment fragment) {
    return fragment.createListViews();
  }

  public static final boolean accessUseDefaultState(SubscriptionFragment fragment) {
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      // A fragment without any arguments bundle fails here, while a bundle that lacks the key
      // yields false instead.
      throw new IllegalArgumentException("Missing useDefaultState");
    }
    return arguments.getBoolean(useDefaultStateKey);
  }

  public static final SubscriptionViewBinding accessViewBinding(SubscriptionFragment fragment) {
    return fragment.getViewBinding();
  }

  public static final SubscriptionViewModel accessViewModel(SubscriptionFragment fragment) {
    return fragment.getViewModel();
  }

  /**
   * Built on demand for the binding; if it is called before onCreateView or after onDestroyView,
   * both views come back null.
   */
  public final SubscriptionViews createListViews() {
    RecyclerView list = (RecyclerView) findCachedView(R.id.levelup_fragment_subscription_list);
    FrameLayout progress = (FrameLayout) findCachedView(android.R.id.progress);
    return new SubscriptionViews(progress, list);
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    // attachToRoot is false because the fragment's container adds the returned view itself.
    return inflater.inflate(R.layout.levelup_fragment_subscriptions, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptying the cache keeps a recreated view from receiving views of the destroyed hierarchy.
    clearFindViewByIdCache();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The fragment lifecycle is already past ON_CREATE here, so adding the observer dispatches
    // that event at once and the binding's setup runs before the consumers and observers below are
    // attached.
    getLifecycle().addObserver(getViewBinding());
    ((MessageViewBinding) snackbarViewBinding.getValue()).setConsumer(new SnackbarActionConsumer(this));
    getViewBinding().setConsumer(new ViewBindingConsumer(this));
    getViewModel().getViewState().observe(this, new ViewStateObserver(this));
    getViewModel().getErrorStates().observe(this, new ErrorStatesObserver(this));
    // Submitted last so the view-state and error-state observers are already registered when the
    // view model reacts to the default action.
    getViewModel().submitAction(ErrorStates.Default.INSTANCE);
  }

  public final SnackbarMessageViews createContainerViews() {
    ConstraintLayout container =
        (ConstraintLayout) findCachedView(R.id.levelup_fragment_subscription_container);
    return new SnackbarMessageViews(container);
  }

  public final SubscriptionViewBinding getViewBinding() {
    return (SubscriptionViewBinding) viewBinding.getValue();
  }

  public final SubscriptionViewModel getViewModel() {
    return (SubscriptionViewModel) viewModel.getValue();
  }

  // Looks up a view by id, caching the result until the view is destroyed.
  public View findCachedView(int id) {
    // The map is created on first use rather than at construction.
    if (findViewCache == null) {
      findViewCache = new HashMap<>();
    }
    View view = findViewCache.get(id);
    if (view == null) {
      View root = getView();
      if (root == null) {
        // Without a view there is nothing to search, and the miss is not cached.
        return null;
      }
      view = root.findViewById(id);
      // A null result from findViewById is stored too, but get then returns null again, so the
      // next call repeats the search.
      findViewCache.put(id, view);
    }
    return view;
  }

  public void clearFindViewByIdCache() {
    HashMap<Integer, View> cache = this.findViewCache;
    if (cache != null) {
      cache.clear();
    }
  }
}
