/*
 * Maps each application error, and a few non-error outcomes, to the Android string resources and
 * the button setup used to show it in a dialog. Every constant holds eight fixed values: a string
 * id for its code label, a string id for its message, how the message takes arguments and how
 * many, and two buttons, each given as a label id and a UiRequestCode action. Callers pick a
 * constant and read these values through getters. Only getErrorCodeString turns an id into text,
 * using the Context from ApplicationState. A 0 in an id slot marks a row that has no such string,
 * and isLimitationsMessege picks out the rows whose message is one of three usage_restricted
 * strings.
 */
package jp.go.fentaro.jpki.constants;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * Each constant is an immutable record built once when the class loads. Declaration order sets
 * ordinal() and the order of values(), so inserting a row in the middle shifts the ordinal of
 * every row after it. Java requires constant names to be unique. Nothing here stops two rows from
 * sharing a message or button resource, and many rows do share them. Changing the text of a shared
 * resource therefore changes every row that points at it.
 */
public enum ErrorCodeMessage {
    /**
     * The arguments follow the constructor order: code label id, message id, argument type,
     * argument count, first button label id, second button label id, first button action, second
     * button action. In this row the server-status message takes CUSTOM_ARGS with a count of 2.
     * The close button keeps NO_DECIDED, and the second button, labelled ext_error_button_chatbot,
     * is bound to OPEN_CHATBOT. EA0022_0005, EA0022_0066 and EA0023_0094 repeat this layout
     * exactly.
     */
    EA0022_0001(R.string.error_code_ea0022_0001, R.string.jpki_error_message_server_status, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * A row with one button passes 0 as the second label id and NONE as the second action, as this
     * one does. Android never issues 0 as a resource id, and Context.getString(0) throws
     * Resources.NotFoundException. Any code that reads getButton2NameResId therefore has to test
     * for 0 before it resolves or shows a second button.
     */
    EA0022_0002(R.string.error_code_ea0022_0002, R.string.ext_error_message_server, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0022_0003 and EA0022_0007 are the rows here that put RETRY on the first button, labelled
     * jpki_error_button_retry. Their second button, jpki_error_button_cancel, has NO_DECIDED, the
     * value most rows give their close button. Both rows use ONLY_ERROR_CODE with a count of 1 for
     * the jpki_error_message_connection_retry text.
     */
    EA0022_0003(R.string.error_code_ea0022_0003, R.string.jpki_error_message_connection_retry, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_retry, R.string.jpki_error_button_cancel, UiRequestCode.RETRY, UiRequestCode.NO_DECIDED),
    /**
     * jpki_error_message_timeout with ONLY_ERROR_CODE, a count of 1 and a single close button is
     * reused by EA0022_0008, EA0022_0070, EA0022_0091, EA0022_0327, EA0522_0255, EA0522_0265,
     * EA0822_0152 and EA0822_0164. Editing that one resource changes the text of all nine rows.
     */
    EA0022_0004(R.string.error_code_ea0022_0004, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0005(R.string.error_code_ea0022_0005, R.string.jpki_error_message_server_status, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * This row takes its code label from ext_error_code_EA0022_0006 rather than the lower-case
     * error_code_ea pattern its neighbours use. Lookups go only by the integer id, so the naming
     * difference has no effect here. Renaming either resource still means editing this row.
     * EA0546_0272 and EA0840_0107 to EA0840_0109 use the same ext_error_code_ form.
     */
    EA0022_0006(R.string.ext_error_code_EA0022_0006, R.string.ext_error_message_server, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0007(R.string.error_code_ea0022_0007, R.string.jpki_error_message_connection_retry, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_retry, R.string.jpki_error_button_cancel, UiRequestCode.RETRY, UiRequestCode.NO_DECIDED),
    EA0022_0008(R.string.error_code_ea0022_0008, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_general and ext_error_message_general are separate ids. Rows that use the
     * jpki_ one, such as this row, EA0520_0253 and EA0820_0150, have a single close button. The
     * rows below that use the ext_ one add a chatbot button. The two messages are not
     * interchangeable when a row is copied.
     */
    EA0022_0009(R.string.error_code_ea0022_0009, R.string.jpki_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_auth_failed is paired with CUSTOM_ARGS and a count of 2, so whoever
     * formats it has to supply two values rather than the code label alone. EA0520_0252,
     * EA0520_0262, EA0820_0149 and EA0820_0161 copy this row exactly apart from the code id.
     */
    EA0022_0010(R.string.error_code_ea0022_0010, R.string.jpki_error_message_auth_failed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),

    /**
     * This is the generic layout that recurs under many prefixes: ext_error_message_general,
     * ONLY_ERROR_CODE with a count of 1, a close button with NO_DECIDED, and a chatbot button with
     * OPEN_CHATBOT. Later variants keep the same labels and message but change only the first
     * action, for example to ONLY_CLOSE_DIALOG, APP_FINISH or RETURN_SETTING_FOR_MOBILE_CERT.
     */
    EA0015_0011(R.string.error_code_ea0015_0011, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0023_0012(R.string.error_code_ea0023_0012, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0017(R.string.error_code_ea0044_0017, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0018(R.string.error_code_ea0044_0018, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * The card-connection and card-read rows give their single close button ONLY_CLOSE_DIALOG
     * instead of NO_DECIDED. These rows are EA0044_0020, EA0044_0022, EA0044_0034 and EA0044_0036,
     * and later EA0840_0106, EA0844_0130, EA0844_0132 and the EA0049_ and EA0849_ rows at the end
     * of the list.
     */
    EA0044_0020(R.string.error_code_ea0044_0020, R.string.jpki_error_message_card_connection_lost, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0044_0022(R.string.error_code_ea0044_0022, R.string.jpki_error_message_card_read_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    /**
     * ext_error_message_pin_incorrect is bound here to BACK_PREVIOUS_SCREEN. EA0040_0714,
     * EA0040_0721 and other EA0040_07 rows use the same message with NO_DECIDED. The action is
     * therefore set per row, and two rows showing the same text can lead to different screens.
     */
    EA0040_0023(R.string.error_code_ea0040_0023, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.BACK_PREVIOUS_SCREEN, UiRequestCode.NONE),
    /**
     * jpki_error_message_signature_password_blocked appears only in this row. It has a single
     * close button with NO_DECIDED and takes just the code label as its argument.
     */
    EA0040_0024(R.string.error_code_ea0040_0024, R.string.jpki_error_message_signature_password_blocked, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0044_0025(R.string.error_code_ea0044_0025, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0034(R.string.error_code_ea0044_0034, R.string.jpki_error_message_card_connection_lost, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0044_0036(R.string.error_code_ea0044_0036, R.string.jpki_error_message_card_read_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0040_0037(R.string.error_code_ea0040_0037, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.BACK_PREVIOUS_SCREEN, UiRequestCode.NONE),
    /**
     * jpki_error_message_user_pin_blocked is a distinct id from mjpki_error_message_pin_blocked
     * and ext_error_message_pin_locked, which appear further down. Each row points at exactly one
     * of them, so changing one text does not reach the rows that use the others.
     */
    EA0040_0038(R.string.error_code_ea0040_0038, R.string.jpki_error_message_user_pin_blocked, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0044_0039(R.string.error_code_ea0044_0039, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0049(R.string.error_code_ea0044_0049, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0023_0053(R.string.error_code_ea0023_0053, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * The cancel rows use ErrorMessageArgsType.NONE with a count of 0, so their messages are shown
     * without format arguments. The second label is jpki_error_button_cancel and is bound to
     * ONLY_CLOSE_DIALOG, while the close label keeps NO_DECIDED. The label and the action are
     * independent columns, and a button's name does not fix what it does.
     */
    EA0040_0056(R.string.error_code_ea0040_0056, R.string.jpki_error_message_cancel_signature, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0040_0058(R.string.error_code_ea0040_0058, R.string.jpki_error_message_cancel_signature, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0040_0059(R.string.error_code_ea0040_0059, R.string.jpki_error_message_cancel_process, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    /**
     * EA0040_0060, EA0040_0061 and EA0040_0062 are identical except for their code label ids. Any
     * row that a caller needs to tell apart can only be told apart by its constant or its code id,
     * never by its message or buttons.
     */
    EA0040_0060(R.string.error_code_ea0040_0060, R.string.jpki_error_message_cancel_login, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0040_0061(R.string.error_code_ea0040_0061, R.string.jpki_error_message_cancel_login, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0040_0062(R.string.error_code_ea0040_0062, R.string.jpki_error_message_cancel_login, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0022_0063(R.string.error_code_ea0022_0063, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0064(R.string.error_code_ea0022_0064, R.string.jpki_error_message_request_not_processed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0065(R.string.error_code_ea0022_0065, R.string.jpki_error_message_invalid_request, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0066(R.string.error_code_ea0022_0066, R.string.jpki_error_message_server_status, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * The first button here is jpki_error_button_open_play_store with OPEN_PLAY_STORE. The second
     * is jpki_error_button_close_2 with NO_DECIDED, a different label id from
     * ext_error_button_close. EA0520_0250, EA0520_0260, EA0820_0147 and EA0820_0159 reuse this
     * full layout with jpki_error_message_app_version_invalid.
     */
    EA0022_0067(R.string.error_code_ea0022_0067, R.string.jpki_error_message_app_version_invalid, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_open_play_store, R.string.jpki_error_button_close_2, UiRequestCode.OPEN_PLAY_STORE, UiRequestCode.NO_DECIDED),
    EA0022_0068(R.string.error_code_ea0022_0068, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0069(R.string.error_code_ea0022_0069, R.string.jpki_error_message_request_not_completed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0070(R.string.error_code_ea0022_0070, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_qr_reused appears only in this row. It takes the code label as its
     * argument and shows a single close button.
     */
    EA0022_0071(R.string.error_code_ea0022_0071, R.string.jpki_error_message_qr_reused, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0074(R.string.error_code_ea0022_0074, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0076(R.string.error_code_ea0040_0076, R.string.jpki_error_message_cancel_process, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    /**
     * The first action is APP_FINISH and there is no second button, so the close button is the
     * user's only way out of this dialog. EA0044_0078, EA0844_0165 and EA0844_0166 repeat this row
     * with the same card_read_app_finish message.
     */
    EA0044_0077(R.string.error_code_ea0044_0077, R.string.jpki_error_message_card_read_app_finish, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    EA0044_0078(R.string.error_code_ea0044_0078, R.string.jpki_error_message_card_read_app_finish, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    EA0044_0079(R.string.error_code_ea0044_0079, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0080(R.string.error_code_ea0044_0080, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * error_message_sptsm_refused has no jpki_ or ext_ prefix, unlike most message ids here. It
     * takes CUSTOM_ARGS with a count of 2 and shows one close button.
     */
    EA0022_0081(R.string.error_code_ea0022_0081, R.string.error_message_sptsm_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * mjpki_error_message_pin_last_try rows split by action. EA0040_0082, EA0040_0083, EA0840_0174
     * and EA0840_0175 use BACK_PREVIOUS_SCREEN. EA0040_0766 to EA0040_0773 use NO_DECIDED.
     */
    EA0040_0082(R.string.error_code_ea0040_0082, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.BACK_PREVIOUS_SCREEN, UiRequestCode.NONE),
    EA0040_0083(R.string.error_code_ea0040_0083, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.BACK_PREVIOUS_SCREEN, UiRequestCode.NONE),
    /**
     * jpki_error_message_ssl is shown with the chatbot button and takes the code label as its only
     * argument. EA0022_0603 is an exact copy of this row apart from the code id.
     */
    EA0022_0084(R.string.error_code_ea0022_0084, R.string.jpki_error_message_ssl, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_access_key_expired takes two custom arguments and offers no chatbot
     * button. Its second label is 0 and its second action is NONE.
     */
    EA0022_0085(R.string.error_code_ea0022_0085, R.string.jpki_error_message_access_key_expired, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0091(R.string.error_code_ea0022_0091, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0092(R.string.error_code_ea0022_0092, R.string.jpki_error_message_communication, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0023_0093(R.string.error_code_ea0023_0093, R.string.ext_error_message_server, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0023_0094(R.string.error_code_ea0023_0094, R.string.jpki_error_message_server_status, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0095(R.string.error_code_ea0044_0095, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0096(R.string.error_code_ea0044_0096, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_card_communication differs from the card connection-lost and read-failed
     * rows above. It adds the chatbot button and keeps NO_DECIDED on close rather than
     * ONLY_CLOSE_DIALOG.
     */
    EA0044_0097(R.string.error_code_ea0044_0097, R.string.jpki_error_message_card_communication, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * Two TSM-client messages sit side by side here. The tsm_client_outdated rows (EA0015_0098,
     * EA0015_0408, EA0015_0529) use one argument and a single close button. The tsm_client rows
     * use CUSTOM_ARGS with a count of 2 and add the chatbot button.
     */
    EA0015_0098(R.string.error_code_ea0015_0098, R.string.jpki_error_message_tsm_client_outdated, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0015_0099(R.string.error_code_ea0015_0099, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_000A(R.string.error_code_ea0015_000a, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0015_000B and EA0015_000C, like EA0122_013B, carry code and message ids with CUSTOM_ARGS
     * and a count of 2. Both of their button label ids are 0 and both actions are NONE. A caller
     * that builds buttons from the getters gets no label for either button from these rows.
     */
    EA0015_000B(R.string.error_code_ea0015_000b, R.string.jpki_error_message_issue_status_se_id, ErrorMessageArgsType.CUSTOM_ARGS, 2, 0, 0, UiRequestCode.NONE, UiRequestCode.NONE),
    EA0015_000C(R.string.error_code_ea0015_000c, R.string.jpki_error_message_issue_status_se_id, ErrorMessageArgsType.CUSTOM_ARGS, 2, 0, 0, UiRequestCode.NONE, UiRequestCode.NONE),
    /**
     * jpki_error_message_update_from_play closes with APP_FINISH as its one action. This is the
     * single row under the EA0024 prefix.
     */
    EA0024_000D(R.string.error_code_ea0024_000d, R.string.jpki_error_message_update_from_play, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    EA0023_0101(R.string.error_code_ea0023_0101, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_attestation_jwt uses ErrorMessageArgsType.NONE, so neither the code label
     * nor custom values are expected to be passed into the message.
     */
    EA0021_0102(R.string.error_code_ea0021_0102, R.string.jpki_error_message_attestation_jwt, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0023_0105(R.string.error_code_ea0023_0105, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0023_0106(R.string.error_code_ea0023_0106, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0108(R.string.error_code_ea0022_0108, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0109(R.string.error_code_ea0022_0109, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0110(R.string.error_code_ea0044_0110, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * The four EA0004_ rows each point at their own integrity_play_ message and share the same
     * one-button close layout with a single argument. Adding a fifth condition follows the same
     * shape with a new message id.
     */
    EA0004_0111(R.string.error_code_ea0004_0111, R.string.jpki_error_message_integrity_play_store_unavailable, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0004_0112(R.string.error_code_ea0004_0112, R.string.jpki_error_message_integrity_play_services_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0004_0113(R.string.error_code_ea0004_0113, R.string.jpki_error_message_integrity_play_store_outdated, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0004_0114(R.string.error_code_ea0004_0114, R.string.jpki_error_message_integrity_play_services_outdated, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * The first button, jpki_error_button_ok_2, keeps NO_DECIDED, and the second button,
     * jpki_error_button_cancel, carries APP_FINISH. The action that ends the app sits on the
     * second button here, while the close-only rows put APP_FINISH on the first. EA0023_0322
     * repeats this row.
     */
    EA0023_0301(R.string.error_code_ea0023_0301, R.string.jpki_error_message_os_version_restricted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_ok_2, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.APP_FINISH),
    /**
     * UPDATE_APP appears only in this row and in EA0023_0323, each time on the first button with
     * ok_2. The cancel button falls back to APP_FINISH.
     */
    EA0023_0302(R.string.error_code_ea0023_0302, R.string.jpki_error_message_app_update_required, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_ok_2, R.string.jpki_error_button_cancel, UiRequestCode.UPDATE_APP, UiRequestCode.APP_FINISH),
    /**
     * jpki_error_message_device_restricted ends the app through APP_FINISH on its single button.
     * EA0023_0324 copies it. EA0344_0101 shows the same message but sends the user to
     * RETURN_SETTING_FOR_MOBILE_CERT instead.
     */
    EA0023_0303(R.string.error_code_ea0023_0303, R.string.jpki_error_message_device_restricted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    /**
     * This is the first of six rows for which isLimitationsMessege returns true: EA0023_0305 to
     * EA0023_0307 and EA0023_0317 to EA0023_0319. These first three show ok_2 and cancel buttons
     * with NO_DECIDED on both, so neither button has a fixed action in this table.
     */
    EA0023_0305(R.string.error_code_ea0023_0305, R.string.jpki_error_message_usage_restricted_function, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.jpki_error_button_ok_2, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.NO_DECIDED),
    EA0023_0306(R.string.error_code_ea0023_0306, R.string.jpki_error_message_usage_restricted_function, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.jpki_error_button_ok_2, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.NO_DECIDED),
    /**
     * EA0023_0307 differs from its two neighbours only by message. It uses
     * jpki_error_message_usage_restricted_device instead of usage_restricted_function, and both
     * messages are in the isLimitationsMessege set.
     */
    EA0023_0307(R.string.error_code_ea0023_0307, R.string.jpki_error_message_usage_restricted_device, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.jpki_error_button_ok_2, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.NO_DECIDED),
    /**
     * EA0023_0317 to EA0023_0319 use usage_restricted_certificate with a single close button. They
     * still count as limitation messages, because isLimitationsMessege checks only the message id
     * and ignores the button layout.
     */
    EA0023_0317(R.string.error_code_ea0023_0317, R.string.jpki_error_message_usage_restricted_certificate, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0023_0318(R.string.error_code_ea0023_0318, R.string.jpki_error_message_usage_restricted_certificate, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0023_0319(R.string.error_code_ea0023_0319, R.string.jpki_error_message_usage_restricted_certificate, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0023_0322, EA0023_0323 and EA0023_0324 repeat the layouts of EA0023_0301, EA0023_0302 and
     * EA0023_0303 column for column, differing only in their code label ids.
     */
    EA0023_0322(R.string.error_code_ea0023_0322, R.string.jpki_error_message_os_version_restricted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_ok_2, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.APP_FINISH),
    EA0023_0323(R.string.error_code_ea0023_0323, R.string.jpki_error_message_app_update_required, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_ok_2, R.string.jpki_error_button_cancel, UiRequestCode.UPDATE_APP, UiRequestCode.APP_FINISH),
    EA0023_0324(R.string.error_code_ea0023_0324, R.string.jpki_error_message_device_restricted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    EA0023_0325(R.string.error_code_ea0023_0325, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_restriction_check_connection is a one-button row that takes a single
     * argument. Its neighbour EA0022_0327 uses the shared timeout message instead.
     */
    EA0022_0326(R.string.error_code_ea0022_0326, R.string.jpki_error_message_restriction_check_connection, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0327(R.string.error_code_ea0022_0327, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * The EA0015_04 and EA0015_05 generic rows follow the ext_error_message_general plus chatbot
     * layout. Their only distinguishing value is the code label id.
     */
    EA0015_0401(R.string.error_code_ea0015_0401, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0023_0402(R.string.error_code_ea0023_0402, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0403(R.string.error_code_ea0044_0403, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0404(R.string.error_code_ea0044_0404, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0405(R.string.error_code_ea0015_0405, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0406(R.string.error_code_ea0015_0406, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_server_refused always appears here with CUSTOM_ARGS, a count of 2 and the
     * chatbot button. It recurs under the EA0022, EA0122, EA0222 and EA0422 prefixes.
     */
    EA0022_0407(R.string.error_code_ea0022_0407, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0408(R.string.error_code_ea0015_0408, R.string.jpki_error_message_tsm_client_outdated, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0015_0409(R.string.error_code_ea0015_0409, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0410(R.string.error_code_ea0015_0410, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0411(R.string.error_code_ea0015_0411, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0501(R.string.error_code_ea0015_0501, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0023_0502(R.string.error_code_ea0023_0502, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0503(R.string.error_code_ea0044_0503, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0504(R.string.error_code_ea0015_0504, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0507(R.string.error_code_ea0044_0507, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0508(R.string.error_code_ea0044_0508, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_applet_unavailable is shared by EA0044_0517 and EA0023_0518, both with a
     * single close button and one argument.
     */
    EA0044_0517(R.string.error_code_ea0044_0517, R.string.jpki_error_message_applet_unavailable, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0023_0518(R.string.error_code_ea0023_0518, R.string.jpki_error_message_applet_unavailable, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0519(R.string.error_code_ea0022_0519, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0023_0520(R.string.error_code_ea0023_0520, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0023_0522(R.string.error_code_ea0023_0522, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0523(R.string.error_code_ea0044_0523, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0524(R.string.error_code_ea0022_0524, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0525(R.string.error_code_ea0022_0525, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0527(R.string.error_code_ea0044_0527, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0529(R.string.error_code_ea0015_0529, R.string.jpki_error_message_tsm_client_outdated, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0015_0530(R.string.error_code_ea0015_0530, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0531(R.string.error_code_ea0015_0531, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0015_0532(R.string.error_code_ea0015_0532, R.string.jpki_error_message_tsm_client, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * Two similarly named message ids alternate through the rows below:
     * jpki_error_message_secure_element_communication and mjpki_error_message_secure_element. They
     * are different resources. Copying a row means checking which prefix the message id carries.
     */
    EA0023_0533(R.string.error_code_ea0023_0533, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0044_0534(R.string.error_code_ea0044_0534, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0022_0601(R.string.error_code_ea0022_0601, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_card_auth_failed is the second row under the EA0021 prefix. Unlike
     * EA0021_0102 it takes one argument.
     */
    EA0021_0602(R.string.error_code_ea0021_0602, R.string.jpki_error_message_card_auth_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0022_0603(R.string.error_code_ea0022_0603, R.string.jpki_error_message_ssl, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * A long run of EA0040_07 rows uses mjpki_error_message_secure_element with CUSTOM_ARGS, a
     * count of 2 and the chatbot button. The PIN rows and the applet_disabled rows interrupt the
     * run.
     */
    EA0040_0701(R.string.error_code_ea0040_0701, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0704(R.string.error_code_ea0040_0704, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0705(R.string.error_code_ea0040_0705, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0707(R.string.error_code_ea0040_0707, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0708(R.string.error_code_ea0040_0708, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0709(R.string.error_code_ea0040_0709, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0710(R.string.error_code_ea0040_0710, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0711(R.string.error_code_ea0040_0711, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0712(R.string.error_code_ea0040_0712, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_applet_disabled, used by EA0040_0713, EA0040_0720 and EA0040_0725, is a
     * one-button row with NO_DECIDED.
     */
    EA0040_0713(R.string.error_code_ea0040_0713, R.string.jpki_error_message_applet_disabled, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0714(R.string.error_code_ea0040_0714, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_pin_locked_now is used by EA0040_0715, EA0040_0755 and EA0040_0761, each
     * with one argument and a single close button.
     */
    EA0040_0715(R.string.error_code_ea0040_0715, R.string.jpki_error_message_pin_locked_now, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0716(R.string.error_code_ea0040_0716, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0717(R.string.error_code_ea0040_0717, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0718(R.string.error_code_ea0040_0718, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0719(R.string.error_code_ea0040_0719, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0720(R.string.error_code_ea0040_0720, R.string.jpki_error_message_applet_disabled, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0721(R.string.error_code_ea0040_0721, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * mjpki_error_message_pin_blocked is used by EA0040_0722, EA0040_0757, EA0040_0763 and
     * EA0040_0765. Each follows an ext_error_message_pin_incorrect row with the same one-button
     * layout.
     */
    EA0040_0722(R.string.error_code_ea0040_0722, R.string.mjpki_error_message_pin_blocked, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0723(R.string.error_code_ea0040_0723, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0724(R.string.error_code_ea0040_0724, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0725(R.string.error_code_ea0040_0725, R.string.jpki_error_message_applet_disabled, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0727(R.string.error_code_ea0040_0727, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0728(R.string.error_code_ea0040_0728, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0738(R.string.error_code_ea0040_0738, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0739(R.string.error_code_ea0040_0739, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0740(R.string.error_code_ea0040_0740, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0741(R.string.error_code_ea0040_0741, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0742(R.string.error_code_ea0040_0742, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0743(R.string.error_code_ea0040_0743, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0744(R.string.error_code_ea0040_0744, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0745(R.string.error_code_ea0040_0745, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0746(R.string.error_code_ea0040_0746, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * mjpki_error_message_biometrics takes two custom arguments yet offers only the close button.
     * EA0323_0103 uses the separate biometrics_key message and does add the chatbot button.
     */
    EA0040_0748(R.string.error_code_ea0040_0748, R.string.mjpki_error_message_biometrics, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0749(R.string.error_code_ea0040_0749, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0750(R.string.error_code_ea0040_0750, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0751(R.string.error_code_ea0040_0751, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0752(R.string.error_code_ea0040_0752, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0040_0754(R.string.error_code_ea0040_0754, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0755(R.string.error_code_ea0040_0755, R.string.jpki_error_message_pin_locked_now, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0756(R.string.error_code_ea0040_0756, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0757(R.string.error_code_ea0040_0757, R.string.mjpki_error_message_pin_blocked, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0760(R.string.error_code_ea0040_0760, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0761(R.string.error_code_ea0040_0761, R.string.jpki_error_message_pin_locked_now, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0762(R.string.error_code_ea0040_0762, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0763(R.string.error_code_ea0040_0763, R.string.mjpki_error_message_pin_blocked, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0764(R.string.error_code_ea0040_0764, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0765(R.string.error_code_ea0040_0765, R.string.mjpki_error_message_pin_blocked, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0040_0766 to EA0040_0773 all point at mjpki_error_message_pin_last_try with NO_DECIDED.
     * The name EA0040_0770 is not used in the sequence.
     */
    EA0040_0766(R.string.error_code_ea0040_0766, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0767(R.string.error_code_ea0040_0767, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0768(R.string.error_code_ea0040_0768, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0769(R.string.error_code_ea0040_0769, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0771(R.string.error_code_ea0040_0771, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0772(R.string.error_code_ea0040_0772, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0040_0773(R.string.error_code_ea0040_0773, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_signature_certificate_unavailable closes the EA0040_07 run with a
     * one-argument, one-button layout.
     */
    EA0040_0774(R.string.error_code_ea0040_0774, R.string.jpki_error_message_signature_certificate_unavailable, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_commitment_missing has ONLY_CLOSE_DIALOG as its one action. EA0121_0313
     * copies it under another prefix.
     */
    EA0123_0119(R.string.error_code_ea0123_0119, R.string.jpki_error_message_commitment_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    /**
     * The first label here is jpki_error_button_close, not ext_error_button_close. The second is
     * check_operation_user_cert_dialog_later, bound to RETURN_SETTING_FOR_MOBILE_CERT. The message
     * takes no arguments. EA0121_0158 uses the same layout but with jpki_error_button_close_3 as
     * its first label.
     */
    EA0121_0120(R.string.error_code_ea0121_0120, R.string.jpki_error_message_issued_on_another_device, ErrorMessageArgsType.NONE, 0, R.string.jpki_error_button_close, R.string.check_operation_user_cert_dialog_later, UiRequestCode.NO_DECIDED, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT),
    /**
     * This generic row swaps NO_DECIDED for ONLY_CLOSE_DIALOG on the first button and keeps
     * OPEN_CHATBOT on the second. The same variant recurs in EA0123_0127, EA0123_0128 and many
     * EA0123_ and EA0223_ rows below.
     */
    EA0123_0121(R.string.error_code_ea0123_0121, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_password_confirm_mismatch takes no arguments and closes with
     * ONLY_CLOSE_DIALOG. EA0140_0125 copies it.
     */
    EA0140_0123(R.string.error_code_ea0140_0123, R.string.jpki_error_message_password_confirm_mismatch, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0140_0125(R.string.error_code_ea0140_0125, R.string.jpki_error_message_password_confirm_mismatch, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0123_0126(R.string.error_code_ea0123_0126, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_0127(R.string.error_code_ea0123_0127, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0123_0128(R.string.error_code_ea0123_0128, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_public_key_mismatch is shared by EA0123_0144 and EA0123_0154 with one
     * argument and ONLY_CLOSE_DIALOG.
     */
    EA0123_0144(R.string.error_code_ea0123_0144, R.string.jpki_error_message_public_key_mismatch, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0123_0154(R.string.error_code_ea0123_0154, R.string.jpki_error_message_public_key_mismatch, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0121_0158(R.string.error_code_ea0121_0158, R.string.jpki_error_message_issue_not_available_now, ErrorMessageArgsType.NONE, 0, R.string.jpki_error_button_close_3, R.string.check_operation_user_cert_dialog_later, UiRequestCode.NO_DECIDED, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT),
    EA0123_0159(R.string.error_code_ea0123_0159, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_0160(R.string.error_code_ea0123_0160, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_0161(R.string.error_code_ea0123_0161, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_0164(R.string.error_code_ea0123_0164, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0123_0176(R.string.error_code_ea0123_0176, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_session_expired takes no arguments and has a single close button with
     * NO_DECIDED.
     */
    EA0123_0177(R.string.error_code_ea0123_0177, R.string.jpki_error_message_session_expired, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0123_0179(R.string.error_code_ea0123_0179, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * This row uses ErrorMessageArgsType.NONE with a count of 0 and has
     * RETURN_SETTING_FOR_MOBILE_CERT as its only action. EA0123_011C copies it.
     */
    EA0123_0180(R.string.error_code_ea0123_0180, R.string.jpki_error_message_not_issued_yet, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.NONE),
    EA0123_0182(R.string.error_code_ea0123_0182, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0144_0183, EA0123_0184, EA0144_0190 and EA0123_0199 keep the close and chatbot labels of
     * the generic layout, but both of their actions are NONE. Code that dispatches on the action
     * therefore handles these rows differently from rows that show the same chatbot label with
     * OPEN_CHATBOT.
     */
    EA0144_0183(R.string.error_code_ea0144_0183, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NONE, UiRequestCode.NONE),
    EA0123_0184(R.string.error_code_ea0123_0184, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NONE, UiRequestCode.NONE),
    EA0144_0190(R.string.error_code_ea0144_0190, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NONE, UiRequestCode.NONE),
    EA0123_0199(R.string.error_code_ea0123_0199, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NONE, UiRequestCode.NONE),
    /**
     * In this variant RETURN_SETTING_FOR_MOBILE_CERT is on the first button and OPEN_CHATBOT on
     * the second. EA0144_011A, EA0144_011B, EA0144_01A9, EA0144_0103, EA0144_0104, EA0144_0412 and
     * EA0344_0108 share it.
     */
    EA0144_0101(R.string.error_code_ea0144_0101, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_issue_page_not_shown takes no arguments and returns the user through
     * RETURN_SETTING_FOR_MOBILE_CERT. EA0142_0327 is an exact copy apart from its code id.
     */
    EA0142_010E(R.string.error_code_ea0142_010e, R.string.jpki_error_message_issue_page_not_shown, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.NONE),
    EA0144_011A(R.string.error_code_ea0144_011a, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    EA0144_011B(R.string.error_code_ea0144_011b, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    EA0123_011C(R.string.error_code_ea0123_011c, R.string.jpki_error_message_not_issued_yet, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.NONE),
    /**
     * jpki_error_message_issue_request_refused takes two custom arguments with a single close
     * button. EA0122_0322 repeats it.
     */
    EA0122_011D(R.string.error_code_ea0122_011d, R.string.jpki_error_message_issue_request_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * From here EA0122_011E to EA0122_013A repeat the server_refused layout, differing only in
     * their code label ids.
     */
    EA0122_011E(R.string.error_code_ea0122_011e, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_011F(R.string.error_code_ea0122_011f, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_012A(R.string.error_code_ea0122_012a, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_012B(R.string.error_code_ea0122_012b, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_012C(R.string.error_code_ea0122_012c, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_012D(R.string.error_code_ea0122_012d, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_012E(R.string.error_code_ea0122_012e, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_012F(R.string.error_code_ea0122_012f, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_013A(R.string.error_code_ea0122_013a, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0122_013B has the same empty-button shape as EA0015_000B and EA0015_000C, with both labels
     * 0 and both actions NONE. Its message is jpki_error_message_issue_status_unknown rather than
     * issue_status_se_id.
     */
    EA0122_013B(R.string.error_code_ea0122_013b, R.string.jpki_error_message_issue_status_unknown, ErrorMessageArgsType.CUSTOM_ARGS, 2, 0, 0, UiRequestCode.NONE, UiRequestCode.NONE),
    EA0144_013C(R.string.error_code_ea0144_013c, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_013D(R.string.error_code_ea0144_013d, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_issue_not_accepted appears in EA0121_013F and EA0121_0323, both as
     * one-argument single-button rows.
     */
    EA0121_013F(R.string.error_code_ea0121_013f, R.string.jpki_error_message_issue_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0121_014A and EA0121_014B share jpki_error_message_certificate_discarded but differ in
     * action. 014A goes to RETURN_SETTING_FOR_MOBILE_CERT and 014B keeps NO_DECIDED.
     */
    EA0121_014A(R.string.error_code_ea0121_014a, R.string.jpki_error_message_certificate_discarded, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.NONE),
    EA0121_014B(R.string.error_code_ea0121_014b, R.string.jpki_error_message_certificate_discarded, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0144_014C(R.string.error_code_ea0144_014c, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_already_issued is shared by EA0122_014D and EA0122_0326. It is a separate
     * id from target_already_issued in EA0144_01A5.
     */
    EA0122_014D(R.string.error_code_ea0122_014d, R.string.jpki_error_message_already_issued, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_se_id_missing adds the chatbot button, unlike most one-argument rows that
     * name a specific condition.
     */
    EA0123_014E(R.string.error_code_ea0123_014e, R.string.jpki_error_message_se_id_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_applet_state_restart appears here with ONLY_CLOSE_DIALOG and again in
     * EA1140_0101 with APP_RESTART, so the same text leads to different outcomes.
     */
    EA0140_014F(R.string.error_code_ea0140_014f, R.string.jpki_error_message_applet_state_restart, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0123_015B(R.string.error_code_ea0123_015b, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_certificate_write_communication and, two rows on,
     * certificate_write_failed each appear once. Both use CUSTOM_ARGS with a count of 2 and the
     * chatbot button.
     */
    EA0123_015C(R.string.error_code_ea0123_015c, R.string.jpki_error_message_certificate_write_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_015D(R.string.error_code_ea0144_015d, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_015E(R.string.error_code_ea0144_015e, R.string.jpki_error_message_certificate_write_failed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * From here EA0123_ rows with secure_element_communication alternate with EA0144_ rows with
     * mjpki_error_message_secure_element. The pairs run 015F/016A through 017B/017C, all with the
     * same button layout.
     */
    EA0123_015F(R.string.error_code_ea0123_015f, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_016A(R.string.error_code_ea0144_016a, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_016B(R.string.error_code_ea0123_016b, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_016C(R.string.error_code_ea0144_016c, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_016D(R.string.error_code_ea0123_016d, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_016E(R.string.error_code_ea0144_016e, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_016F(R.string.error_code_ea0123_016f, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_017A(R.string.error_code_ea0144_017a, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0123_017B(R.string.error_code_ea0123_017b, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_017C(R.string.error_code_ea0144_017c, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_issue_request_not_accepted takes one argument, whereas
     * issue_request_refused above takes two.
     */
    EA0122_017D(R.string.error_code_ea0122_017d, R.string.jpki_error_message_issue_request_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0144_019A to EA0144_01A4 all use jpki_error_message_application_info_missing with the
     * chatbot button. The names EA0144_019F and EA0144_01A2 are not used in the run.
     */
    EA0144_019A(R.string.error_code_ea0144_019a, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_019B(R.string.error_code_ea0144_019b, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_019C(R.string.error_code_ea0144_019c, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_019D(R.string.error_code_ea0144_019d, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_019E(R.string.error_code_ea0144_019e, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_01A0(R.string.error_code_ea0144_01a0, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_01A1(R.string.error_code_ea0144_01a1, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_01A3(R.string.error_code_ea0144_01a3, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_01A4(R.string.error_code_ea0144_01a4, R.string.jpki_error_message_application_info_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_target_already_issued is a single-button, one-argument row.
     */
    EA0144_01A5(R.string.error_code_ea0144_01a5, R.string.jpki_error_message_target_already_issued, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * The message slot here holds title_browser_not_opened, a resource named as a title.
     * getErrorMessageResId returns it like any other message id. EA0144_0329 uses the same id.
     */
    EA0144_01A6(R.string.error_code_ea0144_01a6, R.string.title_browser_not_opened, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0144_01A7(R.string.error_code_ea0144_01a7, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_01A8(R.string.error_code_ea0144_01a8, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0144_01A9(R.string.error_code_ea0144_01a9, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    EA0123_0226(R.string.error_code_ea0123_0226, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0123_0227(R.string.error_code_ea0123_0227, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0123_0228(R.string.error_code_ea0123_0228, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0123_0239(R.string.error_code_ea0123_0239, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0122_0242(R.string.error_code_ea0122_0242, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_0243(R.string.error_code_ea0122_0243, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0122_0244(R.string.error_code_ea0122_0244, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_application_not_confirmed recurs in EA0121_0328, EA0121_0418 and
     * EA0221_0251 to EA0221_0253, always with one argument and a single close button.
     */
    EA0121_0251(R.string.error_code_ea0121_0251, R.string.jpki_error_message_application_not_confirmed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0123_0252 and EA0144_0253 use the secure-element messages with CUSTOM_ARGS, like the rows
     * above, but put ONLY_CLOSE_DIALOG on the first button instead of NO_DECIDED.
     */
    EA0123_0252(R.string.error_code_ea0123_0252, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0144_0253(R.string.error_code_ea0144_0253, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0121_0313(R.string.error_code_ea0121_0313, R.string.jpki_error_message_commitment_missing, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0122_0322(R.string.error_code_ea0122_0322, R.string.jpki_error_message_issue_request_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0121_0323(R.string.error_code_ea0121_0323, R.string.jpki_error_message_issue_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0144_0324(R.string.error_code_ea0144_0324, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_reissue_not_accepted appears only in this row.
     */
    EA0121_0325(R.string.error_code_ea0121_0325, R.string.jpki_error_message_reissue_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0122_0326(R.string.error_code_ea0122_0326, R.string.jpki_error_message_already_issued, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0142_0327(R.string.error_code_ea0142_0327, R.string.jpki_error_message_issue_page_not_shown, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.NONE),
    EA0121_0328(R.string.error_code_ea0121_0328, R.string.jpki_error_message_application_not_confirmed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0144_0329(R.string.error_code_ea0144_0329, R.string.title_browser_not_opened, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0144_0103(R.string.error_code_ea0144_0103, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    EA0144_0104(R.string.error_code_ea0144_0104, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    EA0123_0411(R.string.error_code_ea0123_0411, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0144_0412(R.string.error_code_ea0144_0412, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_no_usable_certificate takes no arguments and sends the user to
     * RETURN_SETTING_FOR_MOBILE_CERT through its single button.
     */
    EA0144_0413(R.string.error_code_ea0144_0413, R.string.jpki_error_message_no_usable_certificate, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.NONE),
    EA0122_0416(R.string.error_code_ea0122_0416, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_procedure_not_accepted is shared by EA0121_0417 and EA0221_0248 to
     * EA0221_0250, all as one-argument single-button rows.
     */
    EA0121_0417(R.string.error_code_ea0121_0417, R.string.jpki_error_message_procedure_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0121_0418(R.string.error_code_ea0121_0418, R.string.jpki_error_message_application_not_confirmed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_pin_confirm_mismatch, used by EA0240_0104, EA0240_0112, EA0240_0217 and
     * EA0240_0234, takes no arguments and closes with ONLY_CLOSE_DIALOG. This matches the
     * password_confirm_mismatch rows.
     */
    EA0240_0104(R.string.error_code_ea0240_0104, R.string.jpki_error_message_pin_confirm_mismatch, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0240_0112(R.string.error_code_ea0240_0112, R.string.jpki_error_message_pin_confirm_mismatch, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0223_0208(R.string.error_code_ea0223_0208, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0223_0215(R.string.error_code_ea0223_0215, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0240_0217(R.string.error_code_ea0240_0217, R.string.jpki_error_message_pin_confirm_mismatch, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0223_0218(R.string.error_code_ea0223_0218, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0223_0219(R.string.error_code_ea0223_0219, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0223_0232 keeps NO_DECIDED on close, while the EA0223_ generic rows around it use
     * ONLY_CLOSE_DIALOG.
     */
    EA0223_0232(R.string.error_code_ea0223_0232, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0240_0234(R.string.error_code_ea0240_0234, R.string.jpki_error_message_pin_confirm_mismatch, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0223_0235(R.string.error_code_ea0223_0235, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0223_0236(R.string.error_code_ea0223_0236, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0222_0241 to EA0222_0247 are seven copies of the server_refused layout that differ only in
     * their code label id.
     */
    EA0222_0241(R.string.error_code_ea0222_0241, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0222_0242(R.string.error_code_ea0222_0242, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0222_0243(R.string.error_code_ea0222_0243, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0222_0244(R.string.error_code_ea0222_0244, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0222_0245(R.string.error_code_ea0222_0245, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0222_0246(R.string.error_code_ea0222_0246, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0222_0247(R.string.error_code_ea0222_0247, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0221_0248(R.string.error_code_ea0221_0248, R.string.jpki_error_message_procedure_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0221_0249(R.string.error_code_ea0221_0249, R.string.jpki_error_message_procedure_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0221_0250(R.string.error_code_ea0221_0250, R.string.jpki_error_message_procedure_not_accepted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0221_0251(R.string.error_code_ea0221_0251, R.string.jpki_error_message_application_not_confirmed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0221_0252(R.string.error_code_ea0221_0252, R.string.jpki_error_message_application_not_confirmed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0221_0253(R.string.error_code_ea0221_0253, R.string.jpki_error_message_application_not_confirmed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0223_0254 to EA0244_0261 alternate between secure_element_communication and
     * mjpki_error_message_secure_element, mirroring the EA0123/EA0144 pairs above.
     */
    EA0223_0254(R.string.error_code_ea0223_0254, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0244_0255(R.string.error_code_ea0244_0255, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0223_0256(R.string.error_code_ea0223_0256, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0244_0257(R.string.error_code_ea0244_0257, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0223_0258(R.string.error_code_ea0223_0258, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0244_0259(R.string.error_code_ea0244_0259, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0223_0260(R.string.error_code_ea0223_0260, R.string.jpki_error_message_secure_element_communication, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0244_0261(R.string.error_code_ea0244_0261, R.string.mjpki_error_message_secure_element, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * This row reuses jpki_error_message_device_restricted, which EA0023_0303 binds to APP_FINISH,
     * but its single button goes to RETURN_SETTING_FOR_MOBILE_CERT instead.
     */
    EA0344_0101(R.string.error_code_ea0344_0101, R.string.jpki_error_message_device_restricted, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.NONE),
    /**
     * jpki_error_message_biometrics_key takes two custom arguments with ONLY_CLOSE_DIALOG on close
     * and OPEN_CHATBOT on the second button.
     */
    EA0323_0103(R.string.error_code_ea0323_0103, R.string.jpki_error_message_biometrics_key, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0344_0108(R.string.error_code_ea0344_0108, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0423_0115 and EA0423_0116 use ONLY_CLOSE_DIALOG on close, while EA0423_0118 to EA0423_0121
     * keep NO_DECIDED. All of them use the generic message and the chatbot button.
     */
    EA0423_0115(R.string.error_code_ea0423_0115, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0423_0116(R.string.error_code_ea0423_0116, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.OPEN_CHATBOT),
    EA0423_0118(R.string.error_code_ea0423_0118, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0423_0119(R.string.error_code_ea0423_0119, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0423_0120(R.string.error_code_ea0423_0120, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0423_0121(R.string.error_code_ea0423_0121, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0422_0122 and EA0422_0123 reuse the server_refused layout.
     */
    EA0422_0122(R.string.error_code_ea0422_0122, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0422_0123(R.string.error_code_ea0422_0123, R.string.jpki_error_message_server_refused, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0523_0132(R.string.error_code_ea0523_0132, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0523_0134(R.string.error_code_ea0523_0134, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0520_0242 to EA0520_0245 are generic rows whose close button carries APP_FINISH.
     * EA0520_0246 and EA0520_0247 return to NO_DECIDED.
     */
    EA0520_0242(R.string.error_code_ea0520_0242, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0520_0243(R.string.error_code_ea0520_0243, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0520_0244(R.string.error_code_ea0520_0244, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0520_0245(R.string.error_code_ea0520_0245, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0520_0246(R.string.error_code_ea0520_0246, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0520_0247(R.string.error_code_ea0520_0247, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * A block of eight layouts starts here and repeats three more times, at EA0520_0258,
     * EA0820_0145 and EA0820_0157. The order is invalid_request, server_internal, the Play Store
     * row, generic, auth_failed, jpki general, request_not_completed and timeout. Only the code
     * ids differ between the copies.
     */
    EA0520_0248(R.string.error_code_ea0520_0248, R.string.jpki_error_message_invalid_request, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * jpki_error_message_server_internal always appears with CUSTOM_ARGS, a count of 2 and the
     * chatbot button, under the EA0523 and EA0823 prefixes.
     */
    EA0523_0249(R.string.error_code_ea0523_0249, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0520_0250(R.string.error_code_ea0520_0250, R.string.jpki_error_message_app_version_invalid, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_open_play_store, R.string.jpki_error_button_close_2, UiRequestCode.OPEN_PLAY_STORE, UiRequestCode.NO_DECIDED),
    EA0520_0251(R.string.error_code_ea0520_0251, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0520_0252(R.string.error_code_ea0520_0252, R.string.jpki_error_message_auth_failed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0520_0253(R.string.error_code_ea0520_0253, R.string.jpki_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * jpki_error_message_request_not_completed takes two custom arguments and a single close
     * button, the same as EA0022_0069.
     */
    EA0520_0254(R.string.error_code_ea0520_0254, R.string.jpki_error_message_request_not_completed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0522_0255(R.string.error_code_ea0522_0255, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0520_0256(R.string.error_code_ea0520_0256, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0520_0257(R.string.error_code_ea0520_0257, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0520_0258(R.string.error_code_ea0520_0258, R.string.jpki_error_message_invalid_request, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0523_0259(R.string.error_code_ea0523_0259, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0520_0260(R.string.error_code_ea0520_0260, R.string.jpki_error_message_app_version_invalid, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_open_play_store, R.string.jpki_error_button_close_2, UiRequestCode.OPEN_PLAY_STORE, UiRequestCode.NO_DECIDED),
    EA0520_0261(R.string.error_code_ea0520_0261, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0520_0262(R.string.error_code_ea0520_0262, R.string.jpki_error_message_auth_failed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0520_0263(R.string.error_code_ea0520_0263, R.string.jpki_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0520_0264(R.string.error_code_ea0520_0264, R.string.jpki_error_message_request_not_completed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0522_0265(R.string.error_code_ea0522_0265, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0523_0266(R.string.error_code_ea0523_0266, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0523_0267(R.string.error_code_ea0523_0267, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA0522_0268 to EA0522_0271 end the app through APP_FINISH on close while still offering the
     * chatbot button.
     */
    EA0522_0268(R.string.error_code_ea0522_0268, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0522_0269(R.string.error_code_ea0522_0269, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0522_0270(R.string.error_code_ea0522_0270, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0522_0271(R.string.error_code_ea0522_0271, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    /**
     * This row's code label is ext_error_code_EA0546_0272, the upper-case ext_ form that also
     * appears in EA0022_0006 and the EA0840_0107 to EA0840_0109 rows.
     */
    EA0546_0272(R.string.ext_error_code_EA0546_0272, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0840_0106(R.string.error_code_ea0840_0106, R.string.jpki_error_message_card_connection_lost, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    /**
     * EA0840_0107 pairs ext_error_message_pin_incorrect with BACK_PREVIOUS_SCREEN, like
     * EA0040_0023 and EA0040_0037.
     */
    EA0840_0107(R.string.ext_error_code_EA0840_0107, R.string.ext_error_message_pin_incorrect, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.BACK_PREVIOUS_SCREEN, UiRequestCode.NONE),
    /**
     * ext_error_message_pin_locked is a separate id from the jpki_ and mjpki_ pin-blocked messages
     * used elsewhere.
     */
    EA0840_0108(R.string.ext_error_code_EA0840_0108, R.string.ext_error_message_pin_locked, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0840_0109(R.string.ext_error_code_EA0840_0109, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0844_0130(R.string.error_code_ea0844_0130, R.string.jpki_error_message_card_read_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0844_0132(R.string.error_code_ea0844_0132, R.string.jpki_error_message_card_read_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    /**
     * jpki_error_message_basic_four_info_failed uses APP_FINISH in EA0844_0139 and EA0844_0140 but
     * NO_DECIDED in EA0844_0171.
     */
    EA0844_0139(R.string.error_code_ea0844_0139, R.string.jpki_error_message_basic_four_info_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    EA0844_0140(R.string.error_code_ea0844_0140, R.string.jpki_error_message_basic_four_info_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    /**
     * EA0820_0141 and EA0820_0142 use APP_FINISH with the chatbot button. The next two rows keep
     * NO_DECIDED.
     */
    EA0820_0141(R.string.error_code_ea0820_0141, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0820_0142(R.string.error_code_ea0820_0142, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0820_0143(R.string.error_code_ea0820_0143, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0144(R.string.error_code_ea0820_0144, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0145(R.string.error_code_ea0820_0145, R.string.jpki_error_message_invalid_request, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0823_0146(R.string.error_code_ea0823_0146, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0147(R.string.error_code_ea0820_0147, R.string.jpki_error_message_app_version_invalid, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_open_play_store, R.string.jpki_error_button_close_2, UiRequestCode.OPEN_PLAY_STORE, UiRequestCode.NO_DECIDED),
    EA0820_0148(R.string.error_code_ea0820_0148, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0149(R.string.error_code_ea0820_0149, R.string.jpki_error_message_auth_failed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0820_0150(R.string.error_code_ea0820_0150, R.string.jpki_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0820_0151(R.string.error_code_ea0820_0151, R.string.jpki_error_message_request_not_completed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0822_0152(R.string.error_code_ea0822_0152, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0820_0155(R.string.error_code_ea0820_0155, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0156(R.string.error_code_ea0820_0156, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0157(R.string.error_code_ea0820_0157, R.string.jpki_error_message_invalid_request, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0823_0158(R.string.error_code_ea0823_0158, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0159(R.string.error_code_ea0820_0159, R.string.jpki_error_message_app_version_invalid, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.jpki_error_button_open_play_store, R.string.jpki_error_button_close_2, UiRequestCode.OPEN_PLAY_STORE, UiRequestCode.NO_DECIDED),
    EA0820_0160(R.string.error_code_ea0820_0160, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0820_0161(R.string.error_code_ea0820_0161, R.string.jpki_error_message_auth_failed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0820_0162(R.string.error_code_ea0820_0162, R.string.jpki_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0820_0163(R.string.error_code_ea0820_0163, R.string.jpki_error_message_request_not_completed, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0822_0164(R.string.error_code_ea0822_0164, R.string.jpki_error_message_timeout, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    EA0844_0165(R.string.error_code_ea0844_0165, R.string.jpki_error_message_card_read_app_finish, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    EA0844_0166(R.string.error_code_ea0844_0166, R.string.jpki_error_message_card_read_app_finish, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_FINISH, UiRequestCode.NONE),
    EA0823_0167(R.string.error_code_ea0823_0167, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0823_0168(R.string.error_code_ea0823_0168, R.string.jpki_error_message_server_internal, ErrorMessageArgsType.CUSTOM_ARGS, 2, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0844_0169(R.string.error_code_ea0844_0169, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0844_0170(R.string.error_code_ea0844_0170, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0844_0171(R.string.error_code_ea0844_0171, R.string.jpki_error_message_basic_four_info_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * EA0840_0174 and EA0840_0175 send the user back with BACK_PREVIOUS_SCREEN on pin_last_try,
     * matching EA0040_0082 and EA0040_0083.
     */
    EA0840_0174(R.string.error_code_ea0840_0174, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.BACK_PREVIOUS_SCREEN, UiRequestCode.NONE),
    EA0840_0175(R.string.error_code_ea0840_0175, R.string.mjpki_error_message_pin_last_try, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.BACK_PREVIOUS_SCREEN, UiRequestCode.NONE),
    /**
     * EA0840_0176 to EA0840_0179 copy the cancel layout of EA0040_0059 and EA0040_0076: no
     * arguments, close with NO_DECIDED, and cancel with ONLY_CLOSE_DIALOG.
     */
    EA0840_0176(R.string.error_code_ea0840_0176, R.string.jpki_error_message_cancel_process, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0840_0177(R.string.error_code_ea0840_0177, R.string.jpki_error_message_cancel_process, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0840_0178(R.string.error_code_ea0840_0178, R.string.jpki_error_message_cancel_process, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    EA0840_0179(R.string.error_code_ea0840_0179, R.string.jpki_error_message_cancel_process, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, R.string.jpki_error_button_cancel, UiRequestCode.NO_DECIDED, UiRequestCode.ONLY_CLOSE_DIALOG),
    /**
     * EA0820_0180 to EA0822_0183 are generic rows that end the app through APP_FINISH on close.
     */
    EA0820_0180(R.string.error_code_ea0820_0180, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0820_0181(R.string.error_code_ea0820_0181, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0822_0182(R.string.error_code_ea0822_0182, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA0822_0183(R.string.error_code_ea0822_0183, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    /**
     * EA1140_0101 is the row here that uses APP_RESTART. It sits on its single close button, with
     * the applet_state_restart message also used by EA0140_014F.
     */
    EA1140_0101(R.string.error_code_ea1140_0101, R.string.jpki_error_message_applet_state_restart, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.APP_RESTART, UiRequestCode.NONE),
    /**
     * EA1221_0201 to EA1244_0205 use APP_FINISH on close. EA1244_0208 falls back to NO_DECIDED.
     */
    EA1221_0201(R.string.error_code_ea1221_0201, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA1221_0202(R.string.error_code_ea1221_0202, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA1244_0204(R.string.error_code_ea1244_0204, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA1244_0205(R.string.error_code_ea1244_0205, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.APP_FINISH, UiRequestCode.OPEN_CHATBOT),
    EA1244_0208(R.string.error_code_ea1244_0208, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * The APPLET_ rows hold 0 as their code label id, and all but APPLET_REINSTALL_SUCCESS also
     * hold 0 as their message id. Calling getErrorCodeString on any of them would pass 0 to
     * getString and throw Resources.NotFoundException. They still define a close button with
     * NO_DECIDED.
     */
    APPLET_DELETE_SUCCESS(0, 0, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    APPLET_INSTALL_SUCCESS(0, 0, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    APPLET_DELETE_FOR_REVOKE(0, 0, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * APPLET_REINSTALL_SUCCESS is the APPLET_ row with a message id,
     * jpki_error_message_applet_reinstalled, which takes no arguments. Its code label id is still
     * 0.
     */
    APPLET_REINSTALL_SUCCESS(0, R.string.jpki_error_message_applet_reinstalled, ErrorMessageArgsType.NONE, 0, R.string.ext_error_button_close, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * USAGE_NOTIFICATION_409 and USAGE_NOTIFICATION_ERROR hold 0 for every resource id and count.
     * Only their actions, NO_DECIDED and NONE, are set, so they carry no text of their own.
     */
    USAGE_NOTIFICATION_409(0, 0, ErrorMessageArgsType.NONE, 0, 0, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    USAGE_NOTIFICATION_ERROR(0, 0, ErrorMessageArgsType.NONE, 0, 0, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    // APDU関連エラー
    APDU_COMMAND_TRANSCEIVE_APDU_ERROR(0, 0, ErrorMessageArgsType.CUSTOM_ARGS, 1, 0, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * Both APDU_ rows use CUSTOM_ARGS with a count of 1, while every other CUSTOM_ARGS row in the
     * table uses 2. The count therefore has to be read from getErrorMessageArgsNum and cannot be
     * inferred from the type. Both rows have 0 for every resource id.
     */
    APDU_COMMAND_EXECUTE_ERROR(0, 0, ErrorMessageArgsType.CUSTOM_ARGS, 1, 0, 0, UiRequestCode.NO_DECIDED, UiRequestCode.NONE),
    /**
     * The EA0049_ and EA0849_ rows follow the APDU_ rows rather than their prefix neighbours,
     * because rows are listed in no numeric order. They copy the card connection-lost, read-failed
     * and generic layouts of the EA0044_ rows.
     */
    EA0049_0001(R.string.error_code_ea0049_0001, R.string.jpki_error_message_card_connection_lost, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0049_0002(R.string.error_code_ea0049_0002, R.string.jpki_error_message_card_read_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0049_0005(R.string.error_code_ea0049_0005, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    EA0849_0101(R.string.error_code_ea0849_0101, R.string.jpki_error_message_card_connection_lost, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0849_0102(R.string.error_code_ea0849_0102, R.string.jpki_error_message_card_read_failed, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, 0, UiRequestCode.ONLY_CLOSE_DIALOG, UiRequestCode.NONE),
    EA0849_0105(R.string.error_code_ea0849_0105, R.string.ext_error_message_general, ErrorMessageArgsType.ONLY_ERROR_CODE, 1, R.string.ext_error_button_close, R.string.ext_error_button_chatbot, UiRequestCode.NO_DECIDED, UiRequestCode.OPEN_CHATBOT),
    /**
     * This semicolon ends the constant list. The trailing comma on the row above is legal Java, so
     * a new row can be appended above this line in the same comma style.
     */
    ;

    /**
     * String resource id of the visible error code label. getErrorCodeResId returns it raw and
     * getErrorCodeString resolves it. It is 0 for the APPLET_, USAGE_NOTIFICATION_ and APDU_ rows.
     */
    private final int mErrorCodeResId;
    /**
     * String resource id of the dialog message. isLimitationsMessege compares it against three
     * ids. It is 0 for several non-error rows and the APDU_ rows.
     */
    private final int mErrorMessageResId;
    /**
     * Tells the caller what kind of format arguments the message expects. It is stored next to the
     * count because the two are independent columns in each row.
     */
    private final ErrorMessageArgsType mErrorMessageArgsType;
    /**
     * Number of format arguments the message expects. In the rows here NONE comes with 0,
     * ONLY_ERROR_CODE with 1, and CUSTOM_ARGS with 2, except the two APDU_ rows, which pair
     * CUSTOM_ARGS with 1.
     */
    private final int mErrorMessageArgsNum;
    /**
     * Label id of the first button. It is 0 in EA0015_000B, EA0015_000C, EA0122_013B and the
     * USAGE_NOTIFICATION_ and APDU_ rows, so readers must test for 0 before resolving it.
     */
    private final int mButton1NameResId;
    /**
     * Label id of the second button. It is 0 in each single-button row.
     */
    private final int mButton2NameResId;
    /**
     * Action for the first button. Every row passes a UiRequestCode constant, so this field is
     * never null.
     */
    private final UiRequestCode mButton1Action;
    /**
     * Action for the second button. Single-button rows use NONE here, and some two-label rows,
     * such as EA0144_0183, also use NONE.
     */
    private final UiRequestCode mButton2Action;

    /**
     * Enum constructors are implicitly private and run once per constant while the class
     * initialises. The two label ids and the two actions share types, so swapping them in a row
     * still compiles. Only the column order shown in the parameter list tells them apart.
     */
    ErrorCodeMessage(int errorCodeResId, int errorMessageResId, ErrorMessageArgsType errorMessageArgsType,
            int errorMessageArgsNum, int button1NameResId, int button2NameResId, UiRequestCode button1Action,
            UiRequestCode button2Action) {
        // The values are stored as given. No resource lookup happens here, so loading the enum
        // needs no Context and cannot fail on a 0 id.
        this.mErrorCodeResId = errorCodeResId;
        this.mErrorMessageResId = errorMessageResId;
        this.mErrorMessageArgsType = errorMessageArgsType;
        this.mErrorMessageArgsNum = errorMessageArgsNum;
        this.mButton1NameResId = button1NameResId;
        this.mButton2NameResId = button2NameResId;
        this.mButton1Action = button1Action;
        this.mButton2Action = button2Action;
    }

    /**
     * Returns the first button's action exactly as declared in the row. No fallback is applied
     * here when the label id is 0.
     */
    public UiRequestCode getButton1Action() {
        return mButton1Action;
    }

    /**
     * Returns the raw label id. A result of 0 means the row defines no first label, and passing it
     * to getString would throw Resources.NotFoundException.
     */
    public int getButton1NameResId() {
        return mButton1NameResId;
    }

    /**
     * Returns the second button's action. This is NONE for single-button rows and for the rows
     * whose chatbot label is paired with NONE.
     */
    public UiRequestCode getButton2Action() {
        return mButton2Action;
    }

    /**
     * Returns the raw second label id. A result of 0 marks a single-button row.
     */
    public int getButton2NameResId() {
        return mButton2NameResId;
    }

    /**
     * Returns the code label id without touching any Context, so it works even for rows whose id
     * is 0 and before ApplicationState has a context.
     */
    public int getErrorCodeResId() {
        return mErrorCodeResId;
    }

    /**
     * Resolves the code label through ApplicationState.getAppContext() on each call, so that
     * context must be available first. For EA0022_0001 this is
     * getString(R.string.error_code_ea0022_0001). For rows whose id is 0, such as
     * APPLET_DELETE_SUCCESS, Android throws Resources.NotFoundException.
     */
    public String getErrorCodeString() {
        // Because the lookup happens at call time rather than at class load, the returned text
        // follows the context's current resource configuration, such as its locale.
        return ApplicationState.getAppContext().getString(mErrorCodeResId);
    }

    /**
     * Returns the stored argument count. The enum never checks it against the type, so a caller
     * that formats the message should trust this value, as with the APDU_ rows that pair
     * CUSTOM_ARGS with 1.
     */
    public int getErrorMessageArgsNum() {
        return mErrorMessageArgsNum;
    }

    /**
     * Returns the argument kind. The enum only stores it and never formats the message itself.
     */
    public ErrorMessageArgsType getErrorMessageArgsType() {
        return mErrorMessageArgsType;
    }

    /**
     * Returns the raw message id, which is 0 for several non-error rows. isLimitationsMessege uses
     * the same field.
     */
    public int getErrorMessageResId() {
        return mErrorMessageResId;
    }

    /**
     * Classifies message arguments into three kinds. Each row names one kind, and the separate
     * count column says how many values go with it.
     */
    public enum ErrorMessageArgsType {
        /**
         * Used by the cancel rows, the mismatch rows, several rows that return to settings, and
         * all non-error rows. Each pairs it with a count of 0.
         */
        NONE,
        /**
         * Used by most rows, always with a count of 1.
         */
        ONLY_ERROR_CODE,
        /**
         * Used with a count of 2 in every row except the two APDU_ rows, which pair it with 1.
         */
        CUSTOM_ARGS,
    }

    /**
     * 制限事項メッセージかどうか判定
     *
     * @return 制限事項メッセージの場合はtrue
     */
    public boolean isLimitationsMessege() {
        // Compares only the message id, so the code label and buttons play no part. EA0023_0305,
        // EA0023_0306, EA0023_0307, EA0023_0317, EA0023_0318 and EA0023_0319 return true.
        // EA0022_0001, whose message is jpki_error_message_server_status, returns false, and so
        // does every row with a message id of 0.
        return ((mErrorMessageResId == R.string.jpki_error_message_usage_restricted_certificate)
                || (mErrorMessageResId == R.string.jpki_error_message_usage_restricted_device)
                || (mErrorMessageResId == R.string.jpki_error_message_usage_restricted_function));
    }
}
