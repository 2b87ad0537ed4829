/*
 * Turns a string into a QR code bitmap, despite the class and method names, and measures the
 * code's top row. The string is encoded twice with ZXing: Encoder at error-correction level L only
 * supplies the module count, and MultiFormatWriter is then asked for that size so each module maps
 * to one cell, plus any margin the writer adds. The cells are copied into an opaque black-or-white
 * pixel array, the first dark run on the top row is measured, and the bitmap, that run width and
 * its left offset are returned together. decode wraps the checked WriterException in a
 * RuntimeException.
 */
package app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import common.barcode.generator.CodeDecoder;

public final class QrCodeDecoder implements CodeDecoder {
    public static CodeDecoder.Result decodeQrCode(String str) throws WriterException {
        MultiFormatWriter writer = new MultiFormatWriter();
        QRCode qrCode = Encoder.encode(str, ErrorCorrectionLevel.L, null);
        // Height is passed as width and width as height, but a QR matrix is square, so the two are
        // equal.
        BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, qrCode.getMatrix().getHeight(), qrCode.getMatrix().getWidth(), null);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        // Pixels are written in reverse order, which rotates the code by 180 degrees.
        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    // Index example with a 3 by 3 matrix: cell (0,0) lands at 8 and cell (2,2) at
                    // 0. 0xFF000000 is opaque black and -1 (0xFFFFFFFF) opaque white.
                    pixels[(pixelCount - 1) - (rowOffset + x)] = 0xFF000000;
                } else {
                    pixels[(pixelCount - 1) - (rowOffset + x)] = -1;
                }
            }
        }
        // Measured on the unrotated BitMatrix, not on the rotated pixels, so the offsets refer to
        // the encoder's orientation.
        int[] topLeftOnBit = bitMatrix.getTopLeftOnBit();
        int left = topLeftOnBit[0];
        int top = topLeftOnBit[1];
        // Width of the first dark run on the top row, or 0 if it reaches the edge.
        int runLength = left;
        // Example: with left = 4 and dark cells at x = 4..10 on that row, the loop stops at 11 and
        // the run is 11 - 4 = 7.
        while (true) {
            if (runLength >= width) {
                runLength = 0;
                break;
            } else if (!bitMatrix.get(runLength, top)) {
                runLength -= left;
                break;
            } else {
                runLength++;
            }
        }
        // RGB_565 has no alpha channel, which loses nothing here because every pixel is fully
        // opaque.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        // A density of 0 (Bitmap.DENSITY_NONE) keeps the bitmap from being scaled for screen
        // density when drawn.
        bitmap.setDensity(0);
        return new CodeDecoder.Result(bitmap, runLength, left);
    }

    @Override
    public CodeDecoder.Result decode(String str) {
        try {
            return decodeQrCode(str);
        } catch (WriterException e) {
            // Thrown, for example, when the content does not fit in a QR code.
            throw new RuntimeException(e);
        }
    }
}
