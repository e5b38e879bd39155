/*
 * Exercises SqlHelper on the app's own database under Robolectric. The first test chains every
 * write method and checks the outcome with one query. It then reads a master table that came with
 * the installed database. After the table is dropped, both query methods return null instead of
 * throwing. The second test shows that Execute needs the database file to exist already, while
 * CreateTable creates it.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import license.questions.database.SqlHelper;

@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {
	private final SqlHelper sql = new SqlHelper();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachCallWorksOnTheAppsDatabaseAndReturnedCursorsCanBeRead() throws Exception {
		AppDriver.installWithDatabase(null);
		sql.CreateTable(context, "tb_words");
		ContentValues word = new ContentValues();
		word.put("ID", "1");
		word.put("SPELLING", "shingou");
		word.put("MEANNING", "信号");
		word.put("LIST", "A");
		sql.Insert(context, "tb_words", word);
		// Reusing the same values with only ID changed gives two rows that differ in ID alone.
		word.put("ID", "2");
		sql.Insert(context, "tb_words", word);
		ContentValues change = new ContentValues();
		change.put("MEANNING", "信号機");
		sql.Update(context, "tb_words", change, "ID = ?", new String[] { "2" });
		sql.Delete(context, "tb_words", "ID = ?", new String[] { "1" });
		// Execute takes no context, yet the query below sees its change, so it writes to the same
		// database file.
		sql.Execute("UPDATE tb_words SET LIST = 'B'");

		Cursor rows = sql.Query(context, "tb_words", new String[] { "ID", "MEANNING", "LIST" }, null, null, null, null, null);
		// Two rows inserted minus ID 1 deleted leaves one row: ID 2, with the updated meaning and
		// the LIST value set by Execute.
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("2 信号機 B", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
		rows.close();
		Cursor chapters = sql.CsrDBSelect("SELECT chapter_name FROM tb_master_chapter WHERE id = 15");
		chapters.moveToFirst();
		assertEquals("高速道路", chapters.getString(0));

		sql.DeleteTable(context, "tb_words");
		// A query on the dropped table yields null through both methods rather than an exception.
		assertNull(sql.Query(context, "tb_words", null, null, null, null, null, null));
		assertNull(sql.CsrDBSelect("SELECT * FROM tb_words"));
	}

	@Test
	public void executeNeedsTheDatabaseFileWhileTheOthersCreateIt() throws Exception {
		AppDriver.install();
		new File(AppDriver.APP_DIR + "/databases").mkdirs();
		// With only the databases folder in place, Execute throws and leaves no file behind, as
		// the next assertion checks.
		assertThrows(SQLiteException.class, () -> sql.Execute("CREATE TABLE t (a)"));
		assertFalse(new File(AppDriver.DB).exists());
		sql.CreateTable(context, "tb_words");
		sql.Execute("INSERT INTO tb_words VALUES ('1', 's', 'm', NULL, 'L')");
		assertEquals("s", AppDriver.query("SELECT SPELLING FROM tb_words"));
	}
}
