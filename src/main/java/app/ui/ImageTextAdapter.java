/*
 * Array adapter that shows one list_single row per entry, pairing images[position] with
 * texts[position]. The count comes from texts, so images needs at least as many entries. getView
 * inflates a row only when no recycled view is offered, and caches its ImageView and TextView in a
 * ViewHolder stored as the view's tag. Recycled rows then reuse those references instead of
 * calling findViewById again.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.vishwakarmaaartiandchalisa.R;

public class ImageTextAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] texts;
    public final int[] images;

    public ImageTextAdapter(final Activity activity, final String[] texts, final int[] images) {
        super(activity, R.layout.list_single, texts);
        this.activity = activity;
        this.texts = texts;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_single, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.lImg);
            holder.label = (TextView) convertView.findViewById(R.id.lTxt);
            convertView.setTag(holder);
        } else {
            // A recycled row was inflated by the branch above, so its tag is that row's
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(images[position]);
        holder.label.setText(texts[position]);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
    }
}
