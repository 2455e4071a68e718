/*
 * Lifecycle of a level: activate with arguments, update, stop, clear.
 */
package zalroNix.helper;

public interface Level_If {
    void activateLevel(Object... data);
    void updateLevel();
    void stopLevel();  
    void clearLevel();
}
