/*
 * Shows the alarm types as rows of icon, name and description, and lets a tap choose one.
 * onBindViewHolder fills each row from the list and, only for position 1, either requests a native
 * ad or hides the ad containers, depending on Utils.is_purchase and the network state. A tap reads
 * the stored alarm state from SaveValue. While an alarm is set, only the row of the stored lock
 * type opens, and any other row shows a toast. Otherwise the tapped type is saved and
 * AlarmActivity opens. Lock types are tied to row positions, so the list order matters.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AdsHelper.NativeHelper;
import com.example.myapplication.R;
import com.example.myapplication.activities.AlarmActivity;
import com.example.myapplication.model.AlarmTypeDetail;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.Utils;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AlarmTypeDetail> list;
    private Context context;
    private SaveValue saveValue;
    /**
     * The ad views of the position-1 row, refetched on each bind of that position; they are
     * adapter fields shared by all rows, not kept per row.
     */
    private FrameLayout admobView;
    private ConstraintLayout mainview;
    private LinearLayout addlayout;

    public MainAdapter(Context context, List<AlarmTypeDetail> list) {
        this.context = context;
        this.list = list;
        saveValue = new SaveValue(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_main_single_row, viewGroup, false);
        return new MainAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Log.i("lliist", ": list=>" + list);
        holder.imageView.setImageResource(list.get(i).getImageId());
        holder.textView.setText(list.get(i).getName());
        holder.descriptiontextview.setText(list.get(i).getDescription());


        // Only position 1 hosts the ad area; binds of other positions do not touch these views.
        if (i == 1) {
            // The ad views of the row being bound, not of the row created last.
            admobView = holder.itemView.findViewById(R.id.admob_native_container_main);
            mainview = holder.itemView.findViewById(R.id.parent_native_container_main);
            addlayout = holder.itemView.findViewById(R.id.adid_nat);

            // Purchased users and offline devices get both ad containers hidden; the ad request
            // runs only when neither applies.
            if (!Utils.is_purchase) {

                if (Utils.isconnected(context)) {
                    addlayout.setVisibility(View.VISIBLE);
                    new NativeHelper(context).loadAdsWithConfiguration(mainview, admobView, 90,
                            context.getResources().getString(R.string.admob_native_banner), "", 1);
                } else {

                    mainview.setVisibility(View.GONE);
                    admobView.setVisibility(View.GONE);

                }
            } else {
                mainview.setVisibility(View.GONE);
                admobView.setVisibility(View.GONE);
            }


        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one row's views, and the whole row acts as the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imageView;
        TextView descriptiontextview;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
            descriptiontextview = itemView.findViewById(R.id.descripton);


            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Read at tap time, because a row's position can change after it was bound.
            final int position = getAdapterPosition();
            // Ends true only when the tapped row belongs to the stored lock type; a false value at
            // the end is what leads to the toast below.
            boolean isShowToast = false;


            // The guard applies only while an alarm is set; with none set, any row opens directly.
            if (saveValue.isSetAlarm()) {
                // Utils.getAlarm gives six rows without BLUE_TOOTH, so HAND_FREE is row 3, WIFI 4
                // and FUll_BATERRY 5. A seven-row list is taken to hold BLUE_TOOTH at 3, which
                // shifts the later rows by one. DEFAULT has no case, so with DEFAULT stored every
                // tap gets the toast.
                switch (saveValue.getLockType()) {
                    case POCKET:
                        if (position == 0) {
                            isShowToast = true;
                        }
                        break;
                    case MOTION:
                        if (position == 1) {
                            isShowToast = true;
                        }
                        break;
                    case CHARGING:
                        if (position == 2) {
                            isShowToast = true;
                        }
                        break;
                    case BLUE_TOOTH:
                        if (list.size() == 7 && position == 3) {
                            isShowToast = true;
                        }
                        break;
                    case HAND_FREE:
                        if (position == (list.size() == 7 ? 4 : 3)) {
                            isShowToast = true;
                        }
                        break;
                    case WIFI:
                        if (position == (list.size() == 7 ? 5 : 4)) {
                            isShowToast = true;
                        }
                        break;
                    case FUll_BATERRY:
                        if (position == (list.size() == 7 ? 6 : 5)) {
                            isShowToast = true;
                        }
                        break;
                }

                if (!isShowToast) {

                    // Capitalises the constant's name before the already-activated text: MOTION
                    // becomes "Motion" and FUll_BATERRY becomes "Full_baterry".
                    if (!saveValue.getLockType().toString().equals("")) {

                        Toast.makeText(context, "" + saveValue.getLockType().toString().substring(0, 1).toUpperCase() + saveValue.getLockType().toString().substring(1).toLowerCase() + "" + context.getResources().getString(R.string.detection_already_activated), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "" + saveValue.getLockType() + "" + context.getResources().getString(R.string.detection_already_activated), Toast.LENGTH_SHORT).show();
                    }


                    // Returning leaves the stored lock type as it was and stays on this screen.
                    return;
                }
            }


            // Reached with no alarm set, or when the active type's own row is tapped, in which
            // case the same type is written again.
            saveValue.setLockType(list.get(getAdapterPosition()).getLockType());
            // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
            context.startActivity(new Intent(context, AlarmActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }
}
