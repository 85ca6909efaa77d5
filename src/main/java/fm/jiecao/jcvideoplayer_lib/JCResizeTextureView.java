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
        int[] size = JCUtils.fitVideo(videoSize, getRotation(), widthMeasureSpec, heightMeasureSpec);
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(size[0], size[1]);
        }
    }
}
