/*
 * Callback interface whose one method receives a movie file name to start.
 */
package zalroNix.media;

public interface GameMovie_If
{
	public void startMovie(String movieFile);
}
