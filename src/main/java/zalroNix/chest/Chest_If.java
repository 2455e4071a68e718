package zalroNix.chest;

/**
 * chestOpenStartCb is asked only before the first open. chestOpenCb with true fires once until
 * chestClose resets the chest.
 */
public interface Chest_If
{
    /**
     * call back when chest is opened, can be the first time after animation end or for next times
     *
     * @param id chest identifier
     * @param firstTime true if first time chest is opened after animation end
     */
    void chestOpenCb(String id, boolean firstTime);

    /**
     * call back when chest is clicked/touched before it has been opened
     *
     * @param id chest identifier
     * @return true to start the chest opening animation
     */
    boolean chestOpenStartCb(String id);
}
