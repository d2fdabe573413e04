/*
 * Base fragment for screens hosted by ToolbarActivity. Flags for toolbar visibility, container
 * visibility and the back icon are applied by refreshToolbar. It runs after the activity is
 * created and whenever a show/hide method changes a flag, each time resetting the title, menu,
 * navigation icon and close button. onResume makes the view focusable and registers it as key
 * listener, so the hardware back key pops the back stack or finishes the activity. Numeric
 * business codes map to an enum whose four resource ids fill the header through
 * bindBusinessTypeViews.
 */
package jp.go.fentaro.mpa.presentation.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.custom.CustomToolbar;
import jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView;

import base.BaseFragment;
import base.ToolbarHost;

/**
 * Toolbarを含んだレイアウトに依存する抽象Fragment。
 */
public abstract class ToolbarFragment extends BaseFragment implements View.OnKeyListener {

    /**
     * キー入力を禁止
     */
    protected boolean backPressLocked;
    /**
     * Read only by refreshToolbar, so a change takes effect at the next refresh.
     */
    boolean containerHidden;
    boolean showBackIcon;
    boolean toolbarHidden;
    /**
     * Passed to the toolbar on every refresh; starts empty.
     */
    private String title = "";

    public ToolbarFragment() {
        this.backPressLocked = false;
        this.showBackIcon = false;
        this.toolbarHidden = false;
        this.containerHidden = false;
    }

     /**
      * Unknown codes return null, so callers must check the result; 30200 and 30800 both map to
      * QR_LOGIN.
      */
     public ExtendedToolbarBusinessType resolveBusinessType(int businessType) {
         switch(businessType) {

             // 電子署名
             case 21100:
                 return ExtendedToolbarBusinessType.SIGN;
             // 入力支援
             case 30000:
                 return ExtendedToolbarBusinessType.INPUT_SUPPORT;
             // マイナポータル情報連携
             case 40200:
                 return ExtendedToolbarBusinessType.MYNA_PORTAL_LOGIN;
             // 外部認証連携
             case 50200:
                 return ExtendedToolbarBusinessType.EXTERNAL_LOGIN;
             // QRコードログイン
             case 30200:
             case 30800:
                 return ExtendedToolbarBusinessType.QR_LOGIN;
             // 入力支援(QR)
             case 30400:
                 return ExtendedToolbarBusinessType.QR_INPUT_SUPPORT;
             // 電子署名（QR)
             case 30600:
                 return ExtendedToolbarBusinessType.QR_SIGN;
         }
         return null;
     }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first refresh waits until the host activity exists, since refreshToolbar finds the
        // toolbar and footer through it.
        refreshToolbar();
    }

    /**
     * Called by ToolbarActivity.onNewIntent; override it to react when the hosting activity
     * receives a new intent.
     */
    public void handleNewIntent(Intent intent) {
        // do nothing
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (!this.backPressLocked) {
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                }  else {
                    getActivity().finish();
                    notifyFinish(3);
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no view there is nothing to focus or adjust.
        if (getView() == null) {
            return;
        }
        // The view must be focusable and focused to receive key events through the listener
        // registered here.
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().setOnKeyListener(this);
        getView().requestFocus();

        // Re-adjusts the toolbar margin each time the screen returns to the foreground.
        updateToolbarLayout();
    }

    /**
     * Toolbarのレイアウト更新
     */
    public void updateToolbarLayout() {
        //Toolbarをトップに移動
        ((ToolbarActivity)getActivity()).adjustToolbarTopMargin();
    }

    /**
     * Changes only the close button's icon and description, and only at the next refreshToolbar;
     * the button still calls finishActivity.
     */
    public void setShowBackIcon(boolean showBackIcon) {
        this.showBackIcon = showBackIcon;
    }

    protected CustomToolbar getToolbar() {
        // Works with any ToolbarHost activity, whereas updateToolbarLayout requires
        // ToolbarActivity specifically.
        return ((ToolbarHost) getActivity()).getToolbar();
    }

    /**
     * Toolbarを表示する。
     */
    protected void showToolbar() {
        this.toolbarHidden = false;
        this.refreshToolbar();
    }

    protected void hideToolbar() {
        this.toolbarHidden = true;
        this.refreshToolbar();
    }

    protected void hideContainer() {
        this.containerHidden = true;
        this.refreshToolbar();
    }

    protected void showContainer() {
        this.containerHidden = false;
        this.refreshToolbar();
    }

    /**
     * Clears the menu and navigation icon on every call, so items or icons set before a refresh
     * are lost. The close button's image and listener are reassigned each time; with showBackIcon
     * the image and description switch to back, but a click still finishes the activity.
     */
    private void refreshToolbar() {
        if (this.toolbarHidden) {
            getToolbar().setVisibility(View.GONE);
        } else {
            getToolbar().setVisibility(View.VISIBLE);
        }

        if (this.containerHidden) {
            // Hiding the container hides the whole included footer, including the business-type
            // header filled by bindBusinessTypeViews.
            getActivity().findViewById(R.id.include_footer).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.include_footer).setVisibility(View.VISIBLE);
        }
        getToolbar().setTitle(this.title);
        getToolbar().getMenu().clear();
        getToolbar().setNavigationIcon(null);
        final ImageButton imageButton = getToolbar()
                .findViewById(R.id.toolbar_close_image_button);
        imageButton.setImageResource(R.drawable.icon_cancel);
        imageButton.setContentDescription(getString(R.string.close));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        if (this.showBackIcon) {
            imageButton.setImageResource(R.drawable.icon_back_darkblue);
            imageButton.setContentDescription(getString(R.string.back));
        }
    }

    /**
     * Activity終了処理
     */
    protected void finishActivity() {
        // Default action of the close button; override it to add cleanup before finishing.
        getActivity().finish();
    }

    /**
     * Needs an attached fragment, since getContext returns null once detached.
     */
    protected void applyToolbarColor() {
        Context context = this.getContext();
        getToolbar().setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_color));
    }

    /**
     * 業務別ヘッダー表示
     * @param resourceIds 業務種別に紐づくリソースID
     */
    protected void bindBusinessTypeViews(final int[] resourceIds) {

        ViewGroup groupView;
        ImageView imageView;
        ExtendTextView textViewTop, textViewBottom;
        TextView textViewBienigh;

        // Index order is 0 icon, 1 second-line text, 2 first-line text and 3 third-line text, so
        // the array must hold at least four ids. For example, MYNA_PORTAL_LOGIN sets
        // logo_mynaportal, puts toolbar_message on the second line, myna_portal_link on the first
        // and mynaportal_login on the third.
        groupView = getActivity().findViewById(R.id.include_footer);

        //アイコン
        imageView = groupView.findViewById(R.id.activity_toolbar_image_business_type);
        //2行数目メッセージ
        textViewTop = groupView.findViewById(R.id.activity_toolbar_text_top_message);
        //1行目メッセージ
        textViewBienigh = groupView.findViewById(R.id.activity_toolbar_text_bienigh_message);
        //3行目メッセージ
        textViewBottom = groupView.findViewById(R.id.activity_toolbar_text_bottom_message);

        //アイコン
        imageView.setImageResource(resourceIds[0]);

        //2行目メッセージ
        textViewTop.setText(resourceIds[1]);

        //1行目メッセージ
        textViewBienigh.setText(resourceIds[2]);

        //3行目メッセージ
        textViewBottom.setText(resourceIds[3]);

    }



    /**
     * Toolbarに表示する業務種別
     *
     */
    public enum ExtendedToolbarBusinessType {
        /** マイナポータルログイン */
        MYNA_PORTAL_LOGIN(new int[]{
                R.drawable.logo_mynaportal,
                R.string.toolbar_message,
                R.string.myna_portal_link,
                R.string.mynaportal_login}),

        /** 外部ログイン */
        EXTERNAL_LOGIN(new int[]{
                R.drawable.icon_mobilephone,
                R.string.no_title,
                R.string.toolbar_latter_message,
                R.string.no_title}),

        /** 入力支援 */
        INPUT_SUPPORT(new int[]{
                R.drawable.icon_with_pc,
                R.string.no_title,
                R.string.toolbar_inputsupport_message,
                R.string.no_title}),

        /** 電子署名 */
        SIGN(new int[]{
                R.drawable.icon_signature,
                R.string.no_title,
                R.string.toolbar_sign_message,
                R.string.no_title}),

        /** スマートフォンログイン */
        QR_LOGIN(new int[]{
                R.drawable.icon_mobilephone,
                R.string.no_title,
                R.string.qr_login_mobile,
                R.string.no_title}),

        /** スマートフォン電子署名 */
        QR_SIGN(new int[]{
                R.drawable.icon_signature,
                R.string.no_title,
                R.string.toolbar_sign_message,
                R.string.no_title}),

        /** スマートフォン入力支援 */
        QR_INPUT_SUPPORT(new int[]{
                R.drawable.icon_with_pc,
                R.string.no_title,
                R.string.toolbar_inputsupport_message,
                R.string.no_title}),

        /** パスワード変更 */
        CHANGE_PASSWORD(new int[]{
                R.drawable.icon_key,
                R.string.toolbar_title_change_password,
                R.string.toolbar_message_change_password,
                R.string.toolbar_subtitle_change_password}),

        ;
        /**
         * The order matches bindBusinessTypeViews: icon, second line, first line, third line.
         */
        private int[] resourceIds;

        ExtendedToolbarBusinessType(int[] args) {
            this.resourceIds = args;
        }

        public int[] getResourceIds() {
            return resourceIds;
        }
    }
}
