/*
 * Maintains per-checkpoint rows in tb_user_weakpoint from recent answer history.
 * CheckAndSetWeakPointByQuestion is the entry point: it opens the database into the shared db
 * field, finds the checkpoints bound to a question, reads each one's row and counts recent answers
 * to decide whether to insert or update it. The query helpers read through db, so they only work
 * while that method holds it open; writes go through a separate SqlHelper.
 */
package license.questions.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import license.questions.database.SqlHelper;

/**
 * [Function check, set, unset weakpoint in the user database]
 *
 */

public class WeakPointOperation {

    /**
     * Opened and closed only inside CheckAndSetWeakPointByQuestion; before that it is null,
     * rawQuery throws, the catch absorbs it and the helpers return null.
     */
    private SQLiteDatabase db;

    /**
     * [check whether the checkpoint_id is in tb_user_weakpoint]
     *
     * return a cursor over the matching rows of tb_user_weakpoint
     * return null if the query failed
     */
    public Cursor getWeakPoint(String strCheckPointID) {
        // Callers read only the first row: column 0 is is_cleared, column 1 study_date.
        String query = " select wp.is_cleared, wp.study_date ";
        query += " from tb_user_weakpoint wp ";
        query += " where wp.check_point_id = ?";

        Cursor c = null;
        try {
            c = db.rawQuery(query, new String[]{ strCheckPointID });
        } catch (Exception e) {
            e.getStackTrace();
        }

        return c;
    }

    public Cursor getCheckPointOfQuestion(int intQuestionID)
    {
        String query = " select qpb.check_point_id ";
        query += " from tb_question_checkpoint_bind qpb ";
        query += " inner join tb_master_question q on q.id = qpb.question_id ";
        // Checkpoint id '0' is excluded, so a question bound only to it yields no rows and no
        // changes.
        query += " where q.id = ? AND qpb.check_point_id != '0'";

        Cursor c = null;
        try {
            c = db.rawQuery(query, new String[]{ String.valueOf(intQuestionID) });
        } catch (Exception e) {
            e.getStackTrace();
        }

        return c;
    }

    public void setWeakPoint(String strCheckPointID, boolean isClear, int type) {
        //type 1 - insert   0 - update
        String query;
        // type 1 inserts a new row; any other value updates the existing one. Both stamp
        // study_date with the current time, which restarts the window counted by
        // CountHistoryByWeakPoint.
        if (type == 1) {
            query = " insert into tb_user_weakpoint ";
            query += " (check_point_id,is_cleared, study_date) ";
            query += " values (";
            query += "'"+ strCheckPointID +"','"+ (isClear ? 1 : 0)  +"', datetime('now')";
            query += ")";
        } else {
            query = " update tb_user_weakpoint ";
            query += " set is_cleared = '"+ (isClear ? 1: 0 )  +"', study_date = datetime('now') ";
            query += " where check_point_id ='"+ strCheckPointID +"' ";
        }
        SqlHelper sqlHelper = new SqlHelper();
        sqlHelper.Execute(query);
    }

    public int CountHistoryByWeakPoint(String strCheckPointID, String strValid)
    {
        return CountHistoryByWeakPoint(strCheckPointID, strValid, "");
    }

    public int CountHistoryByWeakPoint(String strCheckPointID, String strValid, String strStudyDate) {
        int CountHistory = 0;
        int intMaxResult = 10;

        String query = " select q.question_id, h.is_correct, h.study_date ";
        // The subquery drops null is_correct rows, so getString(1) below never returns null; the
        // where clause on q.check_point_id also drops history rows with no checkpoint binding.
        query += " from (select * from tb_study_history_detail where is_correct is not null) h ";
        query += " left outer join tb_question_checkpoint_bind q on h.question_id = q.question_id ";
        query += " where q.check_point_id = ? ";
        String[] args;
        if (!strStudyDate.equals("")) {
            query += " and h.study_date > ? ";
            args = new String[]{ strCheckPointID, strStudyDate };
        } else {
            args = new String[]{ strCheckPointID };
        }
        // Only the 10 most recent matching answers are counted, so the result never exceeds 10.
        query += " order by h.study_date desc limit "+ intMaxResult +" ";

        Cursor c = null;
        try {
            c = db.rawQuery(query, args);
        } catch (Exception e) {
            e.getStackTrace();
        }

        if(c != null && c.moveToFirst()){
            do{
                String IsCorrect = c.getString(1);

                // strValid "0" counts answers stored as "0" and "1" counts every other value; any
                // other strValid counts nothing. Example: if the last 10 rows hold 3 zeros, "0"
                // gives 3 and "1" gives 7.
                if (IsCorrect.equals("0") && strValid.equals("0"))
                    CountHistory++;
                else if((!IsCorrect.equals("0")) && strValid.equals("1"))
                    CountHistory++;

            }while(c.moveToNext());
        }
        if (c != null)
            c.close();
        return CountHistory;
    }

    public void CheckAndSetWeakPointByQuestion(int intQuestionID){
        // Worked cases: a row with is_cleared 1 is updated to 0 after 2 non-zero answers since its
        // study_date; a row with is_cleared 0 is updated to 1 after 9 zero answers; with no row, 2
        // non-zero answers among the last 10 insert one with is_cleared 0.
        int intThresholdWrong = 9;
        int intThresholdCorrect = 2;

        db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);

        Cursor c = getCheckPointOfQuestion(intQuestionID);
        Cursor c1;
        if(c != null && c.moveToFirst()){
            do{
                String strCheckPointID = c.getString(0);
                c1 = getWeakPoint(strCheckPointID);

                if(c1 != null && c1.moveToFirst()) // If checkpoint was in tb_user_weakpoint
                {
                    if (c1.moveToFirst()) {
                        String IsCleared = c1.getString(0);
                        String StudyDate = c1.getString(1);

                        if (IsCleared.equals("1")) {
                            if (CountHistoryByWeakPoint(strCheckPointID, "1", StudyDate) >= intThresholdCorrect)
                                setWeakPoint(strCheckPointID, false, 0);
                        } else {
                            if (CountHistoryByWeakPoint(strCheckPointID, "0", StudyDate) >= intThresholdWrong)
                                setWeakPoint(strCheckPointID, true, 0);
                        }
                    }
                }
                else
                {
                    if (CountHistoryByWeakPoint(strCheckPointID, "1") >= intThresholdCorrect)
                        setWeakPoint(strCheckPointID, false, 1);
                }
                if (c1 != null)
                    c1.close();
            }while(c.moveToNext());
        }
        if (c != null)
            c.close();
        db.close();
    }

}
