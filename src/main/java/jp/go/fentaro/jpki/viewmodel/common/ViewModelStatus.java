/*
 * Status object that a ViewModel can publish. The factories pair a ProcessStatus with an error,
 * and only fail() stores one. toEvent wraps the instance in a ConsumableEvent. The message is the
 * only mutable field.
 */
package jp.go.fentaro.jpki.viewmodel.common;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

public class ViewModelStatus {

    /**
     * Package-visible and mutable, unlike the other fields. setMessage returns this so it can
     * chain after a factory, as in success().setMessage(text).
     */
    String message = null;
    private final ProcessStatus status;
    private final UsecaseErrorResponse error;

    private ViewModelStatus(ProcessStatus status, UsecaseErrorResponse error) {
        this.status = status;
        this.error = error;
    }

    public static ViewModelStatus fail(UsecaseErrorResponse errorResponse) {
        return new ViewModelStatus(ProcessStatus.FAIL, errorResponse);
    }

    public static ViewModelStatus loading() {
        return new ViewModelStatus(ProcessStatus.LOADING, null);

    }

    public static ViewModelStatus success() {
        return new ViewModelStatus(ProcessStatus.SUCCESS, null);
    }

    public  ProcessStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Can be non-null only for a status made by fail(); loading() and success() always give null.
     */
    public UsecaseErrorResponse getError() {
        return error;
    }

    public ConsumableEvent<ViewModelStatus> toEvent() {
        return new ConsumableEvent<>(this);
    }

    public ViewModelStatus setMessage(String message) {
        this.message = message;
        return this;
    }

    public enum ProcessStatus {
        SUCCESS, LOADING, FAIL
    }
}
