/*
 * Shows a VideoPlayerFragment over the whole content view. The fragment is added only on a fresh
 * start, because after a recreation the fragment manager restores the one already there.
 */
package ao.unitel.android.economia.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ao.unitel.android.economia.ui.fragments.VideoPlayerFragment;

/**
 * Plays the video content given in its intent, whole screen.
 */
public class VideoPlayerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new VideoPlayerFragment())
					.commit();
		}
	}
}
