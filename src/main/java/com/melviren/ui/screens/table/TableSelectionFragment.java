/*
 * Lists the available tables and opens the chosen one in a TableFragment. onCreateView starts a
 * background thread that fetches the list from TablesProvider. On success the adapter is built on
 * the UI thread; on failure a try-again dialog restarts the fetch. Tapping a row adds a
 * TableFragment carrying that table's URL on top of the content frame and pushes it on the back
 * stack. While the fragment is started, a local broadcast receiver listens for a refresh action
 * and asks the hosting MainActivity to reselect its current fragment.
 */
package com.melviren.ui.screens.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melviren.data.entities.NewTable;
import com.melviren.network.providers.TablesProvider;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.MainListExtend;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;

public class TableSelectionFragment extends MainListExtend {
    private TableAdapter mAdapter;
    private ListView mListView;
    private View mRoot;
    private ArrayList<NewTable> mTables;
  /**
   * Registered in onStart and unregistered in onStop, so refresh broadcasts reach it only while
   * the fragment is started.
   */
  private BroadcastReceiver refreshActionReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      // mFragmentPaused is inherited state and is cleared before the activity is asked to
      // reselect.
      TableSelectionFragment.this.mFragmentPaused = false;
      // The check covers both a detached fragment and a host that is not MainActivity; in either
      // case the broadcast only resets the flag.
      if (TableSelectionFragment.this.getActivity() != null && (TableSelectionFragment.this.getActivity() instanceof MainActivity)) {
        ((MainActivity) TableSelectionFragment.this.getActivity()).reSelectCorrentFragment(true);
      }
    }
  };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRoot = inflater.inflate(R.layout.fragment_table_selection_layout, null);
        this.mListView = (ListView) this.mRoot.findViewById(R.id.main_list);
        initValues();
        return this.mRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mProgress != null) {
            this.mProgress.dismiss();
            this.mProgress = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.refreshActionReceiver);
    }

    private void initValues() {
            new Thread(() -> {
                try {
                    // Runs off the UI thread; the adapter reads mTables only after initLayout,
                    // which is posted after this assignment succeeds.
                    this.mTables = TablesProvider.getTableURLS();
                } catch (Exception e) {
                    // If the fragment is already detached when the fetch fails, the error is
                    // dropped and no retry is offered.
                    if (TableSelectionFragment.this.getActivity() != null) {
                        DialogHelper.showTryAgainAlert(TableSelectionFragment.this.getActivity(), TableSelectionFragment.this.getString(R.string.internet_error),new Utils.IOnClickListener() {
                            public void onPositiveListener() {
                                // A retry starts a fresh thread through the same method, so each
                                // later failure can show the dialog again.
                                TableSelectionFragment.this.initValues();
                            }

                            public void onNegativeListener() {
                            }
                        });
                        return;
                    }
                    return;
                }

                if (TableSelectionFragment.this.getActivity() != null) {
                    // The activity is checked once before posting and again inside the Runnable,
                    // because the fragment can detach between posting and running.
                    getActivity().runOnUiThread(() -> {
                        if (TableSelectionFragment.this.getActivity() != null) {
                            TableSelectionFragment.this.initLayout();
                        }
                    });
                }
        }).start();
    }

    private void initLayout() {
            this.mAdapter = new TableAdapter(getActivity());
            this.mListView.setAdapter(this.mAdapter);
            this.mListView.setOnItemClickListener((parent, view, position, id) -> {
                Fragment fragment = new TableFragment();
                Bundle bundle = new Bundle();
                // position indexes mTables directly; the list has no header view, so row position
                // and list index match.
                bundle.putString("url", TableSelectionFragment.this.mTables.get(position).mURL);
                fragment.setArguments(bundle);
                // add() keeps this list under the table page, and back pops the "Table" entry to
                // return to it. commitAllowingStateLoss avoids the exception a plain commit throws
                // after the activity's state has been saved.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, "Table").addToBackStack("Table").commitAllowingStateLoss();
            });
    }

    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.refreshActionReceiver, new IntentFilter("LOCAL_BROADCAST_REFRESH_FRAGMENT"));
    }

    private class TableAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public TableAdapter(Context context) {
            this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        public int getCount() {
            // Returns 0 while mTables is null, so the list draws empty instead of throwing.
            return TableSelectionFragment.this.mTables != null ? TableSelectionFragment.this.mTables.size() : 0;
        }

        public Object getItem(int position) {
            return TableSelectionFragment.this.mTables.get(position);
        }

        /**
         * Ids are row positions, so they match the position passed to the item click listener.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated only when convertView is null, and its TextView
            // is cached in a ViewHolder tag so later reuses skip findViewById.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.table_item, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NewTable table = (NewTable) TableSelectionFragment.this.mTables.get(position);
            holder.mName.setText(table.mName);
            Utils.fixGravity(holder.mName);
            return convertView;
        }

        class ViewHolder {
            TextView mName;
            ViewHolder() {}
        }
    }
}
