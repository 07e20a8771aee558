/*
 * Picks a short distinguishing label for each of several video files of one title. display() first
 * turns every video into a TypeName holding flags for disc type, 3D/HDR and resolution, plus a
 * file name without extension and an extension. It then tries the classifiers in a fixed order:
 * user tag in the name, label, resolution, label plus resolution, part number, extension. Each
 * classifier rebuilds nameVideos and succeeds only when every video gets a label; the first
 * success makes display return true. Otherwise the videos are sorted by pinyin and lettered A, B,
 * C…, and display returns false, as it also does for a single video labelled "A".
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NameVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrotec.tool.compare.PinyinCompareTool;

public class DisplayTool {
    /**
     * 标签: 蓝光/3D/杜比……
     */
    private final static int TYPE_OTHER = 0;
    /**
     * TYPE_ values index the ten-slot flag array of each TypeName; classifyByType walks contiguous
     * ranges of them, so their order sets which flag is tried first.
     */
    private final static int TYPE_BD = 1;
    private final static int TYPE_3D = 2;
    private final static int TYPE_HDR = 3;
    private final static int TYPE_DVD = 4;
    /**
     * 画质: 4K/2K/全高清……
     */
    private final static int TYPE_4K = 5;
    private final static int TYPE_2K = 6;
    private final static int TYPE_FHD = 7;
    private final static int TYPE_HD = 8;
    private final static int TYPE_SD = 9;


    /**
     * Rebuilt by each classifier attempt and read through getNameVideos after display.
     */
    private List<NameVideo> nameVideos = new ArrayList<>();
    /**
     * classifyByTitle sorts this list in place, so the caller's list order changes when no
     * classifier succeeds.
     */
    private List<Aggregation> videoAggregations;
    private List<TypeName> typeNames = new ArrayList<>();

    public DisplayTool(List<Aggregation> videoAggregations) {
        this.videoAggregations = videoAggregations;
    }

    public List<NameVideo> getNameVideos() {
        return nameVideos;
    }

    public boolean display() {
        // Returns before typeNames is filled, so the classifiers only run for zero or at least two
        // videos.
        if (videoAggregations.size() == 1) {
            // 不用做任何处理
            NameVideo nameVideo = NameVideo.name(videoAggregations.get(0), "A");
            nameVideos = Collections.singletonList(nameVideo);
            return false;
        }

        for (Aggregation videoAggregation : videoAggregations) {
            boolean[] types = new boolean[10];

            // The cast requires each aggregation to carry a VideoInfo.
            VideoInfo video = (VideoInfo) videoAggregation.getAggregation();
            String name = getFileName(video);

            int codeTypes = video.getTypes();
            boolean setupType = false;
            boolean setupResolution = false;
            boolean isBD = false;
            boolean isDVD = false;
            if (codeTypes != 0) {
                // Blu-ray wins over DVD, so only one of the two is flagged even when both bits are
                // set; 3D, HDR and every resolution bit are flagged independently.
                if ((codeTypes & VideoInfo.TYPE_BLU_RAY) != 0) {
                    types[TYPE_BD] = true;
                    isBD = true;
                    setupType = true;
                } else if ((codeTypes & VideoInfo.TYPE_DVD) != 0) {
                    types[TYPE_DVD] = true;
                    isDVD = true;
                    setupType = true;
                }
                if ((codeTypes & VideoInfo.TYPE_3D) != 0){
                    types[TYPE_3D] = true;
                    setupType = true;
                }
                if ((codeTypes & VideoInfo.TYPE_HDR) != 0){
                    types[TYPE_HDR] = true;
                    setupType = true;
                }
                if ((codeTypes & VideoInfo.TYPE_4K) != 0) {
                    types[TYPE_4K] = true;
                    setupResolution = true;
                }
                if ((codeTypes & VideoInfo.TYPE_2K) != 0) {
                    types[TYPE_2K] = true;
                    setupResolution = true;
                }
                if ((codeTypes & VideoInfo.TYPE_FHD) != 0) {
                    types[TYPE_FHD] = true;
                    setupResolution = true;
                }
                if ((codeTypes & VideoInfo.TYPE_HD) != 0) {
                    types[TYPE_HD] = true;
                    setupResolution = true;
                }
                if ((codeTypes & VideoInfo.TYPE_SD) != 0) {
                    types[TYPE_SD] = true;
                    setupResolution = true;
                }
            }

            String mediaInfos = video.getMediaInfos();
            if (mediaInfos != null) {
                // The media-info string is consulted for resolution only when no resolution bit
                // was set.
                if (!setupResolution) {
                    // 第5位为画质: 1=4K 2=2K 3=全高清 4=高清 5=标清
                    switch (mediaInfos.charAt(4)) {
                        case 1:
                            types[TYPE_4K] = true;
                            setupResolution = true;
                            break;
                        case 2:
                            types[TYPE_2K] = true;
                            setupResolution = true;
                            break;
                        case 3:
                            types[TYPE_FHD] = true;
                            setupResolution = true;
                            break;
                        case 4:
                            types[TYPE_HD] = true;
                            setupResolution = true;
                            break;
                        case 5:
                            types[TYPE_SD] = true;
                            setupResolution = true;
                            break;
                    }
                }
                // Any non-NUL second character flags HDR, even when the type bits already set it.
                if (mediaInfos.charAt(1) != '\0'){
                    types[TYPE_HDR] = true;
                    setupType = true;
                }
            }

            // TYPE_OTHER is set only for a video with no type bits and no flag from media info, so
            // the label pass can single out such a video.
            if (!setupType && !setupResolution && codeTypes == 0) {
                types[TYPE_OTHER] = true;
            }

            String fileName;
            String extension;
            // A DVD uses its last path segment as the name and "DVD" as the extension.
            if (isDVD) {
                extension = "DVD";
                fileName = name;
            } else {
                String path = video.getUri();
                // With no dot, index + 1 is 0, so the name and the extension both become the whole
                // path; otherwise "/m/a.cd1.mkv" gives name "/m/a.cd1" and extension "mkv".
                int index = path.lastIndexOf('.');
                fileName = index == -1 ? path :
                        path.substring(0, index);
                extension = path.substring(index + 1);
                if (isBD) {
                    // A Blu-ray ISO keeps its path-based name, while any other Blu-ray entry takes
                    // the last path segment; both get the extension "Blu-ray".
                    if (!extension.equalsIgnoreCase("iso")) {
                        fileName = name;
                    }
                    extension = "Blu-ray";
                }
            }
            typeNames.add(new TypeName(videoAggregation, types, fileName, extension));
        }
        // Evaluation short-circuits: the first classifier that returns true leaves its nameVideos
        // in place.
        if (classifyByUser()
                || classifyByLabel()
                || classifyByResolution()
                || classifyByLabelAndResolution()
                || classifyByPart()
                || classifyByExtension()) {
            return true;
        }
        classifyByTitle();
        return false;
    }

    /**
     * 文件名括号里面含有#分割，以这个值作为名称(数字作为排序)。
     */
    private boolean classifyByUser() {
        // Matches a trailing "(N#text)" with up to three digits. For example, "Film(2#Extended)"
        // gives part 2 and label "Extended", and "Film(#Cut)" gives part 0 because only '#'
        // follows '('.
        Pattern pattern = Pattern.compile("\\(\\d{0,3}#[^()]+\\)$");
        nameVideos = new ArrayList<>();
        for (TypeName type : typeNames) {
            Matcher matcher = pattern.matcher(type.name);
            if (matcher.find()) {
                String group = matcher.group();
                int s = group.indexOf('(');
                int e = group.indexOf('#');
                int number = 0;
                if (e - s > 1) {
                    String numberStr = group.substring(s + 1, e);
                    number = Integer.parseInt(numberStr);
                }
                String userDate = group.substring(e + 1, group.length() - 1);
                nameVideos.add(NameVideo.user(type.video, userDate, number));
            } else {
                // A single name without the tag fails the whole pass.
                return false;
            }
        }
        // Orders by the number first, then by label using the pinyin comparison.
        Collections.sort(nameVideos, (o1, o2) -> {
            if (o1.getPart() == o2.getPart()) {
                return PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName());
            }
            return o1.getPart() - o2.getPart();
        });
        return true;
    }

    /**
     * 标签: 蓝光/3D/杜比等
     */
    private boolean classifyByLabel() {
        if (videoAggregations.size() > 6) {
            // 个数大于6时，不处理
            return false;
        }
        return classifyByType(TYPE_OTHER, TYPE_DVD);
    }

    /**
     * 画质: 4K/2K/全高清等
     */
    private boolean classifyByResolution() {
        if (videoAggregations.size() > 5) {
            // 个数大于5时，不处理
            return false;
        }
        return classifyByType(TYPE_4K, TYPE_SD);
    }

    /**
     * 标签+画质: 蓝光4K/3D2K等
     */
    private boolean classifyByLabelAndResolution() {
        return classifyByType(TYPE_BD, TYPE_SD);
    }


    /**
     * Assigns each flag in start..count that exactly one remaining video holds to that video, then
     * removes that video; passes repeat while any assignment happened, and success needs every
     * video assigned. Example: A has Blu-ray and 4K, B has 4K. The label pass gives A Blu-ray but
     * finds nothing unique for B, so it fails. The label-plus-resolution pass gives A Blu-ray,
     * then B 4K, and succeeds.
     */
    private boolean classifyByType(int start, int count) {
        List<TypeName> andNames;
        nameVideos = new ArrayList<>();
        List<TypeName> names = typeNames;
        boolean restart;
        do {
            restart = false;
            // Sized count + 1 so it can be indexed directly by flag value; slots below start stay
            // unused.
            boolean[] selected = new boolean[count + 1];
            for (int i = start; i <= count; i++) {
                if (selected[i]) continue;
                TypeName andName = null;
                andNames = new ArrayList<>();
                for (TypeName or : names) {
                    if (!or.isType(i)) {
                        andNames.add(or);
                        continue;
                    }
                    // A second holder makes the flag unusable in this round, and the partly built
                    // andNames is dropped with it.
                    if (andName != null) {
                        andName = null;
                        break;
                    }
                    andName = or;
                }
                if (andName != null) {
                    restart = true;
                    selected[i] = true;
                    nameVideos.add(NameVideo.type(
                            andName.video, i));
                    names = andNames;
                    if (names.isEmpty()) {
                        // Labels are ordered by flag value, so Blu-ray comes before 4K.
                        Collections.sort(nameVideos, (o1, o2) -> o1.getType() - o2.getType());
                        return true;
                    }
                }
            }
        } while (restart);
        return false;
    }

    /**
     * 文件名最后几位是否是数字来区分上下集
     */
    private boolean classifyByPart() {
        // Matches one to three trailing digits, optionally after cd, d, disk, disc, dvd, p, pt or
        // part and a '-' or '_'; for example, "Movie-cd1" and "Movie-cd2" give parts 1 and 2.
        Pattern compile = Pattern.compile("(?<=\\b(cd|d|disk|disc|dvd|p|pt|part)?[-_]?)\\d{1,3}$");
        nameVideos = new ArrayList<>();

        for (TypeName type : typeNames) {
            Matcher matcher = compile.matcher(type.name);
            if (matcher.find()) {
                String group = matcher.group();
                nameVideos.add(NameVideo.part(type.video, Integer.parseInt(group)));
            } else {
                return false;
            }
        }
        Collections.sort(nameVideos, (o1, o2) -> o1.getPart() - o2.getPart());
        // After sorting, equal part numbers are adjacent, so one neighbour check finds any
        // duplicate and fails the pass.
        for (int i = 0; i < nameVideos.size() - 1; i++) {
            if (nameVideos.get(i).getPart() == nameVideos.get(i + 1).getPart()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 不同的文件后缀(格式)
     */
    private boolean classifyByExtension() {
        // Succeeds only when every extension is distinct; for example, mkv and mp4 then become the
        // labels.
        HashSet<String> extensions = new HashSet<>();
        nameVideos = new ArrayList<>();
        for (TypeName name : typeNames) {
            boolean add = extensions.add(name.extension);
            if (!add) {
                return false;
            }
            nameVideos.add(NameVideo.name(name.video, name.extension));
        }
        return true;
    }

    /**
     * 按音标排序后为AZ
     */
    private void classifyByTitle() {
        // Sorts the caller's list in place by the pinyin comparison of names.
        Collections.sort(videoAggregations, (o1, o2) -> PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName()));

        int size = videoAggregations.size();
        nameVideos = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            nameVideos.add(NameVideo.name(videoAggregations.get(i),
                    getCharSequenceOfNumber(i)));
        }
    }

    /**
     * Builds base-26 letters without a zero digit: 0 gives "A" and 25 gives "Z"; 26 gives multiple
     * 1 and left 0, so the result is "B" + "A" = "BA", and 27 gives "BB".
     */
    private String getCharSequenceOfNumber(int number) {
        int left = number % 26;
        int multiple = number / 26;
        String string = String.valueOf((char) ('A' + left));
        if (multiple > 0) {
            string = getCharSequenceOfNumber(multiple) + string;
        }
        return string;
    }

    /**
     * Returns the part after the last '/', or the whole URI when it has none.
     */
    private String getFileName(VideoInfo video) {
        String path = video.getUri();
        int index = path.lastIndexOf('/');
        return index == -1 ? path :
                path.substring(index + 1);
    }

    /**
     * Holds the flags, name and extension that display gathers for each video and the classifiers
     * read.
     */
    private class TypeName {
        private Aggregation video;
        private boolean[] types;
        private int type;
        /**
         * File name without extension, matched by classifyByUser and classifyByPart.
         */
        private String name;
        private String extension;


        private TypeName(Aggregation video, boolean[] types, String name, String extension) {
            this.video = video;
            this.types = types;
            this.name = name;
            this.extension = extension;
        }

        boolean isType(int type) {
            return types[type];
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }
    }
}
