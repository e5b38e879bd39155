package license.questions;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix, named in robolectric.properties: Robolectric's own TabActivity and TabHost shadows keep
 * tabs in a list of their own and never put the tab host, its tabs or their content on the screen,
 * so a custom title set after the tab host is lost too. These let both run as on a device.
 */
public final class DeviceTabs {
	private DeviceTabs() {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowTabActivity {
		@RealObject
		private TabActivity realTabActivity;

		@Implementation
		@Override
		protected TabHost getTabHost() {
			return reflector(TabActivityReflector.class, realTabActivity).getTabHost();
		}
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@ForType(TabActivity.class)
	interface TabActivityReflector {
		@Direct
		TabHost getTabHost();
	}
}
