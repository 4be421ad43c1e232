/*
 * Stand-in for the maker's media player library (sapokit), which no registry serves: the types its
 * callers name.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

public class MediaPlayerCommons {

    public enum VideoPlayerHeight {
        ADJUST_TO_XML_SIZE
    }

    public interface ActionBarInterface {
    }
}
