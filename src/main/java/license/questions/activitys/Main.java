/*
 * Startup screen that makes sure the question database exists, carries user data over from an
 * older database file when one is found, and then sends the user on. onCreate creates the database
 * folder and, if the database file is missing, copies it from a raw resource. It then starts a
 * worker thread that plays the loading animation and, when an older file exists, runs IsUpgradeDB,
 * UpDateNewDBInfo and DeleteDBFiles in that order, padding the time so the screen shows for at
 * least WAITING_TIME. The thread then posts message 1 to mHandler. On the main thread the handler
 * reads the saved test type and opens MainMenu if one is stored, or MainLicense if not.
 */
package license.questions.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import license.questions.database.SqlHelper;
import license.questions.model.CommonInfoApp;
import license.questions_free.R;

public class Main extends Activity {
	private LoadingView main_loadingview;
	/**
	 * Minimum time in milliseconds the loading screen stays up, whether or not a migration runs.
	 */
	private static final long WAITING_TIME = 1500;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.login);
		// The folder must exist before a database file can be created inside it. mkdir makes only
		// the last directory level, so the parent has to exist already.
		File file = new File(SqlHelper.DB_PATH);
		if (!file.exists()) 
			   file.mkdir();
		
		// The bundled database is copied only when the file is absent, which means on first run or
		// after a failed copy deleted it. An existing file, holding the user's data, is left
		// untouched.
		boolean checker = new File(SqlHelper.DB_NAME_MENKYOTEST).exists();
		if (!checker) {
			FileOutputStream fos = null;
			InputStream is = null;
			try {	
				fos = new FileOutputStream(SqlHelper.DB_NAME_MENKYOTEST);
	            // Copies in 8192-byte chunks. read returns -1 at end of stream, which ends the
	            // loop.
	            byte[] buff = new byte[8192];
	            int len;
	            is = getResources().openRawResource(R.raw.menkyotest_14);
	            while ((len = is.read(buff)) > 0) {
	                fos.write(buff, 0, len);
	            }
	            fos.close();
	            is.close();
			} catch(Exception e){
				e.printStackTrace();
				// A copy that failed midway is closed and removed, so no partial file stands as the
				// database.
				try {
					if (fos != null) fos.close();
					if (is != null) is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				new File(SqlHelper.DB_NAME_MENKYOTEST).delete();
			}
        }
		
		main_loadingview				= findViewById(R.id.main_imageview);
		initLoadingImages();
		
		// Migration and waiting run off the main thread so the loading view can draw. The result
		// comes back through mHandler, so the navigation runs on the thread that owns the
		// activity.
		new Thread() {
			public void run() {
				main_loadingview.startAnim();
				try {
					
					int ret = IsUpgradeDB();
					// IsUpgradeDB only returns 0 or a version from 1 to DB_VERSION-1, so this
					// branch runs exactly when some older file was found. For example, if
					// DB_VERSION were 15 and menkyotest_12.db existed, ret would be 12.
					if (ret >0 && ret< SqlHelper.DB_VERSION) {
						long start 	= System.currentTimeMillis();  
						UpDateNewDBInfo(ret);
						DeleteDBFiles(ret);
						long end	= System.currentTimeMillis();  
						// Pads the elapsed time up to WAITING_TIME. A 400 ms migration is followed
						// by a 1100 ms sleep, and a migration of 1500 ms or more gets no sleep.
						if ((end-start)<WAITING_TIME) {
							sleep(WAITING_TIME-(end-start));
						}
						
					} else {
						sleep(WAITING_TIME);
					}
					// Reached only when no sleep was interrupted. An InterruptedException jumps to
					// the catch, and then no message is sent and no next screen opens.
					Message msg	 = new Message();
					msg.what	 	= 1;
					mHandler.sendMessage(msg);
					
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			
		}.start();
	}	
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Cursor cursor = null;
				
				// If the earlier copy failed, openOrCreateDatabase makes an empty file. The query
				// then throws because the table is missing, and cursor stays null.
				SQLiteDatabase mSQLDB = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST,null);
				try {
					cursor = mSQLDB.rawQuery("SELECT test_type_id FROM tb_user_status WHERE user_id = '00001'", null);
				} catch (Exception e) {
					e.getStackTrace();
				}
				
				Intent tent = new Intent();
				// A stored row for user '00001' means a test type was chosen before, so its value
				// goes to CommonInfoApp and the menu opens. With no row, or a null cursor, the
				// choice screen MainLicense opens instead.
				if (cursor != null && cursor.moveToFirst()) {
					((CommonInfoApp)Main.this.getApplication()).setTestType(cursor.getInt(0));
					tent.setClass(Main.this, MainMenu.class);
				}
				else {
					tent.setClass(Main.this, MainLicense.class);
				}
				Main.this.startActivity(tent);
				// Finishing removes this screen from the back stack, so Back on the next screen
				// does not return here.
				Main.this.finish();
				if (cursor != null) cursor.close();
				mSQLDB.close();
		  }
	  }
	};
	
	// returns the version of the newest old database file, or 0 if there is none
	private int IsUpgradeDB() {
    	// Scans downward from DB_VERSION-1, so the newest old file wins. If menkyotest_7.db and
    	// menkyotest_9.db are both present, 9 is returned.
    	for(int i=SqlHelper.DB_VERSION-1;i>0;i--) {
    		String db_file_name = SqlHelper.DB_PATH+"menkyotest_"+i+".db";
    		if (new File(db_file_name).exists()) {
    			return i;
    		}
    	}
    	return 0;
    	
    }	
	
	// delete the old database files up to the given version
	private void DeleteDBFiles(int ident) {
    	int i ;
    	try {
	    	// Deletes every version from ident down to 1, including files older than the migrated
	    	// one. For a missing file, delete returns false rather than throwing.
	    	for(i=ident;i>0;i--) {
	    		String db_file_name = SqlHelper.DB_PATH+"menkyotest_"+i+".db";
	    		new File(db_file_name).delete();
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }	
	
	/**
	 * Copies user rows from menkyotest_<ret>.db into the current database through
	 * SqlHelper.Execute. Version 5 copies tb_user_status without is_agreed_request, and versions 7
	 * to 13 copy it with that column. Versions 5 and 7 to 12 also copy weak points, the
	 * wrong-answer list and study history. Any other ret, such as 6, copies nothing. Each table
	 * has its own try block, so a failure in one table does not stop the others.
	 */
	private void UpDateNewDBInfo(int ret) {
		// The file exists here, because IsUpgradeDB found it before this call.
		SQLiteDatabase mOldSQLDB = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_PATH+"menkyotest_"+ret+".db",null);
		Cursor cursor=null;
		
		if (ret == 5) {
			try {
				cursor = mOldSQLDB.rawQuery("SELECT user_id, test_type_id, installed_date FROM tb_user_status ", null);
				if (cursor != null && cursor.moveToFirst()){
					SqlHelper mSqlHelp = new SqlHelper();
					do{
						// Every column is read with getString and written back as a quoted
						// literal, so each row is inserted in its text form.
						String updateSQL = " INSERT INTO tb_user_status(user_id, test_type_id, installed_date) "
							+ "VALUES('" + cursor.getString(0) + "','" + cursor.getString(1) + "','" + cursor.getString(2) + "')";
						mSqlHelp.Execute(updateSQL);
					}while(cursor.moveToNext());
				}
				if (cursor != null) cursor.close();
			}
			catch (Exception ex){
				ex.getStackTrace();
			}
		}
		
		if (ret == 7 || ret == 8 || ret == 9 || ret == 10 || ret == 11 || ret == 12 || ret == 13) {
			try {
				cursor = mOldSQLDB.rawQuery("SELECT user_id, test_type_id, installed_date, is_agreed_request FROM tb_user_status ", null);
				if (cursor != null && cursor.moveToFirst()){
					SqlHelper mSqlHelp = new SqlHelper();
					do{
						String updateSQL = " INSERT INTO tb_user_status(user_id, test_type_id, installed_date, is_agreed_request) "
							+ "VALUES('" + cursor.getString(0) + "','" + cursor.getString(1) + "','" + cursor.getString(2) + "','" + cursor.getString(3) + "')";
						mSqlHelp.Execute(updateSQL);
					}while(cursor.moveToNext());
				}
				if (cursor != null) cursor.close();
			}
			catch (Exception ex){
				ex.getStackTrace();
			}
		}
		
		if (ret == 5 || ret == 7 || ret == 8 || ret == 9 || ret == 10 || ret == 11 || ret == 12) {		
			try {
				cursor = mOldSQLDB.rawQuery("SELECT check_point_id, is_cleared, study_date FROM tb_user_weakpoint ", null);
				if (cursor != null && cursor.moveToFirst()){
					SqlHelper mSqlHelp = new SqlHelper();
					do{
						String updateSQL = " INSERT INTO tb_user_weakpoint(check_point_id, is_cleared, study_date) "
							+ "VALUES('" + cursor.getString(0) + "','" + cursor.getString(1) + "','" + cursor.getString(2) + "')";
						mSqlHelp.Execute(updateSQL);
					}while(cursor.moveToNext());
				}
				if (cursor != null) cursor.close();
			}
			catch (Exception ex){
				ex.getStackTrace();
			}
			
			try {
				cursor = mOldSQLDB.rawQuery("SELECT user_id, question_id, is_deleted FROM tb_user_wrong_list ", null);
				if (cursor != null && cursor.moveToFirst()){
					SqlHelper mSqlHelp = new SqlHelper();
					do{
						String updateSQL = " INSERT INTO tb_user_wrong_list(user_id, question_id, is_deleted) "
							+ "VALUES('" + cursor.getString(0) + "','" + cursor.getString(1) + "','" + cursor.getString(2) + "')";
						mSqlHelp.Execute(updateSQL);
					}while(cursor.moveToNext());
				}
				if (cursor != null) cursor.close();
			}
			catch (Exception ex){
				ex.getStackTrace();
			}
			
			try {
				// Only the first 200 detail rows are carried over.
				cursor = mOldSQLDB.rawQuery("SELECT study_history_id, question_id, is_correct, is_notknow, study_date FROM tb_study_history_detail LIMIT 0,200 ", null);
				if (cursor != null && cursor.moveToFirst()){
					SqlHelper mSqlHelp = new SqlHelper();
					do{
						String updateSQL = " INSERT INTO tb_study_history_detail(study_history_id, question_id, is_correct, is_notknow, study_date) "
							+ "VALUES('" + cursor.getString(0) + "','" + cursor.getString(1) + "','" + cursor.getString(2) + "','" + cursor.getString(3) + "','" + cursor.getString(4) + "')";
						mSqlHelp.Execute(updateSQL);
					}while(cursor.moveToNext());
				}
				if (cursor != null) cursor.close();
			}
			catch (Exception ex){
				ex.getStackTrace();
			}
			
			try {
				// Only the first 10 study history rows are carried over.
				cursor = mOldSQLDB.rawQuery("SELECT user_id, function_id, study_date, used_time FROM tb_user_study_history LIMIT 0,10 ", null);
				if (cursor != null && cursor.moveToFirst()){
					SqlHelper mSqlHelp = new SqlHelper();
					do{
						String updateSQL = " INSERT INTO tb_user_study_history(user_id, function_id, study_date, used_time) "
							+ "VALUES('" + cursor.getString(0) + "','" + cursor.getString(1) + "','" + cursor.getString(2) + "','" + cursor.getString(3) + "')";
						mSqlHelp.Execute(updateSQL);
					}while(cursor.moveToNext());
				}
				if (cursor != null) cursor.close();
			}
			catch (Exception ex){
				ex.getStackTrace();
			}
		}
		
		mOldSQLDB.close();
	}
	
	private void initLoadingImages() {
		int [] imgIds = {R.drawable.loader_frame_1,R.drawable.loader_frame_2,R.drawable.loader_frame_3,
							R.drawable.loader_frame_4,R.drawable.loader_frame_5,R.drawable.loader_frame_6};
		// The loading view is given these six frames for the animation that the worker thread
		// starts.
		main_loadingview.setImageIds(imgIds);
	}

}
