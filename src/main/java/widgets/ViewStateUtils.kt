package widgets

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section

/** Shows a control as usable or not: enabled and opaque, or disabled and faded. */
object ViewStateUtils {
    fun setActive(view: View, active: Boolean) {
        view.isEnabled = active
        view.alpha = if (active) 1f else 0.4f
    }

    /** Shows [section]'s rows in [recyclerView], one under the other, through [adapter]. */
    fun setupRecyclerView(recyclerView: RecyclerView, adapter: GroupAdapter<GroupieViewHolder>, section: Section, context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.add(section)
        recyclerView.adapter = adapter
    }
}
