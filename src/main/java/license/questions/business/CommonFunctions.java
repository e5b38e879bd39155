/*
 * Keeps two per-user flags in the tb_user_status row whose user_id is '00001', and builds the
 * custom views used in the app's alert dialogs. The flag setters write through SqlHelper.Execute.
 * The two readers query the database file directly and fall back to true when the row is missing
 * or the query throws. MakeAlertDialogViewForAnswer stacks an icon, a title and a caller-supplied
 * close button. The resource-id MakeAlertDialogView resolves its strings and delegates to the
 * String version, which ShowAlertWithView and ShowDialogWithViewButtonOK wrap in an AlertDialog
 * with their buttons.
 */
package license.questions.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import license.questions.database.SqlHelper;
import license.questions_free.R;

public class CommonFunctions {

	/**
	 * The integer is written straight into the SQL text, so the column gets whatever value is
	 * passed; IsRewardAdWatched treats only 1 specially.
	 */
	public static void SetUserRewardAdWatched(int bln){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);
		String sql = "UPDATE tb_user_status SET is_agreed_request = " + bln + " WHERE user_id = '00001'";
		SqlHelper sqlHelper = new SqlHelper();
		sqlHelper.Execute(sql);	
		db.close();
	}
	
	/**
	 * Returns false only when is_agreed_request holds 1; a stored 0 or any other value, a missing
	 * row or an exception all give true. For example, after SetUserRewardAdWatched(1) this returns
	 * false, and after SetUserRewardAdWatched(0) it returns true.
	 */
	public static boolean IsRewardAdWatched(){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);
		boolean result = true;
		
		try {
			String sql = " SELECT is_agreed_request FROM tb_user_status WHERE user_id = '00001' ";
			Cursor myCursor = db.rawQuery(sql, null);
			if(myCursor != null){
				if(myCursor.moveToFirst())
				{
					result = myCursor.getInt(0) != 1;
				}
				myCursor.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			// The early return skips the close further down, so the database is closed here before
			// the fallback value true is returned.
			db.close();
			return true;
		}
		
		db.close();
		
		return result;
	}
	
	/**
	 * Same write path as SetUserRewardAdWatched, applied to the is_informed column.
	 */
	public static void SetUserStatusIsInformed(int bln){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);
		String sql = "UPDATE tb_user_status SET is_informed = " + bln + " WHERE user_id = '00001'";
		SqlHelper sqlHelper = new SqlHelper();
		sqlHelper.Execute(sql);
		db.close();
	}
	
	/**
	 * Unlike IsRewardAdWatched, the test is against 0: a stored 0 gives false and any other value
	 * gives true. A missing row or an exception also gives true.
	 */
	public static boolean IsInformed(){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);
		boolean result = true;
		
		try {
			String sql = " SELECT is_informed FROM tb_user_status WHERE user_id = '00001' ";
			Cursor myCursor = db.rawQuery(sql, null);
			if(myCursor != null){
				if(myCursor.moveToFirst())
				{
					result = myCursor.getInt(0) != 0;
				}
				myCursor.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			db.close();
			return true;
		}
		
		db.close();
		
		return result;
	}
	
	/**
	 * Margins and the 400 by 150 button size are pixel values, while the title text is sized in
	 * dp. btnClose must not already have another parent, since addView throws
	 * IllegalStateException for a view that is still attached elsewhere.
	 */
	public static View MakeAlertDialogViewForAnswer(Context context, int bgResId, int iconResId, String title, int titleSize, ImageButton btnClose){
		LinearLayout dialog_layout = new LinearLayout(context);
		ViewGroup.LayoutParams dialog_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog_layout.setOrientation(LinearLayout.VERTICAL);
		dialog_layout.setLayoutParams(dialog_params);
		dialog_layout.setGravity(Gravity.TOP);
		dialog_layout.setBackgroundResource(bgResId);
		
		ImageView dialog_image=new ImageView(context);
	    dialog_image.setImageResource(iconResId);
	    ViewGroup.LayoutParams imageParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    dialog_layout.addView(dialog_image, imageParam);
	    
	    TextView tv=new TextView(context);
	    tv.setText(title);
	    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
	    tv.setTextColor(Color.WHITE);
	    tv.setGravity(Gravity.LEFT);
	    
	    LinearLayout.LayoutParams layout_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_title.setMargins(75, 0, 75, 65);
		tv.setLayoutParams(layout_title);
	    dialog_layout.addView(tv);
	    
	    LinearLayout.LayoutParams layout_button_close = new LinearLayout.LayoutParams(400, 150);
	    layout_button_close.setMargins(0, 20, 0, 30);
	    layout_button_close.gravity = Gravity.CENTER_HORIZONTAL;
	    btnClose.setLayoutParams(layout_button_close);
	    dialog_layout.removeView(btnClose);
	    dialog_layout.addView(btnClose);
	    
		return dialog_layout;
	}
	
	/**
	 * A title_res_id of -1 yields an empty title. content_res_id has no such escape and must name
	 * a valid string resource, or getString throws.
	 */
	public static View MakeAlertDialogView(Context context, int dialog_icon, int title_res_id, int title_size, int content_res_id, int content_size){
		String title = title_res_id != -1 ? context.getResources().getString(title_res_id) : "";
		return MakeAlertDialogView(context, dialog_icon, title, title_size, context.getResources().getString(content_res_id), content_size);
	}
	
	/**
	 * Builds a vertical layout on the board background. It holds a horizontal header row (icon,
	 * then title) followed by centred content text; all margins are in pixels and text sizes are
	 * in dp.
	 */
	public static View MakeAlertDialogView(Context context, int dialog_icon, String title, int title_size, String content, int content_size){
		LinearLayout dialog_layout = new LinearLayout(context);
		ViewGroup.LayoutParams dialog_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog_layout.setOrientation(LinearLayout.VERTICAL);
		dialog_layout.setLayoutParams(dialog_params);
		dialog_layout.setGravity(Gravity.LEFT);
		dialog_layout.setBackgroundResource(R.drawable.board);
		
		LinearLayout dialogHead_layout = new LinearLayout(context);
		ViewGroup.LayoutParams dialogHead_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialogHead_layout.setOrientation(LinearLayout.HORIZONTAL);
		dialogHead_layout.setLayoutParams(dialogHead_params);
		dialogHead_layout.setGravity(Gravity.LEFT);
		dialogHead_layout.setBackgroundColor(Color.TRANSPARENT);
		ImageView dialog_image=new ImageView(context);
	    dialog_image.setImageResource(dialog_icon);
	    dialogHead_layout.addView(dialog_image);
	    
	    TextView tvTitle = new TextView(context);
	    tvTitle.setText(title);
	    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
	    tvTitle.setTextColor(Color.WHITE);
	    tvTitle.setGravity(Gravity.LEFT);
	    
		LinearLayout.LayoutParams layout_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_title.setMargins(20, 50, 50, 0);
		tvTitle.setLayoutParams(layout_title);
	    
		dialogHead_layout.addView(tvTitle);
		
		LinearLayout.LayoutParams dialogHead_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogHead_layout_params.setMargins(75, 75, 0, 100);
		// Replaces the params set above with LinearLayout params so that the header's margins take
		// effect inside the vertical parent layout.
		dialogHead_layout.setLayoutParams(dialogHead_layout_params);
		
	    dialog_layout.addView(dialogHead_layout);
		
	    TextView tvContent = new TextView(context);
	    tvContent.setText(content);
	    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content_size);
	    tvContent.setTextColor(Color.WHITE);
	    tvContent.setGravity(Gravity.CENTER);
	    
		LinearLayout.LayoutParams layout_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_content.setMargins(75, 0, 75, 200);
		tvContent.setLayoutParams(layout_content);
	    dialog_layout.addView(tvContent);
	    
	    return dialog_layout;
	}
	
	/**
	 * Button labels are string resource ids. A null listener still closes the dialog, since
	 * AlertDialog dismisses itself after any of its buttons is pressed.
	 */
	public static void ShowAlertWithView(Context context, int dialog_icon, int title_res_id, int title_size, int content_res_id, int content_size, 
			int okDescription_res_id, DialogInterface.OnClickListener okListener, int cancelDescription_res_id, DialogInterface.OnClickListener cancelListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(MakeAlertDialogView(context, dialog_icon, title_res_id, title_size, content_res_id, content_size))
				.setPositiveButton(okDescription_res_id, okListener)
				.setNegativeButton(cancelDescription_res_id, cancelListener)
				.create().show();
	}
	
	/**
	 * Single-button variant with the fixed dialog_icon and an OK label; its null listener just
	 * dismisses the dialog.
	 */
	public static void ShowDialogWithViewButtonOK(Context context, int title_res_id, int title_size, int content_res_id, int content_size){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(MakeAlertDialogView(context, R.drawable.dialog_icon, title_res_id, title_size, content_res_id, content_size))
				.setPositiveButton(R.string.txtOK, null)
				.create().show();
	}
}
