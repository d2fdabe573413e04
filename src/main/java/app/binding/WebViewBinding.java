/*
 * Holds a WebView, two ImageButtons, a FrameLayout and a ProgressBar as final fields, each set
 * once by the protected constructor after ViewDataBinding's setup.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageButton forwardButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;

    /**
     * Parameter order differs from field order, so callers follow this signature: webView first,
     * progressBar last.
     */
    protected WebViewBinding(Object bindingComponent, View root, int localFieldCount
                                , WebView webView, ImageButton backButton, ImageButton forwardButton, FrameLayout bodyLayout, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        // The bodyLayout parameter is stored in frameLayout; the other four keep their names.
        this.frameLayout = bodyLayout;
        this.progressBar = progressBar;
    }

}
