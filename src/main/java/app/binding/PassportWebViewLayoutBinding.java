/*
 * Declares the binding contract for a web view screen. Its views are a loading bar, a progress
 * bar, a web view, title and URL texts, a close image and a reload button inside a linear layout.
 * It has one variable, a PassportWebViewViewModel. The constructor only stores the views a
 * subclass passes in, and each subclass decides what setViewModel does with the model.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.passportwebview.PassportWebViewViewModel;

public abstract class PassportWebViewLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final Button reloadButton;
    @NonNull
    public final TextView urlText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;
    /**
     * Starts as null and is left to subclasses to fill; nothing in this class reads it.
     */
    protected PassportWebViewViewModel viewModel;

    protected PassportWebViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ProgressBar loadingBar, LinearLayout contentLayout,
                                           TextView titleText, ImageView closeImage, Button reloadButton,
                                           TextView urlText, ProgressBar progressBar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingBar = loadingBar;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.closeImage = closeImage;
        this.reloadButton = reloadButton;
        this.urlText = urlText;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    /**
     * Accepts null, as the annotation states.
     */
    public abstract void setViewModel(@Nullable PassportWebViewViewModel data);
}
