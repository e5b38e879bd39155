/*
 * Lists the questions of the latest study session in three tabs (right, wrong and not sure) and
 * opens a tapped question in QuesView. onCreate fills the three public lists with GetAllList
 * before adding tabs. Each tab uses this activity as its content factory, and createTabContent
 * binds an adapter over the already-filled list matching the tab's tag. The tags "rightList",
 * "wrongList" and "notKnowList" are shared by the tab specs, the title switcher, the ListKind
 * extra sent by StudyScore and showCheckBoxListView, so they must stay identical everywhere.
 */
package license.questions.activitys;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import license.questions.database.SqlHelper;
import license.questions_free.R;

/**
 * 
 * @class : StudyScoreList
 * @describe: Answer summary.
 * 
 */

public class StudyScoreList extends TabActivity implements TabHost.TabContentFactory
{

	/**
	 * Each entry is a row map with "label", "ID" and "image" keys. The same map object can sit in
	 * both a right or wrong list and notKnowList.
	 */
	public ArrayList<HashMap<String, Object>> rightList;
	public ArrayList<HashMap<String, Object>> wrongList;
	public ArrayList<HashMap<String, Object>> notKnowList;

	private MyAdapter adpWrongList;
	private SimpleAdapter adpRightList;
	private MyAdapter adpNotKnowList;

	private Button btnBack;
	private TextView tvTitle;

	private String strListKind;

	/**
	 * ll and lv are replaced on every createTabContent call, so they refer only to the most
	 * recently built tab.
	 */
	private LinearLayout ll;

	ListView lv = null;
	private final String RETURN_LINE = System.getProperty("line.separator");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		rightList = new ArrayList<HashMap<String, Object>>();
		wrongList = new ArrayList<HashMap<String, Object>>();
		notKnowList = new ArrayList<HashMap<String, Object>>();

		// get list
		GetAllList();

		// // title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// The lists are already filled here, so tab content built from them is complete.
		TabHost host = getTabHost();

		TabHost.TabSpec spec;

		// Each tab has an empty label with an icon. setContent(this) makes createTabContent build
		// its view, keyed by the tag given here.
		spec = host.newTabSpec("rightList").setIndicator("",
				getResources().getDrawable(R.drawable.listtab1)).setContent(this);
		host.addTab(spec);

		spec = host.newTabSpec("wrongList").setIndicator("",
				getResources().getDrawable(R.drawable.listtab2)).setContent(this);
		host.addTab(spec);

		spec = host.newTabSpec("notKnowList").setIndicator("",
				getResources().getDrawable(R.drawable.listtab3)).setContent(this);
		host.addTab(spec);

		// // bar
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.button_title);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StudyScoreList.this.finish();
			}

		});

		// ///////////////////////////////////////////////////////////////////////////////////////////

		tvTitle = findViewById(R.id.txTitle);
		// The initial title matches the first tab added.
		tvTitle.setText("正解問題一覧");

		// ///////////////////////////////////////////////////////////////////////////////////////////
		host.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				// tabId is the tag given to newTabSpec, so these strings must match those tags.
				if (tabId.equals("rightList"))
				{
					tvTitle.setText("正解問題一覧");
				} else if (tabId.equals("wrongList"))
				{
					tvTitle.setText("不正解問題一覧");
				} else if (tabId.equals("notKnowList"))
				{
					tvTitle.setText("自信のない問題一覧");
				}
			}
		});

		// get param
		Bundle mybundle = getIntent().getExtras();

		// Without extras the first tab stays selected.
		if (mybundle != null)
		{
			strListKind = mybundle.getString("ListKind");
			// Selects the tab whose tag equals the ListKind sent by StudyScore.
			host.setCurrentTabByTag(strListKind);
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	public View createTabContent(String tag)
	{
		// Builds a fresh container and list view for the given tab. lv must be assigned before
		// showCheckBoxListView, which works on that field.
		ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signed_background));
		ll.setOrientation(LinearLayout.VERTICAL);

		lv = new ListView(this);
		// A transparent cache color hint keeps the background drawable visible while the list scrolls.
		lv.setCacheColorHint(Color.TRANSPARENT);
		ll.addView(lv);

		showCheckBoxListView(tag);

		return ll;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	private void showCheckBoxListView(String tag)
	{
		if (tag.equals("rightList"))
		{
			// The right tab binds the "label" and "image" keys through a SimpleAdapter row layout,
			// while the wrong and not-sure tabs use MyAdapter.
			adpRightList = new SimpleAdapter(this, rightList, R.layout.list_right, new String[] { "label", "image" }, new int[] { R.id.label, R.id.list4_image });
			lv.setAdapter(adpRightList);
			showListView(rightList);

		} else if (tag.equals("wrongList"))
		{
			adpWrongList = new MyAdapter(wrongList, this);
			lv.setAdapter(adpWrongList);
			showListView(wrongList);

		} else if (tag.equals("notKnowList"))
		{
			adpNotKnowList = new MyAdapter(notKnowList, this);
			lv.setAdapter(adpNotKnowList);
			showListView(notKnowList);
		}

	}

	// //////////////////////////////////////////////////////////////////////////////////
	private void showListView(final ArrayList<HashMap<String, Object>> items)
	{
		// items is the list belonging to this tab, so the click position indexes into it.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ArrayList<String> numlist = new ArrayList<String>();
				String strID = "";

				// Collects the ID of every row in list order. For IDs 12, 15 and 20 with the
				// second row tapped, QuesNumList is [12, 15, 20] and currentnum is 1.
				for (int i = 0; i < items.size(); i++)
				{
					strID = (String) (items.get(i).get("ID"));
					numlist.add(strID);
				}

				Intent intent = new Intent();
				Bundle mybundle = new Bundle();

				mybundle.putStringArrayList("QuesNumList", numlist);
				mybundle.putInt("currentnum", position);

				intent.setClass(StudyScoreList.this, QuesView.class);

				intent.putExtras(mybundle);

				StudyScoreList.this.startActivity(intent);

			}
		});
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * get all list data
	 * */

	private void GetAllList()
	{

		// sql string
		String strSql = " SELECT mq.id"
				+ ", mq.content"
				+ ", ma.is_correct"
				+ ",ma.is_notknow "
				+ " FROM tb_master_question mq "
				+ " INNER JOIN tb_study_history_detail ma ON mq.id = ma.question_id "
				+ " WHERE mq.test_type_id <= ( SELECT test_type_id FROM tb_user_status WHERE user_id = '00001' ) ";
		
		//最新のデータを表示
		strSql += " AND ma.study_history_id = (SELECT MAX(ush.id) FROM tb_user_study_history ush)";
				
				
				// sort by question id
				strSql += " ORDER BY mq.id ASC ";

		// The query keeps only questions whose test_type_id is at most that of user '00001', and
		// only detail rows of the highest study history id, ordered by question id.
		Cursor objCursor = null;

		SQLiteDatabase objSQLiteDataBase = SQLiteDatabase
				.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);

		try
		{
			// record set
			objCursor = objSQLiteDataBase.rawQuery(strSql, null);
		} catch (Exception ef)
		{
			// If the query throws, the cursor stays null and all three lists stay empty.
			ef.getStackTrace();
		}

		// sort answered questions into the lists
		if (objCursor != null && objCursor.moveToFirst())
		{

			String strID = "";
			String strNotKnow = "";

			do
			{

				strID = objCursor.getString(0);
				strNotKnow = objCursor.getString(3);

				// //////////////////////////////////////////////////////////////////////////////////////////
				// set value for rightList / wrongList
				// //////////////////////////////////////////////////////////////////////////////////////////
				String plainQuestion = objCursor.getString(1);
				HashMap<String, Object> objItem = new HashMap<String, Object>();
				objItem.put("label", plainQuestion);
				objItem.put("ID", strID);
				// The star icon id is read only by the right tab's SimpleAdapter.
				objItem.put("image", android.R.drawable.btn_star_big_on);

				// A null is_correct or any value other than "0" sends the row to wrongList, so
				// each row lands in exactly one of these two lists.
				if ((objCursor.getString(2) != null)
						&& (objCursor.getString(2).equals("0")))
				{
					rightList.add(objItem);
				} else
				{
					wrongList.add(objItem);
				}

				// //////////////////////////////////////////////////////////////////////////////////////////
				// set value for notKnowList
				// ////////////////////////////////////////////////////////////////////////////////////////
				if (strNotKnow.equals("1"))
				{
					// Adds the same map again, so a not-sure question also appears in the right or
					// wrong tab.
					notKnowList.add(objItem);
				}

			} while (objCursor.moveToNext());
		}
		if (objCursor != null) objCursor.close();

		objSQLiteDataBase.close();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back only finishes this screen, and returning true stops the default handling from
			// also running.
			StudyScoreList.this.finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
