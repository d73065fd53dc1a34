/*
 * Binds each AlbumRobot thumbnail into a recycled item_album_robot cell.
 */
package com.synenix.xy.adatper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synenix.xy.R;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

/**
 * Grid of a host's album; each picture carries its AlbumRobot as tag.
 */
public class AlbumRobotAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<AlbumRobot> robots;

    public AlbumRobotAdapter(Activity activity, List<AlbumRobot> robots) {
        this.activity = activity;
        this.robots = robots;
    }

    @Override
    public int getCount() {
        return robots.size();
    }

    @Override
    public AlbumRobot getItem(int position) {
        return robots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_album_robot, parent, false);
        }
        AlbumRobot robot = robots.get(position);
        ImageView image = convertView.findViewById(R.id.robot_img);
        // Click handlers can read the robot back from the view through this tag.
        image.setTag(robot);
        ImageHelper.loadImage(robot.getThumb(), image, R.drawable.ic_album_default_small);
        return convertView;
    }
}
