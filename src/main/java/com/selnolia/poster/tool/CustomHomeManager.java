/*
 * Keeps the home screen's section list in a database table through a DAO and builds the option
 * lists for the home, collection and detail style pickers. The constructor starts a background
 * thread that fills in default rows, then tells the registered listener; the seeded flag lets a
 * listener registered later still get that call. Reads, reordering and reset go straight to the
 * DAO on the caller's thread, while visibility changes run on their own thread. Sorting relies on
 * each row's index field, which setSortData rewrites.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolia.poster.R;

import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.bean.ThemeStyleBean;
import com.selnolia.poster.scrap.db.CustomHomeLayoutDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomHomeManager {

	public static final int CUSTOM_HOME_RECENTLY_WATCHED = 0;
	public static final int CUSTOM_HOME_MODE = 1;
	public static final int CUSTOM_HOME_RECENTLY_ADDED = 2;
	public static final int CUSTOM_HOME_FILTER = 3;
	public static final int CUSTOM_HOME_FAVORITE = 4;
	public static final int CUSTOM_HOME_RECOMMEND = 5;
    public static final int CUSTOM_HOME_FILTER_2 = 6;
    public static final int CUSTOM_HOME_MODE_2 = 7;

	private final CustomHomeLayoutDao layoutDao;
	private LayoutChangeListener listener;
	private volatile boolean seeded;
	private Context context;

	/**
	 * Seeding starts before the constructor returns, so an early read of the layouts may see the
	 * table before the defaults are inserted.
	 */
	public CustomHomeManager(Context context) {
		this.context = context;
		layoutDao = DatabaseManager.getSession().getCustomHomeLayoutDao();
		seedLayoutsAsync();
	}

	private void seedLayoutsAsync() {
		new Thread(this::seedDefaultLayouts).start();
	}

	/**
	 * Synchronized so that the constructor's seeding and a later reset's seeding cannot insert
	 * defaults at the same time.
	 */
	private synchronized void seedDefaultLayouts() {
		List<CustomHomeLayout> layouts = layoutDao.loadAll();
		// Fewer than six rows causes all eight defaults to be inserted, after the rows present are
		// removed. The index argument, 0 to 7, sets the display order; the insertion order below
		// does not.
		if (layouts.size() < 6) {
			layoutDao.deleteAll();
			CustomHomeLayout watched = new CustomHomeLayout(CUSTOM_HOME_RECENTLY_WATCHED, 0, true, true);
			CustomHomeLayout filter = new CustomHomeLayout(CUSTOM_HOME_FILTER, 1, true, true);
			CustomHomeLayout added = new CustomHomeLayout(CUSTOM_HOME_RECENTLY_ADDED, 2, true, true);
			CustomHomeLayout modes = new CustomHomeLayout(CUSTOM_HOME_MODE, 3, true, true);
			CustomHomeLayout favorite = new CustomHomeLayout(CUSTOM_HOME_FAVORITE, 4, true, true);
			CustomHomeLayout recommend = new CustomHomeLayout(CUSTOM_HOME_RECOMMEND, 5, true, true);
			CustomHomeLayout filter2 = new CustomHomeLayout(CUSTOM_HOME_FILTER_2, 6, true, false);
			CustomHomeLayout modes2 = new CustomHomeLayout(CUSTOM_HOME_MODE_2, 7, true, false);
			layoutDao.insertInTx(watched, modes, added, filter, favorite, recommend, filter2, modes2);
		} else {
			// With six or more rows, the table is only topped up: when no type 7 row exists, types
			// 6 and 7 are both appended at indices 6 and 7 with the last constructor argument
			// false.
			CustomHomeLayout filter2 = layoutDao.queryBuilder()
					.where(CustomHomeLayoutDao.Properties.Type.eq(CUSTOM_HOME_MODE_2))
					.unique();
			if (filter2 == null) {
				filter2 = new CustomHomeLayout(CUSTOM_HOME_FILTER_2, 6, true, false);
				CustomHomeLayout modes2 = new CustomHomeLayout(CUSTOM_HOME_MODE_2, 7, true, false);
				layoutDao.insertInTx(filter2, modes2);
			}
		}
		// This fires on the seeding thread with an empty list; a listener set after this point
		// gets the call when it is set.
		seeded = true;
		if (listener != null) {
			listener.changed(new ArrayList<>());
		}
	}

	private void setLayoutDisplayable(int type, boolean displayable) {
		// Expects one row of this type; if none exists, nothing is changed.
		CustomHomeLayout layout = layoutDao.queryBuilder()
				.where(CustomHomeLayoutDao.Properties.Type.eq(type))
				.unique();
		if (layout == null) {
			return;
		}
		layout.setDisplayable(displayable);
		layoutDao.update(layout);
	}

	/**
	 * Bottom and grid are chosen by their ordinals; any other stored value selects centre. The
	 * list order stays centre, bottom, grid whatever is selected.
	 */
	public List<ThemeStyleBean> getCollectionThemeStyleList() {
		int uiModelStyle = HomeTheater.getTheater().getConfig().getCollectionUiModelStyle();
		List<ThemeStyleBean> list = new ArrayList<>();
		ThemeStyleBean centralView = new ThemeStyleBean(context.getString(R.string.theme_style_centre), 2131231677,
				ThemeStyleBean.CollectionThemeStyle.CENTER.ordinal());
		ThemeStyleBean bottomView = new ThemeStyleBean(context.getString(R.string.theme_style_bottom), 2131231678,
				ThemeStyleBean.CollectionThemeStyle.BOTTOM.ordinal());
		ThemeStyleBean gridView = new ThemeStyleBean(context.getString(R.string.theme_style_grid), 2131231679,
				ThemeStyleBean.CollectionThemeStyle.GRID.ordinal());
		if (uiModelStyle == ThemeStyleBean.CollectionThemeStyle.BOTTOM.ordinal()) {
			bottomView.setSelected(true);
		} else if (uiModelStyle == ThemeStyleBean.CollectionThemeStyle.GRID.ordinal()) {
			gridView.setSelected(true);
		} else {
			centralView.setSelected(true);
		}
		list.add(centralView);
		list.add(bottomView);
		list.add(gridView);
		return list;
	}

	/**
	 * Any stored value other than the collapsed ordinal selects the default entry.
	 */
	public List<ThemeStyleBean> getDetailThemeStyleList() {
		int uiModelStyle = HomeTheater.getTheater().getConfig().getDetailUiModelStyle();
		List<ThemeStyleBean> list = new ArrayList<>();
		ThemeStyleBean defaultView = new ThemeStyleBean(context.getString(R.string.layout_label_default), 2131231680,
				ThemeStyleBean.DetailThemeStyle.DEFAULT.ordinal());
		ThemeStyleBean collapsedView = new ThemeStyleBean(context.getString(R.string.theme_style_collapsed), 2131231681,
				ThemeStyleBean.DetailThemeStyle.COLLAPSED.ordinal());
		if (uiModelStyle  == ThemeStyleBean.DetailThemeStyle.COLLAPSED.ordinal()) {
			collapsedView.setSelected(true);
		} else {
			defaultView.setSelected(true);
		}

		list.add(defaultView);
		list.add(collapsedView);
		return list;
	}

	/**
	 * Only type 3 is dropped; type 6 stays. Rows come back in DAO load order, not sorted by index.
	 */
	public List<CustomHomeLayout> getHomeCustomLayoutList() {
		List<CustomHomeLayout> homeCustomLayouts = layoutDao.loadAll();
		List<CustomHomeLayout> streamLayouts = new ArrayList<>();
		for (CustomHomeLayout layout : homeCustomLayouts) {
			if (layout.getType() != CUSTOM_HOME_FILTER) {
				streamLayouts.add(layout);
			}
		}
		return streamLayouts;
	}

	// list、new、sort、v4
	public List<ThemeStyleBean> getHomeThemeStyleList() {
		// When main_style is false, the list entry is selected whatever the stored style is.
		SharedPreferences preferences = HomeTheater.getTheater().getAppConfig().getSharedPreferences();
		boolean mainStyle = preferences.getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
		int uiModelStyle = HomeTheater.getTheater().getConfig().getHomeUiModelStyle();
		List<ThemeStyleBean> list = new ArrayList<>();
		ThemeStyleBean homeV4Theme = new ThemeStyleBean(context.getString(R.string.theme_style_info_and_rows), 2131231715,
				ThemeStyleBean.HomeThemeStyle.TYPE_V4.ordinal());
		ThemeStyleBean listTheme = new ThemeStyleBean(context.getString(R.string.aggregation_list_name), 2131231714,
				ThemeStyleBean.HomeThemeStyle.TYPE_LIST.ordinal());
		ThemeStyleBean defaultTheme = new ThemeStyleBean(context.getString(R.string.layout_label_rows), 2131231713,
				ThemeStyleBean.HomeThemeStyle.TYPE_SORT.ordinal());
		ThemeStyleBean newTheme = new ThemeStyleBean(context.getString(R.string.home_typage_new), 2131231712,
				ThemeStyleBean.HomeThemeStyle.TYPE_NEW.ordinal());

		// Stored styles are compared with plain numbers, not ordinals: 1 selects new, 4 selects
		// info-and-rows, 0 selects rows. Any other value, such as 2, leaves no entry selected.
		if (mainStyle) {
			if (uiModelStyle == 1) {
				newTheme.setSelected(true);
			} else if (uiModelStyle == 4) {
				homeV4Theme.setSelected(true);
			} else if (uiModelStyle == 0) {
				defaultTheme.setSelected(true);
			}
		} else {
			listTheme.setSelected(true);
		}
		list.add(listTheme);
		list.add(defaultTheme);
		list.add(newTheme);
		list.add(homeV4Theme);
		return list;
	}

	public List<CustomHomeLayout> getSortHomeCustomLayoutList() {
		// Clears the DAO's cached entities so loadAll builds rows from the table, not objects that
		// callers may have changed.
		layoutDao.detachAll();
		List<CustomHomeLayout> list = layoutDao.loadAll();
		Collections.sort(list, (l1, l2) -> compareIndex(l1, l2));
		return list;
	}

	private static int compareIndex(CustomHomeLayout l1, CustomHomeLayout l2) {
		// Ascending by index; for example, indices 3 and 1 give 2, so the index-1 row sorts first.
		return (l1.getIndex() - l2.getIndex());
	}

	/**
	 * The delete runs now but the defaults are added later on a new thread, so a read in between
	 * sees an empty table. The seeding finds no rows and inserts all eight, and the listener is
	 * called again.
	 */
	public void reset() {
		layoutDao.deleteAll();
		layoutDao.detachAll();
		seedLayoutsAsync();
	}

	public void setSortData(List<CustomHomeLayout> customHomeLayouts) {
		// Each row's index becomes its position in the given list, so [favorite, watched] stores 0
		// and 1. Rows left out of the list keep their old indices.
		for (int i = 0; i < customHomeLayouts.size(); i++) {
			CustomHomeLayout layout = customHomeLayouts.get(i);
			layout.setIndex(i);
			layoutDao.update(layout);
		}
		layoutDao.detachAll();
	}

	/**
	 * Runs on a new thread and gives no callback, so a read made right after may still show the
	 * old value.
	 */
	public void showOrDis(int type, boolean displayable) {
		new Thread(() -> setLayoutDisplayable(type, displayable)).start();
	}

    /**
     * In this class it is only ever called with an empty list, as a signal that seeding has
     * finished.
     */
    public interface LayoutChangeListener {
        void changed(List<CustomGenres> genres);
    }

	public void setOnCustomLayoutChangeListener(LayoutChangeListener listener) {
		this.listener = listener;
		// If seeding has already finished, the call happens here on the caller's thread; otherwise
		// the seeding thread makes it when it finishes.
		if (seeded && listener != null) {
			listener.changed(new ArrayList<>());
		}
	}
}
