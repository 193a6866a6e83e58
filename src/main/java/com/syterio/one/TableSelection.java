/*
 * Lists tables fetched from a web service and opens the chosen one in TableActivity. onCreate
 * starts a worker thread that loads the NewTable list into mTables. Only after that load succeeds
 * does the thread post initLayout to the UI thread, which attaches TableAdapter and the click
 * handler. The adapter reads mTables directly, so the list and the adapter share that one field,
 * and a failed lookup leaves the list unpopulated.
 */
package com.syterio.one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetor.one.utils.Utils;
import com.soldetor.one.webservice.WebServiceReader;
import com.soldetor.one.webservice.model.NewTable;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class TableSelection extends MyListActivity {

    private TableAdapter mAdapter;

    protected ArrayList<NewTable> mTables;

    private ImageView banner;

    private int menuId;

    public static TableSelection instance;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table_selection_layout);
        Utils.ShowTransition(this, "Tables");

        initValues();
        getIntent().getExtras();

        // buildMenu runs right after the loader thread is started, so the menu is set up while the
        // tables are still loading.
        super.buildMenu(this, MenuIdCurrent);
    }

    @Override
    public void onPause()
    {
        // Dismissing and clearing mProgress on pause keeps a progress dialog from outliving the
        // visible activity.
        super.onPause();
        if (mProgress != null)
        {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private void initValues() {
        final TableSelection selection = this;
        Thread loadTables = new Thread(new Runnable() {
            public void run() {
                try {
                    // The network call runs on this worker thread, and the list is assigned before
                    // any UI work is posted.
                    mTables = WebServiceReader.getTableURLS();
                }
                catch (UnknownHostException e) {
                    // On an unknown host the thread returns before posting initLayout, so no
                    // adapter is set and the list stays empty.
                    Utils.showAlert(selection, "No internet connection. Please try again.");
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        initLayout();
                    }
                });
            }
        });
        loadTables.start();
    }

    private void initLayout() {
        mAdapter = new TableAdapter(this);
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TableSelection.this, TableActivity.class);
                // The clicked position indexes mTables directly, so row order must match list
                // order; the URL is passed on as the "url" extra.
                intent.putExtra("url", mTables.get(position).mURL);
                startActivity(intent);
            }
        });
    }

    private class TableAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public TableAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null mTables counts as an empty list instead of throwing.
            return mTables != null ? mTables.size() : 0;
        }

        public Object getItem(int position) {
            return mTables.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // when a new row is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.table_item, null);
                viewHolder = new ViewHolder();

                viewHolder.mName = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            NewTable table = mTables.get(position);
            viewHolder.mName.setText(table.mName);
            Utils.fixGravity(viewHolder.mName);

            return convertView;
        }

        class ViewHolder {
            TextView mName;
        }
    }
}
