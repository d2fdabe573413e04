/*
 * Maps Android layout resources to the data binding classes that wrap their inflated views, for
 * the androidx data binding runtime. layoutIdToCode first turns a layout resource ID into a small
 * internal code. getDataBinder then checks the root view's tag and picks one of three factory
 * methods by code range; that method checks the tag string again before constructing the binding.
 * getLayoutId works the other way, from a tag string back to a resource ID, through a separate
 * table built on first use, and convertBrIdToString names the two bindable property IDs known
 * here. The tables and the switch cases must agree on every layout, or the layout is ignored or
 * rejected at runtime.
 */
package jp.go.fentaro.mpa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BasicFourInformationCardSetBindingImpl;
import app.binding.PasswordInputBinding;
import app.binding.CertificateForUserCardSetBinding;
import app.binding.CertificatePasswordInputBinding;
import app.binding.RadioOptionsBinding;
import app.binding.FacePhotoResultBindingImpl;
import app.binding.FacePhotoShootFragmentBindingImpl;
import app.binding.FacePhotoUploadBindingImpl;
import app.binding.FacePhotoUploadResultBindingImpl;
import app.binding.MrzScanBindingImpl;
import app.binding.PassportSetBindingImpl;
import app.binding.PassportWebViewBinding;
import app.binding.PersonalIdentityBackSidePhotoResultBinding;
import app.binding.PersonalIdentityBackSidePhotoShootBindingImpl;
import app.binding.PhotoResultBindingImpl;
import app.binding.PhotoShootBindingImpl;
import app.binding.PersonalIdentityFrontSidePhotoResultBindingImpl;
import app.binding.PersonalIdentityFrontSideBinding;
import app.binding.RelativeLayoutBinding;
import app.binding.ReferenceNumberBInputFragmentBinding;
import app.binding.SignPhotoResultBinding;
import app.binding.SignPhotoShootBindingImpl;
import app.binding.SignPhotoUploadBindingImpl;
import app.binding.SignPhotoUploadResultBindingImpl;
import app.binding.SignatureGrantCardSetLayoutBindingImpl;
import app.binding.SignatureGrantInputPasswordBinding;
import app.binding.ToolbarExtendedBinding;
import app.binding.RelativeLayoutBindingImpl;
import app.binding.CoordinatorContentBinding;
import app.binding.ImageTextLayoutBinding;
import app.binding.TopInformationBinding;
import app.binding.WebPageBinding;
import app.binding.CardInfoDetailBinding;
import app.binding.SimpleFrameBinding;
import app.binding.ButtonPanelBindingImpl;
import app.binding.ResultLinearBinding;
import app.binding.PhotoItemBinding;
import app.binding.InputFormLayoutBindingImpl;
import app.binding.CoordinatorWebViewBinding;
import app.binding.ButtonBarBindingImpl;
import app.binding.ResultLayoutBindingImpl;
import app.binding.SurfaceBinding;
import app.binding.DetailListBinding;
import app.binding.CustomLayoutBinding;
import app.binding.ApplyIssueBinding;
import app.binding.ConfirmButtonsBinding;
import app.binding.TextPairBinding;
import app.binding.SingleViewBindingImpl;
import app.binding.HeaderIncludeBinding;
import app.binding.ButtonsGuidelineBindingImpl;
import app.binding.GuideStatusLayoutBindingImpl;
import app.binding.MjpkiGuidelineTextBinding;
import app.binding.ScrollFormBinding;
import app.binding.PersonalInfoBinding;
import app.binding.FormInputBinding;
import app.binding.TextButtonsScrollBinding;
import app.binding.MjpkiGuidelineBinding;
import app.binding.TextInfoBinding;
import app.binding.ScrollableDialogBinding;
import app.binding.GuidelineLayoutBinding;
import app.binding.ScrollFormBindingImpl;
import app.binding.ContentDetailBinding;
import app.binding.ScreenFormBinding;
import app.binding.SignatureGrantPageLayoutBindingImpl;
import app.binding.MjpkiDetailBinding;
import app.binding.MjpkiFormBinding;
import app.binding.HelpTextBinding;
import app.binding.PersonalIdentityInputFormBinding;
import app.binding.PersonalIdentityInputBindingImpl;
import app.binding.MobileSignatureCertPasswordBindingImpl;
import app.binding.SignatureCertPasswordBinding;
import app.binding.InputMobileSignaturePasswordBinding;
import app.binding.CertPinInputBinding;
import app.binding.PinCheckFragmentBinding;
import app.binding.InputPinFragmentBindingImpl;
import app.binding.InputMobileUserCertPinForRegisterBiometricsFragmentBinding;
import app.binding.WebPageLayoutBindingImpl;
import app.binding.MeasuredListBindingImpl;
import app.binding.JpkiFragmentMySignatureCertDetailInfoBindingImpl;
import app.binding.BackgroundLayoutBinding;
import app.binding.ScrollActionBinding;
import app.binding.ScrollFooterBinding;
import app.binding.NestedScrollBinding;
import app.binding.ImageScrollBindingImpl;
import app.binding.GuideFragmentBindingImpl;
import app.binding.ConfirmationLayoutBinding;
import app.binding.OperationGuideFragmentBinding;
import app.binding.NoticeFragmentBindingImpl;
import app.binding.JpkiFragmentProcessCompleteM0101Fa15BindingImpl;
import app.binding.ActionGuideLayoutBindingImpl;
import app.binding.ImageTextBinding;
import app.binding.CardInfoBinding;
import app.binding.HelpContentBinding;
import app.binding.ScrollOptionBinding;
import app.binding.ConsentCheckBoxBinding;
import app.binding.CertificateStatusFragmentBinding;
import app.binding.UserCertificateStatusBinding;
import app.binding.PinInputFragmentBindingImpl;
import app.binding.BaseCertPinBindingImpl;
import app.binding.OperationNoticeFragmentBinding;
import app.binding.CertCheckBoxFragmentBindingImpl;
import app.binding.PassportLayoutBinding;
import app.binding.ControlPanelBinding;
import app.binding.PassportHeaderBinding;
import app.binding.CustomToolbarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. Every table is static and is filled once during class initialization,
 * so one instance behaves the same as many.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Translates a layout resource ID into an internal code from 1 to 106. Looking up an
   * unregistered ID returns SparseIntArray's default of 0, which getDataBinder reads as "not
   * handled here", so no layout may be given code 0. The 106 is only an initial capacity, not a
   * limit.
   */
  private static final SparseIntArray layoutIdToCode = new SparseIntArray(106);

  static {
    // Codes are handed out in order and grouped in blocks of fifty. Codes 1 to 50 go to
    // createGroup1Binding, 51 to 100 to createGroup2Binding, and 101 to 106 to
    // createGroup3Binding. Adding a layout needs three things: a code here, a case in the group
    // method covering that code, and a tag entry in InnerLayoutIdLookup.
    layoutIdToCode.put(R.layout.activity_basic_four_information_card_set, 1);
    layoutIdToCode.put(R.layout.activity_basic_four_information_input_password, 2);
    layoutIdToCode.put(R.layout.activity_card_surface_ap_card_set, 3);
    layoutIdToCode.put(R.layout.activity_certificate_for_user_card_set, 4);
    layoutIdToCode.put(R.layout.activity_certificate_for_user_input_password, 5);
    // Codes are positions in this list and are not derived from the resource IDs. The R.layout
    // values come from the build and can differ between builds, but the codes stay fixed as long
    // as this block is unchanged.
    layoutIdToCode.put(R.layout.activity_environment_config_menu, 6);
    layoutIdToCode.put(R.layout.activity_face_photo_result, 7);
    layoutIdToCode.put(R.layout.activity_face_photo_shoot, 8);
    layoutIdToCode.put(R.layout.activity_face_photo_upload, 9);
    layoutIdToCode.put(R.layout.activity_face_photo_upload_result, 10);
    layoutIdToCode.put(R.layout.activity_mrzscan, 11);
    layoutIdToCode.put(R.layout.activity_passport_set, 12);
    layoutIdToCode.put(R.layout.activity_passport_web_view, 13);
    layoutIdToCode.put(R.layout.activity_personal_identity_back_side_photo_result, 14);
    layoutIdToCode.put(R.layout.activity_personal_identity_back_side_photo_shoot, 15);
    layoutIdToCode.put(R.layout.activity_personal_identity_bearer_photo_result, 16);
    layoutIdToCode.put(R.layout.activity_personal_identity_bearer_photo_shoot, 17);
    layoutIdToCode.put(R.layout.activity_personal_identity_front_side_photo_result, 18);
    layoutIdToCode.put(R.layout.activity_personal_identity_front_side_photo_shoot, 19);
    layoutIdToCode.put(R.layout.activity_qrreader, 20);
    layoutIdToCode.put(R.layout.activity_reference_number_b_input, 21);
    layoutIdToCode.put(R.layout.activity_sign_photo_result, 22);
    layoutIdToCode.put(R.layout.activity_sign_photo_shoot, 23);
    layoutIdToCode.put(R.layout.activity_sign_photo_upload, 24);
    layoutIdToCode.put(R.layout.activity_sign_photo_upload_result, 25);
    layoutIdToCode.put(R.layout.activity_signature_grant_card_set, 26);
    layoutIdToCode.put(R.layout.activity_signature_grant_input_password, 27);
    layoutIdToCode.put(R.layout.activity_toolbar, 28);
    layoutIdToCode.put(R.layout.activity_zxing, 29);
    layoutIdToCode.put(R.layout.fragment_about_app, 30);
    layoutIdToCode.put(R.layout.fragment_apply_issue_area, 31);
    layoutIdToCode.put(R.layout.fragment_camera_qr, 32);
    layoutIdToCode.put(R.layout.fragment_chatbot, 33);
    layoutIdToCode.put(R.layout.fragment_common_menu, 34);
    layoutIdToCode.put(R.layout.fragment_contract, 35);
    layoutIdToCode.put(R.layout.fragment_error, 36);
    layoutIdToCode.put(R.layout.fragment_error_restriction, 37);
    layoutIdToCode.put(R.layout.fragment_event_control, 38);
    layoutIdToCode.put(R.layout.fragment_input_change_pass, 39);
    // Each code must be unique. If two layouts shared a code, the switch would always run the one
    // case for that code, and the tag check there would throw for the other layout.
    layoutIdToCode.put(R.layout.fragment_input_password, 40);
    layoutIdToCode.put(R.layout.fragment_menu_dialog, 41);
    layoutIdToCode.put(R.layout.fragment_put_my_number_card, 42);
    layoutIdToCode.put(R.layout.fragment_qr_reader, 43);
    layoutIdToCode.put(R.layout.fragment_select_password, 44);
    layoutIdToCode.put(R.layout.fragment_toolbar_extended, 45);
    layoutIdToCode.put(R.layout.fragment_top, 46);
    layoutIdToCode.put(R.layout.fragment_top_home, 47);
    layoutIdToCode.put(R.layout.fragment_top_information, 48);
    layoutIdToCode.put(R.layout.fragment_zxing, 49);
    // Code 50 is the last code of the first block: (50 - 1) / 50 is 0, so createGroup1Binding
    // builds it.
    layoutIdToCode.put(R.layout.header_camera_preview_layout, 50);
    // (51 - 1) / 50 is 1, so codes from here through 100 are handled by createGroup2Binding.
    layoutIdToCode.put(R.layout.jpki_fragmemt_dialog_common, 51);
    layoutIdToCode.put(R.layout.jpki_fragment_cert_validation_invalid_process_complete, 52);
    layoutIdToCode.put(R.layout.jpki_fragment_cert_validation_valid_process_complete, 53);
    layoutIdToCode.put(R.layout.jpki_fragment_cert_verification_success_process_complete, 54);
    layoutIdToCode.put(R.layout.jpki_fragment_change_mobile_signature_cert_password, 55);
    layoutIdToCode.put(R.layout.jpki_fragment_change_mobile_user_cert_pin, 56);
    layoutIdToCode.put(R.layout.jpki_fragment_dialog_same_card_issued, 57);
    layoutIdToCode.put(R.layout.jpki_fragment_dialog_signature_cert_precaution, 58);
    layoutIdToCode.put(R.layout.jpki_fragment_display_basic_four_info, 59);
    layoutIdToCode.put(R.layout.jpki_fragment_display_mobile_cert_info, 60);
    layoutIdToCode.put(R.layout.jpki_fragment_finish_read_card, 61);
    layoutIdToCode.put(R.layout.jpki_fragment_guidance_biometrics_flow, 62);
    layoutIdToCode.put(R.layout.jpki_fragment_guidance_biometrics_flow_for_external, 63);
    layoutIdToCode.put(R.layout.jpki_fragment_guidance_mobile_signature_for_external, 64);
    layoutIdToCode.put(R.layout.jpki_fragment_guidance_register_mobile_cert_flow, 65);
    layoutIdToCode.put(R.layout.jpki_fragment_guidance_setup_biometrics_flow, 66);
    layoutIdToCode.put(R.layout.jpki_fragment_input_card_signature_cert_password, 67);
    layoutIdToCode.put(R.layout.jpki_fragment_input_card_signature_cert_password_for_external, 68);
    // Layout names that share a prefix are still separate resources. Each needs its own code, its
    // own case and its own tag entry; a shared prefix lets none of them share a case.
    layoutIdToCode.put(R.layout.jpki_fragment_input_card_signature_cert_password_without_select_cert, 69);
    layoutIdToCode.put(R.layout.jpki_fragment_input_card_user_cert_pin_for_external, 70);
    layoutIdToCode.put(R.layout.jpki_fragment_input_mobile_signature_cert_password, 71);
    layoutIdToCode.put(R.layout.jpki_fragment_input_mobile_signature_cert_password_for_check_operation, 72);
    layoutIdToCode.put(R.layout.jpki_fragment_input_mobile_signature_cert_password_for_external, 73);
    layoutIdToCode.put(R.layout.jpki_fragment_input_mobile_user_cert_pin, 74);
    layoutIdToCode.put(R.layout.jpki_fragment_input_mobile_user_cert_pin_for_check_operation, 75);
    layoutIdToCode.put(R.layout.jpki_fragment_input_mobile_user_cert_pin_for_external, 76);
    layoutIdToCode.put(R.layout.jpki_fragment_input_mobile_user_cert_pin_for_register_biometrics, 77);
    layoutIdToCode.put(R.layout.jpki_fragment_login_progress, 78);
    layoutIdToCode.put(R.layout.jpki_fragment_my_signature_cert_basic_info, 79);
    layoutIdToCode.put(R.layout.jpki_fragment_my_signature_cert_detail_info, 80);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_browser_app_cooperation, 81);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_for_change_password, 82);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_for_initialize_password, 83);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_for_register_biometrics, 84);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_for_revoke, 85);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_for_setup_stop_biometrics, 86);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_for_temporary_hold_release, 87);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_m01_01_fa_10, 88);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_m01_01_fa_13, 89);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_m01_01_fa_15, 90);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_m01_01_fa_17, 91);
    layoutIdToCode.put(R.layout.jpki_fragment_process_complete_m12_01, 92);
    layoutIdToCode.put(R.layout.jpki_fragment_put_card, 93);
    layoutIdToCode.put(R.layout.jpki_fragment_select_cert_target, 94);
    layoutIdToCode.put(R.layout.jpki_fragment_select_mobile_cert, 95);
    layoutIdToCode.put(R.layout.jpki_fragment_select_revoke_mobile_cert, 96);
    layoutIdToCode.put(R.layout.jpki_fragment_setting_for_card, 97);
    layoutIdToCode.put(R.layout.jpki_fragment_setting_for_mobile_cert, 98);
    layoutIdToCode.put(R.layout.jpki_fragment_setup_mobile_signature_cert_password, 99);
    // Code 100 still gives (100 - 1) / 50 = 1, so it is the last code routed to
    // createGroup2Binding.
    layoutIdToCode.put(R.layout.jpki_fragment_setup_mobile_user_cert_pin, 100);
    // (101 - 1) / 50 is 2, so this and the following codes are built by createGroup3Binding.
    layoutIdToCode.put(R.layout.jpki_fragment_setup_stop_biometrics, 101);
    layoutIdToCode.put(R.layout.jpki_fragment_start_card_signature_cert_issue, 102);
    // These three layouts and the one after them fill the third block. It has room for codes up to
    // 150 before a fourth group would be needed.
    layoutIdToCode.put(R.layout.passport_view_card_set_header_layout, 103);
    layoutIdToCode.put(R.layout.passport_view_header_layout, 104);
    layoutIdToCode.put(R.layout.passport_view_photo_result_header_layout, 105);
    // This is the highest code in use. The next layout would take 107, which still falls in the
    // third block because (107 - 1) / 50 is 2. A code of 151 or more gives 3, which has no case in
    // getDataBinder, so its view would get null and no error.
    layoutIdToCode.put(R.layout.toolbar_tc, 106);
  }

  /**
   * Builds the binding for codes 1 to 50. Each case accepts only the exact tag "layout/<name>_0"
   * for its own layout. Any other tag throws IllegalArgumentException naming the layout and the
   * value received. So a view inflated from a different layout, or one whose tag was later
   * replaced, fails at once instead of being bound with the wrong class.
   */
  private final ViewDataBinding createGroup1Binding(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // internalId is the code from layoutIdToCode, not a resource ID. Passing a resource ID here
    // would match no case and fall through to the null at the end.
    switch (internalId) {
      // The string literal sits on the left of equals, so the comparison cannot throw even for a
      // null tag, though getDataBinder has already rejected null. A tag that is not a String, such
      // as an Integer, simply compares unequal and leads to the exception below.
      case  1: {
        if ("layout/activity_basic_four_information_card_set_0".equals(tag)) {
          return new BasicFourInformationCardSetBindingImpl(component, view);
        }
        // The message carries the tag received, so a crash log shows when the layout ID asked for
        // and the view actually passed belong to different layouts.
        throw new IllegalArgumentException("The tag for activity_basic_four_information_card_set is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_basic_four_information_input_password_0".equals(tag)) {
          // The class returned by a case is what every caller gets for that layout. Swapping it
          // for another class would make any caller that casts the result to the old type fail
          // with ClassCastException.
          return new PasswordInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_basic_four_information_input_password is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_card_surface_ap_card_set_0".equals(tag)) {
          // This binding class is written with its package instead of being imported; it resolves
          // to the same class either way.
          return new app.binding.CardSetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_card_surface_ap_card_set is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_certificate_for_user_card_set_0".equals(tag)) {
          return new CertificateForUserCardSetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_certificate_for_user_card_set is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_certificate_for_user_input_password_0".equals(tag)) {
          return new CertificatePasswordInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_certificate_for_user_input_password is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_environment_config_menu_0".equals(tag)) {
          return new RadioOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_environment_config_menu is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_face_photo_result_0".equals(tag)) {
          return new FacePhotoResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_face_photo_result is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_face_photo_shoot_0".equals(tag)) {
          return new FacePhotoShootFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_face_photo_shoot is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_face_photo_upload_0".equals(tag)) {
          return new FacePhotoUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_face_photo_upload is invalid. Received: " + tag);
      }
      // Worked example: the resource ID of activity_face_photo_upload_result gets code 10 from
      // layoutIdToCode, and (10 - 1) / 50 is 0, so the call lands here. The tag
      // "layout/activity_face_photo_upload_result_0" returns a FacePhotoUploadResultBindingImpl.
      // Any other tag, including the same name ending in "_1", throws.
      case  10: {
        if ("layout/activity_face_photo_upload_result_0".equals(tag)) {
          return new FacePhotoUploadResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_face_photo_upload_result is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_mrzscan_0".equals(tag)) {
          return new MrzScanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mrzscan is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/activity_passport_set_0".equals(tag)) {
          return new PassportSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_passport_set is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/activity_passport_web_view_0".equals(tag)) {
          return new PassportWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_passport_web_view is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/activity_personal_identity_back_side_photo_result_0".equals(tag)) {
          return new PersonalIdentityBackSidePhotoResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_identity_back_side_photo_result is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/activity_personal_identity_back_side_photo_shoot_0".equals(tag)) {
          return new PersonalIdentityBackSidePhotoShootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_identity_back_side_photo_shoot is invalid. Received: " + tag);
      }
      // Only this one literal is compared, so the result does not depend on the view's type or
      // children. Whether the view holds the widgets this binding expects is not checked here.
      case  16: {
        if ("layout/activity_personal_identity_bearer_photo_result_0".equals(tag)) {
          return new PhotoResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_identity_bearer_photo_result is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/activity_personal_identity_bearer_photo_shoot_0".equals(tag)) {
          return new PhotoShootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_identity_bearer_photo_shoot is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/activity_personal_identity_front_side_photo_result_0".equals(tag)) {
          return new PersonalIdentityFrontSidePhotoResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_identity_front_side_photo_result is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/activity_personal_identity_front_side_photo_shoot_0".equals(tag)) {
          return new PersonalIdentityFrontSideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_identity_front_side_photo_shoot is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/activity_qrreader_0".equals(tag)) {
          return new RelativeLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qrreader is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/activity_reference_number_b_input_0".equals(tag)) {
          return new ReferenceNumberBInputFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reference_number_b_input is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/activity_sign_photo_result_0".equals(tag)) {
          return new SignPhotoResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_photo_result is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/activity_sign_photo_shoot_0".equals(tag)) {
          return new SignPhotoShootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_photo_shoot is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/activity_sign_photo_upload_0".equals(tag)) {
          return new SignPhotoUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_photo_upload is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/activity_sign_photo_upload_result_0".equals(tag)) {
          return new SignPhotoUploadResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_photo_upload_result is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/activity_signature_grant_card_set_0".equals(tag)) {
          return new SignatureGrantCardSetLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_signature_grant_card_set is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/activity_signature_grant_input_password_0".equals(tag)) {
          return new SignatureGrantInputPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_signature_grant_input_password is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/activity_toolbar_0".equals(tag)) {
          return new ToolbarExtendedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_toolbar is invalid. Received: " + tag);
      }
      // Only this case decides which binding class a layout gets. The class name need not echo the
      // layout name, so look here before assuming which class a given layout yields.
      case  29: {
        if ("layout/activity_zxing_0".equals(tag)) {
          return new RelativeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zxing is invalid. Received: " + tag);
      }
      // The tag check is exact and case-sensitive, as String.equals is, so a tag that differs only
      // in letter case or in the trailing index is rejected.
      case  30: {
        if ("layout/fragment_about_app_0".equals(tag)) {
          return new CoordinatorContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_app is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/fragment_apply_issue_area_0".equals(tag)) {
          return new ImageTextLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_apply_issue_area is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/fragment_camera_qr_0".equals(tag)) {
          return new TopInformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_qr is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/fragment_chatbot_0".equals(tag)) {
          return new WebPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chatbot is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/fragment_common_menu_0".equals(tag)) {
          return new CardInfoDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_menu is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/fragment_contract_0".equals(tag)) {
          return new SimpleFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contract is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/fragment_error_0".equals(tag)) {
          return new ButtonPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_error is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/fragment_error_restriction_0".equals(tag)) {
          return new ResultLinearBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_error_restriction is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/fragment_event_control_0".equals(tag)) {
          return new PhotoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_event_control is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/fragment_input_change_pass_0".equals(tag)) {
          return new InputFormLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_change_pass is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/fragment_input_password_0".equals(tag)) {
          return new CoordinatorWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_password is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/fragment_menu_dialog_0".equals(tag)) {
          return new ButtonBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu_dialog is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/fragment_put_my_number_card_0".equals(tag)) {
          return new ResultLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_put_my_number_card is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/fragment_qr_reader_0".equals(tag)) {
          return new SurfaceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qr_reader is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/fragment_select_password_0".equals(tag)) {
          return new DetailListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_password is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/fragment_toolbar_extended_0".equals(tag)) {
          return new CustomLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_toolbar_extended is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/fragment_top_0".equals(tag)) {
          return new ApplyIssueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/fragment_top_home_0".equals(tag)) {
          return new ConfirmButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top_home is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/fragment_top_information_0".equals(tag)) {
          return new TextPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_top_information is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/fragment_zxing_0".equals(tag)) {
          return new SingleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_zxing is invalid. Received: " + tag);
      }
      // Last case of this group. Code 51 and above are dispatched to createGroup2Binding, so a
      // case added here for a code above 50 would never be reached from getDataBinder.
      case  50: {
        if ("layout/header_camera_preview_layout_0".equals(tag)) {
          return new HeaderIncludeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_camera_preview_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for a code with no case above. getDataBinder calls this method only for codes 1
    // to 50, and each of those has a case, so every such call returns a binding or throws.
    return null;
  }

  /**
   * Same contract as createGroup1Binding, for codes 51 to 100: an exact "_0" tag check, then one
   * binding class per code, or IllegalArgumentException when the tag does not match.
   */
  private final ViewDataBinding createGroup2Binding(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // internalId arrives here only when (internalId - 1) / 50 is 1, which covers codes 51 through
    // 100; each of those fifty has a case below.
    switch (internalId) {
      case  51: {
        // The tag spells the layout name exactly as the resource is named. Renaming the layout
        // file means updating this literal, the key in InnerLayoutIdLookup and the R.layout
        // reference together, or one of the two lookups stops working.
        if ("layout/jpki_fragmemt_dialog_common_0".equals(tag)) {
          return new ButtonsGuidelineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragmemt_dialog_common is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/jpki_fragment_cert_validation_invalid_process_complete_0".equals(tag)) {
          return new GuideStatusLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_cert_validation_invalid_process_complete is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/jpki_fragment_cert_validation_valid_process_complete_0".equals(tag)) {
          return new MjpkiGuidelineTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_cert_validation_valid_process_complete is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/jpki_fragment_cert_verification_success_process_complete_0".equals(tag)) {
          return new ScrollFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_cert_verification_success_process_complete is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/jpki_fragment_change_mobile_signature_cert_password_0".equals(tag)) {
          return new PersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_change_mobile_signature_cert_password is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/jpki_fragment_change_mobile_user_cert_pin_0".equals(tag)) {
          return new FormInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_change_mobile_user_cert_pin is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/jpki_fragment_dialog_same_card_issued_0".equals(tag)) {
          return new TextButtonsScrollBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_dialog_same_card_issued is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/jpki_fragment_dialog_signature_cert_precaution_0".equals(tag)) {
          return new MjpkiGuidelineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_dialog_signature_cert_precaution is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/jpki_fragment_display_basic_four_info_0".equals(tag)) {
          return new TextInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_display_basic_four_info is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/jpki_fragment_display_mobile_cert_info_0".equals(tag)) {
          return new ScrollableDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_display_mobile_cert_info is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/jpki_fragment_finish_read_card_0".equals(tag)) {
          return new GuidelineLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_finish_read_card is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/jpki_fragment_guidance_biometrics_flow_0".equals(tag)) {
          return new ScrollFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_guidance_biometrics_flow is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/jpki_fragment_guidance_biometrics_flow_for_external_0".equals(tag)) {
          return new ContentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_guidance_biometrics_flow_for_external is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/jpki_fragment_guidance_mobile_signature_for_external_0".equals(tag)) {
          return new ScreenFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_guidance_mobile_signature_for_external is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/jpki_fragment_guidance_register_mobile_cert_flow_0".equals(tag)) {
          return new SignatureGrantPageLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_guidance_register_mobile_cert_flow is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/jpki_fragment_guidance_setup_biometrics_flow_0".equals(tag)) {
          return new MjpkiDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_guidance_setup_biometrics_flow is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/jpki_fragment_input_card_signature_cert_password_0".equals(tag)) {
          return new MjpkiFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_card_signature_cert_password is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/jpki_fragment_input_card_signature_cert_password_for_external_0".equals(tag)) {
          return new HelpTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_card_signature_cert_password_for_external is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/jpki_fragment_input_card_signature_cert_password_without_select_cert_0".equals(tag)) {
          return new PersonalIdentityInputFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_card_signature_cert_password_without_select_cert is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/jpki_fragment_input_card_user_cert_pin_for_external_0".equals(tag)) {
          return new PersonalIdentityInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_card_user_cert_pin_for_external is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/jpki_fragment_input_mobile_signature_cert_password_0".equals(tag)) {
          return new MobileSignatureCertPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_mobile_signature_cert_password is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/jpki_fragment_input_mobile_signature_cert_password_for_check_operation_0".equals(tag)) {
          return new SignatureCertPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_mobile_signature_cert_password_for_check_operation is invalid. Received: " + tag);
      }
      // Worked example: code 73 gives (73 - 1) / 50 = 1 in getDataBinder, so it is routed here and
      // not to the first group. The view's tag must then equal the literal below, character for
      // character.
      case  73: {
        if ("layout/jpki_fragment_input_mobile_signature_cert_password_for_external_0".equals(tag)) {
          return new InputMobileSignaturePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_mobile_signature_cert_password_for_external is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/jpki_fragment_input_mobile_user_cert_pin_0".equals(tag)) {
          return new CertPinInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_mobile_user_cert_pin is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/jpki_fragment_input_mobile_user_cert_pin_for_check_operation_0".equals(tag)) {
          return new PinCheckFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_mobile_user_cert_pin_for_check_operation is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/jpki_fragment_input_mobile_user_cert_pin_for_external_0".equals(tag)) {
          return new InputPinFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_mobile_user_cert_pin_for_external is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/jpki_fragment_input_mobile_user_cert_pin_for_register_biometrics_0".equals(tag)) {
          return new InputMobileUserCertPinForRegisterBiometricsFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_input_mobile_user_cert_pin_for_register_biometrics is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/jpki_fragment_login_progress_0".equals(tag)) {
          return new WebPageLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_login_progress is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/jpki_fragment_my_signature_cert_basic_info_0".equals(tag)) {
          return new MeasuredListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_my_signature_cert_basic_info is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/jpki_fragment_my_signature_cert_detail_info_0".equals(tag)) {
          return new JpkiFragmentMySignatureCertDetailInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_my_signature_cert_detail_info is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/jpki_fragment_process_complete_browser_app_cooperation_0".equals(tag)) {
          return new BackgroundLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_browser_app_cooperation is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/jpki_fragment_process_complete_for_change_password_0".equals(tag)) {
          return new ScrollActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_for_change_password is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/jpki_fragment_process_complete_for_initialize_password_0".equals(tag)) {
          return new ScrollFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_for_initialize_password is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/jpki_fragment_process_complete_for_register_biometrics_0".equals(tag)) {
          return new NestedScrollBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_for_register_biometrics is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/jpki_fragment_process_complete_for_revoke_0".equals(tag)) {
          return new ImageScrollBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_for_revoke is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/jpki_fragment_process_complete_for_setup_stop_biometrics_0".equals(tag)) {
          return new GuideFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_for_setup_stop_biometrics is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/jpki_fragment_process_complete_for_temporary_hold_release_0".equals(tag)) {
          return new ConfirmationLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_for_temporary_hold_release is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/jpki_fragment_process_complete_m01_01_fa_10_0".equals(tag)) {
          return new OperationGuideFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_m01_01_fa_10 is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/jpki_fragment_process_complete_m01_01_fa_13_0".equals(tag)) {
          return new NoticeFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_m01_01_fa_13 is invalid. Received: " + tag);
      }
      // For code 90, (90 - 1) / 50 is 1, so the call comes here. A tag ending in fa_15_0 returns
      // the binding below, while the tag of the neighbouring fa_13 layout would throw, because
      // each case compares against one literal only.
      case  90: {
        if ("layout/jpki_fragment_process_complete_m01_01_fa_15_0".equals(tag)) {
          return new JpkiFragmentProcessCompleteM0101Fa15BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_m01_01_fa_15 is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/jpki_fragment_process_complete_m01_01_fa_17_0".equals(tag)) {
          return new ActionGuideLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_m01_01_fa_17 is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/jpki_fragment_process_complete_m12_01_0".equals(tag)) {
          return new ImageTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_process_complete_m12_01 is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/jpki_fragment_put_card_0".equals(tag)) {
          return new CardInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_put_card is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/jpki_fragment_select_cert_target_0".equals(tag)) {
          return new HelpContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_select_cert_target is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/jpki_fragment_select_mobile_cert_0".equals(tag)) {
          return new ScrollOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_select_mobile_cert is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/jpki_fragment_select_revoke_mobile_cert_0".equals(tag)) {
          return new ConsentCheckBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_select_revoke_mobile_cert is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/jpki_fragment_setting_for_card_0".equals(tag)) {
          return new CertificateStatusFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_setting_for_card is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/jpki_fragment_setting_for_mobile_cert_0".equals(tag)) {
          return new UserCertificateStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_setting_for_mobile_cert is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/jpki_fragment_setup_mobile_signature_cert_password_0".equals(tag)) {
          return new PinInputFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_setup_mobile_signature_cert_password is invalid. Received: " + tag);
      }
      // Last case of the second group. Code 101 is dispatched to createGroup3Binding, so a case
      // added here beyond 100 is unreachable from getDataBinder.
      case  100: {
        if ("layout/jpki_fragment_setup_mobile_user_cert_pin_0".equals(tag)) {
          return new BaseCertPinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_setup_mobile_user_cert_pin is invalid. Received: " + tag);
      }
    }
    // As in the first group, this null is reached only for codes outside 51 to 100, which
    // getDataBinder does not pass here.
    return null;
  }

  /**
   * Covers codes 101 to 106, the part left after two full blocks of fifty. New layouts with codes
   * up to 150 belong in this method; beyond that a fourth group and a matching case in
   * getDataBinder are both needed.
   */
  private final ViewDataBinding createGroup3Binding(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // Only six cases exist. A code from 107 to 150 added to layoutIdToCode without a case here
    // falls through to return null, so that layout's view would get no binding from this mapper.
    switch (internalId) {
      case  101: {
        if ("layout/jpki_fragment_setup_stop_biometrics_0".equals(tag)) {
          return new OperationNoticeFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_setup_stop_biometrics is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/jpki_fragment_start_card_signature_cert_issue_0".equals(tag)) {
          return new CertCheckBoxFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for jpki_fragment_start_card_signature_cert_issue is invalid. Received: " + tag);
      }
      // The three header layouts and the toolbar below follow the same exact-tag rule as every
      // other case. A tag from a different header layout is rejected even though the names are
      // close.
      case  103: {
        if ("layout/passport_view_card_set_header_layout_0".equals(tag)) {
          return new PassportLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for passport_view_card_set_header_layout is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/passport_view_header_layout_0".equals(tag)) {
          return new ControlPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for passport_view_header_layout is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/passport_view_photo_result_header_layout_0".equals(tag)) {
          return new PassportHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for passport_view_photo_result_header_layout is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/toolbar_tc_0".equals(tag)) {
          return new CustomToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_tc is invalid. Received: " + tag);
      }
    }
    // Reached only for a code in the third block with no case, which does not happen for the six
    // codes now registered.
    return null;
  }

  /**
   * Returns the base adapters library's mapper so the data binding runtime can consult it for
   * lookups this mapper does not answer. A new list and a new mapper instance are created on each
   * call; nothing is cached.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added next.
    final List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Entry point for a single root view. The code lookup comes first, so a view from an unknown
   * layout returns null without its tag being read. A missing tag is an error only for a layout
   * this mapper knows.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout ID gives 0 here, and the check below turns that into a null result.
    int code = layoutIdToCode.get(layoutId);
    if(code > 0) {
      // The group methods expect this tag to be the "layout/<name>_0" string of the requested
      // layout; any other non-null value makes them throw.
      final Object tag = view.getTag();
      // A null tag is rejected here with a plain RuntimeException. This is separate from the
      // IllegalArgumentException the group methods throw for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits codes into blocks of fifty. Code 1 gives 0, code 50 gives 49 / 50
      // = 0, code 51 gives 1, code 100 gives 1 and code 106 gives 2. Subtracting 1 first keeps
      // codes 50 and 100 in the lower block instead of starting the next one.
      switch((code - 1) / 50) {
        case  0: {
            return createGroup1Binding(component, view, code, tag);
        }
        case  1: {
            return createGroup2Binding(component, view, code, tag);
        }
        case  2: {
            return createGroup3Binding(component, view, code, tag);
        }
      }
    }
    // Reached for an unknown layout ID, or for a code whose block has no case in the switch. Null
    // signals that this mapper has no binding for the layout.
    return null;
  }

  /**
   * Variant for a layout passed as several root views. A null or empty array returns null at once;
   * otherwise only the first view's tag is read. For a registered layout a missing tag still
   * throws, but every path past the checks returns null, so no binding is built here from an array
   * of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array cannot throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same rule as the single-view method: 0 means the layout is unknown, and the tag is then not
    // read at all.
    int code = layoutIdToCode.get(layoutId);
    if(code > 0) {
      // Only the first view's tag is examined; the other views in the array are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource ID. Null and unknown tags both return 0.
   * The first access to InnerLayoutIdLookup runs its static initializer, so the map is built on
   * the first call with a non-null tag, not when this class loads.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that class is not initialized
    // for it. HashMap would also have returned null for a null key.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_top_0" maps to R.layout.fragment_top, while
    // "layout/fragment_top_1" or plain "fragment_top" has no entry and ends up as 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing; returning tmpVal directly would throw
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property ID into its name. Only 0 and 11 are known here. SparseArray.get
   * returns null for any other ID, and that null is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class whose static initializer fills the table on the first call to
   * convertBrIdToString. The capacity of 2 matches the two entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      // IDs 1 to 10 have no entry and convert to null; a SparseArray needs no contiguous keys, so
      // leaving that gap costs nothing.
      sKeys.put(11, "viewModel");
    }
  }

  /**
   * Maps tag strings to layout resource IDs, covering the same layouts as layoutIdToCode in the
   * other direction. It is built on first access through getLayoutId. The 106 is an initial
   * capacity, and the map grows if more entries are added.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(106);

    static {
      // Each key is the layout name wrapped as "layout/<name>_0", the same literal the group
      // methods compare against. A key that differs from that literal by even one character makes
      // getLayoutId return 0 for a tag the group method would accept.
      sKeys.put("layout/activity_basic_four_information_card_set_0", R.layout.activity_basic_four_information_card_set);
      sKeys.put("layout/activity_basic_four_information_input_password_0", R.layout.activity_basic_four_information_input_password);
      sKeys.put("layout/activity_card_surface_ap_card_set_0", R.layout.activity_card_surface_ap_card_set);
      sKeys.put("layout/activity_certificate_for_user_card_set_0", R.layout.activity_certificate_for_user_card_set);
      sKeys.put("layout/activity_certificate_for_user_input_password_0", R.layout.activity_certificate_for_user_input_password);
      sKeys.put("layout/activity_environment_config_menu_0", R.layout.activity_environment_config_menu);
      sKeys.put("layout/activity_face_photo_result_0", R.layout.activity_face_photo_result);
      sKeys.put("layout/activity_face_photo_shoot_0", R.layout.activity_face_photo_shoot);
      sKeys.put("layout/activity_face_photo_upload_0", R.layout.activity_face_photo_upload);
      sKeys.put("layout/activity_face_photo_upload_result_0", R.layout.activity_face_photo_upload_result);
      sKeys.put("layout/activity_mrzscan_0", R.layout.activity_mrzscan);
      sKeys.put("layout/activity_passport_set_0", R.layout.activity_passport_set);
      sKeys.put("layout/activity_passport_web_view_0", R.layout.activity_passport_web_view);
      sKeys.put("layout/activity_personal_identity_back_side_photo_result_0", R.layout.activity_personal_identity_back_side_photo_result);
      sKeys.put("layout/activity_personal_identity_back_side_photo_shoot_0", R.layout.activity_personal_identity_back_side_photo_shoot);
      sKeys.put("layout/activity_personal_identity_bearer_photo_result_0", R.layout.activity_personal_identity_bearer_photo_result);
      sKeys.put("layout/activity_personal_identity_bearer_photo_shoot_0", R.layout.activity_personal_identity_bearer_photo_shoot);
      sKeys.put("layout/activity_personal_identity_front_side_photo_result_0", R.layout.activity_personal_identity_front_side_photo_result);
      sKeys.put("layout/activity_personal_identity_front_side_photo_shoot_0", R.layout.activity_personal_identity_front_side_photo_shoot);
      sKeys.put("layout/activity_qrreader_0", R.layout.activity_qrreader);
      sKeys.put("layout/activity_reference_number_b_input_0", R.layout.activity_reference_number_b_input);
      sKeys.put("layout/activity_sign_photo_result_0", R.layout.activity_sign_photo_result);
      sKeys.put("layout/activity_sign_photo_shoot_0", R.layout.activity_sign_photo_shoot);
      sKeys.put("layout/activity_sign_photo_upload_0", R.layout.activity_sign_photo_upload);
      sKeys.put("layout/activity_sign_photo_upload_result_0", R.layout.activity_sign_photo_upload_result);
      sKeys.put("layout/activity_signature_grant_card_set_0", R.layout.activity_signature_grant_card_set);
      sKeys.put("layout/activity_signature_grant_input_password_0", R.layout.activity_signature_grant_input_password);
      sKeys.put("layout/activity_toolbar_0", R.layout.activity_toolbar);
      sKeys.put("layout/activity_zxing_0", R.layout.activity_zxing);
      sKeys.put("layout/fragment_about_app_0", R.layout.fragment_about_app);
      sKeys.put("layout/fragment_apply_issue_area_0", R.layout.fragment_apply_issue_area);
      sKeys.put("layout/fragment_camera_qr_0", R.layout.fragment_camera_qr);
      sKeys.put("layout/fragment_chatbot_0", R.layout.fragment_chatbot);
      sKeys.put("layout/fragment_common_menu_0", R.layout.fragment_common_menu);
      sKeys.put("layout/fragment_contract_0", R.layout.fragment_contract);
      sKeys.put("layout/fragment_error_0", R.layout.fragment_error);
      sKeys.put("layout/fragment_error_restriction_0", R.layout.fragment_error_restriction);
      sKeys.put("layout/fragment_event_control_0", R.layout.fragment_event_control);
      sKeys.put("layout/fragment_input_change_pass_0", R.layout.fragment_input_change_pass);
      sKeys.put("layout/fragment_input_password_0", R.layout.fragment_input_password);
      sKeys.put("layout/fragment_menu_dialog_0", R.layout.fragment_menu_dialog);
      sKeys.put("layout/fragment_put_my_number_card_0", R.layout.fragment_put_my_number_card);
      sKeys.put("layout/fragment_qr_reader_0", R.layout.fragment_qr_reader);
      sKeys.put("layout/fragment_select_password_0", R.layout.fragment_select_password);
      sKeys.put("layout/fragment_toolbar_extended_0", R.layout.fragment_toolbar_extended);
      sKeys.put("layout/fragment_top_0", R.layout.fragment_top);
      sKeys.put("layout/fragment_top_home_0", R.layout.fragment_top_home);
      sKeys.put("layout/fragment_top_information_0", R.layout.fragment_top_information);
      sKeys.put("layout/fragment_zxing_0", R.layout.fragment_zxing);
      sKeys.put("layout/header_camera_preview_layout_0", R.layout.header_camera_preview_layout);
      // Entries follow the same order as the codes in layoutIdToCode, which makes it easy to check
      // that every layout with a code also has a tag here. The map itself does not depend on that
      // order.
      sKeys.put("layout/jpki_fragmemt_dialog_common_0", R.layout.jpki_fragmemt_dialog_common);
      sKeys.put("layout/jpki_fragment_cert_validation_invalid_process_complete_0", R.layout.jpki_fragment_cert_validation_invalid_process_complete);
      sKeys.put("layout/jpki_fragment_cert_validation_valid_process_complete_0", R.layout.jpki_fragment_cert_validation_valid_process_complete);
      sKeys.put("layout/jpki_fragment_cert_verification_success_process_complete_0", R.layout.jpki_fragment_cert_verification_success_process_complete);
      sKeys.put("layout/jpki_fragment_change_mobile_signature_cert_password_0", R.layout.jpki_fragment_change_mobile_signature_cert_password);
      sKeys.put("layout/jpki_fragment_change_mobile_user_cert_pin_0", R.layout.jpki_fragment_change_mobile_user_cert_pin);
      sKeys.put("layout/jpki_fragment_dialog_same_card_issued_0", R.layout.jpki_fragment_dialog_same_card_issued);
      sKeys.put("layout/jpki_fragment_dialog_signature_cert_precaution_0", R.layout.jpki_fragment_dialog_signature_cert_precaution);
      sKeys.put("layout/jpki_fragment_display_basic_four_info_0", R.layout.jpki_fragment_display_basic_four_info);
      sKeys.put("layout/jpki_fragment_display_mobile_cert_info_0", R.layout.jpki_fragment_display_mobile_cert_info);
      sKeys.put("layout/jpki_fragment_finish_read_card_0", R.layout.jpki_fragment_finish_read_card);
      sKeys.put("layout/jpki_fragment_guidance_biometrics_flow_0", R.layout.jpki_fragment_guidance_biometrics_flow);
      sKeys.put("layout/jpki_fragment_guidance_biometrics_flow_for_external_0", R.layout.jpki_fragment_guidance_biometrics_flow_for_external);
      sKeys.put("layout/jpki_fragment_guidance_mobile_signature_for_external_0", R.layout.jpki_fragment_guidance_mobile_signature_for_external);
      sKeys.put("layout/jpki_fragment_guidance_register_mobile_cert_flow_0", R.layout.jpki_fragment_guidance_register_mobile_cert_flow);
      sKeys.put("layout/jpki_fragment_guidance_setup_biometrics_flow_0", R.layout.jpki_fragment_guidance_setup_biometrics_flow);
      sKeys.put("layout/jpki_fragment_input_card_signature_cert_password_0", R.layout.jpki_fragment_input_card_signature_cert_password);
      sKeys.put("layout/jpki_fragment_input_card_signature_cert_password_for_external_0", R.layout.jpki_fragment_input_card_signature_cert_password_for_external);
      sKeys.put("layout/jpki_fragment_input_card_signature_cert_password_without_select_cert_0", R.layout.jpki_fragment_input_card_signature_cert_password_without_select_cert);
      sKeys.put("layout/jpki_fragment_input_card_user_cert_pin_for_external_0", R.layout.jpki_fragment_input_card_user_cert_pin_for_external);
      sKeys.put("layout/jpki_fragment_input_mobile_signature_cert_password_0", R.layout.jpki_fragment_input_mobile_signature_cert_password);
      sKeys.put("layout/jpki_fragment_input_mobile_signature_cert_password_for_check_operation_0", R.layout.jpki_fragment_input_mobile_signature_cert_password_for_check_operation);
      sKeys.put("layout/jpki_fragment_input_mobile_signature_cert_password_for_external_0", R.layout.jpki_fragment_input_mobile_signature_cert_password_for_external);
      sKeys.put("layout/jpki_fragment_input_mobile_user_cert_pin_0", R.layout.jpki_fragment_input_mobile_user_cert_pin);
      sKeys.put("layout/jpki_fragment_input_mobile_user_cert_pin_for_check_operation_0", R.layout.jpki_fragment_input_mobile_user_cert_pin_for_check_operation);
      sKeys.put("layout/jpki_fragment_input_mobile_user_cert_pin_for_external_0", R.layout.jpki_fragment_input_mobile_user_cert_pin_for_external);
      sKeys.put("layout/jpki_fragment_input_mobile_user_cert_pin_for_register_biometrics_0", R.layout.jpki_fragment_input_mobile_user_cert_pin_for_register_biometrics);
      sKeys.put("layout/jpki_fragment_login_progress_0", R.layout.jpki_fragment_login_progress);
      sKeys.put("layout/jpki_fragment_my_signature_cert_basic_info_0", R.layout.jpki_fragment_my_signature_cert_basic_info);
      sKeys.put("layout/jpki_fragment_my_signature_cert_detail_info_0", R.layout.jpki_fragment_my_signature_cert_detail_info);
      sKeys.put("layout/jpki_fragment_process_complete_browser_app_cooperation_0", R.layout.jpki_fragment_process_complete_browser_app_cooperation);
      sKeys.put("layout/jpki_fragment_process_complete_for_change_password_0", R.layout.jpki_fragment_process_complete_for_change_password);
      sKeys.put("layout/jpki_fragment_process_complete_for_initialize_password_0", R.layout.jpki_fragment_process_complete_for_initialize_password);
      sKeys.put("layout/jpki_fragment_process_complete_for_register_biometrics_0", R.layout.jpki_fragment_process_complete_for_register_biometrics);
      sKeys.put("layout/jpki_fragment_process_complete_for_revoke_0", R.layout.jpki_fragment_process_complete_for_revoke);
      sKeys.put("layout/jpki_fragment_process_complete_for_setup_stop_biometrics_0", R.layout.jpki_fragment_process_complete_for_setup_stop_biometrics);
      sKeys.put("layout/jpki_fragment_process_complete_for_temporary_hold_release_0", R.layout.jpki_fragment_process_complete_for_temporary_hold_release);
      sKeys.put("layout/jpki_fragment_process_complete_m01_01_fa_10_0", R.layout.jpki_fragment_process_complete_m01_01_fa_10);
      sKeys.put("layout/jpki_fragment_process_complete_m01_01_fa_13_0", R.layout.jpki_fragment_process_complete_m01_01_fa_13);
      sKeys.put("layout/jpki_fragment_process_complete_m01_01_fa_15_0", R.layout.jpki_fragment_process_complete_m01_01_fa_15);
      sKeys.put("layout/jpki_fragment_process_complete_m01_01_fa_17_0", R.layout.jpki_fragment_process_complete_m01_01_fa_17);
      sKeys.put("layout/jpki_fragment_process_complete_m12_01_0", R.layout.jpki_fragment_process_complete_m12_01);
      sKeys.put("layout/jpki_fragment_put_card_0", R.layout.jpki_fragment_put_card);
      sKeys.put("layout/jpki_fragment_select_cert_target_0", R.layout.jpki_fragment_select_cert_target);
      sKeys.put("layout/jpki_fragment_select_mobile_cert_0", R.layout.jpki_fragment_select_mobile_cert);
      sKeys.put("layout/jpki_fragment_select_revoke_mobile_cert_0", R.layout.jpki_fragment_select_revoke_mobile_cert);
      sKeys.put("layout/jpki_fragment_setting_for_card_0", R.layout.jpki_fragment_setting_for_card);
      sKeys.put("layout/jpki_fragment_setting_for_mobile_cert_0", R.layout.jpki_fragment_setting_for_mobile_cert);
      sKeys.put("layout/jpki_fragment_setup_mobile_signature_cert_password_0", R.layout.jpki_fragment_setup_mobile_signature_cert_password);
      sKeys.put("layout/jpki_fragment_setup_mobile_user_cert_pin_0", R.layout.jpki_fragment_setup_mobile_user_cert_pin);
      sKeys.put("layout/jpki_fragment_setup_stop_biometrics_0", R.layout.jpki_fragment_setup_stop_biometrics);
      sKeys.put("layout/jpki_fragment_start_card_signature_cert_issue_0", R.layout.jpki_fragment_start_card_signature_cert_issue);
      sKeys.put("layout/passport_view_card_set_header_layout_0", R.layout.passport_view_card_set_header_layout);
      sKeys.put("layout/passport_view_header_layout_0", R.layout.passport_view_header_layout);
      sKeys.put("layout/passport_view_photo_result_header_layout_0", R.layout.passport_view_photo_result_header_layout);
      // This is the last of 106 entries, matching the 106 codes in layoutIdToCode. A layout added
      // there without a line here can still be bound through getDataBinder, but getLayoutId
      // returns 0 for its tag.
      sKeys.put("layout/toolbar_tc_0", R.layout.toolbar_tc);
    }
  }
}
