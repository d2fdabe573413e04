/*
 * Abstract data binding base for a summary list layout with a root container, two row containers,
 * ten labels, a divider and a footer container. A concrete subclass supplies the views through the
 * constructor, which keeps each in a public final field. There is no bound variable.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SummaryListBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout row1Layout;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout row2Layout;
    @androidx.annotation.NonNull
    public final android.widget.TextView label1;
    @androidx.annotation.NonNull
    public final android.widget.TextView label2;
    @androidx.annotation.NonNull
    public final android.widget.TextView label3;
    @androidx.annotation.NonNull
    public final android.widget.TextView label4;
    @androidx.annotation.NonNull
    public final android.widget.TextView label5;
    @androidx.annotation.NonNull
    public final android.widget.TextView label6;
    @androidx.annotation.NonNull
    public final android.widget.TextView label7;
    @androidx.annotation.NonNull
    public final android.widget.TextView label8;
    @androidx.annotation.NonNull
    public final android.widget.TextView label9;
    @androidx.annotation.NonNull
    public final android.widget.TextView label10;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout footerLayout;

    /**
     * The ten labels are assigned in numeric order and all share TextView, so argument position
     * alone fixes which label is which. Some parameter names differ from their fields:
     * bottomDivider becomes divider, row1Header row1Layout and row2Header row2Layout.
     */
    protected SummaryListBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout rootLayout, android.view.View bottomDivider, android.widget.LinearLayout row1Header
        , android.widget.LinearLayout row2Header, android.widget.TextView label1, android.widget.TextView label2
        , android.widget.TextView label3, android.widget.TextView label4, android.widget.TextView label5
        , android.widget.TextView label6, android.widget.TextView label7, android.widget.TextView label8
        , android.widget.TextView label9, android.widget.TextView label10, android.widget.LinearLayout footerLayout) {
        // localFieldCount is the number of observed fields a subclass declares, and the base class
        // sizes its listeners from it.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = bottomDivider;
        this.row1Layout = row1Header;
        this.row2Layout = row2Header;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.footerLayout = footerLayout;
    }
}
