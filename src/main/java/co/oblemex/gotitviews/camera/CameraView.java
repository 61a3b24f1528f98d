/*
 * Hosts a camera preview inside a view group. openCamera adds a child SurfaceView, opens camera 0
 * and sets the display orientation, and the surface holder callbacks drive the camera's lifecycle.
 * surfaceCreated binds the preview display. surfaceChanged configures focus, preview size, picture
 * size, flash and JPEG rotation, then starts the preview. surfaceDestroyed releases the camera,
 * while onMeasure picks a supported preview size matching the view's aspect ratio and reconfigures
 * the camera when that choice changes. Touch input becomes focus areas in the camera's -1000..1000
 * coordinate space, and takePicture hands the JPEG bytes to a CaptureCallback.
 */
package co.oblemex.gotitviews.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import gotit.CameraController;
import gotit.CaptureCallback;
import gotit.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraView extends ViewGroup implements CameraController, SurfaceHolder.Callback {

	/**
	 * Static logger for exceptions caught around camera calls.
	 */
	public static final Logger2 LOG = Logger2.create().tag("CAMERA").clearContext();

	public Camera camera = null;
	/**
	 * Set by startPreview and cleared by stopPreview; updateDisplayOrientation and onMeasure read
	 * it to decide whether the preview must be stopped and restarted.
	 */
	public boolean previewing = false;

	public OrientationHandler orientationHandler = null;

	/**
	 * Degrees the preview is rotated on screen, computed in updateDisplayOrientation and -1 until
	 * then; computeFocusRect rotates by this value.
	 */
	public int displayOrientation = -1;
	/**
	 * Last rotation OrientationHandler wrote to the camera, so repeated equal readings don't
	 * rewrite the parameters.
	 */
	public int deviceOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	/**
	 * -1 until openCamera sets it to 0.
	 */
	public int cameraId = -1;
	/**
	 * Chosen by onMeasure; configureCamera reads it, so it must be set before the surface changes.
	 */
	public Size previewSize;
	public SurfaceView surfaceView = null;
	public SurfaceHolder surfaceHolder = null;

	public CameraView(Context context) {
		this(context, null, 0);
	}

	public CameraView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The SurfaceView is created here but joins the hierarchy only in openCamera. The orientation
	 * listener uses the application context and starts disabled.
	 */
	public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		orientationHandler = new OrientationHandler(context.getApplicationContext());
		surfaceView = new SurfaceView(context);
		surfaceHolder = surfaceView.getHolder();
		// Needed for camera preview surfaces on older Android releases; later releases set it
		// automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	}

	/**
	 * Focus uses a 300-pixel square and metering a 450-pixel square, both centred on the touch
	 * point.
	 */
	public void handleTouchEvent(MotionEvent event) {
		if (camera != null) {
			final Rect targetFocusRect = computeFocusRect(event.getX(), event.getY(), 1.f);
			final Rect targetMeteringRect = computeFocusRect(event.getX(), event.getY(), 1.5f);
			applyFocusAreas(targetFocusRect, targetMeteringRect);
		}
	}

	/**
	 * Cancels any running autofocus, then installs one focus area with the maximum weight 1000 and
	 * reuses the same list for metering. Any exception is logged and not rethrown.
	 */
	public void applyFocusAreas(Rect targetFocusRect, Rect targetMeteringRect) {
		try {
			if (camera != null) {
				camera.cancelAutoFocus();
				List<Camera.Area> focusList = new ArrayList<Camera.Area>();
				Camera.Area focusArea = new Camera.Area(targetFocusRect, 1000);
				focusList.add(focusArea);

				Camera.Parameters pars = camera.getParameters();
				pars.setFocusAreas(focusList);
				pars.setMeteringAreas(focusList);
				camera.setParameters(pars);

				pars.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
		} catch (Exception ex) {
			LOG.infoThrowable(ex, "touch focus");
		}
	}

	public void onSurfaceSizeChanged(int w, int h) {
		configureCamera(w, h, true);
	}

	/**
	 * previewSize must already be set by onMeasure. If it is null, the NullPointerException lands
	 * in the outer catch, so nothing is applied and the preview is not started.
	 */
	@TargetApi(14)
	public void configureCamera(int w, int h, boolean updateParams) {
		try {
			if (camera != null) {
				Camera.Parameters pars = camera.getParameters();
				List<String> supportedFocusModes = pars.getSupportedFocusModes();
				// Continuous picture focus is preferred, continuous video is the fallback, and
				// otherwise the current mode stays.
				if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					pars.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				} else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					pars.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}

				pars.setPreviewSize(previewSize.width, previewSize.height);

				// Picks the narrowest listed width not below the preview's long side, unless an
				// exact preview-size match appears first. Example: sizes 4000x3000, 2592x1944,
				// 1920x1080 with preview 1920x1080: 2592 replaces 4000, then 1920x1080 matches
				// exactly and ends the loop.
				List<Size> pictureSizes = pars.getSupportedPictureSizes();
				if (pictureSizes != null && pictureSizes.size() > 0) {
					Size bestSizeForPicture = pictureSizes.get(0);

					// The first listed size's shape decides which preview side counts as long: a
					// landscape first size uses the preview width.
					int requestLongSide =
							bestSizeForPicture.width < bestSizeForPicture.height ? previewSize.height : previewSize.width;

					for (int i = 0; i < pictureSizes.size(); i++) {
						if (pictureSizes.get(i).width < bestSizeForPicture.width
								&& pictureSizes.get(i).width >= requestLongSide) {
							bestSizeForPicture = pictureSizes.get(i);
						}

						if (pictureSizes.get(i).width == previewSize.width
								&& pictureSizes.get(i).height == previewSize.height) {
							bestSizeForPicture = pictureSizes.get(i);
							break;
						}
					}

					// If the first listed size is already narrower than the long side, nothing can
					// replace it, and the preview size is used instead.
					if (bestSizeForPicture.width >= requestLongSide) {
						pars.setPictureSize(bestSizeForPicture.width, bestSizeForPicture.height);
					} else {
						pars.setPictureSize(previewSize.width, previewSize.height);
					}
				} else {
					pars.setPictureSize(previewSize.width, previewSize.height);
				}

				List<String> flashModes = pars.getSupportedFlashModes();

				// getFlashMode is null on cameras without flash, so flash is forced off only when
				// a flash exists.
				if (pars.getFlashMode() != null) {
					if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
						pars.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
				}
				// Asks for a new layout pass so onMeasure can re-evaluate the preview size.
				requestLayout();
				try {
					Camera.CameraInfo camInfo = new android.hardware.Camera.CameraInfo();
					Camera.getCameraInfo(0, camInfo);
					int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
					int degrees = 0;

					switch (rotation) {
						case Surface.ROTATION_0:
							degrees = 0;
							break;
						case Surface.ROTATION_90:
							degrees = 90;
							break;
						case Surface.ROTATION_180:
							degrees = 180;
							break;
						case Surface.ROTATION_270:
							degrees = 270;
							break;
					}

					// Keeps the rotation in 0..359: sensor 90 with display rotation 270 gives
					// (90-270+360)%360 = 180.
					int result = (camInfo.orientation - degrees + 360) % 360;
					pars.setRotation(result);
					// Every parameter change above, including the sizes, is committed only here.
					// An exception in the rotation lookup therefore drops them all, yet the
					// preview is still started.
					camera.setParameters(pars);
				} catch (Exception ex) {
					LOG.infoThrowable(ex, "Exception updating camera parameters in orientation change");
					ex.printStackTrace();
				}
				startPreview();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds a square of side 300*coeff pixels around the touch, clamped inside the view, and maps
	 * it to camera area space. toView rotates by displayOrientation, scales 2000 units to the view
	 * size and moves the origin to the centre; its inverse maps view pixels back. Example: a
	 * 1000x2000 view at orientation 0, touched at (500,1000) with coeff 1, gives pixels 350..650
	 * by 850..1150, which become (-300,-150,300,150).
	 */
	public final Rect computeFocusRect(float x, float y, float coeff) {
		int rectwh = Float.valueOf(300 * coeff).intValue();
		int halfri = rectwh / 2;
		int left = clamp(((int) x) - halfri, 0, getWidth() - rectwh);
		int top = clamp(((int) y) - halfri, 0, getHeight() - rectwh);
		final RectF rectF = new RectF(left, top, left + rectwh, top + rectwh);
		final Matrix toView = new Matrix();
		toView.postRotate(displayOrientation);
		toView.postScale(getWidth() / 2000f, getHeight() / 2000f);
		toView.postTranslate(getWidth() / 2f, getHeight() / 2f);
		final Matrix matrix = new Matrix();
		toView.invert(matrix);
		matrix.mapRect(rectF);
		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}

	/**
	 * max is tested before min, so when max is below min (a view smaller than the square) the
	 * result is max: clamp(5, 0, -100) returns -100.
	 */
	public final int clamp(int val, int min, int max) {
		if (val > max)
			return max;
		if (val < min)
			return min;
		return val;
	}

	/**
	 * When the camera is open and the reading is known, writes a new JPEG rotation only if it
	 * differs from deviceOrientation. OrientationEventListener delivers nothing until enable() is
	 * called.
	 */
	public class OrientationHandler extends OrientationEventListener {
		public OrientationHandler(Context context) {
			super(context);
			disable();
		}

		@Override
		public void onOrientationChanged(int orientation) {
			if (camera != null) {
				if (orientation != ORIENTATION_UNKNOWN) {
					int newRotation = computeCameraRotation(orientation);
					if (newRotation != deviceOrientation) {
						deviceOrientation = newRotation;
						try {

							Camera.Parameters pars = camera.getParameters();
							pars.setRotation(newRotation);
							camera.setParameters(pars);
						} catch (Exception ex) {
							LOG.infoThrowable(ex, "Exception updating camera parameters in orientation change");
						}
					}
				}
			}
		}
	}

	/**
	 * The result depends only on the platform level: 270 from API 23 (M) onward and 90 on earlier
	 * releases.
	 */
	public final int computeCameraRotation(int orientation) {
		Camera.CameraInfo camInfo = new android.hardware.Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, camInfo);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			return 270;

		return 90;
	}

	/**
	 * Orders sizes by pixel area, smallest first, so 1920x1080 and 1080x1920 compare equal.
	 */
	public static class SizeComparator implements Comparator<Size> {

		@Override
		public int compare(Size lhs, Size rhs) {

			final int a = lhs.width * lhs.height;
			final int b = rhs.width * rhs.height;

			if (a < b) {
				return -1;
			} else if (a > b) {
				return 1;
			} else
				return 0;

		}
	}

	/**
	 * Set by takePicture and read when the JPEG arrives; a later takePicture replaces it.
	 */
	public CaptureCallback captureCallback;
	public Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {

		}
	};

	/**
	 * Forwards the JPEG bytes to whichever callback takePicture stored last.
	 */
	public Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			if (captureCallback != null)
				captureCallback.onPictureTaken(data);
		}
	};

	public Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	/**
	 * Does nothing, and calls no callback, when no camera is open. Only synchronous failures reach
	 * onCaptureFailed; on success the bytes arrive later through jpegCallback.
	 */
	public void takePicture(CaptureCallback callback) {
		if (camera == null)
			return;

		captureCallback = callback;

		try {
			camera.takePicture(shutterCallback, rawCallback, jpegCallback);
		} catch (Exception ex) {
			LOG.infoThrowable(ex, "Take picture fail");

			if (callback != null)
				callback.onCaptureFailed();
		}
	}

	public final void stopPreviewIfActive() {
		if (previewing) {
			stopPreview();
		}
	}

	/**
	 * Needs an open camera and an Activity context. The preview is stopped and restarted around
	 * setDisplayOrientation because older releases reject the call while the preview runs.
	 */
	public final void updateDisplayOrientation() {
		Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
		int rotation =
				getActivity().getWindowManager().getDefaultDisplay()
						.getRotation();
		int degrees = 0;
		DisplayMetrics dm = new DisplayMetrics();
		Camera.getCameraInfo(cameraId, info);
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		// A front camera's image is mirrored, so its angle is negated: sensor 270 with display 90
		// gives (270+90)%360 = 0, then (360-0)%360 = 0. For a back camera, sensor 90 with display
		// 0 gives 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			displayOrientation = (info.orientation + degrees) % 360;
			displayOrientation = (360 - displayOrientation) % 360; // compensate
			// the
			// mirror
		} else { // back-facing
			displayOrientation = (info.orientation - degrees + 360) % 360;
		}

		boolean wasPreviewing = previewing;

		if (wasPreviewing) {
			stopPreview();
		}

		camera.setDisplayOrientation(displayOrientation);

		if (wasPreviewing) {
			startPreview();
		}
	}

	/**
	 * Continuous focus is reapplied after the preview starts; a failure here is logged and leaves
	 * the preview running.
	 */
	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
			previewing = true;
			try {
				Camera.Parameters pars = camera.getParameters();
				List<String> supportedFocusModes = pars.getSupportedFocusModes();
				if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					pars.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				} else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					pars.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
				camera.setParameters(pars);
			} catch (Exception ex) {
				LOG.infoThrowable(ex, "start preview");
			}
		}
	}

	/**
	 * The flag is cleared and the preview callback detached before the preview stops.
	 */
	public void stopPreview() {
		if (camera != null) {
			previewing = false;
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	/**
	 * Throws ClassCastException when the view's context is not an Activity.
	 */
	public Activity getActivity() {
		return (Activity) getContext();
	}

	public Camera getCamera() {
		return camera;
	}

	public int getDisplayOrientation() {
		return displayOrientation;
	}

	/**
	 * Only the first child, the SurfaceView added by openCamera, is laid out, filling the whole
	 * view, and only when the bounds change.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				child.layout(0, 0, r - l, b - t);
			}
		}
	}

	/**
	 * Takes the size the parent allows, then picks a preview size for it. The first pick is only
	 * stored; a later different pick stops the preview and calls configureCamera, which starts it
	 * again. Before the camera opens, previewSize stays unchanged.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (width > 0 && height > 0 && camera != null) {
			Size potentiallyBestSize = null;
			try {
				potentiallyBestSize =
						chooseOptimalPreviewSize(getDisplayOrientation(), width, height,
								camera.getParameters());
			} catch (Exception ex) {
				LOG.infoThrowable(ex, "Could not work with camera parameters?");
			}

			if (potentiallyBestSize != null) {
				if (previewSize == null) {
					previewSize = potentiallyBestSize;
				} else {
					if (previewSize.width != potentiallyBestSize.width
							|| previewSize.height != potentiallyBestSize.height) {
						if (previewing) {
							stopPreview();
						}
						previewSize = potentiallyBestSize;
						configureCamera(width, height, false);
					}
				}
			}
		}
	}

	public Size chooseOptimalPreviewSize(int displayRotation, int width,
			int height, Camera.Parameters params) {
		return chooseOptimalPreviewSizeWithTolerance(displayRotation, width,
				height, params, 0.);
	}

	/**
	 * The target ratio is width/height, inverted at 90 or 270 degrees. Sizes are scanned largest
	 * first, and one wins if its ratio is strictly closer than every earlier size and its shorter
	 * side exceeds half the view width. Example: a 1080x1920 view at 90 gives target 1.778;
	 * 1920x1080 matches exactly (short side 1080 > 540).
	 */
	public Size chooseOptimalPreviewSizeWithTolerance(int displayRotation,
			int width, int height, Camera.Parameters params, double tolerance) {
		final double ASPECT_TOLERANCE = tolerance;
		double targetRatio = ((double) width) / ((double) height);
		if (displayRotation == 90 || displayRotation == 270) {
			targetRatio = ((double) height) / ((double) width);
		}

		List<Size> potentiallyADaptedSizes =
				params.getSupportedPreviewSizes();
		// Largest area first, so among equally close ratios the bigger size is kept, since later
		// ties fail the strict comparison.
		Collections.sort(potentiallyADaptedSizes, Collections.reverseOrder(new SizeComparator()));

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetWidth = width;

		// Try to find an size match aspect ratio and size
		Iterator<Size> iterator = potentiallyADaptedSizes.iterator();
		while (iterator.hasNext()) {
			Size size = iterator.next();
			int widthAdapted = size.width;
			int heightAdapted = size.height;
			double aSize = ((double) widthAdapted / (double) heightAdapted);

			// compare the shorter side against half the target width
			if (widthAdapted >= heightAdapted) {
				widthAdapted = heightAdapted;
			}
			if (Math.abs(aSize - targetRatio) < minDiff
					&& widthAdapted > targetWidth / 2) {
				optimalSize = size;
				minDiff = Math.abs(aSize - targetRatio);
			}

			// With the default tolerance of 0 this never fires, because minDiff can't go below 0,
			// so the whole list is scanned.
			if (minDiff < ASPECT_TOLERANCE) {
				break;
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			// Falls back to the largest size when no size's shorter side exceeds half the width;
			// an empty list throws here, which onMeasure catches.
			optimalSize = potentiallyADaptedSizes.get(0);
		}

		return optimalSize;
	}

	/**
	 * The mode is applied only if the camera has a flash and lists the mode; the parameters are
	 * written back either way and any exception is ignored.
	 */
	public void setFlashMode(String flashMode) {
		if (camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				List<String> flashModes = params.getSupportedFlashModes();
				if (params.getFlashMode() != null) {
					if (flashModes.contains(flashMode)) {
						params.setFlashMode(flashMode);
					}
				}
				camera.setParameters(params);
			} catch (Exception e) {
			}
		}
	}

	public void setFlashMode(boolean useFlash) {
		setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holderArg, int format, int w, int h) {
		onSurfaceSizeChanged(w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holderArg) {
		bindPreviewDisplay();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holderArg) {
		releaseCamera();
	}

	/**
	 * Stops the preview first, then releases the camera and sets it to null, so the null checks
	 * elsewhere turn later calls into no-ops.
	 */
	public void releaseCamera() {
		if (camera != null) {
			stopPreviewIfActive();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Adds the SurfaceView once, then, if no camera is open, opens camera 0 and sets its display
	 * orientation; Camera.open is not guarded here. If the surface already exists, surfaceCreated
	 * ran while the camera was null, so bindPreviewDisplay must be called separately.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void openCamera() {
		if (surfaceView.getParent() == null)
			addView(surfaceView);

		if (camera == null) {
			cameraId = 0;

			if (cameraId >= 0) {
				camera = Camera.open(cameraId);

				// With a fixed requested orientation, the tilt listener is turned off.
				if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
					orientationHandler.disable();
				}

				updateDisplayOrientation();
			}
		}
	}

	/**
	 * Attaches the holder's surface to the camera; on IOException the stack trace is printed and
	 * the preview stays unbound.
	 */
	public void bindPreviewDisplay() {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
