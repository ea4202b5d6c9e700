/*
 * Renders a string as a square QR code bitmap. The constructor fixes the text and the requested
 * side length. generateBitmap encodes the text with ZXing's MultiFormatWriter, adding a UTF-8
 * character-set hint only when guessEncoding finds a character above 255. It then paints each
 * matrix cell black or white into an ARGB_8888 bitmap. It returns null for empty or blank text,
 * for a size of 10 or less, and when encoding fails.
 */
package c.a.b.v.a.miles;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import kotlin.text.StringsKt;

import java.util.EnumMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.logging.AppLog;

public final class QrCodeBitmapGenerator {

    private final String inputData;

    private final int size;

    /**
     * Opaque white (0xFFFFFFFF), used for unset cells.
     */
    private final int backgroundColor = -1;

    /**
     * Opaque black (0xFF000000), used for set cells.
     */
    private final int foregroundColor = -16777216;

    private BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;

    public QrCodeBitmapGenerator(String inputData, int size) {
        Intrinsics.checkNotNullParameter(inputData, "inputData");
        this.inputData = inputData;
        this.size = size;
    }

    /** Returns "UTF-8" when the text has characters beyond Latin-1, else null. */
    private final String guessEncoding(CharSequence charSequence) {
        for (int i = 0; i < charSequence.length(); i++) {
            if (((int) charSequence.charAt(i)) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

    public final Bitmap generateBitmap() {
        boolean isEmpty = this.inputData.length() == 0;
        Bitmap bitmap = null;
        if (isEmpty || StringsKt.isBlank(this.inputData)) {
            return null;
        }
        // Sizes of 10 or below are rejected outright and give null.
        if (this.size > 10) {
            try {
                String encoding = guessEncoding(this.inputData);
                // With only Latin-1 characters no hints map is built, and null is passed so the
                // writer uses its own default character set.
                Map enumMap = encoding != null ? new EnumMap(EncodeHintType.class) : null;
                if (!(enumMap == null || encoding == null)) {
                    enumMap.put(EncodeHintType.CHARACTER_SET, encoding);
                }
                MultiFormatWriter writer = new MultiFormatWriter();
                String data = this.inputData;
                BarcodeFormat format = this.barcodeFormat;
                int size = this.size;
                BitMatrix result = writer.encode(data, format, size, size, enumMap);
                Intrinsics.checkNotNullExpressionValue(result, "result");
                // The matrix can differ from the requested size, so the bitmap takes the matrix's
                // own width and height.
                int width = result.getWidth();
                int height = result.getHeight();
                int[] pixels = new int[(width * height)];
                for (int i2 = 0; i2 < height; i2++) {
                    // Pixels are stored row by row: cell (x, y) goes to index y * width + x, so a
                    // width of 200 puts (3, 2) at 403.
                    int i3 = i2 * width;
                    for (int i4 = 0; i4 < width; i4++) {
                        pixels[i3 + i4] = result.get(i4, i2) ? this.foregroundColor : this.backgroundColor;
                    }
                }
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                bitmap = createBitmap;
            } catch (Exception e) {
                // Any encoding or bitmap error is logged, and the method returns null.
                AppLog.logException(e);
            }
            return bitmap;
        }
        return null;
    }
}
