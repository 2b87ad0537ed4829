/*
 * Holds two byte arrays together, storing the given references without copying.
 */
package app.grid;

public final class BytePair {
  public final byte[] first;
  public final byte[] second;

  public BytePair(final byte[] first, final byte[] second) {
    this.first = first;
    this.second = second;
  }
}
