package app.deliveryaddress.screen;

/** Navigates between the delivery address fragments. */
public interface FragmentNavigation {
}
