/*
 * Inflates the about screen and fills its version text by formatting the about_app_version string
 * with the installed package's version name, which is looked up through the PackageManager.
 */
package menu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.Logger;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

/**
 * このアプリについて画面のFragment. アプリ名とバージョンを表示する.
 */
public class AboutAppFragment extends ToolbarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        TextView versionText = view.findViewById(R.id.about_app_version_text);
        versionText.setText(getString(R.string.about_app_version, getVersionName(getActivity())));
        return view;
    }

    private static String getVersionName(Context context) {
        try {
            // Flag 0 requests only the basic package info, which is enough to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug("AboutApp", "package not found");
            return "";
        }
    }
}
