package license.questions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: the launcher activity from the manifest, then, once the
 * splash is over, the screen it lands on, which is printed. The app's data folder lies under the
 * run's working directory and is kept from one run to the next, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new java.io.File(AppDriver.APP_DIR).mkdirs();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppDriver.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		System.out.println(AppDriver.screen(AppDriver.follow(5000)));
	}
}
