package org.selmeza.bean;

import java.util.List;

/**
 * The episode groups of a show, as Gson reads them from the tv/{id}/episode_groups response.
 */
public class EpisodeGroupsBean {

    private int id;
    private List<ResultsBean> results;

    public static class ResultsBean {
        private String id;
        private String name;
        private String description;
        private int type;
        private int episode_count;
        private int group_count;
    }
}
