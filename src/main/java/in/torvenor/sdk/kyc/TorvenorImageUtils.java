package in.torvenor.sdk.kyc;

import android.graphics.Bitmap;

/** Resizes captured photos before they are uploaded. */
public class TorvenorImageUtils {

    public enum ScaleMode {
        /** Keeps the aspect ratio and fits the whole image inside the given size. */
        FIT
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleMode mode) {
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
