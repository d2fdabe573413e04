/*
 * Bridges the platform AccessibilityNodeProvider to compat node objects. The no-argument
 * constructor builds a platform adapter that forwards each framework callback to this object's
 * overridable methods and unwraps the AccessibilityNodeInfoCompat results. Subclasses override the
 * lookup and action methods; the defaults return null or false, so an unmodified instance exposes
 * no virtual nodes. getProvider returns the adapter, or whatever object was passed to the other
 * constructor.
 */
package accessibility;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

public class NodeProviderCompat {
    /**
     * Null when the no-argument constructor runs below API 16.
     */
    private final Object provider;

    /**
     * Adapter used on API 16 to 18; it keeps the owner and routes each framework call back to it.
     */
    static class Api16NodeProvider extends AccessibilityNodeProvider {
        final NodeProviderCompat owner;

        Api16NodeProvider(NodeProviderCompat nodeProviderCompat) {
            this.owner = nodeProviderCompat;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
            // A null compat node for this virtual id is passed on to the framework as null.
            AccessibilityNodeInfoCompat virtualNode = this.owner.getVirtualNode(i);
            if (virtualNode == null) {
                return null;
            }
            return virtualNode.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String str, int i) {
            List<AccessibilityNodeInfoCompat> findVirtualNodesByText = this.owner.findVirtualNodesByText(str, i);
            if (findVirtualNodesByText == null) {
                return null;
            }
            // Each compat node is unwrapped into a new list, keeping the owner's order.
            ArrayList<AccessibilityNodeInfo> arrayList = new ArrayList<>();
            int size = findVirtualNodesByText.size();
            for (int i2 = 0; i2 < size; i2++) {
                arrayList.add(findVirtualNodesByText.get(i2).unwrap());
            }
            return arrayList;
        }

        @Override
        public boolean performAction(int i, int i2, Bundle bundle) {
            return this.owner.performVirtualAction(i, i2, bundle);
        }
    }

    /**
     * Used from API 19 on; it adds findFocus, which the API 16 adapter leaves to the platform
     * default.
     */
    static class Api19NodeProvider extends Api16NodeProvider {
        Api19NodeProvider(NodeProviderCompat nodeProviderCompat) {
            super(nodeProviderCompat);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int i) {
            AccessibilityNodeInfoCompat findFocusedVirtualNode = this.owner.findFocusedVirtualNode(i);
            if (findFocusedVirtualNode == null) {
                return null;
            }
            return findFocusedVirtualNode.unwrap();
        }
    }

    public NodeProviderCompat() {
        int i = Build.VERSION.SDK_INT;
        // Example: SDK_INT 21 picks Api19NodeProvider, 17 picks Api16NodeProvider, and 15 leaves
        // the provider null.
        this.provider = i >= 19 ? new Api19NodeProvider(this) : i >= 16 ? new Api16NodeProvider(this) : null;
    }

    /**
     * Wraps the given provider object as it is; no adapter is created.
     */
    public NodeProviderCompat(Object obj) {
        this.provider = obj;
    }

    /**
     * Default: no virtual node for any id, until a subclass overrides this.
     */
    public AccessibilityNodeInfoCompat getVirtualNode(int i) {
        return null;
    }

    public List<AccessibilityNodeInfoCompat> findVirtualNodesByText(String str, int i) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocusedVirtualNode(int i) {
        return null;
    }

    public Object getProvider() {
        return this.provider;
    }

    /**
     * Default: every action is reported as not performed.
     */
    public boolean performVirtualAction(int i, int i2, Bundle bundle) {
        return false;
    }
}
