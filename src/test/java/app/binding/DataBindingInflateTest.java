/*
 * Inflates two screen layouts with DataBindingUtil under Robolectric and checks the binding
 * objects that come back. The first test matches the binding's class, its root and each field
 * against findViewById on that root, including the fields of an included layout's own binding. The
 * second test sets a view model with no photo and checks which button the bindings disable.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel;

/**
 * A screen's layout inflates through DataBindingUtil into the binding the app's mapper names for
 * it, with each field on the view of its id and the included layout bound by its own binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingInflateTest {

    @Test
    public void topScreenLayout_inflatesIntoItsBinding_withIncludedLayout() {
        Application app = RuntimeEnvironment.getApplication();
        // A null parent with attachToParent false leaves the inflated root unattached, so the tree
        // checked below holds only this layout's views.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(app),
                R.layout.jpki_fragment_setting_for_card, null, false);

        assertEquals(CertificateStatusFragmentBinding.class, inflated.getClass());
        CertificateStatusFragmentBinding binding = (CertificateStatusFragmentBinding) inflated;
        View root = binding.getRoot();
        assertSame(binding, DataBindingUtil.getBinding(root));
        // The layout's own root view is the one exposed as headerLayout.
        assertSame(root, binding.headerLayout);
        assertSame(root.findViewById(R.id.next_button_4), binding.thirdButton);
        assertSame(root.findViewById(R.id.issuer_text), binding.noticeText);
        assertSame(root.findViewById(R.id.extra_title_text), binding.extraTitleText);

        assertEquals(TextPairBinding.class, binding.toolbarBinding.getClass());
        // The included layout carries its own binding, which is found from the included root
        // rather than from the outer root.
        assertSame(binding.toolbarBinding, DataBindingUtil.getBinding(binding.toolbarBinding.rootCl));
        assertSame(root, binding.toolbarBinding.rootCl.getParent());
        assertSame(root.findViewById(R.id.home_information_title_text), binding.toolbarBinding.titleTv);
        assertSame(root.findViewById(R.id.home_information_info_text), binding.toolbarBinding.contentTv);
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void signPhotoUploadResult_withoutPhoto_disablesOnlyTheBoundButton() {
        Application app = RuntimeEnvironment.getApplication();
        SignPhotoUploadResultBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app),
                R.layout.activity_sign_photo_upload_result, null, false);
        SignPhotoUploadResultViewModel model = new SignPhotoUploadResultViewModel(new app.passport.PhotoFileGetterImpl());
        binding.setViewModel(model);
        model.loadPhoto(app);
        binding.executePendingBindings();
        // executeBindings enables retryButton only when the photo LiveData holds a non-null value,
        // so this assertion holds only while loadPhoto leaves that value empty.
        assertFalse(binding.retryButton.isEnabled());
        // executeBindings never sets this button's state, so it keeps the enabled state the layout
        // gives it.
        assertTrue(binding.confirmButton.isEnabled());
    }
}
