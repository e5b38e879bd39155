/*
 * Holds one list row's text views, check box and image, all starting as null.
 */
package license.questions.activitys;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	public TextView tv;
	public TextView tvWrong;
	public CheckBox cb;
	public ImageView img;

	public ViewHolder()
	{
		tv = null;
		tvWrong = null;
		cb = null;
		img = null;
	}

}
