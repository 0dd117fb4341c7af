// Stands in for the support library's FragmentActivity (android.support.v4.app.FragmentActivity).
// The app uses it only as an Activity/Context; fragments are hosted by the platform's android.app fragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
