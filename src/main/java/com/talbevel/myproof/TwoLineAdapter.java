/*
 * Feeds a ListView one list_row per element of the given list; a subclass decides what each row
 * says by implementing bind, and getView reuses the rows that the list hands back.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** List adapter whose rows (list_row) show a title and a text made from each item. */
public abstract class TwoLineAdapter<T> extends BaseAdapter {

    ArrayList<T> array;
    Context mContext;

    public TwoLineAdapter(Context context, ArrayList<T> content) {
        // The caller's list itself is kept, not a copy, so the row count follows that list.
        this.array = content;
        mContext = context;
    }

    /** Puts the item's title and text into its row. */
    abstract void bind(T item, TextView title, TextView text);

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_row, parent, false);
        }
        // bind also runs for reused rows, so it must set both views each time or the old text
        // stays.
        bind(array.get(position), (TextView) convertView.findViewById(R.id.txtrowtitle),
                (TextView) convertView.findViewById(R.id.txtrowtext));
        return convertView;
    }
}
