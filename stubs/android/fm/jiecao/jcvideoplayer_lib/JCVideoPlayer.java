// Stand-in for JCVideoPlayer 3.x's JCVideoPlayer (that API is not served): a player view; nothing plays.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {
    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** objects[0], if given, is the title (the standard player shows it). */
    public boolean setUp(String url, Object... objects) {
        return true;
    }

    /** Nothing plays here, so there is nothing to release. */
    public static void releaseAllVideos() {
    }
}
