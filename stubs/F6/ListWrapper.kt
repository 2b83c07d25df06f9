// Stands in for the swipe-to-dismiss library's list wrapper.
package F6

import android.view.View
import android.widget.ListView

class a_2(val listView: ListView) {
    fun childAt(x: Int, y: Int): View? = listView.getChildAt(listView.pointToPosition(x, y) - listView.firstVisiblePosition)

    fun positionOf(view: View) = listView.getPositionForView(view)
}
