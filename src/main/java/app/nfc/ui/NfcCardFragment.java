/*
 * Runs one NFC card operation in a fragment. onCreateView reads a CardProcess and a password from
 * the arguments, shows the waiting image and the linked instruction text, then turns the reader
 * on. When a tag is detected, the process runs with this fragment as its host and reports back
 * through showProgress, showAlert, showErrorWithDetail and showResult. showResult turns the result
 * type into an activity result code. On success it sets a business-specific message and polls
 * until the card is taken away, then finishes the activity. The executing and resultShown flags
 * are shared by the callbacks and decide when the process may start and when a cancel result may
 * still be sent.
 */
package app.nfc.ui;

import app.common.Logger;
import app.binding.ResultLayoutBinding;
import app.dialog.SimpleDialogFragment;
import app.text.links.LinkClickMovementMethod;
import app.util.ResourceUriUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.common.constant.BusinessType;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcessHost;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

import nfc.IsoDepCardAccessor;
import nfc.reader.ReadCallback;

public class NfcCardFragment extends ToolbarFragment implements CardProcessHost
{
    /**
     * Read from the ARG_CARD_PROCESS argument in onCreateView. Its business type chooses the error
     * dialog texts, the success message and how the activity finishes.
     */
    private CardProcess cardProcess;
    private String password;
    /**
     * Last tag passed to onCardDetected. isReaderConnected checks it to notice that the card has
     * been removed.
     */
    private IsoDep isoDep;
    /**
     * Set true by showProgress and false again by connectCard. While true, newly detected tags do
     * not start the process a second time.
     */
    private boolean executing;
    private TextView messageView;
    private ImageView cardImage;
    /**
     * Set once a successful result starts the removal polling. After that, the back key and the
     * no-argument finishActivity no longer send a CANCELED result.
     */
    private boolean resultShown;

    /**
     * タグを切断する
     */
    private void stopReading()
    {
        // Turns the reader off through the shared accessor. The callback does nothing because no
        // reads are expected afterwards.
        IsoDepCardAccessor.getInstance().setDisableNfcCardReader(getActivity(), new ReadCallback() {
            @Override
            public void onError(final String message)
            {
                // NOOP
            }

            @Override public void onCardDetected(final IsoDep isoDep)
            {
                // NOOP
            }
        });
    }


    /**
     * The reader is turned off before the activity finishes. The transition animation is applied
     * only when the process asks for one.
     */
    protected void finishActivity(final Activity activity) {
        disconnect();
        activity.finish();
        if(null != cardProcess && cardProcess.needTransitionAnimation() ) {
            setTransitionAnimation(3);
        }
    }

    protected Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * NFCリーダと接続されているか否かを返す
     *
     * @return 接続していればtrue
     */
    public boolean isReaderConnected()
    {
        // A SecurityException from isConnected counts as not connected, so the removal polling
        // ends instead of failing.
        try {
            if (this.isoDep != null) {
                return this.isoDep.isConnected();
            } else {
                return false;
            }
        } catch (SecurityException ex) {
            return false;
        }
    }

    /**
     * カードのスキャンを開始する
     */
    protected void connectCard()
    {
        // Clearing the flag lets the next detected tag start the process again. This also holds
        // when the retry dialog calls this method again.
        executing = false;
        // hideProgress calls the same method with false here.
        IsoDepCardAccessor.getInstance().setEnableNfcCardReader(getActivity(), 0, true, new ReadCallback() {
            @Override
            public void onError(final String message)
            {
                // Every reader error first calls hideProgress, whatever the message is.
                hideProgress();

                Logger.logDebug("NFCEnablErr",message);

                // The password-change flow uses the smartphone-specific message variants.
                boolean isPassword = cardProcess != null && BusinessType.CHANGE_PASSWORD.equals(cardProcess.getBusiness());
                // Only a message equal to the nfc_disabled string gets a retry dialog. Any other
                // message shows a fatal dialog.
                if(message.equals(getString(R.string.nfc_disabled)))
                {
                    showRetryDialog(R.string.system_title, isPassword ?
                            R.string.smrtphn_nfc_is_banned
                            :R.string.nfc_is_banned);
                }else{

                    SimpleDialogFragment.showFatalDialog(R.string.shell_title, isPassword ?
                                    R.string.smrtphn_nfc_read_failed
                                    :R.string.nfc_read_failed,
                            getActivity());
                }

            }

            private void showRetryDialog(int title_id, int message_id)
            {

                SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(title_id ,message_id);
                dialog.setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Any button press on the retry dialog calls connectCard again, which
                        // registers a new reader callback.
                        connectCard();
                    }
                });
                dialog.show(getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
            }

            public void onCardDetected(IsoDep tag)
            {
                // The tag is stored even while a process is executing, so the connection check
                // always uses the newest tag.
                isoDep = tag;
                if (null != cardProcess && !executing) {
                    cardProcess.execute(NfcCardFragment.this, isoDep, NfcCardFragment.this.password);
                }
            }
        });
    }

    /**
     * カードの接続を切断する
     */
    public void disconnect()
    {
        stopReading();
    }

    @Override
    public void showAlert(int process_business_id, final int resId, final CardProcess.CardProcessResult result)
    {
        // Same as showErrorWithDetail with an empty detail text.
        showErrorWithDetail(process_business_id, resId, "", result);
    }

    @Override
    public void showErrorWithDetail(int process_business_id, final int resId, String detailMgs, final CardProcess.CardProcessResult result)
    {

        // For codes that isCapsOffCode accepts, the dialog has two actions. Positive goes on to
        // the result. Negative opens the chatbot and then shows the same error dialog again, so
        // the user comes back to it. For other codes, any click goes on to the result.
        if(SimpleDialogFragment.isCapsOffCode(process_business_id) ) {
            SimpleDialogFragment dialog = SimpleDialogFragment.createError(process_business_id, resId, detailMgs);
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    if(DialogInterface.BUTTON_POSITIVE == which) {
                        // No process URL comes from the error path, so an empty one is passed.
                        showResult(result, "");
                        return;
                    } else if(DialogInterface.BUTTON_NEGATIVE == which) {
                        SimpleDialogFragment.openChatbot(getHostActivity(), resId);
                        showErrorWithDetail(process_business_id, resId, detailMgs, result);
                        return;
                    }
                }
            });
            dialog.show(getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
        } else {
            SimpleDialogFragment dialog = SimpleDialogFragment.createError(process_business_id, resId, detailMgs);
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    showResult(result, "");
            }
            });
            dialog.show(getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");
        }

    }



    @Override
    public void showResult(CardProcess.CardProcessResult result, final String processURL)
    {
        // RETRY only restarts scanning and leaves the activity result alone. Every other listed
        // type sets the result before anything else happens.
        final CardProcess.ResultType resultType = result.resultType;
        switch (resultType) {
            case RETRY:
                connectCard();
                break;
            case SUCCEEDED:
            case CANCELED:
            case WRONG_PASSWORD:
            case PASSWORD_LOCKED:
            case OTHER_ERROR:
            {
                // RETRY never gets here, which matters because toResultCode throws for it. For
                // example, WRONG_PASSWORD gives code 4.
                final int resultCode = toResultCode(resultType);
                final Activity activity = getHostActivity();
                if (null != result.intent) {
                    activity.setResult(resultCode, result.intent);
                } else {
                    activity.setResult(resultCode);
                }
                if (result.resultType.equals(CardProcess.ResultType.SUCCEEDED)) {
                    resultShown = true;
                    final String uri = ResourceUriUtils.buildResourceUri(getHostActivity().getPackageName(), R.raw.ic_tap_card_gif);
                    Glide.with(getContext()).load(uri).into(cardImage);
                    TextView mProcessingText = (TextView) (getHostActivity().findViewById(R.id.processing_message));
                    int delay=0;
                    // Businesses not listed here leave the processing text unchanged.
                    switch(cardProcess.getBusiness())
                    {
                        case QR_LOGIN:
                        case COMMUNICATION_GATHERS_QR_LOGIN:
                            mProcessingText.setText(R.string.lbl_process_message_loginQR);
                            break;
                        case QR_SIGNATURE:
                            mProcessingText.setText(R.string.lbl_process_message_signatureQR);
                            break;
                        case QR_CARD_INFO_INPUT_SUPPORT:
                            mProcessingText.setText(R.string.lbl_process_message_authDocQR);
                            break;
                        case CARD_INFO_INPUT_SUPPORT:
                            mProcessingText.setText(R.string.lbl_process_message_ciis);
                            delay = R.string.smrtphn_nfc_read_wait_ciis;
                            break;
                        case SMART_PHONE_LOGIN:
                            mProcessingText.setText(R.string.lbl_process_message_loginSP);
                            delay = R.string.smrtphn_nfc_read_wait_tap;
                            break;

                        case SIGNATURE:
                            mProcessingText.setText(R.string.lbl_process_message_signature);
                            delay = R.string.smrtphn_nfc_read_wait_sign;
                            break;
                        case CHANGE_PASSWORD:
                        {
                            final CardProcess.PinType pinType = cardProcess.getPinType();
                            // For a password change, the PIN type picks the message.
                            switch (pinType) {
                                case SIGNATURE:
                                    mProcessingText.setText(R.string.lbl_process_message_changeSignPin);
                                    break;
                                case USER_AUTH:
                                    mProcessingText.setText(R.string.lbl_process_message_changeAuthPin);
                                    break;
                                case CARD_INFO_INPUT_SUPPORT:
                                    mProcessingText.setText(R.string.lbl_process_message_changeAuthingSupportPin);
                                    break;
                            }
                            break;
                        }
                    }
                    // new Handler() is tied to the current thread's Looper, so the polling runs on
                    // the thread that delivered the result.
                    Handler handler = new Handler();
                    // カードが離されるまでポーリングし、離されたら画面を閉じる
                    class CardPollTask implements Runnable{
                        /**
                         * The first check that finds the card still present waits 2000 ms before
                         * the next one. Later checks wait 500 ms.
                         */
                        private boolean firstRun=true;
                        private int index;
                        private CardPollTask(int index)
                        {
                            this.index=index;
                        }

                        public void run(){
                            if(!isReaderConnected()){
                                // For businesses other than the QR flows and password change,
                                // processURL is added as ARG_PROCESS_URL to the process's intent,
                                // or to a new one if there is none. The result is set again with
                                // it before finishing. The excluded businesses finish with the
                                // result already set.
                                if(!cardProcess.getBusiness().equals(BusinessType.QR_LOGIN) && !cardProcess.getBusiness().equals(BusinessType.QR_SIGNATURE) && !cardProcess.getBusiness().equals(BusinessType.QR_CARD_INFO_INPUT_SUPPORT) && !cardProcess.getBusiness().equals(BusinessType.COMMUNICATION_GATHERS_QR_LOGIN) && !cardProcess.getBusiness().equals(BusinessType.CHANGE_PASSWORD))
                                {
                                    Intent new_intent = new Intent();
                                    Intent old_intent = result.intent;
                                    if (null == old_intent) {
                                        old_intent = new_intent;
                                    }
                                    old_intent.putExtra("ARG_PROCESS_URL", processURL);
                                    activity.setResult(resultCode, old_intent);
                                    finishActivity(activity);
                                    disconnect();
                                }else{
                                    finishActivity(activity);
                                }
                            }else{
                                // Example: the card is removed at 2.7 s. Checks at 0, 2000 and
                                // 2500 ms find it connected, and the check at 3000 ms finishes the
                                // activity.
                                handler.postDelayed(this, firstRun?2000:500);
                                firstRun=false;
                            }
                        }
                    }

                    int delayIndex;
                        delayIndex = delay;

                    // The first check runs at once, so a card that is already removed finishes the
                    // activity right away.
                    handler.post(new CardPollTask(delayIndex));
                } else {
                    // Results other than success finish the activity at once, with no polling.
                    finishActivity(activity);
                }
                break;
            }
        }
    }

    /**
     * Android defines RESULT_OK as -1 and RESULT_CANCELED as 0, so the codes 2, 3 and 4 stay
     * distinct from both. RETRY and any other type throw.
     */
    static int toResultCode(final CardProcess.ResultType resultType)
    {
        switch (resultType) {
            case SUCCEEDED:
                return android.app.Activity.RESULT_OK;
            case CANCELED:
                return android.app.Activity.RESULT_CANCELED;
            case WRONG_PASSWORD:
                return 4;
            case PASSWORD_LOCKED:
                return 3;
            case OTHER_ERROR:
                return 2;
            default:
                throw new RuntimeException();
        }
    }

    /**
     * "Hiding progress" here turns the reader off by passing false. It does not reset the
     * executing flag.
     */
    @Override public void hideProgress()
    {
        IsoDepCardAccessor.getInstance().setEnableNfcCardReader(getActivity(), 0, false, new ReadCallback() {
            @Override public void onError(String message)
            {
                //NOOP
            }

            @Override public void onCardDetected(IsoDep tag)
            {
                //NOOP
            }
        });
    }

    @Override
    public void showProgress()
    {
        // Only records that the process has started, so onCardDetected will not start it again.
        executing = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Fields are set up first and connectCard runs last, so the reader callbacks find
        // cardProcess, password and the views ready.
        ResultLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_put_my_number_card, container, false);

        setShowBackIcon(true);
        hideContainer();

        applyToolbarColor();
        cardProcess = (CardProcess)getArguments().getSerializable("ARG_CARD_PROCESS");
        password = getArguments().getString("ARG_PASSWORD");
        resultShown = false;

        messageView = binding.titleText;

        // The text comes from an HTML string resource. Android builds it as a
        // SpannableStringBuilder, which is what lets the cast below add spans.
        Spanned style_text_html= HtmlCompat.fromHtml(getHostActivity().getString(R.string.key_text),HtmlCompat.FROM_HTML_MODE_COMPACT);
        //リンクの下線を消す
        Spannable spannableText = (Spannable) style_text_html;
        for (URLSpan span: spannableText.getSpans(0, spannableText.length(), URLSpan.class))
        {
            // An UnderlineSpan subclass turns the underline off over each link range. The URLSpan
            // itself stays, so the link remains clickable.
            spannableText.setSpan(new UnderlineSpan()
            {

                public void updateDrawState(TextPaint textPaint){
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                }

            },spannableText.getSpanStart(span), spannableText.getSpanEnd(span),0);
        }

        messageView.setText(spannableText);
        messageView.setContentDescription(getString(R.string.key_text_narration));


        LinkClickMovementMethod method = new LinkClickMovementMethod();
        method.setOnLinkClickListener(new LinkClickMovementMethod.LinkClickListener()
        {
            // A tapped link opens in an ACTION_VIEW activity. Then the no-argument finishActivity
            // sends a cancel, unless a success result is already showing.
            @Override public void onLinkClick(TextView view, Uri uri)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

                finishActivity();
            }
        });
        // The custom movement method sends link taps to the listener above instead of the default
        // handling.
        messageView.setMovementMethod(method);


        cardImage = binding.secondaryImage;

        // This waiting image stays until a successful result swaps in the tap animation.
        final String uri = ResourceUriUtils.buildResourceUri(getHostActivity().getPackageName(), R.raw.qr_wait);
        Glide.with(getContext()).load(uri).into(cardImage);

        connectCard();

        return binding.getRoot();
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Acting only on key-up handles each back press once. The matching down event returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
            if (!resultShown) {
                // CANCELED maps to RESULT_CANCELED and finishes the activity at once. The
                // back-specific transition animation is then applied.
                showResult(CardProcess.ResultType.CANCELED.withNoData(), "");
                setTransitionAnimation(1);
            }
            return true;
        }
        return false;
    }

    @Override public void onResume()
    {
        super.onResume();

    }

    /**
     * Cancels only while no success result is showing. Once polling has begun, this does nothing
     * and leaves finishing to the poll task.
     */
    @Override protected void finishActivity() {
        if(!resultShown) {
            showResult(CardProcess.ResultType.CANCELED.withNoData(), "");
            setTransitionAnimation(1);
        }
    }

}
