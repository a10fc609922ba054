/*
 * Adapter of the navigation drawer: groups show the menu group name, children show the sub-menu
 * title with its icon (loaded from the icon URL of the same position).
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * Labels and icons come from two parallel structures. A group position selects a header in each
 * list, and that header keys its child list in the matching map, so both must hold groups and
 * children in the same order.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ExpandedMenuModel> mListDataHeader;
    private HashMap<ExpandedMenuModel, List<String>> mListDataChild;
    ExpandableListView expandList;
    private List<ExpandedMenuModel> mIconDataHeader;
    private HashMap<ExpandedMenuModel, List<String>> mIconDataChild;

    public ExpandableAdapter(Context context, List<ExpandedMenuModel> listDataHeader,
                             HashMap<ExpandedMenuModel, List<String>> listChildData, ExpandableListView mView,
                             List<ExpandedMenuModel> iconDataHeader, HashMap<ExpandedMenuModel, List<String>> iconChildData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
        this.expandList = mView;
        this.mIconDataHeader = iconDataHeader;
        this.mIconDataChild = iconChildData;
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose header has no entry in the child map counts as having no children instead
        // of failing.
        List<String> children = mListDataChild.get(mListDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a child list exists; getChildrenCount reports zero for a missing one, so the
        // list view never asks for such a child.
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids do not follow an item
        // when the menu lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_header, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.submenu_header);
        // The group's label is the model's iconName text.
        lblListHeader.setText(((ExpandedMenuModel) getGroup(groupPosition)).getIconName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_submenu, parent, false);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.submenu);
        ImageView iconMenu = (ImageView) convertView.findViewById(R.id.iconimage);
        txtListChild.setText((String) getChild(groupPosition, childPosition));

        String url = null;
        // The icon is looked up by the same group and child positions in the icon data; a missing
        // or shorter list leaves that child without an icon.
        List<String> icons = mIconDataChild.get(mIconDataHeader.get(groupPosition));
        if (icons != null && childPosition < icons.size()) {
            url = icons.get(childPosition);
        }
        // Blank URLs and the literal text null both count as no icon.
        if (url != null && url.trim().length() > 0 && !url.equalsIgnoreCase("null")) {
            Picasso.with(mContext).load(url).into(iconMenu);
        } else {
            // Needed for recycled rows: cancelling the pending load and clearing the image keeps
            // an icon-less row from showing, or later receiving, the icon of the row this view
            // held before.
            Picasso.with(mContext).cancelRequest(iconMenu);
            iconMenu.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
