package tmpdebug;

import android.view.View;
import android.view.WindowManager;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinDebugTest {
    @Test
    public void run() {
        AppHost host = AppHost.launch();
        host.press(AppHost.UP, AppHost.UP, AppHost.UP, AppHost.UP, AppHost.OK);
        for (View v : AppHost.roots()) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            Object lp = v.getLayoutParams();
            String d = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).width + "x" + ((WindowManager.LayoutParams) lp).height + " g=" + ((WindowManager.LayoutParams) lp).gravity + " type=" + ((WindowManager.LayoutParams) lp).type : String.valueOf(lp);
            System.out.println("WIN " + v.getClass().getName() + " at " + at[0] + "," + at[1] + " size " + v.getWidth() + "x" + v.getHeight() + " lp " + d + " ctx " + v.getContext());
        }
    }
}
