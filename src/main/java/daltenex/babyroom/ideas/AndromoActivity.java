/*
 * Fixes the order every screen's onCreate follows: the platform's onCreate runs first, then the
 * subclass's own setContentView() builds the layout. The abstract hooks let each screen supply
 * analytics labels, toolbar and window choices and parent navigation. ActivityThemeHelper reads
 * the theme that the manifest declares for a running activity.
 */
package daltenex.babyroom.ideas;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's screens. It shows the layout that the subclass gives in setContentView()
 * and declares the hooks that each screen answers.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate so that the AppCompat window exists before any layout is
		// set. This no-argument abstract method is distinct from the platform's
		// setContentView(int) and setContentView(View).
		setContentView();
	}

	/** Sets the title that is shown in the action bar. */
	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/** Tells whether an activity's theme is the named one, or derives its name from it. */
	public static class ActivityThemeHelper {

		public boolean isThemeEnabled(Activity activity, String themeName) {
			try {
				// This reads the theme that the manifest declares for this activity. A value of 0
				// means none is set there, and the next line treats that as no match.
				int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
				// Only the entry name is lowercased, so themeName must be given in lowercase. For
				// example, entry AppTheme.Dark becomes apptheme.dark, which contains dark but
				// never Dark.
				return theme != 0 && activity.getResources().getResourceEntryName(theme).toLowerCase().contains(themeName);
			} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
				// An unknown component or resource counts as the theme not being enabled.
				return false;
			}
		}
	}
}
