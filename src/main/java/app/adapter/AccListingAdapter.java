/*
 * Feeds an animated expandable list with FcAppMenuModel entries, where each entry is a group and
 * its getMenuList() items are the children. Each group row is bound as a logout row, as an
 * expandable header with an open or close glyph, or as a leaf row. A leaf whose page type is
 * "profile" switches layouts on a saved notification_status flag. Two typefaces are picked once in
 * the constructor from the language setting and reused on every bind. Both row kinds keep a view
 * holder in the row's tag, so recycled rows skip the findViewById lookups.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.view.AnimatedExpandableListView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppPrefsHelper;
import app.config3.AppController2;
import app.model7.FcAppMenuModel;
import app.log.Logger;

import java.util.ArrayList;

/**
 * Child rows come through getRealChildrenCount and getRealChildView, the overrides this base
 * adapter declares, rather than the plain child methods.
 */
public class AccListingAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context context;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    /**
     * Raw list: every read casts its elements to FcAppMenuModel, so any other element type fails
     * with a ClassCastException when its row is bound.
     */
    private ArrayList data;

    /**
     * These two fields are reassigned on every getGroupView and getRealChildView call, so they
     * only hold the holder of the row currently being bound and carry no per-row state.
     */
    GroupViewHolder groupHolder;
    ChildViewHolder childHolder;


    public AccListingAdapter(Context context, ArrayList data) {
        this.context = context;
        this.data = data;


        // The font pair is chosen once from isArabic and loaded from assets here, so binding rows
        // never reloads a typeface.
        if (AppController2.AppConfig.isArabic()) {
            regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Cairo-Regular.ttf");
            mediumTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Cairo-Medium.ttf");
        } else {
            regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf");
            mediumTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Medium.ttf");
        }

        // Reading data.size() here means a null list fails in the constructor rather than later in
        // getGroupCount.
        Logger.getInstance().logError("AccListingAdapter", "prepareData:  "+data.size());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (getGroupId returns i, getChildId returns childPosition), so
        // they shift whenever the list is reordered and cannot be reported as stable.
        return false;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public Object getGroup(int i) {
        // Returns the entry's name, which getGroupView casts back to String and compares against
        // the logout labels.
        return ((FcAppMenuModel)data.get(i)).getName();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_acc, null);
            groupHolder = new GroupViewHolder();
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            groupHolder.subtitleView = (TextView) convertView.findViewById(R.id.tvSubTitle);
            // The subtitle's original color list is captured once per inflated row so expandable
            // headers can restore it after the same recycled view was bound as a leaf row with
            // checkbox_disabled_color.
            groupHolder.subtitleColors = groupHolder.subtitleView.getTextColors();
            groupHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_header);
            groupHolder.expandLayout = (LinearLayout) convertView.findViewById(R.id.ll_logout);

            groupHolder.iconView=(ImageView)convertView.findViewById(R.id.icon);
            groupHolder.countView=(TextView)convertView.findViewById(R.id.tv_counter);
            groupHolder.actionLayout= (LinearLayout) convertView.findViewById(R.id.ll_count);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The name is compared case-insensitively against two logout labels; a match shows only
        // expandLayout and hides the normal header, leaving the other holder views as the last
        // bind left them.
        if (groupName.equalsIgnoreCase("Logout") || groupName.equalsIgnoreCase("تسجيل الخروج")) {
            groupHolder.expandLayout.setVisibility(View.VISIBLE);
            groupHolder.groupLayout.setVisibility(View.GONE);
        } else {
            groupHolder.expandLayout.setVisibility(View.GONE);
            groupHolder.groupLayout.setVisibility(View.VISIBLE);
            groupHolder.titleView.setText(groupName);


            // Any non-empty menu list makes the row an expandable header. When expanded it gets
            // the tv_gray_color background, the medium title font and the close glyph; when
            // collapsed it gets background_grey_color, the regular font and the open glyph.
            if(((FcAppMenuModel)data.get(groupPosition)).getMenuList()!=null&&((FcAppMenuModel)data.get(groupPosition)).getMenuList().size()>0){
                groupHolder.iconView.setVisibility(View.GONE);
                groupHolder.actionLayout.setVisibility(View.GONE);
                groupHolder.subtitleView.setTextColor(groupHolder.subtitleColors);
                if (isExpanded) {
                    groupHolder.groupLayout.setBackgroundColor(context.getResources().getColor(R.color.tv_gray_color));
                    groupHolder.titleView.setTypeface(mediumTypeface);
                    groupHolder.subtitleView.setText(context.getString(R.string.app_close_icon));
                } else {
                    groupHolder.groupLayout.setBackgroundColor(context.getResources().getColor(R.color.background_grey_color));
                    groupHolder.titleView.setTypeface(regularTypeface);
                    groupHolder.subtitleView.setText(context.getString(R.string.app_open_icon));
                }
            }else {
                // Rows with no children reach here; getPageTypeModel() and its value must be
                // non-null or this comparison throws.
                if(((FcAppMenuModel)data.get(groupPosition)).getPageTypeModel().getPageTypeValue().equalsIgnoreCase("profile")){

                    Logger.getInstance().logDebug("AccListingAdapter","PAGETYPE :"+((FcAppMenuModel)data.get(groupPosition)).getPageTypeModel().getPageTypeValue());

                    // The flag is read with a default of false. When it is true, the counter views
                    // stay hidden and the normal header shows. When it is false or missing, the
                    // header is hidden and the group name appears in countView next to the icon.
                    if(AppPrefsHelper.getCartPrefs().getBoolean("AccListingAdapter","notification_status",false)){
                        groupHolder.iconView.setVisibility(View.GONE);
                        groupHolder.actionLayout.setVisibility(View.GONE);
                        groupHolder.groupLayout.setVisibility(View.VISIBLE);

                    }else {
                        groupHolder.iconView.setVisibility(View.VISIBLE);
                        groupHolder.actionLayout.setVisibility(View.VISIBLE);
                        groupHolder.groupLayout.setVisibility(View.GONE);

                        groupHolder.countView.setTypeface(regularTypeface);
                        groupHolder.countView.setText(groupName);
                    }



                }else {
                    // Any other leaf row gets a blank subtitle in checkbox_disabled_color and the
                    // frm_prod_list_grid_bg drawable. Hiding the icon and counter again here
                    // clears what a recycled profile row may have shown.
                    groupHolder.iconView.setVisibility(View.GONE);
                    groupHolder.actionLayout.setVisibility(View.GONE);
                    groupHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.checkbox_disabled_color));
                    groupHolder.groupLayout.setBackground(context.getResources().getDrawable(R.drawable.frm_prod_list_grid_bg));
                    groupHolder.titleView.setTypeface(regularTypeface);
                    groupHolder.subtitleView.setText("");
                }

            }


        }
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The count is read straight from the entry's menu list, the same list getGroupView checks
        // to choose the expandable layout.
        return ((FcAppMenuModel)data.get(groupPosition)).getMenuList().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are FcAppMenuModel objects too; only their name reaches the child row.
        return ((FcAppMenuModel)((FcAppMenuModel)data.get(groupPosition)).getMenuList().get(childPosition)).getName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childName = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_acc_menu, null);
            childHolder = new ChildViewHolder();
            childHolder.labelView = (TextView) convertView.findViewById(R.id.label_view);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // A recycled child row keeps its holder, so only the label text needs resetting on each
        // bind.
        childHolder.labelView.setText(childName);
        return convertView;
    }

    public class GroupViewHolder {
        TextView titleView, subtitleView,countView;
        LinearLayout groupLayout, expandLayout,actionLayout;
        ImageView iconView;
        ColorStateList subtitleColors;
    }

    private class ChildViewHolder {
        TextView labelView;
    }
}
