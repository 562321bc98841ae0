/*
 * Locates a sectioned-list row by group and child; child -1 means the group header, and the
 * constructor takes child first.
 */
package cn.ralravex.locker.expandable;

public class ItemPosition {

    private int group;
    private int child;

    public ItemPosition(int child, int group) {
        this.group = group;
        this.child = child;
    }

    public int getGroup() {
        return group;
    }

    public int getChild() {
        return child;
    }
}
