/*
 * Holds the parsed data for one video as a tree of plain mutable objects. The root YouTubeStream
 * keeps one reference per top-level section, and each static nested class mirrors one nested
 * object, down to leaf strings, numbers, booleans and lists. Data moves one way: some outside step
 * fills the tree through the default constructors and setters, and readers then walk it from the
 * root with getters, as in getStreamingData().getAdaptiveFormats().get(0).getUrl(). Nothing is
 * computed, checked or converted, and no call order is required. Any section or value that was
 * never set reads back as null, or as 0, 0.0 or false for primitives.
 */
package com.selnolia.poster.scrap.bean;

import java.util.List;

/**
 * The root of the tree. Each field is an independent section, and any of them may be null, so a
 * reader must null-check every hop: stream.getVideoDetails().getTitle() throws
 * NullPointerException when videoDetails was never set. The class keeps Object's equals, hashCode
 * and toString, so two trees with identical content compare unequal, hash differently, and print
 * as class name plus hash code. The same holds for every nested class below.
 */
public class YouTubeStream {

    /**
     * Stored as an opaque string. MealbarPromoRendererBean and both button renderer classes carry
     * their own trackingParams fields, which are separate values and are never copied from or
     * synced with this one.
     */
    private String trackingParams;
    /**
     * The list reference is stored as given, and getAnnotations hands back that same list. An
     * element added or removed through one holder is therefore seen by every other holder. A null
     * field (never set) and an empty list are different states, and a caller that only iterates
     * must guard against the null.
     */
    private List<PlayerAnnotations> annotations;
    private Attestation attestation;
    /**
     * Microformat and VideoDetails both carry a title, a length in seconds, a view count and
     * thumbnails, but in different shapes: TitleBean versus String, and ThumbnailBeanX versus
     * ThumbnailBean. They are stored independently, so setting one never changes the other, and
     * code that reads both has to pick which one to trust.
     */
    private Microformat microformat;
    private PlayabilityStatus playabilityStatus;
    private PlaybackTracking playbackTracking;
    private PlayerConfig playerConfig;
    /**
     * The entry point for playable formats. A reader goes getStreamingData() and then getFormats()
     * or getAdaptiveFormats(). The bean itself and either list can be null, and each needs its own
     * check.
     */
    private StreamingData streamingData;
    private Storyboards storyboards;
    private VideoDetails videoDetails;
    /**
     * Kept separate from annotations even though both are lists of wrapper objects. Messages and
     * PlayerAnnotations share no supertype, so one loop cannot handle both lists.
     */
    private List<Messages> messages;

    public List<PlayerAnnotations> getAnnotations() {
        return annotations;
    }

    public Attestation getAttestation() {
        return attestation;
    }

    public List<Messages> getMessages() {
        return messages;
    }

    public Microformat getMicroformat() {
        return microformat;
    }

    public PlayabilityStatus getPlayabilityStatus() {
        return playabilityStatus;
    }

    public PlaybackTracking getPlaybackTracking() {
        return playbackTracking;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public Storyboards getStoryboards() {
        return storyboards;
    }

    public StreamingData getStreamingData() {
        return streamingData;
    }

    public String getTrackingParams() {
        return trackingParams;
    }

    public VideoDetails getVideoDetails() {
        return videoDetails;
    }

    /**
     * Each setter here stores its argument without a null check or a copy. Passing null clears the
     * section, and every later getter for it returns null. Passing a list shares that list with
     * the caller.
     */
    public void setAnnotations(List<PlayerAnnotations> annotations) {
        this.annotations = annotations;
    }

    public void setAttestation(Attestation attestation) {
        this.attestation = attestation;
    }

    public void setMessages(List<Messages> messages) {
        this.messages = messages;
    }

    public void setMicroformat(Microformat microformat) {
        this.microformat = microformat;
    }

    public void setPlayabilityStatus(PlayabilityStatus playabilityStatus) {
        this.playabilityStatus = playabilityStatus;
    }

    public void setPlaybackTracking(PlaybackTracking playbackTracking) {
        this.playbackTracking = playbackTracking;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setStoryboards(Storyboards storyboards) {
        this.storyboards = storyboards;
    }

    public void setStreamingData(StreamingData streamingData) {
        this.streamingData = streamingData;
    }

    public void setTrackingParams(String trackingParams) {
        this.trackingParams = trackingParams;
    }

    public void setVideoDetails(VideoDetails videoDetails) {
        this.videoDetails = videoDetails;
    }

    /**
     * A one-field wrapper around the renderer object. Reaching the URL takes three steps:
     * annotations.get(i).getPlayerAnnotationsUrlsRenderer().getInvideoUrl(). The list element, the
     * renderer and the URL can each be null.
     */
    public static class PlayerAnnotations {

        private PlayerAnnotationsUrlsRendererBean playerAnnotationsUrlsRenderer;

        public PlayerAnnotationsUrlsRendererBean getPlayerAnnotationsUrlsRenderer() {
            return playerAnnotationsUrlsRenderer;
        }

        public void setPlayerAnnotationsUrlsRenderer(PlayerAnnotationsUrlsRendererBean playerAnnotationsUrlsRenderer) {
            this.playerAnnotationsUrlsRenderer = playerAnnotationsUrlsRenderer;
        }

        public static class PlayerAnnotationsUrlsRendererBean {

            /**
             * A primitive boolean that defaults to false. An entry whose source lacked this flag
             * is indistinguishable from one that set it to false.
             */
            private boolean allowInPlaceSwitch;
            /**
             * Kept as a raw string, with no URL parsing or validation. Building a java.net.URI
             * from it throws URISyntaxException on malformed input, and passing null to new
             * URI(...) throws NullPointerException.
             */
            private String invideoUrl;
            private String loadPolicy;

            public boolean isAllowInPlaceSwitch() {
                return allowInPlaceSwitch;
            }

            public String getInvideoUrl() {
                return invideoUrl;
            }

            public String getLoadPolicy() {
                return loadPolicy;
            }

            public void setAllowInPlaceSwitch(boolean allowInPlaceSwitch) {
                this.allowInPlaceSwitch = allowInPlaceSwitch;
            }

            public void setInvideoUrl(String invideoUrl) {
                this.invideoUrl = invideoUrl;
            }

            public void setLoadPolicy(String loadPolicy) {
                this.loadPolicy = loadPolicy;
            }
        }
    }

    /**
     * Another one-field wrapper. A reader goes getAttestation().getPlayerAttestationRenderer()
     * before reaching challenge or botguardData, and either level may be null.
     */
    public static class Attestation {

        private PlayerAttestationRendererBean playerAttestationRenderer;

        public PlayerAttestationRendererBean getPlayerAttestationRenderer() {
            return playerAttestationRenderer;
        }

        public void setPlayerAttestationRenderer(PlayerAttestationRendererBean playerAttestationRenderer) {
            this.playerAttestationRenderer = playerAttestationRenderer;
        }

        public static class PlayerAttestationRendererBean {

            /**
             * Held verbatim as a string, with no decoding or splitting done anywhere in this tree.
             */
            private String challenge;
            private BotguardDataBean botguardData;

            public String getChallenge() {
                return challenge;
            }

            public BotguardDataBean getBotguardData() {
                return botguardData;
            }

            public void setChallenge(String challenge) {
                this.challenge = challenge;
            }

            public void setBotguardData(BotguardDataBean botguardData) {
                this.botguardData = botguardData;
            }

            /**
             * Two independent strings stored as given. The bean never loads, fetches or interprets
             * either one; it only carries them.
             */
            public static class BotguardDataBean {

                private String interpreterUrl;
                private String program;

                public String getInterpreterUrl() {
                    return interpreterUrl;
                }

                public String getProgram() {
                    return program;
                }

                public void setInterpreterUrl(String interpreterUrl) {
                    this.interpreterUrl = interpreterUrl;
                }

                public void setProgram(String program) {
                    this.program = program;
                }
            }
        }
    }

    /**
     * A wrapper whose single field is the promo renderer. A messages list with several entries
     * yields one renderer per entry, each independent of the others.
     */
    public static class Messages {

        private MealbarPromoRendererBean mealbarPromoRenderer;

        public MealbarPromoRendererBean getMealbarPromoRenderer() {
            return mealbarPromoRenderer;
        }

        public void setMealbarPromoRenderer(MealbarPromoRendererBean mealbarPromoRenderer) {
            this.mealbarPromoRenderer = mealbarPromoRenderer;
        }

        /**
         * The widest object under messages. It mixes plain strings, a visibility flag, two button
         * objects, and two lists. Every reference field may be null on its own, so having an
         * actionButton says nothing about dismissButton or messageTexts.
         */
        public static class MealbarPromoRendererBean {

            private String triggerCondition;
            private String style;
            /**
             * The accessors are named isIsVisible and setIsVisible. Under JavaBeans naming, both
             * map to a property called "isVisible", which matches this field. Renaming the getter
             * to isVisible() would change the derived property name to "visible" and split the
             * getter from the setter, so any name-based binding or introspection would stop
             * pairing them.
             */
            private boolean isVisible;
            private MessageTitleBean messageTitle;
            private ActionButtonBean actionButton;
            private DismissButtonBean dismissButton;
            /**
             * Each entry holds its own list of runs, so reading every text means walking two list
             * levels: messageTexts.get(i).getRuns().get(j).getText(). Either list may be null or
             * empty.
             */
            private List<MessageTextsBean> messageTexts;
            /**
             * A list of ImpressionEndpointsBean entries. Their feedback objects use the
             * FeedbackEndpointBeanX and UiActionsBeanX types, not the FeedbackEndpointBean and
             * UiActionsBean types under dismissButton, even though the fields match.
             */
            private List<ImpressionEndpointsBean> impressionEndpoints;
            private String trackingParams;

            public String getTriggerCondition() {
                return triggerCondition;
            }

            public String getStyle() {
                return style;
            }

            public boolean isIsVisible() {
                return isVisible;
            }

            public MessageTitleBean getMessageTitle() {
                return messageTitle;
            }

            public ActionButtonBean getActionButton() {
                return actionButton;
            }

            public DismissButtonBean getDismissButton() {
                return dismissButton;
            }

            public List<MessageTextsBean> getMessageTexts() {
                return messageTexts;
            }

            public List<ImpressionEndpointsBean> getImpressionEndpoints() {
                return impressionEndpoints;
            }

            public String getTrackingParams() {
                return trackingParams;
            }

            public void setTriggerCondition(String triggerCondition) {
                this.triggerCondition = triggerCondition;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public void setIsVisible(boolean isVisible) {
                this.isVisible = isVisible;
            }

            public void setMessageTitle(MessageTitleBean messageTitle) {
                this.messageTitle = messageTitle;
            }

            public void setActionButton(ActionButtonBean actionButton) {
                this.actionButton = actionButton;
            }

            public void setDismissButton(DismissButtonBean dismissButton) {
                this.dismissButton = dismissButton;
            }

            public void setMessageTexts(List<MessageTextsBean> messageTexts) {
                this.messageTexts = messageTexts;
            }

            public void setImpressionEndpoints(List<ImpressionEndpointsBean> impressionEndpoints) {
                this.impressionEndpoints = impressionEndpoints;
            }

            public void setTrackingParams(String trackingParams) {
                this.trackingParams = trackingParams;
            }

            /**
             * Holds the title as a list of runs. The order of that list is whatever order the
             * setter received.
             */
            public static class MessageTitleBean {
                private List<RunsBeanXX> runs;

                public List<RunsBeanXX> getRuns() {
                    return runs;
                }

                public void setRuns(List<RunsBeanXX> runs) {
                    this.runs = runs;
                }

                /**
                 * RunsBean, RunsBeanX, RunsBeanXX and RunsBeanXXX each hold exactly one text
                 * string and nothing else. They are still distinct nested classes with no common
                 * supertype, so a method written for one cannot accept the others.
                 */
                public static class RunsBeanXX {

                    private String text;

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }

            /**
             * The action button and the dismiss button differ below this level. ButtonRendererBean
             * carries a navigationEndpoint leading to a BrowseEndpointBean. ButtonRendererBeanX
             * carries a serviceEndpoint leading to a FeedbackEndpointBean. Code that handles both
             * buttons needs two paths.
             */
            public static class ActionButtonBean {

                private ButtonRendererBean buttonRenderer;

                public ButtonRendererBean getButtonRenderer() {
                    return buttonRenderer;
                }

                public void setButtonRenderer(ButtonRendererBean buttonRenderer) {
                    this.buttonRenderer = buttonRenderer;
                }

                public static class ButtonRendererBean {

                    /**
                     * style and size are free-form strings, with no enum or check. Compare them
                     * with equals, writing the expected literal first so that a null field gives
                     * false instead of an exception.
                     */
                    private String style;
                    private String size;
                    private TextBean text;
                    private NavigationEndpointBean navigationEndpoint;
                    private String trackingParams;

                    public String getStyle() {
                        return style;
                    }

                    public String getSize() {
                        return size;
                    }

                    public TextBean getText() {
                        return text;
                    }

                    public NavigationEndpointBean getNavigationEndpoint() {
                        return navigationEndpoint;
                    }

                    public String getTrackingParams() {
                        return trackingParams;
                    }


                    public void setStyle(String style) {
                        this.style = style;
                    }

                    public void setSize(String size) {
                        this.size = size;
                    }

                    public void setText(TextBean text) {
                        this.text = text;
                    }

                    public void setNavigationEndpoint(NavigationEndpointBean navigationEndpoint) {
                        this.navigationEndpoint = navigationEndpoint;
                    }

                    public void setTrackingParams(String trackingParams) {
                        this.trackingParams = trackingParams;
                    }

                    /**
                     * A separate text type from DismissButtonBean's TextBeanX, even though both
                     * wrap a list of single-string runs.
                     */
                    public static class TextBean {
                        private List<RunsBean> runs;

                        public List<RunsBean> getRuns() {
                            return runs;
                        }

                        public void setRuns(List<RunsBean> runs) {
                            this.runs = runs;
                        }

                        public static class RunsBean {

                            private String text;

                            public String getText() {
                                return text;
                            }

                            public void setText(String text) {
                                this.text = text;
                            }
                        }
                    }

                    /**
                     * Pairs a click tracking string with the browse target. Either may be null
                     * independently.
                     */
                    public static class NavigationEndpointBean {

                        private String clickTrackingParams;
                        private BrowseEndpointBean browseEndpoint;

                        public String getClickTrackingParams() {
                            return clickTrackingParams;
                        }

                        public BrowseEndpointBean getBrowseEndpoint() {
                            return browseEndpoint;
                        }

                        public void setClickTrackingParams(String clickTrackingParams) {
                            this.clickTrackingParams = clickTrackingParams;
                        }

                        public void setBrowseEndpoint(BrowseEndpointBean browseEndpoint) {
                            this.browseEndpoint = browseEndpoint;
                        }

                        /**
                         * Two raw strings. Reaching them from a promo takes a chain of getters:
                         * getActionButton().getButtonRenderer().getNavigationEndpoint().getBrowseEndpoint().getBrowseId().
                         * Each of the first four results may be null.
                         */
                        public static class BrowseEndpointBean {

                            private String browseId;
                            private String params;

                            public String getBrowseId() {
                                return browseId;
                            }

                            public String getParams() {
                                return params;
                            }

                            public void setBrowseId(String browseId) {
                                this.browseId = browseId;
                            }

                            public void setParams(String params) {
                                this.params = params;
                            }
                        }
                    }
                }
            }

            /**
             * Mirrors ActionButtonBean with its own renderer type, ButtonRendererBeanX. The two
             * button classes are not interchangeable.
             */
            public static class DismissButtonBean {

                private ButtonRendererBeanX buttonRenderer;

                public ButtonRendererBeanX getButtonRenderer() {
                    return buttonRenderer;
                }

                public void setButtonRenderer(ButtonRendererBeanX buttonRenderer) {
                    this.buttonRenderer = buttonRenderer;
                }

                public static class ButtonRendererBeanX {

                    private String style;
                    private String size;
                    private TextBeanX text;
                    private ServiceEndpointBean serviceEndpoint;
                    private String trackingParams;

                    public String getStyle() {
                        return style;
                    }

                    public String getSize() {
                        return size;
                    }

                    public TextBeanX getText() {
                        return text;
                    }

                    public ServiceEndpointBean getServiceEndpoint() {
                        return serviceEndpoint;
                    }

                    public String getTrackingParams() {
                        return trackingParams;
                    }

                    public void setStyle(String style) {
                        this.style = style;
                    }

                    public void setSize(String size) {
                        this.size = size;
                    }

                    public void setText(TextBeanX text) {
                        this.text = text;
                    }

                    public void setServiceEndpoint(ServiceEndpointBean serviceEndpoint) {
                        this.serviceEndpoint = serviceEndpoint;
                    }

                    public void setTrackingParams(String trackingParams) {
                        this.trackingParams = trackingParams;
                    }

                    public static class TextBeanX {
                        private List<RunsBeanX> runs;

                        public List<RunsBeanX> getRuns() {
                            return runs;
                        }

                        public void setRuns(List<RunsBeanX> runs) {
                            this.runs = runs;
                        }

                        public static class RunsBeanX {

                            private String text;

                            public String getText() {
                                return text;
                            }

                            public void setText(String text) {
                                this.text = text;
                            }
                        }
                    }

                    /**
                     * The dismiss-side endpoint. Where the action side has browseEndpoint, this
                     * side has feedbackEndpoint; clickTrackingParams sits beside it exactly as in
                     * NavigationEndpointBean.
                     */
                    public static class ServiceEndpointBean {

                        private String clickTrackingParams;
                        private FeedbackEndpointBean feedbackEndpoint;

                        public String getClickTrackingParams() {
                            return clickTrackingParams;
                        }

                        public FeedbackEndpointBean getFeedbackEndpoint() {
                            return feedbackEndpoint;
                        }

                        public void setClickTrackingParams(String clickTrackingParams) {
                            this.clickTrackingParams = clickTrackingParams;
                        }

                        public void setFeedbackEndpoint(FeedbackEndpointBean feedbackEndpoint) {
                            this.feedbackEndpoint = feedbackEndpoint;
                        }

                        /**
                         * A token string plus a UI-actions object, both stored as given. The same
                         * two fields appear in FeedbackEndpointBeanX under impressionEndpoints, in
                         * a separate type.
                         */
                        public static class FeedbackEndpointBean {

                            private String feedbackToken;
                            private UiActionsBean uiActions;

                            public String getFeedbackToken() {
                                return feedbackToken;
                            }

                            public UiActionsBean getUiActions() {
                                return uiActions;
                            }

                            public void setFeedbackToken(String feedbackToken) {
                                this.feedbackToken = feedbackToken;
                            }

                            public void setUiActions(UiActionsBean uiActions) {
                                this.uiActions = uiActions;
                            }

                            public static class UiActionsBean {

                                /**
                                 * A primitive that defaults to false, so a missing uiActions value
                                 * and an explicit false read the same through
                                 * isHideEnclosingContainer.
                                 */
                                private boolean hideEnclosingContainer;

                                public boolean isHideEnclosingContainer() {
                                    return hideEnclosingContainer;
                                }

                                public void setHideEnclosingContainer(boolean hideEnclosingContainer) {
                                    this.hideEnclosingContainer = hideEnclosingContainer;
                                }
                            }
                        }
                    }
                }
            }

            /**
             * Wraps a list of RunsBeanXXX. One promo can hold several of these entries, each with
             * its own runs list.
             */
            public static class MessageTextsBean {
                private List<RunsBeanXXX> runs;

                public List<RunsBeanXXX> getRuns() {
                    return runs;
                }

                public void setRuns(List<RunsBeanXXX> runs) {
                    this.runs = runs;
                }

                public static class RunsBeanXXX {

                    private String text;

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }

            /**
             * An element type for the impressionEndpoints list. Each element has its own
             * clickTrackingParams and feedback object, and no element refers to another.
             */
            public static class ImpressionEndpointsBean {

                private String clickTrackingParams;
                private FeedbackEndpointBeanX feedbackEndpoint;

                public String getClickTrackingParams() {
                    return clickTrackingParams;
                }

                public FeedbackEndpointBeanX getFeedbackEndpoint() {
                    return feedbackEndpoint;
                }

                public void setClickTrackingParams(String clickTrackingParams) {
                    this.clickTrackingParams = clickTrackingParams;
                }

                public void setFeedbackEndpoint(FeedbackEndpointBeanX feedbackEndpoint) {
                    this.feedbackEndpoint = feedbackEndpoint;
                }

                public static class FeedbackEndpointBeanX {

                    private String feedbackToken;
                    private UiActionsBeanX uiActions;

                    public String getFeedbackToken() {
                        return feedbackToken;
                    }

                    public UiActionsBeanX getUiActions() {
                        return uiActions;
                    }

                    public void setFeedbackToken(String feedbackToken) {
                        this.feedbackToken = feedbackToken;
                    }

                    public void setUiActions(UiActionsBeanX uiActions) {
                        this.uiActions = uiActions;
                    }

                    /**
                     * Field for field the same as UiActionsBean, with the same false default, but
                     * a distinct type. A value from one cannot be assigned to the other.
                     */
                    public static class UiActionsBeanX {

                        private boolean hideEnclosingContainer;

                        public boolean isHideEnclosingContainer() {
                            return hideEnclosingContainer;
                        }

                        public void setHideEnclosingContainer(boolean hideEnclosingContainer) {
                            this.hideEnclosingContainer = hideEnclosingContainer;
                        }
                    }
                }
            }
        }
    }

    /**
     * A wrapper; the actual fields sit one level down in PlayerMicroformatRendererBean, reached
     * through getPlayerMicroformatRenderer(), which may return null.
     */
    public static class Microformat {

        private PlayerMicroformatRendererBean playerMicroformatRenderer;

        public PlayerMicroformatRendererBean getPlayerMicroformatRenderer() {
            return playerMicroformatRenderer;
        }

        public void setPlayerMicroformatRenderer(PlayerMicroformatRendererBean playerMicroformatRenderer) {
            this.playerMicroformatRenderer = playerMicroformatRenderer;
        }

        /**
         * Flat metadata about the video, plus four nested objects: thumbnail, embed, title and
         * description. Strings hold the numeric values, booleans default to false, and
         * availableCountries is a list held by reference.
         */
        public static class PlayerMicroformatRendererBean {

            private ThumbnailBeanX thumbnail;
            private EmbedBean embed;
            private TitleBean title;
            private DescriptionBean description;
            /**
             * A number kept as a string, so callers must parse it. For example, "213" gives
             * Long.parseLong 213, which splits into 213 / 60 = 3 minutes and 213 % 60 = 33
             * seconds. A null or non-numeric value makes the parse throw NumberFormatException.
             */
            private String lengthSeconds;
            private String ownerProfileUrl;
            private String externalChannelId;
            /**
             * Follows the same naming as isVisible: isIsUnlisted and setIsUnlisted both map to the
             * property "isUnlisted". A primitive false is also what an unset value reads as.
             */
            private boolean isUnlisted;
            private boolean hasYpcMetadata;
            /**
             * Kept as a string, which can hold counts beyond int range. "3000000000" is larger
             * than 2147483647, so Integer.parseInt throws on it while Long.parseLong returns
             * 3000000000.
             */
            private String viewCount;
            private String category;
            /**
             * publishDate and uploadDate are raw strings with no format enforced here. Any date
             * parsing a caller does can fail on input it does not expect, and the two fields may
             * differ from each other.
             */
            private String publishDate;
            private String ownerChannelName;
            private String uploadDate;
            /**
             * Stored as the given list of strings. A contains check uses String.equals, so it is
             * case-sensitive, and it throws NullPointerException if the list itself is null.
             */
            private List<String> availableCountries;
            private String ownerGplusProfileUrl;

            public ThumbnailBeanX getThumbnail() {
                return thumbnail;
            }

            public EmbedBean getEmbed() {
                return embed;
            }

            public TitleBean getTitle() {
                return title;
            }

            public DescriptionBean getDescription() {
                return description;
            }

            public String getLengthSeconds() {
                return lengthSeconds;
            }

            public String getOwnerProfileUrl() {
                return ownerProfileUrl;
            }

            public String getExternalChannelId() {
                return externalChannelId;
            }

            public boolean isIsUnlisted() {
                return isUnlisted;
            }

            public boolean isHasYpcMetadata() {
                return hasYpcMetadata;
            }

            public String getViewCount() {
                return viewCount;
            }

            public String getCategory() {
                return category;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getOwnerChannelName() {
                return ownerChannelName;
            }

            public String getUploadDate() {
                return uploadDate;
            }

            public List<String> getAvailableCountries() {
                return availableCountries;
            }

            public String getOwnerGplusProfileUrl() {
                return ownerGplusProfileUrl;
            }

            public void setThumbnail(ThumbnailBeanX thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setEmbed(EmbedBean embed) {
                this.embed = embed;
            }

            public void setTitle(TitleBean title) {
                this.title = title;
            }

            public void setDescription(DescriptionBean description) {
                this.description = description;
            }

            public void setLengthSeconds(String lengthSeconds) {
                this.lengthSeconds = lengthSeconds;
            }

            public void setOwnerProfileUrl(String ownerProfileUrl) {
                this.ownerProfileUrl = ownerProfileUrl;
            }

            public void setExternalChannelId(String externalChannelId) {
                this.externalChannelId = externalChannelId;
            }

            public void setIsUnlisted(boolean isUnlisted) {
                this.isUnlisted = isUnlisted;
            }

            public void setHasYpcMetadata(boolean hasYpcMetadata) {
                this.hasYpcMetadata = hasYpcMetadata;
            }

            public void setViewCount(String viewCount) {
                this.viewCount = viewCount;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setPublishDate(String publishDate) {
                this.publishDate = publishDate;
            }

            public void setOwnerChannelName(String ownerChannelName) {
                this.ownerChannelName = ownerChannelName;
            }

            public void setUploadDate(String uploadDate) {
                this.uploadDate = uploadDate;
            }

            public void setAvailableCountries(List<String> availableCountries) {
                this.availableCountries = availableCountries;
            }

            public void setOwnerGplusProfileUrl(String ownerGplusProfileUrl) {
                this.ownerGplusProfileUrl = ownerGplusProfileUrl;
            }

            /**
             * Wraps the list of sized images for this metadata section. It is a separate type from
             * VideoDetails.ThumbnailBean, though the shape is the same.
             */
            public static class ThumbnailBeanX {

                private List<ThumbnailsBeanX> thumbnails;

                public List<ThumbnailsBeanX> getThumbnails() {
                    return thumbnails;
                }

                public void setThumbnails(List<ThumbnailsBeanX> thumbnails) {
                    this.thumbnails = thumbnails;
                }

                public static class ThumbnailsBeanX {

                    /**
                     * width and height are ints that default to 0. When picking the largest image
                     * by area, 1280 × 720 = 921600 beats 480 × 360 = 172800. An entry missing its
                     * sizes scores 0 and loses every comparison.
                     */
                    private String url;
                    private int width;
                    private int height;

                    public String getUrl() {
                        return url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public int getHeight() {
                        return height;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }
                }
            }

            /**
             * Embed sizes stored as ints, beside three URL strings. For an aspect ratio, (double)
             * 1280 / 720 gives about 1.78, whereas integer division 1280 / 720 gives 1. With
             * height still 0, integer division throws ArithmeticException and double division
             * yields Infinity.
             */
            public static class EmbedBean {

                private String iframeUrl;
                private String flashUrl;
                private int width;
                private int height;
                private String flashSecureUrl;

                public String getIframeUrl() {
                    return iframeUrl;
                }

                public String getFlashUrl() {
                    return flashUrl;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }

                public String getFlashSecureUrl() {
                    return flashSecureUrl;
                }

                public void setIframeUrl(String iframeUrl) {
                    this.iframeUrl = iframeUrl;
                }

                public void setFlashUrl(String flashUrl) {
                    this.flashUrl = flashUrl;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setFlashSecureUrl(String flashSecureUrl) {
                    this.flashSecureUrl = flashSecureUrl;
                }
            }

            /**
             * TitleBean and DescriptionBean each hold one simpleText string. They are distinct
             * types, so neither can stand in for the other.
             */
            public static class TitleBean {

                private String simpleText;

                public String getSimpleText() {
                    return simpleText;
                }

                public void setSimpleText(String simpleText) {
                    this.simpleText = simpleText;
                }
            }

            public static class DescriptionBean {

                private String simpleText;

                public String getSimpleText() {
                    return simpleText;
                }

                public void setSimpleText(String simpleText) {
                    this.simpleText = simpleText;
                }
            }
        }
    }

    /**
     * The status is a free-form string. A null-tolerant check puts the expected constant first, as
     * EXPECTED.equals(getStatus()), which returns false rather than throwing when status was never
     * set.
     */
    public static class PlayabilityStatus {

        private String status;
        /**
         * A primitive that defaults to false, so an absent value reads as not playable in embed.
         */
        private boolean playableInEmbed;
        private String contextParams;

        public String getStatus() {
            return status;
        }

        public boolean isPlayableInEmbed() {
            return playableInEmbed;
        }

        public String getContextParams() {
            return contextParams;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPlayableInEmbed(boolean playableInEmbed) {
            this.playableInEmbed = playableInEmbed;
        }

        public void setContextParams(String contextParams) {
            this.contextParams = contextParams;
        }
    }

    /**
     * Holds seven URL objects, each its own class. Five carry only baseUrl; AtrUrlBean and
     * SetAwesomeUrlBean also carry elapsedMediaTimeSeconds. None share a supertype, so a loop over
     * all seven needs a getter call per field.
     */
    public static class PlaybackTracking {

        private VideostatsPlaybackUrlBean videostatsPlaybackUrl;
        private VideostatsDelayplayUrlBean videostatsDelayplayUrl;
        private VideostatsWatchtimeUrlBean videostatsWatchtimeUrl;
        private PtrackingUrlBean ptrackingUrl;
        private QoeUrlBean qoeUrl;
        private AtrUrlBean atrUrl;
        private SetAwesomeUrlBean setAwesomeUrl;

        public VideostatsPlaybackUrlBean getVideostatsPlaybackUrl() {
            return videostatsPlaybackUrl;
        }

        public VideostatsDelayplayUrlBean getVideostatsDelayplayUrl() {
            return videostatsDelayplayUrl;
        }

        public VideostatsWatchtimeUrlBean getVideostatsWatchtimeUrl() {
            return videostatsWatchtimeUrl;
        }

        public PtrackingUrlBean getPtrackingUrl() {
            return ptrackingUrl;
        }

        public QoeUrlBean getQoeUrl() {
            return qoeUrl;
        }

        public AtrUrlBean getAtrUrl() {
            return atrUrl;
        }

        public SetAwesomeUrlBean getSetAwesomeUrl() {
            return setAwesomeUrl;
        }

        public void setVideostatsPlaybackUrl(VideostatsPlaybackUrlBean videostatsPlaybackUrl) {
            this.videostatsPlaybackUrl = videostatsPlaybackUrl;
        }

        public void setVideostatsDelayplayUrl(VideostatsDelayplayUrlBean videostatsDelayplayUrl) {
            this.videostatsDelayplayUrl = videostatsDelayplayUrl;
        }

        public void setVideostatsWatchtimeUrl(VideostatsWatchtimeUrlBean videostatsWatchtimeUrl) {
            this.videostatsWatchtimeUrl = videostatsWatchtimeUrl;
        }

        public void setPtrackingUrl(PtrackingUrlBean ptrackingUrl) {
            this.ptrackingUrl = ptrackingUrl;
        }

        public void setQoeUrl(QoeUrlBean qoeUrl) {
            this.qoeUrl = qoeUrl;
        }

        public void setAtrUrl(AtrUrlBean atrUrl) {
            this.atrUrl = atrUrl;
        }

        public void setSetAwesomeUrl(SetAwesomeUrlBean setAwesomeUrl) {
            this.setAwesomeUrl = setAwesomeUrl;
        }

        public static class VideostatsPlaybackUrlBean {

            /**
             * A raw URL string kept exactly as set. The same single-field shape repeats in the
             * next four classes.
             */
            private String baseUrl;

            public String getBaseUrl() {
                return baseUrl;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }
        }

        public static class VideostatsDelayplayUrlBean {

            private String baseUrl;

            public String getBaseUrl() {
                return baseUrl;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }
        }

        public static class VideostatsWatchtimeUrlBean {

            private String baseUrl;

            public String getBaseUrl() {
                return baseUrl;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }
        }

        public static class PtrackingUrlBean {

            private String baseUrl;

            public String getBaseUrl() {
                return baseUrl;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }
        }

        public static class QoeUrlBean {

            private String baseUrl;

            public String getBaseUrl() {
                return baseUrl;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }
        }

        public static class AtrUrlBean {

            private String baseUrl;
            /**
             * An int that defaults to 0, so a missing value reads as zero seconds. For a
             * minutes-and-seconds display, 95 gives 95 / 60 = 1 and 95 % 60 = 35.
             */
            private int elapsedMediaTimeSeconds;

            public String getBaseUrl() {
                return baseUrl;
            }

            public int getElapsedMediaTimeSeconds() {
                return elapsedMediaTimeSeconds;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }

            public void setElapsedMediaTimeSeconds(int elapsedMediaTimeSeconds) {
                this.elapsedMediaTimeSeconds = elapsedMediaTimeSeconds;
            }
        }

        /**
         * Identical in fields to AtrUrlBean but a separate type, so a value of one cannot be
         * passed where the other is expected.
         */
        public static class SetAwesomeUrlBean {

            private String baseUrl;
            private int elapsedMediaTimeSeconds;

            public String getBaseUrl() {
                return baseUrl;
            }

            public int getElapsedMediaTimeSeconds() {
                return elapsedMediaTimeSeconds;
            }

            public void setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
            }

            public void setElapsedMediaTimeSeconds(int elapsedMediaTimeSeconds) {
                this.elapsedMediaTimeSeconds = elapsedMediaTimeSeconds;
            }
        }
    }

    /**
     * Groups three config objects. Each may be null independently, and none reads from the others.
     */
    public static class PlayerConfig {

        private AudioConfigBean audioConfig;
        private MediaCommonConfigBean mediaCommonConfig;
        private StreamSelectionConfigBean streamSelectionConfig;

        public AudioConfigBean getAudioConfig() {
            return audioConfig;
        }

        public MediaCommonConfigBean getMediaCommonConfig() {
            return mediaCommonConfig;
        }

        public StreamSelectionConfigBean getStreamSelectionConfig() {
            return streamSelectionConfig;
        }

        public void setAudioConfig(AudioConfigBean audioConfig) {
            this.audioConfig = audioConfig;
        }

        public void setMediaCommonConfig(MediaCommonConfigBean mediaCommonConfig) {
            this.mediaCommonConfig = mediaCommonConfig;
        }

        public void setStreamSelectionConfig(StreamSelectionConfigBean streamSelectionConfig) {
            this.streamSelectionConfig = streamSelectionConfig;
        }

        public static class AudioConfigBean {

            /**
             * Doubles that default to 0.0, so a missing loudness reads the same as a measured 0.0.
             * Negative values are stored unchanged.
             */
            private double loudnessDb;
            private double perceptualLoudnessDb;
            /**
             * A primitive flag that defaults to false; nothing in this class consults it when the
             * two loudness values are read.
             */
            private boolean enablePerFormatLoudness;

            public double getLoudnessDb() {
                return loudnessDb;
            }

            public double getPerceptualLoudnessDb() {
                return perceptualLoudnessDb;
            }

            public boolean isEnablePerFormatLoudness() {
                return enablePerFormatLoudness;
            }

            public void setLoudnessDb(double loudnessDb) {
                this.loudnessDb = loudnessDb;
            }

            public void setPerceptualLoudnessDb(double perceptualLoudnessDb) {
                this.perceptualLoudnessDb = perceptualLoudnessDb;
            }

            public void setEnablePerFormatLoudness(boolean enablePerFormatLoudness) {
                this.enablePerFormatLoudness = enablePerFormatLoudness;
            }

        }

        public static class MediaCommonConfigBean {

            private DynamicReadaheadConfigBean dynamicReadaheadConfig;

            public DynamicReadaheadConfigBean getDynamicReadaheadConfig() {
                return dynamicReadaheadConfig;
            }

            public void setDynamicReadaheadConfig(DynamicReadaheadConfigBean dynamicReadaheadConfig) {
                this.dynamicReadaheadConfig = dynamicReadaheadConfig;
            }

            /**
             * Three millisecond ints with no check that min ≤ max or that any value is positive.
             * For a seconds display, 3000 ms / 1000 gives 3. An int holds at most 2147483647 ms,
             * which is about 24.8 days.
             */
            public static class DynamicReadaheadConfigBean {

                private int maxReadAheadMediaTimeMs;
                private int minReadAheadMediaTimeMs;
                private int readAheadGrowthRateMs;

                public int getMaxReadAheadMediaTimeMs() {
                    return maxReadAheadMediaTimeMs;
                }

                public int getMinReadAheadMediaTimeMs() {
                    return minReadAheadMediaTimeMs;
                }

                public int getReadAheadGrowthRateMs() {
                    return readAheadGrowthRateMs;
                }

                public void setMaxReadAheadMediaTimeMs(int maxReadAheadMediaTimeMs) {
                    this.maxReadAheadMediaTimeMs = maxReadAheadMediaTimeMs;
                }

                public void setMinReadAheadMediaTimeMs(int minReadAheadMediaTimeMs) {
                    this.minReadAheadMediaTimeMs = minReadAheadMediaTimeMs;
                }

                public void setReadAheadGrowthRateMs(int readAheadGrowthRateMs) {
                    this.readAheadGrowthRateMs = readAheadGrowthRateMs;
                }
            }
        }

        public static class StreamSelectionConfigBean {

            /**
             * A string here, while each format's bitrate is an int. Comparing them means parsing
             * first, e.g. Long.parseLong(maxBitrate) >= format.getBitrate(), and a null or
             * non-numeric value throws NumberFormatException.
             */
            private String maxBitrate;

            public String getMaxBitrate() {
                return maxBitrate;
            }

            public void setMaxBitrate(String maxBitrate) {
                this.maxBitrate = maxBitrate;
            }
        }
    }

    public static class StreamingData {

        /**
         * A relative count of seconds held as a string, with no fetch time stored anywhere in the
         * tree. An absolute expiry must therefore be computed against a time the caller recorded.
         * For example, "21540" is 21540 s, which is 5 h 59 min, since 5 × 3600 = 18000 and the
         * remaining 3540 s is 59 min.
         */
        private String expiresInSeconds;
        /**
         * The two lists hold different element types. Code that wants every format must read both
         * lists and handle FormatsInfo and AdaptiveFormats separately.
         */
        private List<FormatsInfo> formats;
        private List<AdaptiveFormats> adaptiveFormats;

        public String getExpiresInSeconds() {
            return expiresInSeconds;
        }

        public List<FormatsInfo> getFormats() {
            return formats;
        }

        public List<AdaptiveFormats> getAdaptiveFormats() {
            return adaptiveFormats;
        }

        public void setExpiresInSeconds(String expiresInSeconds) {
            this.expiresInSeconds = expiresInSeconds;
        }

        public void setFormats(List<FormatsInfo> formats) {
            this.formats = formats;
        }

        public void setAdaptiveFormats(List<AdaptiveFormats> adaptiveFormats) {
            this.adaptiveFormats = adaptiveFormats;
        }

        /**
         * Shares sixteen fields, with the same names and types, with AdaptiveFormats, but neither
         * class extends the other. This one lacks fps, initRange, indexRange, highReplication and
         * colorInfo.
         */
        public static class FormatsInfo {

            /**
             * An int that defaults to 0. Lookups by itag should not treat 0 as a real match
             * without knowing the field was set.
             */
            private int itag;
            private String url;
            private String mimeType;
            /**
             * bitrate and averageBitrate are ints that default to 0. An unset value therefore
             * reads as a zero rate, not as missing.
             */
            private int bitrate;
            private int width;
            private int height;
            private String lastModified;
            /**
             * A string, which holds values an int cannot. "3456789012" exceeds 2147483647, so it
             * must be parsed with Long.parseLong, not Integer.parseInt.
             */
            private String contentLength;
            private String quality;
            private String qualityLabel;
            private String projectionType;
            private int averageBitrate;
            private String audioQuality;
            /**
             * Milliseconds as a string. Parsing "213000" and dividing by 1000 gives 213 seconds;
             * integer division drops any remainder below one second.
             */
            private String approxDurationMs;
            /**
             * A numeric string such as "44100", parsed by the caller. audioChannels, just below,
             * is an int that reads 0 when unset.
             */
            private String audioSampleRate;
            private int audioChannels;

            public int getItag() {
                return itag;
            }

            public String getUrl() {
                return url;
            }

            public String getMimeType() {
                return mimeType;
            }

            public int getBitrate() {
                return bitrate;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getLastModified() {
                return lastModified;
            }

            public String getContentLength() {
                return contentLength;
            }

            public String getQuality() {
                return quality;
            }

            public String getQualityLabel() {
                return qualityLabel;
            }

            public String getProjectionType() {
                return projectionType;
            }

            public int getAverageBitrate() {
                return averageBitrate;
            }

            public String getAudioQuality() {
                return audioQuality;
            }

            public String getApproxDurationMs() {
                return approxDurationMs;
            }

            public String getAudioSampleRate() {
                return audioSampleRate;
            }

            public int getAudioChannels() {
                return audioChannels;
            }

            public void setItag(int itag) {
                this.itag = itag;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setMimeType(String mimeType) {
                this.mimeType = mimeType;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setLastModified(String lastModified) {
                this.lastModified = lastModified;
            }

            public void setContentLength(String contentLength) {
                this.contentLength = contentLength;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }

            public void setQualityLabel(String qualityLabel) {
                this.qualityLabel = qualityLabel;
            }

            public void setProjectionType(String projectionType) {
                this.projectionType = projectionType;
            }

            public void setAverageBitrate(int averageBitrate) {
                this.averageBitrate = averageBitrate;
            }

            public void setAudioQuality(String audioQuality) {
                this.audioQuality = audioQuality;
            }

            public void setApproxDurationMs(String approxDurationMs) {
                this.approxDurationMs = approxDurationMs;
            }

            public void setAudioSampleRate(String audioSampleRate) {
                this.audioSampleRate = audioSampleRate;
            }

            public void setAudioChannels(int audioChannels) {
                this.audioChannels = audioChannels;
            }
        }

        /**
         * Holds every FormatsInfo field plus five more. It is still an unrelated class, so a
         * FormatsInfo-typed variable cannot hold one, and shared logic must be written twice or
         * adapted.
         */
        public static class AdaptiveFormats {

            private int itag;
            private String url;
            private String mimeType;
            private int bitrate;
            private int width;
            private int height;
            private String lastModified;
            private String contentLength;
            private String quality;
            /**
             * An int that defaults to 0 when the source gave no frame rate, so 0 cannot be told
             * apart from an absent value.
             */
            private int fps;
            private String qualityLabel;
            private String projectionType;
            private int averageBitrate;
            private String audioQuality;
            private String approxDurationMs;
            private String audioSampleRate;
            private int audioChannels;
            /**
             * initRange and indexRange are separate nested types with identical start and end
             * string fields, and they cannot be swapped.
             */
            private InitRangeBean initRange;
            private IndexRangeBean indexRange;
            private boolean highReplication;
            private ColorInfoBean colorInfo;

            public int getItag() {
                return itag;
            }

            public String getUrl() {
                return url;
            }

            public String getMimeType() {
                return mimeType;
            }

            public int getBitrate() {
                return bitrate;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getLastModified() {
                return lastModified;
            }

            public String getContentLength() {
                return contentLength;
            }

            public String getQuality() {
                return quality;
            }

            public int getFps() {
                return fps;
            }

            public String getQualityLabel() {
                return qualityLabel;
            }

            public String getProjectionType() {
                return projectionType;
            }

            public int getAverageBitrate() {
                return averageBitrate;
            }

            public String getAudioQuality() {
                return audioQuality;
            }

            public String getApproxDurationMs() {
                return approxDurationMs;
            }

            public String getAudioSampleRate() {
                return audioSampleRate;
            }

            public int getAudioChannels() {
                return audioChannels;
            }

            public InitRangeBean getInitRange() {
                return initRange;
            }

            public IndexRangeBean getIndexRange() {
                return indexRange;
            }

            public boolean isHighReplication() {
                return highReplication;
            }

            public ColorInfoBean getColorInfo() {
                return colorInfo;
            }

            public void setItag(int itag) {
                this.itag = itag;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setMimeType(String mimeType) {
                this.mimeType = mimeType;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setLastModified(String lastModified) {
                this.lastModified = lastModified;
            }

            public void setContentLength(String contentLength) {
                this.contentLength = contentLength;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }

            public void setFps(int fps) {
                this.fps = fps;
            }

            public void setQualityLabel(String qualityLabel) {
                this.qualityLabel = qualityLabel;
            }

            public void setProjectionType(String projectionType) {
                this.projectionType = projectionType;
            }

            public void setAverageBitrate(int averageBitrate) {
                this.averageBitrate = averageBitrate;
            }

            public void setAudioQuality(String audioQuality) {
                this.audioQuality = audioQuality;
            }

            public void setApproxDurationMs(String approxDurationMs) {
                this.approxDurationMs = approxDurationMs;
            }

            public void setAudioSampleRate(String audioSampleRate) {
                this.audioSampleRate = audioSampleRate;
            }

            public void setAudioChannels(int audioChannels) {
                this.audioChannels = audioChannels;
            }

            public void setInitRange(InitRangeBean initRange) {
                this.initRange = initRange;
            }

            public void setIndexRange(IndexRangeBean indexRange) {
                this.indexRange = indexRange;
            }

            public void setHighReplication(boolean highReplication) {
                this.highReplication = highReplication;
            }

            public void setColorInfo(ColorInfoBean colorInfo) {
                this.colorInfo = colorInfo;
            }

            /**
             * start and end are strings that callers parse. "0" and "740" give 0L and 740L. The
             * bean never checks that start ≤ end or that either value is numeric.
             */
            public static class InitRangeBean {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public String getEnd() {
                    return end;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            public static class IndexRangeBean {

                private String start;
                private String end;

                public String getStart() {
                    return start;
                }

                public String getEnd() {
                    return end;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public void setEnd(String end) {
                    this.end = end;
                }
            }

            /**
             * Three raw strings with no mapping to enums or constants. An unset field is null.
             */
            public static class ColorInfoBean {

                private String primaries;
                private String transferCharacteristics;
                private String matrixCoefficients;

                public String getPrimaries() {
                    return primaries;
                }

                public String getTransferCharacteristics() {
                    return transferCharacteristics;
                }

                public String getMatrixCoefficients() {
                    return matrixCoefficients;
                }

                public void setPrimaries(String primaries) {
                    this.primaries = primaries;
                }

                public void setTransferCharacteristics(String transferCharacteristics) {
                    this.transferCharacteristics = transferCharacteristics;
                }

                public void setMatrixCoefficients(String matrixCoefficients) {
                    this.matrixCoefficients = matrixCoefficients;
                }
            }
        }
    }

    public static class Storyboards {

        private PlayerStoryboardSpecRendererBean playerStoryboardSpecRenderer;

        public PlayerStoryboardSpecRendererBean getPlayerStoryboardSpecRenderer() {
            return playerStoryboardSpecRenderer;
        }

        public void setPlayerStoryboardSpecRenderer(PlayerStoryboardSpecRendererBean playerStoryboardSpecRenderer) {
            this.playerStoryboardSpecRenderer = playerStoryboardSpecRenderer;
        }

        /**
         * Holds one spec string exactly as set. Any splitting or interpretation happens outside
         * this tree.
         */
        public static class PlayerStoryboardSpecRendererBean {

            private String spec;

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }
        }
    }

    /**
     * A flat description of the video with several primitives. Every boolean defaults to false and
     * averageRating to 0.0, so an unset field looks like a real false or zero.
     */
    public static class VideoDetails {

        private String videoId;
        private String title;
        /**
         * Another numeric string. It is separate from the microformat's lengthSeconds, and the two
         * are never reconciled here. Parse it as in the microformat example.
         */
        private String lengthSeconds;
        private String channelId;
        /**
         * isOwnerViewing, isCrawlable, isPrivate, isUnpluggedCorpus and isLiveContent all use the
         * isIsX and setIsX accessor pattern. Under JavaBeans naming, each maps to a property named
         * exactly like its field.
         */
        private boolean isOwnerViewing;
        private String shortDescription;
        private boolean isCrawlable;
        private ThumbnailBean thumbnail;
        /**
         * A double that defaults to 0.0, the same value as a real zero rating. allowRatings is
         * stored separately and never consulted when this is read.
         */
        private double averageRating;
        private boolean allowRatings;
        private String viewCount;
        private String author;
        private boolean isPrivate;
        private boolean isUnpluggedCorpus;
        private boolean isLiveContent;
        /**
         * Stored by reference and returned as is. Null means never set, which is distinct from an
         * empty list, and entries keep the order the setter received.
         */
        private List<String> keywords;

        public String getVideoId() {
            return videoId;
        }

        public String getTitle() {
            return title;
        }

        public String getLengthSeconds() {
            return lengthSeconds;
        }

        public String getChannelId() {
            return channelId;
        }

        public boolean isIsOwnerViewing() {
            return isOwnerViewing;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public boolean isIsCrawlable() {
            return isCrawlable;
        }

        public ThumbnailBean getThumbnail() {
            return thumbnail;
        }

        public double getAverageRating() {
            return averageRating;
        }

        public boolean isAllowRatings() {
            return allowRatings;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getAuthor() {
            return author;
        }

        public boolean isIsPrivate() {
            return isPrivate;
        }

        public boolean isIsUnpluggedCorpus() {
            return isUnpluggedCorpus;
        }

        public boolean isIsLiveContent() {
            return isLiveContent;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLengthSeconds(String lengthSeconds) {
            this.lengthSeconds = lengthSeconds;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setIsOwnerViewing(boolean isOwnerViewing) {
            this.isOwnerViewing = isOwnerViewing;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public void setIsCrawlable(boolean isCrawlable) {
            this.isCrawlable = isCrawlable;
        }

        public void setThumbnail(ThumbnailBean thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setAverageRating(double averageRating) {
            this.averageRating = averageRating;
        }

        public void setAllowRatings(boolean allowRatings) {
            this.allowRatings = allowRatings;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setIsPrivate(boolean isPrivate) {
            this.isPrivate = isPrivate;
        }

        public void setIsUnpluggedCorpus(boolean isUnpluggedCorpus) {
            this.isUnpluggedCorpus = isUnpluggedCorpus;
        }

        public void setIsLiveContent(boolean isLiveContent) {
            this.isLiveContent = isLiveContent;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        /**
         * Same shape as Microformat's ThumbnailBeanX, but a separate type, so a helper written for
         * one list of thumbnails cannot take the other.
         */
        public static class ThumbnailBean {
            private List<ThumbnailsBean> thumbnails;

            public List<ThumbnailsBean> getThumbnails() {
                return thumbnails;
            }

            public void setThumbnails(List<ThumbnailsBean> thumbnails) {
                this.thumbnails = thumbnails;
            }

            public static class ThumbnailsBean {

                /**
                 * The same size rules as ThumbnailsBeanX: width and height default to 0, and area
                 * comparison or integer division behaves as traced there.
                 */
                private String url;
                private int width;
                private int height;

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }
    }
}
