/*
 * Immutable result of a movement check: whether movement is blocked, plus X and Y speed values.
 */
package zalroNix.map;

class ShMoveReturnValue
{
    public final boolean blocked;
    public final float speedX;
    public final float speedY;

    ShMoveReturnValue(boolean block, float x, float y) 
    {
        this.blocked = block;
        this.speedX = x;
        this.speedY = y;
    }
}
