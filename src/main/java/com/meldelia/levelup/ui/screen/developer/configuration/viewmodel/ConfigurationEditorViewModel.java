package com.meldelia.levelup.ui.screen.developer.configuration.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.devmenu.config.items.StringOrLongConfigItem;
import app.mobile.sdk.common.adapter.ListItem;

import com.app.sdk.plugin.ConfigInitializer;
import com.vendor.app.config.ConfigProperty;
import com.vendor.app.config.LongConfigProperty;
import com.vendor.app.config.LongPropertyKey;
import com.vendor.app.config.PropertyKey;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The configuration editor's state: the app's configuration properties (those the application
 * gave the dependency container at start), each with the value the container now holds. An
 * edited row changes the container's value; a reset puts back the values of the start.
 */
public final class ConfigurationEditorViewModel extends ViewModel {

    @NonNull
    private final MutableLiveData<ConfigurationEditorState> state = new MutableLiveData<>();

    public ConfigurationEditorViewModel() {
        state.setValue(new ConfigurationEditorState(items()));
    }

    /**
     * @return the rows to show, updated after each action.
     */
    @NonNull
    public LiveData<ConfigurationEditorState> getState() {
        return state;
    }

    /**
     * Carries out an action of the user.
     *
     * @param action the action.
     */
    public void postAction(@NonNull final ConfigurationEditorAction action) {
        final Koin koin = GlobalContext.get().getKoin();
        if (action instanceof ConfigurationEditorAction.Reset) {
            for (final Map.Entry<String, Object> entry : ConfigInitializer.getConfig().entrySet()) {
                if (entry.getValue() != null) {
                    koin.setProperty(entry.getKey(), entry.getValue());
                }
            }
        } else if (action instanceof ConfigurationEditorAction.UpdateItem) {
            final StringOrLongConfigItem item =
                    (StringOrLongConfigItem) ((ConfigurationEditorAction.UpdateItem) action).item;
            if (item.configStringProperty != null && item.configStringProperty.value != null) {
                koin.setProperty(item.configStringProperty.key.name,
                        item.configStringProperty.value);
            } else if (item.configLongProperty != null) {
                koin.setProperty(item.configLongProperty.key.name, item.configLongProperty.value);
            }
        }
        state.setValue(new ConfigurationEditorState(items()));
    }

    /**
     * @return one row for each property, by name: numbers are edited as longs, the rest as text.
     */
    @NonNull
    private static List<ListItem> items() {
        final Koin koin = GlobalContext.get().getKoin();
        final Map<String, Object> config = new TreeMap<>(ConfigInitializer.getConfig());
        final List<ListItem> items = new ArrayList<>();
        int index = 0;
        for (final Map.Entry<String, Object> entry : config.entrySet()) {
            final String name = entry.getKey();
            final Object start = entry.getValue();
            final Object current = koin.getProperty(name) != null ? koin.getProperty(name) : start;
            final boolean last = ++index == config.size();
            if (start instanceof Number) {
                final long value = ((Number) current).longValue();
                items.add(new StringOrLongConfigItem(name, Long.toString(value), null,
                        new LongConfigProperty(new LongPropertyKey(name,
                                ((Number) start).longValue()), value), last));
            } else {
                final String value = current == null ? null : current.toString();
                items.add(new StringOrLongConfigItem(name, value,
                        new ConfigProperty(new PropertyKey(name,
                                start == null ? null : start.toString()), value), null, last));
            }
        }
        return items;
    }
}
