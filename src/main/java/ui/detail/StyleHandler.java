/*
 * Contract that StyleController drives for one detail style: setup, state changes, key events and
 * teardown.
 */
package ui.detail;

import android.view.KeyEvent;

public interface StyleHandler {

    void applyState(boolean shouldShowDetails, boolean hasPlayerChanged);

    void init();

    void setDetailStyleExtras(DetailStyleExtras detailStyleExtras);

    boolean isStyleEnabled();

    boolean dispatchKeyEvent(KeyEvent event);

    void onDestroy();
}
