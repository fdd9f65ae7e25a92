/*
 * Shows a list of children plus a "Myself" entry, each with a name, age, photo and selection icon,
 * and keeps at most one entry selected. Selection is stored on the ChildDetails models themselves.
 * Tapping a row toggles its flag, clears every other model's flag, then rebinds all rows so the
 * icons follow the models. The entry named "Myself", ignoring case, hides its age, uses its own
 * gender fallbacks, and is selected automatically when it is the only entry.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import app.birthday.ImageLoadUtils;
import app.log.Logger;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ChildListAdapter extends RecyclerView.Adapter {

    private String logTag="CommunityChildListAdapter";
    /**
     * Shared with the caller by reference. Selection changes are written into these objects, so
     * the caller reads the result from them.
     */
    private ArrayList<ChildDetails> children;
    /**
     * Reassigned on each bind, so it only points at the most recently bound photo view.
     */
    private WeakReference photoRef;

    public Context context;
    public final String selfLabel="Myself";

    ChildListAdapter(Context context, ArrayList<ChildDetails> children){
        this.context=context;
        this.children= children;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return children.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent without attaching it, so the row's XML layout params take
        // effect.
        View itemViewSetup = inflater.inflate(LayoutRes.H0, parent, false);
        ChildViewHolder viewHolder = new ChildViewHolder(itemViewSetup);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChildViewHolder viewHolder = (ChildViewHolder) holder;
        final ChildDetails child=children.get(position);

        viewHolder.nameText.setText(child.getChildName());
        if (!child.getChildName().equalsIgnoreCase(selfLabel)) {
            viewHolder.ageText.setVisibility(View.VISIBLE);
            viewHolder.ageText.setText(child.getChildAge());
            int defaultImageRes= DrawableIds.F;
            // Child fallbacks: gender StringRes.Y gives Z, StringRes.w9 gives j0, and anything
            // else gives F. getGender must not return null.
            if (child.getGender().equalsIgnoreCase(context.getString(StringRes.Y)))
                defaultImageRes=DrawableIds.Z;
            else if(child.getGender().equalsIgnoreCase(context.getString(StringRes.w9)))
                defaultImageRes=DrawableIds.j0;

            // The reference is read back at once, while the holder still holds the view strongly,
            // so get() returns the view.
            photoRef=new WeakReference<CircleImageView>(viewHolder.photo);
            ImageLoadUtils.loadImageDirect(child.getChildPhoto(),(ImageView)photoRef.get(), defaultImageRes,"");
        }else{
            viewHolder.ageText.setVisibility(View.GONE);
            int defaultImageRes= DrawableIds.F;
            // Fallbacks for the self entry: StringRes.Qa gives b0, StringRes.e9 gives d0, and
            // anything else gives F.
            if (child.getGender().equalsIgnoreCase(context.getString(StringRes.Qa)))
                defaultImageRes=DrawableIds.b0;
            else if(child.getGender().equalsIgnoreCase(context.getString(StringRes.e9)))
                defaultImageRes=DrawableIds.d0;

            photoRef=new WeakReference<CircleImageView>(viewHolder.photo);
            ImageLoadUtils.loadImageDirect(child.getChildPhoto(),(ImageView)photoRef.get(), defaultImageRes,"");
            // A lone "Myself" entry is marked selected during binding, so the caller sees a
            // selection without any tap.
            if(children.size()==1){
                child.setSelected(true);
                viewHolder.selectionIcon.setImageResource(DrawableIds.B0);
            }
        }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().logError(logTag,"viewHolder.isSelected==>"+child.isSelected());
                    // Toggles the tapped model. Tapping a selected row therefore leaves no row
                    // selected.
                    if (child.isSelected()) {
                        viewHolder.selectionIcon.setImageResource(DrawableIds.C0);
                        child.setSelected(false);
                    } else {
                        viewHolder.selectionIcon.setImageResource(DrawableIds.B0);
                        child.setSelected(true);
                    }
                    // Clearing the other models before notifyDataSetChanged lets the rebind reset
                    // their icons. For example, tapping row 2 while row 0 is selected leaves only
                    // row 2 selected.
                    deselectOthers(position);
                    notifyDataSetChanged();
            }
        });

        // Sets the icon from the model on every bind because holders are recycled. This also
        // updates rows cleared by deselectOthers.
        if(!child.isSelected()) {
            viewHolder.selectionIcon.setImageResource(DrawableIds.C0);
        }else
            viewHolder.selectionIcon.setImageResource(DrawableIds.B0);
    }

    /**
     * Clears the selected flag on every model except the one at index. It does not touch icons, so
     * a rebind must follow.
     */
    private void deselectOthers(int index){
        for(int i=0;i<children.size();i++){
            if(index!=i)
                children.get(i).setSelected(false);
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        RobotoTextView nameText;
        RobotoTextView ageText;
        CircleImageView photo;
        ImageView selectionIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);

            selectionIcon= (ImageView) itemView.findViewById(ViewIds.ra);
            container= (LinearLayout) itemView.findViewById(ViewIds.R6);
            nameText=(RobotoTextView) itemView.findViewById(ViewIds.Mf);
            ageText= (RobotoTextView) itemView.findViewById(ViewIds.Kf);
            photo= (CircleImageView) itemView.findViewById(ViewIds.N4);
        }
    }
}
