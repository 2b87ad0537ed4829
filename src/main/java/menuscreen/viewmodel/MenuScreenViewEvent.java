/*
 * Events the screen sends to its view model. Initialize is emitted first by the view model itself,
 * and Reload is the other event. Both are singletons compared by identity, and only Reload sets
 * the reload flag on the menu load request.
 */
package menuscreen.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Events sent from the menu screen to its view model.
 */
public abstract class MenuScreenViewEvent {

  public MenuScreenViewEvent() {
  }

  public MenuScreenViewEvent(DefaultConstructorMarker marker) {
  }

  public static final class Initialize extends MenuScreenViewEvent {
    public static final Initialize instance = new Initialize();

    public Initialize() {
      super(null);
    }
  }

  public static final class Reload extends MenuScreenViewEvent {
    public static final Reload instance = new Reload();

    public Reload() {
      super(null);
    }
  }
}
