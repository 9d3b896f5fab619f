/*
 * Scores a QR symbol matrix with four penalty rules and decides which modules each of the eight
 * mask patterns flips. computeRunPenalty scores runs of five or more equal cells along rows and
 * columns. blockPenalty counts 2x2 squares of equal cells. finderPenalty counts the
 * dark-light-dark-dark-dark-light-dark sequence when it has four non-dark cells on one side.
 * balancePenalty grows with how far the dark share is from half. All four read cells straight from
 * ByteMatrix.getCells and treat the value 1 as dark.
 */
package qrcode;

final class MaskUtil {
   private static final int RUN_PENALTY_WEIGHT = 3;
   private static final int BLOCK_PENALTY_WEIGHT = 3;
   private static final int FINDER_PENALTY_WEIGHT = 40;
   private static final int BALANCE_PENALTY_WEIGHT = 10;

   private MaskUtil() {
   }

   static int computeRunPenalty(ByteMatrix matrix) {
      // The horizontal and vertical scores are added, so one long run can count in both
      // directions.
      return runPenalty(matrix, true) + runPenalty(matrix, false);
   }

   static int blockPenalty(ByteMatrix matrix) {
      byte[][] bytes = matrix.getCells();
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int points = 0;

      // The loops stop one short of the last row and column so each square's right and lower
      // neighbours exist. Overlapping squares each count: a 3x3 matrix of equal cells has 4
      // squares and scores 4 * 3 = 12.
      for (int y = 0; y < height - 1; ++y) {
         byte[] bs = bytes[y];

         for (int x = 0; x < width - 1; ++x) {
            int test = bs[x];
            if (test == bs[x + 1] && test == bytes[y + 1][x] && test == bytes[y + 1][x + 1]) {
               ++points;
            }
         }
      }

      return points * BLOCK_PENALTY_WEIGHT;
   }

   static int finderPenalty(ByteMatrix matrix) {
      byte[][] bytes = matrix.getCells();
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int points = 0;

      for (int y = 0; y < height; ++y) {
         for (int x = 0; x < width; ++x) {
            byte[] bs = bytes[y];
            // The x + 6 < width test keeps the seven-cell pattern inside the row. The margin is
            // the four cells before it (x-4 to x-1) or the four after it (x+7 to x+10).
            if (x + 6 < width && bs[x] == 1 && bs[x + 1] == 0 && bs[x + 2] == 1 && bs[x + 3] == 1 && bs[x + 4] == 1 && bs[x + 5] == 0 && bs[x + 6] == 1 && (isRowClear(bs, x - 4, x) || isRowClear(bs, x + 7, x + 11))) {
               ++points;
            }

            // This is the same test down column x, guarded by y + 6 < height.
            if (y + 6 < height && bytes[y][x] == 1 && bytes[y + 1][x] == 0 && bytes[y + 2][x] == 1 && bytes[y + 3][x] == 1 && bytes[y + 4][x] == 1 && bytes[y + 5][x] == 0 && bytes[y + 6][x] == 1 && (isColumnClear(bytes, x, y - 4, y) || isColumnClear(bytes, x, y + 7, y + 11))) {
               ++points;
            }
         }
      }

      return points * FINDER_PENALTY_WEIGHT;
   }

   private static boolean isRowClear(byte[] bytes, int from, int to) {
      // Bounds are clipped to the row, so margin cells past an edge count as clear; for example,
      // from = -2 becomes 0. If from is not below to, nothing is checked and the result is true.
      from = Math.max(from, 0);
      to = Math.min(to, bytes.length);

      for (int i = from; i < to; ++i) {
         if (bytes[i] == 1) {
            return false;
         }
      }

      return true;
   }

   private static boolean isColumnClear(byte[][] bytes, int column, int from, int to) {
      from = Math.max(from, 0);
      // bytes.length is the number of rows, so the clip here is against the height.
      to = Math.min(to, bytes.length);

      for (int i = from; i < to; ++i) {
         if (bytes[i][column] == 1) {
            return false;
         }
      }

      return true;
   }

   static int balancePenalty(ByteMatrix matrix) {
      byte[][] bytes = matrix.getCells();
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int pop = 0;

      for (int y = 0; y < height; ++y) {
         byte[] bs = bytes[y];

         for (int x = 0; x < width; ++x) {
            if (bs[x] == 1) {
               ++pop;
            }
         }
      }

      int total = matrix.getHeight() * matrix.getWidth();
      // For a 10x10 matrix with 60 dark cells: |120 - 100| * 10 / 100 = 2, giving 20. Integer
      // division floors, so 54 dark cells give 8 * 10 / 100 = 0. A matrix with no cells divides by
      // zero and throws ArithmeticException.
      int fivePercentVariances = Math.abs((pop << 1) - total) * 10 / total;
      return fivePercentVariances * BALANCE_PENALTY_WEIGHT;
   }

   /**
    * Returns true when the pattern's expression is zero, meaning the module at (x, y) is flipped.
    * For pattern 2, x = 3 gives 0, so true, and x = 4 gives 1, so false.
    */
   static boolean isDataMasked(int maskPattern, int x, int y) {
      int intermediate;
      switch (maskPattern) {
         case 0:
            intermediate = (x + y) & 1;
            break;
         case 1:
            intermediate = y & 1;
            break;
         case 2:
            intermediate = x % 3;
            break;
         case 3:
            intermediate = (x + y) % 3;
            break;
         case 4:
            intermediate = (y / 2 + x / 3) & 1;
            break;
         case 5:
            int temp = y * x;
            intermediate = (temp & 1) + temp % 3;
            break;
         case 6:
            temp = y * x;
            // + binds tighter than &, so this is ((temp & 1) + temp % 3) & 1. For example, temp =
            // 3 gives (1 + 0) & 1 = 1, so the module is not masked.
            intermediate = (temp & 1) + temp % 3 & 1;
            break;
         case 7:
            // y + x & 1 parses as (y + x) & 1, because + binds tighter than &.
            intermediate = (y * x % 3 + (y + x & 1)) & 1;
            break;
         default:
            // Patterns outside 0 to 7 throw; QRCode.isValidMaskPattern accepts the same range.
            throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
      }

      return intermediate == 0;
   }

   private static int runPenalty(ByteMatrix matrix, boolean isHorizontal) {
      int startCount = isHorizontal ? matrix.getHeight() : matrix.getWidth();
      int endCount = isHorizontal ? matrix.getWidth() : matrix.getHeight();
      byte[][] bytes = matrix.getCells();
      int points = 0;

      for (int index = 0; index < startCount; ++index) {
         int length = 0;
         // Starting from -1, the first cell of each line gets length 1 whether or not it equals
         // prevBit.
         byte prevBit = -1;

         for (int i = 0; i < endCount; ++i) {
            byte bit;
            if (isHorizontal) {
               bit = bytes[index][i];
            } else {
               bit = bytes[i][index];
            }

            if (bit == prevBit) {
               ++length;
            } else {
               // A run that has just ended scores 3 plus one per cell beyond five. A run of 5 adds
               // 3, and a run of 7 adds 5.
               if (length >= 5) {
                  points += RUN_PENALTY_WEIGHT + (length - 5);
               }

               length = 1;
               prevBit = bit;
            }
         }

         // The run reaching the end of the line has no colour change to close it, so it is scored
         // here after the loop.
         if (length >= 5) {
            points += RUN_PENALTY_WEIGHT + (length - 5);
         }
      }

      return points;
   }
}
