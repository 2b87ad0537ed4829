/*
 * Immutable snapshot of the menu item form: the rows, an optional option selection helper, the
 * item name, the running total and the form status. Changes go through copy or copy$default, which
 * build a new instance and keep the unchanged fields. Every constructor rejects a null rows list,
 * name, total or status, so only the option helper may be null. Equality and hashing cover all
 * five fields.
 */
package app.ixletra.menuitem;

import app.order.display.Amount;
import app.ixletra.ui.OptionSelectionState;
import app.text.SqlTableFactory;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class FormState {

  public final FormEvent status;

  public final String name;

  public final Amount total;

  public final OptionSelectionState nestedOptionHelper;

  public final List<MenuRow> fields;

  /**
   * The list is cast and stored, not copied, so this state shares the caller's list and later
   * changes to that list show through here.
   */
  public FormState(List<? extends MenuRow> list, OptionSelectionState optionSelectionState, String name, Amount amount, FormEvent formEvent) {
    if (list == null) {
      Intrinsics.checkNotNullParameter(list, "fields");
      throw null;
    } else if (name == null) {
      Intrinsics.checkNotNullParameter(name, "name");
      throw null;
    } else if (amount == null) {
      Intrinsics.checkNotNullParameter(amount, "total");
      throw null;
    } else if (formEvent != null) {
      this.fields = (List<MenuRow>) list;
      this.nestedOptionHelper = optionSelectionState;
      this.name = name;
      this.total = amount;
      this.status = formEvent;
    } else {
      Intrinsics.checkNotNullParameter(formEvent, "status");
      throw null;
    }
  }

  /**
   * 31 sets all five default bits, giving an empty ArrayList, no option helper, an empty name, a
   * zero Amount with an empty string, and the Cancel status.
   */
  public FormState() {
    this(null, null, null, null, null, 31);
  }

  /**
   * Bits of {@code defaults} select the default value for the matching argument.
   */
  public FormState(List list, OptionSelectionState optionSelectionState, String name, Amount amount, FormEvent formEvent, int defaults) {
    // Defaults are applied before the null checks, so a null argument is accepted when its bit is
    // set and throws when it is clear. Bit 1 is fields, 2 the option helper, 4 the name, 8 the
    // total and 16 the status.
    list = (defaults & 1) != 0 ? new ArrayList<MenuRow>() : list;
    optionSelectionState = (defaults & 2) != 0 ? null : optionSelectionState;
    name = (defaults & 4) != 0 ? "" : name;
    amount = (defaults & 8) != 0 ? new Amount(0L, "") : amount;
    formEvent = (defaults & 16) != 0 ? FormEvent.Cancel.instance : formEvent;
    if (list == null) {
      Intrinsics.checkNotNullParameter(list, "fields");
      throw null;
    } else if (name == null) {
      Intrinsics.checkNotNullParameter(name, "name");
      throw null;
    } else if (amount == null) {
      Intrinsics.checkNotNullParameter(amount, "total");
      throw null;
    } else if (formEvent != null) {
      this.fields = list;
      this.nestedOptionHelper = optionSelectionState;
      this.name = name;
      this.total = amount;
      this.status = formEvent;
    } else {
      Intrinsics.checkNotNullParameter(formEvent, "status");
      throw null;
    }
  }

  /**
   * Here a set bit keeps the current value from formState instead of a fixed default. For example,
   * 15 with a new status replaces only the status and reuses the same fields list object.
   */
  public static /* synthetic */ FormState copy$default(FormState formState, List list, OptionSelectionState optionSelectionState, String name, Amount amount, FormEvent formEvent, int defaults) {
    if ((defaults & 1) != 0) {
      list = formState.fields;
    }
    if ((defaults & 2) != 0) {
      optionSelectionState = formState.nestedOptionHelper;
    }
    if ((defaults & 4) != 0) {
      name = formState.name;
    }
    if ((defaults & 8) != 0) {
      amount = formState.total;
    }
    if ((defaults & 16) != 0) {
      formEvent = formState.status;
    }
    return formState.copy(list, optionSelectionState, name, amount, formEvent);
  }

  /**
   * These checks repeat the constructor's, so a null fails before anything is built; the result is
   * always a new FormState, never this one.
   */
  public final FormState copy(List<? extends MenuRow> list, OptionSelectionState optionSelectionState, String name, Amount amount, FormEvent formEvent) {
    if (list == null) {
      Intrinsics.checkNotNullParameter(list, "fields");
      throw null;
    } else if (name == null) {
      Intrinsics.checkNotNullParameter(name, "name");
      throw null;
    } else if (amount == null) {
      Intrinsics.checkNotNullParameter(amount, "total");
      throw null;
    } else if (formEvent != null) {
      return new FormState(list, optionSelectionState, name, amount, formEvent);
    } else {
      Intrinsics.checkNotNullParameter(formEvent, "status");
      throw null;
    }
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof FormState) {
        FormState state = (FormState) other;
        if (Intrinsics.areEqual(fields, state.fields) && Intrinsics.areEqual(nestedOptionHelper, state.nestedOptionHelper) && Intrinsics.areEqual((Object) name, (Object) state.name) && Intrinsics.areEqual(total, state.total) && Intrinsics.areEqual(status, state.status)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    List<MenuRow> list = this.fields;
    // Given the constructor checks, only nestedOptionHelper can actually be null here and
    // contribute 0.
    int hashCode = list != null ? list.hashCode() : 0;
    OptionSelectionState optionSelectionState = this.nestedOptionHelper;
    int hashCode2 = optionSelectionState != null ? optionSelectionState.hashCode() : 0;
    String str = this.name;
    int hashCode3 = str != null ? str.hashCode() : 0;
    Amount amount = this.total;
    int hashCode4 = amount != null ? amount.hashCode() : 0;
    FormEvent formEvent = this.status;
    return (((((((hashCode * 31) + hashCode2) * 31) + hashCode3) * 31) + hashCode4) * 31) + (formEvent != null ? formEvent.hashCode() : 0);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = SqlTableFactory.newToStringBuilder("FormState(fields=");
    stringBuilder.append(this.fields);
    stringBuilder.append(", nestedOptionHelper=");
    stringBuilder.append(this.nestedOptionHelper);
    stringBuilder.append(", name=");
    stringBuilder.append(this.name);
    stringBuilder.append(", total=");
    stringBuilder.append(this.total);
    stringBuilder.append(", status=");
    return SqlTableFactory.finishToString(stringBuilder, this.status, ")");
  }
}
