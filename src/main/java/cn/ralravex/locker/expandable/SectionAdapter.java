/*
 * Flattens groups and their children into one ListView sequence where each group is a header row
 * followed by its children. rebuildItems precomputes an ItemPosition per flat position; getItem,
 * getItemId, getItemViewType and getView look it up and dispatch to the group or child hooks a
 * subclass supplies. The table is rebuilt only on observer registration and on
 * notifyDataSetChanged, so a subclass must call the latter after any data change or lookups go
 * stale.
 */
package cn.ralravex.locker.expandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionAdapter extends BaseAdapter {

    protected final int TYPE_HEADER = 0;
    protected final int TYPE_CHILD = 1;
    protected final int TYPE_EMPTY = 2;

    /**
     * One entry per flat position, holding an ItemPosition, or null when no group matched.
     */
    private List items = new ArrayList();

    /**
     * The position table is built when a list registers, after the subclass constructor has run,
     * and again on notifyDataSetChanged().
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        rebuildItems();
        super.registerDataSetObserver(observer);
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupIndex);

    @Override
    public int getCount() {
        int groupCount = getGroupCount();
        int totalCount = 0;
        for (int i = 0; i < groupCount; i++) {
            // Each group adds one header row: child counts 2 and 0 give (2 + 1) + (0 + 1) = 4
            // rows.
            totalCount += getChildCount(i) + 1;
        }
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        ItemPosition item = getPosition(position);
        if (item == null) {
            return null;
        }
        if (item.getChild() == -1) {
            return getGroup(item.getGroup());
        } else {
            return getChild(item.getChild(), item.getGroup());
        }
    }

    @Override
    public long getItemId(int position) {
        ItemPosition item = getPosition(position);
        if (item == null) {
            // Without a table entry the position itself serves as the id.
            return position;
        }

        if (item.getChild() == -1) {
            return getGroupId(item.getGroup());
        } else {
            return getChildId(item.getChild(), item.getGroup());
        }
    }

    @Override
    public int getItemViewType(int position) {
        ItemPosition item = getPosition(position);
        if (item == null) {
            return TYPE_EMPTY;
        } else {
            return item.getChild() == -1 ? TYPE_HEADER : TYPE_CHILD;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        ItemPosition item = getPosition(position);
        // Positions past the table return convertView unchanged, which may be null.
        if (item != null && type != TYPE_EMPTY) {
            if (type == TYPE_HEADER) {
                view = getGroupView(item.getGroup(), convertView, parent);
            } else {
                view = getChildView(item.getChild(), item.getGroup(), convertView, parent);
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover TYPE_HEADER, TYPE_CHILD and TYPE_EMPTY, since ListView needs every type value
        // below this count.
        return 3;
    }

    @Override
    public void notifyDataSetChanged() {
        rebuildItems();
        super.notifyDataSetChanged();
    }

    /**
     * Group and child data default to null and ids to 0; subclasses override these to expose real
     * data and distinct ids.
     */
    public Object getGroup(int groupPosition) {
        return null;
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public Object getChild(int childPosition, int groupPosition) {
        return null;
    }

    public long getChildId(int childPosition, int groupPosition) {
        return 0;
    }

    public abstract View getChildView(int childPosition, int groupPosition,
                                      View convertView, ViewGroup parent);

    private ItemPosition getPosition(int position) {
        // Positions at or beyond the table give null; a negative position makes List.get throw.
        if (position < items.size()) {
            return (ItemPosition) items.get(position);
        } else {
            return null;
        }
    }

    // Maps every list position to a group header (child -1) or to a child inside its group.
    private void rebuildItems() {
        int count = getCount();
        items.clear();
        // Each position rescans the groups from the start, so a rebuild costs rows times groups.
        for (int itemIndex = 0; itemIndex < count; itemIndex++) {
            ItemPosition item = null;
            // currentItem is the flat index of the next group's header, starting after group 0's
            // header and children. With child counts [2, 1]: index 1 is below 3, so child 1 - (3 -
            // 2) = 0 of group 0; index 3 equals it, so header of group 1; index 4 advances
            // currentItem to 3 + 1 + 1 = 5, then gives child 4 - (5 - 1) = 0 of group 1.
            int currentItem = getChildCount(0) + 1;
            for (int groupIndex = 0; groupIndex < getGroupCount(); groupIndex++) {
                if (itemIndex == 0) {
                    item = new ItemPosition(-1, groupIndex);
                    break;
                }

                if (currentItem > itemIndex) {
                    int childIndex = itemIndex
                            - (currentItem - getChildCount(groupIndex));
                    item = new ItemPosition(childIndex, groupIndex);
                    break;
                }

                if (currentItem == itemIndex) {
                    item = new ItemPosition(-1, groupIndex + 1);
                    break;
                }

                currentItem++;
                currentItem += getChildCount(groupIndex + 1);
            }
            items.add(item);
        }
    }
}
