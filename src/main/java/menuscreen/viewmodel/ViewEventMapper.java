package menuscreen.viewmodel;

import g.c.b.Intrinsics;

public final class ViewEventMapper<T, R> implements f.b.d.f_2 {

    public final /* synthetic */ MenuScreenViewModel viewModel;

  public ViewEventMapper(MenuScreenViewModel menuScreenViewModel) {
    this.viewModel = menuScreenViewModel;
  }

  /**
   * Every view event, Initialize included, starts a menu load whose results MenuResultMapper turns
   * into view states. A null event throws.
   */
  @Override // f.b.d.f_2
  public Object apply(Object obj) {
    MenuScreenViewEvent menuScreenViewEvent = (MenuScreenViewEvent) obj;
    if (menuScreenViewEvent != null) {
      return this.viewModel.loadMenu(menuScreenViewEvent).d(new MenuResultMapper(this));
    }
    Intrinsics.throwParameterIsNullException("event");
    throw null;
  }
}
