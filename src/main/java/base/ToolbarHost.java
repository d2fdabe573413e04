package base;

import jp.go.fentaro.mpa.presentation.view.custom.CustomToolbar;

/**
 * An activity that holds the shared toolbar which its fragments set up.
 */
public interface ToolbarHost {
    /**
     * The one toolbar that the host's fragments set up.
     */
    CustomToolbar getToolbar();
}
