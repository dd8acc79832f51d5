/*
 * Renders a string as a 512 by 512 QR code bitmap with ZXing, copying each cell of the encoded
 * matrix to one pixel.
 */
package io.jalrivik.basic.util.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class PurchaseHelper {

    public static Bitmap getQRCode(String styleString) {
        QRCodeWriter writer = new QRCodeWriter();
        // Created before the try, so a bitmap is still returned when encoding throws, but its
        // pixels are then never set.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565);
        try {
            BitMatrix bitMatrix = writer.encode(styleString, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Set cells become black and clear cells white, using one setPixel call per pixel
            // (262,144 for 512 by 512).
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
