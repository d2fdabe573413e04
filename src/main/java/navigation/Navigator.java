package navigation;

/**
 * Screen side of a navigation decision: the router (e.g. nfc.flow.ActionRouter) tells it which of
 * two screens comes next.
 */
public interface Navigator {

    /**
     * This is the branch taken when the step succeeds. showDefaultScreen is the other branch.
     */
    void showNextScreen();

    void showDefaultScreen();
}
