/*
 * Turns a developer-menu domain state into the flat list of items a DeveloperMenuViewState holds.
 * convertToViewState first checks the state and its three environment fields for null. It then
 * builds a section header, one option per environment, and, only when the configuration asks for
 * the editor, a configuration header and edit option. Each environment option carries a
 * SelectEnvironment action as its argument, and the edit option carries ShowConfiguration.
 */
package app.developer.menu.mapper;

import app.mobile.sdk.common.adapter.ListItem;
import d.m.a.c.mapping.ViewStateMapper;
import com.example.app.model.Environment;
import app.resources.strings.StringResourceIds;
import com.example.app.ui.screen.developer.menu.action.DeveloperMenuAction;
import com.example.app.ui.screen.developer.menu.interactor.DeveloperMenuDomainState;
import app.developer.menu.option.DeveloperMenuOptionItem;
import com.example.app.ui.screen.developer.menu.viewstate.DeveloperMenuViewState;
import com.example.app.ui.screen.developer.shared.item.SectionHeaderItem;
import app.mobile.client.ui.text.FormattedText;

import d.k.a.a.f.g.i_2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The developer menu's view state mapper.
 *
 * Creates a [DeveloperMenuViewState] from a [DeveloperMenuDomainState].
 */
public final class DeveloperMenuMapper implements ViewStateMapper {

    /**
     * The parameter is typed Object to fit ViewStateMapper and is cast at once, so anything but a
     * DeveloperMenuDomainState fails with ClassCastException, and a null state fails at the end
     * with a NullPointerException naming domainState.
     */
    @Override
    public Object convertToViewState(Object state) {
        DeveloperMenuOptionItem developerMenuOptionItem;
        DeveloperMenuDomainState developerMenuDomainState = (DeveloperMenuDomainState) state;
        if (developerMenuDomainState != null) {
            List<Environment> list = developerMenuDomainState.environments;
            Set<Environment> set = developerMenuDomainState.enabledEnvironments;
            Environment environment = developerMenuDomainState.selectedEnvironment;
            // environments, enabledEnvironments and selectedEnvironment must all be non-null; a
            // null one fails with an exception naming that field before any item is built.
            if (list == null) {
                Intrinsics.checkNotNullParameter(list, "environments");
                throw null;
            }
            if (set == null) {
                Intrinsics.checkNotNullParameter(set, "enabledEnvironments");
                throw null;
            }
            if (environment == null) {
                Intrinsics.checkNotNullParameter(environment, "selectedEnvironment");
                throw null;
            }
            List headerItems = i_2.c(new SectionHeaderItem(FormattedText.of(
                    StringResourceIds.levelup_developer_menu_environment_header, new Object[0])));
            ArrayList arrayList2 = new ArrayList(i_2.a(list, 10));
            int index = 0;
            // Example: environments [A, B, C], enabled {A, C}, selected B gives A enabled and
            // unchecked, B disabled but checked, C enabled and unchecked, each showing its check.
            // A duplicate environment yields a second option, and both copies are checked when
            // they equal the selection.
            for (Object element : list) {
                int nextIndex = index + 1;
                // index starts at 0 and only grows by one, so the else branch is reached only
                // after int overflow.
                if (index >= 0) {
                    Environment environment2 = (Environment) element;
                    boolean contains = set.contains(environment2);
                    FormattedText of = FormattedText.of(environment2.name, new Object[0]);
                    // The environment equal to selectedEnvironment is checked.
                    if (environment2.equals(environment)) {
                        // showDivider is true for every index except the one equal to i_2.b(list);
                        // only selected differs between this branch and the next.
                        developerMenuOptionItem = new DeveloperMenuOptionItem(contains, of, true, true,
                                index != i_2.b(list), new DeveloperMenuAction.SelectEnvironment(
                                environment2));
                    } else {
                        developerMenuOptionItem = new DeveloperMenuOptionItem(contains, of, false, true,
                                index != i_2.b(list), new DeveloperMenuAction.SelectEnvironment(
                                environment2));
                    }
                    arrayList2.add(developerMenuOptionItem);
                    index = nextIndex;
                } else {
                    i_2.j();
                    throw null;
                }
            }

            // Concatenates in a fixed order: environment header, environment options, then either
            // the configuration header plus an enabled edit option or EmptyList. Mask 28 (4 + 8 +
            // 16) resets selected, showCheck and showDivider to false, which are also the values
            // passed.
            List plus = CollectionsKt.plus(CollectionsKt.plus((Collection) headerItems, (Iterable) arrayList2),
                    developerMenuDomainState.configuration.showConfigurationEditor
                    ? (Iterable) i_2.a(new ListItem[]{
                            new SectionHeaderItem(FormattedText.of(
                                    StringResourceIds.levelup_developer_menu_configuration_header, new Object[0])),
                            new DeveloperMenuOptionItem(true, FormattedText.of(
                                    StringResourceIds.levelup_developer_menu_configuration_edit, new Object[0]),
                                    false, false, false, DeveloperMenuAction.ShowConfiguration.INSTANCE, 28)})
                    : (Iterable) EmptyList.INSTANCE);
            return new DeveloperMenuViewState(plus);
        }

        Intrinsics.throwJavaNpe("domainState");
        throw null;
    }
}
