package zalroNix.control;

/**
 * Callbacks raised when the capsule and wheel animations finish.
 */
public interface GameControl_If
{
    /**
     * capsule object with animation is finish
     */
    void AnimatedImageEnd_Cb();

    /**
     * spinning wheel of fortune animation is finish, give won cadrant
     *
     * @param selectionLocal choose quadrant
     */
    void spinWheelFinish_Cb(int selectionLocal);
}
