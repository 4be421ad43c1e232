/*
 * Plays the single video passed to the hosting activity in its launch intent. onCreateView reads
 * the HighlightContent extra into mContent, and onActivityCreated then starts playback from it.
 * The playback call depends on mContent, so onCreateView has to run first.
 */
package ao.unitel.android.economia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.model.HighlightContent;

import pt.sapo.android.sapokit.mediaplayer.ui.MediaPlayerCommons;
import pt.sapo.android.sapokit.mediaplayer.ui.MediaPlayerFragment;

public class VideoPlayerFragment extends MediaPlayerFragment {

    private HighlightContent mContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initializeViews(inflater, container, R.layout.fragment_media_player);
        // The extra is the one put by IntentCreator.createVideoPlayerActivity; a host launched
        // without it leaves mContent null.
        mContent = (HighlightContent) getActivity().getIntent().getSerializableExtra(AppConstants.EXTRA_HIGHLIGHT_CONTENT);

		initializeComponents(false, true, false, false, MediaPlayerCommons.VideoPlayerHeight.ADJUST_TO_XML_SIZE, null);
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Playback starts here because by this point onCreateView has already set mContent.
        playNextVideo();
	}

	@Override
	public void playNextVideo() {
		// actionUrl is passed as the video to play and previewUrl as its preview image.
		playVideo(mContent.actionUrl, null, null, mContent.previewUrl, null, false, true, null);
	}


	@Override
	public MediaPlayerCommons.ActionBarInterface getActionBarInterface() {
		return null;
	}


}
