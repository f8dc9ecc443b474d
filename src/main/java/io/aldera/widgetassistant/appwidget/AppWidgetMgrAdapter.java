/*
 * Adapts the map of widget ids to RunningWidgetInfo into rows that show a pack's icon, its name
 * and the widget id. A tap on a row opens AssistantConfigureActivity with ACTION_MANAGE and that
 * widget's id under key_widget_id, which puts the configure screen into its mode for editing an
 * existing widget.
 */
package io.aldera.widgetassistant.appwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.util.AppUtil;

import io.aldera.widgetassistant.R;

public class AppWidgetMgrAdapter extends RecyclerView.Adapter<AppWidgetMgrAdapter.RunningWidgetHolder> {

    /**
     * Held by reference: the activity refills this same array and then calls notifyDataSetChanged.
     */
    public SparseArray<RunningWidgetInfo> data;
    public Context context;
    public LayoutInflater inflater;

    public AppWidgetMgrAdapter(Context context, SparseArray<RunningWidgetInfo> data) {
        this.data = data;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches the three views once per inflated row. The widget id goes into the view looked up as
     * item_pack_name, and the pack name into the one looked up as item_pack_author.
     */
    public class RunningWidgetHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView widget_id, widget_pack;

        public RunningWidgetHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_pack_icon);
            widget_id = itemView.findViewById(R.id.item_pack_name);
            widget_pack = itemView.findViewById(R.id.item_pack_author);
        }
    }

    @Override
    @NonNull
    public RunningWidgetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_pack_manager, parent, false);
        return new RunningWidgetHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RunningWidgetHolder holder, int position) {
        // A position maps to the key at that index, and keys are sorted, so with keys 5 and 12
        // position 1 binds widget 12.
        int key = data.keyAt(position);
        final RunningWidgetInfo info = data.get(key);
        holder.widget_pack.setText(info.getPackConfig().getName());
        // The icon is decoded again from the pack's icon path on every bind.
        Bitmap bitmap = AppUtil.decodeBitmap(info.getPackConfig().getIconPath(context));
        holder.icon.setImageBitmap(bitmap);
        holder.widget_id.setText("WidgetId:" + info.getWidget_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AssistantConfigureActivity.class);
                intent.setAction(AssistantConfigureActivity.ACTION_MANAGE);
                intent.putExtra("key_widget_id", info.getWidget_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
