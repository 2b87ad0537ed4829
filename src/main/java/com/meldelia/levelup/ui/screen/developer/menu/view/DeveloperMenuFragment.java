/*
 * Shows the environments the app can use and, when the configuration allows it, an entry to the
 * configuration editor, as rows of a recycler list. The adapter is built when the view is created,
 * and render rebuilds every row from the current environments, the selected one and the
 * configuration. Row taps come back through onAction, which either selects an environment and
 * renders again or asks the hosting activity to show the configuration editor.
 */
package com.meldelia.levelup.ui.screen.developer.menu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.common.recycler.adapter.ItemAdapter;
import app.client.common.recycler.adapter.ItemAdapterProvider;
import app.developer.menu.mapper.DeveloperMenuMapper;
import app.developer.menu.navigation.NavigationEvent;
import app.developer.menu.option.DeveloperMenuOptionItem;
import app.developer.menu.option.OptionViewHolder;
import app.developer.menu.provider.DeveloperMenuDependencies;
import app.mobile.sdk.common.adapter.ActionEvent;

import com.app.sdk.environment.Environments;
import com.example.app.model.Environment;
import com.example.app.ui.screen.developer.menu.action.DeveloperMenuAction;
import com.example.app.ui.screen.developer.menu.interactor.DeveloperMenuDomainState;
import com.example.app.ui.screen.developer.menu.viewstate.DeveloperMenuViewState;
import com.example.app.ui.screen.developer.shared.item.SectionHeaderItem;
import com.example.app.ui.screen.developer.shared.item.SectionHeaderViewHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.developer.menu.configuration.DeveloperMenuConfiguration;

import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

/**
 * The developer menu: the environments the app can talk to (a tap makes the app talk to that
 * one) and, when the configuration allows it, the way to the configuration editor.
 */
public final class DeveloperMenuFragment extends Fragment {

    /** Turns what the menu knows into its rows. */
    @NonNull
    private final DeveloperMenuMapper mapper = new DeveloperMenuMapper();

    /** The rows' adapter. */
    @Nullable
    private ItemAdapter adapter;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.levelup_fragment_developer_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // render writes into this adapter, so render must only be called after this assignment.
        adapter = new ItemAdapter(ItemAdapterProvider.build(provider -> {
            provider.register(SectionHeaderItem.class, SectionHeaderViewHolder::new);
            // Option rows get this fragment's onAction as their tap callback; header rows take no
            // callback.
            provider.register(DeveloperMenuOptionItem.class,
                    parent -> new OptionViewHolder(parent, this::onAction));
            // The builder block is a Kotlin function, so it must return Unit.
            return Unit.INSTANCE;
        }));
        final RecyclerView list = view.findViewById(R.id.levelup_fragment_developer_menu_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        render();
    }

    /**
     * Shows the rows for the environment in use.
     */
    private void render() {
        final List<Environment> environments = Environments.getAll(requireContext());
        // The domain state gets the full environment list, a set copy of it, the selected
        // environment and the lazily created menu configuration, whose creator the application
        // must have registered.
        final DeveloperMenuDomainState state = new DeveloperMenuDomainState(environments,
                new HashSet<>(environments), Environments.getSelected(requireContext()),
                (DeveloperMenuConfiguration) DeveloperMenuDependencies.configuration.getValue());
        // The mapper's result is cast to DeveloperMenuViewState, and its rows are handed to the
        // adapter.
        adapter.setItems(((DeveloperMenuViewState) mapper.convertToViewState(state)).items, null);
    }

    /**
     * Carries out the action of the option tapped.
     *
     * @param event the tap, whose item holds the action as its argument.
     * @return nothing.
     */
    private Unit onAction(@NonNull final ActionEvent event) {
        // Each option row carries its action as the item's argument; events from other item types
        // would fail this cast.
        final Object action = ((DeveloperMenuOptionItem) event.item).getArgument();
        if (action instanceof DeveloperMenuAction.SelectEnvironment) {
            Environments.select(((DeveloperMenuAction.SelectEnvironment) action).environment);
            // Rendering again updates the rows to the newly selected environment.
            render();
        } else if (action instanceof DeveloperMenuAction.ShowConfiguration) {
            ((DeveloperMenuActivity) requireActivity()).getNavigationEventHandler()
                    .navigate(NavigationEvent.ShowConfiguration.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
