// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: marker images from the app's resources
// (needs SDKInitializer.initialize first, as the SDK does).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

    /** Null when the resource is not a decodable image, as the SDK answers. */
    public static BitmapDescriptor fromResource(int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(SDKInitializer.requireContext().getResources(), resourceId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
