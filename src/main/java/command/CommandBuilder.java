package command;

/**
 * Failure of the signature grant with the individual number card: the card reader's error code
 * and the signature password tries left.
 */
public class CommandBuilder {
    private final String errorCode;
    /**
     * Signature password tries left, as reported with the error; stored unchecked.
     */
    private final int verifyRemainingCount;

    public CommandBuilder(String errorCode, int verifyRemainingCount) {
        this.errorCode = errorCode;
        this.verifyRemainingCount = verifyRemainingCount;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getVerifyRemainingCount() {
        return verifyRemainingCount;
    }
}
