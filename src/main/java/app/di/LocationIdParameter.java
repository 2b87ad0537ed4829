package app.di;

/**
 * A definition parameter naming a location by its server id; the location factories find it
 * among the parameters by its type. The field is public and mutable, like the other parameters.
 */
public final class LocationIdParameter {
    public long locationId;
}
