/*
 * Wraps insert, update, query, delete, table creation and raw SQL on one SQLite database file
 * whose path, version and bundled raw resource are fixed in the constants. No state is kept
 * between calls, and each method opens the file itself.
 */
package license.questions.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import license.questions_free.R;

public class SqlHelper {

	public static final String DB_PATH = "data/data/license.questions_free/databases/";
	public static final String DB_NAME_MENKYOTEST = "data/data/license.questions_free/databases/menkyotest_14.db";
	/**
	 * Matches the _14 suffix of both the database file name and the raw resource.
	 */
	public static final int DB_VERSION = 14;
	public static final int R_DB_FILE_ID = R.raw.menkyotest_14;
	
	/**
	 * Each method opens its own connection and closes it before returning, except Query and
	 * CsrDBSelect, whose returned cursor still reads through it. Exceptions from the SQL call are
	 * caught and dropped, so callers get no failure signal.
	 */
	public void Insert(Context context, String tableName, ContentValues values) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_NAME_MENKYOTEST, null);
		try {
			db.insert(tableName, null, values);
		} catch (Exception e) {
			e.getStackTrace();
		}
		db.close();
	}
	
	public void CreateTable(Context context, String tableName) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_NAME_MENKYOTEST, null);
		// The column set is the same for every tableName. If the table already exists, the CREATE
		// fails and the error is dropped.
		String tb_words = "CREATE TABLE " + tableName + " ( ID text not null, SPELLING text not null " 
				+ ", MEANNING text not null, PHONETIC_ALPHABET text, LIST text not null);"; 
		
		try {
			db.execSQL(tb_words);
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		db.close();
	}
	
	public void Update(Context context, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_NAME_MENKYOTEST, null);
		
		try {
			// whereArgs fill the ? placeholders in whereClause in order; a null whereClause
			// updates every row.
			db.update(tableName, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		db.close();
	}
	
	/**
	 * A null result means the query failed, and a non-null cursor must be closed by the caller.
	 * Null projection, where, group, having or order arguments leave that part out of the query.
	 */
	public Cursor Query(Context context, String tableName, String[] projection, String whereClause, 
			String[] whereArgs, String groupby, String having, String orderby){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_NAME_MENKYOTEST, null);
		Cursor csrResult = null;
		
		try {
			csrResult = db.query(tableName, projection, whereClause, whereArgs, groupby, having, orderby);
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		return csrResult;
	}
	
	public void Delete(Context context, String tableName, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_NAME_MENKYOTEST, null);
		
		try {
			// A null whereClause deletes every row of the table.
			db.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		db.close();
	}
	
	public void DeleteTable(Context context, String tableName) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_NAME_MENKYOTEST, null);
		String deleteTable = "drop table " + tableName;
		
		try {
			db.execSQL(deleteTable);
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		db.close();
	}
	
	/**
	 * The statement runs with no bind arguments, so any values must already be in the text; null
	 * is returned on failure.
	 */
	public Cursor CsrDBSelect(String selectStatement){
		Cursor myCursor = null;
		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_NAME_MENKYOTEST, null);
		
		try {
			myCursor = db.rawQuery(selectStatement, null);
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		return myCursor;	
	}
	
	public void Execute(String sql){
		// openDatabase without CREATE_IF_NECESSARY needs the file to exist. This open sits outside
		// the try, so a failure to open reaches the caller, unlike SQL errors, which are dropped.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_NAME_MENKYOTEST, null, SQLiteDatabase.OPEN_READWRITE);
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.getStackTrace();
		}
		db.close();	
	}
}
