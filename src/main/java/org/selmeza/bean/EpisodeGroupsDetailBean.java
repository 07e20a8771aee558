package org.selmeza.bean;

import java.util.List;

/**
 * One episode group with its groups and their episodes, as Gson reads them from the
 * tv/episode_group/{id} response.
 */
public class EpisodeGroupsDetailBean {

    private String id;
    private String name;
    private String description;
    private int type;
    private List<GroupsBean> groups;

    public static class GroupsBean {
        private String id;
        private String name;
        private int order;
        private List<EpisodesBean> episodes;
    }

    public static class EpisodesBean {
        private int id;
        private String name;
        private int season_number;
        private int episode_number;
        private int order;
        private String air_date;
    }
}
