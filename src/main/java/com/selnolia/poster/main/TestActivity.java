/*
 * Test screen whose three buttons act on the shared database session. Insert runs on a worker
 * thread and copies a template aggregation tree 5001 times, level by level. Each copy gets fresh
 * Ids, and setAggregationData duplicates the type-specific detail row behind each node. Query,
 * also on a worker thread, clears a stored check flag and every MainVideoInfo row, then asks the
 * home theater's data presenter on the UI thread to check video info data again. Test loads one
 * aggregation by the Id typed in, builds its MainVideoInfo and shows it as indented JSON.
 */
package com.selnolia.poster.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.IAggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.MovieCollectionDao;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;

import app.ui.detail.DbTestBinding;

import app.videoinfo.VideoInfoInsertTool;

import app.database.DatabaseManager;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TestActivity extends Activity {
    private int page = 1;
    private final int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbTestBinding binding = DbTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // These DAOs are fetched once and passed to setAggregationData, while the insert loop
        // itself goes back to the session for each call.
        VideoInfoDao videoInfoDao=DatabaseManager.getSession().getVideoInfoDao();
        MovieInfoDao movieInfoDao=DatabaseManager.getSession().getMovieInfoDao();
        MovieCollectionDao movieCollectionDao=DatabaseManager.getSession().getMovieCollectionDao();
        TvShowInfoDao tvShowInfoDao=DatabaseManager.getSession().getTvShowInfoDao();
        SeasonInfoDao seasonInfoDao=DatabaseManager.getSession().getSeasonInfoDao();
        EpisodeInfoDao episodeInfoDao=DatabaseManager.getSession().getEpisodeInfoDao();
        // Read once on the main thread when the screen is created, so every Insert run copies this
        // same object. It is null when no aggregation has type 1 and parent -1, and limit(1) keeps
        // unique() to at most one row.
        Aggregation aggregation=DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(1),AggregationDao.Properties.ParentId.eq(-1)).limit(1).unique();

        // Copies the aggregation tree of the first top-level movie over and over to fill the database with test data
        binding.btnInsert.setOnClickListener(view-> new Thread(()->{
            // Ascending order makes the last element the highest Id. An empty table or a missing
            // template ends the insert.
            List<Aggregation> pp=DatabaseManager.getSession().getAggregationDao().queryBuilder().orderAsc(AggregationDao.Properties.Id).list();
            if(aggregation==null||pp.isEmpty()){
                return;
            }
            // id starts as the highest existing Id; the copies to new lists before last() only
            // read the rows.
            Long id= CollectionsKt.last(CollectionsKt.toList(pp)).getId();
            List<Aggregation> bb=DatabaseManager.getSession().getAggregationDao().queryBuilder().orderAsc(AggregationDao.Properties.AggregationId).list();
            // aaaaId starts as the highest aggregationId in the table and is the base for the Ids
            // of copied detail rows.
            long aaaaId=CollectionsKt.last(CollectionsKt.toList(bb)).getAggregationId();
            // a1 is fixed from the starting id, so the loop runs 5001 times even though id is
            // reassigned inside it.
            for (long a=id,a1=id+5000;a<=a1;a++){
                List<Aggregation> aggregationList= CollectionsKt.mutableListOf(aggregation);
                Map<Long,Long> copyIds=new HashMap<>();
               // Start points for this copy's Ids. With a highest Id of 100 on the first pass, a
               // is also 100, lastId is 100+100+7 = 207 and the root copy gets Id 208. aaa is
               // built the same way from aaaaId.
               long  lastId=id+a+6+1;
                long  aaa=aaaaId+a+6+1;
                // Breadth-first walk: each pass handles one level of the template tree and
                // collects the next level in dd, so a parent's copy is in copyIds before its
                // children look it up.
                while (!aggregationList.isEmpty()){
                    List<Aggregation> dd=new ArrayList<>();
                    for (Aggregation i:aggregationList) {
                        // One past the previous copy plus the element's position in this level.
                        // Because lastId moves after every insert, a level's second element lands
                        // two past the first: after a root at 208, children get 209 then 211.
                        long n1=lastId+1+ aggregationList.indexOf(i);
                        // Top-level copies keep parent -1. Every other copy takes the Id of the
                        // copy of its template parent. A -1 aggregationId is kept as -1.
                        Aggregation bbb=new Aggregation(n1,i.getParentId()==-1?-1:copyIds.get(i.getParentId()),
                                i.getCollectionId(),
                                i.getCollectionCustomSort(),
                                i.getCustomSerialNumber(),
                                i.getAggregationId()==-1?-1:aaa+i.getAggregationId()+ aggregationList.indexOf(i)+1,
                                i.getType(),
                                i.getPosterPath(),
                                i.getBackdropPath(),
                                i.getFavor(),
                                i.getLock());
                        // Inserted with its explicit Id. copyIds then maps template Id to copy Id
                        // for the children's parent lookup, and lastId and aaa advance so the next
                        // copy starts past this one.
                        DatabaseManager.getSession().getAggregationDao().insert(bbb);
                        copyIds.put(i.getId(),bbb.getId());
                        lastId=bbb.getId();
                        aaa=bbb.getAggregationId();
                        // aaaaId keeps the largest aggregationId handed out, so the next tree copy
                        // starts beyond every detail Id copied so far.
                        aaaaId=Math.max(aaaaId,aaa);
                        setAggregationData(i,videoInfoDao,tvShowInfoDao,seasonInfoDao,episodeInfoDao,movieInfoDao,movieCollectionDao,bbb.getAggregationId());
                        // Children of the template node are read from the database, attached to it
                        // in memory and queued as the next level.
                        List<Aggregation> parentData=DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.ParentId.eq(i.getId())).list();
                        if(!parentData.isEmpty()){
                            for (Aggregation data:parentData){
                                i.addAggregation(data);
                            }
                            dd.addAll(parentData);
                        }
                    }
                    aggregationList= dd;
                }
                // Both bases move past this copy before the next pass; the lastId formula then
                // adds the next a on top.
                id=lastId+1;
                aaaaId=aaaaId+1;
                Log.i("TestActivity","a:"+a);
            }
            // Logs the MainVideoInfo row count once all 5001 copies are done.
            Log.i("TestActivity","size:"+DatabaseManager.getSession().getMainVideoInfoDao().count());
        }).start());
        binding.btnQuery.setOnClickListener(view-> new Thread(()->{
            SharedPreferences hhh = getSharedPreferences(
                    "my_prefs",
                    MODE_PRIVATE // 目前只有当前应用可访问
            );
            // The flag and all MainVideoInfo rows are cleared on the worker thread before the
            // check is handed back to the UI thread.
            hhh.edit().putBoolean("sp_have_check_tb_video_info_data", false).apply();
            DatabaseManager.getSession().getMainVideoInfoDao().deleteAll();
            // Runs on the UI thread with the presenter's current sources and false.
            runOnUiThread(()-> HomeTheater.getTheater().getDataPresenter().checkTbVideoInfoData(HomeTheater.getTheater().getDataPresenter().getSources(),false));
        }).start());
        binding.btnTest.setOnClickListener(view->{
            String id= binding.etId.getText().toString();
            // An empty field does nothing. Non-numeric text makes Long.parseLong throw
            // NumberFormatException on the UI thread.
            if(id.isEmpty()){
                return;
            }
         Gson gson=new GsonBuilder().setPrettyPrinting().create();
           // The load and the build both run on the UI thread; the JSON shows whatever
           // VideoInfoInsertTool returns for the loaded row.
           MainVideoInfo mainVideoInfo= VideoInfoInsertTool.getMainVideoInfo(DatabaseManager.getSession().getAggregationDao().load(Long.parseLong(id)));
          binding.tvResult.setText(gson.toJson(mainVideoInfo));
        });
    }

    /**
     * Copies the detail row behind a template aggregation. It loads the row whose Id is the
     * template's aggregationId from the table that matches the template's type, sets its Id to aId
     * and inserts it as a new row. The row read by the query builder is attached to the template
     * in memory. A user-collection node gets a new in-memory UserCollection named from the
     * playlist string, and nothing is inserted for it.
     */
    private void setAggregationData(Aggregation aggregation,VideoInfoDao videoInfoDao,TvShowInfoDao tvShowInfoDao,SeasonInfoDao seasonInfoDao,
                                    EpisodeInfoDao episodeInfoDao,MovieInfoDao movieInfoDao,MovieCollectionDao movieCollectionDao,long aId){
        IAggregation data=null;
        switch (aggregation.getType()){
            case Aggregation.TYPE_VIDEO:
                // Each case reads the same Id twice, once to attach and once to re-insert under
                // aId; when no row has that Id, nothing is inserted or attached.
                data=videoInfoDao.queryBuilder().where(VideoInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                VideoInfo videoInfo=DatabaseManager.getSession().getVideoInfoDao().load(aggregation.getAggregationId());
                if(videoInfo!=null){
                    videoInfo.setId(aId);
                    DatabaseManager.getSession().getVideoInfoDao().insert(videoInfo);
                }
                break;
            case Aggregation.TYPE_MOVIE:
                data=movieInfoDao.queryBuilder().where(MovieInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                MovieInfo vv=DatabaseManager.getSession().getMovieInfoDao().load(aggregation.getAggregationId());
                if(vv!=null){
                    vv.setId(aId);
                    DatabaseManager.getSession().getMovieInfoDao().insert(vv);
                }
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
                data=movieCollectionDao.queryBuilder().where(MovieCollectionDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                MovieCollection movieCollection=DatabaseManager.getSession().getMovieCollectionDao().load(aggregation.getAggregationId());
                if(movieCollection!=null){
                    movieCollection.setId(aId);
                    DatabaseManager.getSession().getMovieCollectionDao().insert(movieCollection);
                }
                break;
            case Aggregation.TYPE_TV_SHOW:
                data=tvShowInfoDao.queryBuilder().where(TvShowInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                TvShowInfo tvShowInfo=DatabaseManager.getSession().getTvShowInfoDao().load(aggregation.getAggregationId());
                if(tvShowInfo!=null){
                    tvShowInfo.setId(aId);
                    DatabaseManager.getSession().getTvShowInfoDao().insert(tvShowInfo);
                }
                break;
            case Aggregation.TYPE_TV_SEASON:
                data=seasonInfoDao.queryBuilder().where(SeasonInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                SeasonInfo seasonInfo=DatabaseManager.getSession().getSeasonInfoDao().load(aggregation.getAggregationId());
                if(seasonInfo!=null){
                    seasonInfo.setId(aId);;
                    DatabaseManager.getSession().getSeasonInfoDao().insert(seasonInfo);
                }
                break;
            case Aggregation.TYPE_TV_EPISODE:
                data=episodeInfoDao.queryBuilder().where(EpisodeInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                EpisodeInfo episodeInfo=DatabaseManager.getSession().getEpisodeInfoDao().load(aggregation.getAggregationId());
                if(episodeInfo!=null){
                    episodeInfo.setId(aId);
                    DatabaseManager.getSession().getEpisodeInfoDao().insert(episodeInfo);
                }
                break;
            case Aggregation.TYPE_COLLECTION: // user collection
                UserCollection userCollection=new UserCollection();
                data=userCollection;
                userCollection.setName(getString(R.string.playlist));
                break;
        }
        // Types with no case and missing rows leave data null, so the template's attached
        // aggregation stays as it was.
        if(data!=null){
            aggregation.setAggregation(data);
        }
    }

}
