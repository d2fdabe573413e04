/*
 * Hosts a single ToolbarFragment in the right frame of a data-bound layout that has a toolbar.
 * Callers build the launching Intent with createToolbarIntent or createIntentForActivity, which
 * store the fragment class and an optional argument Bundle as extras. onCreate inflates the
 * layout, then initRootFragment creates that class or reuses the restored instance. A size
 * listener on the toolbar container keeps the left frame's top margin in step with the toolbar
 * height, and new intents are forwarded to the hosted fragment.
 */
package jp.go.fentaro.mpa.presentation.view.base;

import ui.HostActivity;
import base.ToolbarHost;
import app.common.Logger;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.binding.ToolbarFrameBinding;

import java.io.Serializable;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.custom.CustomConstraintLayout;
import jp.go.fentaro.mpa.presentation.view.custom.CustomToolbar;

public class ToolbarActivity extends HostActivity implements ToolbarHost {
    private ToolbarFrameBinding binding;
    /**
     * The hosted root fragment; onNewIntent relies on it being set.
     */
    private ToolbarFragment fragment;

    /**
     * Toolbar付きFragmentを開くIntentを生成する。
     *
     * @param context     Context
     * @param source      開くFragment
     * @param fragmentArg Fragmentに渡す引数。nullでもよい。
     * @return Intent
     */
    public static Intent createToolbarIntent(Context context, Class<? extends ToolbarFragment> source, Bundle fragmentArg) {
        return createIntentForActivity(context, source, ToolbarActivity.class, fragmentArg);
    }

    /**
     * 指定したActivityでFragmentを開くIntentを生成する。
     *
     * @param context       Context
     * @param source        開くFragment
     * @param activityClass 自分のActivity
     * @param fragmentArg   Fragmentに渡す引数。nullでもよい。
     * @return Intent
     */
    public static Intent createIntentForActivity(Context context, Class<? extends ToolbarFragment> source, Class<?> activityClass, Bundle fragmentArg) {
        // The fragment class travels as a Serializable extra; a null Bundle leaves out the
        // argument extra, so setArguments is never called.
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("EXTRA_ROOT_FRAGMENT", source);
        if (fragmentArg != null) {
            intent.putExtra("EXTRA_ARGUMENT", fragmentArg);
        }
        return intent;
    }

    @Override
    public CustomToolbar getToolbar() {
        // The toolbar lives in the included footer layout.
        return binding.footerInclude.toolbar;
    }

    /**
     * The offset is container height minus toolbar height, and only a negative value is applied.
     * For example, a 120 px container and a 160 px toolbar give a top margin of -40, pulling the
     * left frame up. A zero or positive offset leaves the previous margin in place, and the left
     * frame must sit in a RelativeLayout for the cast to hold.
     */
    public void adjustToolbarTopMargin() {
        int offsetMarginTop;
        RelativeLayout.LayoutParams paramsToolBar;

        //親レイアウトの高さからツールバーのサイズを引いた値
        offsetMarginTop = ((ConstraintLayout) findViewById(R.id.include_footer).findViewById(R.id.activity_toolbar_container)).getHeight()
                - binding.footerInclude.toolbar.getHeight();

        FrameLayout toolbar = binding.leftFrame;
        paramsToolBar = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();

        if (offsetMarginTop < 0) {
            paramsToolBar.topMargin = offsetMarginTop;
            toolbar.setLayoutParams(paramsToolBar);
        }
    }

    /**
     * After a restore, the FragmentManager has already re-added the previous fragment, so it is
     * looked up in the right frame and reused rather than duplicated. Otherwise the intent's class
     * is created through its public no-argument constructor. A missing class or failed
     * instantiation leaves the frame empty.
     */
    protected void initRootFragment(Bundle savedInstanceState) {
        Serializable intentFragment = getIntent().getSerializableExtra("EXTRA_ROOT_FRAGMENT");

        // restore from state
        if (savedInstanceState != null) {
            fragment = (ToolbarFragment) getFragmentManager().findFragmentById(binding.rightFrame.getId());
        }
        // A restore that found no fragment falls through and builds a new one.
        if (savedInstanceState != null && fragment != null) {
            return;
        }

        Class clazz = (Class) intentFragment;
        if (clazz == null) {
            return;
        }

        // create new started fragment instance
        ToolbarFragment fragment = null;
        try {
            fragment = (ToolbarFragment) clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Logger.logDebug("error", "fragmenterror");
        }

        if (fragment == null) {
            return;
        }

        this.fragment = fragment;

        Bundle paramBundle = getIntent().getBundleExtra("EXTRA_ARGUMENT");
        if (paramBundle != null) {
            this.fragment.setArguments(paramBundle);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Adding the root to the back stack makes the count 1, which ToolbarFragment.onKey treats
        // as the last screen, finishing the activity instead of popping.
        transaction.replace(binding.rightFrame.getId(), this.fragment, "");
        transaction.addToBackStack("").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initRootFragment, which reads the right frame id from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_toolbar);
        initRootFragment(savedInstanceState);
        // Called directly so the size listener is registered before the window's first focus
        // change.
        onWindowFocusChanged(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Requires a hosted fragment; initRootFragment leaves the field null when none could be
        // created.
        fragment.handleNewIntent(intent);
    }

    /**
     * Runs on each focus change and registers the size listener, so every size change of the
     * container recomputes the toolbar margin.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        CustomConstraintLayout constraintLayoutCustom;

        constraintLayoutCustom = findViewById(R.id.include_footer).findViewById(R.id.activity_toolbar_container);
        constraintLayoutCustom.setOnSizeChangedListener(this::adjustToolbarTopMargin);
    }
}
