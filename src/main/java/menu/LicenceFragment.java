/*
 * Shows a fixed layout and has no logic of its own; all of the licence text comes from
 * fragment_licence.
 */
package menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

/**
 * ライセンス画面のFragment. アプリが使用しているオープンソースソフトウェアとそのライセンスを表示する.
 */
public class LicenceFragment extends ToolbarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_licence, container, false);
    }
}
