/*
 * Exposes the views of a content panel layout as final typed fields, so callers reach each view
 * directly. The constructor passes the component, root and local field count to ViewDataBinding
 * and stores each view argument. The class holds no variables and no update logic; a subclass
 * supplies the actual views in the constructor's parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

/**
 * 画面レイアウトのデータバインディング用クラス。
 */
public abstract class ContentPanelBinding extends ViewDataBinding {


    public final MjpkiTextView messageText;

    public final ConstraintLayout leftContainer;

    public final ConstraintLayout rightContainer;

    public final NestedScrollView contentScroll;

    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final Button confirmButton;

    public final ImageView photoImage;

    public final View separatorView;

    public final MjpkiTextView noteText;

    /**
     * Arguments are stored one to one into the fields of the same name, so a subclass must pass
     * them in exactly this order. _localFieldCount sets how many observable slots the
     * ViewDataBinding base will track.
     */
    protected ContentPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, MjpkiTextView messageText, ConstraintLayout leftContainer, ConstraintLayout rightContainer, NestedScrollView contentScroll, Guideline startGuideline, Guideline endGuideline, Button confirmButton, ImageView photoImage, View separatorView, MjpkiTextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.contentScroll = contentScroll;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.confirmButton = confirmButton;
        this.photoImage = photoImage;
        this.separatorView = separatorView;
        this.noteText = noteText;

    }


}
