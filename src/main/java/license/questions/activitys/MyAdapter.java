/*
 * Backs a list view with rows built from a list of maps: each row shows the map's "label" text at
 * a set size beside the drawable named by its "image" resource ID, and row views and their child
 * lookups are reused.
 */
package license.questions.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import license.questions_free.R;

/**
 * <ListView 显示自定义适配器>
 */
public class MyAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Row text size, passed to setTextSize, so it is in scaled pixels; the two-argument
	 * constructor keeps 22.
	 */
	private int nTextSize = 22;

	public MyAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public MyAdapter(ArrayList<HashMap<String, Object>> list, Context context,
			int nSize) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		nTextSize = nSize;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when no recycled view is given and caches its two children in a
	 * ViewHolder tag, so recycled rows skip findViewById; each map must hold a CharSequence under
	 * "label" and an Integer drawable ID under "image", or the casts fail.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_wrong, null);
			holder.tv = convertView.findViewById(R.id.label);
			holder.img = convertView
					.findViewById(R.id.list6_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv.setText((CharSequence) list.get(position).get("label"));
		holder.tv.setTextSize(nTextSize);
		holder.img.setImageResource((Integer) list.get(position).get("image"));

		return convertView;
	}
}
