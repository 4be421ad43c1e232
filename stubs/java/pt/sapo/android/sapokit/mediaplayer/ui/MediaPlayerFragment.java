/*
 * Stand-in for the maker's media player fragment (sapokit), which no registry serves: plays the
 * given URL in the VideoView of the layout it inflates, and shows the preview image in the layout's
 * AsyncImageView until the video is ready.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import pt.sapo.mobile.android.sapokit.ui.widget.AsyncImageView;

public abstract class MediaPlayerFragment extends Fragment {

    private VideoView mVideo;

    private AsyncImageView mPreview;

    protected View initializeViews(LayoutInflater inflater, ViewGroup container, int layout) {
        View view = inflater.inflate(layout, container, false);
        mVideo = find(view, VideoView.class);
        mPreview = find(view, AsyncImageView.class);
        return view;
    }

    protected void initializeComponents(boolean autoPlay, boolean showControls, boolean loop, boolean fullScreen,
            MediaPlayerCommons.VideoPlayerHeight height, MediaPlayerCommons.ActionBarInterface actionBar) {
    }

    protected void playVideo(String url, String title, String description, String previewUrl, String shareUrl,
            boolean live, boolean start, String tag) {
        if (mPreview != null && previewUrl != null) {
            mPreview.setVisibility(View.VISIBLE);
            mPreview.setImageURI(Uri.parse(previewUrl));
        }
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (mPreview != null) {
                    mPreview.setVisibility(View.GONE);
                }
            }
        });
        mVideo.setVideoURI(Uri.parse(url));
        if (start) {
            mVideo.start();
        }
    }

    public abstract void playNextVideo();

    public abstract MediaPlayerCommons.ActionBarInterface getActionBarInterface();

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
