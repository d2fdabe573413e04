/*
 * Declares a callback that handles an accessibility action on a view. The nested final classes are
 * empty ActionArguments subtypes, so the kind of action is told apart by type while its Bundle
 * sits in the shared base field.
 */
package accessibility;

import android.os.Bundle;
import android.view.View;

public interface ActionHandler {

    public final class ActionKindB extends ActionArguments {
    }

    public final class ActionKindC extends ActionArguments {
    }

    public final class ActionKindD extends ActionArguments {
    }

    public final class ActionKindE extends ActionArguments {
    }

    public final class ActionKindF extends ActionArguments {
    }

    public final class ActionKindG extends ActionArguments {
    }

    public final class ActionKindH extends ActionArguments {
    }

    boolean handleView(View view, ActionArguments actionArguments);

    public abstract class ActionArguments {
        /**
         * Stays null until setArguments is called.
         */
        Bundle arguments;

        public void setArguments(Bundle bundle) {
            this.arguments = bundle;
        }
    }
}
