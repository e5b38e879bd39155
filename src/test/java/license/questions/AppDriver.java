package license.questions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import license.questions_free.R;

/**
 * Does the host's part for the app under Robolectric: the app's data folder, starting the
 * activities it asks for as Android would, and reading what a screen shows.
 */
public final class AppDriver {
	public static final String APP_DIR = "data/data/license.questions_free";
	public static final String DB = APP_DIR + "/databases/menkyotest_14.db";

	private AppDriver() {
	}

	/** An empty data folder, as Android gives a newly installed app. */
	public static void install() throws Exception {
		File dir = new File(APP_DIR);
		if (dir.exists()) {
			try (var paths = Files.walk(dir.toPath())) {
				paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
		dir.mkdirs();
	}

	/** The app as after its first start: the bundled database in place, with the user's test type when one is given. */
	public static void installWithDatabase(Integer testType) throws Exception {
		install();
		new File(APP_DIR + "/databases").mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.menkyotest_14)) {
			Files.copy(in, Paths.get(DB));
		}
		if (testType != null) {
			execute("INSERT INTO tb_user_status(user_id, test_type_id, installed_date) VALUES('00001', ?, datetime('now'))", testType);
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main thread's work due within the given time, as the device's clock moves on. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the activity the app asked for last, waiting up to the given real time for the request. */
	public static Activity follow(long waitMillis) throws Exception {
		long end = System.currentTimeMillis() + waitMillis;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) {
				return null;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return start(cls, next);
	}

	public static Activity follow() throws Exception {
		return follow(0);
	}

	/** The activity's name and the texts it shows, one per line. */
	public static String screen(Activity activity) {
		return activity.getClass().getSimpleName() + "\n" + texts(activity.getWindow().getDecorView());
	}

	/** The texts shown in a view and its children, one per line. */
	public static String texts(View root) {
		StringBuilder text = new StringBuilder();
		texts(root, text);
		return text.toString();
	}

	/** The first shown view of the given type in a view and its children, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (!view.isShown()) {
			return null;
		}
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void texts(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	public static void execute(String sql, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql, args);
		db.close();
	}

	/** The first column of the first row, or null when there is none. */
	public static String query(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor cursor = db.rawQuery(sql, args)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			db.close();
		}
	}
}
