package gotit;

/** A view that shows the camera and takes pictures. */
public interface CameraController {
}
