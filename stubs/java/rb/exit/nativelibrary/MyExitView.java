// Stand-in for the exit-screen library rb.exit.nativelibrary (MyExitView), which is not served.
// init keeps the screen that offers the exit; OpenExitScreen closes the app at once, with no ad.
package rb.exit.nativelibrary;

import android.app.Activity;

public final class MyExitView {
    private static Activity exit_activity;

    private MyExitView() {
    }

    public static void init(Activity activity) {
        exit_activity = activity;
    }

    public static void OpenExitScreen(boolean is_ad_purchased, boolean is_google_play_user, String ad_unit_id) {
        exit_activity.finishAffinity();
    }
}
