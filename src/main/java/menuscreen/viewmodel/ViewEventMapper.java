/*
 * First stage of the menu screen pipeline: it maps each view event to a menu load, then hands each
 * load result to a MenuResultMapper. That mapper keeps a link back to this object so it can reach
 * the view model.
 */
package menuscreen.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class ViewEventMapper<T, R> implements io.reactivex.functions.Function {

    public final /* synthetic */ MenuScreenViewModel viewModel;

  public ViewEventMapper(MenuScreenViewModel menuScreenViewModel) {
    this.viewModel = menuScreenViewModel;
  }

  @Override // io.reactivex.functions.Function
  public Object apply(Object obj) {
    MenuScreenViewEvent menuScreenViewEvent = (MenuScreenViewEvent) obj;
    if (menuScreenViewEvent != null) {
      return this.viewModel.loadMenu(menuScreenViewEvent).flatMap(new MenuResultMapper(this));
    }
    Intrinsics.checkNotNullParameter(menuScreenViewEvent, "event");
    throw null;
  }
}
