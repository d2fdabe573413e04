/*
 * Abstract data-binding holder that exposes the views of one layout as public final fields, so
 * code filling the card information detail screen reaches each view directly. A concrete subclass
 * passes the binding component, the root view, the local field count and every view to the
 * protected constructor. The constructor forwards the first three to ViewDataBinding and then
 * stores each view once; the fields never change afterward. Each field is either a TextView or a
 * ConstraintLayout, and that declared type, not the field name, decides what a caller may do with
 * it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the card information detail screen, one field per view id of the layout.
 */
public abstract class CardInfoDetailLayoutBinding extends ViewDataBinding {
    /**
     * The fields appear in the same order as the constructor parameters and the assignment block.
     * Adding or removing a view therefore means editing all three lists at the same position.
     */
    public final TextView humanNameKanjiChosenNameEdit;
    public final TextView humanNameAlphabetSurname;
    public final TextView humanNameAlphabetGivenNameEdit;
    public final TextView humanNameAlphabetOtherName;
    public final TextView humanNameKanjiTitle;
    public final TextView humanNameKanjiGivenName;
    /**
     * From here through displayOtherInfo the fields are ConstraintLayout, including several whose
     * names end in Edit. The compiler rejects using one of these as a TextView, so check the
     * declared type rather than inferring it from the name.
     */
    public final ConstraintLayout backBorder;
    public final ConstraintLayout documentPostit;
    /**
     * The naming gives no guide to type. For example, humanNameKanjiGivenNameEdit is a
     * ConstraintLayout, while humanNameKanjiSurnameEdit further down is a TextView.
     */
    public final ConstraintLayout humanNameKanjiGivenNameEdit;
    public final ConstraintLayout humanNameAlphabetLayout;
    public final ConstraintLayout humanNameAlphabetSurnameEdit;
    public final ConstraintLayout humanNameAlphabetChosenName;
    public final ConstraintLayout humanNameAlphabetOtherNameEdit;
    public final ConstraintLayout humanNameKanjiSurname;
    public final ConstraintLayout humanNameKanjiOtherName;
    public final ConstraintLayout humanAttributeTitle;
    public final ConstraintLayout humanBirthday;
    public final ConstraintLayout humanBirthplaceEdit;
    public final ConstraintLayout documentAttributeTitle;
    public final ConstraintLayout documentProhibited;
    public final ConstraintLayout displayOtherInfo;
    /**
     * TextView fields resume here and continue to the end of the list.
     */
    public final TextView humanAttributeLayout;
    public final TextView humanSexEdit;
    public final TextView humanBirthplace;
    public final TextView documentAttributeLayout;
    public final TextView documentExpiredDateEdit;
    public final TextView documentPostitLayout;
    public final TextView displayOtherInfoLayout;
    public final TextView humanNameKanjiAuxiliary;
    public final TextView humanNameKanjiAlphabetAuxiliaryArrangementEdit;
    public final TextView backTitle;
    public final TextView documentPostitEdit;
    public final TextView humanNameAlphabetAuxiliary;
    public final TextView humanNameKanjiAlphabetAuxiliaryEdit;
    public final TextView humanNameKanjiChosenName;
    public final TextView humanNameAlphabetTitle;
    public final TextView humanNameAlphabetGivenName;
    public final TextView humanNameAlphabetChosenNameEdit;
    public final TextView humanNameKanjiLayout;
    public final TextView humanNameKanjiSurnameEdit;
    public final TextView humanNameKanjiOtherNameEdit;
    public final TextView humanSex;
    public final TextView humanBirthdayEdit;
    public final TextView humanBirthplaceAllowedChars;
    public final TextView documentExpiredDate;
    public final TextView documentProhibitedEdit;
    public final TextView displayOtherInfoEdit;
    public final TextView humanNameAlphabetAuxiliaryEdit;

    /**
     * The parameters are positional, and most of them share the type TextView or ConstraintLayout.
     * Passing two views of the same type in swapped order still compiles and runs, but binds each
     * field to the other view, so a subclass must follow this exact order. No argument is checked
     * for null; each is stored as given.
     */
    protected CardInfoDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView humanNameKanjiChosenNameEdit
            , TextView humanNameAlphabetSurname
            , TextView humanNameAlphabetGivenNameEdit
            , TextView humanNameAlphabetOtherName
            , TextView humanNameKanjiTitle
            , TextView humanNameKanjiGivenName
            , ConstraintLayout backBorder
            , ConstraintLayout documentPostit
            , ConstraintLayout humanNameKanjiGivenNameEdit
            , ConstraintLayout humanNameAlphabetLayout
            , ConstraintLayout humanNameAlphabetSurnameEdit
            , ConstraintLayout humanNameAlphabetChosenName
            , ConstraintLayout humanNameAlphabetOtherNameEdit
            , ConstraintLayout humanNameKanjiSurname
            , ConstraintLayout humanNameKanjiOtherName
            , ConstraintLayout humanAttributeTitle
            , ConstraintLayout humanBirthday
            , ConstraintLayout humanBirthplaceEdit
            , ConstraintLayout documentAttributeTitle
            , ConstraintLayout documentProhibited
            , ConstraintLayout displayOtherInfo
            , TextView humanAttributeLayout
            , TextView humanSexEdit
            , TextView humanBirthplace
            , TextView documentAttributeLayout
            , TextView documentExpiredDateEdit
            , TextView documentPostitLayout
            , TextView displayOtherInfoLayout
            , TextView humanNameKanjiAuxiliary
            , TextView humanNameKanjiAlphabetAuxiliaryArrangementEdit
            , TextView backTitle
            , TextView documentPostitEdit
            , TextView humanNameAlphabetAuxiliary
            , TextView humanNameKanjiAlphabetAuxiliaryEdit
            , TextView humanNameKanjiChosenName
            , TextView humanNameAlphabetTitle
            , TextView humanNameAlphabetGivenName
            , TextView humanNameAlphabetChosenNameEdit
            , TextView humanNameKanjiLayout
            , TextView humanNameKanjiSurnameEdit
            , TextView humanNameKanjiOtherNameEdit
            , TextView humanSex
            , TextView humanBirthdayEdit
            , TextView humanBirthplaceAllowedChars
            , TextView documentExpiredDate
            , TextView documentProhibitedEdit
            , TextView displayOtherInfoEdit
            , TextView humanNameAlphabetAuxiliaryEdit
    ) {
        // Java requires the super call before any field assignment. The base class receives the
        // binding component, the root view and the local field count unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is assigned exactly once to its final field. Because the fields are final, the
        // class compiles only if every one is assigned here, and no view can be rebound later.
        this.humanNameKanjiChosenNameEdit = humanNameKanjiChosenNameEdit;
        this.humanNameAlphabetSurname = humanNameAlphabetSurname;
        this.humanNameAlphabetGivenNameEdit = humanNameAlphabetGivenNameEdit;
        this.humanNameAlphabetOtherName = humanNameAlphabetOtherName;
        this.humanNameKanjiTitle = humanNameKanjiTitle;
        this.humanNameKanjiGivenName = humanNameKanjiGivenName;
        this.backBorder = backBorder;
        this.documentPostit = documentPostit;
        this.humanNameKanjiGivenNameEdit = humanNameKanjiGivenNameEdit;
        this.humanNameAlphabetLayout = humanNameAlphabetLayout;
        this.humanNameAlphabetSurnameEdit = humanNameAlphabetSurnameEdit;
        this.humanNameAlphabetChosenName = humanNameAlphabetChosenName;
        this.humanNameAlphabetOtherNameEdit = humanNameAlphabetOtherNameEdit;
        this.humanNameKanjiSurname = humanNameKanjiSurname;
        this.humanNameKanjiOtherName = humanNameKanjiOtherName;
        this.humanAttributeTitle = humanAttributeTitle;
        this.humanBirthday = humanBirthday;
        this.humanBirthplaceEdit = humanBirthplaceEdit;
        this.documentAttributeTitle = documentAttributeTitle;
        this.documentProhibited = documentProhibited;
        this.displayOtherInfo = displayOtherInfo;
        this.humanAttributeLayout = humanAttributeLayout;
        this.humanSexEdit = humanSexEdit;
        this.humanBirthplace = humanBirthplace;
        this.documentAttributeLayout = documentAttributeLayout;
        this.documentExpiredDateEdit = documentExpiredDateEdit;
        this.documentPostitLayout = documentPostitLayout;
        this.displayOtherInfoLayout = displayOtherInfoLayout;
        this.humanNameKanjiAuxiliary = humanNameKanjiAuxiliary;
        this.humanNameKanjiAlphabetAuxiliaryArrangementEdit = humanNameKanjiAlphabetAuxiliaryArrangementEdit;
        this.backTitle = backTitle;
        this.documentPostitEdit = documentPostitEdit;
        this.humanNameAlphabetAuxiliary = humanNameAlphabetAuxiliary;
        this.humanNameKanjiAlphabetAuxiliaryEdit = humanNameKanjiAlphabetAuxiliaryEdit;
        this.humanNameKanjiChosenName = humanNameKanjiChosenName;
        this.humanNameAlphabetTitle = humanNameAlphabetTitle;
        this.humanNameAlphabetGivenName = humanNameAlphabetGivenName;
        this.humanNameAlphabetChosenNameEdit = humanNameAlphabetChosenNameEdit;
        this.humanNameKanjiLayout = humanNameKanjiLayout;
        this.humanNameKanjiSurnameEdit = humanNameKanjiSurnameEdit;
        this.humanNameKanjiOtherNameEdit = humanNameKanjiOtherNameEdit;
        this.humanSex = humanSex;
        this.humanBirthdayEdit = humanBirthdayEdit;
        this.humanBirthplaceAllowedChars = humanBirthplaceAllowedChars;
        this.documentExpiredDate = documentExpiredDate;
        this.documentProhibitedEdit = documentProhibitedEdit;
        this.displayOtherInfoEdit = displayOtherInfoEdit;
        // The assignment block ends with the last parameter. A view added to the layout needs a
        // field, a parameter and an assignment together, each in matching order.
        this.humanNameAlphabetAuxiliaryEdit = humanNameAlphabetAuxiliaryEdit;
    }
}
