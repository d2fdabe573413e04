package jp.go.fentaro.mpa.presentation.view.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Toolbar付きレイアウトのフラグメント
 */
public class ToolbarExtendedFragment extends Fragment {
    /**
     * Passes false so the view is not attached here; the fragment framework adds the returned view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(2131492928, container, false);
    }
}
