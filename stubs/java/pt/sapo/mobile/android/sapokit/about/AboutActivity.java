/*
 * Stand-in for the maker's library (sapokit) about screen, which no registry serves: shows the
 * application's name and version.
 */
package pt.sapo.mobile.android.sapokit.about;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationInfo app = getApplicationInfo();
        String text = String.valueOf(getPackageManager().getApplicationLabel(app));
        try {
            text += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the name alone
        }
        TextView view = new TextView(this);
        view.setPadding(24, 24, 24, 24);
        view.setText(text);
        setContentView(view);
    }
}
