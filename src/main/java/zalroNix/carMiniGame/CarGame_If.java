/*
 * Callback interface that CarGame hands to the traffic game through CarGame_Struct.carCb.
 */
package zalroNix.carMiniGame;

public interface CarGame_If {
    void carCollision();
    void carBonus(String bonus);
    void howFarDrove(long distance);
}
