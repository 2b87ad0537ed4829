/*
 * Keeps a fixed-size byte grid stored as rows indexed rows[y][x], so x runs 0 to width-1 and y 0
 * to height-1, with setters for raw bytes or 0/1 flags.
 */
package app.grid;

/**
 * A grid of bytes.
 */
public final class ByteGrid {
  public final byte[][] rows;
  public final int width;
  public final int height;

  public ByteGrid(int width, int height) {
    this.rows = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public byte valueAt(int x, int y) {
    return rows[y][x];
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder((width * 2 * height) + 2);

    for (byte[] row : rows) {
      for (int x = 0; x < row.length; x++) {
        byte b = row[x];
        // Every cell takes two characters; only 0 and 1 are drawn, and any other value prints as
        // blanks.
        switch (b) {
          case 0:
            sb.append(' ').append('0');
            break;
          case 1:
            sb.append(' ').append('1');
            break;
          default:
            sb.append(' ').append(' ');
            break;
        }
      }

      sb.append('\n');
    }

    return sb.toString();
  }

  public void setByte(int x, int y, int value) {
    // The int is narrowed to its low byte, so 256 stores 0.
    rows[y][x] = (byte) value;
  }

  public void setFlag(int x, int y, boolean value) {
    rows[y][x] = (byte) (value ? 1 : 0);
  }
}
