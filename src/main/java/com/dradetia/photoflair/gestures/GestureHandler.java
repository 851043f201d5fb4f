package com.dradetia.photoflair.gestures;

import android.view.MotionEvent;

/**
 * Detects a two-finger pinch and turn. The gesture starts when a second finger goes down; each
 * move then reports the scale and the turn (in degrees, clockwise) since the start, and the point
 * between the two fingers. The gesture ends when one of the two fingers goes up.
 */
public class GestureHandler {

    private final GestureListener listener;

    private boolean inGesture;

    private float startDistance;

    private float startAngle;

    public GestureHandler(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Takes every touch event of the view; true, so that the view keeps receiving the touch.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inGesture && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    // A zero distance would make every scale infinite.
                    if (startDistance > 0) {
                        inGesture = true;
                        listener.onGestureStart(focusX(event), focusY(event), startAngle);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inGesture && event.getPointerCount() >= 2) {
                    listener.onGestureChange(distance(event) / startDistance,
                            angle(event) - startAngle, focusX(event), focusY(event));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only the first two fingers make the gesture; a third one going up changes
                // nothing.
                if (inGesture && event.getActionIndex() < 2) {
                    end();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inGesture) {
                    end();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void end() {
        inGesture = false;
        listener.onGestureEnd();
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Direction from the first finger to the second, in degrees.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
    }

    private static float focusX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2;
    }

    private static float focusY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }

    /**
     * Receives the gesture: its start (the point between the fingers and their direction), each
     * change since the start, and its end.
     */
    public interface GestureListener {

        void onGestureStart(float fromX, float fromY, float currentRotation);

        void onGestureChange(float scaleFactor, float rotationAngle, float focusX, float focusY);

        void onGestureEnd();
    }
}
