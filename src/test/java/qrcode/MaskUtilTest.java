/*
 * Checks the four mask penalty rules on small ByteMatrix grids, each test giving a worked score.
 * It also checks QRCode as a holder of mode, error-correction level, version, mask pattern and
 * matrix, including its toString text and the valid mask range.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import org.junit.Test;

public class MaskUtilTest {

    /**
     * Builds a matrix one row high with one cell per argument, so only horizontal runs can score
     * under rule 1.
     */
    private static ByteMatrix row(int... cells) {
        ByteMatrix matrix = new ByteMatrix(cells.length, 1);
        for (int x = 0; x < cells.length; x++) {
            matrix.set(x, 0, cells[x]);
        }
        return matrix;
    }

    @Test
    public void rule1ScoresRunsOfFiveOrMore() {
        // Six equal cells score 4, a run of five scores 3, and a run of four scores nothing, so
        // each cell past five adds 1.
        assertEquals(4, MaskUtil.computeRunPenalty(row(0, 0, 0, 0, 0, 0)));
        assertEquals(3, MaskUtil.computeRunPenalty(row(0, 0, 0, 0, 0, 1)));
        assertEquals(0, MaskUtil.computeRunPenalty(row(0, 0, 0, 0, 1, 1)));
    }

    @Test
    public void rule2ScoresEachSameColouredTwoByTwoBlock() {
        ByteMatrix matrix = new ByteMatrix(3, 3);
        // An all-zero 3×3 grid holds four 2×2 blocks of one colour, each scoring 3, for 12. Every
        // block contains the centre, so setting it breaks all four.
        assertEquals(12, MaskUtil.blockPenalty(matrix));
        matrix.set(1, 1, true);
        assertEquals(0, MaskUtil.blockPenalty(matrix));
    }

    @Test
    public void rule3ScoresAFinderLikePatternOnlyBesideFourLightCells() {
        // Cells 4 to 10 read 1,0,1,1,1,0,1, the finder-like pattern, but cells 0–3 and 11–14 are
        // all 1, so it scores 0 at first. Clearing cells 11–14 puts four light cells beside it and
        // scores 40.
        ByteMatrix matrix = row(1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1);
        assertEquals(0, MaskUtil.finderPenalty(matrix));
        for (int x = 11; x < 15; x++) {
            matrix.put(x, 0, (byte) 0);
        }
        assertEquals(40, MaskUtil.finderPenalty(matrix));
    }

    @Test
    public void rule4ScoresTheDarkLightImbalance() {
        ByteMatrix matrix = new ByteMatrix(2, 2);
        // A 2×2 grid of all one value scores 100, whether every cell is 0 or every cell is 1. Two
        // set cells out of four is an exact half and scores 0.
        assertEquals(100, MaskUtil.balancePenalty(matrix));
        matrix.fill((byte) 1);
        assertEquals(100, MaskUtil.balancePenalty(matrix));
        matrix.set(0, 0, false);
        matrix.set(1, 1, false);
        assertEquals(0, MaskUtil.balancePenalty(matrix));
    }

    @Test
    public void qrCodeHoldsItsModeVersionLevelAndMatrix() {
        QRCode code = new QRCode();
        ByteMatrix matrix = new ByteMatrix(21, 21);
        code.setMode(Mode.BYTE);
        code.setECLevel(ErrorCorrectionLevel.H);
        code.setVersion(Version.getVersionForNumber(1));
        code.setMaskPattern(7);
        code.setMatrix(matrix);

        assertSame(Mode.BYTE, code.getMode());
        assertSame(ErrorCorrectionLevel.H, code.getECLevel());
        assertEquals(1, code.getVersion().getVersionNumber());
        assertSame(matrix, code.getMatrix());
        assertTrue(code.toString().contains(" mode: BYTE\n ecLevel: H\n version: 1"));
        // Mask pattern 7 is accepted and 8 rejected, so 7 is the top of the valid range.
        assertTrue(QRCode.isValidMaskPattern(code.getMaskPattern()));
        assertFalse(QRCode.isValidMaskPattern(8));
    }
}
