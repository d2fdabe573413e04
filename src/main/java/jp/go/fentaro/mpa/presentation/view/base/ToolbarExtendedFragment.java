/*
 * Supplies a platform Fragment whose whole view is inflated from the
 * toolbar_extended_fragment_body layout.
 */
package jp.go.fentaro.mpa.presentation.view.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import jp.go.fentaro.mpa.R;

/**
 * Toolbar付きレイアウトのフラグメント
 */
public class ToolbarExtendedFragment extends Fragment {
    /**
     * Passes false for attachToRoot because the framework adds the returned view to container
     * itself; attaching here would add it twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.toolbar_extended_fragment_body, container, false);
    }
}
