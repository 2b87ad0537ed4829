package app.net.credit;

/**
 * Marker type taken by the {@link AuthenticatedJsonRequest} constructor.
 */
public final class CreditConstants {
}
