/*
 * Mutable holder for one encoded QR symbol's mode, error-correction level, version, mask pattern
 * and module matrix. It is filled through setters and read back through getters, and no setter
 * validates its value. maskPattern starts at -1, which isValidMaskPattern rejects until a pattern
 * is set.
 */
package qrcode;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

public final class QRCode {
   /**
    * The eight patterns match cases 0 to 7 of MaskUtil.isDataMasked.
    */
   public static final int NUM_MASK_PATTERNS = 8;
   private Mode mode;
   private ErrorCorrectionLevel ecLevel;
   private Version version;
   private int maskPattern = -1;
   private ByteMatrix matrix;

   public Mode getMode() {
      return this.mode;
   }

   public ErrorCorrectionLevel getECLevel() {
      return this.ecLevel;
   }

   public Version getVersion() {
      return this.version;
   }

   public int getMaskPattern() {
      return this.maskPattern;
   }

   public ByteMatrix getMatrix() {
      return this.matrix;
   }

   public String toString() {
      StringBuilder result = new StringBuilder(200);
      result.append("<<\n");
      result.append(" mode: ");
      result.append(this.mode);
      result.append("\n ecLevel: ");
      result.append(this.ecLevel);
      result.append("\n version: ");
      result.append(this.version);
      result.append("\n maskPattern: ");
      result.append(this.maskPattern);
      // A missing matrix is printed as null; otherwise the rows from ByteMatrix.toString follow.
      if (this.matrix == null) {
         result.append("\n matrix: null\n");
      } else {
         result.append("\n matrix:\n");
         result.append(this.matrix);
      }

      result.append(">>\n");
      return result.toString();
   }

   public void setMode(Mode value) {
      this.mode = value;
   }

   public void setECLevel(ErrorCorrectionLevel value) {
      this.ecLevel = value;
   }

   public void setVersion(Version version) {
      this.version = version;
   }

   public void setMaskPattern(int value) {
      this.maskPattern = value;
   }

   public void setMatrix(ByteMatrix value) {
      this.matrix = value;
   }

   public static boolean isValidMaskPattern(int maskPattern) {
      // For example, -1 gives false, 7 gives true and 8 gives false.
      return maskPattern >= 0 && maskPattern < NUM_MASK_PATTERNS;
   }
}
