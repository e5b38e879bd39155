/*
 * Checks what the launch activity Main does to storage and where it leads once the splash is over.
 * On a fresh install the bundled database is copied in, and with no user status stored the app
 * lands on MainLicense; a stored test type lands on MainMenu instead. Older database files named
 * by version are read for user data and then deleted. Version 12 passes on status, weak points and
 * study history, version 13 passes on only the status, and a version 5 file is simply removed.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import license.questions.activitys.LoadingView;
import license.questions.activitys.Main;
import license.questions.activitys.MainLicense;
import license.questions.activitys.MainMenu;
import license.questions.model.CommonInfoApp;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Prefix of an older database file; the tests append a version and .db, as in
	 * menkyotest_12.db.
	 */
	private static final String OLD_DB = AppDriver.APP_DIR + "/databases/menkyotest_";

	@Test
	public void firstStartCopiesTheDatabaseAndAsksForTheTestType() throws Exception {
		AppDriver.install();
		Main main = AppDriver.start(Main.class, new Intent());
		// The copy is already on disk when start returns, before the splash has run.
		assertTrue(new File(AppDriver.DB).exists());
		LoadingView loading = main.findViewById(R.id.main_imageview);
		// Polls for up to two seconds of real time, running pending work every 10 ms, until the
		// loading view gets its first frame.
		for (long end = System.currentTimeMillis() + 2000; loading.getDrawable() == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			AppDriver.idle(0);
		}
		Drawable first = loading.getDrawable();
		// After 200 ms more the frame must differ, so the loading view animates.
		AppDriver.idle(200);
		assertNotEquals(first, loading.getDrawable());

		Activity next = AppDriver.follow(5000);
		assertTrue(next instanceof MainLicense);
		// An empty tb_user_status goes with landing on MainLicense, and the copied master holds 8
		// chapters.
		assertEquals("0", AppDriver.query("SELECT COUNT(*) FROM tb_user_status"));
		assertEquals("8", AppDriver.query("SELECT COUNT(*) FROM tb_master_chapter"));
	}

	@Test
	public void aStoredTestTypeLeadsToTheMenu() throws Exception {
		AppDriver.installWithDatabase(1);
		AppDriver.start(Main.class, new Intent());
		Activity next = AppDriver.follow(5000);
		assertTrue(next instanceof MainMenu);
		assertEquals(1, ((CommonInfoApp) next.getApplication()).getTestType());
	}

	@Test
	public void anOlderDatabaseIsCarriedOverAndDeleted() throws Exception {
		AppDriver.install();
		new File(AppDriver.APP_DIR + "/databases").mkdirs();
		// Builds a version 12 file holding only the user tables whose data is checked afterwards.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(OLD_DB + "12.db", null);
		old.execSQL("CREATE TABLE tb_user_status (user_id, test_type_id, installed_date, is_agreed_request)");
		old.execSQL("INSERT INTO tb_user_status VALUES ('00001', 1, '2020-01-01 10:00:00', 1)");
		old.execSQL("CREATE TABLE tb_user_weakpoint (check_point_id, is_cleared, study_date)");
		old.execSQL("INSERT INTO tb_user_weakpoint VALUES ('2', 0, '2020-01-02 10:00:00')");
		old.execSQL("CREATE TABLE tb_user_study_history (id INTEGER PRIMARY KEY, user_id, function_id, study_date, used_time)");
		// Twelve history rows are written here, but only 10 arrive in the new database.
		for (int i = 0; i < 12; i++) {
			old.execSQL("INSERT INTO tb_user_study_history (user_id, function_id, study_date) VALUES ('00001', 0, '2020-01-03')");
		}
		old.close();

		AppDriver.start(Main.class, new Intent());
		Activity next = AppDriver.follow(5000);

		assertTrue(next instanceof MainMenu);
		// The old row's test type 1 becomes the app's, so the menu opens without asking for it.
		assertEquals(1, ((CommonInfoApp) next.getApplication()).getTestType());
		assertEquals("2020-01-01 10:00:00", AppDriver.query("SELECT installed_date FROM tb_user_status WHERE is_agreed_request = '1'"));
		assertEquals("2", AppDriver.query("SELECT check_point_id FROM tb_user_weakpoint"));
		assertEquals("10", AppDriver.query("SELECT COUNT(*) FROM tb_user_study_history"));
		assertFalse(new File(OLD_DB + "12.db").exists());
	}

	@Test
	public void version13CarriesOnlyTheUserStatusAndAllOlderFilesGo() throws Exception {
		AppDriver.install();
		new File(AppDriver.APP_DIR + "/databases").mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(OLD_DB + "13.db", null);
		old.execSQL("CREATE TABLE tb_user_status (user_id, test_type_id, installed_date, is_agreed_request)");
		// A status row with test type 0 and is_agreed_request 0 is still enough to reach the menu.
		old.execSQL("INSERT INTO tb_user_status VALUES ('00001', 0, '2021-05-05 09:00:00', 0)");
		old.execSQL("CREATE TABLE tb_user_weakpoint (check_point_id, is_cleared, study_date)");
		old.execSQL("INSERT INTO tb_user_weakpoint VALUES ('2', 0, '2021-05-06 10:00:00')");
		old.close();
		// An empty version 5 file with no tables, which must be removed as well.
		SQLiteDatabase.openOrCreateDatabase(OLD_DB + "5.db", null).close();

		AppDriver.start(Main.class, new Intent());
		assertTrue(AppDriver.follow(5000) instanceof MainMenu);

		assertEquals("2021-05-05 09:00:00", AppDriver.query("SELECT installed_date FROM tb_user_status"));
		// The weak point from version 13 is not carried over, so the query finds no row.
		assertNull(AppDriver.query("SELECT check_point_id FROM tb_user_weakpoint"));
		assertFalse(new File(OLD_DB + "13.db").exists());
		assertFalse(new File(OLD_DB + "5.db").exists());
	}
}
