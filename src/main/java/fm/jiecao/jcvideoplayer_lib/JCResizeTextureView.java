package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.TextureView;

/**
 * The TextureView the video is drawn in, measured to the video's aspect ratio inside its container
 * (turned by the video's rotation, which the player sets with setRotation).
 */
public class JCResizeTextureView extends TextureView {

    protected Point videoSize;
    protected boolean hasUpdated;

    public JCResizeTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(Point videoSize) {
        if (videoSize != null && !videoSize.equals(this.videoSize)) {
            this.videoSize = videoSize;
            requestLayout();
        }
    }

    // the texture holds a video frame from now on
    public void setHasUpdated() {
        hasUpdated = true;
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        // before the first frame there is only black to copy
        return hasUpdated ? super.getBitmap(width, height) : null;
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        boolean turned = ((int) getRotation()) % 180 != 0;
        // the size the video shows on screen, fitted into the container
        int shownWidth = turned ? videoSize.y : videoSize.x;
        int shownHeight = turned ? videoSize.x : videoSize.y;
        int width = getDefaultSize(shownWidth, widthMeasureSpec);
        int height = getDefaultSize(shownHeight, heightMeasureSpec);
        if ((long) shownWidth * height > (long) width * shownHeight) {
            height = width * shownHeight / shownWidth;
        } else {
            width = height * shownWidth / shownHeight;
        }
        // a turned view is measured before the turn
        if (turned) {
            setMeasuredDimension(height, width);
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
