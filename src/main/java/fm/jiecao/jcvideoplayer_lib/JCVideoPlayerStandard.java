/*
 * Extends the base player with the course picture, a back button, a title and a loading circle.
 * init finds these views and routes taps on the picture and the back button through onClick, which
 * hands every other view to the base class. setUp shows the first extra argument as the title.
 * After the base class has set its own controls, setUiWitStateAndScreen shows or hides the
 * picture, the circle and the start button by player state. When mobile data needs confirming, a
 * dialog lets the user allow it and start again.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The player the screens put in their layouts: JCVideoPlayer's controls plus the course picture
 * shown before and after playing (a tap on it plays), a back button, the title and a loading circle.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public SimpleDraweeView thumbImageView;
    public ImageView backButton;
    public TextView titleTextView;
    public ProgressBar loadingProgressBar;
    // set by the screen when the player has just left fullscreen
    public boolean backFromFullscreen;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The casts expect the layout's ids to have these types; an id missing from the layout
        // leaves a null field, and the listener calls below then throw NullPointerException.
        thumbImageView = (SimpleDraweeView) findViewById(R.id.thumb);
        backButton = (ImageView) findViewById(R.id.back);
        titleTextView = (TextView) findViewById(R.id.title);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        thumbImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public boolean setUp(String url, int screenType, Object... objects) {
        // When the base setup refuses, the title is left as it was.
        if (!super.setUp(url, screenType, objects)) {
            return false;
        }
        // The first extra argument is shown through toString; with no arguments, or a null first
        // one, the title is cleared so that an earlier video's title does not stay.
        if (objects != null && objects.length > 0 && objects[0] != null) {
            titleTextView.setText(objects[0].toString());
        } else {
            titleTextView.setText("");
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.thumb) {
            // the picture stands for the video: a tap plays it, from the start or again
            if (state == 0 || state == 6) {
                // Goes through the start button's own click handling instead of starting playback
                // here.
                startButton.performClick();
            }
        } else if (i == R.id.back) {
            backPress();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // States not listed keep the visibility the base class gave them; the button image below
        // is set for every state.
        switch (state) {
            case 0:
            case 6:
            case 7:
                thumbImageView.setVisibility(VISIBLE);
                loadingProgressBar.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                break;
            case 1:
                thumbImageView.setVisibility(VISIBLE);
                loadingProgressBar.setVisibility(VISIBLE);
                startButton.setVisibility(INVISIBLE);
                break;
            case 3:
                thumbImageView.setVisibility(GONE);
                loadingProgressBar.setVisibility(VISIBLE);
                startButton.setVisibility(INVISIBLE);
                break;
            case 2:
            case 5:
                thumbImageView.setVisibility(GONE);
                loadingProgressBar.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                break;
        }
        startButton.setImageResource(state == 2 ? R.drawable.play_selected : R.drawable.play_default);
    }

    // not on Wi-Fi and mobile data not allowed in the settings: ask before playing
    @Override
    public void onNetworkUnavailable() {
        // A new dialog is shown on each call; Cancel only closes it, leaving the player as it was.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.content_big_wifi_open)
                .setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the click so that the start which follows runs with mobile
                        // data allowed.
                        mobileDataAllowed = true;
                        startButton.performClick();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
