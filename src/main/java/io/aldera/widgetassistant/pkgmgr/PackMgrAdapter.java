/*
 * Shows installed packs in a RecyclerView for PackMgrActivity, one row per PackConfig with icon,
 * name and an artist(packer) credit. A tap returns the pack's folder path to the caller, but only
 * when the activity was opened to pick a pack for a new widget. A long press asks for confirmation
 * and then deletes the pack folder, unless a running widget from MAppWidgetManager still uses a
 * pack with the same id. The list is kept by reference, so the row count follows data.size().
 */
package io.aldera.widgetassistant.pkgmgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.util.AppUtil;
import base.app.common.util.FileUtil;

import io.aldera.widgetassistant.R;
import io.aldera.widgetassistant.appwidget.MAppWidgetManager;
import io.aldera.widgetassistant.appwidget.RunningWidgetInfo;
import io.aldera.widgetassistant.pkgmgr.packs.PackConfig;

import java.util.List;

public class PackMgrAdapter extends RecyclerView.Adapter<PackMgrAdapter.PackHolder> {
    public List<PackConfig> data;
    /**
     * Owning activity, which supplies the inflater, the isForNewWidgetPick flag, toast, initData
     * and the setResult and finish calls used by the row listeners.
     */
    public PackMgrActivity activity;

    public LayoutInflater inflater;

    public class PackHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView pack_name;
        public TextView author;

        public PackHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_pack_icon);
            pack_name = itemView.findViewById(R.id.item_pack_name);
            author = itemView.findViewById(R.id.item_pack_author);
        }
    }

    public PackMgrAdapter(PackMgrActivity activity, List<PackConfig> data){
        this.data = data;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public PackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pack_manager, parent, false);
        return new PackHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PackHolder holder, int position) {
        PackConfig packConfig = data.get(position);
        // Builds the credit as the artist followed by the packer in brackets, so artist X and
        // packer Y give "X(Y)".
        holder.author.setText(packConfig.getArtist()+"("+packConfig.getPacker()+")");
        // The icon is decoded again on every bind, on the UI thread, from the path
        // PackConfig.getIconPath builds.
        Bitmap bitmap = AppUtil.decodeBitmap(packConfig.getIconPath(activity));
        holder.icon.setImageBitmap(bitmap);
        holder.pack_name.setText(packConfig.getName());
        // Listeners are set anew on each bind and capture this position's packConfig, so a
        // recycled holder acts on the pack it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isForNewWidgetPick){
                    Intent result = new Intent();
                    // The caller reads the pack's folder path from the pick_pack_for_new_widget
                    // extra; when not picking, taps do nothing.
                    result.putExtra("pick_pack_for_new_widget", packConfig.getPack_path());
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(activity).setTitle(R.string.pkg_mgr_delete_title)
                        .setMessage(R.string.pkg_mgr_delete_message)
                        .setNegativeButton(R.string.ad_nb, null)
                        .setPositiveButton(R.string.ad_pb, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SparseArray<RunningWidgetInfo> r = MAppWidgetManager.getInstance(activity).getWidgets();
                                // A pack still used by a running widget must not be deleted
                                boolean Passed = true;
                                // Compares every running widget's pack id with this pack's id; the
                                // first match shows the failure dialog and stops the scan, leaving
                                // the folder untouched.
                                for (int i = 0; i < r.size(); i++) {
                                    if (r.valueAt(i).getPackConfig().getId().equals(packConfig.getId())){
                                        Passed = false;
                                        new AlertDialog.Builder(activity).setTitle(R.string.pkg_mgr_delete_failed_title)
                                                .setMessage(R.string.pkg_mgr_delete_failed_message)
                                                .setNegativeButton(R.string.ad_pb, null)
                                                .show();
                                        break;
                                    }
                                }
                                if (Passed){
                                    // Deletion is tried only when the scan found no match; on
                                    // success the activity's initData is called, otherwise only a
                                    // failure toast is shown.
                                    if (FileUtil.deleteFolder(packConfig.getPack_path())){
                                        activity.toast(R.string.pkg_mgr_delete_success);
                                        activity.initData();
                                    }else{
                                        activity.toast(R.string.pkg_mgr_delete_failed);
                                    }
                                }
                            }
                        }).show();

                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
