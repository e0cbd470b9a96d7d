/*
 * Shows the term strings in the bottom-sheet dialog, one layout_text row per string, with a
 * divider under each row except the last.
 */
package com.example.dessd.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dessd.R;

import java.util.List;

public class ItemDetilsDialogAdapter extends RecyclerView.Adapter<ItemDetilsDialogAdapter.ViewHolders> {
    private List<String> data;
    private LayoutInflater inflater;
    private Context context;

    public ItemDetilsDialogAdapter(Context context, List<String> list) {
        this.data = list;
        this.context = context;
        // The inflater is fetched once from the system service and reused for every row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolders(inflater.inflate(R.layout.layout_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {


        // The row shows the raw term string; ItemDetailsActivity reads the same list by position
        // when a row is clicked.
        holder.textView.setText(data.get(position));


        // The last row hides its divider; every other row shows it again, as holders are reused.
        if (position == data.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Size of the list passed in; with three terms, rows 0 and 1 keep the divider and row 2
        // hides it.
        return data.size();
    }

    class ViewHolders extends RecyclerView.ViewHolder {
        private TextView textView;
        private View line;

        public ViewHolders(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.text);
            line = itemView.findViewById(R.id.line);

        }
    }

}
