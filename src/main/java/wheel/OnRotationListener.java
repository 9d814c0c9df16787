package wheel;

/** Told which segment (1-based) the wheel is about to turn to. */
public interface OnRotationListener {
    void setTarget(int targetIndex);
}
