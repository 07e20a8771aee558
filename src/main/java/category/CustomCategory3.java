package category;

import com.selnolia.poster.scrap.bean.NavigationInfo;

/**
 * A home category whichever table it comes from (CustomCategory or CustomCategory2), as the home
 * screens read it.
 */
public interface CustomCategory3 {
    NavigationInfo.Type getNavigationType(int navigationType);

    int getNavigationInfoType();

    boolean getCustomDisplayable();

    void setCustomDisplayable(boolean displayable);

    String getCustomMergeSourceId();

    void setCustomMergeSourceId(String s);

    String getCustomName();

    int getCustomType();

    String getCustomUrl();
}
