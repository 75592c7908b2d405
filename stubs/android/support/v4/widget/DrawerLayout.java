// Stand-in for the support library's DrawerLayout: a FrameLayout that shows or hides its drawer view.
package android.support.v4.widget;

import android.content.Context;
import android.support.v7.app.b_2;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private b_2 listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(b_2 listener) {
        this.listener = listener;
    }

    /** Opens the drawer. */
    public void h(View drawer) {
        drawer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.a(drawer, 1f);
            listener.a(drawer);
        }
    }

    /** Closes the drawer. */
    public void i(View drawer) {
        drawer.setVisibility(GONE);
        if (listener != null) {
            listener.a(drawer, 0f);
            listener.b(drawer);
        }
    }

    /** Whether the drawer is open. */
    public boolean j(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }
}
