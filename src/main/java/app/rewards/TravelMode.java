/*
 * Four travel modes, each tied to a fixed one-letter code.
 */
package app.rewards;

public enum TravelMode {
    WALKING("w"),
    BICYCLING("b"),
    DRIVING("d"),
    TRANSIT("r");
    
    public final String code;

    private TravelMode(String str) {
        this.code = str;
    }
}
