// Stand-in for the device's search service, which Robolectric leaves out (its SearchManager finds
// no searchable for any activity). Like the platform's, it takes an activity's own
// "android.app.searchable" meta-data, or follows its "android.app.default_searchable" to the
// activity that holds one, and reads that searchable from the manifest. Tests add it as a shadow.
package stubserver;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SearchManager.class)
public class SearchService {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ActivityInfo activity = pm.getActivityInfo(component, PackageManager.GET_META_DATA);
        // Unlike the platform, this never falls back to the application's default_searchable
        // meta-data when the activity names none.
        if (activity.metaData != null && !activity.metaData.containsKey("android.app.searchable")) {
            String other = activity.metaData.getString("android.app.default_searchable");
            if (other != null) {
                activity = pm.getActivityInfo(new ComponentName(component.getPackageName(),
                        other.startsWith(".") ? component.getPackageName() + other : other), PackageManager.GET_META_DATA);
            }
        }
        return SearchableInfo.getActivityMetaData(context, activity, 0);
    }
}
