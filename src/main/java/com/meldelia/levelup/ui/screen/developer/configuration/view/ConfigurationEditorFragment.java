/*
 * Hosts the developer configuration editor. The constructor only creates lazy holders for a
 * qualified Koin ViewBinding and the view model. onViewCreated registers the binding as a
 * lifecycle observer, feeds view-model state to it through ConfigurationEditorStateObserver, and
 * routes its actions back through ConfigurationEditorConsumer. The options menu has a reset item
 * that posts ConfigurationEditorAction.Reset to the view model. Views are looked up through an
 * id-keyed cache, which onDestroyView empties.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorAction;
import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorState;
import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorViewModel;
import com.meldelia.levelup.ui.screen.developer.shared.di.DeveloperModuleList;

import org.koin.core.qualifier.Qualifier;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Configuration editor screen.
 */
@Injectable(moduleListClass = DeveloperModuleList.class)
public final class ConfigurationEditorFragment extends Fragment {
    public HashMap viewCache;
    public final Lazy viewBinding;

    /**
     * The view model that this fragment interacts with.
     */
    public final Lazy viewModel;

    /**
     * No lookup happens here. The Koin resolution and view-model creation run on the first
     * getViewBinding or getViewModel call, which onViewCreated makes. Because the holders belong
     * to the fragment instance, the same binding survives when the view is recreated.
     */
    public ConfigurationEditorFragment() {
        Qualifier qualifier = DeveloperModuleList.Companion.getConfigurationEditorViewBindingQualifier();
        ViewBindingParameters parameters = new ViewBindingParameters(this);
        viewBinding = LazyKt.lazy((Function0) new ViewBindingInitializer(this, qualifier, parameters));
        viewModel = LazyKt.lazy((Function0) new ViewModelInitializer(this, null, null));
    }

    public static final RecyclerView recyclerViewOf(ConfigurationEditorFragment fragment) {
        return fragment.getRecyclerView();
    }

    public static final ViewBinding viewBindingOf(ConfigurationEditorFragment fragment) {
        return fragment.getViewBinding();
    }

    public static final ConfigurationEditorViewModel viewModelOf(ConfigurationEditorFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.levelup_configuration_editor, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_developer_menu, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the reset item is consumed. Any other id returns false so the activity or other
        // fragments can handle it.
        if (item.getItemId() == R.id.action_reset) {
            getViewModel().postAction(ConfigurationEditorAction.Reset.INSTANCE);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // By onViewCreated the fragment lifecycle is already CREATED, so adding the observer
        // replays ON_CREATE and setupViews runs immediately. Adding the same observer again on a
        // later view is ignored by the lifecycle registry.
        getLifecycle().addObserver(getViewBinding());

        getViewModel().getState().observe(this, new ConfigurationEditorStateObserver(this));

        // The consumer receives the actions emitted by the binding and connects them back to this
        // fragment.
        getViewBinding().setConsumer(new ConfigurationEditorConsumer(this));
    }

    /**
     * Returns null when the fragment has no view, because findCachedViewById then finds nothing.
     */
    public final RecyclerView getRecyclerView() {
        return (RecyclerView) findCachedViewById(R.id.levelup_fragment_developer_menu_list);
    }

    public final ViewBinding<ConfigurationEditorState, ConfigurationEditorAction> getViewBinding() {
        return (ViewBinding) viewBinding.getValue();
    }

    public final ConfigurationEditorViewModel getViewModel() {
        return (ConfigurationEditorViewModel) viewModel.getValue();
    }

    /**
     * Finds a view in the fragment's view by id, caching the result.
     */
    public View findCachedViewById(int id) {
        // Works like the select-address cache. A miss searches the current root and stores the
        // result, and a missing root returns null without caching.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map rather than discarding it, so it is reused for the next view.
     */
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
