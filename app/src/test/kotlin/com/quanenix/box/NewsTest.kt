/*
 * Opens the news list from the bottom menu and waits for the stub server's two items. It then
 * fires the refresh the way a pull does and checks that a new list replaced the old one. Finally
 * it opens the first item's detail and checks its HTML through the WebView shadow.
 */
package com.quanenix.box

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanenix.box.ui.facelift.news.detail.NewsDetailFragment
import com.quanenix.box.ui.facelift.news.list.NewsListAdapter
import com.quanenix.box.ui.facelift.news.list.NewsListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** News: the list, pull to refresh and the detail. */
class NewsTest : JobTest() {

    @Test
    fun newsListRefreshesAndOpensTheDetail() {
        val main = loginAs()
        tapBottomItem(main, 0)
        idleUntil { shown(main, com.quanenix.domovoi.R.id.newNavController) is NewsListFragment }
        val list = main.view<RecyclerView>(ViewIds.newsList)
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("25.09.2024", "Отопительный сезон", "20.08.2024", "Благоустройство двора"), texts(list))
        val adapter = list.adapter as NewsListAdapter
        val loaded = adapter.currentList
        val refresh = main.view<SwipeRefreshLayout>(ViewIds.refreshLayout)
        // the layout's own pull listener, as a pull gesture calls it
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // isRefreshing is set first, as a real pull does, so the wait below can see the fragment
        // clear it when loading ends.
        refresh.isRefreshing = true
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The identity comparison with the list captured earlier detects that a new list was
        // submitted, even if its contents are equal.
        idleUntil { adapter.currentList !== loaded && !refresh.isRefreshing && list.visibility == View.VISIBLE }
        assertEquals(2, adapter.itemCount)
        list.getChildAt(0).performClick()
        idleUntil { shown(main, com.quanenix.domovoi.R.id.newNavController) is NewsDetailFragment }
        val web = main.view<WebView>(ViewIds.newsWebView)
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Подача тепла в дома начнётся 1 октября"))
    }
}
