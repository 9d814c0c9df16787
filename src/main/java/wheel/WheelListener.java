package wheel;

/** Told when the wheel has stopped on the segment it was turned to. */
public interface WheelListener {
    void onReachTarget();
}
