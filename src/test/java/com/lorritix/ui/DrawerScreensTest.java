/*
 * Tests the navigation drawer and the screens it leads to. Most tests start the main activity, tap
 * a drawer row by adapter position, and read the intent Robolectric recorded. They then build the
 * target activity from that intent and inspect it. Rows 0 and 2 start the preference activity with
 * a fragment extra, row 1 starts statistics only after the unlimited purchase and otherwise shows
 * an unlock dialog, and row 3 starts the pay screen. The settings test builds its intent by hand,
 * and the last test checks the ad shown on returning to the list page.
 */
package com.lorritix.ui;

import android.app.Fragment;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.lorritix.AppTest;
import com.lorritix.R;
import com.lorritix.ui.activity.PowerampPayActivity;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.stats.StatsEntry;
import com.priritec.alarmlib.core.utils.PrefUtils;
import com.priritec.alarmlib.ui.activity.AlarmPreferenceActivity;
import com.priritec.alarmlib.ui.fragment.settings.AboutPreferenceFragment;
import com.priritec.alarmlib.ui.fragment.settings.AlarmPreferenceFragment;
import com.priritec.alarmlib.ui.fragment.settings.StatsPreferenceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's rows (settings, statistics, about, pay), the screens they open, and the ads.
 */
public class DrawerScreensTest extends AppTest {

	/**
	 * Taps the drawer's row and returns the activity it started, or null.
	 */
	private Intent tapDrawerRow(int position) {
		RecyclerView drawer = activity.findViewById(R.id.drawerList);
		// click idles the looper, so the row's listener has called startActivity before the intent
		// is read.
		click(drawer.findViewHolderForAdapterPosition(position).itemView);
		// getNextStartedActivity removes the intent it returns, so each tap is read once, and a
		// row that starts nothing gives null.
		return shadowOf(app).getNextStartedActivity();
	}

	private PreferenceFragment open(Intent intent) {
		// The activity built is always AlarmPreferenceActivity; the intent only carries which
		// fragment it shows.
		PreferenceActivity screen = Robolectric.buildActivity(AlarmPreferenceActivity.class, intent).setup().get();
		idle();
		// Scans the framework fragment manager because preference fragments are framework
		// fragments, not support ones; returns null if none is attached.
		for (Fragment fragment : screen.getFragmentManager().getFragments()) {
			if (fragment instanceof PreferenceFragment) {
				return (PreferenceFragment) fragment;
			}
		}
		return null;
	}

	@Test
	public void eachDrawerRowOpensItsScreen() {
		start();
		Intent settings = tapDrawerRow(0);
		assertEquals(AlarmPreferenceFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
		assertTrue(open(settings) instanceof AlarmPreferenceFragment);

		// Without the unlimited purchase, the statistics row starts no activity and adds the
		// unlock dialog to the activity's framework fragment manager instead.
		assertNull(tapDrawerRow(1));
		assertNotNull(activity.getFragmentManager().findFragmentByTag("unlock_dialog"));

		PreferenceFragment about = open(tapDrawerRow(2));
		assertTrue(about instanceof AboutPreferenceFragment);
		// The about screen's first preference carries the version in its summary.
		assertEquals("Version 1.0", about.getPreferenceScreen().getPreference(0).getSummary());

		assertEquals(PowerampPayActivity.class.getName(), tapDrawerRow(3).getComponent().getClassName());
	}

	@Test
	public void statisticsWithUnlimitedShowTheAlarmsThatRang() {
		start();
		// Set after start(), yet the tap opens statistics, so the purchase flag is read when the
		// row is tapped.
		setPref("purchased_unlimited", true);
		AppStorage.addStatsEntry(new StatsEntry(NOW.minusDays(1)));
		AppStorage.addStatsEntry(new StatsEntry(NOW.minusHours(3)));

		PreferenceFragment stats = open(tapDrawerRow(1));

		assertTrue(stats instanceof StatsPreferenceFragment);
		// Two entries were added, so the count reads 2; the second summary holds the latest
		// entry's time, 10:00 minus 3 hours, which is 7:00.
		assertEquals("2", stats.getPreferenceScreen().getPreference(0).getSummary());
		assertTrue(stats.getPreferenceScreen().getPreference(1).getSummary().toString().contains("7:00"));
	}

	@Test
	public void aChangedSettingIsWhatPrefUtilsReturns() {
		Intent intent = new Intent(app, AlarmPreferenceActivity.class)
				.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AlarmPreferenceFragment.class.getName());
		// No main activity here: the settings screen is opened straight from a hand-built intent.
		PreferenceFragment settings = open(intent);

		((EditTextPreference) settings.findPreference("max_volume")).setText("60");
		((CheckBoxPreference) settings.findPreference("vibrate")).setChecked(false);

		// Changing the preference objects writes to shared preferences, and PrefUtils reads the
		// same values back: 60 and false.
		assertEquals(60, PrefUtils.getMaxVolume());
		assertFalse(PrefUtils.shouldVibrate());
	}

	@Test
	public void buyingAnswersUnpaidAndUnlocksNothing() {
		start();
		Intent intent = tapDrawerRow(3);
		PowerampPayActivity pay = Robolectric.buildActivity(PowerampPayActivity.class, intent).setup().get();

		click(pay.findViewById(R.id.btnUnlimited));

		// An unpaid purchase sets no flag, keeps the screen open and leaves the buttons enabled
		// for another try.
		assertEquals("The purchase was not paid.", ShadowToast.getTextOfLatestToast());
		assertFalse(PrefUtils.isUnlimitedPurchased());
		assertFalse(pay.isFinishing());
		assertTrue(((Button) pay.findViewById(R.id.btnBasic)).isEnabled());
	}

	@Test
	public void arrivingOnTheListShowsAnAdUnlessAPackageIsBought() {
		start();
		// Going to the add page and back to the list counts as arriving on the list, which shows
		// the ad toast and raises the seen count from 0 to 1.
		pager().setCurrentFragment(1);
		idle();
		pager().setCurrentFragment(0);
		idle();
		assertEquals("Advertisement", ShadowToast.getTextOfLatestToast());
		assertEquals(1, PrefUtils.adsSeen());

		// With the basic package bought, the same round trip shows no toast and the count stays at
		// 1.
		setPref("purchased_basic", true);
		// Clears the earlier ad toast so the null check below sees only this round trip.
		ShadowToast.reset();
		pager().setCurrentFragment(1);
		idle();
		pager().setCurrentFragment(0);
		idle();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(1, PrefUtils.adsSeen());
	}
}
