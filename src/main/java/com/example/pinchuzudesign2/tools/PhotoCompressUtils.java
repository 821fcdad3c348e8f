package com.example.pinchuzudesign2.tools;

/**
 * Made before a head picture is saved; the scaling is MyApp.CompressionBigBitmap.
 */
public class PhotoCompressUtils {
}
