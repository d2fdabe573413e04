/*
 * Holds the birthday screen's input state and decides what the screen does next. The preset
 * birthday is mapped to a pattern, converted by the era converter and then the western converter.
 * These fill japaneseEraYear, calendarLabel and the era selection marker, and getDisplayDate uses
 * them to pick the date prefix. Input changes re-check Next, Next submits to the card set screen
 * matching the transition type, and errors are stored and shown through the view. Card set result
 * codes are turned into view calls.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;
import app.common.PreferencesStore;
import app.converter.BirthdayMapper;
import app.converter.CalendarConverter;
import app.converter.EraConverter;
import app.util.MaybeValue;
import app.util.StringUtils;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.passport.constants.BirthdayConst;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.ReferenceNumberBInputViewErrorType;

/**
 * 生年月日入力（参照番号B入力）画面のViewModel。
 **/
public class ReferenceNumberBInputViewModel extends BaseViewModel<ReferenceNumberBInputView> {
    /**
     * An era selection marker, not display text: one of two fixed strings set by the era buttons
     * and converters, or empty before any choice; getCalendarLabel keys off it.
     */
    private final MutableLiveData<String> japaneseEraCalendarLabel = new MutableLiveData<>("");
    private final MutableLiveData<String> yearInput = new MutableLiveData<>("");
    private final MutableLiveData<String> monthDayInput = new MutableLiveData<>("");
    /**
     * Starts with no value until the birthday mapper reports a pattern.
     */
    private final MutableLiveData<BirthdayConst.Pattern> birthdayPattern = new MutableLiveData<>();
    private final MutableLiveData<Boolean> nextButtonEnabled = new MutableLiveData<>(false);

    private final PreferencesStore preferenceUtil;
    private final BirthdayMapper birthdayMapper;
    private final EraConverter japaneseEraCalendarConverter;
    private final CalendarConverter westernEraCalendarConverter;

    /**
     * Cached by updateNextButtonState and submitted by onNextClicked when the guide preference is
     * already set.
     */
    private String displayDate = "";
    /**
     * Prefix used while the Japanese marker is selected; the unknown-year case sets it to
     * "000000".
     */
    private String japaneseEraYear = "";
    /**
     * Prefix used for any other marker, filled by the western converter callbacks.
     */
    private String calendarLabel = "";
    /**
     * NONE until setTransitionType runs; onSubmit does nothing for it.
     */
    private TransitionType transitionType = TransitionType.NONE;
    /**
     * The last error passed to handleError, read back when the chatbot returns.
     */
    private ReferenceNumberBInputViewErrorType errorType = ReferenceNumberBInputViewErrorType.NONE;

    public ReferenceNumberBInputViewModel(BirthdayMapper birthdayMapper,
                                          EraConverter japaneseEraCalendarConverter,
                                          CalendarConverter westernEraCalendarConverter,
                                          PreferencesStore preferenceUtil) {
        this.birthdayMapper = birthdayMapper;
        this.japaneseEraCalendarConverter = japaneseEraCalendarConverter;
        this.westernEraCalendarConverter = westernEraCalendarConverter;
        this.preferenceUtil = preferenceUtil;
    }

    private boolean isBirthdayValid(String year, String monthDay) {
        // Checks lengths only: "1990" with "0415" passes, "199" with "0415" fails, and digits are
        // not checked.
        return year.length() == 4 && monthDay.length() == 4;
    }

    private int getCalendarErrorMessageRes() {
        // The plain card surface transition uses one message set; QR and NONE both use the other,
        // here and in the two methods below.
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType)
                ? R.string.error_message_0006
                : R.string.error_message_0044;
    }

    int getEraErrorMessageRes() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType)
                ? R.string.error_message_0007
                : R.string.error_message_0045;
    }

    int getOtherErrorMessageRes() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType)
                ? R.string.error_message_0008
                : R.string.error_message_0046;
    }

    private String getCalendarLabel(String label) {
        // Any marker other than the Japanese one, including empty, falls back to calendarLabel.
        return "isSelectedJapaneseEraCalendar".equals(label) ? japaneseEraYear : calendarLabel;
    }

    public void onCancelClicked() {
        // Sets the preference that onNextClicked reads through isDeterrenceGuideCard, then submits
        // the current display date anyway.
        preferenceUtil.setDeterrenceGuideCard(true);
        onSubmit(getDisplayDate().toString());
    }

    public void onSubmit(String displayDate) {
        // Only the two card surface types submit; NONE or any other type leaves the screen as it
        // is.
        if (TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType)) {
            getView().openCardSurfaceAPCardSet(displayDate);
        } else if (TransitionType.QR_CODE_CARD_SURFACE_INFORMATION.equals(transitionType)) {
            getView().openQrCardSurfaceAPCardSet(displayDate);
        }
    }

    public void handleError(ReferenceNumberBInputViewErrorType errorType) {
        // Stored before the switch, so the chatbot replay sees it even for types that show
        // nothing.
        this.errorType = errorType;
        switch (errorType) {
            case BIRTHDAY_MAPPING_FAILURE_ERROR:
                getView().showBirthdayMappingErrorDialog(getCalendarErrorMessageRes());
                break;
            case JAPANESE_ERA_NAME_UNKNOWN_ERROR:
                getView().showEraNameErrorDialog(getEraErrorMessageRes());
                break;
            case OTHER_ERROR:
                getView().showErrorDialog(getOtherErrorMessageRes());
                break;
            default:
                break;
        }
    }

    public void onNextClicked() {
        // With the preference set, the cached date is submitted directly; otherwise the calendar
        // dialog asks first.
        if (preferenceUtil.isDeterrenceGuideCard()) {
            onSubmit(displayDate);
        } else {
            getView().showCalendarSelectionDialog();
        }
    }

    /**
     * 「次へ」ボタンの状態を更新します。
     *
     * @return ボタン活性状態のLiveData
     */
    public LiveData<Boolean> updateNextButtonState() {
        String yearText = yearInput.getValue();
        String monthDayText = monthDayInput.getValue();
        // Next stays disabled until an era marker exists and both fields are non-empty; only then
        // is displayDate cached again.
        if (StringUtils.isEmpty(japaneseEraCalendarLabel.getValue())
                || StringUtils.isEmpty(yearText)
                || StringUtils.isEmpty(monthDayText)) {
            nextButtonEnabled.setValue(false);
        } else {
            boolean isValidBirthday = isBirthdayValid(yearText, monthDayText);
            displayDate = getDisplayDate().toString();
            nextButtonEnabled.setValue(isValidBirthday);
        }
        return nextButtonEnabled;
    }

    public void onJapaneseEraSelected() {
        japaneseEraCalendarLabel.setValue("isSelectedJapaneseEraCalendar");
    }

    public void onWesternEraSelected() {
        japaneseEraCalendarLabel.setValue("isSelectedWesternEraCalendar");
    }

    public void setJapaneseEraYear(String japaneseEraYear) {
        this.japaneseEraYear = japaneseEraYear;
    }

    public void setJapaneseEraCalendarLabel(String calendarLabel) {
        this.calendarLabel = calendarLabel;
    }

    public void setTransitionType(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    /**
     * 西暦変換を行い、結果を保持します。
     */
    public void convertWesternEra(String birthday) {
        // A full or a partial conversion both store the label and select the Japanese marker.
        westernEraCalendarConverter.convert(birthday, new CalendarConverter.ConversionCallback() {
            @Override
            public void onConverted(String calendarLabel) {
                setJapaneseEraCalendarLabel(calendarLabel);
                japaneseEraCalendarLabel.setValue("isSelectedJapaneseEraCalendar");
            }

            @Override
            public void onInvalidInput() {
                // Shows the other-error dialog directly, bypassing handleError, so errorType keeps
                // its earlier value.
                getView().showErrorDialog(getOtherErrorMessageRes());
            }

            @Override
            public void onPartiallyConverted(String calendarLabel) {
                setJapaneseEraCalendarLabel(calendarLabel);
                japaneseEraCalendarLabel.setValue("isSelectedJapaneseEraCalendar");
            }
        });
    }

    /**
     * 生年月日の形式を判定します。
     *
     * @param birthday 生年月日文字列
     */
    public void onBirthdayInput(String birthday) {
        // The mapped pattern lands in birthdayPattern; the activity observes it and calls
        // convertBirthday.
        birthdayMapper.mapBirthday(birthday, pat ->
                birthdayPattern.setValue(pat));
    }

    /**
     * 生年月日を変換します。
     *
     * @param birthdayPattern 生年月日の形式
     * @param iCData          生年月日文字列
     */
    public void convertBirthday(BirthdayConst.Pattern birthdayPattern, String iCData) {
        japaneseEraCalendarConverter.convert(iCData, birthdayPattern, new EraConverter.Callback() {
            @Override
            public void onUnknownYear() {
                // Both prefixes become "000000", so the display date starts with it whichever
                // marker is read.
                setJapaneseEraYear("000000");
                setJapaneseEraCalendarLabel("000000");
                japaneseEraCalendarLabel.setValue("isSelectedJapaneseEraCalendar");
            }

            @Override
            public void onResult(String calendarLabel) {
                // Keeps the era year, then runs the western conversion on the same input, so both
                // converters run on success.
                setJapaneseEraYear(calendarLabel);
                convertWesternEra(iCData);
            }

            @Override
            public void onError(ReferenceNumberBInputViewErrorType errorType) {
                // Goes through handleError, so the error is stored for the chatbot replay.
                handleError(errorType);
            }
        });
    }

    public CharSequence getDisplayDate() {
        String yearText = getYearInput().getValue();
        String monthDayText = getMonthDayInput().getValue();
        String japaneseEraCalendarLabel = getJapaneseEraCalendarLabel().getValue();
        // Example: Japanese marker, japaneseEraYear "000000", year "1234" and month-day "0101"
        // give "00000012340101".
        return getCalendarLabel(japaneseEraCalendarLabel) + yearText + monthDayText;
    }

    public LiveData<BirthdayConst.Pattern> getBirthdayPattern() {
        return birthdayPattern;
    }

    /**
     * Exposes the mutable holder, so callers can write into it; the activity observes it to
     * re-check Next.
     */
    public MutableLiveData<String> getYearInput() {
        return yearInput;
    }

    public ReferenceNumberBInputViewErrorType getErrorType() {
        return errorType;
    }

    public MutableLiveData<String> getMonthDayInput() {
        return monthDayInput;
    }

    public LiveData<String> getJapaneseEraCalendarLabel() {
        return japaneseEraCalendarLabel;
    }

    /**
     * Updated only by updateNextButtonState; it starts false.
     */
    public LiveData<Boolean> getConfirmButtonEnabled() {
        return nextButtonEnabled;
    }

    /**
     * Activityからの結果を処理します。
     *
     * @param result ActivityResult
     */
    public void onActivityResult(ActivityResult result) {
        // RESULT_OK passes its data on; codes 2, 4 and 5 go to the matching view calls;
        // RESULT_CANCELED and any other code are ignored, and the screen stays.
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                handleResultIntent(result.getData());
                break;
            case 2:
                getView().finishWithNetworkError();
                break;
            case 4:
                getView().finishWithRetry();
                break;
            case 5:
                getView().openChatbot();
                break;
            default:
                break;
        }
    }

    private void handleResultIntent(Intent data) {
        // An OK result without data is dropped.
        MaybeValue.ofNullable(data)
                .whenPresent(this::dispatchResult);
    }

    private void dispatchResult(Intent data) {
        getView().onActivityResultOk(data);
    }

}
