package zalroNix.hero;

/**
 * Callbacks the hero code makes to its owner; heroAuraPassiveChangedCb carries the percent fields
 * of HeroAuraPassiveStruct.
 */
public interface Hero_If {

	/**
	 * public method informs the main class when the hero is hit from an enemy
	 * or attacks an enemy
	 * 
	 * @param attackNum
	 */
	public void heroHitMethodCb(int attackNum);

	/**
	 * public method informs the main class about hero movements
	 */
	public void heroWalkMethodCb();

	/**
	 * public method reports to main class if aura change by key to increase
	 *
	 * @param increaseLivePercent,
	 *            percent the passive aura adds to the live
	 * @param increaseLivePerHitPercent,
	 *            percent the passive aura adds to the live per hit
	 */
	public void heroAuraPassiveChangedCb(int increaseLivePercent, int increaseLivePerHitPercent);

}
