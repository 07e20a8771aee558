/*
 * Shared constants for the file browser: extra-value keys, bit-flag masks for filters, targets and
 * device kinds, click modes, identify result codes, help modes, and defaults for padding, scale,
 * background and shade.
 */
package selnolia.browse;

import android.graphics.Color;

public class BrowseConstant
{
    /**
     * 扩展参数
     */
    public static final String EXTRA_FILTER = "filter";
    /**
     * Key strings for named extra values. The FILTER_, CLICK_MODEL_, VERSION_, FLAG_, TARGET_ and
     * default constants below are values of the kinds these keys name.
     */
    public static final String EXTRA_SHOWFILE = "show_file";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_UPNP_ENABLE = "upnp_enable";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CLICK_MODEL = "click";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_IDENTIFIER = "identifier";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_PACKAGE_NAME = "pkg";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HELP = "help";
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_HORIZONTAL_PADDING = "hopd";
    public static final String EXTRA_VERTICAL_PADDING= "vtpd";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_SHADE = "shade";
    public static final String EXTRA_CUSTOM_EXTRAS = "customExtras";
    public static final String EXTRA_BGD = "bgd";
    public static final String EXTRA_SCALE = "scale";

    /**
     * 限定文件浏览，初始化默认值
     */
    public static final int FILTER_NONE = 0;

    /**
     * 进入弹出式
     */
    public static final int VERSION_THREATER_ONLY = 1;
    /**
     * 正常进入
     */
    public static final int VERSION_UNIVERSAL = 2;
    /**
     * 彻底精简
     */
    public static final int VERSION_LITE = 3;

    /**
     * 正常版本的浏览
     */
    public static final int FLAG_UNIVERSAL = 1;
    /**
     * 影院版本的浏览
     */
    public static final int FLAG_THEATER = 0;

    /**
     * 类型定义
     */
    public static final int FILTER_DIR = 1;
    /**
     * Each FILTER_ type is a distinct power of two, so types combine with bitwise OR. For example,
     * FILTER_MUSIC | FILTER_MOVIE = 6, and (filter & FILTER_PIC) != 0 tests one type. FILTER_NONE
     * (0) has no bit set.
     */
    public static final int FILTER_MUSIC = 2;
    public static final int FILTER_MOVIE = 4;
    public static final int FILTER_PIC = 8;
    public static final int FILTER_TXT = 16;
    public static final int FILTER_APK = 32;
    public static final int FILTER_PDF = 64;
    public static final int FILTER_WORD = 128;
    public static final int FILTER_EXCEL = 256;
    public static final int FILTER_PPT = 512;
    public static final int FILTER_HTML = 1024;
    public static final int FILTER_ZIP = 2048;
    public static final int FILTER_OTHER = 4096;
    /**
     * 1024 * 1024 = 1048576 (bit 20) and 1024 * 1024 * 2 = 2097152 (bit 21). These sit well above
     * FILTER_OTHER (4096, bit 12), leaving bits 13 to 19 unused.
     */
    public static final int FILTER_CUSTOM = 1024 * 1024;
    public static final int FILTER_HIDE = 1024 * 1024 * 2;

    /**
     * 20 is not a power of two, so unlike the masks above it is not a single bit.
     */
    public static final int TYPE_CUSTOM = 20;
    /**
     * 选择路径时，文件不可选可进入，文件夹不可选可进入
     * 显示全部，
     */
    public static final int CLICK_MODEL_DEFAULT = 0;
    /**
     * 选择路径时，可选文件，可进入文件夹（不能选择文件夹）
     * 显示全部，
     */
    public static final int CLICK_MODEL_FILE_SELECTABLE = 1;
    /**
     * 选择路径时，可选文件夹，不可进入文件（不能选择文件夹）
     * 显示文件夹，
     */
    public static final int CLICK_MODEL_DIR_SELECTABLE = 2;
    /**
     * After DEFAULT (0), the click models 1, 2, 4 and 8 are single bits and can be OR-ed. For
     * example, FILE_SELECTABLE | FILE_OPENABLE = 5.
     */
    public static final int CLICK_MODEL_FILE_OPENABLE = 4;

    public static final int CLICK_MODEL_BDMV_OPENABLE = 8;

    /**
     * 0 means success. The positive codes name a recognised network device kind (1 SMB, 2 NFS).
     * The negative codes are failures, such as -4 for an SMB mount failure.
     */
    public static final int IDENTIFY_SUCCESS = 0;
    public static final int IDENTIFY_UNKNOWN = -1;
    public static final int IDENTIFY_SMB_DEVICE = 1;
    public static final int IDENTIFY_NFS_DEVICE = 2;
    public static final int IDENTIFY_FILE_NOT_EXIST = -2;
    public static final int IDENTIFY_USB_NOT_FIND = -3;
    public static final int IDENTIFY_SMB_MOUNT_FAIL = -4;
    public static final int IDENTIFY_NFS_DEVICE_OPEN_FAIL = -5;
    public static final int IDENTIFY_NFS_MOUNT_FAIL = -6;
    /**
     * 有跳过帮助，但可延迟
     */
    public static final int HELP_DELAY_SKIP = 0;
    /**
     * 不需要帮助，可跳过
     */
    public static final int HELP_SKIP_ABLE = 1;
    /**
     * 需要帮助，不可跳过
     */
    public static final int HELP_HIDE = 2;
    /**
     * 无跳过帮助
     */
    public static final int HELP_CANNOT_SKIP = -1;

    /**
     * Single-bit device kinds. DEVICE_ALL is 1 + 2 + 4 + 8 + 16 = 31, the OR of all five.
     */
    public static final int DEVICE_FAVORITE = 1;
    public static final int DEVICE_FLASH = 2;
    public static final int DEVICE_USB = 4;
    public static final int DEVICE_SMB = 8;
    public static final int DEVICE_NFS = 16;
    public static final int DEVICE_ALL = 31;

    public static final int REQUEST_CODE_DEFAULT = 0;
    public static final int PADDING_VERTICAL_DEFAULT = 16;
    public static final int PADDING_HORIZONTAL_DEFAULT = 17;

    public static final float SCALE_DEFAULT = 0.8f;
    public static final int BGD_DEFAULT = -1;

    /**
     * parseColor reads "#dd000000" as ARGB, which gives black with alpha 0xdd (221 of 255), a
     * mostly opaque dark shade.
     */
    public static final int SHADE_DEFAULT = Color.parseColor("#dd000000");

    /**
     * For DIR through OTHER and for CUSTOM, the TARGET_ masks have the same bit values as the
     * matching FILTER_ masks. TARGET_DEVICE is 1024 * 1024 * 8 = 8388608 (bit 23).
     */
    public static final int TARGET_DIR = 1;
    public static final int TARGET_MUSIC = 2;
    public static final int TARGET_MOVIE = 4;
    public static final int TARGET_PIC = 8;
    public static final int TARGET_TXT = 16;
    public static final int TARGET_APK = 32;
    public static final int TARGET_PDF = 64;
    public static final int TARGET_WORD = 128;
    public static final int TARGET_EXCEL = 256;
    public static final int TARGET_PPT = 512;
    public static final int TARGET_HTML = 1024;
    public static final int TARGET_ZIP = 2048;
    public static final int TARGET_OTHER = 4096;
    public static final int TARGET_CUSTOM = 1024 * 1024;
    public static final int TARGET_DEVICE =  1024 * 1024 * 8;
    /**
     * Bit 21 (2097152) for SMB and bit 22 (4194304) for NFS. Both still count toward TARGET_ALL
     * below.
     */
    @Deprecated
    public static final int TARGET_SMB =  1024 * 1024 * 2;
    @Deprecated
    public static final int TARGET_NFS =  1024 * 1024 * 4;

    /**
     * 7348223 = 8191 (TARGET_DIR through TARGET_OTHER) + 1048576 (CUSTOM) + 2097152 (SMB) +
     * 4194304 (NFS). TARGET_DEVICE's bit is not among them, so TARGET_ALL & TARGET_DEVICE is 0.
     */
    public static final int TARGET_ALL =  7348223;

    public static final String FILE_EXPLORER_PACKAGE_NAME = "com.selnolia.fileexplorer";
    public static final String FILE_EXPLORER_ACTION = "selnolia.action.file.browse";

    /**
     * Holds the same string as FILE_EXPLORER_ACTION, so both constants name one action.
     */
    public static final String FILE_BROWSE_ACTION = "selnolia.action.file.browse";
}
