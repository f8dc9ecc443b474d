/*
 * Binds a list of OpenSourceItem entries to cards in a RecyclerView, one card per item inflated
 * from item_opensource_holder. Each bound card shows the item's name, author, description and
 * license in four text views. A tap on a card whose item has a URL hands that URL to an
 * ACTION_VIEW intent, started from the context given to the constructor.
 */
package io.aldera.widgetassistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.holder.ItemViewHolder;
import base.app.common.bean.OpenSourceItem;

import io.aldera.widgetassistant.R;

import java.util.List;

public class QueryElementAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    public List<OpenSourceItem> items;

    public QueryElementAdapter(Context context, List<OpenSourceItem> items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once from the context and reused for every card that
        // onCreateViewHolder creates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView without being added to it, because RecyclerView attaches the card itself.
        View v = inflater.inflate(R.layout.item_opensource_holder, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        View v = itemViewHolder.getView();
        // Position i indexes the shared list directly, so the list must not change size without
        // the adapter being told, or get can throw.
        final OpenSourceItem item = items.get(i);
        CardView cardView = v.findViewById(R.id.listcardCardView1);
        // Only items with a non-null URL get a click listener here; a recycled card drops the
        // previous item's.
        if(item.getUrl() != null){
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getUrl()));
                    context.startActivity(intent);
                }
            });
        } else {
            cardView.setOnClickListener(null);
        }
        TextView textView1 = v.findViewById(R.id.opensourceholderTextView1);
        TextView textView2 = v.findViewById(R.id.opensourceholderTextView2);
        TextView textView3 = v.findViewById(R.id.opensourceholderTextView3);
        TextView textView4 = v.findViewById(R.id.opensourceholderTextView4);
        textView1.setText(item.getName());
        textView2.setText(item.getAuthor());
        textView3.setText(item.getDescription());
        textView4.setText(item.getLicense());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it reflects whatever the caller has
        // put in it.
        return items.size();
    }
}
