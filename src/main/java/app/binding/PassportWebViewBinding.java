/*
 * Binds a PassportWebViewViewModel's five LiveData values to the web view screen: two texts and
 * three visibility switches that together drive four views. setViewModel and each LiveData change
 * set a dirty bit and request a rebind; executeBindings then re-reads only values whose bits are
 * set, re-registers their LiveData under local ids 0 to 4, and applies them to the views. A null
 * view model makes both texts null and computes every visibility from false. The dirty word is
 * read and cleared under the instance lock, so changes arriving during binding are kept for the
 * next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.passportwebview.PassportWebViewViewModel;

public class PassportWebViewBinding extends PassportWebViewLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views without binding tags are found by resource id and placed in slots 7 to 10.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.close_image, 7);
        viewsWithIds.put(R.id.content_layout_5, 8);
        viewsWithIds.put(R.id.reload_button, 9);
        viewsWithIds.put(R.id.loading_bar, 10);
    }

    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    private final android.widget.LinearLayout loadingContainer;
    private final android.widget.RelativeLayout contentContainer;
    // one bit per observed value, 0x40 requests a full rebind
    private long dirtyFlags = -1L;

    public PassportWebViewBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots, indices 0 to 10 as cast in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }

    private PassportWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, matching registration ids 0 to 4 used in
        // executeBindings.
        super(bindingComponent, root, 5,
                (android.widget.ProgressBar) bindings[10],
                (android.widget.LinearLayout) bindings[8],
                (android.widget.TextView) bindings[4],
                (android.widget.ImageView) bindings[7],
                (android.widget.Button) bindings[9],
                (android.widget.TextView) bindings[3],
                (android.widget.ProgressBar) bindings[6],
                (android.webkit.WebView) bindings[1]);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.loadingContainer = (android.widget.LinearLayout) bindings[2];
        this.loadingContainer.setTag(null);
        this.contentContainer = (android.widget.RelativeLayout) bindings[5];
        this.contentContainer.setTag(null);
        this.titleText.setTag(null);
        this.urlText.setTag(null);
        this.progressBar.setTag(null);
        this.webView.setTag(null);
        // Tags the root with this binding so binding lookups from the root view find it.
        setRootTag(root);
        // Marks everything dirty so the first pass reads and registers all five LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask in executeBindings, so this one bit refreshes all five values
            // and their registrations.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(PassportWebViewViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x20 is also in every value's mask, so a new view model makes each LiveData be
            // fetched again and its observer registered on the new instance.
            dirtyFlags |= 0x20L;
        }
        // 11 is the same variable id that setVariable dispatches to this setter.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateLiveDataRegistration, so the cases must match
        // executeBindings: 0 title, 1 contentVisible, 2 message, 3 errorVisible, 4
        // progressVisible.
        switch(localFieldId) {
            case 0 :
                return onTitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onContentVisibilityChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onMessageChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onErrorVisibilityChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onProgressVisibilityChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // Unknown ids report no change, so no rebind is scheduled.
        return false;
    }

    /**
     * LiveData changes arrive with fieldId 0; only then is bit 0x1 set and true returned so the
     * base class schedules a rebind.
     */
    private boolean onTitleChanged(LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4, read under mask 0x64 for titleText.
     */
    private boolean onMessageChanged(LiveData<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2, read under mask 0x62 for contentContainer.
     */
    private boolean onContentVisibilityChanged(LiveData<java.lang.Boolean> ViewModelContentVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8, read under mask 0x68 for progressBar.
     */
    private boolean onErrorVisibilityChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10, read under mask 0x70 for webView and loadingContainer.
     */
    private boolean onProgressVisibilityChanged(LiveData<java.lang.Boolean> ViewModelProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together keeps a change that arrives mid-pass for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PassportWebViewViewModel viewModel = this.viewModel;
        java.lang.String viewModelTitleGetValue;
        int loadingContainerVisibility;
        int contentContainerVisibility;
        java.lang.String viewModelMessageGetValue;
        int progressBarVisibility;
        int webviewVisibility;

        // 0x7f is every value bit plus 0x20 and 0x40; with none set nothing is re-read and no
        // setter below runs.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Each value's mask pairs its own bit with 0x20 and 0x40: title 0x61, content 0x62,
            // message 0x64, error 0x68, progress 0x70.
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<java.lang.String> viewModelTitle;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                // Re-registering on each read keeps the observer on the current LiveData; with a
                // null view model null is passed and id 0 observes nothing.
                updateLiveDataRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                } else {
                    viewModelTitleGetValue = null;
                }
            } else {
                // Placeholder only; urlText is set under the same 0x61 mask that computes the real
                // value.
                viewModelTitleGetValue = null;
            }

            long contentDirtyFlags = dirtyFlags & 0x62L;
            // Default for the progress-shown case; the progress block turns it VISIBLE only when
            // progress is false.
            loadingContainerVisibility = View.INVISIBLE;
            if (contentDirtyFlags != 0) {
                LiveData<java.lang.Boolean> viewModelContentVisible;
                if (viewModel != null) {
                    // read viewModel.contentVisible
                    viewModelContentVisible = viewModel.getContentVisible();
                } else {
                    viewModelContentVisible = null;
                }
                updateLiveDataRegistration(1, viewModelContentVisible);
                // safeUnbox turns a null LiveData or null value into false, so contentContainer
                // then becomes INVISIBLE.
                boolean contentVisible = ViewDataBinding.safeUnbox(
                        viewModelContentVisible != null ? viewModelContentVisible.getValue() : null);
                if (contentDirtyFlags != 0) {
                    dirtyFlags |= contentVisible ? 0x1000L : 0x800L;
                }
                if (!contentVisible) {
                    contentContainerVisibility = View.INVISIBLE;
                } else {
                    contentContainerVisibility = View.VISIBLE;
                }
            } else {
                // Placeholder, not applied because contentContainer is set only under 0x62.
                contentContainerVisibility = 0;
            }

            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<java.lang.String> viewModelMessage;
                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                } else {
                    viewModelMessage = null;
                }
                updateLiveDataRegistration(2, viewModelMessage);
                if (viewModelMessage != null) {
                    viewModelMessageGetValue = viewModelMessage.getValue();
                } else {
                    viewModelMessageGetValue = null;
                }
            } else {
                viewModelMessageGetValue = null;
            }

            long errorDirtyFlags = dirtyFlags & 0x68L;
            if (errorDirtyFlags != 0) {
                LiveData viewModelErrorVisible;
                if (viewModel != null) {
                    // read viewModel.errorVisible
                    viewModelErrorVisible = viewModel.getErrorVisible();
                } else {
                    viewModelErrorVisible = null;
                }
                updateLiveDataRegistration(3, viewModelErrorVisible);
                // errorVisible drives progressBar: true gives VISIBLE, false or null gives
                // INVISIBLE.
                boolean errorVisible = ViewDataBinding.safeUnbox(
                        viewModelErrorVisible != null ? (java.lang.Boolean) viewModelErrorVisible.getValue() : null);
                if (errorDirtyFlags != 0) {
                    dirtyFlags |= errorVisible ? 0x100L : 0x80L;
                }
                if (!errorVisible) {
                    progressBarVisibility = View.INVISIBLE;
                } else {
                    progressBarVisibility = View.VISIBLE;
                }
            } else {
                // Placeholder, not applied because progressBar is set only under 0x68.
                progressBarVisibility = 0;
            }

            // progressVisible drives two views in opposition: true shows webView and leaves
            // loadingContainer INVISIBLE; false or null hides webView and shows loadingContainer.
            long progressDirtyFlags = dirtyFlags & 0x70L;
            if (progressDirtyFlags != 0) {
                LiveData<java.lang.Boolean> viewModelProgressVisible;
                if (viewModel != null) {
                    // read viewModel.progressVisible
                    viewModelProgressVisible = viewModel.getProgressVisible();
                } else {
                    viewModelProgressVisible = null;
                }
                updateLiveDataRegistration(4, viewModelProgressVisible);
                boolean progressVisible = ViewDataBinding.safeUnbox(
                        viewModelProgressVisible != null ? viewModelProgressVisible.getValue() : null);
                if (progressDirtyFlags != 0) {
                    if (progressVisible) {
                        dirtyFlags = dirtyFlags | 0x400L | 0x4000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200L | 0x2000L;
                    }
                }
                webviewVisibility = progressVisible ? View.VISIBLE : View.INVISIBLE;
                if (!progressVisible) {
                    loadingContainerVisibility = View.VISIBLE;
                }
            } else {
                // Placeholders, not applied because both setters need a bit from 0x70.
                webviewVisibility = 0;
                loadingContainerVisibility = 0;
            }
        } else {
            // Nothing was dirty; these zeros are never applied since every setter below needs a
            // bit from 0x7f.
            viewModelTitleGetValue = null;
            viewModelMessageGetValue = null;
            progressBarVisibility = 0;
            webviewVisibility = 0;
            contentContainerVisibility = 0;
            loadingContainerVisibility = 0;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Both views share mask 0x70, so they always change together and stay opposite.
            this.loadingContainer.setVisibility(loadingContainerVisibility);
            this.webView.setVisibility(webviewVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.contentContainer.setVisibility(contentContainerVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The message value is written to titleText; TextViewBindingAdapter.setText skips the
            // call when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelMessageGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The title value is written to urlText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // progressBar follows errorVisible, not progressVisible.
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11, the view model, is accepted; any other id returns false to tell the caller
        // nothing was set.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((PassportWebViewViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
