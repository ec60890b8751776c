/*
 * Feeds a list view from a String[][] where each row supplies a key in cell 0 and a value in cell
 * 1. getView inflates the trade_item1 layout only when no recycled view is given, caching its two
 * TextViews in a holder stored in the view's tag. A null array yields an empty list, and null rows
 * or cells show as empty text.
 */
package com.android.dazhihui.trade.margin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hexingzq.dzh.R;

public final class TwoColumnListAdapter extends BaseAdapter {

	final MarginTabHost host;

    private Context context;

    private LayoutInflater inflater;

    private String[][] data;

    public TwoColumnListAdapter(MarginTabHost host, Context context, String[][] data) {
    	super();
		this.host = host;
        this.context = context;

        inflater = LayoutInflater.from(this.context);

        this.data = data;
    }

    @Override
    public final int getCount() {
        // A null array gives a count of 0, so getView is not asked for any row.
        return data != null ? data.length : 0;
    }

    @Override
    public final Object getItem(final int position) {
        // With null data the result is the boxed Integer 0 rather than a row array.
        return data != null ? data[position] : 0;
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so an id names a row only while data is unchanged.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
    	TwoColumnViewHolder holder, newHolder;

        // A view is inflated only when none is offered for reuse; the holder in its tag lets a
        // recycled view skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_item1, null);

            newHolder = new TwoColumnViewHolder();
            newHolder.keyText = (TextView) convertView.findViewById(R.id.TextView01);
            newHolder.valueText = (TextView) convertView.findViewById(R.id.TextView02);
            convertView.setTag(newHolder);

            holder = newHolder;
        } else {
            holder = (TwoColumnViewHolder) convertView.getTag();
        }

        // A null row or a null cell shows empty, not the recycled view's earlier text.
        holder.keyText.setText("");
        holder.valueText.setText("");
        // Cell 0 goes to the left TextView and cell 1 to the right one; a null row keeps both
        // cleared.
        if (data[position] != null) {
            final String key = data[position][0];
            final String value = data[position][1];

            if (key != null) {
                holder.keyText.setText(key);
            }

            if (value != null) {
                holder.valueText.setText(value);
            }
        }

        return convertView;
    }
}
