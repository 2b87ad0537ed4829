/*
 * Empty marker type for the loader's source; LastLocationLoader casts it to LocationManagerSource
 * before use.
 */
package app.location;

@SuppressWarnings({"unused"})
@Deprecated
public interface LocationSource {
}
