// Stand-in for the GiraffePlayer video player (tcking.github.com.giraffeplayer, not served by any
// registry; the real one needs native libraries). It works on the activity's own layout: inside
// the RelativeLayout with id app_video_box it adds, in code, an android.widget.VideoView and a
// title TextView, and plays through the VideoView.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class GiraffePlayer {
    private final VideoView videoView;
    private final TextView titleView;
    private String url;
    private boolean playing;
    private boolean resumeOnResume;

    public GiraffePlayer(Activity activity) {
        int boxId = activity.getResources().getIdentifier("app_video_box", "id", activity.getPackageName());
        ViewGroup box = boxId == 0 ? null : (ViewGroup) activity.findViewById(boxId);

        videoView = new VideoView(activity);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                return true; // no error dialog
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
            }
        });
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);

        if (box != null) {
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            box.addView(videoView, videoParams);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            box.addView(titleView, titleParams);
        }
    }

    /** Plays the url from its start. */
    public void play(String url) {
        this.url = url;
        resumeOnResume = false;
        if (TextUtils.isEmpty(url)) {
            playing = false;
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        playing = true;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Pauses while playing, otherwise resumes. */
    public void doPauseResume() {
        if (playing) {
            videoView.pause();
            playing = false;
        } else if (url != null) {
            videoView.start();
            playing = true;
        }
    }

    public void onPause() {
        if (playing) {
            videoView.pause();
            playing = false;
            resumeOnResume = true;
        }
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            videoView.start();
            playing = true;
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
        playing = false;
        resumeOnResume = false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // the box keeps its size from the activity's layout
    }

    /** Returns true when the player used the back press; this stand-in has no full screen of its own. */
    public boolean onBackPressed() {
        return false;
    }
}
