package com.example.pinchuzudesign2.tools;

/**
 * The screens make one before showing a picture; the picture itself is loaded by FinalBitmap.
 */
public class ImageDownloader {
}
