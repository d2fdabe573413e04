/*
 * Shows a dialog, built from the dialog_jpki_common layout, that cannot be cancelled. It has a
 * title, an optional body and one or two buttons, all given as string resource ids in the
 * arguments Bundle set by the constructors. onAttach captures the host context if it implements
 * FragmentCallbacks. The main button reports onFragmentExited and the generic button reports
 * onFragmentEntered to that host, and either click then dismisses the dialog. The body may hold
 * %1$s-style placeholders, filled from an optional string list; the subclasses in this package
 * only choose preset ids.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.common.Logger;
import jp.go.fentaro.jpki.ui.base.FragmentCallbacks;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * @class JPKIの共通の問い合わせダイアログを表示するフラグメント
 */
public class JpkiCommonDialogFragment extends DialogFragment {

    /**
     * Passing this as the generic button id leaves its label empty, which hides that button.
     */
    public static int NO_RES_ID = 0;

    /**
     * A body id equal to this value gives no body text. The body view is then hidden unless
     * placeholder strings were given.
     */
    public static int DEFAULT_BODY_RES_ID;    // 本文なし選択時のリソースID

    private final String LOG_TAG = JpkiCommonDialogFragment.class.getSimpleName();

    /**
     * Set in onAttach only when the host context implements FragmentCallbacks. While it is null,
     * button clicks just log and dismiss.
     */
    FragmentCallbacks listener;

    /**
     * 本ダイアログフラグメントのデフォルトのタグ
     */
    private final String DEFAULT_TAG = "TAG_JPKI_COMMON_DIALOG_FRAGMENT";

    /**
     * 本ダイアログフラグメントの引数と設定するキー文字列
     * 本ダイアログにほん文を設定する場合に使用
     */
    private final String ARG_BODY_RES_ID = "ARG_JPKI_COMMON_DIALOG_FRAGMENT_BODY_RES_ID";

    /**
     * 本ダイアログメインボタンの引数と設定するキー文字列
     * 本ダイアログにメインボタン名を設定する場合に使用
     */
    private final String ARG_MAIN_BUTTON_TEXT_RES_ID = "ARG_JPKI_COMMON_DIALOG_FRAGMENT_MAIN_BUTTON_TEXT_RES_ID";

    /**
     * 本ダイアログ汎用ボタンの引数と設定するキー文字列
     * 本ダイアログに汎用ボタン名を設定する場合に使用
     */
    private final String ARG_GENERIC_BUTTON_TEXT_RES_ID = "ARG_JPKI_COMMON_DIALOG_FRAGMENT_GENERIC_BUTTON_TEXT_RES_ID";


    /**
     * 本ダイアログ本文プレースホルダー置換対応
     *
     *    本文中のプレースホルダーには先頭から順番に「%1$s」「%2$s」・・・を設定し、
     *    設定する文字列を ArrayList<String> に格納して ARG_BODY_ARG_STRING_ARRAY に登録する。
     */
    private final String ARG_BODY_ARG_STRING_ARRAY = "ARG_JPKI_COMMON_DIALOG_FRAGMENT_BODY_ARG_STRING_ARRAY";

    /**
     * @brief 新しいJpkiCommonDialogFragmentインスタンスを作成する。
     */
    public JpkiCommonDialogFragment() {
    }

    /**
     * JpkiCommonDialogFragmentを生成する
     * @param titleResId        ダイアログタイトルのリソースID
     * @param bodyResId         ダイアログ本文のリソースID
     */
    public JpkiCommonDialogFragment(int titleResId, int bodyResId, int mainButtonResId, int genericButtonResId) {

        // 引数のセット
        Bundle args = new Bundle();
        args.putInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID", titleResId);
        args.putInt(ARG_BODY_RES_ID, bodyResId);
        args.putInt(ARG_MAIN_BUTTON_TEXT_RES_ID, mainButtonResId);
        args.putInt(ARG_GENERIC_BUTTON_TEXT_RES_ID, genericButtonResId);

        // The values go in the arguments Bundle because the framework recreates fragments with the
        // no-argument constructor and restores only the arguments.
        setArguments(args);
    }

    /**
     * JpkiCommonDialogFragmentを生成する
     *
     * @param titleResId            ダイアログタイトルのリソースID
     * @param bodyResId            ダイアログ本文のリソースID
     * @param bodyArgStringList     ダイアログ本文のプレースホルダーに設定する文字列のリスト
     */
    public JpkiCommonDialogFragment(int titleResId, int bodyResId, int mainButtonResId, int genericButtonResId, ArrayList<String> bodyArgStringList) {

        // 引数のセット
        Bundle args = new Bundle();
        args.putInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID", titleResId);
        args.putInt(ARG_BODY_RES_ID, bodyResId);
        args.putInt(ARG_MAIN_BUTTON_TEXT_RES_ID, mainButtonResId);
        args.putInt(ARG_GENERIC_BUTTON_TEXT_RES_ID, genericButtonResId);

        // Example: a body "Card %1$s expires %2$s" with the list ["A", "B"] shows "Card A expires
        // B".
        args.putStringArrayList(ARG_BODY_ARG_STRING_ARRAY, bodyArgStringList);

        setArguments(args);
    }

    @Override
    public void dismiss() {

        super.dismiss();

        Logger.logDebug(LOG_TAG, "JpkiCommonDialogFragment dismiss");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // ダイアログなので、通常どおりならここは呼び出されない
        if (getArguments() == null) {

            // Returns an empty AlertDialog with no content and no buttons. It stays cancelable
            // because this path returns before setCancelable(false).
            Logger.logInfo(LOG_TAG, "getArguments() == null");

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

            return dialogBuilder.create();
        }

        // 引数
        String title = getString(getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID"));
        String body = (getArguments().getInt(ARG_BODY_RES_ID) == DEFAULT_BODY_RES_ID) ? "" :
            getString(getArguments().getInt(ARG_BODY_RES_ID));
        // The main button id has no sentinel check, so it must name a real string. getString
        // throws Resources.NotFoundException for an unknown id such as 0.
        String buttonMain = getString(getArguments().getInt(ARG_MAIN_BUTTON_TEXT_RES_ID));
        String buttonGeneric = (getArguments().getInt(ARG_GENERIC_BUTTON_TEXT_RES_ID) == NO_RES_ID) ? "" : getString(
            getArguments().getInt(ARG_GENERIC_BUTTON_TEXT_RES_ID));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        // ダイアログ用のカスタムviewを設定可能にする
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_jpki_common, null);

        // タイトルをMjpkiTextViewで置き換え
        MjpkiTextView titleTextView = (MjpkiTextView)view.findViewById(R.id.tvJpkiCommonDialogTitle);

        titleTextView.setText(title);

        MjpkiTextView bodyTextView = (MjpkiTextView)view.findViewById(R.id.tvJpkiCommonDialogBody);

        // プレースホルダー置換対応
        if (getArguments().getStringArrayList(ARG_BODY_ARG_STRING_ARRAY) != null) {

            // Placeholder formatting is checked before the empty-body case, so the view stays
            // visible even when the body is empty. The list must hold a string for every
            // placeholder index used, or String.format throws.
            bodyTextView.setText(String.format(body, getArguments().getStringArrayList(ARG_BODY_ARG_STRING_ARRAY).toArray()));
        } else if (TextUtils.isEmpty(body)) {

            bodyTextView.setVisibility(View.GONE);
        } else {

            bodyTextView.setText(body);
        }

        Logger.logDebug(LOG_TAG, "JpkiCommonDialogFragment Title = " + title);

        //メインボタン
        Button mainButton = (Button)view.findViewById(R.id.btJpkiCommonDialogMain);

        mainButton.setText(buttonMain);

        // SafeClickListener routes clicks on the main button to onMainButtonClicked; the generic
        // button gets its own instance below.
        SafeClickListener mSafeClickListener = new SafeClickListener();

        mSafeClickListener.setClickListener(
            mainButton,
            btnView -> onMainButtonClicked(btnView));

        //置き換えボタン
        Button replaceButton = (Button)view.findViewById(R.id.btJpkiCommonDialogGeneric);

        // 置き換えボタンのテキストが無い場合は表示しない
        if (buttonGeneric.isEmpty()) {

            replaceButton.setVisibility(View.GONE);

        } else {

            // VISIBLE is set explicitly so the button shows whatever visibility the layout
            // defaults to.
            replaceButton.setVisibility(View.VISIBLE);

            replaceButton.setText(buttonGeneric);

            SafeClickListener safeClickListener = new SafeClickListener();

            safeClickListener.setClickListener(
                replaceButton,
                btnView -> onGenericButtonClicked(btnView));
        }

        // viewと閉じるボタンをダイアログビルダーへの設定
        dialogBuilder.setView(view);

        // ダイアログの外側タッチ・バックボタン無効
        setCancelable(false);

        // ダイアログをビルドする
        return dialogBuilder.create();
    }

    @Override
    public void show(FragmentManager fm, String tag) {

        // Bypasses the superclass show so that commitAllowingStateLoss is used. A call after the
        // host has saved its state then does not throw, though the dialog may not be restored.
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * ダイアログを表示する。
     *
     * @param fragmentManager   フラグメントマネージャ
     */
    public void showDefault(FragmentManager fragmentManager) {

        fragmentManager.beginTransaction().add(this, DEFAULT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null && getDialog().getWindow() != null){

            // When the dialog and its window exist, the window gets the top_animation style and a
            // transparent background, so only the inflated layout's own background shows.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.top_animation;

            ColorDrawable colorDrawableBack = new ColorDrawable(Color.TRANSPARENT);

            getDialog().getWindow().setBackgroundDrawable(colorDrawableBack);
        }

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        try {

            // The cast throws when the host does not implement FragmentCallbacks. The error is
            // logged and listener keeps its previous value, which is null on first attach.
            listener = (FragmentCallbacks)context;

        } catch (Exception e) {

            Logger.logError(LOG_TAG, "exception:", e);
        }

    }

    /**
     * ダイアログのメインボタンをタッチした際の動作設定
     *
     * ViewをタッチするとlistenerのonFragmentExitedメソッドが呼び出される。
     *
     * @param view     ボタンを構成するView
     */
    private void onMainButtonClicked(View view) {

        if (listener != null) {

            // Reports exit to the host, passing this fragment. dismiss then closes the dialog even
            // when no listener is set.
            listener.onFragmentExited(this);

        } else {

            Logger.logInfo(LOG_TAG, "onClickJpkiCommonDialogMainButton listener == null");
        }

        dismiss();
    }

    private void onGenericButtonClicked(View view) {

        if (listener != null) {

            // Follows the same steps as the main button but reports onFragmentEntered.
            listener.onFragmentEntered(this);

        } else {

            Logger.logInfo(LOG_TAG, "onClickJpkiCommonDialogGenericButton listener == null");
        }

        dismiss();
    }
}
