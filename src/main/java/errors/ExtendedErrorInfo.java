package errors;

/**
 * An error code a web API answer may carry beyond the common ones (its code, its English name as
 * the server may send instead, and the message and title resources the app shows for it).
 */
public class ExtendedErrorInfo {
    private final String code;
    private final String english;
    private final int messageId;
    private final int titleId;

    /**
     * Values are kept as given; nothing is checked, so code and english may be null.
     */
    public ExtendedErrorInfo(String code, String english, int messageId, int titleId) {
        this.code = code;
        this.english = english;
        this.messageId = messageId;
        this.titleId = titleId;
    }

    public String getCode() {
        return code;
    }

    public String getEnglish() {
        return english;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getTitleId() {
        return titleId;
    }
}
