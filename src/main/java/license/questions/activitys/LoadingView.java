package license.questions.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Splash image that cycles through the given frames. startAnim may be called from any thread: the
 * frame changes are posted to the view's own thread.
 */
public class LoadingView extends ImageView {
	/**
	 * Time in milliseconds each frame stays up.
	 */
	private static final long FRAME_TIME = 150;
	private int[] imageIds;
	private int frameIndex;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
	}

	public void startAnim() {
		post(nextFrame);
	}

	private final Runnable nextFrame = new Runnable() {
		public void run() {
			setImageResource(imageIds[frameIndex]);
			frameIndex = (frameIndex + 1) % imageIds.length;
			postDelayed(this, FRAME_TIME);
		}
	};
}
