/*
 * Decodes an image from a Uri on a background thread, sized for the screen, then hands the outcome
 * to a CropImageView. The constructor fixes the target size from the display metrics.
 * doInBackground decodes through BitmapLoader.decode, passes that bitmap to BitmapLoader.adjust,
 * and wraps either the bitmap or any exception in a Result. onPostExecute passes that Result on
 * only if the task is not cancelled and the view is still reachable; otherwise it recycles the
 * bitmap.
 */
package gotit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.ref.WeakReference;

public final class BitmapCropTask extends AsyncTask<Void, Void, BitmapCropTask.Result> {
    public final Context context;
    public final int reqHeight;
    public final int reqWidth;
    public final Uri uri;
    /**
     * Held weakly so the pending task does not keep the view alive, which means it may be null by
     * the time results arrive.
     */
    public final WeakReference<CropImageView> viewRef;

    public static final class Result {
        public final Bitmap bitmap;
        public final Exception error;
        public final int height;
        public final Uri uri;
        public final int width;

        public Result(Uri uri, Bitmap bitmap, int width, int height) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
            this.error = null;
        }

        /**
         * Failure form: no bitmap and zero size, so onPostExecute has nothing to recycle for an
         * error result.
         */
        public Result(Uri uri, Exception exc) {
            this.uri = uri;
            this.bitmap = null;
            this.width = 0;
            this.height = 0;
            this.error = exc;
        }
    }

    public BitmapCropTask(CropImageView cropImageView, Uri uri) {
        this.uri = uri;
        this.viewRef = new WeakReference<>(cropImageView);
        this.context = cropImageView.getContext();
        DisplayMetrics displayMetrics = cropImageView.getResources().getDisplayMetrics();
        double scale = 1.0d;
        float density = displayMetrics.density;
        // Densities at or below 1 keep scale 1, while higher densities divide the pixel size down;
        // for example, 1080 px wide at density 2.0 requests 540.
        if (density > 1.0f) {
            scale = (double) (1.0f / density);
        }
        int widthPixels = displayMetrics.widthPixels;
        this.reqWidth = (int) (((double) widthPixels) * scale);
        int heightPixels = displayMetrics.heightPixels;
        this.reqHeight = (int) (scale * ((double) heightPixels));
    }

    public Uri getUri() {
        return this.uri;
    }

    @Override // android.os.AsyncTask
    public Result doInBackground(Void... voidArr) {
        try {
            // Cancellation is checked before decoding and again before adjusting, and either check
            // returns null, for which onPostExecute does nothing.
            if (!isCancelled()) {
                BitmapLoader.DecodeResult decoded = BitmapLoader.decode(this.context, this.uri, this.reqWidth, this.reqHeight);
                if (!isCancelled()) {
                    BitmapLoader.AdjustResult adjusted = BitmapLoader.adjust(decoded.bitmap, this.context, this.uri);
                    // Width is read from the adjusted bitmap itself, while height comes from the
                    // adjust result's own field.
                    return new Result(this.uri, adjusted.bitmap, adjusted.bitmap.getWidth(), adjusted.height);
                }
            }
            return null;
        } catch (Exception e) {
            return new Result(this.uri, e);
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Result result) {
        Bitmap bitmap;
        if (result != null) {
            boolean delivered = false;
            if (!isCancelled()) {
                CropImageView cropImageView = this.viewRef.get();
                if (cropImageView != null) {
                    delivered = true;
                    cropImageView.a(result);
                }
            }
            // nobody took the bitmap, so free it
            if (!delivered && (bitmap = result.bitmap) != null) {
                bitmap.recycle();
            }
        }
    }
}
