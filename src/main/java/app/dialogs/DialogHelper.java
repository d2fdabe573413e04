/*
 * Builds and shows non-cancelable AlertDialogs for the passport screens. Each public method
 * chooses a message and button labels and passes them, with the caller's click listeners, to one
 * of three private builders. The message is a localized string, the caller's text as given, or a
 * format string filled with one or two texts. showDialogWithOneButton and showDialogWithTwoButtons
 * show the dialog first and then recolor its buttons from two color resources, because those
 * buttons exist only once the dialog is shown. showPassportDialog adds an optional title and a
 * negative button only when a negative listener is given, and leaves the theme's button colors in
 * place. No state is kept, so every call creates and shows a new dialog.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import jp.go.fentaro.mpa.R;

/**
 * Only static methods and no fields, so it is used without an instance. setCancelable(false) on
 * every builder means the back key and touches outside cannot close a dialog, and no method
 * returns the dialog it shows. Many positive buttons use the
 * passport_personal_identity_bearer_photo_result_retry_dialog string, called the retry_dialog
 * label below.
 */
public class DialogHelper {


    /**
     * Puts d_name as the one argument into the passport_dialog_format_chatbot format. The positive
     * button gets the retry_dialog label and listener1, the negative button gets the
     * passport_dialog_button_chatbot label and listener2, and both buttons are recolored after
     * show().
     */
    public static void showTwoButtonDialog1(Context context, String d_name, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot), d_name), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener1, context.getString(R.string.passport_dialog_button_chatbot), listener2);
    }

    /**
     * The format and the text placed in it both come from resources, so the message changes only
     * with the app's strings and the device locale. The single button uses the retry_dialog label.
     */
    public static void showOneButtonDialog1(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_photo_not_read), context.getString(R.string.passport_dialog_msg_photo_not_read)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Same composition as showTwoButtonDialog1, with nextButtonAppForeground4 as the format
     * argument. If the format uses %s, a null argument prints as the four letters null, because
     * that is how String.format renders null.
     */
    public static void showTwoButtonDialog2(Context context, String nextButtonAppForeground4, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot), nextButtonAppForeground4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener1, context.getString(R.string.passport_dialog_button_chatbot), listener2);
    }

    /**
     * Shared one-button builder. It sets the message, the positive label and its listener, turns
     * off back-key and outside-touch dismissal, then creates and shows the dialog. A null listener
     * still gives a working button, because AlertDialog dismisses itself after any button tap. The
     * context must be able to host a window, such as an Activity, and like all view work the call
     * belongs on the main thread.
     */
    private static void showDialogWithOneButton(Context context, String message, String buttonText, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .setCancelable(false)
                .create();
        // show() has to come before getButton. AlertDialog builds its button views only when it is
        // first shown, so an earlier getButton returns null and the setTextColor call below would
        // throw a NullPointerException.
        dialog.show();
        // BUTTON_POSITIVE is the slot that setPositiveButton fills, so this is the only button
        // this dialog has.
        Button submitButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // ContextCompat.getColor resolves the color resource through the context into a single
        // ARGB int, using the theme where the platform supports it.
        submitButton.setTextColor(ContextCompat.getColor(context, R.color.passport_dialog_button_text));
        // ColorStateList.valueOf wraps one color for every state, so the tint stays the same while
        // the button is pressed, focused or disabled.
        submitButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.passport_dialog_button_background)));
    }

    /**
     * Same composition as showTwoButtonDialog1, with nextButtonAppForeground2 as the argument.
     * Here the parameters are named listener and listener2, but they still go to the positive and
     * negative slots in that order.
     */
    public static void showTwoButtonDialog3(Context context, String nextButtonAppForeground2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot), nextButtonAppForeground2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Uses the passport_dialog_format_other_error format with nextButtonAppForeground4. The
     * buttons are the retry_dialog label and the chatbot label, and both are recolored by
     * showDialogWithTwoButtons.
     */
    public static void showTwoButtonDialog4(Context context, String nextButtonAppForeground4, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_other_error), nextButtonAppForeground4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills a two-specifier format with two resource texts. Argument order decides placement: with
     * a format such as "%1$s %2$s", the face_photo_not_read text comes first and the
     * face_photo_retry text second.
     */
    public static void showOneButtonDialog2(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_photo_error), context.getString(R.string.passport_dialog_msg_face_photo_not_read), context.getString(R.string.passport_dialog_msg_face_photo_retry)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Uses the passport_dialog_format_chatbot_error format, which is a separate resource from
     * passport_dialog_format_chatbot. The button roles are the same as in the chatbot dialogs:
     * listener goes to the retry_dialog button and listener2 to the chatbot button.
     */
    public static void showTwoButtonDialog5(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForegroundNoService), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills the passport_dialog_format_photo_file format with the face_file_size text.
     * showOneButtonDialog4, 39 and 40 share this format and change only the inner text.
     */
    public static void showOneButtonDialog3(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_photo_file), context.getString(R.string.passport_dialog_msg_face_file_size)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Built the same way as showTwoButtonDialog4, from the other_error format, the caller's text
     * and the retry_dialog and chatbot buttons.
     */
    public static void showTwoButtonDialog6(Context context, String nextButtonAppForeground4, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_other_error), nextButtonAppForeground4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Same photo_file format as showOneButtonDialog3, but the inner text is the sign_file_size
     * string, so only the message body differs.
     */
    public static void showOneButtonDialog4(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_photo_file), context.getString(R.string.passport_dialog_msg_sign_file_size)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Same composition as showTwoButtonDialog5: the chatbot_error format filled with the caller's
     * text, with the retry_dialog and chatbot buttons.
     */
    public static void showTwoButtonDialog7(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForegroundNoService), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Puts purge_policy into passport_dialog_format_one_5. If that format has no specifier,
     * String.format returns it unchanged and purge_policy is ignored.
     */
    public static void showOneButtonDialog5(Context context, String purge_policy, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_5), purge_policy), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Same other_error composition as showTwoButtonDialog4 and 6. The positive button runs
     * listener and the negative button runs listener2.
     */
    public static void showTwoButtonDialog8(Context context, String nextButtonAppForeground4, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_other_error), nextButtonAppForeground4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);
    }

    /**
     * error_sslcons fills the first specifier and error_sslcons2 the second. Swapping them swaps
     * their places in the message, unless the format uses explicit %2$s/%1$s indexes.
     */
    public static void showOneButtonDialog6(Context context, String error_sslcons, String error_sslcons2, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_one_6), error_sslcons, error_sslcons2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Same chatbot_error composition as showTwoButtonDialog5, with
     * nextButtonAppForegroundNoService as the single format argument.
     */
    public static void showTwoButtonDialog9(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForegroundNoService), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * The only two-argument format in this group that uses passport_dialog_format_two_10.
     * exp_running_app_name_certain comes first and explicit_cookies second, with the retry_dialog
     * and chatbot buttons.
     */
    public static void showTwoButtonDialog10(Context context, String exp_running_app_name_certain, String explicit_cookies, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_two_10), exp_running_app_name_certain, explicit_cookies), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * chatbot_error format again, filled with nextButtonAppForeground2. The buttons and recoloring
     * are the same as in the other chatbot_error dialogs.
     */
    public static void showTwoButtonDialog11(Context context, String nextButtonAppForeground2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForeground2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * The button label is android.R.string.ok, the framework's own string, so it follows the
     * system's translation and not an app resource. Fills the chip_detect format with the caller's
     * text.
     */
    public static void showOneButtonDialog7(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chip_detect), nextButtonAppForegroundNoService), context.getString(android.R.string.ok), listener);
    }

    /**
     * Uses passport_dialog_format_other_error_chatbot, which is separate from both the other_error
     * and the chatbot_error formats. The buttons are retry_dialog and chatbot.
     */
    public static void showTwoButtonDialog12(Context context, String nextButtonAppForegroundNoService2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_other_error_chatbot), nextButtonAppForegroundNoService2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);
    }

    /**
     * Same chip_detect format as showOneButtonDialog7, but the inner text is the
     * msg_chip_detect_error resource, so the caller passes only the listener.
     */
    public static void showOneButtonDialog8(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chip_detect), context.getString(R.string.passport_dialog_msg_chip_detect_error)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts temp_ip6_address into passport_dialog_format_one_9. The single framework OK button runs
     * the listener and then closes the dialog.
     */
    public static void showOneButtonDialog9(Context context, String temp_ip6_address, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_9), temp_ip6_address), context.getString(android.R.string.ok), listener);
    }

    /**
     * Same chip_detect composition as showOneButtonDialog7, with the caller's text as the argument
     * and the framework OK label.
     */
    public static void showOneButtonDialog10(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chip_detect), nextButtonAppForegroundNoService), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts temp_invalid_ip6_address into passport_dialog_format_one_11, with a framework OK
     * button. The text is formatted in the default locale.
     */
    public static void showOneButtonDialog11(Context context, String temp_invalid_ip6_address, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_11), temp_invalid_ip6_address), context.getString(android.R.string.ok), listener);
    }

    /**
     * chip_detect format with the certificate_for_user_card_set chip text. showOneButtonDialog14
     * uses the same format with the signature_grant text.
     */
    public static void showOneButtonDialog12(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chip_detect), context.getString(R.string.passport_certificate_for_user_card_set_msg_chip_detect)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts idm into passport_dialog_format_connection. That format is a separate resource from
     * passport_dialog_format_connection_2, which showOneButtonDialog26 and 28 use.
     */
    public static void showOneButtonDialog13(Context context, String idm, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_connection), idm), context.getString(android.R.string.ok), listener);
    }

    /**
     * chip_detect format with the signature_grant_card_set chip text, the counterpart of
     * showOneButtonDialog12.
     */
    public static void showOneButtonDialog14(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chip_detect), context.getString(R.string.passport_signature_grant_card_set_msg_chip_detect)), context.getString(android.R.string.ok), listener);
    }

    /**
     * chatbot_error format with nextButtonAppForegroundNoService4. listener runs on the
     * retry_dialog button and listener2 runs on the chatbot button.
     */
    public static void showTwoButtonDialog13(Context context, String nextButtonAppForegroundNoService4, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForegroundNoService4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills passport_dialog_format_card_issue with the msg_card_issue_error resource.
     * showOneButtonDialog19 and 49 reuse the same format with other inner texts.
     */
    public static void showOneButtonDialog15(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_card_issue), context.getString(R.string.passport_dialog_msg_card_issue_error)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts ble_error_message into the generic passport_dialog_format_error, with the retry_dialog
     * label on the single button instead of OK.
     */
    public static void showOneButtonDialog16(Context context, String ble_error_message, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error), ble_error_message), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Fills passport_dialog_format_communication with a resource text. showOneButtonDialog52 uses
     * the same format with a text from the caller.
     */
    public static void showOneButtonDialog17(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_communication), context.getString(R.string.passport_dialog_msg_communication_error)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Shows autoInterfaceStatusOnCreate as given, without String.format, so a % in it is displayed
     * as written and needs no escaping. The button is the framework OK.
     */
    public static void showOneButtonDialog18(Context context, String autoInterfaceStatusOnCreate, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, autoInterfaceStatusOnCreate, context.getString(android.R.string.ok), listener);
    }

    /**
     * card_issue format with the certificate_for_user_card_set card-issue text and a framework OK
     * button.
     */
    public static void showOneButtonDialog19(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_card_issue), context.getString(R.string.passport_certificate_for_user_card_set_msg_card_issue)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Takes the caller's message as given. The positive button is the framework OK with listener,
     * and the negative button is passport_dialog_button_cancel with listener2; both are recolored.
     */
    public static void showTwoButtonDialog14(Context context, String autoInterfaceStatusOnCreate, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, autoInterfaceStatusOnCreate, context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_cancel), listener2);
    }

    /**
     * Fills passport_dialog_format_nfc_connection with the nfc_connection_retry text.
     * showOneButtonDialog22, 24, 55 and 56 share this format.
     */
    public static void showOneButtonDialog20(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_connection), context.getString(R.string.passport_dialog_msg_nfc_connection_retry)), context.getString(android.R.string.ok), listener);
    }

    /**
     * The message is the msg_basic_four_help resource taken as given, with no format step, and the
     * button is the framework OK.
     */
    public static void showOneButtonDialog21(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, context.getString(R.string.passport_dialog_msg_basic_four_help), context.getString(android.R.string.ok), listener);
    }

    /**
     * nfc_connection format with the nfc_connection_error text, so it differs from
     * showOneButtonDialog20 only in the inner text.
     */
    public static void showOneButtonDialog22(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_connection), context.getString(R.string.passport_dialog_msg_nfc_connection_error)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Plain resource message msg_user_cert_pin_help with no format step, and a framework OK
     * button.
     */
    public static void showOneButtonDialog23(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, context.getString(R.string.passport_dialog_msg_user_cert_pin_help), context.getString(android.R.string.ok), listener);
    }

    /**
     * nfc_connection format with the certificate_for_user_card_set nfc text and a framework OK
     * button.
     */
    public static void showOneButtonDialog24(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_connection), context.getString(R.string.passport_certificate_for_user_card_set_msg_nfc_connection)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Plain resource message msg_signature_password_help with no format step, and a framework OK
     * button.
     */
    public static void showOneButtonDialog25(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, context.getString(R.string.passport_dialog_msg_signature_password_help), context.getString(android.R.string.ok), listener);
    }

    /**
     * Fills passport_dialog_format_connection_2 with the certificate_for_user_card_set connection
     * text. showOneButtonDialog28 uses the signature_grant text in the same format.
     */
    public static void showOneButtonDialog26(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_connection_2), context.getString(R.string.passport_certificate_for_user_card_set_msg_connection)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Fills passport_dialog_format_password_trials with msg_password_trials. showOneButtonDialog30
     * uses the same format with the certificate text.
     */
    public static void showOneButtonDialog27(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_password_trials), context.getString(R.string.passport_dialog_msg_password_trials)), context.getString(android.R.string.ok), listener);
    }

    /**
     * connection_2 format with the signature_grant_card_set connection text, the counterpart of
     * showOneButtonDialog26.
     */
    public static void showOneButtonDialog28(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_connection_2), context.getString(R.string.passport_signature_grant_card_set_msg_connection)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts err_skb_client_read_fail into passport_dialog_format_one_29, with a framework OK
     * button.
     */
    public static void showOneButtonDialog29(Context context, String err_skb_client_read_fail, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_29), err_skb_client_read_fail), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts nextButtonAppForegroundNoService3 into passport_dialog_format_two_15, with the
     * retry_dialog positive button and the chatbot negative button.
     */
    public static void showTwoButtonDialog15(Context context, String nextButtonAppForegroundNoService3, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_two_15), nextButtonAppForegroundNoService3), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);
    }

    /**
     * password_trials format with the certificate_for_user_card_set trials text and a framework OK
     * button.
     */
    public static void showOneButtonDialog30(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_password_trials), context.getString(R.string.passport_certificate_for_user_card_set_msg_password_trials)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Here the second listener parameter is named listener1 and goes to the negative chatbot slot.
     * In showTwoButtonDialog1 the parameter named listener1 is the positive one, so check the slot
     * and not the name.
     */
    public static void showTwoButtonDialog16(Context context, String cb_message1, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener1) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_two_16), cb_message1), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener1);

    }

    /**
     * Fills passport_dialog_format_password_last_trial with msg_password_last_trial. This format
     * is a separate resource from passport_dialog_format_last_trial, which showOneButtonDialog32
     * and 35 use.
     */
    public static void showOneButtonDialog31(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_password_last_trial), context.getString(R.string.passport_dialog_msg_password_last_trial)), context.getString(android.R.string.ok), listener);
    }

    /**
     * A two-argument format, passport_dialog_format_two_18. skbCardNotRegisteredMessage fills the
     * first specifier and nextButtonAppForegroundNoService5 the second, with the retry_dialog and
     * chatbot buttons.
     */
    public static void showTwoButtonDialog18(Context context, String skbCardNotRegisteredMessage, String nextButtonAppForegroundNoService5, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_two_18), skbCardNotRegisteredMessage, nextButtonAppForegroundNoService5), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills passport_dialog_format_last_trial with msg_password_last_trial_2 and shows a framework
     * OK button.
     */
    public static void showOneButtonDialog32(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_last_trial), context.getString(R.string.passport_dialog_msg_password_last_trial_2)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Uses passport_dialog_format_two_19 with skbCardNotRegisteredMessage first.
     * showTwoButtonDialog21 uses the same format and argument order.
     */
    public static void showTwoButtonDialog19(Context context, String skbCardNotRegisteredMessage, String nextButtonAppForegroundNoService2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_two_19), skbCardNotRegisteredMessage, nextButtonAppForegroundNoService2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * The format is looked up by a plain int id, not an R field. getString throws
     * Resources.NotFoundException if no string resource has that id in the running build.
     */
    public static void showOneButtonDialog33(Context context, String request_reason, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(2131888036), request_reason), context.getString(android.R.string.ok), listener);
    }

    /**
     * Delegates to String.format with the default locale, so locale-sensitive conversions follow
     * the device setting. A null format throws NullPointerException, and a format that needs a
     * second argument throws MissingFormatArgumentException. A format with no specifier comes back
     * unchanged. Example: "Error: %s" with "timeout" gives "Error: timeout".
     */
    private static String formatWithOneArg(String error_a, String skb_server_name4) {
        return String.format(error_a, skb_server_name4);
    }

    /**
     * Fills passport_dialog_format_password_last_trial_code with the caller's text, and shows a
     * framework OK button instead of the retry_dialog label.
     */
    public static void showOneButtonDialog34(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_password_last_trial_code), nextButtonAppForegroundNoService), context.getString(android.R.string.ok), listener);
    }

    /**
     * Same last_trial format as showOneButtonDialog32, with the signature_grant_card_set
     * last-trial text.
     */
    public static void showOneButtonDialog35(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_last_trial), context.getString(R.string.passport_signature_grant_card_set_msg_last_trial)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Like formatWithOneArg with two values in order: s fills the first %s and skb_dir_name4 the
     * second, unless explicit %1$s/%2$s indexes say otherwise. Example: "%1$s (%2$s)" with "A" and
     * "B" gives "A (B)". A format with only one specifier drops the second value without an error.
     */
    private static String formatWithTwoArgs(String skb_client_upload_success, String s, String skb_dir_name4) {
        return String.format(skb_client_upload_success, s, skb_dir_name4);
    }

    /**
     * Uses passport_dialog_format_two_20 with two caller texts in order, a retry_dialog positive
     * button and a chatbot negative button.
     */
    public static void showTwoButtonDialog20(Context context, String skbCardNotRegisteredMessage, String nextButtonAppForegroundNoService3, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_two_20), skbCardNotRegisteredMessage, nextButtonAppForegroundNoService3), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills passport_dialog_format_one_77 with msg_lock_3 and shows a framework OK button. It is
     * separate from the lock and lock_2 formats.
     */
    public static void showOneButtonDialog77(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_77), context.getString(R.string.passport_dialog_msg_lock_3)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts log_error_message first and err_bluetooth_connect_fail_2 second into
     * passport_dialog_format_one_36, with the retry_dialog label on the single button.
     */
    public static void showOneButtonDialog36(Context context, String log_error_message, String err_bluetooth_connect_fail_2, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_one_36), log_error_message, err_bluetooth_connect_fail_2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Uses the same two_19 format and argument order as showTwoButtonDialog19. The only change is
     * which caller text fills the second specifier.
     */
    public static void showTwoButtonDialog21(Context context, String skbCardNotRegisteredMessage, String nextButtonAppForegroundNoService4, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_two_19), skbCardNotRegisteredMessage, nextButtonAppForegroundNoService4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * chatbot_error format with nextButtonAppForeground5. The buttons are retry_dialog (listener)
     * and chatbot (listener2).
     */
    public static void showTwoButtonDialog22(Context context, String nextButtonAppForeground5, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForeground5), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);
    }

    /**
     * Shows the msg_basic_four_confirm resource as given. OK runs listener, and
     * passport_dialog_button_do_not_show_again runs listener2. Anything that stops the dialog from
     * appearing again is up to listener2.
     */
    public static void showTwoButtonDialog23(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_basic_four_confirm), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_do_not_show_again), listener2);
    }

    /**
     * over_the_year_port_name_number fills the first specifier of passport_dialog_format_one_37
     * and nextButtonAppForegroundNoService2 the second. The button carries the retry_dialog label.
     */
    public static void showOneButtonDialog37(Context context, String over_the_year_port_name_number, String nextButtonAppForegroundNoService2, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_one_37), over_the_year_port_name_number, nextButtonAppForegroundNoService2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * chatbot_error format with nextButtonAppForeground, built the same way as the other
     * chatbot_error dialogs.
     */
    public static void showTwoButtonDialog24(Context context, String nextButtonAppForeground, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForeground), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Same message and buttons as showTwoButtonDialog23: basic_four_confirm with OK and
     * do_not_show_again.
     */
    public static void showTwoButtonDialog25(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_basic_four_confirm), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_do_not_show_again), listener2);
    }

    /**
     * Fills passport_dialog_format_reauth with msg_reauth, with the retry_dialog label on the
     * single button.
     */
    public static void showOneButtonDialog38(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_reauth), context.getString(R.string.passport_dialog_msg_reauth)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * photo_file format with the sign_not_file text, shown with the retry_dialog label like
     * showOneButtonDialog3.
     */
    public static void showOneButtonDialog39(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_photo_file), context.getString(R.string.passport_dialog_msg_sign_not_file)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Same basic_four_confirm dialog as showTwoButtonDialog23 and 25. Which listener handles which
     * choice is decided by the caller.
     */
    public static void showTwoButtonDialog26(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_basic_four_confirm), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_do_not_show_again), listener2);
    }

    /**
     * Puts nextButtonAppForegroundNoService2 into passport_dialog_format_two_27, with the
     * retry_dialog and chatbot buttons.
     */
    public static void showTwoButtonDialog27(Context context, String nextButtonAppForegroundNoService2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_two_27), nextButtonAppForegroundNoService2), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * photo_file format with the sign_resize_error text and the retry_dialog label.
     */
    public static void showOneButtonDialog40(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_photo_file), context.getString(R.string.passport_dialog_msg_sign_resize_error)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Same basic_four_confirm dialog with OK and do_not_show_again buttons. Both buttons get the
     * shared text and background colors.
     */
    public static void showTwoButtonDialog28(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_basic_four_confirm), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_do_not_show_again), listener2);

    }

    /**
     * chatbot_error format with nextButtonAppForegroundNoService as the one argument.
     */
    public static void showTwoButtonDialog29(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForegroundNoService), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills passport_dialog_format_pixel_size with the face pixel-size text. showOneButtonDialog43
     * uses the sign pixel-size text in the same format.
     */
    public static void showOneButtonDialog41(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_pixel_size), context.getString(R.string.passport_dialog_msg_face_pixel_size)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Puts nextButtonAppForegroundNoService into passport_dialog_format_two_30, with the
     * retry_dialog and chatbot buttons.
     */
    public static void showTwoButtonDialog30(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_two_30), nextButtonAppForegroundNoService), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Generic passport_dialog_format_error with temp_ip_address and the retry_dialog label.
     */
    public static void showOneButtonDialog42(Context context, String temp_ip_address, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error), temp_ip_address), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * pixel_size format with the sign pixel-size text, the counterpart of showOneButtonDialog41.
     */
    public static void showOneButtonDialog43(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_pixel_size), context.getString(R.string.passport_dialog_msg_sign_pixel_size)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Fills passport_dialog_format_browser with msg_browser_failed and shows the retry_dialog
     * label.
     */
    public static void showOneButtonDialog44(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_browser), context.getString(R.string.passport_dialog_msg_browser_failed)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Puts access_failed into passport_dialog_format_unknown, with the retry_dialog label on the
     * single button.
     */
    public static void showOneButtonDialog45(Context context, String access_failed, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_unknown), access_failed), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Shows msg_mrz_cancel as given. OK runs listener and passport_dialog_button_cancel_2 runs
     * listener2. cancel_2 is a separate resource from passport_dialog_button_cancel.
     */
    public static void showTwoButtonDialog31(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_mrz_cancel), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_cancel_2), listener2);

    }

    /**
     * Puts the caller's text into passport_dialog_format_notice, with the retry_dialog label.
     */
    public static void showOneButtonDialog46(Context context, String nextButtonAppForegroundNoService, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_notice), nextButtonAppForegroundNoService), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Puts login_email into passport_dialog_format_one_47, with the retry_dialog label.
     */
    public static void showOneButtonDialog47(Context context, String login_email, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_47), login_email), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Shows msg_cancel_confirm as given, with OK (listener) and cancel_2 (listener2), both
     * recolored after show().
     */
    public static void showTwoButtonDialog32(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_cancel_confirm), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_cancel_2), listener2);

    }

    /**
     * Generic error format filled with the photo_shoot camera-launch text, with the retry_dialog
     * label. showOneButtonDialog54 does the same for the sign camera.
     */
    public static void showOneButtonDialog48(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error), context.getString(R.string.passport_photo_shoot_camera_launch_error)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * card_issue format with the caller's purge_policy text and a framework OK button.
     */
    public static void showOneButtonDialog49(Context context, String purge_policy, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_card_issue), purge_policy), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts log_error_message into passport_dialog_format_one_50, with the retry_dialog label.
     */
    public static void showOneButtonDialog50(Context context, String log_error_message, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_50), log_error_message), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Generic error format with nextButtonAppForeground and the retry_dialog label, built the same
     * way as showOneButtonDialog42.
     */
    public static void showOneButtonDialog51(Context context, String nextButtonAppForeground, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error), nextButtonAppForeground), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * communication format with the caller's loadImageError text and a framework OK button.
     */
    public static void showOneButtonDialog52(Context context, String loadImageError, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_communication), loadImageError), context.getString(android.R.string.ok), listener);
    }

    /**
     * Same two-specifier photo_error format as showOneButtonDialog2, with the sign-photo texts:
     * not_read first, retry second.
     */
    public static void showOneButtonDialog53(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithTwoArgs(context.getString(R.string.passport_dialog_format_photo_error), context.getString(R.string.passport_dialog_msg_sign_photo_not_read), context.getString(R.string.passport_dialog_msg_sign_photo_retry)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Generic error format with the sign camera-launch text and the retry_dialog label.
     */
    public static void showOneButtonDialog54(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error), context.getString(R.string.passport_sign_photo_shoot_camera_launch_error)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * nfc_connection format with the caller's last_request_utc text and a framework OK button.
     */
    public static void showOneButtonDialog55(Context context, String last_request_utc, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_connection), last_request_utc), context.getString(android.R.string.ok), listener);
    }

    /**
     * Uses passport_dialog_format_error_chatbot with the caller's text, plus the retry_dialog and
     * chatbot buttons. showTwoButtonDialog36 and 37 share this composition.
     */
    public static void showTwoButtonDialog33(Context context, String nextButtonAppForegroundNoService6, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error_chatbot), nextButtonAppForegroundNoService6), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * The roles are swapped compared with the chatbot dialogs. The positive button is
     * passport_dialog_button_open_settings, and the retry_dialog label moves to the negative slot
     * with listener2.
     */
    public static void showTwoButtonDialog34(Context context, String nextButtonAppForegroundNoService3, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_two_34), nextButtonAppForegroundNoService3), context.getString(R.string.passport_dialog_button_open_settings), listener, context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener2);

    }

    /**
     * nfc_connection format with nextButtonAppForegroundNoService2 and a framework OK button.
     */
    public static void showOneButtonDialog56(Context context, String nextButtonAppForegroundNoService2, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_connection), nextButtonAppForegroundNoService2), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts can_not_open_message into passport_dialog_format_temporary_file, with the retry_dialog
     * and chatbot buttons. showTwoButtonDialog38 matches it.
     */
    public static void showTwoButtonDialog35(Context context, String can_not_open_message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_temporary_file), can_not_open_message), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills passport_dialog_format_device with msg_device_error. showOneButtonDialog59 and 63 use
     * the same format.
     */
    public static void showOneButtonDialog57(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_device), context.getString(R.string.passport_dialog_msg_device_error)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Fills passport_dialog_format_lock with msg_card_locked, with a framework OK button.
     */
    public static void showOneButtonDialog58(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_lock), context.getString(R.string.passport_dialog_msg_card_locked)), context.getString(android.R.string.ok), listener);
    }

    /**
     * error_chatbot composition, the same as showTwoButtonDialog33.
     */
    public static void showTwoButtonDialog36(Context context, String nextButtonAppForegroundNoService3, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error_chatbot), nextButtonAppForegroundNoService3), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * device format with the caller's text and a framework OK button.
     */
    public static void showOneButtonDialog59(Context context, String nextButtonAppForegroundNoService3, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_device), nextButtonAppForegroundNoService3), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts exception_message into passport_dialog_format_one_60. If the exception text is null and
     * the format uses %s, the message shows null.
     */
    public static void showOneButtonDialog60(Context context, String exception_message, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_60), exception_message), context.getString(android.R.string.ok), listener);
    }

    /**
     * error_chatbot composition again, with nextButtonAppForegroundNoService3.
     */
    public static void showTwoButtonDialog37(Context context, String nextButtonAppForegroundNoService3, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_error_chatbot), nextButtonAppForegroundNoService3), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Fills passport_dialog_format_command with the caller's text. showOneButtonDialog69 uses the
     * same format with a resource text.
     */
    public static void showOneButtonDialog61(Context context, String nextButtonAppForeground, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_command), nextButtonAppForeground), context.getString(android.R.string.ok), listener);
    }

    /**
     * lock format with the certificate_for_user_card_set lock text, the counterpart of
     * showOneButtonDialog58.
     */
    public static void showOneButtonDialog62(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_lock), context.getString(R.string.passport_certificate_for_user_card_set_msg_lock)), context.getString(android.R.string.ok), listener);
    }

    /**
     * temporary_file composition, the same as showTwoButtonDialog35.
     */
    public static void showTwoButtonDialog38(Context context, String can_not_open_message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_temporary_file), can_not_open_message), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * device format with the certificate_for_user_card_set device text and a framework OK button.
     */
    public static void showOneButtonDialog63(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_device), context.getString(R.string.passport_certificate_for_user_card_set_msg_device)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Uses passport_dialog_format_lock_2, not lock, with the signature_grant_card_set lock text.
     */
    public static void showOneButtonDialog64(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_lock_2), context.getString(R.string.passport_signature_grant_card_set_msg_lock)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Fills passport_dialog_format_complete with msg_complete. Even this message uses the
     * retry_dialog label on its button.
     */
    public static void showOneButtonDialog65(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_complete), context.getString(R.string.passport_dialog_msg_complete)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Fills passport_dialog_format_command_2 with the signature_grant command text.
     * showOneButtonDialog71 is its certificate counterpart.
     */
    public static void showOneButtonDialog66(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_command_2), context.getString(R.string.passport_signature_grant_card_set_msg_command)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts skb_server_name into passport_dialog_format_nfc_mode. showOneButtonDialog70, 72, 73 and
     * 75 share this format.
     */
    public static void showOneButtonDialog67(Context context, String skb_server_name, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_mode), skb_server_name), context.getString(android.R.string.ok), listener);
    }

    /**
     * Puts temp_tcp_address into passport_dialog_format_one_68, with the retry_dialog label.
     */
    public static void showOneButtonDialog68(Context context, String temp_tcp_address, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_one_68), temp_tcp_address), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * command format with msg_command_error and a framework OK button.
     */
    public static void showOneButtonDialog69(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_command), context.getString(R.string.passport_dialog_msg_command_error)), context.getString(android.R.string.ok), listener);
    }

    /**
     * nfc_mode format with msg_nfc_mode and a framework OK button.
     */
    public static void showOneButtonDialog70(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_mode), context.getString(R.string.passport_dialog_msg_nfc_mode)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Shared two-button builder. buttonText1 and listener1 take the positive slot, buttonText2 and
     * listener2 the negative slot. Either listener may be null, and that button then only closes
     * the dialog. The dialog cannot be cancelled, so the user leaves it only through one of these
     * two buttons.
     */
    private static void showDialogWithTwoButtons(Context context, String message, String buttonText1, DialogInterface.OnClickListener listener1, String buttonText2, DialogInterface.OnClickListener listener2) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText1, listener1)
                .setNegativeButton(buttonText2, listener2)
                .setCancelable(false)
                .create();
        // Both button lookups below depend on the dialog already being shown, since getButton
        // returns null until then.
        dialog.show();
        Button submitButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submitButton.setTextColor(ContextCompat.getColor(context, R.color.passport_dialog_button_text));
        submitButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.passport_dialog_button_background)));
        // BUTTON_NEGATIVE matches setNegativeButton above, so this is buttonText2's button, even
        // when its label is not a cancel text.
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Both buttons get the same text and background colors, so they are told apart only by
        // label and by the position the dialog theme gives each slot.
        cancelButton.setTextColor(ContextCompat.getColor(context, R.color.passport_dialog_button_text));
        cancelButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.passport_dialog_button_background)));
    }

    /**
     * command_2 format with the certificate_for_user_card_set command text and a framework OK
     * button.
     */
    public static void showOneButtonDialog71(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_command_2), context.getString(R.string.passport_certificate_for_user_card_set_msg_command)), context.getString(android.R.string.ok), listener);
    }

    /**
     * nfc_mode format with the caller's error_bluetooth_scan_port_parsing text.
     */
    public static void showOneButtonDialog72(Context context, String error_bluetooth_scan_port_parsing, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_mode), error_bluetooth_scan_port_parsing), context.getString(android.R.string.ok), listener);
    }

    /**
     * Shows msg_back with the framework OK and passport_dialog_button_cancel.
     * showCloseConfirmDialog shows the same message but with the passport_dialog_ok and
     * passport_dialog_cancel labels.
     */
    public static void showTwoButtonDialog39(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_back), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_cancel), listener2);

    }

    /**
     * Puts http_reset_cause_code into passport_dialog_format_two_40. The positive label is
     * passport_dialog_button_send and the negative label is cancel_2.
     */
    public static void showTwoButtonDialog40(Context context, String http_reset_cause_code, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_two_40), http_reset_cause_code), context.getString(R.string.passport_dialog_button_send), listener, context.getString(R.string.passport_dialog_button_cancel_2), listener2);

    }

    /**
     * nfc_mode format with the certificate_for_user_card_set nfc-mode text.
     */
    public static void showOneButtonDialog73(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_mode), context.getString(R.string.passport_certificate_for_user_card_set_msg_nfc_mode)), context.getString(android.R.string.ok), listener);
    }

    /**
     * Shows msg_storage_permission as given, with the retry_dialog label on its single button.
     */
    public static void showOneButtonDialog74(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, context.getString(R.string.passport_dialog_msg_storage_permission), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    /**
     * Like showTwoButtonDialog34: open_settings is positive and retry_dialog is negative, with the
     * two_41 format.
     */
    public static void showTwoButtonDialog41(Context context, String nextButtonAppForeground2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_two_41), nextButtonAppForeground2), context.getString(R.string.passport_dialog_button_open_settings), listener, context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener2);

    }

    /**
     * nfc_mode format with the signature_grant_card_set nfc-mode text.
     */
    public static void showOneButtonDialog75(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_nfc_mode), context.getString(R.string.passport_signature_grant_card_set_msg_nfc_mode)), context.getString(android.R.string.ok), listener);
    }

    /**
     * chatbot format composition, the same as showTwoButtonDialog1, with nextButtonAppForeground4.
     */
    public static void showTwoButtonDialog42(Context context, String nextButtonAppForeground4, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot), nextButtonAppForeground4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * Shows msg_undo_confirm as given, with the framework OK (listener) and
     * passport_dialog_button_cancel (listener2).
     */
    public static void showTwoButtonDialog43(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, context.getString(R.string.passport_dialog_msg_undo_confirm), context.getString(android.R.string.ok), listener, context.getString(R.string.passport_dialog_button_cancel), listener2);

    }

    /**
     * chatbot format with nextButtonAppForeground, with the retry_dialog and chatbot buttons.
     */
    public static void showTwoButtonDialog44(Context context, String nextButtonAppForeground, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot), nextButtonAppForeground), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * chatbot_error format with nextButtonAppForeground3.
     */
    public static void showTwoButtonDialog45(Context context, String nextButtonAppForeground3, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot_error), nextButtonAppForeground3), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * chatbot format composition again, the same as showTwoButtonDialog42.
     */
    public static void showTwoButtonDialog46(Context context, String nextButtonAppForeground4, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        showDialogWithTwoButtons(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_chatbot), nextButtonAppForeground4), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener, context.getString(R.string.passport_dialog_button_chatbot), listener2);

    }

    /**
     * photo_not_read format, the same as showOneButtonDialog1, but filled with the face_not_file
     * text.
     */
    public static void showOneButtonDialog76(Context context, DialogInterface.OnClickListener listener) {
        showDialogWithOneButton(context, formatWithOneArg(context.getString(R.string.passport_dialog_format_photo_not_read), context.getString(R.string.passport_dialog_msg_face_not_file)), context.getString(R.string.passport_personal_identity_bearer_photo_result_retry_dialog), listener);
    }

    // Dialogs of the passport screens: a message (and a title where two texts are given) with one
    // button, or two where two listeners are given (the second one opens the chatbot where the
    // method says so, else it cancels).

    public static void showAbortErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // With no title and no negative listener, showPassportDialog builds a single
        // passport_dialog_ok button. Unlike the helpers above, its colors are not changed.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showAccessKeyExpiredErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1) {
        // text1 becomes the title because it is non-null, and text2 is the body. There is no
        // second button.
        showPassportDialog(context, text1, text2, listener1, null, false);
    }

    public static void showAlertDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // One button, no title. It is built the same way as showAbortErrorDialog.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showCancelDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // One button with the passport_dialog_ok label. The negative slot stays empty because no
        // second listener is passed.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showCardReadErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Context.getString with a format argument substitutes text1 into the card_read string.
        // The formatting happens here, before showPassportDialog sees the message.
        showPassportDialog(context, null, context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_format_card_read, text1), listener1, null, false);
    }

    public static void showChatbotDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // With both listeners and chatbot set to true, the negative button is labelled
        // passport_dialog_chatbot. Only the label depends on the flag; listener2 decides what
        // happens on tap.
        showPassportDialog(context, null, text1, listener1, listener2, true);
    }

    public static void showChatbotErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // chatbot is true but the negative listener is null, so no negative button is added and
        // the flag has no effect. Only the OK button is shown.
        showPassportDialog(context, null, text1, listener1, null, true);
    }

    public static void showChatbotErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Two-listener overload: listener2 goes to the button labelled passport_dialog_chatbot.
        showPassportDialog(context, null, text1, listener1, listener2, true);
    }

    public static void showCheckDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showChoiceDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // text1 is the title and text2 the body. listener2 gets a button labelled
        // passport_dialog_cancel, because chatbot is false.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showCloseConfirmDialog(Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Goes through showDialogWithTwoButtons instead of showPassportDialog, so both buttons are
        // recolored. Its labels are the passport_dialog_ok and passport_dialog_cancel resources.
        showDialogWithTwoButtons(context, context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_msg_back), context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_ok), listener1, context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_cancel), listener2);
    }

    public static void showCommandExecutionErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showConfirmDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and passport_dialog_cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showConfirmNavigateDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled dialog with OK and passport_dialog_cancel buttons. The layout is the same as
        // showChoiceDialog.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showConfirmRetryDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled OK/cancel dialog. Whether a retry happens depends only on the listener the caller
        // passes.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showDetectionTimeoutDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showEraUnknownDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and passport_dialog_cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showErrorAlertDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showErrorMessageDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showErrorWithChatbotDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Untitled dialog whose second button is labelled passport_dialog_chatbot.
        showPassportDialog(context, null, text1, listener1, listener2, true);
    }

    public static void showErrorWithChatbotDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled overload: text1 is the title, text2 the body, and the second button has the
        // chatbot label.
        showPassportDialog(context, text1, text2, listener1, listener2, true);
    }

    public static void showErrorWithRetryDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Despite the name, only one OK button is built, because no second listener is passed.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showExitConfirmDialog(Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Like showCloseConfirmDialog, it uses the recoloring two-button helper, but the message
        // is passport_card_surface_a_p_card_set_cancel_dialog.
        showDialogWithTwoButtons(context, context.getString(jp.go.fentaro.mpa.R.string.passport_card_surface_a_p_card_set_cancel_dialog), context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_ok), listener1, context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_cancel), listener2);
    }

    public static void showExpiredErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1) {
        // Titled single-button dialog: text1 is the title and text2 the body.
        showPassportDialog(context, text1, text2, listener1, null, false);
    }

    public static void showFatalErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showFinishConfirmDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showGeneralErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // One-listener overload: single OK button.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showGeneralErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Two-listener overload: adds a passport_dialog_cancel button for listener2.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showGuideConfirmDialog(Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // The body is the passport_dialog_confirm_message resource, so the caller supplies only
        // the two listeners.
        showPassportDialog(context, null, context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_confirm_message), listener1, listener2, false);
    }

    public static void showHttpErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled dialog with OK and passport_dialog_cancel buttons.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showHttpRetryErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1) {
        // Titled dialog with a single OK button.
        showPassportDialog(context, text1, text2, listener1, null, false);
    }

    public static void showIcChipCommunicationErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showIcChipConnectionErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showIcChipErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showIllegalPassportErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showInfoMessageDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showIntErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled OK/cancel dialog.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showInvalidAccessKeyErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled OK/cancel dialog.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showInvalidRequestDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled OK/cancel dialog.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showInvalidRequestErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled OK/cancel dialog, the same layout as showInvalidRequestDialog.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showMappingFailureDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showMessageDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // One-text overload: untitled single-button dialog.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showMessageDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1) {
        // Two-text overload: text1 becomes the title.
        showPassportDialog(context, text1, text2, listener1, null, false);
    }

    public static void showMrzInvalidErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showNfcSettingErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showNoticeDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showOneButtonDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button with the passport_dialog_ok label, unlike the showOneButtonDialogN
        // methods, which use other labels.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showOtherHttpErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled OK/cancel dialog.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showPersonalIdentityConfirmDialog(Context context, DialogInterface.OnClickListener listener1, String text1) {
        // Here the listener comes before the text in the parameter list. Inside, text1 is still
        // the body of an untitled single-button dialog.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showQrReuseErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showReadErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1) {
        // Titled dialog with a single OK button.
        showPassportDialog(context, text1, text2, listener1, null, false);
    }

    public static void showReadRetryDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showRefreshDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showRetryChatbotDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled dialog whose second button is labelled passport_dialog_chatbot.
        showPassportDialog(context, text1, text2, listener1, listener2, true);
    }

    public static void showRetryDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and passport_dialog_cancel buttons. The chatbot flag is false.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showRetryOrChatbotDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Untitled dialog with OK and a button labelled passport_dialog_chatbot.
        showPassportDialog(context, null, text1, listener1, listener2, true);
    }

    public static void showRetryOrChatbotMessageDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // chatbot is true, but with no second listener only the OK button appears.
        showPassportDialog(context, null, text1, listener1, null, true);
    }

    public static void showReuseErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showSaveErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showServiceUnavailableDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1) {
        // Titled dialog with a single OK button.
        showPassportDialog(context, text1, text2, listener1, null, false);
    }

    public static void showSignErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled OK/cancel dialog.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showStorageErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // OK and cancel buttons, no title.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showSystemErrorDialog(Context context, String text1, DialogInterface.OnClickListener listener1) {
        // Single OK button, no title.
        showPassportDialog(context, null, text1, listener1, null, false);
    }

    public static void showTitledTwoButtonDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Titled dialog with OK and cancel buttons.
        showPassportDialog(context, text1, text2, listener1, listener2, false);
    }

    public static void showTrialsWarningDialog(Context context, DialogInterface.OnClickListener listener1) {
        // The body is the signature_grant_card_set password-trials resource, shown as given with a
        // single OK button.
        showPassportDialog(context, null, context.getString(jp.go.fentaro.mpa.R.string.passport_signature_grant_card_set_msg_password_trials), listener1, null, false);
    }

    public static void showTwoButtonDialog(Context context, String text1, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Untitled OK/cancel dialog, with listener2 on the cancel button.
        showPassportDialog(context, null, text1, listener1, listener2, false);
    }

    public static void showVersionErrorDialog(Context context, String text1, String text2, DialogInterface.OnClickListener listener1) {
        // Titled dialog with a single OK button.
        showPassportDialog(context, text1, text2, listener1, null, false);
    }

    /**
     * Builder used by all the named dialogs. The positive label is always passport_dialog_ok. A
     * non-null title adds a title. A non-null negative listener adds a second button, labelled
     * passport_dialog_chatbot when chatbot is true and passport_dialog_cancel otherwise. Example:
     * title null, negative set, chatbot false gives an untitled OK/cancel dialog. The buttons keep
     * the theme colors.
     */
    private static void showPassportDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener positive,
                                           DialogInterface.OnClickListener negative, boolean chatbot) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(jp.go.fentaro.mpa.R.string.passport_dialog_ok), positive)
                .setCancelable(false);
        // A null title leaves the dialog without a title area, so the one-text methods show only
        // their message.
        if (title != null) {
            builder.setTitle(title);
        }
        // The negative listener doubles as the switch for the second button. Passing null drops
        // the button, and with it any use of the chatbot flag.
        if (negative != null) {
            builder.setNegativeButton(context.getString(chatbot
                    ? jp.go.fentaro.mpa.R.string.passport_dialog_chatbot
                    : jp.go.fentaro.mpa.R.string.passport_dialog_cancel), negative);
        }
        // Builder.show() creates and shows the dialog in one call. Since its buttons are never
        // looked up, nothing here depends on the show-before-getButton order.
        builder.show();
    }
}
