/*
 * Binds each TeamAlert to a row with a logo, a name and a switch, and keeps the switch state in
 * the TeamAlert itself. Flipping a switch, or tapping anywhere on the row, updates the model
 * object, so getUpdatedArray hands back the same list with the user's choices in it.
 */
package com.melviren.ui.screens.team_alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.TeamAlert;
import com.syterio.one.R;

import java.util.ArrayList;

public class TeamAlertPromoAdapter extends BaseAdapter {
  /**
   * A logo URL is this prefix, the team id and ".gif"; team id 3 gives the prefix followed by
   * "3.gif".
   */
  private final String IMAGE_URL_PREFIX = "http://images.example/images/teams/logos_111x111/";
  private Context context;
  private LayoutInflater mInflater;
  private ArrayList<TeamAlert> mTeams = new ArrayList<>();

  private class viewHolder {
    private ImageView team_logo;
    private TextView team_name;
    private SwitchCompat toggleButton;

    private viewHolder() {
    }
  }

  public TeamAlertPromoAdapter(Context context, ArrayList<TeamAlert> teams) {
    this.mTeams = teams;
    this.context = context;
    this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
  }

  public int getCount() {
    return this.mTeams.size();
  }

  public Object getItem(int position) {
    return this.mTeams.get(position);
  }

  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  public View getView(final int position, View convertView, ViewGroup viewGroup) {
    final viewHolder holder;
    final TeamAlert teamObject = this.mTeams.get(position);
    if (convertView == null) {
      holder = new viewHolder();
      convertView = this.mInflater.inflate(R.layout.item_alert_team, null);
      holder.team_logo = (ImageView) convertView.findViewById(R.id.custom_alert_image);
      holder.team_name = (TextView) convertView.findViewById(R.id.custom_alert_tv_team);
      holder.toggleButton = (SwitchCompat) convertView.findViewById(R.id.alert_promo_toggle_button);
      convertView.setTag(holder);
    } else {
      holder = (viewHolder) convertView.getTag();
    }
    // The row click is forwarded to the switch, so a tap anywhere on the row toggles it and fires
    // its change listener.
    convertView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        holder.toggleButton.performClick();
      }
    });
    Glide.with(this.context)
        .load(IMAGE_URL_PREFIX + this.mTeams.get(position).getTeamId() + ".gif")
        .into(holder.team_logo);
    holder.team_name.setText(teamObject.getName());
    // The listener is replaced before setChecked below; otherwise a recycled row's old listener
    // would write this team's state into the team that row showed before.
    holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        teamObject.setIsSelected(isChecked);
      }
    });
    holder.toggleButton.setChecked(teamObject.getIsSelected());
    return convertView;
  }

  public ArrayList<TeamAlert> getUpdatedArray() {
    // Returns the list passed to the constructor, not a copy, so changes made through the switches
    // are visible to the caller.
    return this.mTeams;
  }
}
