package jp.go.fentaro.jpki.ui.dialog;

import app.common.Logger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import precautions.PrecautionsDialogView;

/**
 * 署名用証明書選択時の説明ダイアログ
 */
public class SignatureCertPrecautionDialogFragment extends DialogFragment {

  /**
   * ログ出力用TAG
   */
  private static final String logTag = SignatureCertPrecautionDialogFragment.class.getSimpleName();
  /**
   * 署名種別の引数キー: the type is kept in the arguments, so a recreated fragment reads its own.
   */
  private static final String ARG_SIGNATURE_TYPE = "ARG_SIGNATURE_TYPE";

  /**
   * Set through setListeners and read in onCreateDialog, so setListeners must be called before
   * the dialog is created; onCreate has the screen show a recreated dialog anew with them.
   */
  private View.OnClickListener firstClickListener;
  private View.OnClickListener secondClickListener;
  private CompoundButton.OnCheckedChangeListener checkedChangeListener;

  /**
   * 署名種別Defaultコンストラクタ
   */
  public SignatureCertPrecautionDialogFragment() {
  }

  /**
   * 署名種別指定付きコンストラクタ
   *
   * @param signatureType 署名種別
   */
  public SignatureCertPrecautionDialogFragment(SignatureType signatureType) {
    // 署名種別設定
    Bundle args = new Bundle();
    args.putSerializable(ARG_SIGNATURE_TYPE, signatureType);
    setArguments(args);
  }

  /**
   * SignatureCertPrecautionDialogFragmentインスタンスの生成
   *
   * @param signatureType 署名種別
   * @return SignatureCertPrecautionDialogFragment
   */
  public static SignatureCertPrecautionDialogFragment newInstance(
      SignatureType signatureType) {
    // The type goes into the fragment arguments.
    return new SignatureCertPrecautionDialogFragment(signatureType);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Made again after recreation, the dialog has lost the listeners of the screen that showed
    // it: that screen shows it anew with them.
    Fragment screen = getParentFragment() instanceof PrecautionsDialogView ? getParentFragment()
        : getParentFragmentManager().getPrimaryNavigationFragment();
    if (firstClickListener == null && screen instanceof PrecautionsDialogView) {
      dismissAllowingStateLoss();
      ((PrecautionsDialogView) screen).proceed();
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  /**
   * Dialog作成
   *
   * @param savedInstanceState Bundle
   * @return Dialog
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Logger.logDebug(logTag, "onCreateDialog() start");// ログ出力

    String titleText = getString(R.string.ext_precaution_title);// 説明ダイアログのタイトル
    // Stays empty when the signature type is null or matches neither case, so the message view
    // shows no text.
    String messageText = "";// 説明ダイアログのメッセージ(初期化に空を設定)
    SignatureType signatureType = getArguments() == null ? null
        : (SignatureType) getArguments().getSerializable(ARG_SIGNATURE_TYPE);

    // 署名種別により表示するメッセージを変更
    if (SignatureType.CARD.equals(signatureType)) {
      // 説明ダイアログのメッセージ（利用者カード用）
      messageText = getString(R.string.ext_precaution_message_card);
    } else if (SignatureType.SMART_PHONE.equals(signatureType)) {
      // 説明ダイアログのメッセージ（スマートフォン用）
      messageText = getString(R.string.ext_precaution_message_smartphone);
    }
    String buttonFirstText = getString(R.string.ext_precaution_button_ok);// 説明ダイアログのボタン1

    String buttonSecondText = getString(R.string.check_operation_user_cert_dialog_later);// 説明ダイアログのボタン2

    String checkText = getString(R.string.ext_precaution_check);// 説明ダイアログのチェック文言

    // AlertDialog.Builder生成
    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

    // 説明ダイアログのレイアウト生成
    @SuppressLint("InflateParams") View view = requireActivity().getLayoutInflater()
        .inflate(R.layout.jpki_fragment_dialog_signature_cert_precaution, null);

    // 各Textセット用
    MjpkiTextView tvTitle = (MjpkiTextView) view.findViewById(R.id.tv_precautionDialog_title);
    MjpkiTextView tvMessage = (MjpkiTextView) view
        .findViewById(R.id.tv_precautionDialog_message);

    // The view IDs must exist in the inflated layout; a missing one makes the cast succeed on null
    // and the later setText throw.
    Button buttonFirst = (Button) view.findViewById(R.id.btn_precautionDialog_firstButton);
    Button buttonSecond = (Button) view
        .findViewById(R.id.btn_precautionDialog_secondButton);
    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_precautionDialog_check);

    tvTitle.setText(titleText);
    tvMessage.setText(messageText);

    buttonFirst.setText(buttonFirstText);
    buttonSecond.setText(buttonSecondText);
    checkBox.setText(checkText);

    // ボタンにクリック時処理を設定
    new SafeClickListener().setClickListener(buttonFirst, firstClickListener);
    // Each button gets its own SafeClickListener instance.
    new SafeClickListener().setClickListener(buttonSecond, secondClickListener);
    // チェックボックスに状態変更時処理を設定
    checkBox.setOnCheckedChangeListener(checkedChangeListener);

    // The layout holds its own title, buttons and check box, so the builder's title and buttons
    // are never set.
    builder.setView(view);

    setCancelable(false);

    // ダイアログを返す
    return builder.create();
  }

  /**
   * ダイアログ表示
   *
   * @param manager FragmentManager
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    // ダイアログ表示
    manager.beginTransaction()
        .add(this, tag).commitAllowingStateLoss();
  }

  /**
   * ボタンのクリック時処理を設定します。
   *
   * @param firstClickListener        ボタン1をクリックした場合の処理
   * @param secondClickListener       ボタン2をクリックした場合の処理
   * @param checkedChangeListener チェックボックスの状態変更時処理
   */
  public void setListeners(
      View.OnClickListener firstClickListener,
      View.OnClickListener secondClickListener,
      CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    Logger.logDebug(logTag, "setOnClickListener() start");// ログ出力

    // ボタンクリック時処理を設定
    this.firstClickListener = firstClickListener;
    this.secondClickListener = secondClickListener;
    this.checkedChangeListener = checkedChangeListener;
  }

  /**
   * 説明ダイアログ表示
   *
   * @param manager 呼び元のフラグメントmanager
   */
  public void showPrecautionDialog(FragmentManager manager) {
    // ダイアログ表示
    manager.beginTransaction().add(this,
        "TAG_SIGNATURE_CERT_PRECAUTION_DIALOG_FRAGMENT").commitAllowingStateLoss();
  }

  /**
   * ダイアログのウィンドウ設定
   *
   * @param savedInstanceState Bundle
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The dialog or its window may not exist yet at this point, so both are checked before the
    // window is styled.
    if (getDialog() != null && getDialog().getWindow() != null) {
      // ダイアログ表示時のアニメーション設定
      getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_window_animation;
      // ダイアログの背景を透明に
      getDialog().getWindow()
          .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  /**
   * 署名種別
   */
  public enum SignatureType {
    /**
     * 利用者カード署名
     */
    CARD,
    /**
     * スマホ署名
     */
    SMART_PHONE
  }
}
