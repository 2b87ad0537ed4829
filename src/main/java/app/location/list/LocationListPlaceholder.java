package app.location.list;

/** Marker type taken by the footer view holder's constructor. */
@SuppressWarnings("unused")
public class LocationListPlaceholder {
}
