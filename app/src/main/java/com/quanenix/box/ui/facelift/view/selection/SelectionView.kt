/*
 * A field with a title, the chosen item text and a hint shown while nothing is chosen. Tapping it
 * opens a SelectionDialog through the fragment manager of the AppCompatActivity found by
 * unwrapping the context. The items array and selectedIndex are shared by setItems, selectItem and
 * the dialog callback. When the dialog reports a new index, the text updates and the listener is
 * notified.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.quanenix.box.ViewIds
import com.quanenix.domovoi.R

internal class SelectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var listener: OnSelectedListener? = null
    private var dialog: SelectionDialog? = null

    /**
     * -1 means no item is chosen.
     */
    var selectedIndex: Int = -1
    var title: String?
    var emptyText: String?

    private var items: Array<String> = arrayOf()

    /**
     * With a hint configured, an empty array shows the hint, and a non-empty one clears the choice
     * and text. Without a hint, the first item is chosen at index 0. The array is stored last, so
     * later calls see the new items.
     */
    fun setItems(items: Array<String>) {
        if(emptyText != null) {
            if (items.isEmpty()) {
                findViewById<AppCompatTextView>(ViewIds.selectionHint).visibility = VISIBLE
            } else {
                selectedIndex = -1
                findViewById<AppCompatTextView>(ViewIds.selectionItem).text = ""
            }
        } else {
            items.firstOrNull()?.let { selectedIndex = 0; findViewById<AppCompatTextView>(ViewIds.selectionItem).text = it }
        }
        this.items = items
    }


    /**
     * Evaluated on each access; null when no AppCompatActivity is reachable, and then showDialog
     * does nothing.
     */
    private val fragmentManager: FragmentManager?
        get() = context.scanForActivity()?.supportFragmentManager

    init {
        // Reads title and emptyText from the XML attributes; each is null when not set.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SelectionView)
        title = a.getString(R.styleable.SelectionView_selectionTitle)
        emptyText = a.getString(R.styleable.SelectionView_emptyText)
        a.recycle()

        // Inflates into this view, so the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.address_selection_view, this)
        setOnClickListener { showDialog() }

        findViewById<AppCompatTextView>(ViewIds.selectionTitle).visibility = if(title == null) GONE else VISIBLE
        findViewById<AppCompatTextView>(ViewIds.selectionTitle).text = title
        // selectedIndex is still -1 here, so the hint text is set whenever emptyText is present.
        if(emptyText != null && selectedIndex < 0) findViewById<AppCompatTextView>(ViewIds.selectionHint).text = emptyText
    }

    fun selectItem(index: Int) {
        // Out-of-range indexes are ignored; for example, 3 with three items changes nothing. This
        // path never notifies the listener.
        if(index in 0 until items.size) {
            selectedIndex = index
            findViewById<AppCompatTextView>(ViewIds.selectionItem).text = items[selectedIndex]
            findViewById<AppCompatTextView>(ViewIds.selectionHint).visibility = GONE
        }
    }

    fun showDialog() {
        // Opens a new dialog only when none exists yet or the previous one is no longer added.
        if(dialog?.isAdded != true) fragmentManager?.let {
            dialog = SelectionDialog.newInstance(items, selectedIndex, object : SelectionDialog.ResultListener {
                override fun onItemChosen(position: Int) {
                    // Choosing the current index again changes nothing and notifies no one.
                    if(selectedIndex == position) return
                    selectedIndex = position
                    findViewById<AppCompatTextView>(ViewIds.selectionItem).text = items[selectedIndex]
                    findViewById<AppCompatTextView>(ViewIds.selectionHint).visibility = GONE
                    listener?.onSelected(position)
                }
            })
            // The dialog is shown with the tag "TAG".
            dialog?.show(it, "TAG")
        }
    }
}
