/*
 * Drives a remote-control list screen: a vertical list of library rows on one side and a detail
 * panel for the focused row on the other, with an optional letter-index column beside the list.
 * When a row gains focus, delayBlockData turns it into an Aggregation, and loadDetail posts a
 * DetailLoadTask through mHandler after a 300 ms delay. That task fills the poster and buttons and
 * asks DetailPresenter for details, which come back through public callbacks such as onMovieInfo,
 * onSeasonInfo, onVideoInfo and onEpisodes. Key, click and callback handlers all share mFocus,
 * mPosterPosition, mAggregation and mVideoAggregation. Trailers, soundtrack and a dynamic backdrop
 * video play behind the panel and are stopped each time a new detail task runs. onAttach binds the
 * presenters before their callbacks can arrive, and onDetach unbinds them and clears every pending
 * handler task.
 */
package com.selnolia.poster.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.adapter.AggregationAdapter2;
import com.selnolia.poster.adapter.AggregationAdapter4;
import com.selnolia.poster.adapter.CharacterNavigationAdapter;
import com.selnolia.poster.adapter.DetailInfoListAdapter;
import com.selnolia.poster.adapter.MediaIconAdapter;
import com.selnolia.poster.adapter.NameVideoAdapter;
import com.selnolia.poster.adapter.PageRangeAdapter;
import com.selnolia.poster.adapter.PersonAdapter;
import com.selnolia.poster.bean.AudioSubtitleInfo;
import com.selnolia.poster.bean.CharacterNavigation;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.bean.RemindsBean;
import com.selnolia.poster.dialog.ChildrenLockDialog;
import com.selnolia.poster.dialog.EpisodeCutPopWindow;
import com.selnolia.poster.dialog.LoadingDialog;
import com.selnolia.poster.dialog.MediaChooseAudioPopWindow;
import com.selnolia.poster.dialog.MediaChooseSubtitlePopWindow;
import com.selnolia.poster.dialog.MediaInfoDialog;
import com.selnolia.poster.dialog.TVSkipStartDialog;
import com.selnolia.poster.dialog.TrailerDialogActivity;
import com.selnolia.poster.main.HomeActivity;
import com.selnolia.poster.main.SourceActivity;
import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NameVideo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.CharacterSortTool;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.UpdateTool;
import com.selnolia.poster.tool.AggregationDialogBuilder;
import com.selnolia.poster.tool.AudioSubtitleTool;
import com.selnolia.poster.tool.PathOverlay;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.RemindsPresenter;
import com.selnolia.poster.tool.SubtitleLoader;
import com.selnolia.poster.tool.TrailerAudioPlayer;
import com.selnolia.poster.tool.TrailerPlayer;
import com.selnolia.poster.widget.PlayMusic;

import app.data.AppSettings;
import app.database.DatabaseManager;
import app.ui.detail.PosterDetailBinding3;
import app.filter.ListChangeResult;
import app.filter.ListFilter;
import app.douban.parse.StringUtil;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import app.videoinfo.VideoInfoInsertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.recycle.GridItemDecoration;

/**
 * Implements the trailer and audio player callbacks so TrailerPlayer and TrailerAudioPlayer can
 * hand trailer URLs, soundtrack lists and dynamic backdrop URLs back to this screen through
 * onTrailer, onAudios and onDynamicPictureUrl.
 */
public class ListPosterFragment extends PosterFragment implements TrailerPlayer.TrailerCallback, TrailerAudioPlayer.AudioListener {

	/**
	 * These values are stored in mFocus to record which area last took focus. A list row sets
	 * FOCUS_LIST, the letter column sets FOCUS_CHARACTER, and a row losing focus sets FOCUS_OTHER.
	 * onBackPressed and the letter-key handling in dispatchKeyEvent branch on them.
	 */
	private static final int FOCUS_LIST = 1;
	private static final int FOCUS_CHARACTER = 2;
	private static final int FOCUS_OTHER = 0;
	/**
	 * Created in onCreateView from the current theater. It saves the audio and subtitle choices
	 * made in the two pop-ups for every episode.
	 */
	AggregationPresenter mAggregationPresenter;
	private PosterDetailBinding3 mView;
	private DetailPresenter mPresenter = new DetailPresenter();
	/**
	 * Backs the main vertical list. The inherited mPosterPosition is an index into this adapter
	 * and is read by paging, back handling and focus restoring.
	 */
	private AggregationAdapter4 mAdapter = new AggregationAdapter4(new ArrayList<>());
	private DetailInfoListAdapter mDetailAdapter = new DetailInfoListAdapter();
	private PersonAdapter mDirectorActorAdapter;
	private MediaIconAdapter mLabelAdapter = new MediaIconAdapter();
	private CharacterNavigationAdapter mCharacterAdapter = new CharacterNavigationAdapter();

	/**
	 * These three adapters feed the episode pop-up: groups of episodes, page ranges of 40 episodes
	 * each, and the episodes of the chosen page.
	 */
	private AggregationAdapter2 mAggAdapter = new AggregationAdapter2();
	private PageRangeAdapter mPageEpisodeAdapter = new PageRangeAdapter();
	private NameVideoAdapter mEpisodeAdapter = new NameVideoAdapter();
	private EpisodeCutPopWindow mEpisodeCutPopWindow;

	private PathOverlay mControlPanel = null;
	/**
	 * mAggregation is the entry whose details are shown. It changes only when a focused row
	 * resolves to an aggregation that is not equal to the current one. mVideoAggregation is the
	 * one last passed to onVideoInfo, and the audio and subtitle pop-ups read its VideoInfo.
	 */
	Aggregation mAggregation = null;
	private Aggregation mVideoAggregation = null;
	/**
	 * The detail task currently waiting on mHandler. loadDetail removes it before posting a
	 * replacement, so at most one is pending.
	 */
	private DetailLoadTask mDetailTask = null;
	/**
	 * The row view that last caused a detail reload. onBackPressed checks whether it still holds
	 * focus to decide whether back should jump to the top of the list.
	 */
	private View mFocusItem = null;
	private boolean mIsCharacterShowing = false;
	private boolean mIsEpisodeShowing = false;
	private int mFocus = FOCUS_OTHER;
	private CharacterSelectRunnable mCharacterSelectRunnable;
	/**
	 * Focused positions inside the episode pop-up. showEpisodes resets all three to 0, and
	 * choosing another group resets the episode position again.
	 */
	private int mAggEpisodePosition = 0;
	private int mPageEpisodePosition = 0;
	private int mEpisodePosition = 0;

	private TrailerPlayer mTrailerManager;
	private TrailerAudioPlayer mMovieSoundTrackManager;

	private RequestBuilder<Bitmap> mPosterRequest, mPosterBlurRequest;
	private PathTool mPathTool;

	/**
	 * Audio tracks and subtitles of the shown video, with the chosen index into each.
	 * updateAudioAndSubTitleDisplay fills them, and the pop-ups read them and write the new index
	 * back.
	 */
	private List<AudioSubtitleInfo> audioList = new ArrayList<>();
	private List<AudioSubtitleInfo> subtitleList = new ArrayList<>();
	private int audioPosition = 0, subtitlePosition = 0;
	/**
	 * Gate for updateAudioAndSubTitleDisplay. It is set true on every list focus change and
	 * play-info update, and set false once the subtitle loader reports, so repeated display calls
	 * for the same video do nothing until it is set again.
	 */
	boolean isNeedLoadSub = true;
	/**
	 * Delayed audio/subtitle display update still waiting on mHandler, kept so the next delayed
	 * request can remove it first.
	 */
	private Runnable mAudioSubtitleRunnable = null;

	/**
	 * While this is true, the first call of updateAudioAndSubTitleDisplay runs at once instead of
	 * after the 1500 ms delay. The flag is cleared on that first call.
	 */
	private boolean isFirsrtLoad = true;
	private boolean isShowSubtitle = false;
	boolean isBottomReached = false;

	public ListPosterFragment() {
	}

	public ListPosterFragment(ListFilter filter, AlbumInfo albumInfo, AlbumInfo2 albumInfo2, NavigationInfo.Type type,
							  String title, String extraFilterId, boolean enable) {
		super(filter, albumInfo, albumInfo2, type, title, extraFilterId, enable);
	}

	/**
	 * Reads the poster overlay flags from shared preferences into the inherited fields before any
	 * view exists, so the adapter's first binding already uses them. It also builds one plain and
	 * one blurred poster request, which DetailLoadTask reuses for every detail load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = HomeTheater.getSharedPreferences(getContext());
		mShowRate = sharedPreferences.getBoolean("showRate", true);
		mShowLabel = sharedPreferences.getBoolean("showLabel", true);
		mShowLock = sharedPreferences.getBoolean("showLock", true);
		mShowWatched = sharedPreferences.getBoolean("showWatched", false);
		mPosterRequest = PosterRequests.centerCropPosterRequest(getActivity(), 2131230971, 6);
		mPosterBlurRequest = PosterRequests.centerCropPosterBlurRequest(getActivity(), 2131230971, 6);
		boolean mainStyle = sharedPreferences.getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
		mSort = sharedPreferences.getInt("sort", 0);
		// Theater configuration is initialised here only when the stored main_style flag is false.
		if (!mainStyle) {
			HomeTheater.initConfig();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The binding is built only once. A later onCreateView returns the same root with its list
		// and focus state kept. initList runs before loadData so adapters and listeners exist when
		// the first rows arrive.
		if (mView == null) {
			mView = PosterDetailBinding3.inflate(inflater);
			HomeActivity activity = getParentActivity();
			mAggregationPresenter = new AggregationPresenter(HomeTheater.getTheater());
			initView(activity);
			initList(activity);
			loadData();
		}
		return mView.getRoot();
	}

	private void initList(Activity activity) {
		mAdapter.setOnItemClickListener(this::onAggregationClick);
		mAdapter.setOnItemFocusChangeListener(this::onAggregationFocusChange);
		mAdapter.setOnItemLongClickListener(this::onAggregationLongClick);
		mAdapter.setOnItemKeyListener(this::onAggregationKey);
		((SimpleItemAnimator) mView.list.getItemAnimator()).setSupportsChangeAnimations(false);
		mView.list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		mView.list.setAdapter(mAdapter);
		// The people row, media icon grid and info row are display-only: each is made
		// non-focusable so D-pad focus stays on the list and buttons.
		mDirectorActorAdapter = new PersonAdapter(activity, 8);
		mView.peopleList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		mView.peopleList.setAdapter(mDirectorActorAdapter);
		mView.peopleList.setFocusable(false);
		mView.mediaInfoList.setLayoutManager(new GridLayoutManager(activity, 5));
		// The media icon grid is 5 columns wide, and the decoration is set up for the same column
		// count.
		mView.mediaInfoList.addItemDecoration(GridItemDecoration.leftTopRightBottom(5, 2, 2));
		mView.mediaInfoList.setAdapter(mLabelAdapter);
		mView.mediaInfoList.setFocusable(false);
		mView.infoList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		mView.infoList.setAdapter(mDetailAdapter);
		mView.infoList.setFocusable(false);
		mCharacterAdapter.setOnItemClickListener(this::onCharacterClick);
		mCharacterAdapter.setOnItemFocusChangeListener(this::onCharacterFocusChange);
		mCharacterAdapter.setOnItemKeyListener(this::onCharacterKey);
		mView.characterNavigationList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
				false));
		mView.characterNavigationList.setAdapter(mCharacterAdapter);
		mView.characterNavigationList.setVisibility(View.VISIBLE);
		((SimpleItemAnimator) mView.characterNavigationList.getItemAnimator()).setSupportsChangeAnimations(false);
	}

	/**
	 * Handles D-pad keys on a list row, and the list wraps around. With 20 rows, UP on row 0 goes
	 * to row 19 unless the history filter takes focus first, and DOWN on row 19 goes to row 0.
	 * LEFT goes to the letter column when it is showing and otherwise opens navigation. RIGHT
	 * moves to the play button. Page keys and digits 6/4 jump 8 rows but return false, so the
	 * event is still passed on. Only ACTION_DOWN is handled.
	 */
	private boolean onAggregationKey(View view, int keyCode, KeyEvent event, List<MainVideoInfo> data, int position) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (position == 0) {
						if (requestHistoryFilterFocus()) {
							return true;
						}
						int last = mAdapter.getItemCount() - 1;
						// Scrolls before forcing focus because the target row may not be laid out
						// yet, and a row that is not laid out cannot take focus.
						mView.list.scrollToPosition(last);
						forceFocus(mView.list, last);
						return true;
					}
					return false;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (position == mAdapter.getItemCount() - 1) {
						mView.list.scrollToPosition(0);
						forceFocus(mView.list, 0);
						return true;
					}
					return false;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (mIsCharacterShowing) {
						return focusCharacterList();
					} else {
						showNavigation();
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return mView.play.requestFocus();
				case KeyEvent.KEYCODE_PAGE_DOWN:
				case KeyEvent.KEYCODE_6:
					pageDown();
					return false;
				case KeyEvent.KEYCODE_PAGE_UP:
				case KeyEvent.KEYCODE_4:
					pageUp();
					return false;
			}
		}
		return false;
	}

	/**
	 * When a row gains focus, this records its index, hides the sort and view-style buttons,
	 * closes the episode state and updates the counter. Row index 4 of 20 shows "(5 / 20)".
	 * delayBlockData then resolves the row to an Aggregation, and the callback reloads details
	 * only when that aggregation is not equal to mAggregation, so refocusing the same row does not
	 * restart the trailer. The callback then shows the letter column when it is enabled and has
	 * more than one entry, and highlights this entry's first character unless it is an
	 * other-collection entry.
	 */
	private void onAggregationFocusChange(View view, boolean hasFocus, List<MainVideoInfo> data, int position) {
		if (hasFocus) {
			isNeedLoadSub = true;
			mFocus = FOCUS_LIST;
			mPosterPosition = position;
			mView.sort.setVisibility(View.GONE);
			mView.viewStyle.setVisibility(View.GONE);
			hideEpisodes();
			mView.page.setText(String.format("(%s / %s)", position + 1, data.size()));
			delayBlockData(data.get(position), new Function<Aggregation>() {
				@Override
				public void invoke(Aggregation aggregation) {
					if (!aggregation.equals(mAggregation)) {
						mAggregation = aggregation;
						mFocusItem = view;
						loadDetail(aggregation);
					}
					if (!mIsCharacterShowing && isCharacterEnable() && mCharacterAdapter.getItemCount() > 1) {
						showCharacterNavigation();
					}
					if (mIsCharacterShowing && !aggregation.isOtherCollection()) {
						setCharacterSelected((char) CharacterSortTool.getFirstChar(aggregation));
					}
				}
			});
		} else {
			// Losing list focus resets mFocus. onCharacterFocusChange depends on this so it can
			// tell the first arrival in the letter column from later moves inside it.
			mFocus = FOCUS_OTHER;
		}
	}

	/**
	 * A long press resolves the row and opens the aggregation menu. It returns true so the press
	 * is not also treated as a click.
	 */
	private boolean onAggregationLongClick(View view, List<MainVideoInfo> data, int position) {
		MainVideoInfo bean = data.get(position);
		loadAggregation(bean, new Function<Aggregation>() {
			@Override
			public void invoke(Aggregation aggregation) {
				showAggregationMenuDialog(aggregation);
			}
		});
		return true;
	}

	/**
	 * Opens the aggregation screen when the theater config asks to enter details, or when the
	 * entry is a collection, TV season, TV show or movie collection. Any other entry starts
	 * playback directly without opening details.
	 */
	private void onAggregationClick(View view, List<MainVideoInfo> data, int position) {
		MainVideoInfo bean = data.get(position);
		loadAggregation(bean, new Function<Aggregation>() {
			@Override
			public void invoke(Aggregation aggregation) {
				if (HomeTheater.getTheater().getConfig().getEnterDetail() || aggregation.isCollection()
						|| aggregation.getType() == Aggregation.TYPE_TV_SEASON || aggregation.getType() == Aggregation.TYPE_TV_SHOW || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
					getParentActivity().openAggregation(mView.icon, aggregation, mNavigationType,
							bean.getIsHideVideo());
				} else {
					play(aggregation, false);
				}
			}
		});
	}

	/**
	 * Builds the menu dialog for an entry. A null aggregation is ignored. The navigation map holds
	 * one entry, the current navigation type mapped to extraFilterId. The favourite and
	 * watch-history flags come from the current navigation type.
	 */
	private void showAggregationMenuDialog(Aggregation aggregation) {
		if (aggregation == null) {
			return;
		}
		Map<NavigationInfo.Type, String> navigationInfoTypes = new HashMap<>();
		navigationInfoTypes.put(mNavigationType, extraFilterId);
		AggregationDialogBuilder.create(getParentActivity(), aggregation)
				.setFavor(mNavigationType == NavigationInfo.Type.FAVORITE).setAlbum(mAlbumInfo).setAlbum2(mAlbumInfo2)
				.setNavigationInfoType(navigationInfoTypes).setWatchHistory(mNavigationType == NavigationInfo.Type.HISTORY)
				.setBlurLayoutId(2131362445).show();
	}

	private void showInfo() {
		// Returns quietly when mPosterPosition is -1 or past the end, for example after the list
		// shrank.
		if (mPosterPosition < 0 || mPosterPosition >= mAdapter.getItemCount()) {
			return;
		}
		loadAggregation(mAdapter.getItem(mPosterPosition), new Function<Aggregation>() {
			@Override
			public void invoke(Aggregation aggregation) {
				showAggregationMenuDialog(aggregation);
			}
		});
	}

	/**
	 * The first arrival in the letter column only sets FOCUS_CHARACTER, so entering the column
	 * from the list does not move the list. Later focus moves inside the column scroll the list to
	 * the first row of the focused letter.
	 */
	private void onCharacterFocusChange(View view, boolean hasFocus, List<CharacterNavigation> data, int position) {
		if (hasFocus) {
			if (mFocus == FOCUS_CHARACTER) {
				scrollToCharacter(data.get(position));
			} else {
				mFocus = FOCUS_CHARACTER;
			}
		}
	}

	private void onCharacterClick(View view, List<CharacterNavigation> data, int position) {
		scrollToCharacter(data.get(position));
	}

	/**
	 * D-pad handling in the letter column. It wraps from top to bottom and bottom to top, LEFT
	 * opens navigation, and RIGHT returns focus to the list row at mPosterPosition. Keys that
	 * break out of the switch are not consumed.
	 */
	private boolean onCharacterKey(View view, int keyCode, KeyEvent event, List<CharacterNavigation> data, int position) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (position == 0) {
						return focusList(mView.characterNavigationList, mCharacterAdapter.getItemCount() - 1);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (position == mCharacterAdapter.getItemCount() - 1) {
						return focusList(mView.characterNavigationList, 0);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					showNavigation();
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return focusList(mView.list, mPosterPosition);
			}
		}
		return false;
	}

	/**
	 * When a different group gains focus in the episode pop-up, the episode position resets to 0
	 * and the episode list is cleared before new episodes are requested, so the old group's
	 * episodes are not shown meanwhile.
	 */
	private void onAggEpisodeFocusChange(View view, boolean hasFocus, List<Aggregation> data, int position) {
		if (hasFocus) {
			mEpisodeCutPopWindow.setAggEpisodePosition(position);
			mAggAdapter.setSelectedItem(view);
			if (mAggEpisodePosition != position) {
				mAggEpisodePosition = position;
				mEpisodePosition = 0;
				mEpisodeCutPopWindow.setList(new ArrayList<NameVideo>());
				onAggEpisodeChanged(data.get(position));
			}
		}
	}

	private void onAggEpisodeChanged(Aggregation aggregation) {
		// Episodes are requested only for groups the adapter says have them. cancelLast drops the
		// request still running, so quick focus moves leave only the latest group's request.
		if (mAggAdapter.hasEpisodes(aggregation)) {
			mPresenter.async().cancelLast().loadEpisodes(aggregation);
		}
	}

	/**
	 * Clicking a group with episodes reloads them, and clicking one without episodes plays that
	 * aggregation directly.
	 */
	private void onAggEpisodeClick(View view, List<Aggregation> data, int position) {
		Aggregation aggregation = data.get(position);
		if (mAggAdapter.hasEpisodes(aggregation)) {
			mPresenter.async().cancelLast().loadEpisodes(aggregation);
		} else {
			mPresenter.async().play(getContext(), aggregation);
		}
	}

	/**
	 * A page range gaining focus shows its episodes at once, the same as clicking it.
	 */
	private void onPageFocusChange(View view, boolean hasFocus, List<NameVideo> data, int position) {
		if (hasFocus) {
			mPageEpisodePosition = position;
			onPageEpisodeClick(view, data, position);
		}
	}

	/**
	 * Pages hold 40 episodes: page p covers indices p*40 to p*40+39, clamped to the list end. With
	 * 95 episodes, page 2 starts at 80 and takes min(95-80, 40) = 15 items, 80 to 94. If the start
	 * is past the end, size is negative, the loop does not run, and an empty list is shown.
	 */
	private void onPageEpisodeClick(View view, List<NameVideo> data, int position) {
		List<NameVideo> list = new ArrayList<>();
		int index = position * 40;
		int size = Math.min(data.size() - index, 40);
		for (int i = 0; i < size; i++) {
			list.add(data.get(index + i));
		}
		onEpisodes(list);
	}

	/**
	 * Playing an episode also asks the presenter for that episode's video info.
	 */
	private void onEpisodeClick(View view, List<NameVideo> data, int position) {
		Aggregation aggregation = data.get(position).getVideo();
		mPresenter.async().playVideo(getContext(), aggregation);
		mPresenter.async().loadVideoInfo(getContext(), aggregation);
	}

	private void onEpisodeFocusChange(View view, boolean hasFocus, List<NameVideo> data, int position) {
		if (hasFocus) {
			mEpisodePosition = position;
		}
	}

	/**
	 * Shared focus handler for the panel buttons. The view whose click calls showMenu reveals the
	 * sort button, and reveals the view-style button only when list mode is enabled. The other
	 * listed buttons hide both. Focus landing on any view except the one whose click calls
	 * showEpisodes closes the episode state.
	 */
	private void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			switch (view.getId()) {
				case 2131362470:
					mView.sort.setVisibility(View.VISIBLE);
					mView.viewStyle.setVisibility(TheaterConfig.IS_LIST_MODE_FUNCTION
							? View.VISIBLE : View.GONE);
					break;
				case 2131361937:
				case 2131362144:
				case 2131362484:
				case 2131362538:
				case 2131362565:
				case 2131362889:
					mView.sort.setVisibility(View.GONE);
					mView.viewStyle.setVisibility(View.GONE);
					break;
			}
			if (view.getId() != 2131362129) {
				hideEpisodes();
			}
		}
	}

	/**
	 * Shared key handler for the panel buttons. It acts only on ACTION_DOWN and returns false for
	 * other keys so normal focus search runs.
	 */
	private boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return keyDown(view);
				case KeyEvent.KEYCODE_DPAD_LEFT:
					return keyLeft(view);
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return keyRight(view);
				case KeyEvent.KEYCODE_DPAD_UP:
					return keyUp(view);
			}
		}
		return false;
	}

	/**
	 * Moving up from the four lower buttons picks the first view that accepts focus, in the order
	 * audio, subtitle, more-info, menu. The || chain stops at the first requestFocus that returns
	 * true, and hidden views refuse focus. The audio and subtitle views are skipped when
	 * isShowSubtitle is false. For the three top buttons, UP is consumed so focus cannot leave the
	 * panel upward.
	 */
	private boolean keyUp(View view) {
		switch (view.getId()) {
			case 2131361937:
			case 2131362144:
			case 2131362565:
			case 2131362889:
				if (isShowSubtitle) {
					return mView.tvAudio.requestFocus() || mView.tvSubtitle.requestFocus() || mView.moreInfo.requestFocus() || mView.menu.requestFocus();
				} else {
					return mView.moreInfo.requestFocus() || mView.menu.requestFocus();
				}
			case 2131362470:
			case 2131362781:
			case 2131362972:
				return true;
		}
		return false;
	}

	/**
	 * DOWN is consumed on the four lower buttons so focus stays there. From the three top buttons,
	 * focus goes to the info row or the play button when the main panel is showing, and to
	 * more-info or the operate button on the empty-library screen.
	 */
	private boolean keyDown(View view) {
		switch (view.getId()) {
			case 2131361937:
			case 2131362144:
			case 2131362565:
			case 2131362889:
				return true;
			case 2131362470:
			case 2131362781:
			case 2131362972:
				if (mView.main.isShown()) {
					if (isShowSubtitle) {
						return mView.tvAudio.requestFocus() || mView.tvSubtitle.requestFocus() || mView.moreInfo.requestFocus() || mView.play.requestFocus();
					} else {
						return mView.moreInfo.requestFocus() || mView.play.requestFocus();
					}
				}
				return mView.moreInfo.requestFocus() || mView.operate.requestFocus();
		}
		return false;
	}

	/**
	 * RIGHT is consumed only on the view whose click calls showMenu, so focus cannot move right
	 * from it.
	 */
	private boolean keyRight(View view) {
		return view.getId() == 2131362470;
	}

	/**
	 * LEFT from these two buttons moves to the audio, subtitle or play view. From the view whose
	 * click opens navigation it opens navigation, and from the plain-play button it returns to the
	 * focused list row.
	 */
	private boolean keyLeft(View view) {
		switch (view.getId()) {
			case 2131362484:
			case 2131362972:
				if (isShowSubtitle) {
					return mView.tvAudio.requestFocus() || mView.tvSubtitle.requestFocus() || mView.play.requestFocus();
				} else {
					return mView.play.requestFocus();
				}
			case 2131362538:
				showNavigation();
				return true;
			case 2131362565:
				return focusList();
		}
		return false;
	}

	/**
	 * Succeeds only when the row at mPosterPosition is currently laid out. It does not scroll, so
	 * callers such as CHECK_FOCUS try again later when it returns false.
	 */
	private boolean focusList() {
		RecyclerView.ViewHolder holderForAdapterPosition = mView.list.findViewHolderForAdapterPosition(mPosterPosition);
		if (holderForAdapterPosition != null) {
			return holderForAdapterPosition.itemView.requestFocus();
		}
		return false;
	}

	private boolean focusCharacterList() {
		// -1 means no letter is selected, and focus then stays where it is.
		int pos = mCharacterAdapter.getSelectedPosition();
		if (pos != -1) {
			return focusList(mView.characterNavigationList, pos);
		}
		return false;
	}

	/**
	 * Debounces detail loading. Each call removes the pending task and posts a new one 300 ms
	 * later, so if focus passes rows 3, 4 and 5 within 300 ms only row 5's details load.
	 */
	private void loadDetail(Aggregation aggregation) {
		if (mDetailTask != null) {
			mHandler.removeCallbacks(mDetailTask);
		}
		mDetailTask = new DetailLoadTask(aggregation);
		mHandler.postDelayed(mDetailTask, 300);
	}

	/**
	 * Does nothing when picture titles are turned off. The isDetached check keeps the logo load
	 * from starting for a fragment that has left its activity. The logo cross-fades in over 1200
	 * ms.
	 */
	private void setupLogo(Aggregation aggregation) {
		if (!TheaterConfig.IS_PICTURE_TITLE_FUNCTION) {
			return;
		}
		if (!isDetached())
			ImageLoader.with(getParentActivity()).asBitmap().load(ScrapRequest.logo(aggregation))
					.transition(BitmapTransitionOptions.withCrossFade(1200)).into(mView.logo);
	}

	public void useClearLogo(boolean use) {
		if (use) {
			setupLogo(mAggregation);
		} else {
			mView.logo.setImageDrawable(null);
		}
	}

	/**
	 * Non-empty text makes the view visible. Empty text only clears it, so a view hidden
	 * elsewhere, such as genres in onVideo, stays hidden.
	 */
	private void setup(TextView tv, String s) {
		if (!TextUtils.isEmpty(s)) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(s);
		} else {
			tv.setText("");
		}
	}

	/**
	 * Every panel button shares onClick, onKey and onFocusChange, and each handler branches on the
	 * view id.
	 */
	private void setupListener(View view) {
		view.setOnClickListener(this::onClick);
		view.setOnKeyListener(this::onKey);
		view.setOnFocusChangeListener(this::onFocusChange);
	}

	private void initView(Activity activity) {
		setupHistoryFilter(mView.getRoot());
		setupListener(mView.menu);
		setupListener(mView.sort);
		setupListener(mView.viewStyle);
		setupListener(mView.play);
		setupListener(mView.bluRay);
		setupListener(mView.trailer);
		setupListener(mView.favor);
		setupListener(mView.operate);
		setupListener(mView.episodes);
		setupListener(mView.skipTime);
		setupListener(mView.moreInfo);
		setupListener(mView.moreInfo);
		setupListener(mView.tvAudio);
		setupListener(mView.tvSubtitle);

		// Computed once per view. Besides showing or hiding the audio/subtitle row, it decides
		// whether keyUp, keyDown and keyLeft route focus through the audio and subtitle views.
		isShowSubtitle = AppSettings.is928Model() && TheaterConfig.getInstance().isShowSubtitleAudioSetting();
		mView.subtitleLayout.setVisibility(isShowSubtitle ? View.VISIBLE : View.GONE);

		mView.videoTexture.setOnCompletionListener(this::onTrailerCompletion);
		mView.videoTexture.setOnPreparedListener(this::onTrailerPrepared);
		mView.backdropDynamicVideoTexture.setOnPreparedListener(this::onDynamicVideoPrepared);
		mView.backdropDynamicVideoTexture.setOnErrorListener(this::onDynamicVideoError);

		mView.navigationTip.setImageResource(2131231237);
		mView.navigationTitle.setText(title);
		mPathTool = new PathTool(getParentActivity());
		mRemindsTool = new RemindsPresenter(ListPosterFragment.class.getName(), getContext());
		mRemindsTool.setRootView(mView.mainPosterLayout);

		// Three reminder tips are shown when navigation is enabled, and two otherwise.
		if (isNavigationEnable()) {
			mRemindsTool.showReminds(new RemindsBean(2131755570, 2131231355),
					new RemindsBean(2131755903, 2131231673),
					new RemindsBean(2131755296, 2131231354));
		} else {
			mRemindsTool.showReminds(new RemindsBean(2131755570, 2131231355),
					new RemindsBean(2131755296, 2131231354));
		}

		mTheaterMessageManager.attach(mView.mainPosterLayout);

		mTrailerManager = new TrailerPlayer(activity, this);
		mMovieSoundTrackManager = new TrailerAudioPlayer(activity, this);

		// The file path row stays INVISIBLE rather than GONE when turned off, so the panel layout
		// does not shift. onPosterView can toggle it later.
		if (HomeTheater.getTheater().getAppConfig().isShowDetailPath()) {
			mView.pathLayout.setVisibility(View.VISIBLE);
		} else {
			mView.pathLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * If the theater data is not ready yet, a loading dialog is shown, and onInitComplete later
	 * performs the same refresh.
	 */
	private void loadData() {
		resetComparator();
		if (HomeTheater.getTheater().getDataPresenter().isInitComplete()) {
			refreshPoster(true, false);
		} else {
			delayShowDialog();
		}
		updateDynamicBackground(false);
	}

	/**
	 * For a TV show, the first MainVideoInfo whose parent id matches is looked up. Other types go
	 * through VideoInfoInsertTool. A lookup error is logged and leaves videoInfo null. Playback
	 * waits behind the children-lock dialog when that video is hidden, or when the entry is locked
	 * while password protection is on and sReadLock is false. The Blu-ray path calls the presenter
	 * directly, and the normal path goes through async().
	 */
	private void play(Aggregation aggregation, boolean bluRay) {
		MainVideoInfo videoInfo = null;
		try {
			if (aggregation.getType() == Aggregation.TYPE_TV_SHOW) {
				videoInfo = DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder()
						.where(MainVideoInfoDao.Properties.ParentId.eq(aggregation.getId()))
						.limit(1).unique();
			} else {
				videoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((videoInfo != null && videoInfo.getIsHideVideo()) || (aggregation.isLock()
				&& HomeTheater.sPasswordProtection && !HomeTheater.sReadLock)) {
			ChildrenLockDialog dialog = new ChildrenLockDialog(getParentActivity());
			dialog.setOnUnLockListener(() -> {
				// The backdrop video is stopped before playback only when AppSettings.isUseExo()
				// is false, in both the locked and the unlocked branch.
				if (!AppSettings.isUseExo()) {
					mView.backdropDynamicVideoTexture.stop(false);
				}
				if (bluRay) {
					mPresenter.playBluRay(getActivity(), aggregation);
				} else {
					mPresenter.async().play(getActivity(), aggregation);
				}
			});
			dialog.show();
		} else {
			if (!AppSettings.isUseExo()) {
				mView.backdropDynamicVideoTexture.stop(false);
			}
			if (bluRay) {
				mPresenter.playBluRay(getActivity(), aggregation);
			} else {
				mPresenter.async().play(getActivity(), aggregation);
			}
		}
	}

	/**
	 * Shared click handler, keyed by view id. Both play buttons stop the trailer texture first,
	 * and a failure there is only logged so playback still starts. Only one of them asks for
	 * Blu-ray playback.
	 */
	private void onClick(View v) {
		switch (v.getId()) {
			case 2131361937:
				try {
					mView.videoTexture.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				play(mAggregation, true);
				break;
			case 2131362565:
				try {
					mView.videoTexture.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				play(mAggregation, false);
				break;
			case 2131362538:
				if (v.isSelected()) {
					enterActivity(SourceActivity.class);
				} else {
					showNavigation();
				}
				break;
			case 2131362470:
				showMenu();
				break;
			case 2131362889:
				stopTrailer();
				startActivity(new Intent(getContext(), TrailerDialogActivity.class)
						.putExtra("dpi", DataParcelTool.saveData(mAggregation)));
				break;
			case 2131362144:
				// The flag is flipped locally before saving, so the toast, selected state and text
				// all show the new value. A non-favourite entry becomes favourite and gets the add
				// toast.
				boolean favor = !mAggregation.isFavor();
				mAggregation.setFavor(favor);
				new AggregationPresenter(HomeTheater.getTheater()).favor(mAggregation, favor);
				toast(mAggregation.isFavor() ? 2131755047 : 2131755632);
				v.setSelected(mAggregation.isFavor());
				mView.favor.setText(mAggregation.isFavor() ? 2131755421 : 2131755420);
				break;
			case 2131362129:
				showEpisodes();
				break;
			case 2131362781:
				sort();
				break;
			case 2131362972:
				getParentActivity().changeViewStyle();
				break;
			case 2131362769:
				Dialog dialog = new TVSkipStartDialog(getContext(), mAggregation);
				// Skip times may change in the dialog, so the detail line is re-read when it
				// closes.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						//更新详情页面值
						setSkipTimeDetail();
					}
				});
				dialog.show();
				break;
			case 2131362908:
				//界面调起音频
				showPopWindowByType(1);
				break;
			case 2131362938:
				//界面调起字幕
				showPopWindowByType(2);
				break;
		}
	}

	/**
	 * 928 音频轨
	 */
	final void showAudioPopWindow() {
		MediaChooseAudioPopWindow audioPopWindow = new MediaChooseAudioPopWindow(getParentActivity(), audioList, audioPosition);
		// A choice updates the label, then writes the track id and index into the VideoInfo of
		// mVideoAggregation and saves it for all episodes of mAggregation. The last argument is 1
		// here and 2 in the subtitle pop-up.
		audioPopWindow.setOnAudioChoosedListener(new MediaChooseAudioPopWindow.OnAudioChoosedListener() {
			@Override
			public void onChoosed(AudioSubtitleInfo bean, int position) {
				//更新界面并保存数据库
				audioPosition = position;
				mView.tvAudio.setText(bean.getTitle());
				VideoInfo videoInfo = (VideoInfo) mVideoAggregation.getAggregation();
				if (videoInfo != null) {
					videoInfo.setAudioPid(bean.getId());
					videoInfo.setAudioIndex(position);
					mAggregationPresenter.async().updateVideoInfoAllEp(
							mAggregation, videoInfo, 1);
				}
			}
		});
		audioPopWindow.showBottomCenter(mView.tvAudio);
	}

	/**
	 * 928 字幕 选择
	 */
	final void showSubtitlePopwindow() {
		MediaChooseSubtitlePopWindow subtitlePopWindow = new MediaChooseSubtitlePopWindow(getParentActivity(), subtitleList, subtitlePosition);
		// Same flow as the audio pop-up, but it writes the subtitle id and index and passes 2 when
		// saving.
		subtitlePopWindow.setOnSubTitleChoosedListener(new MediaChooseSubtitlePopWindow.OnSubTitleChoosedListener() {
			@Override
			public void onChoosed(AudioSubtitleInfo bean, int position) {
				//更新界面并保存数据库
				subtitlePosition = position;
				mView.tvSubtitle.setText(bean.getTitle());
				VideoInfo videoInfo = (VideoInfo) mVideoAggregation.getAggregation();
				if (videoInfo != null) {
					videoInfo.setSubtitlePid(bean.getId());
					videoInfo.setSubtitleIndex(position);
					mAggregationPresenter.async().updateVideoInfoAllEp(
							mAggregation, videoInfo, 2);
				}
			}
		});
		subtitlePopWindow.showBottomCenter(mView.tvSubtitle);
	}

	/**
	 * The main panel and the reminder layout are exclusive: each show method hides the other
	 * first.
	 */
	private void showMain() {
		mView.remindsLayout.setVisibility(View.GONE);
		AnimationHelper.show(mView.main);
	}

	private void showReminds() {
		mView.main.setVisibility(View.GONE);
		AnimationHelper.show(mView.remindsLayout);
		// A query with limit 1 checks whether the library holds any video at all, and the answer
		// picks the message, the operate button text and its selected state. The operate button is
		// shown and focused only when navigation is enabled.
		if (DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder().limit(1).list().isEmpty()) {
			mView.aggregationReminds.setText(2131755685);
			mView.operate.setText(2131755357);
			mView.operate.setSelected(true);
		} else {
			mView.aggregationReminds.setText(2131755686);
			mView.operate.setText(2131755895);
			mView.operate.setSelected(false);
		}
		if (isNavigationEnable()) {
			mView.operate.setVisibility(View.VISIBLE);
			mView.operate.requestFocus();
		} else {
			mView.operate.setVisibility(View.GONE);
		}
	}

	/**
	 * Guards against opening a second pop-up. A new pop-up is built on each call, and its dismiss
	 * listener clears the flag. Positions reset to 0 and listeners are wired before the group
	 * request, whose results arrive through onAggregationEpisodes and then onEpisodes.
	 */
	private void showEpisodes() {
		if (mIsEpisodeShowing) {
			return;
		}
		mIsEpisodeShowing = true;
		mEpisodeCutPopWindow = new EpisodeCutPopWindow(getContext(), mAggAdapter, mEpisodeAdapter, true);
		mEpisodeCutPopWindow.showAsDropDown(mView.episodes,
				PosterUtils.dp2px(getContext(), -365), 20);
		mEpisodeCutPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mIsEpisodeShowing = false;
			}
		});

		mAggEpisodePosition = 0;
		mPageEpisodePosition = 0;
		mEpisodePosition = 0;
		mAggAdapter.setOnItemFocusChangeListener(this::onAggEpisodeFocusChange);
		mAggAdapter.setOnItemClickListener(this::onAggEpisodeClick);
		((SimpleItemAnimator) mView.list.getItemAnimator()).setSupportsChangeAnimations(false);
		mPageEpisodeAdapter.setOnItemFocusChangeListener(this::onPageFocusChange);
		mPageEpisodeAdapter.setOnItemClickListener(this::onPageEpisodeClick);
		((SimpleItemAnimator) mView.list.getItemAnimator()).setSupportsChangeAnimations(false);
		mEpisodeAdapter.setOnItemFocusChangeListener(this::onEpisodeFocusChange);
		mEpisodeAdapter.setOnItemClickListener(this::onEpisodeClick);
		((SimpleItemAnimator) mView.list.getItemAnimator()).setSupportsChangeAnimations(false);
		mPresenter.async().loadAggregationEpisodes(mAggregation);
	}

	/**
	 * Clears the flag and shows the overview again. It does not dismiss the pop-up window itself.
	 */
	private void hideEpisodes() {
		if (mIsEpisodeShowing) {
			mIsEpisodeShowing = false;
			AnimationHelper.show(mView.overviewLayout);
		}
	}

	/**
	 * Loads the episodes of the first group, which matches mAggEpisodePosition having been reset
	 * to 0 in showEpisodes.
	 */
	public void onAggregationEpisodes(List<Aggregation> aggregations) {
		mEpisodeCutPopWindow.setAggregationList(aggregations);
		onAggEpisodeChanged(aggregations.get(0));
	}

	public void onEpisodes(List<NameVideo> list) {
		mEpisodeCutPopWindow.setList(list);
	}

	/**
	 * Pauses trailer video and soundtrack, stops background music on the thread pool so the UI
	 * thread does not wait, and fades the backdrop back in over 500 ms.
	 */
	private void stopTrailer() {
		mTrailerManager.pause();
		mMovieSoundTrackManager.pause();
		ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				PlayMusic.getInstance().stopMusic();
			}
		});
		hideTrailer(500);

	}

	/**
	 * Restores the backdrop and basic info and stops the trailer texture once the fade ends. The
	 * dynamic backdrop layout is faded back only if its video is paused or playing. The trailer
	 * layout fades to 0 and becomes INVISIBLE when the fade ends.
	 */
	private void hideTrailer(int animationTime) {
		AnimationHelper.create(mView.backdropLayout).alpha(1).autoVisible()
				.whenEnd((view, animator1) -> mView.videoTexture.stop())
				.setDuration(animationTime).start();

		AnimationHelper.create(mView.basicInfos).ofFloat("alpha", 1).autoVisible().setDuration(animationTime).start();
		if (mView.backdropDynamicVideoTexture.isPaused() || mView.backdropDynamicVideoTexture.isPlaying()) {
			AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 1)
					.autoCancel().setDuration(200).start();
		}
		AnimationHelper.create(mView.trailerLayout).alpha(0)
				.whenEnd((view, animator1) -> mView.trailerLayout.setVisibility(View.INVISIBLE))
				.setDuration(animationTime).start();
	}

	/**
	 * checkDynamicBackground always runs. When hasFocus is true, the focused row's position is
	 * also looked up again.
	 */
	private void updateDynamicBackground(boolean hasFocus) {
		checkDynamicBackground();
		if (hasFocus) {
			findFocusViewPosition(mView.list);
		}
	}

	/**
	 * Pauses the trailer manager and over 200 ms swaps back to the static backdrop and overview
	 * while the dynamic video layout fades out.
	 */
	private void stopDynamicPictue() {
		mTrailerManager.pause();
		AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 1).autoVisible()
				.setDuration(200).start();
		AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 0)
				.autoCancel().setDuration(200).start();
		AnimationHelper.create(mView.overviewLayout).ofFloat("alpha", 1).autoVisible()
				.setDuration(200).start();
	}

	private void hideNavigationTip() {
		AnimationHelper.hide(mView.navigationTip);
	}

	private void showNavigationTip() {
		if (isNavigationEnable()) {
			AnimationHelper.show(mView.navigationTip);
			mView.navigationTip.start();
		} else {
			mView.navigationTip.setVisibility(View.GONE);
		}
	}

	/**
	 * The navigation tip is hidden before the inherited navigation opens, and the result of the
	 * inherited call is passed through.
	 */
	@Override
	protected boolean showNavigation() {
		hideNavigationTip();
		return super.showNavigation();
	}

	/**
	 * The flag is set before the animation starts, so repeated calls while it is showing do not
	 * restart the 500 ms fade.
	 */
	private void showCharacterNavigation() {
		hideNavigationTip();
		if (mView != null && !mIsCharacterShowing) {
			mIsCharacterShowing = true;
			AnimationHelper.create(mView.characterNavigationList).ofFloat("alpha", 1).autoVisible().autoCancel()
					.setDuration(500).start();
		}
	}

	/**
	 * The tip is shown again, and the column ends INVISIBLE, keeping its layout space so the list
	 * does not shift.
	 */
	private void hideCharacterNavigation() {
		showNavigationTip();
		if (mIsCharacterShowing) {
			mIsCharacterShowing = false;
			AnimationHelper.create(mView.characterNavigationList).ofFloat("alpha", 0)
					.whenEnd((view, animator1) -> view.setVisibility(View.INVISIBLE))
					.setDuration(500).start();
		}
	}

	/**
	 * The path overlay is created once, the first time the global flag is on, and removed when it
	 * is off. The return value tells DetailLoadTask whether to show the entry's path in it.
	 */
	private boolean showControlPanel() {
		if (HomeTheater.sShowControlPanel) {
			if (mControlPanel == null) {
				mControlPanel = new PathOverlay();
				mControlPanel.attach(mView.mainPosterLayout);
			}
			return true;
		}
		removeControlPanel();
		return false;
	}

	private void removeControlPanel() {
		if (mControlPanel != null) {
			mControlPanel.detach();
			mControlPanel = null;
		}
	}

	/**
	 * A null argument leaves that setting unchanged. Each non-null flag is stored or applied, and
	 * then every row is rebound so the new overlay settings appear.
	 */
	public void onPosterView(Integer displayStyle, Boolean wallpaper, Boolean rating, Boolean label, Boolean lock,
							 Boolean watched, Boolean controlPanel, Boolean path, Boolean poster) {
		if (rating != null) {
			mShowRate = rating;
		}
		if (label != null) {
			mShowLabel = label;
		}
		if (lock != null) {
			mShowLock = lock;
		}
		if (watched != null) {
			mShowWatched = watched;
		}
		if (path != null) {
			mView.pathLayout.setVisibility(path ? View.VISIBLE : View.INVISIBLE);
		}
		if (controlPanel != null) {
			if (controlPanel) {
				showControlPanel();
			} else {
				removeControlPanel();
			}
		}
		resetAdapter();
	}

	/**
	 * Turning protection on also sets sReadLock to false and sWriteLock to 0. All rows are then
	 * rebound so their lock marks redraw.
	 */
	public void onProtection(boolean protection) {
		HomeTheater.sPasswordProtection = protection;
		if (protection) {
			HomeTheater.sReadLock = false;
			HomeTheater.sWriteLock = 0;
		}
		resetAdapter();
	}

	/**
	 * Presenter callback for movie details. Trailer and soundtrack loading starts here, and their
	 * results come back through onTrailer and onAudios. The rating row is shown only when the
	 * vote-count string is non-empty.
	 */
	public void onMovieInfo(Aggregation aggregation, String title, List<DetailInfoItemBean> infos, String genres,
							String vote, String voteCount, String tagLine, String overview, boolean bluRay) {
		mView.title.setText(title);
		mView.bluRay.setVisibility(bluRay ? View.VISIBLE : View.GONE);

		setupLogo(aggregation);

		mTrailerManager.load(aggregation);
		mMovieSoundTrackManager.load(aggregation);
		if (!TextUtils.isEmpty(tagLine)) {
			mView.tagLine.setText(tagLine);
		} else {
			mView.tagLine.setText("");
		}
		mDetailAdapter.setInfos(infos);

		setup(mView.genres, genres);

		if (voteCount.length() > 0) {
			mView.vote.setText(vote);
			mPresenter.changeRatingIcon(mView.voteIcon, aggregation);
			mView.voteLayout.setVisibility(View.VISIBLE);
		} else {
			mView.voteLayout.setVisibility(View.GONE);
		}
		updateRatingTomatoes();
		setup(mView.overView, overview);
	}

	/**
	 * Season details. The shown vote is ScrapTool.weightingVote rounded to one decimal: a weighted
	 * 7.46 becomes round(74.6) = 75, then 7.5. The rating row needs both vote and voteCount above
	 * zero.
	 */
	public void onSeasonInfo(Aggregation aggregation, String title, String genres, List<DetailInfoItemBean> infos,
							 String overview, double vote, int voteCount, boolean bluRay) {
		mTrailerManager.load(aggregation);
		mMovieSoundTrackManager.load(aggregation);
		mView.bluRay.setVisibility(bluRay ? View.VISIBLE : View.GONE);
		setupLogo(aggregation);
		mDetailAdapter.setInfos(infos);
		setup(mView.genres, genres);
		if (vote > 0 && voteCount > 0) {
			mView.vote.setText(String.valueOf(Math.round(ScrapTool.weightingVote(vote, voteCount) * 10.0) / 10.0));
			mView.voteLayout.setVisibility(View.VISIBLE);
			mPresenter.changeRatingIcon(mView.voteIcon, aggregation);
		} else {
			mView.vote.setText("");
			mView.voteIcon.setVisibility(View.GONE);
			mView.voteLayout.setVisibility(View.GONE);
		}
		mView.tagLine.setText("");
		setup(mView.overView, overview);
		updateRatingTomatoes();
	}

	/**
	 * Plain videos have no scraped metadata, so every movie field is cleared and only the Blu-ray
	 * mark follows the argument.
	 */
	public void onVideo(boolean bluRay) {
		mView.logo.setImageDrawable(null);
		mDetailAdapter.setInfos(Collections.emptyList());
		mView.genres.setVisibility(View.GONE);
		mView.tagLine.setText("");
		mView.overView.setText("");
		mDirectorActorAdapter.setEmpty();
		mView.vote.setText("");
		mView.voteIcon.setVisibility(View.GONE);
		mView.voteLayout.setVisibility(View.GONE);
		mView.bluRay.setVisibility(bluRay ? View.VISIBLE : View.GONE);
		updateRatingTomatoes();
	}

	public void onVideoInfo(Aggregation aggregation, ArrayList<MediaInfoIcon> data, String path, long size,
							int watchTime) {
		// Stored for the audio and subtitle pop-ups. The display update is passed item = true, so
		// it is delayed by 1500 ms, except on the very first call.
		this.mVideoAggregation = aggregation;
		updateAudioAndSubTitleDisplay((VideoInfo) aggregation.getAggregation(), true);
		mLabelAdapter.setIcons(data);
		if (data.isEmpty()) {
			mView.mediaInfoList.setVisibility(View.GONE);
			mView.moreInfo.setVisibility(View.GONE);
		} else {
			mView.mediaInfoList.setVisibility(View.VISIBLE);
			mView.moreInfo.setVisibility(View.VISIBLE);
		}
		// A watch time of 0 hides the resume row. Math.abs shows a negative stored time as its
		// positive value, so -90 is formatted like 90.
		if (watchTime == 0) {
			mView.historyLayout.setVisibility(View.GONE);
		} else {
			mView.historyLayout.setVisibility(View.VISIBLE);
			mView.playPosition.setText(PosterUtils.formatTime(Math.abs(watchTime)));
		}
		// This check runs after the data.isEmpty branch, so the final visibility of the more-info
		// button is decided here. The dialog receives the aggregation and video info through its
		// static fields before it is started.
		if (MediaInfoUtils.isMediaInfoEnable()) {
			mView.moreInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
					MediaInfoDialog.aggregation = mAggregation;
					MediaInfoDialog.videoInfo = videoInfo;
					Intent intent = new Intent(getContext(), MediaInfoDialog.class).putExtra("title",
							mAggregation.getName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
			});
			mView.moreInfo.setVisibility(View.VISIBLE);
		} else {
			mView.moreInfo.setVisibility(View.GONE);
		}
		setupPath(mView.path, path, size, 180);
		updateRatingTomatoes();
	}

	public void updateVideoInfo(VideoInfo videoInfo) {
		new ArrayList<>().add(videoInfo);
	}

	/**
	 * Parses the score text. Above 60 shows one icon, 1 to 60 shows the other, and 0, negative or
	 * unparsable text such as "abc" hides both. "61" gets the first icon and "60" the second. An
	 * empty score clears the views and asks the presenter for the value. When the config turns the
	 * display off, only the icon is hidden.
	 */
	public void updateRatingTomatoes() {
		if (HomeTheater.getTheater().getConfig().isDisplayRatingTomatoes()) {
			String ratingTomatoes = mAggregation.getRatingTomatoes();
			if (!TextUtils.isEmpty(ratingTomatoes)) {
				mView.ratingTomatoes.setText(ratingTomatoes);
				int mratingTomatoes = 0;
				try {
					mratingTomatoes = Integer.parseInt(ratingTomatoes);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (mratingTomatoes > 60) {
					mView.iconTomatoes.setVisibility(View.VISIBLE);
					mView.ratingTomatoes.setVisibility(View.VISIBLE);
					mView.iconTomatoes.setImageResource(2131231140);
				} else if (mratingTomatoes > 0) {
					mView.iconTomatoes.setVisibility(View.VISIBLE);
					mView.ratingTomatoes.setVisibility(View.VISIBLE);
					mView.iconTomatoes.setImageResource(2131231141);
				} else {
					mView.iconTomatoes.setVisibility(View.GONE);
					mView.ratingTomatoes.setVisibility(View.GONE);
					mView.iconTomatoes.setImageResource(0);
				}
			} else {
				mView.ratingTomatoes.setText("");
				mView.iconTomatoes.setVisibility(View.GONE);
				mView.ratingTomatoes.setVisibility(View.GONE);
				mView.iconTomatoes.setImageResource(0);
				new AggregationPresenter(HomeTheater.getTheater()).ratingTomatoes(mAggregation);
			}
		} else {
			mView.iconTomatoes.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key press restarts the reminder delay. Only ACTION_DOWN is handled further.
		mRemindsTool.delayShowReminds();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
				// 按字母键跳到对应首字母
				if (mIsCharacterShowing) {
					// Maps letter keys to upper-case letters: KEYCODE_C gives 'C'. If the column
					// is focused, focus moves within it. Otherwise the poster layout takes focus
					// for a moment, the list scrolls to the letter, and focus is forced onto the
					// row that scrollToCharacter just stored in mPosterPosition. Letter keys are
					// never consumed.
					int position = mCharacterAdapter.findCharacter((char) (keyCode - KeyEvent.KEYCODE_A + 'A'));
					if (position != -1) {
						if (mFocus == FOCUS_CHARACTER) {
							focusList(mView.characterNavigationList, position);
						} else {
							mView.mainPosterLayout.setFocusable(true);
							mView.mainPosterLayout.requestFocus();
							scrollToCharacter(mCharacterAdapter.getItem(position));
							forceFocus(mView.list, mView.mainPosterLayout, mPosterPosition);
						}
					}
				}
			} else {
				switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						showMenu();
						return true;
					case KeyEvent.KEYCODE_F12:
					case KeyEvent.KEYCODE_INFO:
						showInfo();
						return true;
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					case KeyEvent.KEYCODE_DVR:
						try {
							mView.videoTexture.stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Play/pause starts playback only when a list row currently has focus, but
						// the key is consumed either way.
						if (findFocusViewPosition(mView.list) >= 0) {
							play(mAggregation, false);
						}
						return true;
					default:
						return false;
				}
			}
		}
		return false;
	}

	/**
	 * Choosing another navigation type closes the letter column, trailers and loading dialog, then
	 * applies the new filter and reloads. Choosing the current type only closes navigation and
	 * restores focus. The title comes from a string array indexed by the chosen position.
	 */
	@Override
	public void onNavigation(NavigationInfo info, int position) {
		if (mNavigationType != info.getType()) {
			mNavigationType = info.getType();
			hideCharacterNavigation();
			cancelLoadDialog();
			stopTrailer();
			stopDynamicPictue();
			resetComparator();
			mView.navigationTitle.setText(getResources().getStringArray(2130903056)[position]);
			setAggregationFilter(ScrapTool.getAggregationsFilter(mNavigationType,
					mNavigationType == NavigationInfo.Type.COLLECTION));
			refreshPoster(true, false);
		} else {
			onNavigationHide();
		}
	}

	/**
	 * Focus is restored in priority order: history filter, then the list row, then the operate
	 * button on the empty-library screen.
	 */
	@Override
	public void onNavigationHide() {
		showNavigationTip();
		if (requestHistoryFilterFocus()) {
			return;
		}
		if (mView.main.isShown()) {
			focusList();
		} else {
			mView.operate.requestFocus();
		}
	}

	/**
	 * Restarts trailer and soundtrack when enabled. The dynamic backdrop is reloaded for
	 * mAggregation when AppSettings.isUseExo() is false and mAggregation is set, and otherwise a
	 * paused backdrop video resumes. The list reloads only if the sort filter changed, the
	 * recently-added sort changed, or a scan set mPosterChanged, and only the scan case passes
	 * reset = true. CHECK_FOCUS runs 100 ms later.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mView != null) {
			mView.menuLayout.invalidate();
			mView.navigationTip.start();
		}
		if (mTrailerManager.checkEnable(getContext())) {
			mTrailerManager.start();
		}
		if (!AppSettings.isUseExo() && mAggregation != null) {
			mTrailerManager.loadDynamicPictures(mAggregation);
		} else {
			if (mView.backdropDynamicVideoTexture.isPaused()) {
				mView.backdropDynamicVideoTexture.start();
			}
		}
		if (mMovieSoundTrackManager.checkEnable(getContext())) {
			mMovieSoundTrackManager.start();
		}
		boolean change = false, reset = false;
		if (!PosterUtils.isSame(mSortFilter, TheaterConfig.getInstance().getSortFilter())) {
			mSortFilter = TheaterConfig.getInstance().getSortFilter();
			change = true;
		}
		if (mNavigationType == NavigationInfo.Type.RECENTLY_ADDED) {
			if (mRecentlyAddedSort != HomeTheater.getTheater().getConfig().getRecentlyAddedSort()) {
				mRecentlyAddedSort = HomeTheater.getTheater().getConfig().getRecentlyAddedSort();
				resetComparator();
				change = true;
			}
		}
		if (mPosterChanged) {
			mPosterChanged = false;
			change = true;
			reset = true;
		}
		if (change) {
			refresh(reset);
		}
		mHandler.postDelayed(CHECK_FOCUS, 100);
		updateDynamicBackground(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTrailer();
		mView.backdropDynamicVideoTexture.pause();
	}

	@Override
	public void onAudio(String audioUrl) {
	}

	/**
	 * Playback runs on the thread pool. The list is cast to ArrayList as the music player takes
	 * it.
	 */
	@Override
	public void onAudios(List<String> audios) {
		ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				PlayMusic.getInstance().playMusic((ArrayList) audios);
			}
		});
	}

	/**
	 * The trailer layout is made visible at alpha 0, and onTrailerPrepared fades it in once the
	 * video is ready.
	 */
	@Override
	public void onTrailer(String url) {
		mView.trailerLayout.setVisibility(View.VISIBLE);
		mView.trailerLayout.setAlpha(0);
		mView.videoTexture.setDataSource(url);
	}

	public void onDirectorsAndActors(ArrayList<CrewInfo> directors, ArrayList<CastInfo> actors, ArrayList<GuestStarInfo> guest) {
		mDirectorActorAdapter.setDirectorsAndActors(directors, actors, guest);
	}

	public void updateAggregationDirectorsAndActors(Aggregation... aggregations) {
		mPresenter.async().loadDirectorAndActorsNotRefresh(aggregations);
	}

	/**
	 * The trailer always stops first. If the letter column is focused away from its first entry,
	 * focus jumps there. If a row other than the first is focused, the list jumps to the top. On
	 * the first row, back falls through, fades out the dynamic backdrop and returns false so the
	 * activity handles it.
	 */
	@Override
	public boolean onBackPressed() {
		stopTrailer();
		if (mFocus == FOCUS_CHARACTER && mCharacterAdapter.getSelectedPosition() != 0) {
			return focusList(mView.characterNavigationList, 0);
		} else if (mFocusItem != null && mFocusItem.isFocused()) {
			if (mPosterPosition > 0) {
				mView.list.scrollToPosition(0);
				forceFocus(mView.list, 0);
				return true;
			}
		} else if (mView.main.isShown()) {
			return focusList();
		}
		stopDynamicPictue();
		return false;
	}

	/**
	 * Undoes onAttach. removeCallbacksAndMessages(null) also drops pending detail, letter,
	 * focus-check and audio/subtitle tasks, so none of them reach the view afterwards.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mRemindsTool.requestHide();
		Mvp.unBind(this);
		mPresenter.detach(this);
		mPresenter.cancelAll();
		mTrailerManager.release();
		mMovieSoundTrackManager.release();
		mView.backdropDynamicVideoTexture.stop(true);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Bound before the presenter is attached so callbacks find this fragment registered.
		Mvp.bind(this);
		mPresenter.attach(this);
	}

	public void onRatingChanged(Aggregation aggregation) {
		// Decorations are invalidated only when the adapter reports that a row actually changed.
		if (mAdapter.updateAggregation(aggregation, UpdateTool.RATING_UPDATE)) {
			ScrapTool.invalidateItemDecorations(mView.list);
		}
	}

	/**
	 * Scrolls 3 rows past the target in the direction of travel so the target is not left at the
	 * edge. From 10 to 40 with 42 rows, it scrolls to min(43, 41) = 41. From 10 to 2, it scrolls
	 * to max(-1, 0) = 0. It stores the index but does not move focus.
	 */
	private void scrollToCharacter(CharacterNavigation character) {
		int index = character.getIndex();
		if (index > mPosterPosition) {
			int position = Math.min(index + 3, mAdapter.getItemCount() - 1);
			mView.list.scrollToPosition(position);
		} else if (index < mPosterPosition) {
			int position = Math.max(index - 3, 0);
			mView.list.scrollToPosition(position);
		}
		mPosterPosition = index;
	}

	private void refresh(boolean position) {
		hideLoadDialog();
		mView.remindsLayout.setVisibility(View.GONE);
		refreshPoster(true, position);
	}

	/**
	 * Jumps 8 rows, clamped to the last row: from 20 in a 25-row list it lands on 24.
	 */
	private void pageDown() {
		int position = Math.min(mAdapter.getItemCount() - 1, mPosterPosition + 8);
		mView.list.scrollToPosition(position);
		forceFocus(mView.list, position);
	}

	private void pageUp() {
		int position = Math.max(0, mPosterPosition - 8);
		mView.list.scrollToPosition(position);
		forceFocus(mView.list, position);
	}

	public void onWallPaperChanged() {
		getParentActivity().changeWallpaper();
	}

	@Override
	public void onDynamicPictureUrl(String url) {
		// Runs on the texture view's thread. A null URL stops the backdrop video and passes null
		// through. Otherwise the layout is made visible at alpha 0, and onDynamicVideoPrepared
		// fades it in.
		mView.backdropDynamicVideoTexture.post(new Runnable() {
			@Override
			public void run() {
				if (url == null) {
					mView.backdropDynamicVideoTexture.stop(false);
					mView.backdropDynamicVideoTexture.setDataSource(url, true, true);
				} else {
					mView.backdropDynamicVideoLayout.setVisibility(View.VISIBLE);
					mView.backdropDynamicVideoLayout.setAlpha(0);
					mView.backdropDynamicVideoTexture.setDataSource(url, true, true);
				}
			}
		});
	}

	@Override
	protected boolean onHistoryFilterRight() {
		return mView.menu.requestFocus();
	}

	@Override
	protected boolean onHistoryFilterDown() {
		// An out-of-range mPosterPosition, such as -1, falls back to row 0. On the empty-library
		// screen, focus goes to the operate button if it is shown.
		if (mView.main.isShown() && mAdapter.getItemCount() > 0) {
			int position = mPosterPosition >= 0 && mPosterPosition < mAdapter.getItemCount() ? mPosterPosition : 0;
			forceFocus(mView.list, position);
		} else {
			return mView.operate.isShown() && mView.operate.requestFocus();
		}
		return true;
	}

	/**
	 * The deferred counterpart of loadData for when theater data finishes loading later.
	 */
	public void onInitComplete() {
		refreshPoster(true, false);
	}

	public void onDynamicBackground() {
		updateDynamicBackground(true);
	}

	/**
	 * Only marks the list as stale. onResume performs the reload with reset = true.
	 */
	public void onAggregationScanned(Aggregation aggregation) {
		mPosterChanged = true;
	}

	public void onRemoveFrom(long id, Aggregation aggregation) {
		refreshPoster(false, true);
	}

	public void onReset(boolean initLibrary) {
		PosterUtils.showResetDialog(getActivity(), initLibrary);
	}

	public void onScrapeStart() {
		mRemindsTool.requestHide();
	}

	public void onScrapeStop() {
		mRemindsTool.requestShow();
	}

	private void showPopWindowByType(int type) {
		// Type 1 opens the audio pop-up and any other value opens the subtitles. When the media
		// tag is 0 or less, media info is first read in the background through loadMediaInfo, and
		// only for a video the data presenter accepts as valid.
		VideoInfo videoInfo = (VideoInfo) mVideoAggregation.getAggregation();
		if (videoInfo != null) {
			if (videoInfo.getMediaJsonTag() <= 0) {
				if (HomeTheater.getTheater().getDataPresenter().isValidVideo(videoInfo.getId())) {
					loadMediaInfo(mPathTool.getVideoAbsolutePath(videoInfo), videoInfo, type);
				}
			} else {
				if (type == 1) {
					showAudioPopWindow();
				} else
					showSubtitlePopwindow();
			}
		}
	}

	/**
	 * Media info is read on the thread pool by MediaInfoLoadTask, which posts the result back
	 * through mHandler.
	 */
	private void loadMediaInfo(String path, VideoInfo videoInfo, int type) {
		// The progress dialog is shown before the task is queued, so it is already up when the
		// result is posted back.
		showProgressDialog();
		ThreadPoolFactory.getInstance().getThreadPool().execute(new MediaInfoLoadTask(this, path, videoInfo, type));
	}

	/**
	 * Always nulls the field, so the next showProgressDialog builds a fresh dialog.
	 */
	final void dismissProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		this.loadingDialog = null;
	}

	private LoadingDialog loadingDialog = null;

	/**
	 * Any earlier dialog is dismissed first, so at most one progress dialog is open.
	 */
	private void showProgressDialog() {
		dismissProgressDialog();
		if (this.loadingDialog == null) {
			this.loadingDialog = new LoadingDialog(getParentActivity());
			loadingDialog.setMessage(getString(2131755776));
			this.loadingDialog.show();
		}
	}

	/**
	 * If nothing inside the poster layout has focus while the activity's navigation holds it,
	 * focus moves to the list row or the operate button. While focus is still not found, the check
	 * reschedules itself every 100 ms.
	 */
	private Runnable CHECK_FOCUS = new Runnable() {

		@Override
		public void run() {
			boolean gotFocus = mView.mainPosterLayout.findFocus() != null;
			if (!gotFocus && getParentActivity().navigationHaveFocus()) {
				if (mView.main.isShown()) {
					gotFocus = focusList();
				} else {
					gotFocus = mView.operate.requestFocus();
				}
			}

			if (!gotFocus) {
				// 延迟再检测一次焦点情况
				mHandler.postDelayed(CHECK_FOCUS, 100);
			}
		}

	};

	/**
	 * The inherited list logic reads the list's adapter and row data through these two overrides.
	 */
	@Override
	protected RecyclerView.Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected List<MainVideoInfo> onScrapList() {
		return mAdapter.getList();
	}

	/**
	 * Runs from mHandler after the 300 ms debounce for one aggregation. The hidden-video lookup
	 * matches play(), but a locked entry gets the blurred poster only when password protection and
	 * blur posters are both on, whatever sReadLock is.
	 */
	private class DetailLoadTask implements Runnable {

		private Aggregation aggregation;

		public DetailLoadTask(Aggregation aggregation) {
			this.aggregation = aggregation;
		}

		@Override
		public void run() {
			MainVideoInfo videoInfo = null;
			try {
				if (aggregation.getType() == Aggregation.TYPE_TV_SHOW) {
					videoInfo = DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder()
							.where(MainVideoInfoDao.Properties.ParentId.eq(aggregation.getId()))
							.limit(1).unique();
				} else {
					videoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ((videoInfo != null && videoInfo.getIsHideVideo()) || (HomeTheater.sPasswordProtection
					&& HomeTheater.getTheater().getConfig().isBlurPoster()
					&& aggregation.isLock())) {
				mPosterBlurRequest.load(new ScrapRequest(aggregation, true)).into(mView.icon);
			} else {
				mPosterRequest.load(new ScrapRequest(aggregation, true)).into(mView.icon);
			}
			if (showControlPanel()) {
				mControlPanel.showPath(aggregation);
			}
			// Other collections and plain videos cannot be favourites, so the favourite button is
			// hidden for them.
			if (aggregation.isOtherCollection() || aggregation.getType() == Aggregation.TYPE_VIDEO) {
				mView.favor.setVisibility(View.GONE);
			} else {
				mView.favor.setVisibility(View.VISIBLE);
				mView.favor.setSelected(aggregation.isFavor());
				mView.favor.setText(aggregation.isFavor() ? 2131755421 : 2131755420);
			}
			// Episodes exist when there are two or more children, or exactly one child that has
			// children of its own. Null or empty gives false, one child with no children gives
			// false, and two children give true.
			List<Aggregation> aggregations = aggregation.getAggregations();
			boolean haveEpisodes = aggregations != null && !(aggregations.size() <= 1
					&& (aggregations.size() != 1 || Toolc.isEmpty(aggregations.get(0).getAggregations())));
			mView.episodes.setVisibility(haveEpisodes ? View.VISIBLE : View.GONE);

			// Skip-time controls appear only for TV seasons.
			mView.skipTime.setVisibility(aggregation.getType() == Aggregation.TYPE_TV_SEASON ? View.VISIBLE : View.GONE);
			mView.skipTimeDetail.setVisibility(aggregation.getType() == Aggregation.TYPE_TV_SEASON ? View.VISIBLE : View.GONE);
			if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
				setSkipTimeDetail();
			}
			mView.title.setText(aggregation.getName());
			// Trailers and the dynamic backdrop of the previous entry are stopped before the
			// presenter request, whose callbacks fill the rest of the panel.
			setDynamicBackground(aggregation);
			stopTrailer();
			stopDynamicPictue();
			mPresenter.async().loadDetail(getContext(), aggregation);
		}

	}

	/**
	 * Applies only when the shown entry holds a SeasonInfo. When both skip times are 0 the text is
	 * cleared, otherwise it reads "start | end" in formatted time. Errors are logged.
	 */
	private void setSkipTimeDetail() {
		try {
			if (mAggregation.getAggregation() instanceof SeasonInfo) {
				SeasonInfo seasonInfo = (SeasonInfo) mAggregation.getAggregation();
				if (seasonInfo.getSkipEndTime() > 0 || seasonInfo.getSkipStartTime() > 0) {
					String start = PosterUtils.formatTime(seasonInfo.getSkipStartTime());
					String end = PosterUtils.formatTime(seasonInfo.getSkipEndTime());
					mView.skipTimeDetail.setText(start + " | " + end);
				} else {
					mView.skipTimeDetail.setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changing the adapter while the column is computing its layout would make RecyclerView throw,
	 * so the selection is deferred 100 ms in that case. A deferred selection still pending is
	 * removed first, so only the latest letter is applied.
	 */
	private void setCharacterSelected(char character) {
		if (mCharacterSelectRunnable != null) {
			mHandler.removeCallbacks(mCharacterSelectRunnable);
		}
		if (mView.characterNavigationList.isComputingLayout()) {
			mCharacterSelectRunnable = new CharacterSelectRunnable(character);
			mHandler.postDelayed(mCharacterSelectRunnable, 100);
		} else {
			mCharacterAdapter.setSelectedCharacter(character);
		}
	}

	/**
	 * Rebinds every row in place, with no effect on an empty list.
	 */
	private void resetAdapter() {
		if (mAdapter.getItemCount() > 0) {
			mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
		}
	}

	/**
	 * An empty result shows the reminder screen. A non-animated refresh scrolls to the top and
	 * focuses row 0. An animated refresh focuses row 0 only when mPosterPosition is -1, and
	 * otherwise keeps the current focus. The letter column is then rebuilt or hidden.
	 */
	@Override
	protected void onList(ListChangeResult<MainVideoInfo> aggregations) {
		ScrapTool.invalidateItemDecorations(mView.list);
		hideLoadDialog();
		isBottomReached = false;
		mAdapter.setAggregations(aggregations.getList());
		if (aggregations.getList().isEmpty()) {
			showReminds();
		} else {
			showMain();
			if (!aggregations.isDoAnimation()) {
				hideLoadDialog();
				mView.list.scrollToPosition(0);
				forceFocus(mView.list, 0);
			} else if (mPosterPosition == -1) {
				//动画刷新，未启用 返回恢复焦点的 记录位置
				forceFocus(mView.list, 0);
			}
		}
		if (isCharacterEnable()) {
			loadCharacterNavigation(aggregations.getList());
		} else {
			hideCharacterNavigation();
		}
	}

	/**
	 * Builds one entry per distinct first-character code, pointing at the first row with that
	 * code. Codes c1, c1, c2 give (c1, 0) and (c2, 2). Null rows and empty titles are skipped, and
	 * TYPE_OTHER rows are flagged for CharacterSortTool. The result is posted through mHandler.
	 */
	private void loadCharacterNavigation(List<MainVideoInfo> aggregations) {
		//需要显示首字母定位
		List<CharacterNavigation> characters = new ArrayList<>();
		Set<Integer> characterIndexes = new HashSet<>();
		for (int i = 0; i < aggregations.size(); i++) {
			MainVideoInfo aggregation = aggregations.get(i);
			if (aggregation == null || StringUtil.isEmpty(aggregation.getTitle())) {
				continue;
			}
			int code = CharacterSortTool.getFirstCharWithFilterTitle(aggregation.getTitle()
					, aggregation.getVideoType() == VideoInfoInsertTool.TYPE_OTHER);
			if (!characterIndexes.contains(code)) {
				characters.add(new CharacterNavigation((char) code, i));
				characterIndexes.add(code);
			}
		}
		mHandler.post(() -> onCharacters(characters));
	}

	/**
	 * The column is shown only with more than one letter. The current row's letter is highlighted
	 * unless that row is TYPE_OTHER.
	 */
	public void onCharacters(List<CharacterNavigation> characters) {
		mCharacterAdapter.setList(characters);
		if (characters.size() > 1) {
			showCharacterNavigation();
			if (mPosterPosition >= 0 && mPosterPosition < mAdapter.getItemCount()) {
				MainVideoInfo mainVideoInfo = mAdapter.getList().get(mPosterPosition);
				if (mainVideoInfo.getVideoType() != VideoInfoInsertTool.TYPE_OTHER) {
					setCharacterSelected((char) CharacterSortTool.getFirstChar(mainVideoInfo.getTitle()));
				}
			}
		} else {
			hideCharacterNavigation();
		}
	}

	/**
	 * Posting the focus check lets focus be restored after the rating change.
	 */
	public void onRatingChanged() {
		mHandler.post(CHECK_FOCUS);
	}

	public void hideLoading() {
		hideLoadDialog();
	}

	public void showLoading() {
		delayShowDialog();
	}

	public void onMessage(int message) {
		toast(2131755735);
	}

	public void updateAggregations() {
		refreshPoster(false, true);
	}

	/**
	 * When the updated entry is the one shown, it is reset and its details reload through the
	 * usual 300 ms debounce.
	 */
	public void updateAggregation(Aggregation aggregation) {
		ScrapTool.invalidateItemDecorations(mView.list);
		mAdapter.updateAggregation(aggregation);
		if (mAggregation != null && Objects.equals(aggregation.getId(), mAggregation.getId())) {
			aggregation.reset();
			loadDetail(aggregation);
		}
	}

	public void refreshAggregations() {
		mAdapter.notifyDataSetChanged();
	}

	public void updateAggregationLock(Aggregation aggregation) {
		// In the children-suitable view a lock change can change which rows belong, so the whole
		// list is reloaded. Elsewhere, only the first row with a matching aggregation id gets the
		// new lock and is redrawn.
		if (mNavigationType != NavigationInfo.Type.SUITABLE_FOR_CHILDREN) {
			for (int i = 0; i < mAdapter.getList().size(); i++) {
				MainVideoInfo bean = mAdapter.getList().get(i);
				if (bean.getAggregationId().equals(aggregation.getId())) {
					bean.setLock(aggregation.getLock());
					mAdapter.notifyItemChanged(i);
					break;
				}
			}
			if (mAdapter.updateAggregation(aggregation, UpdateTool.CHILDREN_LOCK_UPDATE)) {
				ScrapTool.invalidateItemDecorations(mView.list);
			}
		} else {
			refreshPoster(false, true);
		}
	}

	public void updateBackdrop(Aggregation aggregation) {
		// Ignored unless the id matches the shown entry. The dynamic background is refreshed only
		// for movies.
		if (aggregation.getId().longValue() == mAggregation.getId().longValue()) {
			mAggregation.setBackdropPath(aggregation.getBackdropPath());
			if (mAggregation.getType() == Aggregation.TYPE_MOVIE) {
				updateDynamicBackground(true);
			}
		}
	}

	public void updatePlayInfo(Aggregation aggregation) {
		// History and not-watched views reload the list after the update (the latter with reset =
		// true), and other views only redraw. If the shown video was played, its resume row and
		// audio/subtitle labels update at once, because the one-argument overload passes item =
		// false.
		if (mNavigationType == NavigationInfo.Type.HISTORY) {
			mAdapter.updateVideo(aggregation);
			refreshPoster(true, false);
		} else if (mNavigationType == NavigationInfo.Type.NOT_WATCHED) {
			mAdapter.updateVideo(aggregation);
			refreshPoster(true, true);
		} else {
			ScrapTool.invalidateItemDecorations(mView.list);
			mAdapter.updateVideo(aggregation);
		}
		if (mVideoAggregation != null && Objects.equals(mVideoAggregation.getId(), aggregation.getId())) {
			VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
			int playPoint = videoInfo.getPlayPoint();
			if (playPoint == 0) {
				mView.historyLayout.setVisibility(View.GONE);
			} else {
				mView.historyLayout.setVisibility(View.VISIBLE);
				mView.playPosition.setText(PosterUtils.formatTime(Math.abs(playPoint)));
			}
			isNeedLoadSub = true;
			updateAudioAndSubTitleDisplay(videoInfo);
		}
	}

	public void updatePoster(Aggregation aggregation) {
		if (mAdapter.updateAggregation(aggregation, UpdateTool.POSTER_UPDATE)) {
			ScrapTool.invalidateItemDecorations(mView.list);
		}
	}

	public void onAlbumChanged(AlbumInfo albumInfo) {
		// Only the album currently shown reacts: its filter is replaced and the list reloads with
		// reset = true.
		if (mAlbumInfo != null && mAlbumInfo.getId().equals(albumInfo.getId())) {
			mAlbumInfo = albumInfo;
			setAggregationFilter(ScrapTool.getAlbumAggregationsFilter(albumInfo));
			refreshPoster(true, true);
		}
	}

	public void onAlbumChanged(AlbumInfo2 albumInfo) {
		if (mAlbumInfo2 != null && mAlbumInfo2.getId().equals(albumInfo.getId())) {
			mAlbumInfo2 = albumInfo;
			setAggregationFilter(ScrapTool.getAlbumAggregationsFilter(albumInfo));
			refreshPoster(true, true);
		}
	}

	public void updateDisconnectCustomCategorySource() {
		refreshPoster(true, true);
	}

	public void updateTheaterMessage(TheaterMessage message) {
		mTheaterMessageManager.handleMessage(message);
	}

	/**
	 * Asks the trailer manager to download the backdrop video again. Returning true reports the
	 * error as handled to the media player.
	 */
	private boolean onDynamicVideoError(MediaPlayer mp, int what, int extra) {
		mTrailerManager.reDownloadDynamicVideo();
		return true;
	}

	private void onDynamicVideoPrepared(MediaPlayer mp) {
		AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 1)
				.autoCancel().setDuration(200).start();
	}

	/**
	 * Pauses the dynamic backdrop and cross-fades over 1000 ms from the backdrop and basic info to
	 * the trailer.
	 */
	private void onTrailerPrepared(MediaPlayer mp) {
		mView.backdropDynamicVideoTexture.pause();
		AnimationHelper.create(mView.backdropLayout).ofFloat("alpha", 0).autoGone()
				.autoCancel().setDuration(1000).start();
		AnimationHelper.create(mView.basicInfos).ofFloat("alpha", 0).autoGone()
				.setDuration(1000).start();
		AnimationHelper.create(mView.backdropDynamicVideoLayout).ofFloat("alpha", 0)
				.autoCancel().setDuration(1000).start();
		AnimationHelper.create(mView.trailerLayout).ofFloat("alpha", 1).autoCancel()
				.setDuration(1000).start();
	}

	/**
	 * Reverses the prepare fade over 1000 ms, moves on to the next trailer, and resumes a paused
	 * backdrop video.
	 */
	private void onTrailerCompletion(MediaPlayer mp) {
		hideTrailer(1000);
		mTrailerManager.next();
		if (mView.backdropDynamicVideoTexture.isPaused()) {
			mView.backdropDynamicVideoTexture.start();
		}
	}

	private void updateAudioAndSubTitleDisplay(VideoInfo videoInfo) {
		updateAudioAndSubTitleDisplay(videoInfo, false);
	}

	/**
	 * With item true, the update is debounced by 1500 ms, so quick row changes load tracks only
	 * once. The first call ever always runs at once.
	 */
	private void updateAudioAndSubTitleDisplay(VideoInfo videoInfo, boolean item) {
		if (isFirsrtLoad) {
			item = false;
		}
		isFirsrtLoad = false;
		if (item) {
			// Only the earlier pending display update is removed. Other queued work on mHandler
			// is kept.
			if (mAudioSubtitleRunnable != null) {
				mHandler.removeCallbacks(mAudioSubtitleRunnable);
			}
			mAudioSubtitleRunnable = new Runnable() {
				@Override
				public void run() {
					updateAudioAndSubTitleDisplay(videoInfo, null);
				}
			};
			mHandler.postDelayed(mAudioSubtitleRunnable, 1500);
		} else {
			updateAudioAndSubTitleDisplay(videoInfo, null);
		}
	}

	/**
	 * Returns unless the subtitle row is shown and isNeedLoadSub is set. The VideoInfo is reloaded
	 * from the database by id so the stored track ids are current. Audio tracks are read directly,
	 * while subtitles load in the background and are applied through mHandler.
	 */
	void updateAudioAndSubTitleDisplay(VideoInfo videoInfo, OnSubtitleLoadListener listener) {
		try {
			if (!isShowSubtitle || !isNeedLoadSub)
				return;
			if (videoInfo != null) {
				VideoInfo finalVideoInfo = DatabaseManager.getSession().getVideoInfoDao().load(videoInfo.getId());
				audioList = AudioSubtitleTool.getMediaInfoAudioInfoList(getParentActivity(), finalVideoInfo);
				if (HomeTheater.getTheater().getDataPresenter().isValidVideo(finalVideoInfo.getId())) {
					String videoPath = mPathTool.getVideoAbsolutePath(finalVideoInfo);
					SubtitleLoader mSubtitleLoader = new SubtitleLoader(getParentActivity(),
							videoPath, finalVideoInfo, mAggregation.getType() == Aggregation.TYPE_TV_SEASON);
					mSubtitleLoader.setOnSubtitleInfoLoadListener(new SubtitleLoader.OnSubtitleInfoLoadListener() {
						@Override
						public void onLoaded(List<AudioSubtitleInfo> subList) {
							isNeedLoadSub = false;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									subtitleList = subList;
									// A matching stored track id wins, and the stored index is the
									// fallback. An index out of range falls back to 0, or to empty
									// text when the list is empty.
									int subPosition = AudioSubtitleTool.getAudioOrSubtitleIndexByPid(subtitleList, finalVideoInfo.getSubtitlePid());
									if (subPosition != -1) {
										subtitlePosition = subPosition;
									} else {
										subtitlePosition = finalVideoInfo.getSubtitleIndex();
									}
									if (subtitlePosition < subtitleList.size()) {
										mView.tvSubtitle.setText(subtitleList.get(subtitlePosition).getTitle());
									} else {
										subtitlePosition = 0;
										mView.tvSubtitle.setText(subtitleList.isEmpty() ? "" : subtitleList.get(0).getTitle());
									}
									if (listener != null) {
										listener.onLoadSuccess();
									}
								}
							});
						}
					});
					mSubtitleLoader.execute(videoPath);
					// Same choice for audio: with no id match, a stored index of 3 and only 2
					// tracks, position 0 and the first title are used. The audio label is set only
					// for a video the data presenter accepts as valid.
					int aPosition = AudioSubtitleTool.getAudioOrSubtitleIndexByPid(audioList, finalVideoInfo.getAudioPid());
					if (aPosition != -1) {
						audioPosition = aPosition;
					} else {
						audioPosition = finalVideoInfo.getAudioIndex();
					}
					if (audioPosition < audioList.size()) {
						mView.tvAudio.setText(audioList.get(audioPosition).getTitle());
					} else {
						audioPosition = 0;
						mView.tvAudio.setText(audioList.isEmpty() ? "" : audioList.get(0).getTitle());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on mHandler after the subtitle list and label have been updated.
	 */
	public interface OnSubtitleLoadListener {
		void onLoadSuccess();
	}

	/**
	 * Deferred letter selection. While the column is still computing its layout it reposts itself
	 * every 100 ms, up to 10 times, and then gives up without selecting.
	 */
	private class CharacterSelectRunnable implements Runnable {

		private char character;
		private int retryCount = 0;

		private CharacterSelectRunnable(char character) {
			this.character = character;
		}

		@Override
		public void run() {
			if (mView.characterNavigationList.isComputingLayout()) {
				if (retryCount++ < 10) {
					mHandler.postDelayed(this, 100);
				}
			} else {
				mCharacterAdapter.setSelectedCharacter(character);
			}
		}

	}
}
