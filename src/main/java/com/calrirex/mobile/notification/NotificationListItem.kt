/*
 * Binds one NotificationItem into the item_notification row and turns taps into events on a
 * PublishSubject that the owner shares among all rows. A tap on the row emits ItemClick, and a tap
 * on the link view emits NotificationClick. The id comes from the notification's id, so Groupie
 * can match rows when the list is rebuilt.
 */
package com.calrirex.mobile.notification

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import notificationdata.NotificationItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A notification's row: heading, category, text and date; a tap opens it, a tap on "Open" follows its link. */
class NotificationListItem(private val item: NotificationItem, private val clicks: PublishSubject<NotificationItemEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_notification

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_notification_title).text = item.title
        view.findViewById<TextView>(R.id.tv_notification_category).text = item.category
        view.findViewById<TextView>(R.id.tv_notification_body).text = item.body
        view.findViewById<TextView>(R.id.tv_notification_date).text = DATE.format(Date(item.createdDate))
        view.setOnClickListener { clicks.onNext(NotificationItemEvent.ItemClick(item)) }
        view.findViewById<TextView>(R.id.tv_notification_link).apply {
            // GONE takes the link out of the layout when there is no link, so only rows with a
            // link offer the second tap.
            visibility = if (item.link.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { clicks.onNext(NotificationItemEvent.NotificationClick(item)) }
        }
    }

    override fun getId() = item.id.hashCode().toLong()

    companion object {
        // Locale.ENGLISH keeps month names and AM/PM in English whatever the device locale.
        private val DATE = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
    }
}
