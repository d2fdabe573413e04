/*
 * Attaches key listeners to a fragment's text fields so that pressing Enter closes the keyboard
 * and moves focus on, and, for fields bound with bindDeleteOrEnterKeys, pressing Delete empties
 * the field. Each bind method installs a lambda that forwards the field's key events to a private
 * handler. The handler consumes only key-down events for the keys it knows and calls moveFocusNext
 * for Enter. moveFocusNext relies on the owner fragment both to close the keyboard and to supply
 * the context for the accessibility service.
 */
package jp.go.fentaro.jpki.ui.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.textfield.TextInputEditText;

public class InputFocusHandler {

    private final JpkiBaseFragment owner;
    private final View fallbackView;

    public InputFocusHandler(JpkiBaseFragment owner, View fallbackView) {
        this.owner = owner;
        this.fallbackView = fallbackView;
    }

    /**
     * With touch exploration on, focus stays on the field itself and a focused event sourced from
     * it is sent. Otherwise the fallback view given at construction takes focus.
     */
    private void moveFocusNext(TextInputEditText target) {
        owner.closeKeyboard();
        AccessibilityManager accessibilityManager = (AccessibilityManager) owner.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isTouchExplorationEnabled()) {
            target.setNextFocusDownId(target.getId());
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
            accessibilityEvent.setEventType(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            accessibilityEvent.setSource(target);
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        } else {
            fallbackView.requestFocus();
        }
    }

    private boolean handleDeleteOrEnterKey(TextInputEditText target, View v, int actionId, KeyEvent event) {
        boolean result = false;
        // The listener's second argument, named actionId, carries the key code. Key-up events and
        // all other keys return false, so they go on to default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_DEL == actionId)) {
            target.setText("");
            result = true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ENTER == actionId)) {
            moveFocusNext(target);
            result = true;
        }
        return result;
    }

    private boolean handleEnterKey(TextInputEditText target, View v, int actionId, KeyEvent event) {
        boolean result = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ENTER == actionId)) {
            moveFocusNext(target);
            result = true;
        }
        return result;
    }

    /**
     * A view holds a single key listener, so if both this and bindEnterKey are called on the same
     * field, only the later binding stays.
     */
    public void bindDeleteOrEnterKeys(TextInputEditText target) {
        target.setOnKeyListener(
                (v, actionId, event) ->
                        handleDeleteOrEnterKey(target, v, actionId, event)
        );
    }

    public void bindEnterKey(TextInputEditText target) {
        target.setOnKeyListener(
                (v, actionId, event) ->
                        handleEnterKey(target, v, actionId, event)
        );
    }
}
