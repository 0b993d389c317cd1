/*
 * Builds the navigation drawer rows for settings, statistics, about and, when unlimited access is
 * not bought or the debug config is on, payment, and turns a tap on a row into an activity launch.
 * A static table maps each row position to an icon and a text. onBindViewHolder reads that table
 * by position, and onClick maps the tapped position back to the same constants to pick the target
 * screen. Every row except payment opens AlarmPreferenceActivity on one preference fragment, and
 * statistics also needs the unlimited purchase. The owning activity supplies strings, the fragment
 * manager and the inventory, and it hides the drawer before each launch.
 */
package com.lorritix.ui.adapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.preference.PreferenceActivity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.utils.PrefUtils;
import com.priritec.alarmlib.core.utils.ViewUtils;
import com.priritec.alarmlib.ui.activity.AlarmPreferenceActivity;
import com.priritec.alarmlib.ui.dialog.UnlockFunctionalityDialogFragment;
import com.priritec.alarmlib.ui.fragment.settings.AboutPreferenceFragment;
import com.priritec.alarmlib.ui.fragment.settings.AlarmPreferenceFragment;
import com.priritec.alarmlib.ui.fragment.settings.StatsPreferenceFragment;
import com.lorritix.R;
import com.lorritix.ui.activity.LorriTixMainActivity;
import com.lorritix.ui.activity.PowerampPayActivity;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> implements View.OnClickListener {
    private static final int TYPE_ITEM = 1;
    /**
     * This counter is read only while the constants below are initialized, in textual order, so
     * they get 0, 1, 2 and 3. Rows follow these values, not the order of the put calls.
     */
    private static int posCnt = 0;
    private static final int ADVANCED_SETTINGS = posCnt++;
    private static final int STATS = posCnt++;
    private static final int ABOUT = posCnt++;
    private static final int PAYMENTS = posCnt++;
    /**
     * Keyed by those constants. A SparseArrayCompat keeps its keys sorted, and the keys run from 0
     * without gaps, so a key doubles as the adapter position.
     */
    private static final SparseArrayCompat<DrawerItem> items = new SparseArrayCompat<>();

    static {
        items.put(ADVANCED_SETTINGS, new DrawerItem(R.drawable.ic_settings, R.string.preference_header_alarm_settings));
        items.put(STATS, new DrawerItem(R.drawable.ic_equalizer, R.string.preference_header_statistics));
        // Evaluated once, when the class is initialized, so a purchase made later leaves the
        // payments row in place for the rest of the process.
        if (!PrefUtils.isUnlimitedPurchased() || MusicAlarmApp.Config.DEBUG) {
            items.put(PAYMENTS, new DrawerItem(R.drawable.ic_shopping_cart_black_24dp, R.string.pay));
        }
        // Put after PAYMENTS but keyed 2, so about still shows third and payments, when present,
        // fourth. Without payments the keys stay contiguous at 0 to 2.
        items.put(ABOUT, new DrawerItem(R.drawable.ic_logo, R.string.preference_header_about));
    }

    private final LorriTixMainActivity activity;
    private RecyclerView recycler;

    public DrawerAdapter(LorriTixMainActivity activity, RecyclerView recycler) {
        this.activity = activity;
        this.recycler = recycler;
    }

    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns TYPE_ITEM for every position, so each holder is built in this
        // branch. The adapter itself is the one click listener shared by all rows.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer_option, parent, false);
            v.setOnClickListener(this);
            return new ViewHolder(v, viewType);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(DrawerAdapter.ViewHolder holder, int position) {
        if (holder.holderId == TYPE_ITEM) {
            // The position is used as the key, e.g. position 3 finds the payments item. This only
            // works because the keys are contiguous from 0.
            DrawerItem item = items.get(position);
            holder.textView.setText(activity.getString(item.text));
            holder.imageView.setImageResource(item.icon);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all rows, so the tapped row is recovered from the view. A value that
        // matches no constant, such as RecyclerView.NO_POSITION (-1), ends in the exception below.
        int pos = recycler.getChildAdapterPosition(v);
        Intent intent = new Intent(activity, AlarmPreferenceActivity.class);
        String clazz;
        if (pos == ADVANCED_SETTINGS) {
            clazz = AlarmPreferenceFragment.class.getName();
        } else if (pos == STATS) {
            // Returns before hideDrawer, so the drawer stays open under the unlock dialog.
            if (!PrefUtils.isUnlimitedPurchased()) {
                UnlockFunctionalityDialogFragment.unlockUnlimited().show(activity.getFragmentManager());
                return;
            }
            clazz = StatsPreferenceFragment.class.getName();
        } else if (pos == ABOUT) {
            clazz = AboutPreferenceFragment.class.getName();
        } else if (pos == PAYMENTS) {
            // The pay screen builds its own intent from the activity's inventory, replacing the
            // preference intent. clazz stays null, so no fragment extras are added.
            intent = PowerampPayActivity.startActivityFromLeftMenu(activity, activity.getInventory());
            clazz = null;
        } else {
            throw new IllegalStateException("Unknown position " + pos);
        }

        if (clazz != null) {
            // Makes the PreferenceActivity open straight on the chosen fragment and skip its
            // header list.
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, clazz);
            intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        }

        activity.hideDrawer();
        activity.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int holderId;
        View rootView;
        TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            rootView = itemView;
            holderId = viewType;

            if (viewType == TYPE_ITEM) {
                textView = itemView.findViewById(R.id.text);
                imageView = itemView.findViewById(R.id.img_icon);
                // MULTIPLY with opaque black turns the icon's opaque pixels black and leaves
                // transparent areas transparent.
                imageView.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.black), PorterDuff.Mode.MULTIPLY);
                ViewUtils.defaultFont(textView);
            }
        }
    }

    /**
     * Holds the drawable and string resource ids of one row. The text is resolved through the
     * activity on bind.
     */
    private static final class DrawerItem {
        @DrawableRes
        int icon;
        @StringRes
        int text;

        DrawerItem(@DrawableRes final int icon, @StringRes final int text) {
            this.icon = icon;
            this.text = text;
        }

    }
}
