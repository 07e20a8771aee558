/*
 * Builds a full-width filter panel at the bottom of the screen with seven side-by-side columns:
 * source, aggregation type, video type, genre, area, year and sort order. Each column is a
 * RecyclerView driven by a FilterAdapter whose onFilter forwards the choice to the
 * OnFilterListener. The listener is used without a null check, so it must be set before any item
 * is picked. Genres and areas are built on ListSetupThreads and attached on the main thread
 * through a Handler. ItemKeyListener moves D-pad focus between neighbouring columns by view id.
 * MENU on a focused genre opens GenresEditDialog, whose callbacks update the genre column and the
 * poster view.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolia.poster.adapter.FilterAdapter;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.FocusSearchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.garrotec.api.R;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.compare.PinyinCompareTool;

import kotlin.Unit;

public class FilterDialog extends BaseDialog {
    private OnFilterListener listener;
    /**
     * Holds the last edit dialog opened from a genre.
     */
    private GenresEditDialog genresEditDialog = null;
    /**
     * Kept as a field so dispatchKeyEvent and the edit-dialog callbacks can reach the genre column
     * after setup.
     */
    private FilterAdapter<GenreInfo> genreInfoFilterAdapter = null;
    private String mGenreName;
    private SourceInfo mSourceInfo;

    public interface OnFilterListener {
        void onAggregationType(String aggregationTypeName, int type);

        void onArea(AppArea area);

        void onGenre(GenreInfo genre);

        void onSort(int sort, String sortName);

        void onSource(SourceInfo source);

        void onVideoType(String videoTypeName, int type);

        void onYear(String year);
    }

    /**
     * genreName and sourceInfo preselect the matching genre and source entries.
     */
    public FilterDialog(Context context, String genreName, SourceInfo sourceInfo) {
        super(context, R.style.FullscreenTheme);
        setContentView(R.layout.dialog_filters);
        mGenreName = genreName;
        mSourceInfo = sourceInfo;
    }

    /**
     * leftViewId and rightViewId name the neighbouring columns for D-pad moves; -1 means there is
     * none on that side.
     */
    private RecyclerView setupFilterList(int id, FilterAdapter<?> adapter, int leftViewId, int rightViewId) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        list.addItemDecoration(new FilterItemDecoration(getContext()));
        RecyclerView.ItemAnimator itemAnimator = list.getItemAnimator();
        // Throws if the list has no item animator; the cast below also requires it to be a
        // SimpleItemAnimator.
        Objects.requireNonNull(itemAnimator);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        adapter.setItemKeyListener(new ItemKeyListener(list, leftViewId, rightViewId));
        return list;
    }

    private void setupFilterLists() {
        FilterAdapter<SourceInfo> sourceNameFilterAdapter = new FilterAdapter<SourceInfo>() {
            protected String getName(SourceInfo source) {
                return source.getName();
            }

            protected void onFilter(SourceInfo source) {
                FilterDialog.this.listener.onSource(source);
            }
        };
        ArrayList<SourceInfo> sources = HomeTheater.getTheater().getDataPresenter().getExistSources();
        sourceNameFilterAdapter.setFilters(sources);
        // Duplicate matches are not stopped with a break, so the last source with the same id
        // wins.
        if (mSourceInfo != null) {
            for (int index = 0; index < sources.size(); index++) {
                if (sources.get(index).getId().longValue() == mSourceInfo.getId().longValue()) {
                    // Adapter positions run one ahead of the source index, e.g. the source at
                    // index 2 is selected and scrolled to as position 3.
                    sourceNameFilterAdapter.setSelectedPosition(index + 1);
                    ((RecyclerView) findViewById(R.id.sources_list)).scrollToPosition(index + 1);
                }
            }
        }
        // Sources are the leftmost column, so left has no target.
        setupFilterList(R.id.sources_list, sourceNameFilterAdapter, -1, R.id.aggregation_type_list);
        FilterAdapter<TypeName> aggregationTypeFilterAdapter = new FilterAdapter<TypeName>() {
            protected String getName(TypeName aggregationTypeName) {
                return aggregationTypeName.getName();
            }

            protected void onFilter(TypeName aggregationTypeName) {
                if (aggregationTypeName == null) {
                    // A null choice is reported as type 0, which the real options (1 and 2) never
                    // use.
                    FilterDialog.this.listener.onAggregationType(null, 0);
                } else {
                    FilterDialog.this.listener.onAggregationType(aggregationTypeName.getName(), aggregationTypeName.getType());
                }
            }
        };
        List<TypeName> aggregationTypeNames = new ArrayList<>();
        aggregationTypeNames.add(new TypeName(getString(R.string.aggregation_theater_name), 1));
        aggregationTypeNames.add(new TypeName(getString(R.string.aggregation_video_name), 2));
        aggregationTypeFilterAdapter.setFilters(aggregationTypeNames);
        setupFilterList(R.id.aggregation_type_list, aggregationTypeFilterAdapter, R.id.sources_list, R.id.video_type_list);
        FilterAdapter<TypeName> videoTypeFilterAdapter = new FilterAdapter<TypeName>() {
            protected String getName(TypeName videoTypeName) {
                return videoTypeName.getName();
            }

            protected void onFilter(TypeName videoTypeName) {
                if (videoTypeName == null) {
                    // A null choice is reported as -1 because the real video types use codes 0
                    // through 4.
                    FilterDialog.this.listener.onVideoType(null, -1);
                } else {
                    FilterDialog.this.listener.onVideoType(videoTypeName.getName(), videoTypeName.getType());
                }
            }
        };
        List<TypeName> videoTypeNames = new ArrayList<>();
        videoTypeNames.add(new TypeName(getString(R.string.video_type_4k), 0));
        videoTypeNames.add(new TypeName(getString(R.string.video_type_3d), 1));
        videoTypeNames.add(new TypeName(getString(R.string.video_type_blu_ray), 2));
        videoTypeNames.add(new TypeName(getString(R.string.video_type_recently_added), 3));
        videoTypeNames.add(new TypeName(getString(R.string.video_type_not_seen), 4));
        videoTypeFilterAdapter.setFilters(videoTypeNames);
        setupFilterList(R.id.video_type_list, videoTypeFilterAdapter, R.id.aggregation_type_list, R.id.genres_list);
        Handler handler = new Handler();
        // Read once and captured, so every genre label uses the language in effect when the dialog
        // was built.
        final String language = HomeTheater.getTheater().getConfig().getLanguage();
        FilterAdapter<GenreInfo> genreNameAdapter = new FilterAdapter<GenreInfo>() {
            protected String getName(GenreInfo genre) {
                // Only "zh" and "zh-CN" get the two built-in Chinese labels; every other language,
                // and every other genre, shows the stored name.
                if (!language.equals("zh") && !language.equals("zh-CN")) {
                    return genre.getName();
                }
                if (genre.getName().equals("War & Politics")) {
                    return "战争与政治";
                }
                if (genre.getName().equals("Sci-Fi & Fantasy")) {
                    return "科幻与奇幻";
                }
                return genre.getName();
            }

            protected void onFilter(GenreInfo genre) {
                FilterDialog.this.listener.onGenre(genre);
            }
        };
        genreInfoFilterAdapter = genreNameAdapter;
        // The list is set up with the still-empty adapter right away, and the thread fills and
        // reattaches it once the genres are ready.
        ListSetupThread<GenreInfo> genreListSetupThread = new ListSetupThread<GenreInfo>(handler, genreInfoFilterAdapter, setupFilterList(R.id.genres_list, genreNameAdapter, R.id.video_type_list, R.id.areas_list), mGenreName) {
            protected List<GenreInfo> generate() {
                List<GenreInfo> filters = ScrapTool.getGenres();
                // Sorting uses a pinyin-aware comparison and runs on the worker thread, off the UI
                // thread.
                Collections.sort(filters, (o1, o2) -> PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName()));
                return filters;
            }
        };
        genreListSetupThread.start();
        FilterAdapter<AppArea> areaFilterAdapter = new FilterAdapter<AppArea>() {
            protected String getName(AppArea area) {
                return area.getName();
            }

            protected void onFilter(AppArea area) {
                FilterDialog.this.listener.onArea(area);
            }
        };
        // mGenreName is passed here too, but setup only preselects when the items are GenreInfo,
        // so no area is preselected.
        new ListSetupThread<AppArea>(handler, areaFilterAdapter, setupFilterList(R.id.areas_list, areaFilterAdapter, R.id.genres_list, R.id.year_list), mGenreName) {
            protected List<AppArea> generate() {
                return ScrapTool.getAppAreas(FilterDialog.this.getContext(), HomeTheater.getTheater().getConfig().getLanguage());
            }
        }.start();
        FilterAdapter<String> yearFilterAdapter = new FilterAdapter<String>() {
            protected String getName(String year) {
                // An entry ending in "-" is shown through the year_after string with the dash
                // stripped, e.g. "2010-" is formatted with "2010".
                if (year.endsWith("-")) {
                    return FilterDialog.this.getContext().getString(R.string.year_after, year.substring(0, year.length() - 1));
                }
                return year;
            }

            protected void onFilter(String year) {
                FilterDialog.this.listener.onYear(year);
            }
        };
        yearFilterAdapter.setFilters(ScrapTool.createYearFilters());
        setupFilterList(R.id.year_list, yearFilterAdapter, R.id.areas_list, R.id.sorter_list);
        FilterAdapter<AggregationSorter> sorterFilterAdapter = new FilterAdapter<AggregationSorter>() {
            protected String getName(AggregationSorter sorter) {
                return sorter.getName();
            }

            protected boolean isReverse(AggregationSorter sorter) {
                return sorter.isReverse();
            }

            protected void onFilter(AggregationSorter sorter) {
                // Picking a sorter first restores its default direction, so a fresh pick of "rate"
                // (sort 1, reverse by default) reports 101.
                sorter.reset();
                FilterDialog.this.listener.onSort(sorter.getSort(), sorter.getName());
            }

            protected void onReverse(AggregationSorter sorter) {
                // Toggles the direction and reports again, so reversing the fresh "rate" sorter
                // reports 1.
                sorter.reverse();
                FilterDialog.this.listener.onSort(sorter.getSort(), sorter.getName());
            }
        };
        List<AggregationSorter> sorters = new ArrayList<>();
        // Title is the only sorter that defaults to ascending; the others start reversed.
        sorters.add(new AggregationSorter(getString(R.string.sort_title), 0, false));
        sorters.add(new AggregationSorter(getString(R.string.sort_rate), 1, true));
        sorters.add(new AggregationSorter(getString(R.string.sort_added_date), 2, true));
        sorters.add(new AggregationSorter(getString(R.string.sort_year), 3, true));
        sorters.add(new AggregationSorter(getString(R.string.sort_file_time), 4, true));
        sorters.add(new AggregationSorter(getString(R.string.sort_file_duration), 5, true));
        sorterFilterAdapter.setFilters(sorters);
        sorterFilterAdapter.setSort(true);
        // Sorters are the rightmost column, so right has no target.
        setupFilterList(R.id.sorter_list, sorterFilterAdapter, R.id.year_list, -1);
    }

    private String getString(int id) {
        return getContext().getString(id);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // MENU pressed down: on a focused genre it opens the edit dialog,
        // otherwise it closes this dialog. The key is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // If the genre adapter is not set yet or reports no focused genre, MENU falls through
            // to dismissing the dialog.
            GenreInfo focusedData = null;
            FilterAdapter<GenreInfo> filterAdapter = genreInfoFilterAdapter;
            if (filterAdapter != null) {
                focusedData = filterAdapter.getGenresFocusData();
            }
            if (focusedData != null) {
                showGenresEditDialog(focusedData);
            } else {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void showGenresEditDialog(GenreInfo focusedData) {
        // Receives the current genre list, a callback that removes a genre (posted to the poster
        // view with false), and one that refreshes it in place (posted with true).
        GenresEditDialog genresEditDialog2 = new GenresEditDialog(getContext(), focusedData, genreInfoFilterAdapter.getFilters(), new Function1<GenreInfo, Unit>() {
            public Unit invoke(GenreInfo g) {
                if (genreInfoFilterAdapter != null) {
                    genreInfoFilterAdapter.removeItem(g);
                }
                HomeTheater.getTheater().getDataPresenter().getPostView().onGenresChange(g, false);
                return Unit.INSTANCE;
            }
        }, new Function1<GenreInfo, Unit>() {
            public Unit invoke(GenreInfo g) {
                if (genreInfoFilterAdapter != null) {
                    genreInfoFilterAdapter.changedItem(g);
                }
                HomeTheater.getTheater().getDataPresenter().getPostView().onGenresChange(g, true);
                return Unit.INSTANCE;
            }
        });
        this.genresEditDialog = genresEditDialog2;
        genresEditDialog2.show();
    }

    private class ItemKeyListener implements View.OnKeyListener {
        private int leftViewId;
        private RecyclerView list;
        private int rightViewId;

        private ItemKeyListener(RecyclerView list, int leftViewId, int rightViewId) {
            this.list = list;
            this.leftViewId = leftViewId;
            this.rightViewId = rightViewId;
        }

        /**
         * Up on the first row and down on the
         * last row are consumed so focus stays in the column. Left and right jump to the nearest
         * item in the neighbour column.
         */
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled; key-up and repeats of other actions pass through
            // unconsumed.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return this.list.getChildAdapterPosition(v) == 0;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                int position = this.list.getChildAdapterPosition(v);
                RecyclerView.Adapter adapter = this.list.getAdapter();
                Objects.requireNonNull(adapter);
                return position == adapter.getItemCount() - 1;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return requestListFocus(v, this.leftViewId);
            } else {
                // Keys other than the four D-pad directions are left to the default handling.
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return false;
                }
                return requestListFocus(v, this.rightViewId);
            }
        }

        private boolean requestListFocus(View v, int id) {
            // With no neighbour the key is not consumed, so the framework's own focus search runs.
            if (id == -1) {
                return false;
            }
            RecyclerView target = (RecyclerView) FilterDialog.this.findViewById(id);
            if (target == null) {
                return false;
            }
            // Picks the item in the target column nearest to v vertically; true is returned only
            // if that view actually took focus.
            View to = FocusSearchUtils.findBestVerticalListFocusView(v, target);
            return to != null && to.requestFocus();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are built before the window is resized, since setup only needs the content
        // view from the constructor.
        setupFilterLists();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            // Full width, content height and bottom gravity pin the panel along the bottom edge of
            // the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(lp);
            Toolc.fullScreen(getWindow().getDecorView());
        }
    }

    /**
     * Pairs a display label with the int code that is sent to the listener.
     */
    private static class TypeName {
        private String name;
        private int type;

        private TypeName(String name, int type) {
            this.name = name;
            this.type = type;
        }

        private int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    private static class AggregationSorter {
        /**
         * The initial direction, which reset restores each time the sorter is picked afresh.
         */
        private final boolean def;
        private String name;
        private boolean reverse;
        private int sort;

        private AggregationSorter(String name, int sort, boolean reverse) {
            this.name = name;
            this.sort = sort;
            this.reverse = reverse;
            def = reverse;
        }

        // reversed sort orders are offset by 100
        private int getSort() {
            // e.g. sort 3 reversed gives 103, and sort 0 not reversed stays 0.
            return reverse ? sort + 100 : sort;
        }

        private boolean isReverse() {
            return reverse;
        }

        private void reset() {
            reverse = def;
        }

        private void reverse() {
            reverse = !reverse;
        }

        public String getName() {
            return name;
        }
    }

    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        FilterItemDecoration(Context context) {
            space = (int) (context.getResources().getDisplayMetrics().density * 0.0f);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int i = this.space;
            outRect.set(0, i, 0, i);
        }
    }

    /**
     * generate runs on the worker thread; setup then runs on the handler's thread, because adapter
     * and view changes must happen there.
     */
    abstract static class ListSetupThread<T> extends Thread {
        private FilterAdapter<T> adapter;
        private List<T> filters;
        private String genreName;
        private Handler handler;
        private RecyclerView list;

        protected abstract List<T> generate();

        ListSetupThread(Handler handler, FilterAdapter<T> adapter, RecyclerView list, String genreName) {
            this.handler = handler;
            this.adapter = adapter;
            this.list = list;
            this.genreName = genreName;
        }

        private void setup() {
            adapter.setFilters(filters);
            // Setting the adapter again makes the list rebind with the newly loaded filters.
            list.setAdapter(adapter);
            List<T> list2 = filters;
            // Preselection applies only when the list is non-empty and its first item is a
            // GenreInfo.
            if (list2 != null && list2.size() > 0 && (filters.get(0) instanceof GenreInfo)) {
                for (int index = 0; index < filters.size(); index++) {
                    if (((GenreInfo) filters.get(index)).getName().equals(genreName)) {
                        // Same one-ahead offset as the source column; the return stops at the
                        // first genre with a matching name.
                        adapter.setSelectedPosition(index + 1);
                        list.scrollToPosition(index + 1);
                        return;
                    }
                }
            }
        }

        public void run() {
            filters = generate();
            // filters is written before the post, so the posted setup sees the generated list.
            handler.post(() -> setup());
        }
    }
}
