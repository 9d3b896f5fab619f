/*
 * Stores a grid of byte cells addressed as (x, y), kept as height rows of width bytes. The mask
 * penalty code reads those rows directly through getCells. Values 0 and 1 print as digits, and any
 * other byte prints as a blank.
 */
package qrcode;

import java.util.Arrays;

public final class ByteMatrix {
   private final byte[][] cells;
   private final int width;
   private final int height;

   public ByteMatrix(int width, int height) {
      // Rows come first, as cells[y][x], while get, put and both set methods take x before y.
      this.cells = new byte[height][width];
      this.width = width;
      this.height = height;
   }

   public int getHeight() {
      return this.height;
   }

   public int getWidth() {
      return this.width;
   }

   public byte get(int x, int y) {
      return this.cells[y][x];
   }

   public byte[][] getCells() {
      // Returns the live array, so writes through it change this matrix.
      return this.cells;
   }

   public void put(int x, int y, byte value) {
      this.cells[y][x] = value;
   }

   public void set(int x, int y, int value) {
      // The int is narrowed to a byte, keeping only its low 8 bits; for example, 257 is stored as
      // 1.
      this.cells[y][x] = (byte) value;
   }

   public void set(int x, int y, boolean value) {
      this.cells[y][x] = (byte) (value ? 1 : 0);
   }

   public void fill(byte value) {
      for (byte[] row : this.cells) {
         Arrays.fill(row, value);
      }

   }

   public String toString() {
      StringBuilder result = new StringBuilder(2 * this.width * this.height + 2);

      for (int y = 0; y < this.height; ++y) {
         byte[] bytes = this.cells[y];

         for (int x = 0; x < this.width; ++x) {
            switch (bytes[x]) {
               case 0:
                  result.append(" 0");
                  break;
               case 1:
                  result.append(" 1");
                  break;
               default:
                  // Any other value, such as -1, prints as two spaces so it stays distinct from 0
                  // and 1.
                  result.append("  ");
            }
         }

         result.append('\n');
      }

      return result.toString();
   }
}
