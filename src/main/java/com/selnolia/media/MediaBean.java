/*
 * Holds a parsed media description as a three-level tree: a MediaBean wraps one Media, which
 * carries a reference string and a list of TrackBean entries, one per element of a JSON "track"
 * array. When Gson parses into these classes it reads and writes the fields directly by
 * reflection, so each field name, or its @SerializedName value, is the exact JSON key that fills
 * it; the getters and setters play no part in that mapping. Every track attribute is kept as the
 * raw string from the input, so numbers, flags and dates must be parsed by whoever reads them, and
 * any key absent from the input leaves its field null. The toString methods nest, so printing the
 * outer bean dumps the whole tree.
 */
package com.selnolia.media;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the tree; under Gson's default field naming its one field is filled from a top-level
 * "media" key and stays null when that key is missing, so getMedia() must be checked before
 * descending. This class and both nested classes implement Serializable without declaring a
 * serialVersionUID, so Java serialization derives the id from the class shape; adding, removing or
 * renaming a field makes copies serialized before the change unreadable.
 */
public class MediaBean implements Serializable {
    private Media media;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Builds its text by string concatenation, which calls Media.toString, giving for example
     * MediaBean{media : Media{ref : 'x'     track : [...]}}; a null media prints as the bare word
     * null instead of throwing.
     */
    @Override
    public String toString() {
        return "MediaBean{" +
                "media : " + media +
                '}';
    }

    public static class Media implements Serializable{
        @SerializedName("@ref")
        private String ref;
        /**
         * Filled from the "track" array with one TrackBean per element, in array order; null when
         * the input has no "track" key, and an empty list when the array is empty.
         */
        private List<TrackBean> track;

        public String getRef() {
            return ref;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this Media and what its toString prints.
         */
        public List<TrackBean> getTrack() {
            return track;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        /**
         * Stores the caller's list by reference; later changes made through the caller's own
         * handle to that list show up here as well.
         */
        public void setTrack(List<TrackBean> track) {
            this.track = track;
        }

        /**
         * Separates the two fields with five spaces and relies on the list's own toString, which
         * for a standard List wraps the entries in brackets and joins each TrackBean's multi-line
         * dump with ", "; a null ref prints as 'null' inside the quotes and a null list as null.
         */
        @Override
        public String toString() {
            return "Media{" +
                    "ref : '" + ref + '\'' +
                    "     track : " + track +
                    '}';
        }

        /**
         * One track's attributes, every one a String. Under Gson's default naming each field must
         * match its JSON key character for character, including case and underscores, and unknown
         * keys are skipped without error, so a misspelled or renamed field is simply never filled
         * rather than failing the parse.
         */
        public static class TrackBean implements Serializable{

            @SerializedName("@type")
            private String type;
            /**
             * Counts are numeric text; comparing them as strings gives the wrong order, for
             * example "10".compareTo("9") is negative, so parse them before any comparison or
             * arithmetic.
             */
            private String UniqueID;
            private String VideoCount;
            private String AudioCount;
            private String FileExtension;
            private String Format;
            /**
             * FileSize, Duration and the bit-rate fields hold the source text unchanged, with no
             * unit handling here; Integer.parseInt rejects text such as "12.5" with
             * NumberFormatException, so code that parses these must handle a fractional part or a
             * failure.
             */
            private String FileSize;
            private String Duration;
            /**
             * OverallBitRate and BitRate are separate keys; neither is computed from the other, or
             * from FileSize and Duration, anywhere in this class.
             */
            private String OverallBitRate;
            private String FrameRate;
            private String FrameCount;
            private String StreamSize;
            private String IsStreamable;
            /**
             * Date fields are stored verbatim with no parsing or time-zone handling;
             * File_Modified_Date and File_Modified_Date_Local are two independent keys and setting
             * one never changes the other.
             */
            private String Encoded_Date;
            private String File_Modified_Date;
            private String File_Modified_Date_Local;
            /**
             * StreamOrder and id are text too, so sorting tracks by them as strings puts "10"
             * before "2"; convert to a number first when order matters.
             */
            private String StreamOrder;
            /**
             * The JSON key is "ID" while the field and accessors use lowercase id; the annotation
             * keeps the key unchanged, so renaming the field does not break parsing.
             */
            @SerializedName("ID")
            private String id;
            private String Format_Profile;
            private String Format_Level;
            private String Format_Settings_CABAC;
            private String Format_Settings_RefFrames;
            private String CodecID;
            private String BitRate;
            /**
             * Width, Height and their Sampled_ counterparts are strings, so
             * "1080".compareTo("720") is negative; convert to int before comparing sizes, and
             * expect null when a track has no such key.
             */
            private String Width;
            private String Height;
            private String Sampled_Width;
            private String Sampled_Height;
            /**
             * Both aspect ratios come straight from input and are not derived from Width and
             * Height; calling setWidth or setHeight leaves them unchanged.
             */
            private String PixelAspectRatio;
            private String DisplayAspectRatio;
            private String FrameRate_Mode;
            private String ColorSpace;
            private String ChromaSubsampling;
            private String BitDepth;
            private String ScanType;
            private String Delay;
            private String Encoded_Library_Name;
            private String Encoded_Library_Version;
            private String Encoded_Library_Settings;
            /**
             * Default, Forced and IsStreamable are flags stored as text; Boolean.parseBoolean
             * returns true only for "true" ignoring case, so any other spelling of an affirmative
             * value reads as false and null reads as false.
             */
            private String Default;
            private String Forced;
            private String Format_Settings_SBR;
            private String Format_AdditionalFeatures;
            private String Format_Version;
            /**
             * Channels is numeric text, and nothing here checks that it agrees with
             * ChannelPositions or ChannelLayout; each of the three is set independently.
             */
            private String Channels;
            private String ChannelPositions;
            private String ChannelLayout;
            private String SamplesPerFrame;
            private String SamplingRate;
            private String SamplingCount;
            private String Compression_Mode;
            private String Delay_Source;
            /**
             * Kept as text like StreamSize; Double.parseDouble is needed before any arithmetic and
             * throws NullPointerException when the field was never set.
             */
            private String StreamSize_Proportion;
            /**
             * Title through Format_Commercial_IfAny have accessors like the rest, but apart from
             * Encoded_Application and Encoded_Library none of them appear in toString, so their
             * values never show in a dump even when set.
             */
            private String Title;
            /**
             * These two keys are lowercase exactly as written, unlike the capitalized keys around
             * them, so the input must use that same lowercase spelling for Gson's default naming
             * to fill them.
             */
            private String transfer_characteristics;
            private String colour_primaries;
            private String HDR_Format;
            private String HDR_Format_Compatibility;
            private String MultiView_Count;
            private String Encoded_Application;
            private String Encoded_Library;
            private String Movie;
            private String Format_Commercial_IfAny;

            /**
             * Every getter returns the stored reference unchanged, null included; none parses,
             * trims or supplies a default, so an absent key reaches the caller as null.
             */
            public String getAudioCount() {
                return AudioCount;
            }

            public String getBitDepth() {
                return BitDepth;
            }

            public String getBitRate() {
                return BitRate;
            }

            public String getChannelLayout() {
                return ChannelLayout;
            }

            public String getChannelPositions() {
                return ChannelPositions;
            }

            public String getChannels() {
                return Channels;
            }

            public String getChromaSubsampling() {
                return ChromaSubsampling;
            }

            public String getCodecID() {
                return CodecID;
            }

            public String getColorSpace() {
                return ColorSpace;
            }

            public String getCompression_Mode() {
                return Compression_Mode;
            }

            public String getDefault() {
                return this.Default;
            }

            public String getDelay() {
                return Delay;
            }

            public String getDelay_Source() {
                return Delay_Source;
            }

            public String getDisplayAspectRatio() {
                return DisplayAspectRatio;
            }

            public String getDuration() {
                return Duration;
            }

            public String getEncoded_Application() {
                return Encoded_Application;
            }

            public String getEncoded_Date() {
                return Encoded_Date;
            }

            public String getEncoded_Library() {
                return this.Encoded_Library;
            }

            public String getEncoded_Library_Name() {
                return Encoded_Library_Name;
            }

            public String getEncoded_Library_Settings() {
                return Encoded_Library_Settings;
            }

            public String getEncoded_Library_Version() {
                return Encoded_Library_Version;
            }

            public String getFileExtension() {
                return FileExtension;
            }

            public String getFileSize() {
                return FileSize;
            }

            public String getFile_Modified_Date() {
                return File_Modified_Date;
            }

            public String getFile_Modified_Date_Local() {
                return File_Modified_Date_Local;
            }

            public String getForced() {
                return this.Forced;
            }

            public String getFormat() {
                return Format;
            }

            public String getFormat_AdditionalFeatures() {
                return Format_AdditionalFeatures;
            }

            public String getFormat_Commercial_IfAny() {
                return this.Format_Commercial_IfAny;
            }

            public String getFormat_Level() {
                return Format_Level;
            }

            public String getFormat_Profile() {
                return Format_Profile;
            }

            public String getFormat_Settings_CABAC() {
                return Format_Settings_CABAC;
            }

            public String getFormat_Settings_RefFrames() {
                return Format_Settings_RefFrames;
            }

            public String getFormat_Settings_SBR() {
                return Format_Settings_SBR;
            }

            public String getFormat_Version() {
                return Format_Version;
            }

            public String getFrameCount() {
                return FrameCount;
            }

            public String getFrameRate() {
                return FrameRate;
            }

            public String getFrameRate_Mode() {
                return FrameRate_Mode;
            }

            public String getHDR_Format() {
                return HDR_Format;
            }

            public String getHDR_Format_Compatibility() {
                return HDR_Format_Compatibility;
            }

            public String getHeight() {
                return Height;
            }

            /**
             * Returns the value that came from the "ID" key, not from an "id" key.
             */
            public String getId() {
                return id;
            }

            public String getIsStreamable() {
                return IsStreamable;
            }

            public String getMovie() {
                return Movie;
            }

            public String getMultiView_Count() {
                return MultiView_Count;
            }

            public String getOverallBitRate() {
                return OverallBitRate;
            }

            public String getPixelAspectRatio() {
                return PixelAspectRatio;
            }

            public String getSampled_Height() {
                return Sampled_Height;
            }

            public String getSampled_Width() {
                return Sampled_Width;
            }

            public String getSamplesPerFrame() {
                return SamplesPerFrame;
            }

            public String getSamplingCount() {
                return SamplingCount;
            }

            public String getSamplingRate() {
                return SamplingRate;
            }

            public String getScanType() {
                return ScanType;
            }

            public String getStreamOrder() {
                return StreamOrder;
            }

            public String getStreamSize() {
                return StreamSize;
            }

            public String getStreamSize_Proportion() {
                return StreamSize_Proportion;
            }

            public String getTitle() {
                return Title;
            }

            public String getTransfer_characteristics() {
                return transfer_characteristics;
            }

            public String getType() {
                return type;
            }

            public String getUniqueID() {
                return UniqueID;
            }

            public String getVideoCount() {
                return VideoCount;
            }

            public String getWidth() {
                return Width;
            }

            /**
             * Each setter assigns through this. because its parameter has the same name as the
             * field; without the prefix the parameter would be assigned to itself and the field
             * left untouched. No setter checks its argument, so null or any text is stored as
             * given.
             */
            public void setAudioCount(String AudioCount) {
                this.AudioCount = AudioCount;
            }

            public void setBitDepth(String BitDepth) {
                this.BitDepth = BitDepth;
            }

            public void setBitRate(String BitRate) {
                this.BitRate = BitRate;
            }

            public void setChannelLayout(String ChannelLayout) {
                this.ChannelLayout = ChannelLayout;
            }

            public void setChannelPositions(String ChannelPositions) {
                this.ChannelPositions = ChannelPositions;
            }

            public void setChannels(String Channels) {
                this.Channels = Channels;
            }

            public void setChromaSubsampling(String ChromaSubsampling) {
                this.ChromaSubsampling = ChromaSubsampling;
            }

            public void setCodecID(String CodecID) {
                this.CodecID = CodecID;
            }

            public void setColorSpace(String ColorSpace) {
                this.ColorSpace = ColorSpace;
            }

            public void setCompression_Mode(String Compression_Mode) {
                this.Compression_Mode = Compression_Mode;
            }

            public void setDefault(String Default) {
                this.Default = Default;
            }

            public void setDelay(String Delay) {
                this.Delay = Delay;
            }

            public void setDelay_Source(String Delay_Source) {
                this.Delay_Source = Delay_Source;
            }

            public void setDisplayAspectRatio(String DisplayAspectRatio) {
                this.DisplayAspectRatio = DisplayAspectRatio;
            }

            public void setDuration(String Duration) {
                this.Duration = Duration;
            }

            public void setEncoded_Application(String Encoded_Application) {
                this.Encoded_Application = Encoded_Application;
            }

            public void setEncoded_Date(String Encoded_Date) {
                this.Encoded_Date = Encoded_Date;
            }

            public void setEncoded_Library(String Encoded_Library) {
                this.Encoded_Library = Encoded_Library;
            }

            public void setEncoded_Library_Name(String Encoded_Library_Name) {
                this.Encoded_Library_Name = Encoded_Library_Name;
            }

            public void setEncoded_Library_Settings(String Encoded_Library_Settings) {
                this.Encoded_Library_Settings = Encoded_Library_Settings;
            }

            public void setEncoded_Library_Version(String Encoded_Library_Version) {
                this.Encoded_Library_Version = Encoded_Library_Version;
            }

            public void setFileExtension(String FileExtension) {
                this.FileExtension = FileExtension;
            }

            public void setFileSize(String FileSize) {
                this.FileSize = FileSize;
            }

            public void setFile_Modified_Date(String File_Modified_Date) {
                this.File_Modified_Date = File_Modified_Date;
            }

            public void setFile_Modified_Date_Local(String File_Modified_Date_Local) {
                this.File_Modified_Date_Local = File_Modified_Date_Local;
            }

            public void setForced(String Forced) {
                this.Forced = Forced;
            }

            public void setFormat(String Format) {
                this.Format = Format;
            }

            public void setFormat_AdditionalFeatures(String Format_AdditionalFeatures) {
                this.Format_AdditionalFeatures = Format_AdditionalFeatures;
            }

            public void setFormat_Commercial_IfAny(String Format_Commercial_IfAny) {
                this.Format_Commercial_IfAny = Format_Commercial_IfAny;
            }

            public void setFormat_Level(String Format_Level) {
                this.Format_Level = Format_Level;
            }

            public void setFormat_Profile(String Format_Profile) {
                this.Format_Profile = Format_Profile;
            }

            public void setFormat_Settings_CABAC(String Format_Settings_CABAC) {
                this.Format_Settings_CABAC = Format_Settings_CABAC;
            }

            public void setFormat_Settings_RefFrames(String Format_Settings_RefFrames) {
                this.Format_Settings_RefFrames = Format_Settings_RefFrames;
            }

            public void setFormat_Settings_SBR(String Format_Settings_SBR) {
                this.Format_Settings_SBR = Format_Settings_SBR;
            }

            public void setFormat_Version(String Format_Version) {
                this.Format_Version = Format_Version;
            }

            public void setFrameCount(String FrameCount) {
                this.FrameCount = FrameCount;
            }

            public void setFrameRate(String FrameRate) {
                this.FrameRate = FrameRate;
            }

            public void setFrameRate_Mode(String FrameRate_Mode) {
                this.FrameRate_Mode = FrameRate_Mode;
            }

            public void setHDR_Format(String HDR_Format) {
                this.HDR_Format = HDR_Format;
            }

            public void setHDR_Format_Compatibility(String HDR_Format_Compatibility) {
                this.HDR_Format_Compatibility = HDR_Format_Compatibility;
            }

            public void setHeight(String Height) {
                this.Height = Height;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsStreamable(String IsStreamable) {
                this.IsStreamable = IsStreamable;
            }

            public void setMovie(String Movie) {
                this.Movie = Movie;
            }

            public void setMultiView_Count(String MultiView_Count) {
                this.MultiView_Count = MultiView_Count;
            }

            public void setOverallBitRate(String OverallBitRate) {
                this.OverallBitRate = OverallBitRate;
            }

            public void setPixelAspectRatio(String PixelAspectRatio) {
                this.PixelAspectRatio = PixelAspectRatio;
            }

            public void setSampled_Height(String Sampled_Height) {
                this.Sampled_Height = Sampled_Height;
            }

            public void setSampled_Width(String Sampled_Width) {
                this.Sampled_Width = Sampled_Width;
            }

            public void setSamplesPerFrame(String SamplesPerFrame) {
                this.SamplesPerFrame = SamplesPerFrame;
            }

            public void setSamplingCount(String SamplingCount) {
                this.SamplingCount = SamplingCount;
            }

            public void setSamplingRate(String SamplingRate) {
                this.SamplingRate = SamplingRate;
            }

            public void setScanType(String ScanType) {
                this.ScanType = ScanType;
            }

            public void setStreamOrder(String StreamOrder) {
                this.StreamOrder = StreamOrder;
            }

            public void setStreamSize(String StreamSize) {
                this.StreamSize = StreamSize;
            }

            public void setStreamSize_Proportion(String StreamSize_Proportion) {
                this.StreamSize_Proportion = StreamSize_Proportion;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setTransfer_characteristics(String transfer_characteristics) {
                this.transfer_characteristics = transfer_characteristics;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUniqueID(String UniqueID) {
                this.UniqueID = UniqueID;
            }

            public void setVideoCount(String VideoCount) {
                this.VideoCount = VideoCount;
            }

            public void setWidth(String Width) {
                this.Width = Width;
            }

            /**
             * Accessor pair for colour_primaries, placed after the other setters; it behaves like
             * the rest, and the field it reads is one of those toString leaves out.
             */
            public String getColour_primaries() {
                return this.colour_primaries;
            }

            public void setColour_primaries(String colour_primaries) {
                this.colour_primaries = colour_primaries;
            }

            /**
             * Prints 55 of the 63 fields, one per line, each after a newline and six spaces and
             * wrapped in single quotes, so an unset field shows as 'null' and an empty one as '';
             * a track with only type set to a begins TrackBean{type : 'a' followed by a line
             * reading UniqueID : 'null'. The order differs from declaration order (Format_Version
             * follows Format, the Encoded_Application pair follows the file dates), and a new
             * field appears in the dump only if it is added to this chain.
             */
            @Override
            public String toString() {
                return "TrackBean{" +
                        "type : '" + type + '\'' +
                        "\n      UniqueID : '" + UniqueID + '\'' +
                        "\n      VideoCount : '" + VideoCount + '\'' +
                        "\n      AudioCount : '" + AudioCount + '\'' +
                        "\n      FileExtension : '" + FileExtension + '\'' +
                        "\n      Format : '" + Format + '\'' +
                        "\n      Format_Version : '" + Format_Version + '\'' +
                        "\n      FileSize : '" + FileSize + '\'' +
                        "\n      Duration : '" + Duration + '\'' +
                        "\n      OverallBitRate : '" + OverallBitRate + '\'' +
                        "\n      FrameRate : '" + FrameRate + '\'' +
                        "\n      FrameCount : '" + FrameCount + '\'' +
                        "\n      StreamSize : '" + StreamSize + '\'' +
                        "\n      IsStreamable : '" + IsStreamable + '\'' +
                        "\n      Encoded_Date : '" + Encoded_Date + '\'' +
                        "\n      File_Modified_Date : '" + File_Modified_Date + '\'' +
                        "\n      File_Modified_Date_Local : '" + File_Modified_Date_Local + '\'' +
                        "\n      Encoded_Application : '" + Encoded_Application + '\'' +
                        "\n      Encoded_Library : '" + Encoded_Library + '\'' +
                        "\n      StreamOrder : '" + StreamOrder + '\'' +
                        "\n      id : '" + id + '\'' +
                        "\n      Format_Profile : '" + Format_Profile + '\'' +
                        "\n      Format_Level : '" + Format_Level + '\'' +
                        "\n      Format_Settings_CABAC : '" + Format_Settings_CABAC + '\'' +
                        "\n      Format_Settings_RefFrames : '" + Format_Settings_RefFrames + '\'' +
                        "\n      CodecID : '" + CodecID + '\'' +
                        "\n      BitRate : '" + BitRate + '\'' +
                        "\n      Width : '" + Width + '\'' +
                        "\n      Height : '" + Height + '\'' +
                        "\n      Sampled_Width : '" + Sampled_Width + '\'' +
                        "\n      Sampled_Height : '" + Sampled_Height + '\'' +
                        "\n      PixelAspectRatio : '" + PixelAspectRatio + '\'' +
                        "\n      DisplayAspectRatio : '" + DisplayAspectRatio + '\'' +
                        "\n      FrameRate_Mode : '" + FrameRate_Mode + '\'' +
                        "\n      ColorSpace : '" + ColorSpace + '\'' +
                        "\n      ChromaSubsampling : '" + ChromaSubsampling + '\'' +
                        "\n      BitDepth : '" + BitDepth + '\'' +
                        "\n      ScanType : '" + ScanType + '\'' +
                        "\n      Delay : '" + Delay + '\'' +
                        "\n      Encoded_Library_Name : '" + Encoded_Library_Name + '\'' +
                        "\n      Encoded_Library_Version : '" + Encoded_Library_Version + '\'' +
                        "\n      Encoded_Library_Settings : '" + Encoded_Library_Settings + '\'' +
                        "\n      Default : '" + Default + '\'' +
                        "\n      Forced : '" + Forced + '\'' +
                        "\n      Format_Settings_SBR : '" + Format_Settings_SBR + '\'' +
                        "\n      Format_AdditionalFeatures : '" + Format_AdditionalFeatures + '\'' +
                        "\n      Channels : '" + Channels + '\'' +
                        "\n      ChannelPositions : '" + ChannelPositions + '\'' +
                        "\n      ChannelLayout : '" + ChannelLayout + '\'' +
                        "\n      SamplesPerFrame : '" + SamplesPerFrame + '\'' +
                        "\n      SamplingRate : '" + SamplingRate + '\'' +
                        "\n      SamplingCount : '" + SamplingCount + '\'' +
                        "\n      Compression_Mode : '" + Compression_Mode + '\'' +
                        "\n      Delay_Source : '" + Delay_Source + '\'' +
                        "\n      StreamSize_Proportion : '" + StreamSize_Proportion + '\'' +
                        "\n}";
            }
        }
    }
}
