/*
 * Converts encoded image file data into a packed bitmap with 1 bit per pixel. It returns null when
 * the data is null or BitmapFactory cannot decode it. Each row is padded to whole bytes, and a
 * pixel's bit is set when its HSV brightness is above VALUE_TRESHOLD.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.notifications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class SHNImageConverter {
    private static final int BITS_PER_BYTE = 8;
    public static final float VALUE_TRESHOLD = 0.53f;

    public static byte[] convertImageTo1bppMoonshineImage(byte[] fileData) {
        if (fileData != null) {
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
            if (originalBitmap != null) {
                return convertToMoonshineFormat(originalBitmap);
            }
        }
        return null;
    }

    private static byte[] convertToMoonshineFormat(Bitmap bitmap) {
        // Rounds the width up to whole bytes: a 10-pixel-wide image gives (10 + 7) / 8 = 2 bytes
        // per row, and the last 6 bits of each row stay 0.
        int bytesPerBitmapRow = (bitmap.getWidth() + BITS_PER_BYTE - 1) / BITS_PER_BYTE;

        int currentBitmapByteOffset = 0;
        int currentRowOffset = 0;
        byte[] converted = new byte[bytesPerBitmapRow * bitmap.getHeight()];
        int[] pixels = new int[bitmap.getWidth()];
        float[] hsv = new float[3];
        for (int y = 0; y < bitmap.getHeight(); ++y) {
            currentRowOffset = y * bytesPerBitmapRow;
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
            // Bits fill each byte from the least significant end: x = 0 uses 0x01, x = 7 uses
            // 0x80, and x = 9 lands in byte 1 at 0x02. The mask restarts at 0x01 at each row and
            // after every eighth pixel.
            int currentExtraBit = 1;
            for (int x = 0; x < bitmap.getWidth(); ++x) {
                Color.colorToHSV(pixels[x], hsv);
                currentBitmapByteOffset = x / BITS_PER_BYTE;
                // hsv[2] is the value (brightness) from 0 to 1, so bright pixels become 1 bits and
                // dark ones stay 0.
                if (hsv[2] > VALUE_TRESHOLD) {
                    converted[currentRowOffset + currentBitmapByteOffset] |= currentExtraBit;
                }

                currentExtraBit = (currentExtraBit << 1);
                if (currentExtraBit > 0x80) {
                    currentExtraBit = 1;
                }
            }
        }

        return converted;
    }
}
