/*
 * Lists every drawable of the pack in an auto-fitting grid: the adapter's items are the public
 * fields of R.drawable, and each cell is one TextView showing the field name with that resource
 * drawn above it.
 */
package com.dalnefen.cuscon.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnefen.cuscon.R;

import java.lang.reflect.Field;

/**
 * Main screen: a grid of every icon of the pack, each with its name under it.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        // Layout id 0 is never inflated, since getView builds the views itself; getFields returns
        // the fields in no particular order, so the grid order is not fixed either.
        grid.setAdapter(new ArrayAdapter<Field>(this, 0, R.drawable.class.getFields()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Field icon = getItem(position);
                TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setText(icon.getName());
                try {
                    // Each field is a static int that holds a resource id, so it is read with a
                    // null instance.
                    view.setCompoundDrawablesWithIntrinsicBounds(0, icon.getInt(null), 0, 0);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return view;
            }
        });
        setContentView(grid);
    }
}
