package app.asn;

import app.common.Logger;

import java.util.Vector;

/**
 * A tree node with a parent link, ordered children and a user object. A node belongs to at most
 * one parent.
 */
public class TreeNode {
    /**
     * クラス名称
     */
    private static final String logTag = "m";

    private TreeNode parent = null;

    private Vector<TreeNode> children = new Vector<>();

    private Object userObject = null;

    private boolean allowsChildren = true;

    private void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * 子ノードの追加を行います。
     *
     * @param child 子ノード
     * @throws IllegalArgumentException
     *             {@code child} が null の場合
     * @throws IllegalStateException
     *             子を持てるノードが {@code allowsChildren} が false の場合
     */
    public void addChild(TreeNode child) {
        if (child == null) {
            throw new IllegalArgumentException();
        }

        // A child that already has a parent is detached first. This keeps it from being listed
        // under two parents, or twice under this one.
        if (allowsChildren == true) {
            // ２回以上同じ子ノードがadd()されないように
            TreeNode oldParent = child.getParent();
            if (oldParent != null) {
                oldParent.removeChild(child);
            }
            child.setParent(this);
            children.add(child);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * 子ノードの取得を行います。
     *
     * @param childIndex 子ノードのインデックス
     * @return 指定したインデックスの子ノード
     * @throws ArrayIndexOutOfBoundsException
     *             0から現在のノードの子の数を参照出来るインデックス(0は有効)
     */
    public TreeNode getChild(int childIndex) {
        if (childIndex < 0 || childIndex > children.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return children.get(childIndex);
    }

    /**
     * 子ノードの数を取得します。
     *
     * @return 子ノードの数
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * 子ノードのインデックスを取得します。
     *
     * @param aChild 子ノード
     * @return 指定した子ノードの親ノード内での位置
     * @throws IllegalArgumentException
     *             {@code aChild} がnullの場合
     */
    public int getIndex(TreeNode aChild) {
        if (aChild == null) {
            throw new IllegalArgumentException();
        }

        int index = 0;

        // Children are matched by identity, not by equals. -1 means the node is not a child of
        // this one.
        for (TreeNode child : children) {
            if (child == aChild) {
                return index;
            }
            ++index;
        }
        Logger.logInfo(logTag, "JPKITreeNode::getIndex: abnormal end");
        return -1;
    }

    /**
     * 親ノードを取得します。
     *
     * @return 親のノード
     */
    public TreeNode getParent() {
        return parent;
    }

    /**
     * このノードが子ノードを持たないかを判定します。
     *
     * @return 子ノードがない場合は{@code true},ある場合は{@code false}
     */
    public boolean isLeaf() {
        return children.size() == 0 ? true : false;
    }

    /**
     * 指定したインデックスの部分ツリーを削除します。
     *
     * @param index 削除するインデックス
     * @throws ArrayIndexOutOfBoundsException
     *             0から現在のノードの子の数を参照出来るインデックス(0は有効)
     */
    public void removeChildAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            throw new ArrayIndexOutOfBoundsException();
        }

        TreeNode child = children.get(index);
        // The child is removed by its index, and then its parent link is cleared. This keeps both
        // sides of the link consistent.
        children.remove(index);
        child.setParent(null);
    }


    /**
     * 指定したJPKITreeNode部分ツリーを削除します。
     *
     * @param child 削除する部分ツリー
     * @throws IllegalArgumentException
     *             {@code child} がnullの場合
     */
    public void removeChild(TreeNode child) {
        // Fails when the node is not a child of this one. Removal, like lookup, is by identity.
        int index = getIndex(child);
        if (child == null || index == -1) {
            throw new IllegalArgumentException();
        }
        children.remove(child);
        child.setParent(null);
    }

}
