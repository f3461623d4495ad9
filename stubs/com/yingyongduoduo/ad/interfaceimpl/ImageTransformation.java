package com.yingyongduoduo.ad.interfaceimpl;

/**
 * Stand-in for the ad SDK's ImageTransformation: the same centre-crop with rounded corners as
 * CornersTransform.
 */
public class ImageTransformation extends CornersTransform {
    public ImageTransformation(int radius) {
        super(radius);
    }
}
