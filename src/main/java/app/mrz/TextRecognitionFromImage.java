package app.mrz;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextRecognitionFromImage {
    //region define
    public static final Pattern line1Pattern = Pattern.compile("P[A-Z<]{1}JPN[A-Z]{1}[A-Z<]{38}");
    /**
     * Also 44 characters: nine alphanumerics, a digit, JPN, six digits, a digit, one character
     * from the class [M|F|X|<], six digits, a digit, fourteen alphanumerics, a digit or '<', and a
     * final digit.
     */
    public static final Pattern line2Pattern = Pattern.compile("[A-Z0-9<]{9}[0-9]{1}JPN[0-9]{6}[0-9]{1}[M|F|X|<]{1}[0-9]{6}[0-9]{1}[A-Z0-9<]{14}[0-9<]{1}[0-9]{1}");

    /**
     * Created lazily by getInstance; scan synchronizes on this field, so getInstance must have run
     * first.
     */
    public static TextRecognitionFromImage Instance;

    public final TextRecognizerOptionsInterface options = new TextRecognizerOptions.Builder().build();
    public final TextRecognizer recognizer = TextRecognition.getClient(options);
    /**
     * Working buffers for parseTextResult, reset at the start of each parse.
     */
    public String mrzText;
    public String line1Text = "";
    public String line2Text = "";
    /**
     * Replaced on every scan; the listeners write into whichever result and callback are stored
     * when they run.
     */
    public MrzResult result;
    public ScanCallback callback;
    /**
     * Set by matchLines once both lines match the patterns, which tells parseTextResult to stop.
     */
    public boolean done = false;
    //endregion

    //region public method
    public static synchronized TextRecognitionFromImage getInstance() {
        if (Instance == null) {
            Instance = new TextRecognitionFromImage();
        }
        return Instance;
    }

    /**
     * @param inputImage 画像データ
     * @return テキスト認識結果
     */
    public Task<Text> recognize(InputImage inputImage) {
        return recognizer.process(inputImage);
    }

    /**
     * 画像からMRZをスキャンする
     * @param image 画像データ
     * @param callback スキャン結果の通知先
     */
    public void scan(InputImage image, ScanCallback callback) {
        synchronized (Instance) {
            try {
                this.callback = callback;
                result = new MrzResult();
                // A null image records the error code in line3 with empty MRZ lines and reports at
                // once, without starting recognition.
                if (image == null) {
                    reportError("EA815-5100");
                    callback.onResult(result);
                } else if (callback != null) {
                    // Recognition is asynchronous: scan returns before the listeners run, and they
                    // report through the stored callback.
                    recognize(image)
                            .addOnSuccessListener(text -> parseTextResult(text))
                            .addOnFailureListener(e -> handleException(e));
                } else {
                    reportError("EA815-5100");
                    callback.onResult(result);
                }
            } catch (Exception e) {
                reportError("EA815-5101");
                callback.onResult(result);
            }
        }
    }
    //endregion

    //region private method
    /**
     * MRZの各情報をParseする
     * @param result テキスト認識結果
     */
    private void parseTextResult(Text result) {
        // Resets the buffers and done but not result, so this parse writes into the MrzResult
        // created by scan.
        mrzText = "";
        line1Text = "";
        line2Text = "";
        done = false;

        List<Text.TextBlock> blocks = result.getTextBlocks();
        for (int i = 0; i < blocks.size(); i++) {
            List<Text.Line> lines = blocks.get(i).getLines();
            for (int j = 0; j < lines.size(); j++) {
                List<Text.Element> elements = lines.get(j).getElements();
                for (int k = 0; k < elements.size(); k++) {
                    // The elements of one line are joined without spaces into a single string.
                    mrzText += elements.get(k).getText();
                }
                // Lines shorter than 28 characters are skipped, which also guarantees that
                // buildCheckedLine has the indexes 0-27 it reads.
                if (mrzText.length() >= 28) {
                    mrzText = MrzText.normalize(mrzText);
                    try {
                        if (!line1Text.equals("")) {
                            line2Text = MrzText.buildCheckedLine(mrzText);
                        } else if (mrzText.charAt(0) == 'P') {
                            line1Text = MrzText.padTd3Line(mrzText);
                        }
                    } catch (Exception e) {
                        clearResult();
                        callback.onResult(this.result);
                        return;
                    }
                    mrzText = "";
                    if (!line2Text.equals("")) {
                        matchLines(line1Text, line2Text);
                        if (done) {
                            callback.onResult(this.result);
                            return;
                        }
                    }
                } else {
                    mrzText = "";
                }
            }
        }
        // Reached when no pair matched, so the result keeps the empty strings of a fresh
        // MrzResult.
        callback.onResult(this.result);
    }

    /**
     * テキスト認識の失敗を結果に反映する
     * @param e 例外
     */
    private void handleException(Exception e) {
        String errCode = "";
        try {
            // Only an MlKitException yields a code; any other exception fails the cast, and the
            // caught ClassCastException leads to an empty result.
            MlKitException olkitErr = (MlKitException) e;
            errCode = String.valueOf(olkitErr.getErrorCode());
        } catch (Exception err) {
            errCode = "";
        }

        if (errCode.equals("")) {
            clearResult();
        } else {
            // The numeric ML Kit error code goes into line4 as the detail.
            setResult("EA815-5101", errCode);
        }
        callback.onResult(result);
    }

    /**
     * スキャン結果をクリア
     */
    public final void clearResult() {
        setResult("", "");
    }

    /**
     * エラー処理をセット
     * @param code エラーコード
     */
    public final void reportError(String code) {
        setResult(code, "");
    }

    /**
     * MRZ行の一致チェックを行う
     * @param line1 １行目
     * @param line2 ２行目
     */
    public final void matchLines(String line1, String line2) {
        Matcher matcher1 = line1Pattern.matcher(line1);
        Matcher matcher2 = line2Pattern.matcher(line2);
        // find searches anywhere in each string; if either pattern misses, done stays false and
        // parsing moves on to the next line.
        if (matcher1.find() && matcher2.find()) {
            String line1Value = matcher1.group(0);
            String line2Value = matcher2.group(0);
            if (BaseActivity.isValid(line2Value)) {
                result.setLine1(line1Value);
                result.setLine2(line2Value);
                result.setLine3("");
                result.setLine4("");
            } else {
                clearResult();
            }
            done = true;
        }
    }

    /**
     * スキャン結果をセット
     * @param line3 エラーコード
     * @param line4　エラー詳細
     */
    public final void setResult(String line3, String line4) {
        result.setLine1("");
        result.setLine2("");
        result.setLine3(line3);
        result.setLine4(line4);
    }
    //endregion

    public static interface ScanCallback {
        /**
         * Receives the result either directly from scan or later from a recognition listener.
         */
        void onResult(MrzResult mrzResult);
    }
}
