package app.videoinfo;

import android.os.Handler;

import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;

import java.util.List;
import java.util.Map;

/**
 * Runs one page query of VideoInfoInsertTool off the main thread and hands the page to the
 * listener on the handler's thread. A full page is taken to mean that more may follow.
 */
class FetchDataTask implements Runnable {
    private final VideoInfoInsertTool tool;
    private final List<NavigationInfo.Type> navigationType;
    private final int sortType;
    private final Integer pageIndex;
    private final Integer pageSize;
    private final Map<NavigationInfo.Type, String> filterMap;
    private final Handler handler;
    private final VideoInfoInsertTool.DataResponseListener listener;

    FetchDataTask(VideoInfoInsertTool tool, List<NavigationInfo.Type> navigationType, int sortType,
                  Integer pageIndex, Integer pageSize, Map<NavigationInfo.Type, String> filterMap,
                  Handler handler, VideoInfoInsertTool.DataResponseListener listener) {
        this.tool = tool;
        this.navigationType = navigationType;
        this.sortType = sortType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.filterMap = filterMap;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<MainVideoInfo> data = tool.executeFetchData(navigationType, sortType, pageIndex, pageSize, filterMap);
        boolean hasNextPage = pageIndex != null && pageSize != null && data.size() >= pageSize;
        if (listener != null) {
            handler.post(() -> listener.onDataResponse(data, hasNextPage));
        }
    }
}
