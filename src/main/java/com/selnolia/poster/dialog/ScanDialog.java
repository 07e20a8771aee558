/*
 * Builds a TV-style scan settings dialog for one media source. It shows seven single-choice option
 * rows, each a four-column grid, plus a blacklist filter row, a local image switch and a start
 * button. Every option row is set up by initSettingItemV1Adapter. That method marks the stored
 * value as selected, writes the new value on each pick and links D-pad up/down to the neighbouring
 * rows. Scan type, local data creation and NFO mode are written to the SourceInfo, while the other
 * rows and the switch write straight into the global theater config. Starting a scan saves the
 * source on a worker thread, hands it to the scraper and closes the dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;

import com.selnolia.poster.adapter.SettingCheckAdapter;
import com.selnolia.poster.bean.SettingItem;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.SettingItemListener;

import org.garrotec.api.R;

/**
 * 刮削设置弹窗
 */
public class ScanDialog extends BaseDialog implements View.OnFocusChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  /**
   * Shows how many names the source's blacklist holds; refreshed by updateFilter.
   */
  private TextView mFilterTxt;
  /**
   * Row that opens the filter editor. D-pad up from it jumps to the NFO row, and the start
   * button's up key jumps back to it.
   */
  private LinearLayout filterSetting;

  //五大必选项
  private RecyclerView scanTypeRecyclerView;//扫描类型，增量/模式/电视剧
  private RecyclerView localDataRecyclerView;//联网刮削时是否允许创建本地数据
  private RecyclerView scrapSettingRecyclerView;//影视刮削源
  private RecyclerView tvScrapRecyclerView;//电视刮削源

  //高级选项
  private RecyclerView matchStrategyRecyclerView;//匹配策略
  private RecyclerView mediaInfoRecyclerView;//使用媒体信息
  private RecyclerView nfoRecyclerView;//NFO


  /**
   * Source being configured; the option rows change its fields in place, and it is saved when the
   * scan starts.
   */
  private SourceInfo mSource;

  /**
   * Only stores the source; views are looked up and filled in onCreate, so the init methods cannot
   * run before it.
   */
  public ScanDialog(Context context, SourceInfo source) {
    super(context, 2131820757);
    setContentView(2131558500);
    mSource = source;
  }

  /**
   * Opens the filter editor on the same source and refreshes the count label once that dialog
   * closes, so edits made there show up here.
   */
  private void filterSetting() {
    CustomScanDialog customScanDialog = new CustomScanDialog(getContext(), mSource);
    customScanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        updateFilter();
      }
    });
    customScanDialog.show();
  }

  /**
   * 初始化联网刮削时是否允许创建本地数据
   */
  private void initAllowCreateLocalData() {
    SettingItem[] settingItems = new SettingItem[]{
            new SettingItem(0, 2131755058),
            new SettingItem(1, 2131755700),
    };
    // Preselects the item whose value equals the source's stored flag; a stored value other than 0
    // or 1 leaves no item selected.
    for (int i = 0; i < settingItems.length; i++) {
      SettingItem settingItem = settingItems[i];
      settingItem.setSelected(settingItem.getSetting() == mSource.getAllowCreateLocalData());
    }
    // Up goes to the scan type row and down goes to the movie source row.
    initSettingItemV1Adapter(settingItems, localDataRecyclerView, scanTypeRecyclerView, scrapSettingRecyclerView, new Function<SettingItem>() {
      @Override
      public void invoke(SettingItem settingItem) {
        mSource.setAllowCreateLocalData(settingItem.getSetting());
      }
    });
  }

  /**
   * 初始化匹配策略
   */
  private void initMatchStrategy() {
    SettingItem[] settingItems = new SettingItem[]{
            new SettingItem(0, 2131755540),
            new SettingItem(1, 2131755541)
    };
    // Read from the global config rather than the source, so a change here affects every later
    // scan, not just this source.
    int matchStrategy = HomeTheater.getTheater().getConfig().getMatchStrategy();
    for (int i = 0; i < settingItems.length; i++) {
      SettingItem settingItem = settingItems[i];
      settingItem.setSelected(settingItem.getSetting() == matchStrategy);
    }
    initSettingItemV1Adapter(settingItems, matchStrategyRecyclerView, tvScrapRecyclerView, mediaInfoRecyclerView, new Function<SettingItem>() {
      @Override
      public void invoke(SettingItem settingItem) {
        HomeTheater.getTheater().getConfig().setMatchStrategy(settingItem.getSetting());
      }
    });
  }

  /**
   * 初始化使用媒体信息
   */
  private void initMediaInfo() {
    SettingItem[] settingItems = new SettingItem[]{
            new SettingItem(1, 2131755058),
            new SettingItem(0, 2131755700)
    };
    boolean useMediaInfo = HomeTheater.getTheater().getConfig().isUseMediaInfo();
    for (int i = 0; i < settingItems.length; i++) {
      SettingItem settingItem = settingItems[i];
      // Parsed as (getSetting() == 1) == useMediaInfo; for example, with useMediaInfo false the
      // item with setting 0 gets selected and the one with 1 does not.
      settingItem.setSelected(settingItem.getSetting() == 1 == useMediaInfo);
    }
    initSettingItemV1Adapter(settingItems, mediaInfoRecyclerView, matchStrategyRecyclerView, nfoRecyclerView, new Function<SettingItem>() {
      @Override
      public void invoke(SettingItem settingItem) {
        // Maps the picked item back to a boolean: 1 turns media info use on, 0 turns it off.
        HomeTheater.getTheater().getConfig().setUseMediaInfo(settingItem.getSetting() == 1);
      }
    });
  }

  /**
   * 初始化NFO
   */
  private void initNfo() {
    SettingItem[] settingItems = new SettingItem[]{
            new SettingItem(2, 2131755679),
            new SettingItem(1, 2131755681),
            new SettingItem(0, 2131755680),
    };
    // -1 on the source means it has no NFO mode of its own yet, so the global NFO mode is used as
    // the default.
    int scanNfoType = mSource.getScanNfoType();
    if (scanNfoType == -1) {
      scanNfoType = HomeTheater.getTheater().getConfig().getNfoMode();
    }
    for (int i = 0; i < settingItems.length; i++) {
      SettingItem settingItem = settingItems[i];
      settingItem.setSelected(settingItem.getSetting() == scanNfoType);
      // Writes the resolved value back so the source holds a concrete mode even if the user never
      // touches this row; if no item matches, the source keeps -1.
      if (settingItem.isSelected()) {
        mSource.setScanNfoType(settingItem.getSetting());
      }
    }
    // Last row: there is no lower neighbour, so D-pad down falls through to the default focus
    // search.
    initSettingItemV1Adapter(settingItems, nfoRecyclerView, mediaInfoRecyclerView, null, new Function<SettingItem>() {
      @Override
      public void invoke(SettingItem settingItem) {
        mSource.setScanNfoType(settingItem.getSetting());
      }
    });
  }

  /**
   * 初始化扫描方式,增量/全部/电视剧
   */
  private void initScanType() {
    SettingItem[] settingItems = new SettingItem[]{
            new SettingItem(0, 2131755842),
            new SettingItem(1, 2131755843),
            new SettingItem(2, 2131755845),
    };
    for (int i = 0; i < settingItems.length; i++) {
      SettingItem settingItem = settingItems[i];
      // Preselects by the source's stored scan type; values 0, 1 and 2 each have an item.
      settingItem.setSelected(settingItem.getSetting() == mSource.getScanType());
    }
    // First row: there is no upper neighbour, so D-pad up is left to the default handling.
    initSettingItemV1Adapter(settingItems, scanTypeRecyclerView, null, localDataRecyclerView, new Function<SettingItem>() {
      @Override
      public void invoke(SettingItem settingItem) {
        mSource.setScanType(settingItem.getSetting());
      }
    });
  }

  /**
   * 初始化影视刮削源
   */
  private void initScrapSetting() {
    SettingItem[] settingItems;
    // Languages starting with "zh" get an extra option with value 2, listed between 0 and 1. For
    // other languages a stored value of 2 matches no item and nothing is preselected.
    if (HomeTheater.getTheater().getConfig().getLanguage().startsWith("zh")) {
      settingItems = new SettingItem[]{
              new SettingItem(0, 2131755442),
              new SettingItem(2, 2131755284),
              new SettingItem(1, 2131756071),
      };
      for (int i = 0; i < settingItems.length; i++) {
        SettingItem settingItem = settingItems[i];
        settingItem.setSelected(settingItem.getSetting() == HomeTheater.getTheater().getConfig().getMovieScrapSource());
      }
    } else {
      settingItems = new SettingItem[]{
              new SettingItem(0, 2131755442),
              new SettingItem(1, 2131756071),
      };
      for (int i = 0; i < settingItems.length; i++) {
        SettingItem settingItem = settingItems[i];
        settingItem.setSelected(settingItem.getSetting() == HomeTheater.getTheater().getConfig().getMovieScrapSource());
      }
    }
    initSettingItemV1Adapter(settingItems, scrapSettingRecyclerView, localDataRecyclerView, tvScrapRecyclerView, new Function<SettingItem>() {
      @Override
      public void invoke(SettingItem settingItem) {
        HomeTheater.getTheater().getConfig().setMovieScrapSource(settingItem.getSetting());
      }
    });
  }

  /**
   * Shared setup for one option row. It lays the items out four per row, keeps exactly one
   * selected on pick and reports the pick through onClickCallBack. It also routes D-pad up/down to
   * the given neighbour rows, either of which may be null.
   */
  private void initSettingItemV1Adapter(SettingItem[] settingItems, RecyclerView recyclerView, RecyclerView upRecyclerView, RecyclerView downRecyclerView, Function<SettingItem> onClickCallBack) {
    int spacing = getContext().getResources().getDimensionPixelOffset(2131166068);

    // No item animator, so selection changes redraw without a change animation.
    recyclerView.setItemAnimator(null);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = 4;//一行4列
        int column = itemPosition % spanCount;

        // Splits the spacing so every column gets the same total horizontal inset. With spacing
        // 10, column 0 gets left 0 and right 8, and column 1 gets left 2 and right 5, so the gap
        // between them is 8 + 2 = 10.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // Items from the fifth on sit in the second grid row or later, so they get the spacing
        // above them.
        if (itemPosition >= spanCount) {
          outRect.top = spacing;
        }
      }
    });
    SettingCheckAdapter settingItemV1Adapter = new SettingCheckAdapter(settingItems);
    settingItemV1Adapter.setOnSettingItemListener(new SettingItemListener() {
      @Override
      public void onSettingItem(SettingItem settingItem) {
        // Single-choice rule: the picked item becomes selected and every other one is cleared; the
        // callback runs even when the picked item was already selected.
        for (int i = 0; i < settingItems.length; i++) {
          SettingItem item = settingItems[i];
          boolean isSelected = item.isSelected();
          if (item == settingItem) {
            item.setSelected(true);
            onClickCallBack.invoke(settingItem);
          } else {
            item.setSelected(false);
          }
          // Only items whose state actually flipped are rebound, which is at most the old pick and
          // the new one.
          if (isSelected != item.isSelected()) {
            settingItemV1Adapter.notifyItemChanged(i);
          }
        }
      }
    });
    settingItemV1Adapter.setOnItemKeyListener(new SettingCheckAdapter.OnItemKeyClickListener() {
      @Override
      public boolean onItemKeyClick(View v, int code, KeyEvent event) {
        // Returning true consumes the key so the default focus search does not also move focus;
        // unhandled keys and missing neighbours return false.
        if (code == KeyEvent.KEYCODE_DPAD_DOWN && downRecyclerView != null) {
          setItemFocus(downRecyclerView);
          return true;
        }

        if (code == KeyEvent.KEYCODE_DPAD_UP && upRecyclerView != null) {
          setItemFocus(upRecyclerView);
          return true;
        }
        return false;
      }
    });
    recyclerView.setAdapter(settingItemV1Adapter);
  }

  /**
   * 初始化电视剧刮削源
   */
  private void initTvScrapSetting() {
    SettingItem[] settingItems;
    // Same language split as the movie row, with values 10 to 14: "zh" gets 10, 12, 11, 14 and
    // other languages get 10, 11, 13, 14.
    if (HomeTheater.getTheater().getConfig().getLanguage().startsWith("zh")) {
      settingItems = new SettingItem[]{
              new SettingItem(10, 2131755442),
              new SettingItem(12, 2131755284),
              new SettingItem(11, 2131756071),
              new SettingItem(14, 2131756103),
      };
      for (int i = 0; i < settingItems.length; i++) {
        SettingItem settingItem = settingItems[i];
        settingItem.setSelected(settingItem.getSetting() == HomeTheater.getTheater().getConfig().getTvScrapSource());
      }
    } else {
      settingItems = new SettingItem[]{
              new SettingItem(10, 2131755442),
              new SettingItem(11, 2131756071),
              new SettingItem(13, 2131756102),
              new SettingItem(14, 2131756103),
      };
      for (int i = 0; i < settingItems.length; i++) {
        SettingItem settingItem = settingItems[i];
        settingItem.setSelected(settingItem.getSetting() == HomeTheater.getTheater().getConfig().getTvScrapSource());
      }
    }
    initSettingItemV1Adapter(settingItems, tvScrapRecyclerView, scrapSettingRecyclerView, matchStrategyRecyclerView, new Function<SettingItem>() {
      @Override
      public void invoke(SettingItem settingItem) {
        HomeTheater.getTheater().getConfig().setTvScrapSource(settingItem.getSetting());
      }
    });
  }

  /**
   * Moves focus into a row at its selected item, or at its first item when none is selected.
   */
  private void setItemFocus(RecyclerView recyclerView) {
    SettingCheckAdapter adapter = (SettingCheckAdapter) recyclerView.getAdapter();
    int index = 0;
    if (adapter != null) {
      for (int i = 0; i < adapter.getItemCount(); i++) {
        SettingItem item = adapter.getSettingItem(i);
        if (item.isSelected()) {
          index = i;
          break;
        }
      }
    }
    recyclerView.getChildAt(index).requestFocus();
  }

  /**
   * Used for the filter row only: focus toggles its selected state via onFocusChange, and clicks
   * reach onClick.
   */
  private void setupListener(int id) {
    View view = findViewById(id);
    view.setOnFocusChangeListener(this);
    view.setOnClickListener(this);
  }

  private void startScan() {
    PosterUtils.showBackgroundScanRemind(getContext());
    // Set before the thread starts, so both the saved record and the scraper read scan mode 1.
    mSource.setScanMode(1);
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Temporary sources are inserted as new records, and all others update their existing row
        // through the DAO. The scan call below does not wait for this thread.
        if (mSource.isTemp()) {
          mSource.insert();
        } else {
          DatabaseManager.getSession().getSourceInfoDao().update(mSource);
        }
      }
    }).start();
    HomeTheater.getTheater().getScraper().scan(mSource);
    dismiss();
  }

  /**
   * Formats the number of blacklist names into the label string; called on create and after the
   * filter editor closes.
   */
  private void updateFilter() {
    int number = mSource.getBlackNames().length;
    mFilterTxt.setText(getContext().getString(2131755381, number));
  }

  @Override
  public void onClick(View v) {
    // Only the filter row and the start button register this listener, and any other id is
    // ignored.
    switch (v.getId()) {
      case R.id.filter_setting:
        filterSetting();
        break;

      case R.id.start_scan:
        startScan();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Either condition selects the alternate title text; the rest of the dialog is built the same
    // way in both cases.
    boolean reset = mSource.isScan(3) || mSource.isChanged();
    ((TextView) findViewById(R.id.title)).setText(reset ? 2131756108 : 2131755834);

    mFilterTxt = findViewById(R.id.filter_txt);
    filterSetting = findViewById(R.id.filter_setting);

    //初始化五大必选项的RecyclerView控件
    scanTypeRecyclerView = findViewById(R.id.scan_type_recyclerView);
    localDataRecyclerView = findViewById(R.id.scan_local_data_recyclerView);
    scrapSettingRecyclerView = findViewById(R.id.scan_scrap_setting_recyclerView);
    tvScrapRecyclerView = findViewById(R.id.scan_scrap_tv_recyclerView);

    //初始化高级选项的RecyclerView控件
    matchStrategyRecyclerView = findViewById(R.id.scan_scrap_setting_match_strategy_recyclerView);
    mediaInfoRecyclerView = findViewById(R.id.scan_scrap_setting_media_recyclerView);
    nfoRecyclerView = findViewById(R.id.scan_scrap_setting_nfo_recyclerView);

    // All row fields are assigned above before any init call, because each init passes
    // neighbouring rows that must already be found.
    updateFilter();
    initScanType();
    initAllowCreateLocalData();
    initScrapSetting();
    initTvScrapSetting();
    initMatchStrategy();
    initMediaInfo();
    initNfo();

    setupListener(R.id.filter_setting);

    Switch localImageSwitch = findViewById(R.id.scan_setting_local_image);
    // The listener is attached before setChecked, so if the stored value differs from the layout
    // default, the change fires once and writes the same value back to the config.
    localImageSwitch.setOnCheckedChangeListener(this);
    localImageSwitch.setChecked(HomeTheater.getTheater().getConfig().isLocalImageSupport());

    Button btn = findViewById(R.id.start_scan);
    btn.setOnClickListener(this);
    btn.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is acted on, so one key press moves focus once.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          filterSetting.requestFocus();
          return true;
        }
        return false;
      }
    });
    filterSetting.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          setItemFocus(nfoRecyclerView);
          return true;
        }
        return false;
      }
    });
    // Initial focus goes to the start button rather than to the first option row.
    btn.requestFocus();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Writes straight to the global config, so it applies at once whether or not a scan is
    // started.
    HomeTheater.getTheater().getConfig().setLocalImageSupport(isChecked);
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Mirrors focus into the selected state; only the filter row is registered for this.
    view.setSelected(hasFocus);
  }
}
