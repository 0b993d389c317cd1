/*
 * Checks DatabaseHelper's schema. A new database gets the three tables at version 5. Databases
 * hand-built in the layout of each version from 1 to 4 must upgrade and keep their alarm row. An
 * upgrade that fails must leave the stored version unchanged so it runs again. The tests write raw
 * SQL to the same database file the helper opens.
 */
package com.priritec.alarmlib.core.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorritix.AppTest;
import com.priritec.alarmlib.core.database.configuration.DatabaseHelper;
import com.priritec.alarmlib.core.database.entity.Alarm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class StorageTest extends AppTest {
	private static final String DATABASE = "LorriTix.sqlite";

	private static List<String> tables(SQLiteDatabase db) {
		List<String> tables = new ArrayList<>();
		// Lists the user tables sorted by name, skipping SQLite's internal tables and Android's
		// android_metadata.
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name not like '%sqlite%' and name != 'android_metadata' order by name", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		return tables;
	}

	@Test
	public void newInstallCreatesTheThreeTables() {
		DatabaseHelper helper = new DatabaseHelper(app);
		assertEquals(Arrays.asList("Alarm", "melodyfrequencyentry", "statsentry"), tables(helper.getWritableDatabase()));
		assertEquals(5, helper.getReadableDatabase().getVersion());
	}

	@Test
	public void versionsOneToFourUpgradeKeepingTheAlarms() throws Exception {
		for (int version = 1; version <= 4; version++) {
			// Each pass starts from a deleted file, so no table or row from the previous version
			// is left over.
			app.deleteDatabase(DATABASE);
			SQLiteDatabase old = app.openOrCreateDatabase(DATABASE, 0, null);
			old.execSQL("create table Alarm (id integer primary key autoincrement, time bigint, enabled boolean,"
					+ " repeatWeekly boolean, days integer, name varchar, sleepNotifyTime bigint"
					+ (version > 1 ? ", playUri varchar, melodyName varchar, melodyType varchar, artUrl varchar" : "") + ")");
			if (version > 2) {
				old.execSQL("create table statsentry (id integer primary key autoincrement, time bigint)");
				old.execSQL("create table melodyfrequencyentry (id integer primary key autoincrement, playUri varchar, frequency integer)");
			}
			// days is stored as 4, which isDayChecked(2) must still report as checked after the
			// upgrade.
			old.execSQL("insert into Alarm (time, enabled, days, name) values (?, ?, ?, ?)", new Object[] {1000, 1, 4, "old"});
			// setVersion writes the user_version that the helper compares with its own to choose
			// the upgrade path.
			old.setVersion(version);
			old.close();

			DatabaseHelper helper = new DatabaseHelper(app);
			List<Alarm> alarms = helper.getAlarmDao().queryForAll();
			assertEquals("version " + version, 1, alarms.size());
			assertEquals("old", alarms.get(0).getName());
			assertEquals(true, alarms.get(0).isDayChecked(2));
			assertEquals(Arrays.asList("Alarm", "melodyfrequencyentry", "statsentry"), tables(helper.getReadableDatabase()));
			helper.close();
		}
	}

	@Test
	public void aFailedUpgradeKeepsItsVersionToRunAgain() {
		app.deleteDatabase(DATABASE);
		SQLiteDatabase old = app.openOrCreateDatabase(DATABASE, 0, null);
		// playUri already exists at version 1, so an upgrade step that adds that column fails.
		old.execSQL("create table Alarm (id integer primary key autoincrement, time bigint, playUri varchar)");
		old.setVersion(1);
		old.close();

		try {
			new DatabaseHelper(app).getWritableDatabase();
			// Getting here means the upgrade did not throw.
			fail("the upgrade could not add playUri twice");
		} catch (SQLException expected) {
		}

		old = app.openOrCreateDatabase(DATABASE, 0, null);
		// SQLiteOpenHelper runs the upgrade and the version change in one transaction, so the
		// failure rolls both back and the version stays 1.
		assertEquals(1, old.getVersion());
		old.close();
	}
}
