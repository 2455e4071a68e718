package zalroNix.control;

import com.badlogic.gdx.Gdx;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Console logging with a timestamp, plus FPS and heap text cached between refreshes.
 */
public class GameDebugging
{
    private int debugFpsDelay = 0;
    private int debugHeapDelay = 0;
    private String returnFps;
    private String returnHeap;

    /**
     * print error with date and time in front
     *
     * @param text text to print
     */
    public void printErr(String text)
    {
        /*get date and time*/
        String timeStamp = new SimpleDateFormat("dd.MM.yyyy | HH.mm.ss:").format(new Date());

        // Errors go to standard error, info goes to standard out.
        System.err.println(timeStamp + "\t" + text);
    }

    /**
     * print information with date and time in front
     *
     * @param text text to print
     */
    public void printInfo(String text)
    {
        /*get date and time*/
        String timeStamp = new SimpleDateFormat("dd.MM.yyyy | HH.mm.ss:").format(new Date());

        System.out.println(timeStamp + "\t" + text);
    }

    /**
     * get FPS event gdx.graphics.getFramesPerSecond is too faster compared than human reading
     *
     * @return string FPS
     */
    public String getFps()
    {
        /*only refresh value every "n" loop*/
        debugFpsDelay += 1;

        // The first call fills the value immediately, so null is never returned.
        if(returnFps == null)
            returnFps = Gdx.graphics.getFramesPerSecond() + " FPS";

        // Refreshes every 50 calls, about 0.83 s at 60 FPS. The reset keeps the counter from
        // growing.
        if(debugFpsDelay >= 50)
        {
            debugFpsDelay = 0;

            returnFps = Gdx.graphics.getFramesPerSecond() + " FPS";
        }

        /*return information*/
        return returnFps;
    }

    /**
     * get Heap occupation native and java, updated every 50 calls
     *
     * @return string heap info
     */
    public String getHeap()
    {
        /*only refresh value every "n" loop*/
        debugHeapDelay += 1;

        // The first call fills the value immediately, so null is never returned.
        if(returnHeap == null)
        {
            // 1048576 bytes per MB, e.g. 52428800 bytes gives 50.0.
            String JavaHeap = Float.toString(Gdx.app.getJavaHeap() / 1048576.0f);
            String NativeHeap = Float.toString(Gdx.app.getNativeHeap() / 1048576.0f);
            returnHeap = "JHeap = " + JavaHeap + " MB\n" + "NHeap = " + NativeHeap + " MB";
        }

        if(debugHeapDelay >= 50)
        {
            debugHeapDelay = 0;

            String JavaHeap = Float.toString(Gdx.app.getJavaHeap() / 1048576.0f);
            String NativeHeap = Float.toString(Gdx.app.getNativeHeap() / 1048576.0f);
            returnHeap = "JHeap = " + JavaHeap + " MB\n" + "NHeap = " + NativeHeap + " MB";
        }

        /*return information*/
        return returnHeap;
    }
}
