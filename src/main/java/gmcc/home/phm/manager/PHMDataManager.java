/*
 * Wraps one parsed page layout and indexes its elements by the group they belong to, so a view can
 * draw the groups in order and ask for each group's elements. The constructor walks every nav,
 * every page of each nav and every element, skipping null lists. It appends each element that has
 * a groupID to that group's list, in the order met. The static helpers number the groups for
 * display and turn colour strings into ints, with -1 meaning no colour.
 */
package gmcc.home.phm.manager;

import android.graphics.Color;
import android.text.TextUtils;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.g5.retrofit.entity.PHMEntity.GroupsBean;
import gmcc.g5.retrofit.entity.PHMEntity.NavsBean;
import gmcc.g5.retrofit.entity.PHMEntity.NavsBean.PageListBean.ElementsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page layout: its groups in order and, by group id, the elements each group shows.
 */
public class PHMDataManager {
    private final PHMEntity entity;
    private final String pageId;
    private final HashMap<String, ArrayList<ElementsBean>> elements = new HashMap<>();

    public PHMDataManager(PHMEntity entity, String pageId) {
        this.entity = entity;
        this.pageId = pageId;
        // Groups are made non-null here so getGroups and isEmpty never see null. This writes into
        // the entity passed in.
        if (entity.groups == null) {
            entity.groups = new ArrayList<>();
        }
        if (entity.navs == null) {
            // With no navs the index stays empty, and getElements returns null for every group.
            return;
        }
        for (NavsBean nav : entity.navs) {
            if (nav.pageList == null) {
                continue;
            }
            for (NavsBean.PageListBean page : nav.pageList) {
                if (page.elements == null) {
                    continue;
                }
                for (ElementsBean element : page.elements) {
                    // Elements without a groupID are dropped, and repeats within a group are all
                    // kept in walk order. Example: elements A(g1), B(null) and C(g1) spread over
                    // two pages give g1 -> [A, C].
                    if (element.groupID != null) {
                        ArrayList<ElementsBean> list = elements.get(element.groupID);
                        if (list == null) {
                            list = new ArrayList<>();
                            elements.put(element.groupID, list);
                        }
                        list.add(element);
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list for groupId and discards what the constructor indexed for it. The
     * list is stored by reference.
     */
    public void putElements(String groupId, ArrayList<ElementsBean> groupElements) {
        elements.put(groupId, groupElements);
    }

    /**
     * Returns the stored list itself, or null when no element named the group.
     */
    public ArrayList<ElementsBean> getElements(String groupId) {
        return elements.get(groupId);
    }

    public PHMEntity getEntity() {
        return entity;
    }

    public String getPageId() {
        return pageId;
    }

    public List<GroupsBean> getGroups() {
        return entity.groups;
    }

    public boolean isEmpty() {
        return entity.groups.isEmpty();
    }

    /**
     * Numbers the groups from 1 as storeys, names each by its group name and marks the first as the top group.
     */
    public static void prepareGroups(List<GroupsBean> groups) {
        // Example: three groups get storeyPos 1, 2 and 3, and only the first gets
        // setTopGroup(true). Calling again after reordering renumbers them from the new order.
        for (int i = 0; i < groups.size(); i++) {
            GroupsBean group = groups.get(i);
            group.storeyPos = i + 1;
            group.storeyName = group.getName();
            group.setTopGroup(i == 0);
        }
    }

    /** The given colour, else the element's own text colour; -1 when there is none. */
    public static int getTitleColor(ElementsBean element, String fontColor) {
        return parse(!TextUtils.isEmpty(fontColor) ? fontColor : element.extraData == null ? null : element.extraData.TextColor);
    }

    public static int getDescColor(ElementsBean element, String fontColor) {
        return parse(fontColor);
    }

    private static int parse(String color) {
        // Null, empty and any string that Color.parseColor rejects all collapse to -1.
        if (TextUtils.isEmpty(color)) {
            return -1;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
